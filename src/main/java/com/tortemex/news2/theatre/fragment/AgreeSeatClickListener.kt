/*
 * Click handler that accepts a seat invitation for the stored user through the delegate and
 * ignores rapid repeat taps.
 */
package com.tortemex.news2.theatre.fragment

import android.view.View
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import unnamed.ClickGuard
import unnamed.LogUtils

internal class AgreeSeatClickListener(
    private val delegate: RoomDelegate,
    private val userId: String
) : View.OnClickListener {
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        // A fast repeat tap returns early but still closes the instrumentation event opened above,
        // so enter and exit stay paired.
        if (ClickGuard.isFastClick()) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        LogUtils.print("", "agree")
        RoomDelegate.callAcceptSeatInvitation(delegate, userId)
        NBSActionInstrumentation.onClickEventExit()
    }
}
