/*
 * Click handler that hides the agree-seat layout inside the delegate's fragment view.
 */
package com.tortemex.news2.theatre.fragment

import android.view.View
import android.widget.RelativeLayout
import com.tortemex.news2.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation

internal class HideAgreeSeatClickListener(private val delegate: RoomDelegate) : View.OnClickListener {
    override fun onClick(view: View) {
        NBSActionInstrumentation.onClickEventEnter(view, this)
        // requireView throws if the fragment has no view at click time, so this handler depends on
        // the view still existing when tapped.
        val agreeSeat = delegate.fragment.requireView().findViewById<RelativeLayout>(R.id.agree_seat)
        agreeSeat.visibility = View.GONE
        NBSActionInstrumentation.onClickEventExit()
    }
}
