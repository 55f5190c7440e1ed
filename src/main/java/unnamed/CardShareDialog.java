/*
 * Builds the bottom-anchored card share panel on top of ShareDialog. ShareDialog calls
 * createDialog from showShareDialog and maps each code given to the selection listener to a share
 * action. Each of the four target clicks reports its code, tells the finish listener when one is
 * set, and then dismisses the panel; cancel only dismisses. Badge icons come from ShareDialog's
 * static enabled flags and icon strings. The Weibo button is disabled and dimmed when the Weibo
 * client is not installed.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.widget.ShareItem;
import com.calrebex.news.R;
import com.sina.weibo.sdk.WbSdk;

public class CardShareDialog extends ShareDialog {

    /**
     * Told after a share target is picked, right before the panel closes; it is not told on
     * cancel.
     */
    public interface OnShareFinishedListener {
        void onShareFinished();
    }

    private OnShareFinishedListener finishListener;

    @Override
    public Dialog createDialog(Context context, DialogInterface.OnCancelListener onCancelListener,
                               final ShareDialog.OnShareSelectedListener listener) {
        final Dialog dialog = new Dialog(context, R.style.shareCardDialogTheme);
        dialog.setCanceledOnTouchOutside(true);
        if (onCancelListener != null) {
            dialog.setOnCancelListener(onCancelListener);
        }
        Window window = dialog.getWindow();
        // Without a window no layout or click listeners can be attached, so the bare dialog is
        // returned as is.
        if (null == window) {
            return dialog;
        }
        // Clearing the decor padding and using MATCH_PARENT width lets the panel span the full
        // screen width at the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.image_share);
        window.setGravity(Gravity.BOTTOM);
        final ShareItem weiboBtn = (ShareItem) window.findViewById(R.id.weibo_share);
        // A badge is drawn only when its flag is on; in night mode the Selected variant is used,
        // e.g. weiboIconSelected instead of weiboIcon.
        if (weiboEnabled) {
            weiboBtn.setShareRightTopIcon(ThemeUtil.isNightMode() ? weiboIconSelected : weiboIcon);
        }
        final ShareItem qqBtn = (ShareItem) window.findViewById(R.id.tenqq_share);
        if (qqEnabled) {
            qqBtn.setShareRightTopIcon(ThemeUtil.isNightMode() ? qqIconSelected : qqIcon);
        }
        final ShareItem weixinBtn = (ShareItem) window.findViewById(R.id.weixin_share);
        if (weixinEnabled) {
            weixinBtn.setShareRightTopIcon(ThemeUtil.isNightMode() ? weixinIconSelected : weixinIcon);
        }
        final ShareItem friendsBtn = (ShareItem) window.findViewById(R.id.pengyou_share);
        if (pengyouEnabled) {
            friendsBtn.setShareRightTopIcon(ThemeUtil.isNightMode() ? pengyouIconSelected : pengyouIcon);
        }
        final TextView cancelBtn = (TextView) window.findViewById(R.id.dlg_cancel); // 取消按钮
        boolean weiboInstalled = WbSdk.isWbInstall(context);
        // weiboInstalled weibo未安装时无法点击
        weiboBtn.setEnabled(weiboInstalled);
        // 设置图片和文字透明度
        weiboBtn.setImgAlpha(weiboInstalled);

        /** 点击事件：微博 > qq > 微信 >  朋友圈 > 取消 */
        weiboBtn.setOnClickListener(view -> onWeiboClick(listener, dialog, view));

        qqBtn.setOnClickListener(view -> onQqClick(listener, dialog, view));

        weixinBtn.setOnClickListener(view -> onWeixinClick(listener, dialog, view));

        friendsBtn.setOnClickListener(view -> onFriendsClick(listener, dialog, view));

        cancelBtn.setOnClickListener(view -> onCancelClick(dialog, view));
        return dialog;
    }

    private void onWeiboClick(OnShareSelectedListener listener, Dialog dialog, View view) {
        // Code 0 makes ShareDialog run share(), which calls shareToSina on the share util.
        listener.onShareSelected(0);
        if (this.finishListener != null) {
            this.finishListener.onShareFinished();
        }
        dialog.dismiss();
    }

    private void onQqClick(OnShareSelectedListener listener, Dialog dialog, View view) {
        // Code 4 goes through ShareDialog.shareToQzone, which calls the util's shareToQq.
        listener.onShareSelected(4);
        if (this.finishListener != null) {
            this.finishListener.onShareFinished();
        }
        dialog.dismiss();
    }

    private void onWeixinClick(OnShareSelectedListener listener, Dialog dialog, View view) {
        // Code 1 runs shareWithMode(true); the friends button below sends 2, which runs
        // shareWithMode(false).
        listener.onShareSelected(1);
        if (this.finishListener != null) {
            this.finishListener.onShareFinished();
        }
        dialog.dismiss();
    }

    private void onFriendsClick(OnShareSelectedListener listener, Dialog dialog, View view) {
        listener.onShareSelected(2);
        if (this.finishListener != null) {
            this.finishListener.onShareFinished();
        }
        dialog.dismiss();
    }

    private static void onCancelClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public CardShareDialog(@NonNull Context context, @NonNull Bitmap cardImg, @NonNull ShareInfo3 shareInfo3) {
        super(context, cardImg, shareInfo3);
        // 新建的分享参数对象
        ShareParamFactory.getInstance().createShareParam(shareInfo3.getSyncParam());
    }
}
