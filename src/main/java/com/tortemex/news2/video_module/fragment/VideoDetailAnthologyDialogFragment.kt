/*
 * Shows a list dialog anchored below a given top offset, where the user picks an entry from an
 * anthology's `gylist`. `newInstance` packs the channel, anthology, selected position and offset
 * height into the fragment arguments, and `onCreate` reads them back under the same keys.
 * `onCreateView` builds the adapter only when the list has entries. `onResume` places the window
 * at that offset and sizes it to the rest of the screen. The select listener must be set before
 * the view is created, since it is handed to the adapter there; `setSelectedPosition` later moves
 * the highlight on the live list.
 */
package com.tortemex.news2.video_module.fragment

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortemex.news2.R
import com.tortemex.news2.adapter.VideoAnthologyListAdapter
import com.tortemex.news2.bean.Channel
import com.tortemex.news2.bean.video.VideoAnthology

import unnamed.AnthologyListener
import unnamed.DeviceInfoUtils
import unnamed.EmptyUtils

class VideoDetailAnthologyDialogFragment : DialogFragment(), View.OnClickListener {
    private var channel: Channel? = null
    private var anthology: VideoAnthology? = null
    private var position: Int = 0
    private var recyclerView: RecyclerView? = null
    private var adapter: VideoAnthologyListAdapter? = null
    private var selectListener: AnthologyListener? = null
    private var height: Int = 0

    /**
     * Builds a separate new fragment, ignoring the receiver's own state; these argument keys must
     * match the ones read in onCreate.
     */
    fun newInstance(channel: Channel?, anthology: VideoAnthology?, position: Int, height: Int): VideoDetailAnthologyDialogFragment {
        val fragment = VideoDetailAnthologyDialogFragment()
        val bundle = Bundle()
        bundle.putParcelable("extra.com.ifeng.news2.channel", channel)
        bundle.putSerializable("video_anthology_list", anthology)
        bundle.putInt("video_anthology_list_position", position)
        bundle.putInt("video_anthology_list_height", height)
        fragment.arguments = bundle
        return fragment
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(context!!, R.style.shareDialogTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // Read through the untyped get and cast, so a missing key leaves channel null.
            this.channel = bundle.get("extra.com.ifeng.news2.channel") as Channel?
            this.position = bundle.getInt("video_anthology_list_position")
            this.height = bundle.getInt("video_anthology_list_height")
            // The anthology is assigned only when the key holds a value; otherwise it stays null
            // and onCreateView builds no list.
            bundle.getSerializable("video_anthology_list")?.run {
                this@VideoDetailAnthologyDialogFragment.anthology = this as VideoAnthology
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_video_detail_anthology, container)
        view.findViewById<ImageView>(R.id.img_anthology_close).setOnClickListener(this)
        recyclerView = view.findViewById(R.id.rv_video_anthology)

        // With an empty or missing `gylist` no adapter is attached, so the dialog opens with an
        // empty list and setSelectedPosition has no adapter to update.
        if (EmptyUtils.isNotEmpty(anthology?.gylist)) {
            adapter = VideoAnthologyListAdapter(view.context, channel, true)
            // The listener is copied once here, so calling setSelectListener after the view exists
            // does not reach the adapter.
            adapter?.listener = this.selectListener
            adapter?.items = anthology?.gylist!!
            adapter?.setSelectedPosition(position)
            // No item animator, so the notifyItemChanged calls in setSelectedPosition rebind rows
            // without the default change animation.
            recyclerView?.itemAnimator = null
            recyclerView?.layoutManager = LinearLayoutManager(view.context)
            recyclerView?.adapter = adapter
            recyclerView?.scrollToPosition(position)
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        // The window attributes are read, changed and written back as a whole; every step is
        // skipped if there is no dialog or window.
        val layoutParams = dialog?.window?.attributes
        layoutParams?.windowAnimations = R.style.CommentDialogAnimation
        layoutParams?.gravity = Gravity.TOP
        layoutParams?.width = DeviceInfoUtils.getScreenWidth(context)
        // For example, with a 2000px screen and height 600, the window is 1400px tall and starts
        // at y=600, filling the area below the offset.
        layoutParams?.height = DeviceInfoUtils.getScreenHeight(context) - height
        layoutParams?.y = height
        dialog?.window?.attributes = layoutParams
    }

    /**
     * If the fragment is already added, it is dismissed first so it can be shown again; any
     * exception from showing is printed and not rethrown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            if (isAdded) {
                dismissAllowingStateLoss()
            }
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        this.selectListener = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The window size is computed from the screen size in onResume, so on any configuration
        // change the dialog is closed instead of being resized.
        dismissAllowingStateLoss()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_anthology_close -> this.dismiss()
        }
    }

    fun setSelectListener(selectListener: AnthologyListener?) {
        this.selectListener = selectListener
    }

    fun setSelectedPosition(position: Int) {
        // Both -1 and the current position are ignored. For example, moving from 2 to 5 rebinds
        // rows 5 and 2, then stores 5 and scrolls to it; the old row is notified before the field
        // is overwritten because its index is still needed.
        if (position != -1 && position != this.position) {
            this.adapter?.setSelectedPosition(position)
            this.adapter?.notifyItemChanged(position)
            this.adapter?.notifyItemChanged(this.position)

            this.position = position
            this.recyclerView?.scrollToPosition(position)
        }
    }

    companion object {
        private const val TAG = "VideoDetailAnthologyDialogFragment"
    }
}
