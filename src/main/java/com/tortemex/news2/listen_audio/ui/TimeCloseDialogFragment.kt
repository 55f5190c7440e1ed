/*
 * Shows a bottom-anchored dialog for picking a close timer of none, 900, 1800 or 3600 seconds, and
 * reports the choice to a listener. The preselected value is read from the "select_time" argument
 * in onCreate and shown by highlighting one option view in onCreateView. A tap on an option passes
 * its seconds to TimeSettingCallback and then dismisses the dialog, while cancel only dismisses.
 * setTimeSettingCallback must be called before the user taps, or the choice is dropped.
 */
package com.tortemex.news2.listen_audio.ui

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.tortemex.news2.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import unnamed.DeviceInfoUtils

@NBSInstrumented
class TimeCloseDialogFragment : DialogFragment(), View.OnClickListener {
    private var noneOptionView: TextView? = null
    private var option15View: TextView? = null
    private var option30View: TextView? = null
    private var option60View: TextView? = null
    private var timeSettingCallback: TimeSettingCallback? = null
    /**
     * Stays 0 when no argument is given, so the none option is highlighted.
     */
    private var selectedTime = 0
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(context!!, R.style.shareDialogTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(arguments!=null){
            // getInt returns 0 when the key is missing, so the empty Bundle from newInstance also
            // leads to none.
            selectedTime = arguments!!.getInt("select_time")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(
                R.layout.dialog_time_close, container)
        noneOptionView = view.findViewById(R.id.txt_dialog_time_none)
        option15View = view.findViewById(R.id.txt_dialog_time_15)
        option30View = view.findViewById(R.id.txt_dialog_time_30)
        option60View = view.findViewById(R.id.txt_dialog_time_60)
        val cancel = view.findViewById<TextView>(R.id.doalog_time_cancel)
        noneOptionView?.setOnClickListener(this)
        option15View?.setOnClickListener(this)
        option30View?.setOnClickListener(this)
        option60View?.setOnClickListener(this)
        cancel?.setOnClickListener(this)
        // Runs only after the option views are found, because selectTime changes nothing while the
        // view fields are still null.
        selectTime(selectedTime)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Set in onResume, after the dialog window exists. Reassigning the attributes applies the
        // slide animation and the bottom gravity.
        dialog!!.window!!.attributes = dialog!!.window!!.attributes.apply {
            windowAnimations = R.style.CommentDialogAnimation
            gravity = Gravity.BOTTOM
        }
        // Makes the sheet as wide as the screen, with its height following the content.
        dialog!!.window!!.setLayout(DeviceInfoUtils.getScreenWidth(activity), LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    // time is in seconds; 0 means no timer
    fun selectTime(time: Int) {
        // Any time other than 0, 900, 1800 or 3600 leaves the current highlight unchanged.
        if (context == null) {
            return
        }
        if (time == 0) {
            noneOptionView?.isSelected = true
            option15View?.isSelected = false
            option30View?.isSelected = false
            option60View?.isSelected = false
        } else if (time == 900) {
            noneOptionView?.isSelected = false
            option15View?.isSelected = true
            option30View?.isSelected = false
            option60View?.isSelected = false
        } else if (time == 1800) {
            noneOptionView?.isSelected = false
            option15View?.isSelected = false
            option30View?.isSelected = true
            option60View?.isSelected = false
        } else if (time == 3600) {
            noneOptionView?.isSelected = false
            option15View?.isSelected = false
            option30View?.isSelected = false
            option60View?.isSelected = true
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Dismisses an already added instance before showing it again. Any exception from
            // showing is printed instead of rethrown.
            if (isAdded) {
                dismissAllowingStateLoss()
            }
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any configuration change, such as a rotation, closes the dialog instead of keeping it
        // open.
        this.dismissAllowingStateLoss()
    }


    override fun onClick(v: View) {
        // Starts at 0, so a tap on the none option reports 0. For example, tapping the 30 option
        // reports 1800 and then dismisses.
        var seconds = 0
        var dismiss = true
        when (v.id) {
            R.id.doalog_time_cancel -> {
                this.dismiss()
                // Clearing this flag keeps cancel from calling the listener.
                dismiss = false
            }
            R.id.txt_dialog_time_15 -> seconds = 900
            R.id.txt_dialog_time_30 -> seconds = 1800
            R.id.txt_dialog_time_60 -> seconds = 3600
            else -> {
            }
        }
        if (seconds >= 0 && dismiss) {
            timeSettingCallback?.onTimeSelected(seconds)
        }
        this.dismiss()
    }

    fun setTimeSettingCallback(timeSettingCallback: TimeSettingCallback) {
        this.timeSettingCallback = timeSettingCallback
    }

    interface TimeSettingCallback {
        /**
         * seconds is 0 when no timer is wanted.
         */
        fun onTimeSelected(seconds: Int)
    }

    private var viewCache: HashMap<Any, Any>? = null
    fun clearViewCache() {
        viewCache?.clear()
    }

    companion object {
        /**
         * Passes an empty Bundle, so the dialog opens with none selected.
         */
        fun newInstance(): TimeCloseDialogFragment {
            val args = Bundle()
            val fragment = TimeCloseDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
