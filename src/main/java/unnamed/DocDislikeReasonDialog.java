/*
 * Works like DislikeReasonDialog but also passes each non-empty chosen reason to a callback from
 * the document detail screen. The base class still sets the flag, closes the dialog and shows the
 * toast first.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.activity.DocDetailActivity;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.util.dislikedialog.bean.FeedBackReason;

import java.util.ArrayList;

public class DocDislikeReasonDialog extends DislikeReasonDialog {

    private DocDetailActivity.ReasonCallback reasonCallback;

    public DocDislikeReasonDialog(@NonNull Context context, ArrayList<FeedBackReason> reasons, int anchorX, int anchorY, int offset, String pageRef, String pageId, ChannelItemBean channelItem, DocDetailActivity.ReasonCallback reasonCallback) {
        super(context, reasons, anchorX, anchorY, offset, pageRef, pageId, channelItem);
        this.reasonCallback = reasonCallback;
    }

    @Override
    public void onReasonSelected(String reason) {
        super.onReasonSelected(reason);
        // A null or empty reason stops after the base handling. For any other reason
        // reasonCallback is called without a null check, so it must be supplied.
        if (TextUtils.isEmpty(reason)) {
            return;
        }
        reasonCallback.onReasonSelected(reason);
    }
}
