/*
 * Activity base that creates a SwipeBackHelper for itself in onCreate, calls init at once and
 * forwards onPostCreate to it, so the helper always exists before onPostCreate runs.
 */
package com.tortemex.news2.widget.back

import android.os.Bundle

import com.jaltavia.app.BaseFragmentActivity

import unnamed.SwipeBackHelper

open class SwipeBackActivity : BaseFragmentActivity() {

    private var swipeBackHelper: SwipeBackHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        swipeBackHelper = SwipeBackHelper(this)
        swipeBackHelper?.init()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        swipeBackHelper?.onPostCreate()
    }

}
