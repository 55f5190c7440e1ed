/*
 * Base for list fragments that load their data lazily. onCreateView asks the subclass for its view
 * through createContentView, then passes that same view to initView. Each onResume calls
 * refreshData, but only while the fragment is not hidden and nothing has loaded yet. loadComplete
 * marks the fragment loaded once a task comes back with a non-null result, and onDestroyView
 * clears the flag so a recreated view loads again.
 */
package com.tortemex.news2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.tortemex.news2.IfengListLoadableFragment
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.jaltavia.form.PageEntity

import unnamed.BeanLoadTask

/**
 * 懒加载基类：onResume 时若尚未加载且未隐藏，则调用 [refreshData]。
 * 子类通过 [createContentView] 创建视图，在 [initView] 中初始化。
 */
@NBSInstrumented
abstract class IfengLazyBaseFragment<T : PageEntity>
    : IfengListLoadableFragment<T>() {

    /**
     * 是否已经加载数据
     */
    private var loaded: Boolean = false

    /**
     * fragment持有的视图
     */
    private var contentView: View? = null

    private var viewCache: HashMap<Int, View>? = null

    /**
     * 设置是否加载完毕
     *
     * @param loaded 是否已经加载完毕
     */
    fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
    }

    /**
     * 获取加载状态
     *
     * @return 加载状态。true为已经加载完毕，false为尚未加载完毕。
     */
    fun isLoaded(): Boolean {
        return loaded
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = createContentView(inflater, container, savedInstanceState)
        // initView receives exactly the view that is returned, which may be null if the subclass
        // returns none.
        initView(contentView)

        return contentView
    }

    override fun onResume() {
        super.onResume()
        loadIfVisible()
    }

    /**
     * 尚未加载且fragment未隐藏时加载数据
     */
    private fun loadIfVisible() {
        if (!loaded) {
            if (!isHidden) {
                refreshData()
            }
        }
    }

    override fun loadComplete(loadTask: BeanLoadTask<*, *, T>?) {
        // A null task or a null result leaves loaded false, so the next onResume calls refreshData
        // again.
        if (loadTask != null && loadTask.getResult() != null) {
            loaded = true
        }
        super.loadComplete(loadTask)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting here means that after the view is recreated, the next onResume fetches data
        // once more.
        loaded = false
        clearViewCache()
    }

    abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?

    abstract fun initView(contentView: View?)

    abstract fun refreshData()

    open fun clearViewCache() {
        if (viewCache != null) viewCache!!.clear()
    }
}
