package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.calrebex.news.R;
import com.tortemex.news2.activity.SettingPushAndSoundActivity;

/**
 * The small notices of the user's growth: coins or experience earned by a task, the ad offered
 * after a task, and the hint that asks to turn push on (after a comment or on the fans page).
 */
public class UserGrowthToast {

    private UserGrowthToast() {
    }

    /**
     * A task's reward: kind 1 is experience, kind 2 coins; the message is shown with the amount.
     * The jump address belongs to the reward page and is not offered here.
     */
    public static void showLevelToast(Context context, int kind, String amount, String message, String jumpUrl) {
        if (context == null) {
            return;
        }
        String reward = context.getString(kind == 2 ? R.string.user_growth_coin : R.string.user_growth_exp, amount);
        ToastUtil.show(context, TextUtils.isEmpty(message) ? reward : message + " " + reward);
    }

    /** The ad offered after a task: its description is shown. */
    public static void showAdToast(Context context, String icon, String buttonText, String description, String jumpUrl) {
        if (context == null || TextUtils.isEmpty(description)) {
            return;
        }
        ToastUtil.show(context, description);
    }

    /**
     * Asks to turn push on, with the title the caller gives; its action opens the push settings.
     * Shown only over an activity, since the hint sits on the page.
     */
    public static void showFloatPush(final Context context, String title, boolean fromComment, String pageId) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing() || TextUtils.isEmpty(title)) {
            return;
        }
        View root = ((Activity) context).findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        Snackbar.make(root, title, Snackbar.LENGTH_LONG)
                .setAction(R.string.user_growth_open_push, v -> {
                    Intent intent = new Intent(context, SettingPushAndSoundActivity.class);
                    intent.putExtra("ifeng.page.attribute.ref", pageId);
                    context.startActivity(intent);
                })
                .show();
    }
}
