/*
 * Shows a bottom-sheet dialog with the voice-room seats in a grid and buttons to mute remote
 * audio, close or open one's own mic, and leave a seat. bind must run before the first show, so
 * that onCreate builds the seat adapter over the bound list and refreshState can read myId. Each
 * show calls refresh, which works out whether the local user is seated and rewires the buttons.
 * Seat clicks go to RoomActionListener for the owner and to SeatActionListener otherwise. Mic
 * actions go through a SeatStrategy picked in bind.
 */
package com.tortemex.news2.theatre.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tortemex.news2.R
import com.tortemex.news2.theatre.adapter.VoiceRoomSeatAdapter
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoom
import com.tencent.liteav.trtcvoiceroom.ui.base.VoiceRoomSeatEntity
import unnamed.AudienceSeatStrategy
import unnamed.ClickGuard
import unnamed.DialogBuilder
import unnamed.DialogUtil
import unnamed.DensityUtil
import unnamed.OwnerSeatStrategy
import unnamed.TheatreMessenger
import unnamed.SeatStrategy

/**
 * The theme id is passed straight to BottomSheetDialog.
 */
class VoiceDialog(context: Context, trtcVoiceRoomDialogTheme: Int) : BottomSheetDialog(context, trtcVoiceRoomDialogTheme) {

    /**
     * Built in initViews, so it stays null until onCreate has run; refresh and the click handlers
     * skip notifying while it is null.
     */
    var seatAdapter: VoiceRoomSeatAdapter? = null
        private set

    /**
     * 自己是否是房主
     */
    var isOwner = false
        private set

    /**
     * Gets seat clicks only when isOwner is false; gets onDismissed whenever it is set.
     */
    var seatListener: SeatActionListener? = null
        private set

    /**
     * Gets seat clicks only when isOwner is true; gets onDismissed whenever it is set.
     */
    var roomListener: RoomActionListener? = null
        private set

    /**
     * 播主的麦序
     */
    private var ownerSeat: VoiceRoomSeatEntity? = null

    /**
     * 用户或者主播特有的一些操作
     */
    private var seatStrategy: SeatStrategy? = null
    /**
     * Read by refreshState on every show, so showing before bind throws
     * UninitializedPropertyAccessException; a null id from bind is stored as the text "null".
     */
    lateinit var myId: String
    /**
     * 当前是否静音
     */
    private var muted = false

    /**
     * 麦位信息
     */
    private var seatEntities = ArrayList<VoiceRoomSeatEntity>()
    /**
     * Pixel size for the button icons; setCompoundDrawables draws nothing unless bounds are set,
     * so every icon gets 0..iconSize bounds.
     */
    private val iconSize: Int

    init {
        iconSize = DensityUtil.dp2px(70F)
    }

    /**
     * Stores the room state and picks the mic strategy. Calling it again after onCreate updates
     * the listeners and strategy, but the adapter was given the earlier seat list.
     */
    fun bind(isOwner: Boolean, ownerSeat: VoiceRoomSeatEntity?, myId: String?, seatEntityList: ArrayList<VoiceRoomSeatEntity>, seatListener: SeatActionListener?, roomListener: RoomActionListener?) {
        seatEntities = seatEntityList as ArrayList<VoiceRoomSeatEntity>
        this.isOwner = isOwner
        this.ownerSeat = ownerSeat
        this.seatListener = seatListener
        this.roomListener = roomListener
        this.myId = myId.toString()
        // The owner strategy works only on the owner's seat, while the audience strategy gets the
        // user id and the full seat list to find its own seat.
        seatStrategy = if (this.isOwner) OwnerSeatStrategy(this.ownerSeat) else AudienceSeatStrategy(myId, seatEntities)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fyt_voice_dialog)
        // Dialog.show creates the dialog on first call, so the views and adapter exist only after
        // the first show.
        initViews()
    }

    override fun show() {
        // An exception from super.show is printed and swallowed, and refresh still runs
        // afterwards.
        try {
            super.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        refresh()
    }

    private fun initViews() {
        // Four seats per row.
        val mGridLayoutManager = GridLayoutManager(context, 4)

        findViewById<RecyclerView>(R.id.rv_seat)?.layoutManager = mGridLayoutManager

        seatAdapter = VoiceRoomSeatAdapter(context, seatEntities as List<VoiceRoomSeatEntity?>,
                object : VoiceRoomSeatAdapter.OnSeatClickListener {
                    // isOwner is read when the click happens, so a later bind changes which
                    // listener receives it.
                    override fun onSeatClick(position: Int) {
                        if (isOwner) {
                            if (roomListener != null) {
                                roomListener!!.onSeatClicked(position)
                            }
                        } else {
                            if (seatListener != null) {
                                seatListener!!.onSeatClicked(position)
                            }
                        }
                    }
                })

        findViewById<RecyclerView>(R.id.rv_seat)?.adapter = seatAdapter

        // The fast-click guard drops rapid repeat taps so dismiss is not fired twice.
        findViewById<ImageView>(R.id.close_voice_dialog)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (ClickGuard.isFastClick()) {
                    return
                }
                dismiss()
            }
        })
    }

    override fun dismiss() {
        // The sheet is dismissed first, then each listener that is set, and both can be notified.
        super.dismiss()
        if (roomListener != null) {
            roomListener!!.onDismissed()
        }
        if (seatListener != null) {
            seatListener!!.onDismissed()
        }
    }

    /**
     * Callers use this after the seat list changes, so the buttons and the grid match the new
     * state.
     */
    fun refresh() {
        refreshState()
        if (seatAdapter != null) {
            seatAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * The owner always counts as seated, even without a matching seat entry. For anyone else, a
     * missing seat or one with isUsed false counts as not seated, which hides the leave and mic
     * buttons.
     */
    private fun refreshState() {
        var isSeated = false
        val seatEntity: VoiceRoomSeatEntity? = TheatreMessenger.findSeatByUserId(myId, seatEntities as List<VoiceRoomSeatEntity?>)
        if (isOwner) {
            isSeated = true
        } else {
            isSeated = seatEntity?.isUsed ?: false
        }
        updateSeatButton(isSeated)
        updateQuiteButton(isSeated)
        this.initVoiceButton()
    }

    /**
     * Sets a new click listener on every refresh, replacing the old one, then draws the label and
     * icon from muted.
     */
    private fun initVoiceButton() {
        findViewById<TextView>(R.id.btn_voice)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (ClickGuard.isFastClick()) {
                    return
                }
                if (muted) {
                    muted = false
                    findViewById<TextView>(R.id.btn_voice)!!.text = "静音"
                } else {
                    muted = true
                    findViewById<TextView>(R.id.btn_voice)!!.text = "已静音"
                }
                val openDrawable: Drawable

                if (muted) {
                    openDrawable = context.resources.getDrawable(R.drawable.fyt_voice_btn_select)
                } else {
                    openDrawable = context.resources.getDrawable(R.drawable.fyt_voice_btn)
                }
                openDrawable.setBounds(0, 0, iconSize, iconSize)
                findViewById<TextView>(R.id.btn_voice)!!.setCompoundDrawables(null, openDrawable, null, null)

                // Passes the new muted value to the shared TRTCVoiceRoom instance, so remote audio
                // playback follows the button.
                TRTCVoiceRoom.sharedInstance(context).muteAllRemoteAudio(muted)
                if (seatAdapter != null) {
                    seatAdapter!!.notifyDataSetChanged()
                }
            }
        })
        val openDrawable: Drawable
        if (muted) {
            openDrawable = context.resources.getDrawable(R.drawable.fyt_voice_btn_select)
        } else {
            openDrawable = context.resources.getDrawable(R.drawable.fyt_voice_btn)
        }
        openDrawable.setBounds(0, 0, iconSize, iconSize)
        findViewById<TextView>(R.id.btn_voice)!!.setCompoundDrawables(null, openDrawable, null, null)
        if (muted) {
            findViewById<TextView>(R.id.btn_voice)!!.text = "已静音"
        } else {
            findViewById<TextView>(R.id.btn_voice)!!.text = "静音"
        }
    }

    /**
     * The mic button is shown only when seated; otherwise it is hidden and its listener removed,
     * so no stale handler stays attached.
     */
    private fun updateQuiteButton(isSeated: Boolean) {
        if (isSeated) {
            findViewById<TextView>(R.id.btn_quite)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.btn_quite)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (ClickGuard.isFastClick()) {
                        return
                    }
                    // closed holds the state before the toggle, so the icon below uses it
                    // inverted. For example, closed false means the mic is now being closed, so
                    // the label becomes 已闭麦 and the selected icon is used.
                    var closed = seatStrategy?.isMicClosed() ?: false
                    if (closed) {
                        findViewById<TextView>(R.id.btn_quite)!!.text = "闭麦"
                        seatStrategy?.openMic()
                    } else {
                        findViewById<TextView>(R.id.btn_quite)!!.text = "已闭麦"
                        seatStrategy?.closeMic()
                    }
                    val openDrawable: Drawable
                    if (!closed) {
                        openDrawable = context.resources.getDrawable(R.drawable.fyt_quite_btn_select)
                    } else {
                        openDrawable = context.resources.getDrawable(R.drawable.fyt_quite_btn)
                    }
                    openDrawable.setBounds(0, 0, iconSize, iconSize)
                    findViewById<TextView>(R.id.btn_quite)!!.setCompoundDrawables(null, openDrawable, null, null)

                    if (seatAdapter != null) {
                        seatAdapter!!.notifyDataSetChanged()
                    }
                }
            })
            // Draws the current state from the strategy without changing it, so each refresh shows
            // the real mic state.
            val closed = seatStrategy?.isMicClosed() ?: false
            if (closed) {
                findViewById<TextView>(R.id.btn_quite)!!.text = "已闭麦"
            } else {
                findViewById<TextView>(R.id.btn_quite)!!.text = "闭麦"
            }

            val openDrawable: Drawable
            if (closed) {
                openDrawable = context.resources.getDrawable(R.drawable.fyt_quite_btn_select)
            } else {
                openDrawable = context.resources.getDrawable(R.drawable.fyt_quite_btn)
            }
            openDrawable.setBounds(0, 0, iconSize, iconSize)
            findViewById<TextView>(R.id.btn_quite)!!.setCompoundDrawables(null, openDrawable, null, null)
        } else {
            findViewById<TextView>(R.id.btn_quite)?.visibility = View.GONE
            findViewById<TextView>(R.id.btn_quite)?.setOnClickListener(null)
        }
    }

    /**
     * The leave-seat button shows for the owner too, but with no listener, because the owner
     * cannot leave from here.
     */
    private fun updateSeatButton(isSeated: Boolean) {
        if (isSeated) {
            findViewById<TextView>(R.id.btn_seat)?.visibility = View.VISIBLE
            if (isOwner) {
                findViewById<TextView>(R.id.btn_seat)?.setOnClickListener(null)
            } else {
                findViewById<TextView>(R.id.btn_seat)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (ClickGuard.isFastClick()) {
                            return
                        }
                        // Leaving needs a confirmation, and onLeaveConfirmed fires only from the
                        // confirm button of that dialog.
                        val dialog = DialogBuilder.create(context)
                                .setLayout(R.layout.fyt_confirm_leave_dialog_layout)
                                .setOnConfirmListener(object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface, which: Int) {
                                        if (seatListener != null) {
                                            seatListener!!.onLeaveConfirmed()
                                        }
                                    }
                                })
                                .build()
                        DialogUtil.safeShow(dialog)
                    }
                })
            }
        } else {
            findViewById<TextView>(R.id.btn_seat)?.visibility = View.GONE
            findViewById<TextView>(R.id.btn_seat)?.setOnClickListener(null)
        }
    }

    /**
     * Used by audience members to react to seat taps, a confirmed leave, and the dialog closing.
     */
    interface SeatActionListener {

        fun onSeatClicked(index: Int)

        fun onLeaveConfirmed()

        fun onDismissed()
    }

    /**
     * Used by the owner, who has no leave action, so only seat taps and dismissal are reported.
     */
    interface RoomActionListener {
        fun onSeatClicked(index: Int)

        fun onDismissed()
    }
}
