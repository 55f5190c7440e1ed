/*
 * Shows a full-screen dimmed dialog with a single "not interested" button placed just left of an
 * anchor point given in window coordinates. Tapping the button reports a delete action through the
 * card listener with the stored position and item data, records a dislike statistic and closes the
 * dialog. Tapping the background closes it, and so does a local broadcast on
 * "video_fullscreen_local_broadcast". The broadcast receiver is registered in the constructor and
 * unregistered in onDismiss, so each instance needs to be dismissed to release it.
 */
package unnamed;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;

public class DislikeNoReasonDialog extends Dialog implements DialogInterface.OnDismissListener {


    protected Context context;
    protected String pageRef;
    /**
     * x and y are the anchor's coordinates; anchorHeight is used to centre the button vertically
     * on the anchor.
     */
    private int x;
    private int y;
    private int anchorHeight;
    private ChannelCardBase.ChannelCardListener actionCallback;
    private ItemData itemData;
    private ChannelItemBean channelItem;
    private int position;

    private DismissReceiver receiver;

    public DislikeNoReasonDialog(@NonNull Context context, int x, int y, int anchorHeight, String pageRef, ChannelCardBase.ChannelCardListener actionCallback, ChannelItemBean channelItem, ItemData itemData, int position) {
        super(context, R.style.MyDialogActivityTheme);
        DeviceInfoUtils.setCutoutMode(context, this);
        this.context = context;
        this.pageRef = pageRef;
        this.x = x;
        this.y = y;
        this.anchorHeight = anchorHeight;
        this.actionCallback = actionCallback;
        this.itemData = itemData;
        this.channelItem = channelItem;
        this.position = position;
        setupLayout();
        registerFullscreenReceiver(context);
    }

    private void setupLayout() {
        LinearLayout dialogView = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ifeng_del_no_reason_popup_layout, null);
        setContentView(dialogView);
        setCanceledOnTouchOutside(true);
        setCancelable(true);


        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window covers the whole screen at origin 0,0, so positionLayout can place the button
        // directly in screen-sized coordinates.
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1f;
        params.windowAnimations = 0;
        params.dimAmount = 0.3f;
        window.setAttributes(params);

        dialogView.setOnClickListener(this::onBackgroundClick);
        LinearLayout deleteImageView = dialogView.findViewById(R.id.dislike_page_uninterested_ll);
        // Positioning is posted because the button's measured width and height are only known
        // after the first layout pass.
        deleteImageView.post(() -> positionLayout(deleteImageView));
        deleteImageView.setOnClickListener(this::onDeleteClick);

        setOnDismissListener(this);
    }

    private void onBackgroundClick(View view) {
        dismiss();
    }

    private void positionLayout(LinearLayout dialogView) {
        int width = dialogView.getMeasuredWidth();
        int height = dialogView.getMeasuredHeight();
        // The button's right edge sits 8dp left of x, and its centre lines up with the anchor's
        // centre. Example: y=300, anchorHeight=100, height=60 gives Y = 300+50-30 = 320.
        dialogView.setX(x - width - DensityUtil.dp2px(8f));
        dialogView.setY(y + anchorHeight / 2 - height / 2);
    }

    private void onDeleteClick(View view) {
        // The callback is optional; the dislike statistic and dismiss run even when it is null.
        if (actionCallback != null) {
            actionCallback.actionCallback(R.id.del_click, position, itemData);
        }
        StatisticUtil.recordDislike(channelItem, "0_不感兴趣");
        dismiss();
    }

    private void registerFullscreenReceiver(@NonNull Context context) {
        receiver = new DislikeNoReasonDialog.DismissReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(
                receiver, new IntentFilter("video_fullscreen_local_broadcast"));
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Runs on every dismissal path (button, background, back key, broadcast), so the receiver
        // is always unregistered when the dialog closes.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }

    /**
     * Inner, non-static class so that onReceive can call the enclosing dialog's dismiss.
     */
    class DismissReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            dismiss();
        }
    }
}
