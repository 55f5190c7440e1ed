/*
 * Handles the outcome of the microphone permission prompt. Granting it dismisses the invitation
 * for the stored user through the delegate, while a denial or refusal shows the open-audio tip
 * toast.
 */
package com.tortemex.news2.theatre.fragment

import com.tortemex.news2.R
import unnamed.MicPermissionHelper
import unnamed.TheatreMessenger

class AudioPermissionCallback(
    private val delegate: RoomDelegate,
    private val userId: String
) : MicPermissionHelper.Listener {
    override fun onGranted() {
        RoomDelegate.callDismissInvitation(delegate, userId)
    }

    override fun onDenied() {
        TheatreMessenger.instance.showToast(R.string.trtcvoiceroom_tips_open_audio)
    }

    override fun onDismiss() = Unit
    override fun onRefused() = onDenied()
}
