/*
 * Runs the news search screen: an edit box with a search hint, a container that holds either the
 * search page fragment or a result fragment, and a list of keyword suggestions. Typing schedules a
 * debounced suggestion request whose response is normalized, highlighted and shown in the list,
 * while the IME search key, the search button and suggestion taps all end in search(). That method
 * decides between reopening the search page, routing a matching hot word through its link, or
 * opening a result fragment. The fields keyword, tag, resultShown and recommendVisible are shared
 * by these paths and decide which view is visible and what statistics travel with each fragment.
 */
package com.tortemex.news2.search;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.SubscriptionDetailNewActivity;
import com.tortemex.news2.bean.SearchKeyWord;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.search.bean.SearchHotBean;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragment;
import com.jaltavia.app.BaseFragmentActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppConfig;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.LinkRouter;
import unnamed.NetworkUtil;
import unnamed.ResponseParsers;
import unnamed.SearchHistoryDbManager;
import unnamed.SearchHotWordAdapter;
import unnamed.SearchTextUtil;
import unnamed.SoftKeyUtil;
import unnamed.ToastUtil;
import unnamed.UrlBuilder;

/**
 * @description 搜索界面
 */
@NBSInstrumented
public class SearchActivity extends BaseFragmentActivity
        implements SearchHotWordAdapter.OnKeywordClickListener, View.OnClickListener {
    // 搜索区域
    private EditText searchEditText;
    /**
     * Suggestion list; it and searchContainer are shown alternately by showKeyWordList and
     * showSearchPanel.
     */
    private ListView recommendList;
    private FrameLayout searchContainer;
    /**
     * Child 1 is shown while the edit box is empty or after a fragment switch, and child 0 while
     * it holds text.
     */
    private ViewSwitcher actionSwitcher;

    /**
     * Current search word. It starts as the "query" extra, is stripped of blanks in search(), and
     * is cleared when the user goes back or clears the box.
     */
    private String keyword;
    /**
     * One-shot flag that stops the text watcher from scheduling a suggestion lookup when
     * showSearchResult fills the box itself; the watcher resets it on the next non-empty change.
     */
    private boolean ignoreTextChange;
    /**
     * True while a result fragment is in the container; back and clear use it to return to the
     * search page instead of finishing.
     */
    private boolean resultShown = false;
    /**
     * Lets a late suggestion response be dropped: set when a lookup starts, cleared once results
     * are shown.
     */
    private boolean recommendVisible = true;
    /**
     * Most recently created search page fragment; search() reads its hot list to match the typed
     * word.
     */
    private SearchPageFragment searchPageFragment;
    /**
     * Carries the delayed suggestion lookups; every removeCallbacksAndMessages(null) call cancels
     * any lookup still pending.
     */
    private Handler handler = new Handler();
    //    用户是否来自搜索的Activity
    private boolean gotoSearchResult = false;

    /**
     * 由 search_word_type 赋值
     */
    private int searchWordType;
    // 标识是否是从抽屉跳转到搜索
    private boolean fromAliveNotification;
    // TAG 构造
    private String tag;
    // ref 构造
    private String pageId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing calls bracket the real onCreate work for the instrumentation library.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_page);
        // initViews uses keyword as the hint, so keyword must already hold the "query" extra that
        // initPageStatistic reads.
        initViews();
        // Runs as a default search: a valued keyword opens the search page unless
        // goto_search_result asked for results directly.
        search(keyword, true);

//        根据 searchWordType 和 fromAliveNotification 状态上报亲情上线相关数据
        reportAcquaintStat();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void initPageStatistic() {
        super.initPageStatistic();
        // Extras read here: the initial query, a word type (default 0), the notification flag and
        // whether to jump straight to results.
        keyword = (String) getExtra("query");
        searchWordType = (int) getExtraOrDefault("search_word_type", 0);
        fromAliveNotification = (boolean) getExtraOrDefault("is_from_alive_notification", false);
        tag = pageBean.getTag();
        // pageId is the ref given to every result fragment and extension opened from this screen.
        pageId = StatisticUtil.SpecialPageId.srh.toString();
        gotoSearchResult = (boolean) getExtraOrDefault("goto_search_result", false);
    }

    private void initViews() {
        onResetRequested();
        recommendList = (ListView) findViewById(R.id.lv_recommend_search_list);
        searchContainer = (FrameLayout) findViewById(R.id.fl_search_container);
    }

    public void onResetRequested() {
        // Wires the edit box, clear button and action switcher; the clear button starts visible
        // only when a keyword hint exists and the box already has text.
        searchEditText = (EditText) findViewById(com.calrebex.news.R.id.search_edit);
        searchEditText.setSingleLine(true);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        final ImageView clearAction = (ImageView) findViewById(com.calrebex.news.R.id.clear_action);
        actionSwitcher = (ViewSwitcher) findViewById(com.calrebex.news.R.id.vs_action_swich);
        if (!TextUtils.isEmpty(keyword)) {
            searchEditText.setHint(keyword);
            searchEditText.setHintTextColor(getResources().getColor(R.color.day_4D4D4D_night_A6A6AD));
            if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
                clearAction.setVisibility(View.VISIBLE);
            }
        }
        searchEditText.setOnEditorActionListener((v, actionId, event) -> handleEditorAction(v, actionId, event));
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                boolean empty = TextUtils.isEmpty(s);
                // The clear button stays INVISIBLE rather than GONE while the box is empty.
                int visibility = empty != true ? View.VISIBLE : View.INVISIBLE;
                clearAction.setVisibility(visibility);
                if (empty) {
                    // Emptying the box brings back the fragment container and hides stale
                    // suggestions.
                    showSearchPanel();
                } else {
                    if (!ignoreTextChange) {
                        scheduleSearch(s.toString());
                    } else {
                        ignoreTextChange = false;
                    }
                }
                // Switches only when the displayed child differs, so repeated keystrokes do not
                // re-set the switcher.
                if ((empty ? 1 : 0) != actionSwitcher.getDisplayedChild()) {
                    actionSwitcher.setDisplayedChild(empty ? 1 : 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.tx_back_search).setOnClickListener(this);
        findViewById(R.id.tv_search_action).setOnClickListener(this);
        clearAction.setOnClickListener(this);
    }

    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        // Pending suggestion lookups are cancelled first so a delayed lookup cannot hide the
        // container after the search runs. Returning false leaves the key event to the default
        // handling as well.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            search(shouldUseHint() ? searchEditText.getHint().toString() : searchEditText.getText().toString().trim(), false);
        }
        return false;
    }

    /**
     * True when the box is blank but the hint is not. The hint then becomes the search word, so
     * pressing search on an untouched screen searches the initial query.
     */
    private boolean shouldUseHint() {
        final String trim = searchEditText.getText().toString().trim();
        final String trim1 = searchEditText.getHint().toString().trim();
        return TextUtils.isEmpty(trim) && !TextUtils.isEmpty(trim1);
    }

    private void scheduleSearch(final String keyWord) {
        // Debounce: each valued keystroke cancels the previous pending lookup, so typing "a" then
        // "ab" within 500 ms sends one request, for "ab", 500 ms after the last key.
        if (!TextUtils.isEmpty(keyWord) && StringUtil.isValuedSearchWord(keyWord)) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> loadKeyWords(keyWord), 500);
        }
    }

    private void loadKeyWords(String keyWord) {
        // The box may have been cleared during the 500 ms delay; an empty box means no request.
        if (searchEditText == null || TextUtils.isEmpty(searchEditText.getText())) {
            return;
        }
        searchContainer.setVisibility(View.GONE);
        recommendList.setVisibility(View.GONE);

        String url = null;
        try {
            // The word is URL-encoded as UTF-8 before it goes into the format string. A failure
            // leaves url null, and the next check then drops the request.
            url = UrlBuilder.build(String.format(AppConfig.SEARCH_KEYWORD_URL, URLEncoder.encode(keyWord, "UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        BeanLoadTask task = new BeanLoadTask<>
                (url, keyWordLoadCallback, List.class, ResponseParsers.createSearchKeywordListParser(), false, 258);
        // Re-arms display of results, since showSearchResult clears this flag.
        recommendVisible = true;
        IfengNewsApp.getBeanLoader().startLoading(task);
    }

    private final BeanLoadListener<List<SearchKeyWord>> keyWordLoadCallback = new BeanLoadListener<List<SearchKeyWord>>() {

        @Override
        public void postExecut(BeanLoadTask<?, ?, List<SearchKeyWord>> task) {
            // Drops the response if the user emptied the box while it was loading, so loadComplete
            // gets a null result.
            if (searchEditText == null || TextUtils.isEmpty(searchEditText.getText())) {
                task.setResult(null);
                return;
            }
            final List<SearchKeyWord> result = task.getResult();
            if (result != null && !result.isEmpty()) {
                final Iterator<SearchKeyWord> iterator = result.iterator();
                // The highlight term is read back from the request URL's "key" parameter, so it
                // matches the word that was actually sent, not whatever is typed now.
                String serachKey = Uri.parse(task.getUrl().toString()).getQueryParameter("key");
                final String searchKeyWrap = !TextUtils.isEmpty(serachKey) ? SearchTextUtil.wrapHighlight(serachKey) : "";
                while (iterator.hasNext()) {
                    final SearchKeyWord keyWord = iterator.next();
                    String type = keyWord.getType();
                    // Normalizes item types for the adapter and for onKeywordClick. "vampRec"
                    // stays as is, the four extension types become "costom", and all other types
                    // become "searchHot". The first two groups take their keyword from the
                    // we-media name.
                    if ("vampRec".equals(type)) {
                        keyWord.setType("vampRec");
                        keyWord.setKeyWord(keyWord.getWeMediaName());
                    } else if ("ucmsTopic".equals(type) || "hotEvent".equals(type)
                            || "searchrelate".equals(type) || "costom".equals(type)) { //扩展接口类型
                        keyWord.setType("costom");
                        keyWord.setKeyWord(keyWord.getWeMediaName());
                    } else {
                        keyWord.setType("searchHot");
                    }
                    keyWord.setSearchForm(3);
                    if (!TextUtils.isEmpty(serachKey) && !TextUtils.isEmpty(keyWord.getSearchKey())) {
                        // Each occurrence of the key is wrapped for highlighting. With key "abc"
                        // and search key "abc news", the content becomes wrapHighlight("abc")
                        // followed by " news".
                        keyWord.setShowContent(keyWord.getSearchKey().replace(serachKey, searchKeyWrap));
                    }
                }
            }
            // An empty list is turned into a null result.
            if (result == null || result.isEmpty()) {
                task.setResult(null);
            }
        }

        @Override
        public void loadComplete(BeanLoadTask<?, ?, List<SearchKeyWord>> task) {
            // Skipped once a result fragment was shown after this request started, so late
            // suggestions never cover the results.
            if (isFinishing() || !recommendVisible) {
                return;
            }
            List<SearchKeyWord> result = task.getResult();
            final SearchHotWordAdapter searchHotWordAdapter = new SearchHotWordAdapter(SearchActivity.this);
            searchHotWordAdapter.setItems(result);
            searchHotWordAdapter.setListener(SearchActivity.this);
            recommendList.setAdapter(searchHotWordAdapter);
            showKeyWordList();
        }

        @Override
        public void loadFail(BeanLoadTask<?, ?, List<SearchKeyWord>> task) {
            // On failure the fragment container is shown again instead of a blank screen.
            if (isFinishing()) {
                return;
            }
            showSearchPanel();
        }
    };


    private void showKeyWordList() {
        searchContainer.setVisibility(View.GONE);
        recommendList.setVisibility(View.VISIBLE);
    }

    private void showSearchPanel() {
        searchContainer.setVisibility(View.VISIBLE);
        recommendList.setVisibility(View.GONE);
    }

    private void search(String keyword, boolean isDefSearch) {
        showSearchPanel();
        this.keyword = StringUtil.clearBlankCharacterFrom(keyword);
        boolean valuedKey = StringUtil.isValuedSearchWord(this.keyword);
        // A non-empty keyword that isn't a valued search word opens the search page. A blank
        // keyword opens the search page for the default search and otherwise only shows a toast.
        if (!valuedKey) {
            // Rules for the non-valued case; the toast asks for input.
            if (!TextUtils.isEmpty(this.keyword) || isDefSearch) {
                showSearchPage(pageBean.getRef());
            } else {
                showToast("\u8bf7\u8f93\u5165\u5173\u952e\u8bcd");
            }
        } else {
//            默认搜索且不要求直接进入结果页时，展示搜索页
            if (isDefSearch && !gotoSearchResult) {
                showSearchPage(pageBean.getRef());
            } else {
                SearchHistoryDbManager.Companion.getInstance().insertSearchKey(this.keyword, null, "news");
                if (searchPageFragment != null) {
                    ArrayList<SearchHotBean> hotList = searchPageFragment.getHotList();
                    if (hotList != null && !hotList.isEmpty()) {
                        for (SearchHotBean bean : hotList) {
                            if (bean.getTitle().equals(this.keyword)) {
                                handleExtension(bean.getLink(), null, null);
                                return;
                            }
                        }
                    }
                    showSearchResult(this.keyword, pageId);
                } else {
                    showSearchResult(this.keyword, pageId);
                }
            }
        }
    }

    private void showSearchPage(String ref) {
        // Without network only an error toast appears, and the current fragment stays in place.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.getInstance(this).showNetworkError();
            return;
        }
        searchPageFragment = new SearchPageFragment();
        switchFragment(searchPageFragment, ref);
        resultShown = false;
    }

    private void showSearchResult(String keyword, String ref) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.getInstance(this).showNetworkError();
            return;
        }
        // Set before setText so the watcher does not schedule a suggestion lookup for text written
        // here. The box shows this.keyword, and the cursor moves to its end.
        ignoreTextChange = true;
        searchEditText.setText(this.keyword);
        String editStr = searchEditText.getText().toString();
        if (!TextUtils.isEmpty(editStr)) {
            searchEditText.setSelection(editStr.length());
        }
        SearchResultFragment fragment = new SearchResultFragment();
        // The fragment gets the word before it is attached, then the keyboard is hidden.
        fragment.search(keyword);
        switchFragment(fragment, ref);
        SoftKeyUtil.toggleSoftInput(this, searchEditText, false);
        resultShown = true;
        // Cancels display of any suggestion request still in flight.
        recommendVisible = false;
    }

    private void switchFragment(BaseFragment f, String ref) {
        // Nothing is committed while the activity is finishing.
        if (f == null || isFinishing()) {
            return;
        }
        Bundle bundle = new Bundle();
        PageStatisticBean pageStatisticBean = new PageStatisticBean();
        pageStatisticBean.setRef(ref);
        pageStatisticBean.setTag(tag);
        // Each fragment receives a statistics bean with the given ref and the current tag.
        bundle.putSerializable("action.com.ifeng.new2.page.statistic.bean", pageStatisticBean);
        f.setArguments(bundle);
        // commitAllowingStateLoss lets the replace go through even after instance state has been
        // saved, instead of throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_search_container, f).commitAllowingStateLoss();
        actionSwitcher.setDisplayedChild(1);
        // The tag is cleared once a fragment carries it, so one tag marks only one page view.
        tag = null;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.tx_back_search) {
            // Back from results returns to a fresh search page with the keyboard hidden; back from
            // the search page finishes. setText("") also makes the watcher show the panel and
            // switcher child 1.
            keyword = null;
            searchEditText.setText("");
            showSearchPanel();
            if (resultShown) {
                showSearchPage(StatisticUtil.EndStatus.back.toString());
                SoftKeyUtil.toggleSoftInput(this, searchEditText, false);
            } else {
                finish();
            }
        } else if (id == com.calrebex.news.R.id.clear_action) {
            // Clearing behaves like back from results but shows the keyboard, and it never
            // finishes the activity.
            keyword = null;
            searchEditText.setText("");
            showSearchPanel();
            if (resultShown) {
                showSearchPage(StatisticUtil.EndStatus.back.toString());
                SoftKeyUtil.toggleSoftInput(this, searchEditText, true);
            }
        } else if (id == R.id.tv_search_action) {
            // Same path as the IME search key: cancel pending lookups, then search the typed text
            // or the hint.
            handler.removeCallbacksAndMessages(null);
            search(shouldUseHint() ? searchEditText.getHint().toString() : searchEditText.getText().toString().trim(), false);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onKeywordClick(SearchKeyWord keywork) {
        if (keywork == null || TextUtils.isEmpty(keywork.getSearchKey())) {
            return;
        }
        String s = keywork.getSearchKey();
        // A "vampRec" suggestion with a we-media id opens that subscription page and records the
        // id in history. A "costom" suggestion routes through its link with tag t33. Any other
        // type is searched as text, also tagged t33.
        if ("vampRec".equals(keywork.getType()) && !TextUtils.isEmpty(keywork.getWeMediaId())) {
            SubscriptionDetailNewActivity.start4(this, "weMedia", keywork.getWeMediaId(), s, "", pageId, "");
            SearchHistoryDbManager.Companion.getInstance().insertSearchKey(s, keywork.getWeMediaId(), "news");
        } else if ("costom".equals(keywork.getType())) {
            tag = StatisticUtil.TagId.t33.toString();
            keyword = StringUtil.clearBlankCharacterFrom(s);
            handleExtension(keywork.getLink(), null, null);
        } else {
            tag = StatisticUtil.TagId.t33.toString();
            search(s, false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each press, a touch outside the focused edit box hides the keyboard, then normal
        // dispatch follows.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev) && !isFinishing()) {
                SoftKeyUtil.toggleSoftInput(this, searchEditText, false);
            }
            return super.dispatchTouchEvent(ev);
        }
        // Events other than ACTION_DOWN go to the window and then onTouchEvent without passing
        // through Activity.dispatchTouchEvent.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns false when the focused view is not an EditText. Otherwise it compares the touch
     * point with the view's bounds in window coordinates using strict inequalities: for a view at
     * left 0 with width 100, x = 50 is inside, and x = 0 or 100 counts as outside.
     */
    private boolean isOutsideEditText(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] points = new int[]{0, 0};
            v.getLocationInWindow(points);
            int left = points[0];
            int top = points[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event
                    .getY() < bottom);
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // From results, back returns to the search page. resultShown is still true when passed, so
        // !resultShown hides the keyboard.
        if (resultShown) {
            keyword = null;
            searchEditText.setText("");
            showSearchPanel();
            SoftKeyUtil.toggleSoftInput(this, searchEditText, !resultShown);
            showSearchPage(StatisticUtil.EndStatus.back.toString());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // The static flag is set before finishing, and overridePendingTransition has to follow
        // super.finish() to replace the exit animation.
        StatisticUtil.fromMainTab = true;
        super.finish();
        overridePendingTransition(R.anim.search_anim, R.anim.search_out_anim);
    }

    @Override
    public void onDestroy() {
        // Cancels any pending suggestion lookup so it cannot run after destruction, then has the
        // history manager delete stored "news" keywords with argument 10.
        handler.removeCallbacksAndMessages(null);
        SearchHistoryDbManager.Companion.getInstance().deleteSearchKeyWords(10, "news");
        super.onDestroy();
    }

    /**
     * Public entry that attaches a statistics tag to the next page opened by a normal search.
     */
    public void searchWithTag(String keyword, String tag) {
        this.tag = tag;
        search(keyword, false);
    }

    /**
     * Hot-word entry: the title becomes the keyword and is saved to history before the link is
     * routed. The style's view and the position go into the statistics bean.
     */
    public void searchHotWord(SearchHotBean hotBean, String tag, int position) {
        this.tag = tag;
        keyword = StringUtil.clearBlankCharacterFrom(hotBean.getTitle());
        SearchHistoryDbManager.Companion.getInstance().insertSearchKey(keyword, null, "news");
        handleExtension(hotBean.getLink(), hotBean.getStyle() != null ? hotBean.getStyle().getView() : null, String.valueOf(position));
    }

    /**
     * A missing link, or a link of type "search", shows results for the current keyword. Any other
     * link gets tag, show type, ref and position written into its own statistics bean before the
     * router opens it, and then the tag is cleared.
     */
    private void handleExtension(Extension extension, String view, String position) {
        if (null != extension) {
            if ("search".equals(extension.getType())) {
                showSearchResult(keyword, pageId);
            } else {
                PageStatisticBean mPageBean = extension.getPageStatisticBean();
                mPageBean.setTag(tag);
                mPageBean.setShowtype(view);
                mPageBean.setRef(pageId);
                mPageBean.setRnum(position);
                LinkRouter.openExtension(SearchActivity.this, extension);
                tag = null;
            }
        } else {
            showSearchResult(keyword, pageId);
        }
    }

    /**
     * 根据 searchWordType 和 fromAliveNotification 状态上报亲情上线相关数据
     */
    private void reportAcquaintStat() {
        // Reports only when the activity came from the notification with word type 1001 and a
        // keyword exists. The spot id is the search page id, "_" and the keyword encoded as UTF-8.
        if (!(fromAliveNotification && searchWordType == 1001)
                || TextUtils.isEmpty(keyword)) {
            return;
        }
        StatisticUtil.recordDwSpot(StatisticUtil.SpecialPageId.srh.toString()
                        + "_" + StringUtil.encodeGetParamsByUTF_8(keyword),
                StatisticUtil.StatisticPageType.acquaint.toString());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The remaining overrides only add instrumentation hooks around the default lifecycle and
        // key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
