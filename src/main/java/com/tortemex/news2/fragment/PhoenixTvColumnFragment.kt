/*
 * Fetches one channel type's column schedule and shows it as a row of day blocks in a GridLayout
 * above a list of program periods for the chosen day. Tapping a past period asks the server for
 * its replay stream and passes the built video list to the host detail activity. Control runs from
 * the arguments read in onCreate, through initViews, requestColumnData and loadComplete, into
 * bindDateBlocks and bindPeriodList; a period tap then goes through onColumnClick, loadReview and
 * playReviewVideos. Every step reads and writes the shared selection fields dateList,
 * selectedIndex, selectedDay, playIndex, currentDateKey and scrollPending.
 */
package com.tortemex.news2.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.activity.PhoenixTvDetailActivity
import com.tortemex.news2.adapter.PhoenixTvColumnListAdapter
import com.tortemex.news2.bean.PhoenixTvColumnBean
import com.tortemex.news2.bean.PhoenixTvColumnBean.DataBean.ListBean.CurrentBean
import com.tortemex.news2.bean.PhoenixTvColumnBean.DataBean.ListBean.DateListBean
import com.tortemex.news2.bean.PhoenixTvColumnBean.DataBean.ListBean.DateListBean.periodBean
import com.tortemex.news2.bean.PhoenixTvLiveReviewBean
import com.tortemex.news2.bean.ResultCodeUtil
import com.tortemex.news2.bean.video.VideoInfo
import com.tortemex.news2.upgrade.UpgradeConfig
import com.tortemex.news2.usercenter.bean.UserCenterAdBean
import com.tortemex.news2.widget.LoadingOrRetryView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.app.BaseFragment
import com.jaltavia.loader.Request
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView

import java.util.LinkedList

import unnamed.AppConfig
import unnamed.VideoUtils
import unnamed.ViewLifecycle
import unnamed.UpgradeManager
import unnamed.CheckNowVIPStatusBroadcast
import unnamed.TimeUtils
import unnamed.DeviceInfoUtils
import unnamed.CollectionUtils
import unnamed.NumberUtils
import unnamed.UrlBuilder
import unnamed.ActivityStateUtil
import unnamed.UpgradeDownloader
import unnamed.PopupUtil
import unnamed.BeanRequest
import unnamed.BeanLoadCallback
import unnamed.RetryListener
import unnamed.DialogBuilder
import unnamed.ScreenBrightness
import unnamed.ParamsManager
import unnamed.ToastUtil
import unnamed.ResponseParsers

@NBSInstrumented
class PhoenixTvColumnFragment : BaseFragment(), BeanLoadCallback<PhoenixTvColumnBean?>, RetryListener,
    PhoenixTvColumnListAdapter.ColumnClickListener {

    private val tag = "PhoenixTvColumnFragment"
    private var url: String? = null
    private var phtvType: String? = null
    private var videoTitle: String? = null
    private var periodTitle: String? = null
    private var periodTime: String? = null
    private var rightId: Int? = -1
    private var columnAdapter: PhoenixTvColumnListAdapter? = null
    private var loadingView: LoadingOrRetryView? = null
    private var emptyView: RelativeLayout? = null
    private var recyclerView: PullRefreshRecyclerView? = null
    private var gridLayout: GridLayout? = null
    private var lineView: View? = null
    private var lineShadowView: View? = null
    /**
     * Index into dateList of the highlighted day block, or -1 when no block matched.
     * bindDateBlocks and the block click listener set it.
     */
    private var selectedIndex = -1
    /**
     * Index of the block whose day equals the server's current date. Unselected, that block gets
     * the gold text style. resetState does not clear it.
     */
    private var todayIndex = -1
    /**
     * Replaced on every column load. It is null when the result, its data or its list is missing.
     */
    private var dateList: List<DateListBean>? = null
    /**
     * 正在播放的回看
     */
    private var playIndex = -1
    /**
     * Period index the user last tapped for replay. The VIP broadcast receiver replays this same
     * index.
     */
    var position = -1
        private set
    /**
     * Concatenation of the server's current date and current index, used to skip rebinding when
     * the current program has not changed. A date "d" with index "3" gives "d3". A null current
     * gives "nullnull", because Kotlin string plus renders null as "null".
     */
    private var currentDateKey: String? = null
    /**
     * Day of the block that holds the playing period. While it is empty, the server's current date
     * decides which block is selected.
     */
    private var selectedDay: String? = null
    /**
     * While true, the next column load adopts the server's current index as playIndex. A review
     * tap clears it and a live tap sets it again, so a user's chosen replay is not overwritten.
     */
    private var scrollPending = true

    /**
     * Reads the creation arguments, using "" or -1 when a key is absent. It also registers the VIP
     * status receiver.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(PhoenixTvColumnFragment::class.java.name)
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            url = arguments.getString(ARG_URL, "")
            phtvType = arguments.getString(ARG_PHTV_TYPE, "")
            rightId = arguments.getInt(ARG_ID, -1)
            videoTitle = arguments.getString(ARG_TITLE, "")
        }
        // Registered here and removed in onDestroy, so the receiver lives as long as the fragment,
        // not just its view.
        CheckNowVIPStatusBroadcast.instance.registerReceiver2(activity, receiver)
        NBSFragmentSession.fragmentOnCreateEnd(PhoenixTvColumnFragment::class.java.name)
    }

    /**
     * Inflates the layout and hands it to initViews. That method also starts the first network
     * request, so every view creation triggers a load.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(
          PhoenixTvColumnFragment::class.java.name,
          "com.tortemex.news2.fragment.PhoenixTvColumnFragment",
          container
        )
        val view = inflater.inflate(R.layout.fragment_phoenix_tv_detail, container, false)
        initViews(view)
        NBSFragmentSession.fragmentOnCreateViewEnd(
          PhoenixTvColumnFragment::class.java.name,
          "com.tortemex.news2.fragment.PhoenixTvColumnFragment"
        )
        return view
    }

    /**
     * Looks up the loading, list, grid, empty and divider views, then sets up the list as a plain
     * vertical list with pull refresh and footer turned off. It clears the selection state before
     * requesting data.
     */
    fun initViews(view: View?) {
        loadingView = view?.findViewById<View?>(com.calrebex.news.R.id.load_state_view) as LoadingOrRetryView?
        recyclerView = view?.findViewById<View?>(com.calrebex.news.R.id.recycle_view) as PullRefreshRecyclerView?
        gridLayout = view?.findViewById<View?>(com.calrebex.news.R.id.grid_layout) as GridLayout?
        emptyView = view?.findViewById<View?>(R.id.rl_empty) as RelativeLayout?
        lineView = view?.findViewById(R.id.view_line)
        lineShadowView = view?.findViewById(R.id.view_line_shadow)
        if (loadingView != null) {
            loadingView!!.setOnRetryListener(this)
        }
        if (recyclerView != null) {
            recyclerView!!.layoutManager = LinearLayoutManager(context)
        }
        if (recyclerView != null) {
            recyclerView!!.setTriggerMode(0)
        }
        if (recyclerView != null) {
            // With no item animator, the notifyItemChanged calls in notifyPlayIndexChanged redraw
            // rows without a change animation.
            recyclerView!!.itemAnimator = null
        }
        if (recyclerView != null) {
            recyclerView!!.hideFooterView()
        }
        if (recyclerView != null) {
            recyclerView!!.setPullRefreshEnable(false)
        }
        // Clearing currentDateKey here makes the next loadComplete see a new key and rebuild the
        // blocks and list for the new view.
        resetState()
        requestColumnData()
    }

    /**
     * Clears only the key, playIndex, selectedIndex and selectedDay. It leaves todayIndex,
     * scrollPending, position and dateList unchanged.
     */
    fun resetState() {
        currentDateKey = ""
        playIndex = -1
        selectedIndex = -1
        selectedDay = ""
    }

    /**
     * Reacts to the "action_check_now" broadcast carrying a UserCenterAdBean with code 200. If the
     * detail activity is still on top, it replays the review at position; otherwise it asks the
     * activity to refresh later. loadReview returns at once for -1, so a success before any tap
     * replays nothing.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (TextUtils.equals(intent.action, "action_check_now")) {
                val data = intent.getSerializableExtra("check_now_result")
                if (data is UserCenterAdBean) {
                    if (data.code == 200) {
                        val detailActivity = getDetailActivity()
                        if (ScreenBrightness.isTopActivity(
                              if (detailActivity == null) null else detailActivity::class.java,
                              IfengNewsApp.getInstance()
                            )
                        ) {
                            // 还是在当前 Activity
                            loadReview(position) // 直接播放
                        } else {
                            val activity = getDetailActivity()
                            activity?.setNeedRefresh(true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs with the parsed response before loadComplete. A bean whose data is null is replaced by
     * a null result, so loadComplete takes the retry branch.
     */
    override fun postExecut(request: BeanRequest<*, *, PhoenixTvColumnBean?>) {
        if (request.result!!.getData() == null) {
            request.setResult(null)
        }
    }

    /**
     * Walks result, data, list and date list one level at a time, so any missing level leaves
     * dateList null. A non-null result hides the loading view and either rebinds or shows the
     * empty view. A null result shows retry and hides the empty view.
     */
    override fun loadComplete(request: BeanRequest<*, *, PhoenixTvColumnBean?>?) {
        if (ActivityStateUtil.isActivityDestroyed(activity)) return
        val result = if (request == null) null else request.result
        val data = if (result == null) null else result.getData()
        val body = if (data == null) null else data.getList()
        dateList = if (result == null || data == null || body == null) null else body.getDatelist()
        if (result != null) {
            if (CollectionUtils.isNotEmpty(dateList)) {
                val resultData = result.getData()
                val resultList = if (resultData == null) null else resultData.getList()
                val current = if (resultList == null) null else resultList.getCurrent()
                // Both parts are read from the same current bean. If the server moves to a new
                // program or day, the key changes and the blocks are rebuilt.
                val key = (if (current == null) null else current.getDate()) + (if (current == null) null else current.getIndex())
                if (key != currentDateKey) {
                    currentDateKey = key
                    // The server's current index is taken as the playing index only when nothing
                    // is playing yet or no replay has been chosen since the last live tap.
                    // Otherwise the user's playIndex and selectedDay are kept.
                    if (playIndex == -1 || scrollPending) {
                        if (current != null && !TextUtils.isEmpty(current.getDate())) selectedDay = current.getDate()
                        playIndex = NumberUtils.parseIntOrDefault(
                          current?.getIndex(),
                          -1
                        )
                    }
                    // bindDateBlocks sets selectedIndex as a side effect, so it has to run before
                    // the check below. If no block matches the selection, selectedIndex stays -1
                    // and the period list is not rebuilt.
                    bindDateBlocks(current, dateList)
                    if (selectedIndex != -1) bindPeriodList(
                      dateList!![selectedIndex].getPeriod(),
                      selectedIndex,
                      dateList!![selectedIndex].getDay()
                    )
                }
            } else {
                // The result is present but has no days, so the empty view is shown instead of
                // blocks.
                if (emptyView != null) {
                    emptyView!!.visibility = View.VISIBLE
                }
            }
            if (loadingView != null) {
                loadingView!!.hideAll()
            }
        } else {
            if (loadingView != null) {
                loadingView!!.showRetry()
            }
            if (emptyView != null) {
                emptyView!!.visibility = View.GONE
            }
        }
    }

    /**
     * Builds a new adapter on every call, so the earlier row highlight is dropped and set again
     * from playIndex only when this day is selectedDay. Scrolling and the title update need
     * playIndex + 1 below the period count. With 5 periods, playIndex 3 scrolls to row 4, while
     * playIndex 4 neither scrolls nor updates the title.
     */
    private fun bindPeriodList(periods: List<periodBean>?, index: Int, day: String?) {
        if (CollectionUtils.isNotEmpty(periods)) {
            columnAdapter = PhoenixTvColumnListAdapter(context)
            recyclerView?.setAdapter(columnAdapter)
            val isSameDay = isSelectedDay(day)
            if (isSameDay) {
                columnAdapter?.selectedIndex = playIndex
            }
            columnAdapter?.setColumns(periods)
            columnAdapter?.setClickListener(this)
            if (isSameDay && playIndex >= 0 && playIndex + 1 < periods!!.size) {
                recyclerView?.scrollToPosition(playIndex + 1)
                updateActivityTitle(playIndex)
            }
            if (emptyView != null) {
                emptyView!!.visibility = View.GONE
            }
        } else {
            if (emptyView != null) {
                emptyView!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 是否包含正在播放的回看
     */
    private fun isSelectedDay(day: String?): Boolean {
        return selectedDay == day
    }

    @SuppressLint("SetTextI18n")
    private fun bindDateBlocks(current: CurrentBean?, dateList: List<DateListBean>?) {
        // Without a context or the grid view, nothing is rebuilt and selectedIndex keeps its
        // previous value.
        if (context == null || gridLayout == null) {
            return
        }
        if (CollectionUtils.isNotEmpty(dateList)) {
            gridLayout?.removeAllViews()
            gridLayout?.visibility = View.VISIBLE
            lineView?.visibility = View.VISIBLE
            lineShadowView?.visibility = View.VISIBLE
            gridLayout?.columnCount = dateList!!.size
            val width = DeviceInfoUtils.getScreenWidth(context) / dateList!!.size
            val height = DeviceInfoUtils.dpToPx(context, 46f)
            for (i in dateList.indices) {
                val date = dateList[i]
                val view = View.inflate(context, R.layout.item_phtv_date_block, null)
                val txtWeek = view.findViewById<TextView>(R.id.txt_week)
                val txtDate = view.findViewById<TextView>(R.id.txt_date)
                val rlDate = view.findViewById<RelativeLayout>(R.id.rl_date)
                // When more than one day matches, the last matching block wins.
                if (current?.getDate() == date.getDay()) {
                    todayIndex = i
                }
                txtWeek.setText(date.getName())
                txtDate.setText(TimeUtils.formatDay(date.getDay()))
                if (isSelectedDate(current, date)) {
                    // On the first bind, with no selectedDay yet, the server's current date
                    // becomes the selected day.
                    if (TextUtils.isEmpty(selectedDay) && current?.getDate() == date.getDay()) selectedDay =
                      current?.getDate()
                    selectedIndex = i
                    rlDate.setBackgroundColor(context!!.resources.getColor(R.color.day_D6AB55_night_AA8F59))
                    txtWeek.setTextColor(context!!.resources.getColor(R.color.white))
                    txtDate.setTextColor(context!!.resources.getColor(R.color.white))
                    txtDate.setText(TimeUtils.formatMonth(date.getDay()) + "." + TimeUtils.formatDay(date.getDay()))
                    txtDate.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                } else {
                    txtDate.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                }
                // Recomputes selectedIndex from the tapped view's position in the grid and
                // rebuilds the period list for that day. It then restyles every block: the
                // selected block in gold with white bold "month.day" text, the today block with
                // gold text, and all others in grey and dark text.
                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        NBSActionInstrumentation.onClickEventEnter(v, this)
                        // indexOfChild returns -1 once a later rebind has removed this view, which
                        // skips the period list rebuild.
                        selectedIndex = gridLayout?.indexOfChild(view) ?: -1
                        var typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        if (selectedIndex != -1) {
                            bindPeriodList(
                              dateList[selectedIndex].getPeriod(),
                              selectedIndex,
                              dateList[selectedIndex].getDay()
                            )
                        }
                        // Each bind adds exactly one child per dateList entry, so child i pairs
                        // with the captured dateList[i].
                        for (i in 0 until gridLayout!!.childCount) {
                            val dateBean = dateList[i]
                            val itemView = gridLayout!!.getChildAt(i)
                            val item_txt_week = itemView.findViewById<TextView>(R.id.txt_week)
                            val item_txt_date = itemView.findViewById<TextView>(R.id.txt_date)
                            val item_rl_date = itemView.findViewById<RelativeLayout>(R.id.rl_date)
                            val bg: Int
                            val txt_week: Int
                            val txt_date: Int
                            val date: String?
                            if (selectedIndex == i) {
                                bg = context!!.resources.getColor(R.color.day_D6AB55_night_AA8F59)
                                txt_week = context!!.resources.getColor(R.color.white)
                                txt_date = context!!.resources.getColor(R.color.white)
                                date = TimeUtils.formatMonth(
                                  dateBean.getDay()
                                ) + "." + TimeUtils.formatDay(dateBean.getDay())
                                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                            } else if (todayIndex == i) {
                                bg = context!!.resources.getColor(R.color.day_ffffff_night_222226)
                                txt_week =
                                  context!!.resources.getColor(R.color.day_BD974C_night_B3965D)
                                txt_date =
                                  context!!.resources.getColor(R.color.day_BD974C_night_B3965D)
                                date = TimeUtils.formatDay(dateBean.getDay())
                                typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            } else {
                                bg = context!!.resources.getColor(R.color.day_ffffff_night_222226)
                                txt_week =
                                  context!!.resources.getColor(R.color.day_9E9E9E_night_626266)
                                txt_date =
                                  context!!.resources.getColor(R.color.day_212223_night_CFCFD1)
                                date = TimeUtils.formatDay(dateBean.getDay())
                                typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            }
                            item_rl_date.setBackgroundColor(bg)
                            item_txt_week.setTextColor(txt_week)
                            item_txt_date.setTextColor(txt_date)
                            item_txt_date.setText(date)
                            item_txt_date.setTypeface(typeface)
                        }
                        NBSActionInstrumentation.onClickEventExit()
                    }
                })
                val params = GridLayout.LayoutParams()
                params.width = width
                params.height = height
                view.setLayoutParams(params)
                gridLayout?.addView(view)
            }
        } else {
            // With no days, the grid and both divider views are hidden rather than left showing
            // old blocks.
            gridLayout?.visibility = View.GONE
            lineView?.visibility = View.GONE
            lineShadowView?.visibility = View.GONE
        }
    }

    /**
     * A non-empty selectedDay selects the block with that day. While selectedDay is empty, the
     * block matching the server's current date is selected instead.
     */
    private fun isSelectedDate(current: CurrentBean?, date: DateListBean): Boolean {
        return !TextUtils.isEmpty(selectedDay) && selectedDay == date.getDay() || TextUtils.isEmpty(selectedDay) && current?.getDate() == date.getDay()
    }

    /**
     * Stops any refresh indicator and offers retry. Selection state is left as it was.
     */
    override fun loadFail(request: BeanRequest<*, *, PhoenixTvColumnBean?>?) {
        if (recyclerView != null) {
            recyclerView!!.stopRefresh()
        }
        if (loadingView != null) {
            loadingView!!.showRetry()
        }
    }

    /**
     * 加载数据
     */
    fun requestColumnData() {
        val request = BeanRequest<String, Void, PhoenixTvColumnBean?>(
          buildColumnUrl(),
          this,
          PhoenixTvColumnBean::class.java,
          ResponseParsers.createPhoenixTvColumnParser(),
          false,
          257,
          false
        )
          .setPriority(Request.Priority.HIGH)
          .setCacheable(true)
        IfengNewsApp.getBeanLoader().execute(request)
    }

    /**
     * Appends phtvType with "&" if the built URL already has a query and with "?" otherwise. A
     * base with no "?" becomes base?phtvType=T, and one holding "?a=1" becomes ...?a=1&phtvType=T.
     */
    private fun buildColumnUrl(): String {
        val sb = StringBuilder(UrlBuilder.build(url))
        if (sb.contains("?")) {
            sb.append("&")
        } else {
            sb.append("?")
        }
        sb.append("phtvType=" + phtvType)
        return sb.toString()
    }

    /**
     * Undoes the onCreate registration and detaches the retry and list listeners before dropping
     * the adapter.
     */
    override fun onDestroy() {
        CheckNowVIPStatusBroadcast.instance.unregisterReceiver2(activity, receiver)
        if (loadingView != null) {
            loadingView!!.setOnRetryListener(null)
        }
        if (recyclerView != null) {
            recyclerView!!.release()
        }
        if (recyclerView != null) {
            recyclerView!!.setListViewListener(null)
        }
        columnAdapter = null
        super.onDestroy()
    }

    /**
     * Does not call resetState. A response whose current date and index match the last bound key
     * therefore leaves the blocks and list untouched.
     */
    override fun onRetry(v: View?) {
        requestColumnData()
    }

    /**
     * Updates the activity title from the tapped row first. A live row makes the activity reload
     * its live detail and sets scrollPending, so the next column load re-adopts the server's
     * current index. Any other row stores its index in position and requests that replay.
     */
    override fun onColumnClick(
        index: Int,
        isLive: Boolean
    ) {
        if (columnAdapter == null) {
            return
        }
        updateActivityTitle(index)
        if (isLive) {
            if (ActivityStateUtil.isActivityDestroyed(activity)) {
                return
            }
            scrollPending = true
            val activity = getActivity() as PhoenixTvDetailActivity
            activity.loadDetail(true)
            activity.setAType("")
        } else {
            scrollPending = false
            position = index
            loadReview(position)
        }
    }

    /**
     * -1 means nothing has been chosen, so it returns. The title is taken from the field position;
     * both callers pass that same field, so the two agree. Each call requests the stream starting
     * at seek 0.
     */
    fun loadReview(position: Int) {
        if (position == -1) return
        updateActivityTitle(this.position)
        scrollPending = false
        val request = BeanRequest<String, Void, PhoenixTvLiveReviewBean?>(
          buildReviewUrl(position, 0), object : BeanLoadCallback<PhoenixTvLiveReviewBean?> {
            override fun postExecut(request: BeanRequest<*, *, PhoenixTvLiveReviewBean?>) {}

            // Maps the result code to the login, VIP and upgrade flags. Success uses the server
            // data, an upgrade code also opens the old-version dialog, and any unlisted code shows
            // an error toast. The video list is built and the highlight moved for every code.
            override fun loadComplete(request: BeanRequest<*, *, PhoenixTvLiveReviewBean?>?) {
                val bean = if (request == null) null else request.result
                if (bean == null) {
                    return
                }
                val code = bean.code
                // Non-success codes keep an empty DataBean, so the list builder still receives a
                // bean with no server data.
                var data: PhoenixTvLiveReviewBean.DataBean? = PhoenixTvLiveReviewBean.DataBean()
                var isVip = false
                var isLogin = false
                var isUpgrade = false
                if (ResultCodeUtil.isSuccess(code)) {
                    data = bean.data
                    isVip = false
                    isLogin = false
                    isUpgrade = false
                } else if (ResultCodeUtil.isToUpgrade(code)) {
                    isVip = false
                    isLogin = false
                    isUpgrade = true
                    showOldVersionDialog()
                } else if (ResultCodeUtil.isToLogin(code)) {
                    isVip = false
                    isLogin = true
                    isUpgrade = false
                } else if (ResultCodeUtil.isToOpenVip(code)) {
                    isVip = true
                    isLogin = false
                    isUpgrade = false
                } else {
                    isVip = false
                    isLogin = false
                    isUpgrade = false
                    showLoadError(request)
                }
                // The day is read from selectedIndex when the response arrives, so it follows
                // whichever day block is selected at that moment.
                playReviewVideos(
                  data,
                  dateList?.get(selectedIndex)?.getDay(),
                  phtvType,
                  position,
                  isLogin,
                  isVip,
                  isUpgrade,
                  currentPeriodTitle,
                  ResultCodeUtil.isInVipOrUnLogin(code)
                )
                setPlayIndex(position)
            }

            // Title of the period at position in the selected day's list. It is null when the list
            // is empty or position is out of range; with 3 periods, position 3 gives null.
            private val currentPeriodTitle: String?
                get() {
                    val periods = dateList?.get(selectedIndex)?.getPeriod()
                    return if (CollectionUtils.isNotEmpty(periods) && position < periods!!.size) periods[position].getTitle() else null
                }

            override fun loadFail(request: BeanRequest<*, *, PhoenixTvLiveReviewBean?>?) {
                showLoadError(request)
            }
        }, PhoenixTvLiveReviewBean::class.java,
          ResponseParsers.createPhoenixTvLiveReviewParser(),
          false,
          257,
          false
        )
          .setPriority(Request.Priority.HIGH)
          .setCacheable(true)
        IfengNewsApp.getBeanLoader().execute(request)
    }

    /**
     * Stores the playing index together with its day, so later bindPeriodList calls highlight it
     * only on that day. It then moves the row highlight.
     */
    private fun setPlayIndex(position: Int) {
        playIndex = position
        selectedDay = dateList?.get(selectedIndex)?.getDay()
        notifyPlayIndexChanged(position)
    }

    /**
     * Shows the server's message when there is one, and the fixed retry text otherwise.
     */
    private fun showLoadError(request: BeanRequest<*, *, PhoenixTvLiveReviewBean?>?) {
        val tip = "播放失败了，请重试"
        val httpMsg =
          if (request == null || request.result == null || TextUtils.isEmpty(request.result!!.msg)) tip else request.result!!.msg
        ToastUtil.show(activity, httpMsg)
    }

    /**
     * Hides the activity's rl_review view and shows the row's title as the review day. It stores
     * the row's time and title, which buildReviewUrl then passes into the ad parameters.
     * onColumnClick calls this before loadReview so the URL carries the tapped row's values.
     */
    private fun updateActivityTitle(position: Int) {
        val activity = getActivity() as PhoenixTvDetailActivity
        if (activity != null) {
            val relativeLayout = activity.findViewById<RelativeLayout>(R.id.rl_review)
            relativeLayout.visibility = View.GONE
            activity.setReviewDay(columnAdapter?.getColumn(position)?.title)
            periodTime = columnAdapter?.getColumn(position)?.time
            periodTitle = columnAdapter?.getColumn(position)?.title
        }
    }

    /**
     * 回看标题变化，更新 UI
     */
    private fun notifyPlayIndexChanged(newPosition: Int) {
        // Redraws both the newly and the previously highlighted rows, so only one row shows as
        // playing.
        if (columnAdapter != null) {
            val oldPosition = columnAdapter!!.selectedIndex
            columnAdapter!!.selectedIndex = newPosition
            columnAdapter!!.notifyItemChanged(newPosition)
            columnAdapter!!.notifyItemChanged(oldPosition)
        }
    }

    /**
     * 拼接回看视频的 URL
     *
     * @param position 位置
     * @return url
     */
    private fun buildReviewUrl(position: Int, seek: Int): String {
        // Adds phtvType, index, seek and, when selectedIndex is within dateList, that block's day.
        // With type T, position 2, seek 0 and selectedIndex 1, the query ends
        // phtvType=T&index=2&seek=0&day=<day of block 1>. The ad label is videoTitle and
        // periodTitle joined by "_", and a null periodTitle appears as "null".
        val sb = StringBuilder(UrlBuilder.build(AppConfig.phoenixTvReviewUrl))
        if (sb.contains("?")) {
            sb.append("&")
        } else {
            sb.append("?")
        }
        sb.append("phtvType=" + phtvType)
        sb.append("&index=" + position)
        sb.append("&seek=$seek")
        if (CollectionUtils.isNotEmpty(dateList)) {
            if (selectedIndex >= 0 && selectedIndex < dateList!!.size) {
                sb.append("&day=" + dateList?.get(selectedIndex)?.getDay())
            }
        }
        return ParamsManager.addAdParams(sb, "", "", videoTitle + "_" + periodTitle, periodTime, "")
          .toString()
    }

    /**
     * Builds the replay list, using the activity's share info and thumbnail when it is alive. When
     * the activity is gone, the builder gets nulls and the list is not delivered.
     */
    private fun playReviewVideos(
        reviewBean: PhoenixTvLiveReviewBean.DataBean?,
        day: String?,
        phtvType: String?,
        index: Int,
        isLogin: Boolean,
        isVip: Boolean,
        isUpgrade: Boolean,
        title: String?,
        isCheckingUserStatus: Boolean
    ) {
        val detailActivity = getDetailActivity()
        val videoInfos: LinkedList<VideoInfo> =
          VideoUtils.buildReviewVideoList(
            reviewBean,
            if (detailActivity == null) null else detailActivity.shareInfo2,
            if (detailActivity == null) null else detailActivity.thumbnail2,
            day,
            index,
            phtvType,
            isLogin,
            isVip,
            isUpgrade,
            title,
            isCheckingUserStatus
          )
        detailActivity?.setVideoList(videoInfos)
    }

    /**
     * While a download is already running, it only shows a toast. Otherwise it runs the upgrade
     * check, and the check's onRefresh starts the download.
     */
    private fun showUpgradeTip() {
        if (UpgradeConfig.isDownloading) {
            ToastUtil.show(context, "正在下载")
            return
        }
        if (ActivityStateUtil.isActivityDestroyed(activity)) return
        UpgradeManager("setting").checkUpgrade(
          activity,
          object :
            ViewLifecycle {
              override fun onShow() {}
              override fun onHide() {}
              override fun onRefresh() {
                  UpgradeDownloader.getInstance(context).startDownload()
              }
          })
    }

    /**
     * Turns off rotation while the dialog is up; DismissListener turns it back on. Confirming the
     * dialog goes to showUpgradeTip.
     */
    private fun showOldVersionDialog() {
        val activity = getDetailActivity()
        if (activity == null || ActivityStateUtil.isActivityDestroyed(activity)) return
        val dialog =
          DialogBuilder.create(activity)
            .setLayout(R.layout.dialog_phoenix_review_layout)
            .setMessage("您使用的是旧版客户端\n为了完整体验，请升级至最新版")
            .setOnClickListener(object :
              DialogInterface.OnClickListener {
                override fun onClick(
                    dialog: DialogInterface,
                    which: Int
                ) {
                    showUpgradeTip()
                }
            })
            .setOnDismissListener(DismissListener(activity))
            .build()
        activity.setRotationEnabled(false)
        PopupUtil.showDialogSafely(dialog)
    }

    /**
     * Declared without inner, so it holds the activity but no reference to the fragment.
     */
    private class DismissListener(private val activity: PhoenixTvDetailActivity?) :
      DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface) {
            if (activity != null) {
                activity.setRotationEnabled(true)
            }
        }
    }

    /**
     * Null when the host is destroyed or is not a PhoenixTvDetailActivity. This lets callers skip
     * work with a null check.
     */
    private fun getDetailActivity(): PhoenixTvDetailActivity? {
        return if (ActivityStateUtil.isActivityDestroyed(activity) || activity !is PhoenixTvDetailActivity) null else activity as PhoenixTvDetailActivity?
    }

    /**
     * Like onResume, onStart and setUserVisibleHint below, this only wraps the superclass call
     * with session tracing calls.
     */
    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(
          PhoenixTvColumnFragment::class.java.name,
          isVisible
        )
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(
          PhoenixTvColumnFragment::class.java.name,
          "com.tortemex.news2.fragment.PhoenixTvColumnFragment"
        )
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(
          PhoenixTvColumnFragment::class.java.name,
          "com.tortemex.news2.fragment.PhoenixTvColumnFragment"
        )
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(
          PhoenixTvColumnFragment::class.java.name,
          "com.tortemex.news2.fragment.PhoenixTvColumnFragment"
        )
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(
          PhoenixTvColumnFragment::class.java.name,
          "com.tortemex.news2.fragment.PhoenixTvColumnFragment"
        )
    }

    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them.
     */
    companion object {
        private const val ARG_URL = "ifeng.phoenix.url"
        private const val ARG_PHTV_TYPE = "ifeng.phoenix.phtv_type"
        private const val ARG_ID = "ifeng.phoenix.phtv.right_id"
        private const val ARG_TITLE = "ifeng.phoenix.phtv.title"

        /**
         * id is unwrapped with !!, so callers must pass a non-null id. The other values may be
         * null and are stored as given.
         */
        fun newInstance(
          url: String?,
          phtvType: String?,
          id: Int?,
          title: String?
        ): Fragment {
            val detailFragment = PhoenixTvColumnFragment()
            val args = Bundle()
            args.putString(ARG_URL, url)
            args.putString(ARG_PHTV_TYPE, phtvType)
            args.putInt(ARG_ID, id!!)
            args.putString(ARG_TITLE, title)
            detailFragment.setArguments(args)
            return detailFragment
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(
          isVisibleToUser,
          PhoenixTvColumnFragment::class.java.name
        )
        super.setUserVisibleHint(isVisibleToUser)
    }
}
