/*
 * Runs a video search screen: a single-line search box above a container that holds either a home
 * fragment (VideoSearchPageFragment) or a result fragment for one keyword. Every search goes
 * through search or openExtension: the launch extra, the keyboard search key, the search button,
 * hot-word clicks, searchWithTag and searchFromHotBean. These normalise the word, store it in the
 * "video" search history, and call showResultFragment or showHomeFragment. Both stop with a
 * no-network toast when offline, and they set isResultShowing, which the clear button, back button
 * and onBackPressed read. The tag field carries one statistics tag into the next fragment or
 * routed link, then is set to null.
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
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher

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

import unnamed.AppSettings
import unnamed.LinkRouter
import unnamed.NetworkUtil
import unnamed.SearchHistoryDbManager
import unnamed.SearchHotWordAdapter
import unnamed.SoftKeyUtil
import unnamed.ToastUtil

/**
 * 搜索页
 */
@NBSInstrumented
class VideoSearchActivity : BaseFragmentActivity(), SearchHotWordAdapter.OnKeywordClickListener, View.OnClickListener {
    /**
     * Read only by reportSearchStatistic, together with searchWordType; they log only when this
     * flag is true and the type is 1001.
     */
    private var isFromAliveNotification = false
    private var searchWordType = 0
    private var tag: String? = null
    private var pageId: String? = null
    private var searchWord: String? = null
    private var searchContainer: FrameLayout? = null
    private var hasSearched = false
    /**
     * True while the result fragment is current; if the network is down, neither show method
     * changes it, so it keeps its earlier value.
     */
    private var isResultShowing = false
    private var gotoSearchResult = false
    private var searchPageFragment: VideoSearchPageFragment? = null
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this!!::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_search_page)
        // Must run before search, because showSearchContainer dereferences searchContainer with !!
        // and would throw while it is still null.
        initViews()
        // searchWord holds the "query" extra here; no word, or one StringUtil.isValuedSearchWord
        // rejects, opens the home fragment.
        search(searchWord)
        // Runs after search, so searchWord has already been cleaned by clearBlankCharacterFrom.
        reportSearchStatistic()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun initPageStatistic() {
        super.initPageStatistic()
        searchWord = getExtra("query") as String?
        searchWordType = getExtraOrDefault("search_word_type", 0) as Int
        isFromAliveNotification = getExtraOrDefault("is_from_alive_notification", false) as Boolean
        tag = pageBean.tag
        // pageId becomes the ref for result fragments and the ref of routed links.
        pageId = StatisticUtil.SpecialPageId.vsearch.toString()
        gotoSearchResult = getExtraOrDefault("goto_search_result", false) as Boolean
    }

    private fun initViews() {
        onResetRequested()
        searchContainer = findViewById<View>(R.id.fl_search_container) as FrameLayout
    }

    fun onResetRequested() {
        findViewById<EditText>(R.id.search_edit)?.setSingleLine()
        findViewById<EditText>(R.id.search_edit)?.setImeOptions(EditorInfo.IME_ACTION_SEARCH)
        findViewById<EditText>(R.id.search_edit)?.setHint("")
        // Returning false in both cases lets the input method's default handling run after the
        // search.
        findViewById<EditText>(R.id.search_edit)?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    handler.removeCallbacksAndMessages(null)
                    search(findViewById<EditText>(com.tortemex.news2.R.id.search_edit)?.text.toString().trim { it <= ' ' })
                    return false
                }
                return false
            }
        })
        findViewById<EditText>(R.id.search_edit)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Empty text hides the clear icon, shows the container and wants switcher child 1;
            // non-empty text wants child 0. The early return skips a redundant set, e.g. typing a
            // second character finds child 0 already shown.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val isEmpty = TextUtils.isEmpty(s)
                val isShow = if (isEmpty) View.INVISIBLE else View.VISIBLE
                findViewById<ImageView>(R.id.clear_action).visibility = isShow
                if (isShow == View.INVISIBLE) {
                    showSearchContainer()
                }
                if (findViewById<ViewSwitcher>(R.id.vs_action_swich) != null && (if (isEmpty) 1 else 0) == findViewById<ViewSwitcher>(R.id.vs_action_swich).displayedChild) {
                    return
                }
                findViewById<ViewSwitcher>(R.id.vs_action_swich)?.displayedChild = if(isEmpty)1 else 0
            }

            override fun afterTextChanged(s: Editable) {}
        })
        findViewById<View>(R.id.tx_back_search).setOnClickListener(this)
        findViewById<View>(R.id.tv_search_action).setOnClickListener(this)
        findViewById<ImageView>(R.id.clear_action).setOnClickListener(this)
    }

    private fun showSearchContainer() {
        searchContainer!!.visibility = View.VISIBLE
    }

    /**
     * Example: null or "  " cleans to a word isValuedSearchWord rejects, so the home fragment
     * opens with pageBean.ref; a valued word is saved to history before results show.
     */
    private fun search(filterWord: String?) {
        showSearchContainer()
        searchWord = StringUtil.clearBlankCharacterFrom(filterWord)
        if (StringUtil.isValuedSearchWord(searchWord)) {
            SearchHistoryDbManager.instance.insertSearchKey(searchWord, null, "video")
            showResultFragment(searchWord, pageId)
        } else {
            showHomeFragment(pageBean.ref)
        }
    }

    /**
     * 显示搜索主页
     */
    private fun showHomeFragment(ref: String?) {
        // On no network, only a toast appears: the current fragment and isResultShowing stay as
        // they were.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.getInstance(this).showNoNetwork()
            return
        }
        // A new home fragment is built on every call, so earlier home state is not kept.
        searchPageFragment = VideoSearchPageFragment()
        replaceFragment(searchPageFragment, ref)
        isResultShowing = false
    }


    /**
     * 显示结果页
     */
    private fun showResultFragment(filterWord: String?, ref: String?) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.getInstance(this).showNoNetwork()
            return
        }
        hasSearched = true
        // setText fires the text watcher, which switches to child 0 for a non-empty word;
        // replaceFragment later forces child 1, so this order decides the final switcher state.
        findViewById<EditText>(R.id.search_edit).setText(searchWord)
        val s = findViewById<EditText>(R.id.search_edit).text.toString()
        if (!TextUtils.isEmpty(s)) {
            // Puts the cursor at the end of the restored word.
            findViewById<EditText>(R.id.search_edit).setSelection(s.length)
        }
        val resultFragment = VideoSearchResultFragment()
        resultFragment.setKeyword(filterWord)
        // Stores the last result keyword under "search_word" in AppSettings.
        AppSettings.putString(this, "search_word", filterWord)
        replaceFragment(resultFragment, ref)
        // Hides the keyboard once results are requested.
        SoftKeyUtil.toggleSoftInput(this, findViewById<EditText>(R.id.search_edit), false)
        isResultShowing = true
    }

    private fun replaceFragment(baseFragment: BaseFragment?, ref: String?) {
        // Skips the transaction while the activity is finishing, so no fragment is attached to a
        // closing screen.
        if (baseFragment == null || isFinishing) {
            return
        }
        val bundle = Bundle()
        val pageStatisticBean = PageStatisticBean()
        pageStatisticBean.ref = ref
        pageStatisticBean.tag = tag
        // The fragment receives ref and the current tag through this bundle key.
        bundle.putSerializable("action.com.ifeng.new2.page.statistic.bean", pageStatisticBean)
        baseFragment.arguments = bundle
        val fm = supportFragmentManager
        val fragmentTransaction = fm.beginTransaction()
        // commitAllowingStateLoss lets the replace go through even after instance state is saved,
        // at the cost of losing it on restore.
        fragmentTransaction.replace(R.id.fl_search_container, baseFragment).commitAllowingStateLoss()
        val switcher = findViewById<ViewSwitcher>(R.id.vs_action_swich)
        switcher.displayedChild = 1
        // Cleared so a tag set by a hot-word click or searchWithTag applies to one fragment only.
        tag = null
    }

    /**
     * Clear and back both empty the box. From results they return home with the "back" ref; clear
     * then shows the keyboard, back hides it. From home, back finishes the activity.
     */
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v.id) {
            com.calrebex.news.R.id.clear_action -> {
                searchWord = null
                findViewById<EditText>(R.id.search_edit).setText("")
                showSearchContainer()
                if (isResultShowing) {
                    showHomeFragment(StatisticUtil.EndStatus.back.toString())
                    SoftKeyUtil.toggleSoftInput(this, findViewById<EditText>(com.tortemex.news2.R.id.search_edit), true)
                }
            }
            R.id.tx_back_search -> {
                searchWord = null
                findViewById<EditText>(R.id.search_edit).setText("")
                showSearchContainer()
                if (isResultShowing) {
                    showHomeFragment(StatisticUtil.EndStatus.back.toString())
                    SoftKeyUtil.toggleSoftInput(this, findViewById<EditText>(com.tortemex.news2.R.id.search_edit), false)
                } else {
                    finish()
                }
            }
            // The trim drops every leading and trailing character whose code is at most a space.
            R.id.tv_search_action -> search(findViewById<EditText>(R.id.search_edit).text.toString().trim { it <= ' ' })
            else -> {
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Three cases: a "vampRec" word with a media id opens the subscription page and saves history
     * with that id; a "costom" word routes its link; any other word runs a normal search. Both of
     * the last two set tag t33.
     */
    override fun onKeywordClick(hotWord: SearchKeyWord) {
        if (TextUtils.isEmpty(hotWord.searchKey)) {
            return
        }
        val keyword = hotWord.searchKey
        if ("vampRec" == hotWord.type &&
                !TextUtils.isEmpty(hotWord.weMediaId)) {//MediaID可能为空
            SubscriptionDetailNewActivity.start4(this, "weMedia", hotWord.weMediaId,
                    keyword, "", pageId, "")
            SearchHistoryDbManager.instance.insertSearchKey(keyword, hotWord.weMediaId, "video")
        } else if ("costom" == hotWord.type) {
            tag = StatisticUtil.TagId.t33.toString()
            searchWord = StringUtil.clearBlankCharacterFrom(keyword)
            // A null link falls back to the result fragment for the cleaned searchWord.
            openExtension(hotWord.link, null, null)
        } else {
            tag = StatisticUtil.TagId.t33.toString()
            search(keyword)
        }
    }

    /**
     * On ACTION_DOWN, a touch outside the focused EditText hides the keyboard before normal
     * dispatch. Other actions go straight to the window, then to onTouchEvent.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isOutsideEditText(v, ev)) {
                if (!isFinishing)
                    SoftKeyUtil.toggleSoftInput(this, findViewById(R.id.search_edit), false)
            }
            return super.dispatchTouchEvent(ev)
        }
        return if (window.superDispatchTouchEvent(ev)) {
            true
        } else onTouchEvent(ev)

    }

    /**
     * Compares the touch point with the view's rectangle in window coordinates; edges count as
     * outside. Example: left 0, width 100 makes x = 100 outside. A focused view that is not an
     * EditText is never outside.
     */
    private fun isOutsideEditText(v: View?, event: MotionEvent): Boolean {
        var isOutside = false
        if (v is EditText) {
            val location = intArrayOf(0, 0)
            v.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + v.height
            val right = left + v.width
            isOutside = event.x <= left || event.x >= right || event.y <= top || event.y >= bottom
        }
        return isOutside
    }

    override fun onBackPressed() {
        if (isResultShowing) {
            searchWord = null
            findViewById<EditText>(R.id.search_edit).setText("")
            showSearchContainer()
            // This branch runs only when isResultShowing is true, so the argument is false and the
            // keyboard is hidden.
            SoftKeyUtil.toggleSoftInput(this, findViewById<EditText>(com.tortemex.news2.R.id.search_edit), !isResultShowing)
            showHomeFragment(StatisticUtil.EndStatus.back.toString())
        } else
            super.onBackPressed()
    }

    override fun finish() {
        // Set before finishing; the custom exit animation is applied after super.finish.
        StatisticUtil.fromMainTab = true
        super.finish()
        overridePendingTransition(R.anim.search_anim, R.anim.search_out_anim)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        // Passes 10 and the "video" type to the history manager before teardown; pending handler
        // messages are dropped first.
        SearchHistoryDbManager.instance.deleteSearchKeyWords(10, "video")
        super.onDestroy()
    }

    /**
     * Sets the tag that the next replaceFragment sends with the fragment, then runs a normal
     * search.
     */
    fun searchWithTag(word: String?, tag: String?) {
        this.tag = tag
        search(word)
    }

    /**
     * Saves the cleaned title to history before routing. The style view becomes showType and rNum
     * becomes the rnum statistic.
     */
    fun searchFromHotBean(bean: SearchHotBean, tag: String?, rNum: Int) {
        this.tag = tag
        searchWord = StringUtil.clearBlankCharacterFrom(bean.title)
        SearchHistoryDbManager.instance.insertSearchKey(searchWord, null, "video")
        openExtension(bean.link, if (bean.style != null) bean.style.view else null, rNum.toString())
    }

    /**
     * A "search" type or a null extension shows results for searchWord. Any other link gets tag,
     * showtype, ref and rnum on its statistics bean, is opened by LinkRouter, and the tag is then
     * cleared.
     */
    private fun openExtension(
            extension: Extension?,
            showType: String?,
            rnum: String?
    ) {
        if (extension != null) {
            if ("search" == extension.type) {
                showResultFragment(searchWord, pageId)
            } else {
                extension.pageStatisticBean.tag = tag
                extension.pageStatisticBean.showtype=showType
                extension.pageStatisticBean.ref=pageId
                extension.pageStatisticBean.rnum=rnum
                LinkRouter.openExtension(this, extension)
                tag = null
            }
        } else {
            showResultFragment(searchWord, pageId)
        }
    }
    /**
     * The word is UTF-8 encoded and appended to the srh page id.
     */
    private fun reportSearchStatistic() {
        if (isFromAliveNotification && 1001 == searchWordType &&
                !TextUtils.isEmpty(searchWord)) {
            //推送唤醒打开搜索结果走此统计
            StatisticUtil.recordDwSpot(StatisticUtil.SpecialPageId.srh.toString()
                    + "_" + StringUtil.encodeGetParamsByUTF_8(searchWord),
                    StatisticUtil.StatisticPageType.acquaint.toString())
        }
    }
    companion object {

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Each lifecycle override wraps its super call with the instrumentation agent's begin and
        // end hooks.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this!!::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this!!::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this!!::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this!!::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this!!::class.java.name)
        super.onStop()
    }
}
