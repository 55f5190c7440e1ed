/*
 * Shows a bottom sheet for editing a room name and notification, pre-filled from the constructor
 * arguments with the cursor placed at the end of each. The close icon and the save button share
 * one click handler, and clicks that ClickGuard reports as rapid are ignored. Saving needs a
 * non-empty name: if the name is empty, an error message is shown through TheatreMessenger and the
 * sheet stays open. Otherwise the name and notification text go to the listener and the sheet is
 * dismissed.
 */
package com.tortemex.news2.theatre.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tortemex.news2.R
import unnamed.ClickGuard
import unnamed.TheatreMessenger

/**
 * A null context throws at construction because of the non-null assertion in the superclass call.
 */
class ModifyRoomInfoDialog(
    context: Context?,
    name: String?,
    notification: String?,
    private var listener: RoomInfoModifyListener?
) : BottomSheetDialog(context!!, R.style.common_dialog_style), View.OnClickListener {

    interface RoomInfoModifyListener {
        fun onRoomInfoConfirmed(name: String, notification: String)
    }

    init {
        setContentView(R.layout.dialog_theatre_modify_room_info)
        if (!TextUtils.isEmpty(name)) {
            findViewById<EditText>(R.id.et_theatre_modify_room_info_name)!!.setText(name)
            // The emptiness check above makes this non-null assertion hold.
            findViewById<EditText>(R.id.et_theatre_modify_room_info_name)!!.setSelection(name!!.length)
        } else {
            findViewById<EditText>(R.id.et_theatre_modify_room_info_name)!!.setText("")
        }
        if (!TextUtils.isEmpty(notification)) {
            findViewById<EditText>(R.id.et_theatre_modify_room_info_notification)!!.setText(notification)
            findViewById<EditText>(R.id.et_theatre_modify_room_info_notification)!!.setSelection(notification!!.length)
        } else {
            findViewById<EditText>(R.id.et_theatre_modify_room_info_notification)!!.setText("")
        }
        findViewById<ImageView>(R.id.iv_theatre_modify_room_info_dialog_close)?.setOnClickListener(this)
        findViewById<Button>(R.id.btn_theatre_modify_room_info_save)?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (ClickGuard.isRapidClick()) {
            return
        }
        when (v?.id) {
            R.id.btn_theatre_modify_room_info_save -> {
                val name = findViewById<EditText>(R.id.et_theatre_modify_room_info_name)!!.text.toString()
                if (TextUtils.isEmpty(name)) {
                    TheatreMessenger.instance.showToast(R.string.room_name_is_empty)
                    return
                }
                // With no listener the edit is discarded, but the sheet still closes.
                listener?.let {
                    // Only the name is validated, so the notification may be passed as an empty
                    // string.
                    it.onRoomInfoConfirmed(name, findViewById<EditText>(R.id.et_theatre_modify_room_info_notification)!!.text.toString())
                }
                dismiss()
            }
            R.id.iv_theatre_modify_room_info_dialog_close -> {
                dismiss()
            }
        }
    }
}
