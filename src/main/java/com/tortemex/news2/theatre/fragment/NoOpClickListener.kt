/*
 * Click handler whose only work is to open and close the instrumentation click event, so tapping a
 * view that uses it has no other effect.
 */
package com.tortemex.news2.theatre.fragment

import android.view.View
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation

internal class NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        NBSActionInstrumentation.onClickEventEnter(view, this)
        NBSActionInstrumentation.onClickEventExit()
    }

    companion object {
        val instance = NoOpClickListener()
    }
}
