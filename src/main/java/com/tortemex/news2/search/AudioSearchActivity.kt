/*
 * Runs an audio search screen with one container that switches between a default page fragment and
 * a search result fragment. The keyboard search key, the search button, hot-word clicks and
 * searchWithTag all lead to doSearch. doSearch cleans the keyword and then shows either results or
 * the default page. replaceFragment gives each new fragment a statistics bean built from a ref and
 * the pending statTag, then clears statTag. resultShown records which fragment is showing, and the
 * back button, clear button and system back use it to choose between returning to the default page
 * and closing. Searched words are saved to history under the audio type, and that history is
 * trimmed on destroy.
 */
package com.tortemex.news2.search

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.tortemex.news2.R
import com.tortemex.news2.activity.SubscriptionDetailNewActivity
import com.tortemex.news2.bean.SearchKeyWord
import com.tortemex.news2.bean.StringUtil
import com.tortemex.news2.bean.statistics.PageStatisticBean
import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.search.bean.SearchHotBean
import com.tortemex.news2.util.StatisticUtil
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.app.BaseFragment
import com.jaltavia.app.BaseFragmentActivity
import kotlinx.android.synthetic.main.activity_video_search_page.*
import unnamed.AppSettings
import unnamed.LinkRouter
import unnamed.NetworkUtil
import unnamed.SearchHistoryDbManager
import unnamed.SearchHotWordAdapter
import unnamed.SoftKeyUtil
import unnamed.ToastUtil

@NBSInstrumented
class AudioSearchActivity : BaseFragmentActivity(), SearchHotWordAdapter.OnKeywordClickListener,
    View.OnClickListener {

    private val handler = Handler()
    private var keyword: String? = null
    /**
     * One-shot statistics tag. Hot-word and tag entry points set it, replaceFragment or
     * handleExtension copies it into the next page's or link's bean, and then it is reset to null.
     */
    private var statTag: String? = null
    private var searchPageId: String? = null
    private var pageFragment: AudioSearchPageFragment? = null//搜索默认页面
    private var searchContainer: FrameLayout? = null
    //搜索结果页面是否正在显示
    private var resultShown: Boolean = false
    //搜索词类型
    private var searchWordType: Int = 0
    private var fromAliveNotification: Boolean = false
    private var searchExecuted = false
    private var gotoSearchResult = false

    /**
     * doSearch runs after initViews because showSearchResult writes into search_edit. It searches
     * whatever keyword initPageStatistic stored; a null or invalid keyword opens the default page
     * instead.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_search_page)
        initViews()
        doSearch(keyword)
        reportAcquaintStatistic()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun initPageStatistic() {
        super.initPageStatistic()
        // The launch query. It is searched once in onCreate and is also checked by
        // reportAcquaintStatistic.
        keyword = getExtra("query") as String?
        searchWordType = getExtraOrDefault("search_word_type", 0) as Int
        // reportAcquaintStatistic records something only when this is true and searchWordType
        // matches the acquaint constant.
        fromAliveNotification = getExtraOrDefault("is_from_alive_notification", false) as Boolean
        statTag = pageBean.getTag()
        // Used as the ref for result pages and routed links, and passed to the we-media detail
        // page.
        searchPageId= StatisticUtil.SpecialPageId.audiosrh.toString()
        gotoSearchResult=getExtraOrDefault("goto_search_result", false) as Boolean
    }

    private fun initViews() {
        onResetRequested()
        searchContainer = findViewById(R.id.fl_search_container)
    }



    /**
     * Calling this again adds a second TextWatcher, because addTextChangedListener stacks
     * watchers, while the editor-action and click listeners are replaced.
     */
    fun onResetRequested() {
        search_edit?.isSingleLine = true
        search_edit?.imeOptions = EditorInfo.IME_ACTION_SEARCH
        search_edit?.hint = ""
        search_edit?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    handler.removeCallbacksAndMessages(null)
                    doSearch(search_edit?.text.toString().trim())
                    // Returning false leaves the IME action unconsumed, so the editor's default
                    // handling still runs after the search.
                    return false
                }
                return false
            }
        })
        search_edit?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // setText calls from this class also trigger this method. Example: deleting the last
            // character leaves s empty, so clear_action becomes INVISIBLE, the container is shown
            // and the switcher moves to child 1.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val isSearchValued = !TextUtils.isEmpty(s)
                clear_action.visibility = if (isSearchValued) View.VISIBLE else View.INVISIBLE
                if (!isSearchValued)
                    showSearchContainer()
                // Switches only when the displayed child differs from the wanted one. If the
                // switcher is null the condition is true, but the safe call does nothing.
                if (vs_action_swich == null || isSearchValued != (vs_action_swich.getDisplayedChild() == 0))
                    vs_action_swich?.setDisplayedChild(if (isSearchValued) 0 else 1)
            }
        })
        findViewById<View>(R.id.tx_back_search).setOnClickListener(this)
        findViewById<View>(R.id.tv_search_action).setOnClickListener(this)
        clear_action.setOnClickListener(this)
    }

    /**
     * 显示搜索内容容器
     */
    private fun showSearchContainer() {
        // Throws if it runs before initViews has found the container.
        searchContainer!!.visibility = View.VISIBLE
    }

    /**
     * 执行搜索
     * @param keyword 搜索词
     */
    private fun doSearch(keyword: String?) {
        showSearchContainer()
        // Stored in the field rather than passed along, because showSearchResult puts this.keyword
        // back into the edit box.
        this.keyword = StringUtil.clearBlankCharacterFrom(keyword)
        // Only a word that StringUtil accepts is saved to history and searched. Any other word
        // opens the default page with the launch ref.
        if (StringUtil.isValuedSearchWord(this.keyword)) {
            SearchHistoryDbManager.instance.insertSearchKey(this.keyword, null, "audio")
            showSearchResult(this.keyword, searchPageId)
        } else {
            showPageFragment(pageBean.ref)
        }
    }

    /**
     * 初始化页面
     */
    private fun showPageFragment(ref: String?) {
        // When offline, no fragment is replaced and resultShown keeps its old value.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.forContext(this).showNetworkError()
            return
        }
        pageFragment = AudioSearchPageFragment()
        replaceFragment(pageFragment, ref)
        resultShown = false
    }

    /**
     * 这里的pageId表示即将跳转到搜索结果页面的页面id
     */
    private fun showSearchResult(keyword: String?, pageId: String?) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.forContext(this).showNetworkError()
            return
        }
        // searchExecuted is set before anything changes on screen.
        searchExecuted = true
        // This setText triggers onTextChanged, which picks switcher child 0 for non-empty text.
        // replaceFragment later sets child 1.
        search_edit.setText(this.keyword)
        val text = search_edit.text.toString()
        if (!TextUtils.isEmpty(text)) {
            // Moves the cursor to the end of the restored keyword.
            search_edit.setSelection(text.length)
        }
        val searchResultFragment = SearchResultFragment().apply {
            search(keyword, 2)
        }
        // Saves the latest searched word under "search_word" in app settings.
        AppSettings.putString(this, "search_word", keyword)
        replaceFragment(searchResultFragment, pageId)
        SoftKeyUtil.toggleSoftInput(this, search_edit, false)
        resultShown = true
    }

    private fun replaceFragment(fragment: BaseFragment?, ref: String?) {
        // A null fragment or a finishing activity skips the whole swap, including the switcher
        // change and the statTag reset.
        if (fragment == null || isFinishing)
            return
        val extras = Bundle()
        val pageBean = PageStatisticBean()
        pageBean.setRef(ref)
        pageBean.setTag(statTag)
        extras.putSerializable("action.com.ifeng.new2.page.statistic.bean", pageBean)
        fragment.arguments = extras
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fl_search_container, fragment)
            .commitAllowingStateLoss()
        // Runs after any setText in showSearchResult, so after every swap the switcher shows child
        // 1.
        vs_action_swich!!.displayedChild = 1
        // The tag is used up once a page is shown, so a later search without a tag reports none.
        statTag = null
    }

    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v.id) {
            R.id.tx_back_search -> {
                keyword = null
                // Emptying the box fires onTextChanged, which hides the clear button and switches
                // to child 1.
                search_edit.setText("")
                showSearchContainer()
                // With results showing, back returns to a fresh default page and hides the
                // keyboard. On the default page it closes the activity.
                if (resultShown) {
                    showPageFragment(StatisticUtil.EndStatus.back.toString())
                    SoftKeyUtil.toggleSoftInput(this, search_edit, false)
                } else {
                    finish()
                }
            }
            R.id.tv_search_action -> {
                doSearch(search_edit.text.toString().trim())
            }
            R.id.clear_action -> {
                keyword = null
                search_edit.setText("")
                showSearchContainer()
                // Unlike back, clear never closes the activity. From results it reopens the
                // default page and shows the keyboard. On the default page it only empties the
                // box.
                if (resultShown) {
                    showPageFragment(StatisticUtil.EndStatus.back.toString())
                    SoftKeyUtil.toggleSoftInput(this, search_edit, true)
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Three cases. A vampRec word with a weMediaId opens that media's detail page and saves the
     * word with the id. A costom word sets the tag, keeps the cleaned word and routes its link
     * through handleExtension without adding it to history. Any other word, including a vampRec
     * word with an empty weMediaId, becomes a tagged doSearch.
     */
    override fun onKeywordClick(hotWord: SearchKeyWord) {
        if (TextUtils.isEmpty(hotWord.searchKey)) {
            return
        }
        val keywords = hotWord.searchKey
        if ("vampRec" == hotWord.type && !TextUtils.isEmpty(hotWord.weMediaId)) {
            //去到对应的自媒体
            SubscriptionDetailNewActivity.start4(
                this, "weMedia", hotWord.weMediaId,
                keywords, "", searchPageId, ""
            )
            SearchHistoryDbManager.instance.insertSearchKey(
                keywords, hotWord.weMediaId,
                "audio"
            )
        } else if ("costom" == hotWord.type) {
            //自定义
            statTag = StatisticUtil.TagId.t33.toString()
            keyword = StringUtil.clearBlankCharacterFrom(keywords)
            handleExtension(hotWord.link, null, null)
        } else {
            statTag = StatisticUtil.TagId.t33.toString()
            doSearch(keywords)
        }
    }

    /**
     * On ACTION_DOWN the keyboard is hidden if the touch lands outside the focused EditText, and
     * then the normal dispatch runs. Other events go straight to the window and fall back to
     * onTouchEvent, which skips any dispatchTouchEvent override in the base classes.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            if (isTouchOutsideEdit(view, event) && !isFinishing) {
                SoftKeyUtil.toggleSoftInput(this, search_edit, false)
            }
            return super.dispatchTouchEvent(event)
        }

        return if (window.superDispatchTouchEvent(event))
            true
        else
            onTouchEvent(event)
    }

    /**
     * The edges are exclusive. Example: an EditText at left 40 with width 200 covers x from 41 to
     * 239, so a touch at x=40 counts as outside. If no view or a non-EditText view has focus, the
     * result is false and the keyboard stays as it is.
     */
    private fun isTouchOutsideEdit(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }

    override fun onBackPressed() {
        if (resultShown) {
            keyword = null
            search_edit.setText("")
            showSearchContainer()
            // resultShown is true in this branch, so !resultShown is false and the keyboard is
            // hidden.
            SoftKeyUtil.toggleSoftInput(this, search_edit, !resultShown)
            showPageFragment(StatisticUtil.EndStatus.back.toString())
        } else {
            super.onBackPressed()
        }
    }

    override fun finish() {
        // The flag is set before super.finish, and the exit animation is applied after it.
        StatisticUtil.fromMainTab = true
        super.finish()
        overridePendingTransition(R.anim.search_anim, R.anim.search_out_anim)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        // Trims the audio-type search history with a count of 10 each time the screen is
        // destroyed.
        SearchHistoryDbManager.instance.deleteSearchKeyWords(10, "audio")
        super.onDestroy()
    }

    /**
     * Sets the tag before doSearch so that its replaceFragment attaches the tag to the result
     * page.
     */
    fun searchWithTag(keyword: String?, tag: String?) {
        this.statTag = tag
        doSearch(keyword)
    }

    /**
     * Saves the cleaned hot title to history before routing. rnum is passed as text into the
     * link's statistics bean.
     */
    fun openSearchHot(bean: SearchHotBean, tag: String?, rnum: Int) {
        this.statTag = tag
        this.keyword = StringUtil.clearBlankCharacterFrom(bean.title)
        SearchHistoryDbManager.instance.insertSearchKey(keyword, null, "audio")
        handleExtension(bean.link, bean.style?.view, rnum.toString())
    }


    // 搜索类型的链接直接展示结果，其它链接交给路由打开
    private fun handleExtension(link: Extension?, showtype: String?, rnum: String?) {
        if (link != null) {
            if ("search" == link.type) {
                showSearchResult(keyword, searchPageId)
            } else {
                // The routed link carries the tag, the show type, this search page as ref and the
                // rank. statTag is then cleared, just as in replaceFragment.
                link.pageStatisticBean.let {
                    it.tag = statTag
                    it.showtype = showtype
                    it.ref = searchPageId
                    it.rnum = rnum
                }
                LinkRouter.openExtension(this, link)
                statTag = null
            }
        } else {
            // A missing link falls back to showing results for the current keyword.
            showSearchResult(keyword, searchPageId)
        }
    }


    /**
     * 亲密度在搜索tab上添加的统计
     */
    private fun reportAcquaintStatistic() {
        // Records only for launches from the alive notification where the word type equals
        // SEARCH_WORD_TYPE_ACQUAINT_FROM_SEARCH_TAB and the keyword is non-empty.
        if (fromAliveNotification) {
            if (SEARCH_WORD_TYPE_ACQUAINT_FROM_SEARCH_TAB == searchWordType && !TextUtils.isEmpty(
                    keyword
                )
            ) {
                // The spot id joins the srh page id and the UTF-8 encoded keyword with an
                // underscore.
                StatisticUtil.recordDwSpot(
                    "${StatisticUtil.SpecialPageId.srh}_${StringUtil.encodeGetParamsByUTF_8(keyword)}",
                    StatisticUtil.StatisticPageType.acquaint.toString()
                )
            }
        }
    }

    /**
     * This override and the lifecycle overrides below only wrap the base behavior in NBS
     * instrumentation calls.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

    companion object {
        /**
         * Compared with the search_word_type extra, which defaults to 0.
         */
        private const val SEARCH_WORD_TYPE_ACQUAINT_FROM_SEARCH_TAB = 1001
    }

}
