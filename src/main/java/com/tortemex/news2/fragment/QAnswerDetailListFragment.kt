/*
 * Shows a question's answer list inside QAnswerDetailActivity, fed by a QAnswerDetailViewModel
 * that the fragment shares with that activity. onViewCreated gets the view model, sets up the
 * recycler view, then registers three LiveData observers before calling initData(null), so the
 * observers are in place before any result is posted. First-page and refresh results replace the
 * adapter's items, while load-more results append to them. Each result also sets the list footer
 * state from totalPages or from the view model's page checks. The lifecycle overrides wrap their
 * super calls with NBS session and trace calls.
 */
package com.tortemex.news2.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.tortemex.news2.R
import com.tortemex.news2.activity.QAnswerDetailActivity
import com.tortemex.news2.module_list.ModuleRecyclerAdapter
import com.tortemex.news2.viewmodel.QAnswerDetailViewModel
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.jaltavia.app.BaseFragment
import com.jaltavia.view.recyclerview.AutoTailLoadScrollListener

import kotlinx.android.synthetic.main.fragment_question_anwser_detail_list.*

import unnamed.ToastUtil
import unnamed.ViewUtils

/**
 * 名称：问答详情页（列表）
 */
@NBSInstrumented
class QAnswerDetailListFragment : BaseFragment() {

    /**
     * Assigned only in onViewCreated, so setLoadEnabled called before the view exists would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var detailViewModel: QAnswerDetailViewModel
    private var rootView: View? = null

    /**
     * Built from the fragment's lifecycle, not the view's. It gets setup() only when the first
     * page arrives.
     */
    val adapter = ModuleRecyclerAdapter(lifecycle)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.tortemex.news2.fragment.QAnswerDetailListFragment", container)
        rootView = inflater.inflate(R.layout.fragment_question_anwser_detail_list, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.tortemex.news2.fragment.QAnswerDetailListFragment")
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so the activity and this fragment read and change the same view
        // model state.
        detailViewModel = ViewModelProvider(requireActivity())[QAnswerDetailViewModel::class.java]
        initRecyclerView()

        observeViewModel()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initRecyclerView() {
        // Pull refresh is off, and with no item animator, replaceItems and appendItems show
        // without animation. The footer starts at 3, the same value the observers set when more
        // pages remain.
        recyclerView.setPullRefreshEnable(false)
        recyclerView.setItemViewCacheSize(58)
        recyclerView.itemAnimator = null
        recyclerView.setFooterState(3)
        recyclerView.adapter = adapter

        recyclerView.addOnScrollListener(object : AutoTailLoadScrollListener() {
            override fun onLoadMore(view: View) {
                // Stops a second loadMore while a request is still running, even though the scroll
                // listener keeps firing at the tail.
                if (detailViewModel.isLoading) {
                    return
                }
                // No load is started while recyclerView.state is 2.
                if (recyclerView.state != 2) {
                    // Footer goes to 0 for the request; the loadMoreData observer later sets it to
                    // 1, 2 or 3.
                    recyclerView.setFooterState(0)
                    detailViewModel.loadMore()
                }
            }
        })
    }

    private fun observeViewModel() {
        detailViewModel.firstPageData.observe(viewLifecycleOwner, Observer {
            // Drops results that arrive once ViewUtils.isFragmentGone reports the fragment gone,
            // so a detached view is not touched.
            if (ViewUtils.isFragmentGone(this)) {
                return@Observer
            }

            if (it != null) {
                adapter.setup(context, detailViewModel.staticId, false, null)
                val totalPage = detailViewModel.totalPages
                // Example: totalPages 1 gives footer 2, the same value as the last-page branch
                // below. totalPages 5 gives 3.
                recyclerView.setFooterState(if (totalPage <= 1) 2 else 3)
                // The double-bang chain throws if a non-null response has a null data or list.
                adapter.replaceItems(detailViewModel.toItemDataList(it.data!!.list!!.list))
            }
            // Runs even when the response is null, so the host activity's order selection always
            // follows isOrderByHot().
            val activity = activity
            if (activity is QAnswerDetailActivity) {
                activity.selectOrder(detailViewModel.isOrderByHot())
            }
        })

        detailViewModel.refreshData.observe(viewLifecycleOwner, Observer {
            if (ViewUtils.isFragmentGone(this)) {
                return@Observer
            }

            if (it != null) {
                val totalPage = detailViewModel.totalPages
                // Stops any fling and jumps to the top before replacing the items, so the
                // refreshed list is shown from its start.
                recyclerView.stopScroll()
                recyclerView.scrollToPosition(0)
                recyclerView.setFooterState(if (totalPage <= 1) 2 else 3)
                adapter.replaceItems(detailViewModel.toItemDataList(it.data!!.list!!.list))
            } else {
                // On a failed refresh only a toast shows. The current items and footer stay as
                // they were.
                ToastUtil.showToast(context, R.string.appwidget_loading_fail)
            }
            val activity = activity
            if (activity is QAnswerDetailActivity) {
                activity.selectOrder(detailViewModel.isOrderByHot())
            }
        })

        detailViewModel.loadMoreData.observe(viewLifecycleOwner, Observer {
            if (ViewUtils.isFragmentGone(this)) {
                return@Observer
            }

            // The checks run in order and each receives the possibly null response. Last page is
            // tested first and its items are appended with safe calls. The empty check runs only
            // when the page is not the last one, and in that case nothing is appended.
            if (detailViewModel.isLastPage(it)) {
                //最后一页
                adapter.appendItems(detailViewModel.toItemDataList(it?.data?.list?.list))
                recyclerView.setFooterState(2)
            } else if (detailViewModel.isEmptyList(it)) {
                //数据异常
                recyclerView.setFooterState(1)
            } else {
                //正常加载
                recyclerView.setFooterState(3)
                // Any response that passes both checks must have non-null data and list, or this
                // line throws.
                adapter.appendItems(detailViewModel.toItemDataList(it!!.data!!.list!!.list))
            }
        })

        // Runs after all three observers are registered, so the first result reaches
        // firstPageData's observer.
        detailViewModel.initData(null)
    }


    /**
     * Forwards to the view model and requires onViewCreated to have run first.
     */
    fun setLoadEnabled(isEnable: Boolean) {
        detailViewModel.setLoadEnabled(isEnable)
    }

    /**
     * Starts tracing before super.onCreate and ends the create session after it. The overrides
     * below bracket super in the same way.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.tortemex.news2.fragment.QAnswerDetailListFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.tortemex.news2.fragment.QAnswerDetailListFragment")
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.tortemex.news2.fragment.QAnswerDetailListFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.tortemex.news2.fragment.QAnswerDetailListFragment")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }
}
