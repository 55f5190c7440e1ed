/*
 * Shows a bottom-anchored dialog for writing a live-room comment, switching between the soft
 * keyboard and a child emoji panel, and passes the trimmed text to a CommentSendListener. onCreate
 * reads the mode flags, room id and topic from the arguments. setupViews then picks the first
 * input mode, prefills either the topic or a stored draft, and wires the click, delete-key and
 * text watchers. Emoji tags become image spans through buildEmojiSpannable, both when prefilling
 * and when an emoji is picked, and onDelete removes a whole "[name]" tag at once. Each dismissal
 * stores the text and room id in app settings, so restoreDraft brings a draft back only for the
 * same room.
 */
package com.tortemex.news2.theatre.fragment

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.R
import com.tortemex.news2.comment.CommentEmojiFragment
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine

import unnamed.DeviceInfoUtils
import unnamed.ActivityStateUtil
import unnamed.ClickGuard
import unnamed.CollectionUtils
import unnamed.EmojiInputListener
import unnamed.EmojiSpanParser
import unnamed.KeyboardUtil
import unnamed.LogUtils
import unnamed.AppSettings

/**
 * 直播间写评论
 */
class TheatreWriteCommentFragment : DialogFragment(), View.OnClickListener, EmojiInputListener {
    /**
     * When true the dialog opens on the emoji panel instead of the keyboard; it is read once in
     * onCreate from "to_emoji".
     */
    private var toEmoji: Boolean = false
    /**
     * When set and topic is non-empty, the input is prefilled with the topic and a trailing space
     * instead of the stored draft.
     */
    private var autoTopic: Boolean = false
    /**
     * Created lazily by showEmojiPanel and then reused, so its arguments and listener are set only
     * once; switching to the keyboard removes it from the container but keeps the instance.
     */
    private var emojiFragment: CommentEmojiFragment? = null
    private var listener: CommentSendListener? = null
    /**
     * Key for the single stored draft; a null or empty id makes restoreDraft return an empty
     * string without touching settings.
     */
    private var roomId: String? = null
    private var topic: String? = null

    /**
     * onSend receives only trimmed, non-empty text; onCancel fires only from the close icon, not
     * from other ways the dialog is dismissed.
     */
    interface CommentSendListener {

        /**
         * 评论发送回调
         * @param content 要发送的评论
         */
        fun onSend(content: String)

        fun onCancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        // Applied in onCreate, before the dialog is built, so the dialog gets no title bar and
        // uses the WriteCommentFragment theme.
        setStyle(STYLE_NO_TITLE, R.style.WriteCommentFragment)
        val bundle = arguments
        if (bundle != null) {
            toEmoji = bundle.getBoolean("to_emoji")
            autoTopic = bundle.getBoolean("auto_topic")
            roomId = bundle.getString("room_id")
            topic = bundle.getString("topic")
        }
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.tortemex.news2.theatre.fragment.TheatreWriteCommentFragment", container)
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_theatre_comment_write, container, true)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.tortemex.news2.theatre.fragment.TheatreWriteCommentFragment")
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
    }

    private fun setupViews(view: View) {
        // Both the close icon and the send button are routed through onClick, which drops fast
        // repeated clicks.
        requireView().findViewById<ImageView>(R.id.welcome_icon)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.sendButton)?.setOnClickListener(this)
        if (toEmoji) {
            showEmojiPanel()
        } else {
            showKeyboard()
        }
        (requireView().findViewById<CheckBox>(R.id.emoji_icon))?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                showKeyboard()
            } else {
                showEmojiPanel()
            }
        }
        context?.let {
            // The topic prefill wins over the draft. For example, topic "abc" with autoTopic set
            // gives "abc " and skips restoreDraft, so stored settings are not reset in that case.
            val inputText = if (autoTopic && CollectionUtils.isNotEmpty(topic)) {
                buildEmojiSpannable("$topic ")
            } else {
                buildEmojiSpannable(restoreDraft())
            }
            // The watcher is added further down, so this prefill would not restyle the send button
            // by itself; that is why the active look is set here by hand.
            if (!TextUtils.isEmpty(inputText)) {
                requireView().findViewById<EditText>(R.id.inputBox).setText(inputText)
                requireView().findViewById<TextView>(R.id.sendButton).setTextColor(it.resources.getColor(R.color.white))
                requireView().findViewById<TextView>(R.id.sendButton).setBackgroundResource(R.drawable.theatre_comment_dialog_button_background)
            }
        }
        requireView().findViewById<EditText>(R.id.inputBox).requestFocus()
        requireView().findViewById<EditText>(R.id.inputBox).isFocusable = true
        requireView().findViewById<EditText>(R.id.inputBox).isFocusableInTouchMode = true
        requireView().findViewById<EditText>(R.id.inputBox).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                if (ClickGuard.isFastClick()) {
                    NBSActionInstrumentation.onClickEventExit()
                    return
                }
                showKeyboard()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        requireView().findViewById<EditText>(R.id.inputBox).setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                // DEL is consumed on ACTION_DOWN and routed to onDelete, so an emoji tag is
                // removed in one press; other keys and DEL key-up return false and keep their
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        onDelete()
                        return true
                    }
                }
                return false
            }
        })
        requireView().findViewById<EditText>(R.id.inputBox).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Restyles the send button on every edit: white text and active background when any
            // text exists, grey when empty. It checks the untrimmed text, so whitespace alone
            // looks active even though onClick ignores it.
            override fun afterTextChanged(s: Editable) {
                val editText = requireView().findViewById<EditText>(R.id.inputBox)
                if (!TextUtils.isEmpty(editText.text)) {
                    context?.let {
                        requireView().findViewById<TextView>(R.id.sendButton).setTextColor(it.resources.getColor(R.color.white))
                    }
                    requireView().findViewById<TextView>(R.id.sendButton).setBackgroundResource(R.drawable.theatre_comment_dialog_button_background)
                } else {
                    context?.let {
                        requireView().findViewById<TextView>(R.id.sendButton).setTextColor(it.resources.getColor(R.color.color_626266))
                    }
                    requireView().findViewById<TextView>(R.id.sendButton).setBackgroundResource(R.drawable.theatre_comment_button_unable_background)
                }
            }
        })
    }

    /**
     * 显示键盘
     */
    private fun showKeyboard() {
        requireView().findViewById<CheckBox>(R.id.emoji_icon)?.let {
            it.isChecked = true
        }
        removeEmojiFragment()
        // The keyboard request waits 200 ms on the container's queue; the context check skips it
        // if the fragment has lost its context by then.
        requireView().findViewById<FrameLayout>(R.id.comment_fragment_container).postDelayed({
            context?.let {
                KeyboardUtil.setSoftInputVisible(it, requireView().findViewById(R.id.inputBox), true)
            }
        }, 200)
        requireView().findViewById<EditText>(R.id.inputBox).post {
            requireView().findViewById<EditText>(R.id.inputBox).requestFocus()
        }
    }

    /**
     * 删除emoji表情fragment内容
     */
    private fun removeEmojiFragment() {
        // The transaction is committed only when the panel is actually added.
        // commitAllowingStateLoss lets this run even after the state has been saved.
        val transaction = childFragmentManager.beginTransaction()
        var needExecute = false
        emojiFragment?.also { fragment ->
            if (fragment.isAdded) {
                transaction.remove(fragment)
                needExecute = true
            }
        }
        if (needExecute) {
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * 显示emoji表情
     */
    private fun showEmojiPanel() {
        // Makes repeated calls no-ops while the panel is already showing, before any layout or
        // window change.
        if (emojiFragment?.isAdded == true) {
            return
        }
        requireView().findViewById<CheckBox>(R.id.emoji_icon)?.let {
            it.isChecked = false
        }
        // The container wraps its content so the panel sets its own height, and the soft input
        // mode is switched to keep the keyboard hidden while the panel is up.
        val layoutParam = requireView().findViewById<FrameLayout>(R.id.comment_fragment_container).layoutParams as ConstraintLayout.LayoutParams
        layoutParam.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        val window: Window = dialog!!.window!!
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE + WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        requireView().findViewById<FrameLayout>(R.id.comment_fragment_container).layoutParams = layoutParam
        KeyboardUtil.setSoftInputVisible(context, requireView().findViewById(R.id.inputBox), false)
        if (emojiFragment == null) {
            emojiFragment = CommentEmojiFragment()
            val bundle = Bundle()
            // Passes a color resource id, not a resolved color value; it is set only when the
            // panel is first created.
            bundle.putInt("bottom_bar_color", R.color.color_2A2A34)
            emojiFragment!!.arguments = bundle
            emojiFragment!!.setListener(this)
        }
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.comment_fragment_container, emojiFragment!!)
        transaction.commit()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.tortemex.news2.theatre.fragment.TheatreWriteCommentFragment")
        super.onResume()
        // From API 23 on, the host activity's status bar is made non-translucent and recolored
        // each time the dialog resumes; nothing here restores it.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            activity?.window?.statusBarColor = resources.getColor(R.color.day_20FFFFFF_night_222226)
        }
        // Re-applied on every resume: the window is anchored to the bottom, takes the full screen
        // width and content height, and uses the comment dialog animation.
        val window = dialog!!.window!!
        val lp = window.attributes
        lp.windowAnimations = R.style.CommentDialogAnimation
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp
        window.setLayout(DeviceInfoUtils.getScreenWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT)
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.tortemex.news2.theatre.fragment.TheatreWriteCommentFragment")
    }

    /**
     * Any exception from showing is printed and swallowed, so a failed show leaves no dialog and
     * calls no listener.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A BadTokenException raised while the dialog window is shown in onStart is printed instead of
     * crashing.
     */
    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.tortemex.news2.theatre.fragment.TheatreWriteCommentFragment")
        try {
            super.onStart()
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.tortemex.news2.theatre.fragment.TheatreWriteCommentFragment")
    }

    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        if (ClickGuard.isFastClick()) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        when (v?.id) {
            R.id.welcome_icon -> {
                // The host is notified before the keyboard is hidden and the dialog dismissed.
                listener?.onCancel()
                hideKeyboardAndDismiss()
            }

            R.id.sendButton -> {
                // Whitespace-only input is ignored and the dialog stays open. After sending, the
                // box is cleared before dismissal, so the draft saved in onDismiss is empty and a
                // sent comment is not restored.
                val inputText = requireView().findViewById<EditText>(R.id.inputBox).text.toString().trim()
                if (!TextUtils.isEmpty(inputText)) {
                    listener?.onSend(inputText)
                    requireView().findViewById<EditText>(R.id.inputBox).setText("")
                    hideKeyboardAndDismiss()
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onEmojiInput(s: String?) {
        s ?: return
        // Inserts at the cursor; a cursor of -1, or at or past the end, appends instead. With "ab"
        // and the cursor at 1, the emoji lands between the letters.
        val start = requireView().findViewById<EditText>(R.id.inputBox).selectionStart
        val editable = requireView().findViewById<EditText>(R.id.inputBox).editableText
        val spannable = buildEmojiSpannable(s)
        if (start < 0 || start >= editable.length) {
            editable.append(spannable)
        } else {
            editable.insert(start, spannable)
        }
        // Only logs where the inserted text first and last appears in the whole content.
        val cont = editable.toString()
        if (cont.contains(spannable)) {
            val first = cont.indexOf(spannable.toString())
            val end = cont.lastIndexOf(spannable.toString())
            cont.replace(spannable.toString(), "")
            LogUtils.log("Theatre_LOG_TAG", "$cont\tfirst:$first\tend :$end")
        }
    }

    override fun onDelete() {
        val cont: String = requireView().findViewById<EditText>(R.id.inputBox).text.toString()
        if (TextUtils.isEmpty(cont)) {
            return
        }
        val start = requireView().findViewById<EditText>(R.id.inputBox).selectionStart
        val end = requireView().findViewById<EditText>(R.id.inputBox).selectionEnd
        // Nothing is deleted when the selection end is at 0 or beyond the text.
        if (end <= 0 || end > cont.length) {
            return
        }
        // A selection longer than one character is deleted as a block; a one-character selection
        // is handled as a plain cursor at its end.
        if (end - start > 1) {
            requireView().findViewById<EditText>(R.id.inputBox).text.delete(start, end)
        } else {
            // With "hi[smile]" and the cursor at 9, the nearest "[" is at 2, so 2..9 is deleted
            // and "hi" is left. With "hi" and the cursor at 2, pos becomes 1 and only "i" is
            // deleted.
            val subCont = cont.substring(0, end)
            // an emoji written as "[name]" is deleted as a whole, otherwise one character
            var pos = if (subCont.endsWith("]") && subCont.lastIndexOf("[") >= 0) subCont.lastIndexOf("[") else end
            if (pos == end) {
                pos--
                if (pos < 0) {
                    return
                }
            }
            requireView().findViewById<EditText>(R.id.inputBox).text.delete(pos, end)
            // The cursor moves to where the deleted range started.
            requireView().findViewById<EditText>(R.id.inputBox).setSelection(pos)
        }
    }

    override fun onSourceInput(originSource: String?) {
    }

    /**
     * Turns null into empty text. While the fragment is valid, emoji tags become image spans sized
     * by comment_emoji_size_for_15dp; otherwise the plain builder is returned.
     */
    private fun buildEmojiSpannable(source: String?): Spannable {
        val content = source ?: ""
        val ssb = SpannableStringBuilder(content)
        var result: Spannable = ssb
        if (!ActivityStateUtil.isFragmentInvalid(this)) {
            result = EmojiSpanParser.replaceEmojiTags(ssb, requireActivity().resources.getDimensionPixelSize(
                    R.dimen.comment_emoji_size_for_15dp))
        }
        return result
    }

    /**
     * 设置发送内容回调
     */
    fun setCommentSendListener(listener: CommentSendListener?) {
        // Kept only in a field, so a fragment the system recreates has no listener until this is
        // called again.
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The draft is saved on every dismissal, including after a send, when the text is already
     * empty.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        saveDraft()
    }

    /**
     * 保存草稿
     */
    private fun saveDraft() {
        // Only one draft slot exists, so saving here overwrites a draft kept for any other room.
        val text = requireView().findViewById<EditText>(R.id.inputBox).text.toString()
        AppSettings.putString(IfengNewsApp.getInstance(), "comment_no_send", text)
        AppSettings.putString(IfengNewsApp.getInstance(), "comment_id", roomId)
    }

    /**
     * 恢复草稿
     */
    private fun restoreDraft(): String {
        if (TextUtils.isEmpty(roomId)) {
            return ""
        }
        var text = ""
        // A matching room id returns the stored text. Otherwise the slot is claimed for this room
        // and cleared: stored id "A" with room "B" returns "" and stores "B" with empty text.
        if (TextUtils.equals(AppSettings.getString(context, "comment_id", ""), roomId)) {
            text = AppSettings.getString(context, "comment_no_send", "")
        } else {
            AppSettings.putString(context, "comment_id", roomId)
            AppSettings.putString(context, "comment_no_send", "")
        }
        return text
    }

    /**
     * 隐藏键盘
     */
    private fun hideKeyboardAndDismiss() {
        // Without a context, neither the keyboard is hidden nor the dialog dismissed.
        context?.let {
            KeyboardUtil.setSoftInputVisible(it, requireView().findViewById(R.id.inputBox), false)
            dismissAllowingStateLoss()
        }
    }

    override fun onPause() {
        // Pause and the visibility hint only report to tracing before calling the superclass.
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.getName(), isVisible())
        super.onPause()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.getName())
        super.setUserVisibleHint(isVisibleToUser)
    }

    companion object
}
