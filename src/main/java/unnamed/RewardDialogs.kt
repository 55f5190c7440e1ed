package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.calrebex.news.R
import com.tortemex.news2.reward_task.bean.TaskRuleData

/**
 * The dialogs of the reward tasks: sign-in results, a finished task's reward, the task rules and
 * the prompts of the newbie chain. Each is a card with a title, the reward, a line of text, an
 * action button and a close mark; the action and the close each dismiss the card and call their
 * callback. Callers show the dialog they get (the rule dialog shows itself).
 */
object RewardDialogs {

    private fun dp(context: Context, value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics).toInt()

    private fun text(context: Context, value: CharSequence?, sizeSp: Float, color: Int, bold: Boolean = false): TextView =
        TextView(context).apply {
            text = value
            setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
            setTextColor(color)
            gravity = Gravity.CENTER
            if (bold) typeface = Typeface.DEFAULT_BOLD
            visibility = if (TextUtils.isEmpty(value)) View.GONE else View.VISIBLE
        }

    private fun card(
        context: Context?, title: CharSequence?, reward: CharSequence?, line: CharSequence?, note: CharSequence?,
        button: CharSequence?, onButton: (() -> Unit)?, onClose: (() -> Unit)?
    ): Dialog? {
        if (context == null || (context is Activity && context.isFinishing)) {
            return null
        }
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val pad = dp(context, 20)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad / 2, pad, pad)
            setBackgroundColor(Color.WHITE)
        }
        val close = TextView(context).apply {
            text = "\u00d7"
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            setTextColor(Color.parseColor("#9E9E9E"))
            gravity = Gravity.END
            setOnClickListener {
                dialog.dismiss()
                onClose?.invoke()
            }
        }
        root.addView(close, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(text(context, title, 18f, Color.parseColor("#212223"), true))
        root.addView(text(context, reward, 30f, Color.parseColor("#F54343"), true))
        root.addView(text(context, line, 14f, Color.parseColor("#4D4D4D")))
        root.addView(text(context, note, 12f, Color.parseColor("#9E9E9E")))
        val action = Button(context).apply {
            text = if (TextUtils.isEmpty(button)) context.getString(R.string.reward_dialog_ok) else button
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#F54343"))
            setOnClickListener {
                dialog.dismiss()
                onButton?.invoke()
            }
        }
        root.addView(action, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = pad / 2
        })
        dialog.setContentView(root)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnCancelListener { onClose?.invoke() }
        dialog.window?.setLayout(dp(context, 300), ViewGroup.LayoutParams.WRAP_CONTENT)
        return dialog
    }

    /** The reward of a daily sign-in; the button may offer a reward video. */
    @JvmStatic
    fun showDailySignResult(
        context: Context?, title: String?, reward: String?, toast: String?, button: String?,
        onButton: (() -> Unit)?, onClose: (() -> Unit)?
    ): Dialog? = card(context, title, reward, null, toast, button, onButton, onClose)

    /** The reward of a day of the seven-day sign-in; videoButton marks a button that plays a reward video. */
    @JvmStatic
    fun showSevenDaySignResult(
        context: Context?, title: String?, reward: String?, copywriting: String?, toast: String?, videoButton: Boolean,
        button: String?, onButton: (() -> Unit)?, onClose: (() -> Unit)?
    ): Dialog? = card(
        context, title, reward, copywriting, toast,
        if (videoButton && TextUtils.isEmpty(button) && context != null) context.getString(R.string.reward_dialog_watch_video) else button,
        onButton, onClose
    )

    /** A finished task: its reward with its mark (e.g. "金币"), the text, and the follow-up button. */
    @JvmStatic
    fun showFinishDialog(
        context: Context?, title: String?, reward: String?, rewardMark: String?, copywriting: String?, toast: String?,
        button: String?, videoButton: Boolean, closable: Boolean, onButton: (() -> Unit)?, onClose: (() -> Unit)?
    ): Dialog? {
        val shown = if (TextUtils.isEmpty(rewardMark)) reward else "${reward ?: ""}$rewardMark"
        val label = if (videoButton && TextUtils.isEmpty(button) && context != null) context.getString(R.string.reward_dialog_watch_video) else button
        val dialog = card(context, title, shown, copywriting, toast, label, onButton, onClose)
        dialog?.setCancelable(closable)
        return dialog
    }

    /** The reward of a task that was finished by a reward video. */
    @JvmStatic
    fun showFinishRewardDialog(
        context: Context?, title: String?, reward: String?, copywriting: String?, toast: String?, button: String?,
        onButton: (() -> Unit)?, onClose: (() -> Unit)?
    ): Dialog? = card(context, title, reward, copywriting, toast, button, onButton, onClose)

    /** Shows the rules of the reward tasks. */
    @JvmStatic
    fun showTaskRuleDialog(context: Context?, data: TaskRuleData?) {
        if (data == null) {
            return
        }
        val title = if (TextUtils.isEmpty(data.title) && context != null) context.getString(R.string.reward_rule_title) else data.title
        card(context, title, null, data.content, null, null, null, null)?.show()
    }

    /** Asks whether to watch the reward video of the newbie cash task. */
    @JvmStatic
    fun showMotivationPrompt(activity: Activity?, onConfirm: View.OnClickListener?, onCancel: View.OnClickListener?): Dialog? {
        if (activity == null) {
            return null
        }
        return card(
            activity, activity.getString(R.string.reward_motivation_prompt), null, null, null,
            activity.getString(R.string.reward_dialog_watch_video),
            { onConfirm?.onClick(null) }, { onCancel?.onClick(null) }
        )
    }

    /** The newbie's trial cash: watching a reward video pays it out. */
    @JvmStatic
    fun showTrialFeeDialog(context: Context?, onConfirm: (() -> Unit)?, onCancel: (() -> Unit)?): Dialog? {
        if (context == null) {
            return null
        }
        return card(
            context, context.getString(R.string.reward_trial_fee_title), null, context.getString(R.string.reward_motivation_prompt),
            null, context.getString(R.string.reward_dialog_watch_video), onConfirm, onCancel
        )
    }

    /** Invites a new user to the seven-day sign-in. */
    @JvmStatic
    fun showNewbieSevenDayPopup(context: Context?, onConfirm: View.OnClickListener?): Dialog? {
        if (context == null) {
            return null
        }
        return card(
            context, context.getString(R.string.reward_newbie_seven_day), null, null, null,
            context.getString(R.string.reward_newbie_sign), { onConfirm?.onClick(null) }, null
        )
    }
}
