/*
 * Shows important news for one of seven days at a time, in a list under a collapsible header, with
 * a date selector and pull-to-refresh. onCreate fills seven date strings from the current date,
 * and initViews wires the views and requests the current day through a BeanLoadTask that calls
 * back into this activity. postExecut filters and sorts the parsed result, clearing it when
 * nothing is left, and loadComplete or loadFail then update items, timeline markers, the footer
 * and the pull state. dayIndex and loadType are shared state: each loader sets them before
 * requestData, and the callbacks read them to pick the finish call and header action. Static
 * accessors at the end give outside listener and task classes access to private fields.
 */
package com.tortemex.news2.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.NewsTagBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.StatisticUtil.SpecialPageId;
import com.tortemex.news2.util.StatisticUtil.StatisticPageType;
import com.tortemex.news2.util.StatisticUtil.StatisticRecordAction;
import com.tortemex.news2.view.HeadScrollLayout;
import com.tortemex.news2.widget.ImportantNewsList;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.PullToRefreshLayout;
import com.jaltavia.loader.Request.Priority;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.ApiFactory;
import unnamed.AppConfig;
import unnamed.ChannelListAdapter;
import unnamed.DateClickListener;
import unnamed.DateSelectListener;
import unnamed.DateUtils;
import unnamed.DebugLog;
import unnamed.FormLauncher;
import unnamed.HeadScrollListener;
import unnamed.BeanLoadTask;
import unnamed.ItemHighlightTask;
import unnamed.LinkOpener;
import unnamed.ListScrollListener;
import unnamed.ListTouchListener;
import unnamed.LoadRetryListener;
import unnamed.LoadableViewHelper;
import unnamed.NetDataListener;
import unnamed.NetworkUtil;
import unnamed.ResponseParser;
import unnamed.PullRefreshListener;
import unnamed.ReadRecord;
import unnamed.RetryCallback;
import unnamed.SignUtil;
import unnamed.TagSelector;
import unnamed.TimeComparator;
import unnamed.TimelineLayoutTask;

public class ImportantNews24HActivity extends AppBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, DateSelectListener, HeadScrollListener, NetDataListener<ChannelListUnits>, RetryCallback {
    private HeadScrollLayout headScrollLayout;
    private RelativeLayout rootLayout;
    private ImportantNewsList newsList;

    private ChannelListAdapter adapter;
    private View emptyView;

    /**
     * Seven day strings, where entry i is DateUtils.formatDayOffset(base, i); dayIndex selects the
     * one that is requested and labelled.
     */
    private final String[] dateStrings = new String[7];
    private TagSelector tagSelector;
    private LoadableViewWrapper loadableView;
    /**
     * Holds one tag per entry of dateStrings, with position i at index i; fillDateTags clears and
     * refills this same list rather than replacing it.
     */
    private ArrayList<NewsTagBean> tagBeans = new ArrayList<NewsTagBean>();
    /**
     * Records which action started the pending request; loadComplete and loadFail read it to
     * choose between loadMoreFinish and refreshFinish and whether to collapse the header.
     */
    private LoadType loadType = LoadType.RefreshTomorrow;
    /**
     * Kept within 0..6 by every writer that requests data; 0 is what isToday treats as today.
     */
    private int dayIndex = 0;
    private TextView dateLabel;
    private TextView dateButton;
    private PullToRefreshLayout pullRefreshLayout;
    /**
     * Stays true until a load succeeds with a non-empty list or any load fails; while true,
     * postExecut rebuilds the date tags from server time and loadComplete skips refreshFinish.
     */
    private boolean firstLoad;
    private ImageView backButton;

    public Priority requestPriority = Priority.NORMAL;

    private ArrayList<ChannelItemBean> items = new ArrayList<ChannelItemBean>();

    private ImageView refreshButton;

    private ChannelListUnits units = new ChannelListUnits();

    private View footerView;
    private View footerContent;

    private View headerView;

    private View timelineView;
    private TextView timelineText;
    /**
     * List positions where insertTimelines put marker items, in ascending order; it indexes into
     * items, because the same marked list is copied there.
     */
    private ArrayList<Integer> timelineIndexes = new ArrayList<Integer>();
    /**
     * Passed to headScrollLayout as its collapsed height in initViews.
     */
    private int collapsedHeight = 0;
    private int expandedOffset = 0;

    private int footerHeight = 0;
    private int indicatorHeight = 0;
    /**
     * The handler, rects, pendingScroll, touchY and collapsed are read and written here only
     * through the static accessors at the end, by the listener classes.
     */
    private Handler handler = new Handler();
    private Rect visibleRect = new Rect();
    private Rect hitRect = new Rect();
    private boolean pendingScroll = false;
    private float touchY = 0f;
    private boolean collapsed = false;
    /**
     * Orders the filtered items of a day in postExecut.
     */
    private Comparator<ChannelItemBean> timeComparator = new TimeComparator(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that every view inflated
        // afterwards picks it up.
        if (AppConfig.isNightMode) {
            setTheme(R.style.IfengTheme_Night);
        } else {
            setTheme(R.style.IfengTheme_Day);
        }
        super.onCreate(savedInstanceState);
        // Device date seeds the day strings so initViews can label and request a day; on the first
        // load postExecut may rebuild them from the server time.
        fillDateTags(DateUtils.currentDate());
        resetDayIndex();
        sendPageStatistic();
        initViews();
    }

    private void resetDayIndex() {
        dayIndex = 0;
    }

    private void sendPageStatistic() {
        // Reports the page view, passing on the referrer extra the caller put in the intent.
        new PageStatistic.Builder().addID(SpecialPageId.today.toString()).addRef(getIntent().getStringExtra("ifeng.page.attribute.ref")).addType(StatisticPageType.ch).builder().runStatistics();
    }

    private void initViews() {
        setContentView(R.layout.important_news_24h_activity);

        // Must run first: it inflates headerView, which LoadableViewWrapper wraps on the next
        // line.
        initListView();
        loadableView = new LoadableViewWrapper(this, headerView);
        loadableView.setOnRetryListener(new LoadRetryListener(this));
        LoadableViewHelper.doOnLayout(loadableView, false, new TimelineLayoutTask(this));

        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        emptyView = View.inflate(this, R.layout.important_news_24h_empty, null);
        rootLayout.addView(emptyView, rootLayoutParams);
        // Added after emptyView, so in the RelativeLayout the loading wrapper draws on top of the
        // empty view.
        rootLayout.addView(loadableView, rootLayoutParams);
        // The empty view sits in rootLayout, not in the list's own layout, and the list shows it
        // whenever the adapter has no rows.
        newsList.setEmptyView(emptyView);
        loadableView.showLoading();

        backButton = (ImageView) findViewById(R.id.ic_back);
        backButton.setOnClickListener(this);

        refreshButton = (ImageView) findViewById(R.id.ic_refresh);
        refreshButton.setOnClickListener(this);

        collapsedHeight = getResources().getDimensionPixelOffset(R.dimen.important_news_collapsed_height);
        expandedOffset = getResources().getDimensionPixelOffset(R.dimen.important_news_expanded_offset);
        footerHeight = getResources().getDimensionPixelSize(R.dimen.important_news_footer_height);
        indicatorHeight = getResources().getDimensionPixelSize(R.dimen.important_news_indicator_height);

        headScrollLayout = (HeadScrollLayout) findViewById(R.id.head_scroll_layout);
        headScrollLayout.setOnAbandonEventListener(this);
        headScrollLayout.setmHeaderCollapsedHeight(collapsedHeight);
        headScrollLayout.initHeader();
        tagSelector = new TagSelector(this);
        // The selector gets the same tagBeans list instance that fillDateTags refills in place.
        tagSelector.setup(this, tagBeans);
        dateButton = (TextView) findViewById(R.id.ic_news24h_selector);
        dateLabel = (TextView) findViewById(R.id.news24h_label);

        pullRefreshLayout = (PullToRefreshLayout) findViewById(R.id.news24h_list_layout);
        pullRefreshLayout.setOnPullable(newsList);
        pullRefreshLayout.setOnRefreshListener(new PullRefreshListener(this));

        dateButton.setOnClickListener(new DateClickListener(this));
        updateDateLabel();

        // Set before the first request so its callbacks treat it as the initial load.
        firstLoad = true;
        loadCurrentDay();

    }

    /**
     * Requests with an empty date string, choosing cache type 257 when a network is available and
     * 256 otherwise; every other load passes 259.
     */
    private void loadCurrentDay() {
        if (NetworkUtil.isNetworkAvailable()) {
            requestData("", 257);
        } else {
            requestData("", 256);
        }
    }

    /**
     * The list, its floating timeline header and its footer all live inside headerView, which
     * later becomes the content of loadableView.
     */
    private void initListView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.important_news_24h_list, null);
        newsList = (ImportantNewsList) headerView.findViewById(R.id.list);
        timelineView = headerView.findViewById(R.id.timeline_layout);
        // Hidden until a scroll reports a position at or after a timeline marker.
        timelineView.setVisibility(View.GONE);
        timelineText = (TextView) headerView.findViewById(R.id.timeline_label);
        newsList.setOnScrollListener(new ListScrollListener(this));
        newsList.setOnTouchListener(new ListTouchListener(this));
        newsList.setSelector(R.drawable.list_selector_plain);

        adapter = new ChannelListAdapter(this, null);
        adapter.setItems(items);

        footerView = LayoutInflater.from(this).inflate(R.layout.important_news_24h_footer, null);
        footerContent = footerView.findViewById(R.id.importan_footer_content);
        footerView.setClickable(false);
        // Added before setAdapter, which older ListView versions require for footers.
        newsList.addFooterView(footerView);
        // The footer stays hidden until the selected day is the last one.
        hideFooter();
        newsList.setAdapter(adapter);
        newsList.setOnItemClickListener(this);
        newsList.setDivider(null);
        newsList.setFooterDividersEnabled(false);
    }

    /**
     * A null date leaves both the tags and the day strings as they were. For base date D, entry 3
     * becomes formatDayOffset(D, 3) and its tag, with position 3, is marked read when ReadRecord
     * already has that string.
     */
    private void fillDateTags(Date date) {
        if (date != null) {
            if (!tagBeans.isEmpty()) {
                tagBeans.clear();
            }

            String dateString = null;
            for (int i = 0; i < dateStrings.length; i++) {
                dateString = DateUtils.formatDayOffset(date, i);
                dateStrings[i] = dateString;
                tagBeans.add(
                        new NewsTagBean.Builder()
                                .addShowingName(DateUtils.getShowingName(dateString))
                                .addWeekName(DateUtils.getWeekName(dateString))
                                .addPostion(i).addIsReaded(ReadRecord.isRead(dateString)).builder());
            }
        }
    }

    private boolean isToday() {
        return dayIndex == 0;
    }

    private void showTagSelector() {
        if (tagSelector != null) {
            tagSelector.show();
        }
    }

    @Override
    public void onDateSelected(int position) {
        // position indexes tagBeans, and dayIndex takes the tag's stored position, which
        // fillDateTags set equal to that index.
        if (!(null == tagBeans || tagBeans.isEmpty())) {
            dayIndex = tagBeans.get(position).getPosition();
            loadType = LoadType.CheckDate;
            // Scrolls to the top and shows the loading overlay before the new day is requested;
            // the pull layout is reset so no refresh state carries over.
            this.newsList.setSelection(0);
            if (loadableView != null) {
                loadableView.showLoading();
            }
            pullRefreshLayout.reset();
            requestData(dateStrings[dayIndex], 259);
            // Old timelineIndexes no longer match the coming list, so the floating timeline header
            // is hidden.
            timelineView.setVisibility(View.GONE);
            new ActionStatistic.Builder().addType(StatisticRecordAction.knock).addId(position + "").builder().runStatistics();
        }
    }

    @Override
    protected void onResume() {
        StatisticUtil.currentPageId = SpecialPageId.today.toString();
        StatisticUtil.currentPageType = StatisticPageType.ch.toString();
        super.onResume();
    }

    @Override
    public void onRetry(View view) {
        loadNextDay();
    }

    /**
     * Away from today it steps back one day, for example dayIndex 2 becomes 1 and dateStrings[1]
     * is requested; at today it re-requests index 0 as RefreshToday.
     */
    public void previousDay() {
        if (!isToday()) {
            dayIndex--;
            loadType = LoadType.RefreshTomorrow;
        } else {
            loadType = LoadType.RefreshToday;
        }
        if (dayIndex >= 0 && dayIndex < dateStrings.length) {
            requestData(dateStrings[dayIndex], 259);
        }
    }

    private String formatUrl(String date) {
        // importantNewsUrl is used as a format string with the date as its single argument, and
        // the result is then signed.
        String link = String.format(AppConfig.importantNewsUrl, date);
        link = SignUtil.sign(this, link);
        return link;
    }

    private ResponseParser<ChannelListUnits> createParser() {
        return ApiFactory.channelListParser();
    }

    private void requestData(String date, int cacheType) {
        String link = formatUrl(date);
        if (DebugLog.isDebug) {
            DebugLog.debug(this, "loadOnline#getParams(1)=" + link);
        }
        // Only turns pull-up on; turning it off for the last day is left to loadComplete and
        // loadFail.
        if (hasNextDay()) {
            newsList.setCouldPullUp(true);
        }
        // The footer is hidden for each request and shown again only when the result is for the
        // last day.
        hideFooter();
        BeanLoadTask request = new BeanLoadTask<>(link, this, ChannelListUnits.class, createParser(), false, cacheType, true);
        request.setPriority(requestPriority);
        // Results come back through postExecut, loadComplete and loadFail on this activity.
        IfengNewsApp.getBeanLoader().startLoading(request);
    }

    /**
     * Sets loadType to FlipOver even at the last day, where nothing is requested; for dayIndex 5
     * it moves to 6 and requests dateStrings[6]. It always returns false.
     */
    public boolean loadNextDay() {
        if (DebugLog.isDebug) {
            DebugLog.debug(this, "load#loadMore");
        }
        loadType = LoadType.FlipOver;
        if (dayIndex >= 0 && dayIndex < dateStrings.length - 1) {
            dayIndex++;
            requestData(dateStrings[dayIndex], 259);
            if (dayIndex == 0) {
                new ActionStatistic.Builder().addType(StatisticRecordAction.hisnews).builder().runStatistics();
            } else {
                new ActionStatistic.Builder().addType(StatisticRecordAction.hisnews).addId(dayIndex + "").builder().runStatistics();
            }
        }
        return false;
    }

    private int currentDayIndex() {
        return dayIndex;
    }

    /**
     * Drops items without a title or from another day, sorts the rest and clears empty results.
     */
    @Override
    public void postExecut(final BeanLoadTask<?, ?, ChannelListUnits> request) {
        // Keeps the parsed result in the field; on the first load the date tags are rebuilt from
        // the server date so the days follow the server clock.
        this.units = request.getResult();
        if (firstLoad && units != null) {
            fillDateTags(units.getServerTimeDate());
        }

        // Only results whose source equals 513 are filtered and sorted; others are only checked
        // for being empty.
        if (request.getSource() == 513) {
            if (units == null || units.isEmpty()) {
                request.setResult(null);
                return;
            }

            List<ChannelItemBean> listData = units.getData();
            if (listData == null || listData.isEmpty()) {
                request.setResult(null);
                return;
            }

            // filterTime is the selected day's string; an item stays when its timeline day matches
            // it or cannot be found, and is dropped when it names another day.
            String filterTime = "";
            Iterator<ChannelItemBean> iterator = listData.iterator();
            if (dayIndex >= 0 && dayIndex < dateStrings.length) {
                filterTime = dateStrings[dayIndex];
            }
            while (iterator.hasNext()) {
                ChannelItemBean itemBean = iterator.next();
                if (itemBean == null || TextUtils.isEmpty(itemBean.getTitle())) {
                    iterator.remove();
                    continue;
                }
                if (!TextUtils.isEmpty(filterTime)) {
                    String itemDate = DateUtils.getDayOfTime(itemBean.getTimelineTime());
                    if (!TextUtils.isEmpty(itemDate) && !filterTime.equals(itemDate)) {
                        iterator.remove();
                    }
                }
            }
            // Checked again because the filter may have removed every item; a null result leaves
            // nothing for loadComplete to show.
            if (listData == null || listData.isEmpty()) {
                request.setResult(null);
                return;
            }

            Collections.sort(listData, timeComparator);
        } else if (units == null || !(units instanceof ChannelListUnits) || units.isEmpty()) {
            request.setResult(null);
        }
    }

    @Override
    public void loadComplete(final BeanLoadTask<?, ?, ChannelListUnits> request) {
        // Callbacks that arrive after the activity is finishing are ignored.
        if (isFinishing()) {
            return;
        }
        // Reads the result again, so any filtering, sorting or clearing done in postExecut
        // applies.
        units = request.getResult();
        DebugLog.debug(this, "loadComplete#ChannelListUnits=" + units);
        if (units != null) {
            if (loadableView != null) {
                loadableView.showNormal();
            }

            // setTotalPages walks this.units, which at this point is the same object as its
            // argument.
            setTotalPages(units);
            List<ChannelItemBean> listData = units.getData();
            if (!(listData == null || listData.isEmpty())) {
                // A day is marked read only when it actually has items.
                markCurrentReaded();
            }

            // insertTimelines adds marker items to listData in place, so the copy into items below
            // includes them and timelineIndexes points into items.
            timelineIndexes.clear();
            insertTimelines(listData);
            // FlipOver finishes load-more and collapses the header; other loads finish the
            // refresh, except date changes and the first load.
            if (loadType == LoadType.FlipOver) {
                pullRefreshLayout.loadMoreFinish(0);
                collapseHeader();
            } else if (loadType != LoadType.CheckDate && !firstLoad) {
                pullRefreshLayout.refreshFinish(0);
            }
            // An empty day returns before items is replaced, so the previous day's rows stay on
            // screen and firstLoad stays true.
            if (listData == null || listData.isEmpty()) {
                return;
            }
            items.clear();
            this.items.addAll(listData);
            // On the last day, pull-up is turned off and the footer is shown.
            if (!hasNextDay()) {
                newsList.setCouldPullUp(false);
                showFooter();
            }
            updateDateLabel();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                if (newsList != null) {
                    newsList.setSelection(0);
                }
            }
            if (firstLoad) {
                firstLoad = false;
            }
        }
    }

    /**
     * Uses dayIndex for both the day string saved in ReadRecord and the tag that is flagged as
     * read.
     */
    private void markCurrentReaded() {
        String dateStr = dateStrings[currentDayIndex()];
        NewsTagBean tagBean = tagBeans.get(currentDayIndex());
        ReadRecord.markRead(dateStr);
        if (tagBean != null) {
            tagBean.markReaded();
        }

    }

    /**
     * Sets a total of 7 pages on the first unit of type "list" and stops there.
     */
    private void setTotalPages(ChannelListUnits units) {
        for (ChannelListUnit units2 : this.units) {
            if ("list".equals(units2.getType())) {
                units2.setTotalPage(7);
                return;
            }
        }
    }

    /**
     * True for dayIndex 0 through 5, false at 6.
     */
    private boolean hasNextDay() {
        return dayIndex < dateStrings.length - 1;
    }

    /**
     * Inserts a timeline item in front of each item whose time differs from the previous one.
     */
    private void insertTimelines(List<ChannelItemBean> list) {
        // A marker is added only when an item's time is non-empty and differs from the last
        // marker's time. For times [A, A, B] the list becomes [T(A), A, A, T(B), B] and
        // timelineIndexes gets 0 and 3.
        if (list != null && !list.isEmpty()) {
            String timeLineStr = null;
            timelineView.setVisibility(View.GONE);
            for (int i = 0; i < list.size(); i++) {
                ChannelItemBean itemBean = list.get(i);
                String itemTime;
                if (itemBean != null && !TextUtils.isEmpty(itemTime = itemBean.initTimelineTime())
                        && (TextUtils.isEmpty(timeLineStr) || !timeLineStr.equals(itemTime))) {
                    ChannelItemBean timelineItem = new ChannelItemBean();
                    timelineItem.setUpdateTime(itemTime);
                    timelineItem.setType("timeline");
                    // Inserting at i moves the current item to i+1, so i is bumped below to skip
                    // it; list.size() is read again each pass, so the loop reaches the shifted
                    // tail.
                    list.add(i, timelineItem);
                    timelineIndexes.add(i);
                    Log.d("addTimeline", "i : " + i);
                    i++;
                    timeLineStr = itemTime;
                }
            }
        }
    }

    private void updateDateLabel() {
        // headScrollLayout is assigned in initViews before dateLabel, and this guard keeps the
        // label untouched until then.
        if (headScrollLayout != null) {
            dateLabel.setText(DateUtils.getDateLabel(dateStrings[dayIndex]));
            headScrollLayout.updateHeader();
        }
    }

    /**
     * On the last day the footer is shown unless this is the first load.
     */
    @Override
    public void loadFail(final BeanLoadTask<?, ?, ChannelListUnits> request) {
        if (isFinishing()) {
            return;
        }
        if (!firstLoad && !hasNextDay()) {
            newsList.setCouldPullUp(false);
            showFooter();
        }
        if (DebugLog.isDebug) {
            DebugLog.debug(this, "loadFail:" + request.getParam());
        }
        // Online, the pull state finishes with 1, any rows are cleared so the empty view shows,
        // and the overlay returns to normal.
        if (NetworkUtil.isNetworkAvailable()) {
            if (loadType == LoadType.FlipOver) {
                pullRefreshLayout.loadMoreFinish(1);
                collapseHeader();
            } else {
                pullRefreshLayout.refreshFinish(1);
            }
            updateDateLabel();
            if (!items.isEmpty()) {
                items.clear();
                adapter.notifyDataSetChanged();
            }
            if (loadableView != null) {
                loadableView.showNormal();
            }
        } else if ((firstLoad || loadType == LoadType.CheckDate) && loadableView != null) {
            loadableView.showRetry();
        }

        if (firstLoad) {
            firstLoad = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.ic_refresh:
                // The refresh icon opens the date selector, not a reload.
                showTagSelector();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, Object> ref = new HashMap<String, Object>();
        ref.put("ifeng.page.attribute.ref", SpecialPageId.today.toString());
        // A footer row yields null here, since the footer was added without data, and the null
        // check skips it.
        ChannelItemBean itemBean = (ChannelItemBean) parent.getItemAtPosition(position);
        if (itemBean != null) {
            String documentId = itemBean.getDocumentId();
            // Only the first tap on a document marks it read; its title restyle is posted 100 ms
            // later on the title view.
            if (!ReadRecord.isRead(documentId)) {
                ReadRecord.markRead(documentId);
                TextView titleText = (TextView) view.findViewById(R.id.news_list_title);
                if (titleText != null) {
                    titleText.postDelayed(new ItemHighlightTask(this, titleText, itemBean), 100);
                }
            }
            // Video items open a form with the link URL as video id, and only when that URL is
            // non-empty; other items open their link when it exists.
            if ("phvideo".equals(itemBean.getType())) {
                String videoUrl = null;
                if (itemBean.getLink() != null) {
                    videoUrl = itemBean.getLink().getUrl();
                }
                if (!TextUtils.isEmpty(videoUrl)) {
                    ref.put("extra.com.ifeng.news2.video.id", itemBean.getLink().getUrl());
                    ref.put("extra.com.ifeng.news2.video.title", itemBean.getTitle());
                    ref.put("extra.com.ifeng.news2.video.column", "columnName");
                    ref.put("extra.com.ifeng.news2.video.id.type", "video");
                    ref.put("extra.com.ifeng.news2.video.id.from", "channellist");
                    FormLauncher.launch(this, ref, Channel.NULL, "action.com.ifeng.news2.form_24_hour");
                }
            } else if (itemBean.getLink() != null) {
                LinkOpener.open(this, itemBean.getLink(), 14, Channel.NULL, ref);
            }
        }
    }

    @Override
    public void finish() {
        StatisticUtil.pageFinished = true;
        super.finish();
        // Called after super.finish so the exit animation replaces the default one.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Counts as top when position 0 is first and its child's top is at most 2 px above the list
     * edge.
     */
    @Override
    public boolean isListAtTop(MotionEvent ev) {
        boolean isIt = false;
        if (newsList.getFirstVisiblePosition() == 0) {
            View child = newsList.getChildAt(0);
            if (child != null && child.getTop() >= -2) {
                isIt = true;
            }
        }
        return isIt;
    }

    @Override
    public void onPullStart() {
    }

    @Override
    public void onPullCancel() {
    }

    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * Runs after load-more results or failures, so the header is collapsed after a day change.
     */
    private void collapseHeader() {
        headScrollLayout.collapse();
    }

    /**
     * Restores the wrap-content size that hideFooter set to 0 by 0.
     */
    private void showFooter() {
        if (footerView != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            footerContent.setLayoutParams(params);
            footerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shrinks the footer content to 0 by 0 as well as hiding the footer view itself.
     */
    private void hideFooter() {
        if (!(footerView == null || footerContent == null)) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
            footerContent.setLayoutParams(params);
            footerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        // Both retry listeners are cleared, and the casts select each setOnRetryListener overload.
        if (loadableView != null) {
            loadableView.setOnRetryListener((RetryCallback) null);
            loadableView.setOnRetryListener((android.view.View.OnClickListener) null);
            loadableView.removeAllViews();
            loadableView = null;
        }

        if (newsList != null) {
            newsList.setOnItemClickListener(null);
            if (footerView != null) {
                newsList.removeFooterView(footerView);
            }
            newsList = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (tagSelector != null) {
            tagSelector.dismiss();
        }
    }

    /**
     * Returns the largest recorded marker index that is not past first, or -1 when there is none.
     * With indexes [0, 3], first 4 gives 3, first 2 gives 0.
     */
    private int findTimelineIndex(int first) {
        int lastIndex = -1;
        if (!timelineIndexes.isEmpty()) {
            if (first < timelineIndexes.get(0)) {
                return lastIndex;
            }
            Log.d("getTimeLineIndex", "frist : " + first + " - " + timelineIndexes.get(0) + " - " + timelineIndexes.size());
            for (Integer index : timelineIndexes) {
                // The loop keeps the last index that qualifies, which is the largest because the
                // list is ascending.
                lastIndex = index <= first ? index : lastIndex;
            }
            Log.d("getTimeLineIndex", "frist : " + first + " - result : " + lastIndex);
        }
        return lastIndex;
    }

    private void updateTimelineHeader(int first) {
        int index = findTimelineIndex(first);
        // Translation is reset on each update before the header is shown or hidden.
        timelineView.setTranslationY(0);
        if (index == -1) {
            timelineView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(items.get(index).getTimelineTime())) {
            timelineText.setText(items.get(index).getTimelineTime());
            timelineView.setVisibility(View.VISIBLE);
        } else {
            timelineView.setVisibility(View.GONE);
        }
    }

    // Accessors used by the listeners and tasks that live outside this class.

    public static float setTouchY(ImportantNews24HActivity activity, float value) {
        // Each setter here returns the value it stored.
        activity.touchY = value;
        return value;
    }

    public static LoadableViewWrapper getLoadableView(ImportantNews24HActivity activity) {
        return activity.loadableView;
    }

    public static void showTimelineHeader(ImportantNews24HActivity activity, int first) {
        activity.updateTimelineHeader(first);
    }

    public static boolean setCollapsed(ImportantNews24HActivity activity, boolean value) {
        activity.collapsed = value;
        return value;
    }

    public static void reloadCurrentDay(ImportantNews24HActivity activity) {
        activity.loadCurrentDay();
    }

    public static boolean setPendingScroll(ImportantNews24HActivity activity, boolean value) {
        activity.pendingScroll = value;
        return value;
    }

    public static Handler getHandler(ImportantNews24HActivity activity) {
        return activity.handler;
    }

    public static ImportantNewsList getNewsList(ImportantNews24HActivity activity) {
        return activity.newsList;
    }

    public static boolean isTodaySelected(ImportantNews24HActivity activity) {
        return activity.isToday();
    }

    /**
     * Returns the array itself, so writes by a caller change the day strings this activity
     * requests.
     */
    public static String[] getDateStrings(ImportantNews24HActivity activity) {
        return activity.dateStrings;
    }

    public static int getDayIndex(ImportantNews24HActivity activity) {
        return activity.dayIndex;
    }

    /**
     * Returns the live list rather than a copy.
     */
    public static ArrayList getTimelineIndexes(ImportantNews24HActivity activity) {
        return activity.timelineIndexes;
    }

    public static boolean isPendingScroll(ImportantNews24HActivity activity) {
        return activity.pendingScroll;
    }

    public static Rect getHitRect(ImportantNews24HActivity activity) {
        return activity.hitRect;
    }

    public static Rect getVisibleRect(ImportantNews24HActivity activity) {
        return activity.visibleRect;
    }

    public static View getTimelineView(ImportantNews24HActivity activity) {
        return activity.timelineView;
    }

    public static float getTouchY(ImportantNews24HActivity activity) {
        return activity.touchY;
    }
}
