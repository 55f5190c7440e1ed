/*
 * Shows one tab's withdrawal records in a vertical RecyclerView, with an empty-state view when
 * there are none. The title and list travel in the fragment arguments: newInstance writes them,
 * onViewCreated reads them back and builds the adapter, and setDataAndUpdate rewrites them along
 * with the fields. updateViews toggles the empty view and rebinds all rows. It runs when the view
 * is created, when the page becomes visible, and after new data arrives.
 */
package com.tortemex.news2.reward_task.withdraw

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortemex.news2.R
import com.tortemex.news2.reward_task.bean.WithdrawHistoryItem
import com.jaltavia.app.BaseFragment
import unnamed.LogUtil
import unnamed.ListUtils
import unnamed.OnWithdrawHistoryItemClickListener

/**
 * 提现历史记录列表（这个fragment里面是三个tab中的一个，tab分别为：全部、已入账、进行中）
 */
class WithdrawHistoryFragment : BaseFragment() {
    companion object {
        const val TAG = "WithdrawHistoryFragment"
        const val TITLE_KEY = "key_withdraw_history_title"
        const val DATA_KEY = "key_withdraw_history_data"

        /**
         * 创建fragment的方法
         *
         * @param: pageTitle: 这个fragment代表的tab的名字
         * @param: data: fragment里面要显示的数据
         */
        fun newInstance(pageTitle: String, data: ArrayList<WithdrawHistoryItem>) =
            WithdrawHistoryFragment().apply {
                // Keeping both in arguments lets onViewCreated read them again whenever the view
                // is recreated.
                arguments = Bundle().apply {
                    putString(TITLE_KEY, pageTitle)
                    putSerializable(DATA_KEY, data)
                }
            }
    }

    private var pageTitle: String = ""
    private var items: ArrayList<WithdrawHistoryItem> = arrayListOf()
    private var adapter: WithdrawHistoryAdapter? = null

    /**
     * Inflates without a parent, so the container's layout params are not applied to the root
     * view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.reward_withdraw_history_fragment, null, false)

    /**
     * Called for show and hide transactions; it refreshes only when the fragment is shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtil.debug(TAG, "$pageTitle, onHiddenChanged ${if (hidden) "不可见" else "可见"}, data=${items.size}")
        if (!hidden) {
            updateViews()
        }
    }

    /**
     * ViewPager reports page visibility through this hint, and it can arrive before the view
     * exists. In that case updateViews finds no view and no adapter, and only logs.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.debug(TAG, "$pageTitle, setUserVisibleHint ${if (isVisibleToUser) "可见" else "不可见"} data=${items.size}")
        if (isVisibleToUser) {
            updateViews()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pageTitle = arguments?.getString(TITLE_KEY) ?: ""
        // The cast throws if the data argument is missing, so instances are expected to come from
        // newInstance.
        items = arguments?.getSerializable(DATA_KEY) as ArrayList<WithdrawHistoryItem>

        // 设置recyclerView
        setupRecyclerView()
        updateViews()
    }

    private fun setupRecyclerView() {
        adapter = WithdrawHistoryAdapter(context = context, listener = object : OnWithdrawHistoryItemClickListener {
            override fun onItemClick(item: WithdrawHistoryItem, pos: Int) {
                // 跳转到详情
                WithdrawDetailActivity.launch(context, item)
            }
        })
        // The adapter shares the fragment's list reference.
        adapter?.setItems(items = items)
        val rv = view?.findViewById<RecyclerView>(R.id.withdraw_history_rv)
        rv?.also {
            it.adapter = this@WithdrawHistoryFragment.adapter
            it.layoutManager = LinearLayoutManager(it.context)
            // With no item animator, the full rebinds from notifyDataSetChanged happen without
            // change animations.
            it.itemAnimator = null
        }
    }

    private fun updateViews() {
        LogUtil.debug(TAG, "$pageTitle, updateViews data=${items.size}")
        // The empty view is shown when the current list has no records.
        view?.findViewById<ConstraintLayout>(R.id.withdraw_history_empty_wrapper)?.visibility =
            if (ListUtils.isEmpty(items)) View.VISIBLE else View.GONE
        // All positions are rebound, so the list may change size.
        adapter?.notifyDataSetChanged()
        view?.findViewById<RecyclerView>(R.id.withdraw_history_rv)?.postInvalidate()
    }

    /**
     * 设置数据（外面调用）
     */
    fun setDataAndUpdate(data: ArrayList<WithdrawHistoryItem>, pageTitle: String) {
        this.pageTitle = pageTitle
        LogUtil.debug(TAG, "$pageTitle, setDataThenUpdate data=${data.size}")
        // Replaces the list reference held by the fragment, adapter and arguments.
        this.items = data
        // Writing the arguments too means a later onViewCreated restores this data instead of the
        // list passed to newInstance.
        arguments?.putString(TITLE_KEY, pageTitle)
        arguments?.putSerializable(DATA_KEY, data)
        // Before the view exists the adapter is null, so only the fields and arguments change, and
        // onViewCreated picks them up later.
        adapter?.setItems(items = data)
        updateViews()
    }
}
