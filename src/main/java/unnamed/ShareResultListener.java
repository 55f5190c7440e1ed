/*
 * ShareCallback that answers share outcomes with toasts and releases the ShareManager singleton
 * after success, failure or cancel. On success it also makes a credit call, can post a "share"
 * event, and counts successes in AppSettings to offer an app store dialog. The platform code only
 * decides which install toast onFinish shows.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tortemex.news2.bean.event.EventTempBean;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;

public class ShareResultListener implements ShareCallback {
    Context context;
    String platform;
    /**
     * Only the three-argument constructor can make this true.
     */
    boolean postEvent;

    public ShareResultListener(Context context) {
        this(context, null);
    }

    public ShareResultListener(Context context, String platform) {
        this.context = context;
        this.platform = platform;
        this.postEvent = false;
    }

    public ShareResultListener(Context context, String platform, boolean postEvent) {
        this.context = context;
        this.platform = platform;
        this.postEvent = postEvent;
    }

    @Override
    public void onData(ShareInfo2 info) {
        AppLogger.verbose("ResultAction", "shareSuccess");
        if(info != null){
            // A URL equal to the comment page type name sends 7; any other URL sends 6, with
            // thumbUrl as the third argument. Null info skips the credit call, but the toast and
            // the steps after it still run.
            if(info.getUrl() != null && StatisticUtil.StatisticPageType.comment.toString().equals(info.getUrl())){
                UserCreditManager.sendViewTime(context, 7,info.getThumbUrl());
            }else{
                UserCreditManager.sendViewTime(context, 6,info.getThumbUrl());
            }
        }
        ToastUtil.getInstance(context).show(R.drawable.toast_slice_right, R.string.share_success_title);
        ShareManager.getInstance().release();
        if(postEvent){
            EventManager.triggerEvent(new EventTempBean(null, "share"));
        }

        int shareSuccessCount = AppSettings.getShareSuccessCount();
        AppLogger.verbose("ResultAction", "shareSuccess count is " + shareSuccessCount);
        // Counts 0 to 5 just go up by one. At 6 the dialog is offered, and either button writes 8,
        // so later increments never reach 6 again. If no market package is found, or the dialog
        // closes without a button press, the count stays at 6 and the check repeats on the next
        // success.
        if(shareSuccessCount == 6){
            String marketPackage = AppMarketUtils.getMarketPackage();
            if(!TextUtils.isEmpty(marketPackage)){
                DialogHelper.createAppStoreDialog(context, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppMarketUtils.openMarketDetail(context.getPackageName(), marketPackage,context);
                        AppSettings.setShareSuccessCount(8);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppSettings.setShareSuccessCount(8);
                    }
                });
            }
        }else{
            AppSettings.setShareSuccessCount(shareSuccessCount+1);
        }
    }


    @Override
    public void onStart() {
        ToastUtil.getInstance(context).show(R.drawable.toast_save_fail, R.string.share_fail_title);
        ShareManager.getInstance().release();
    }

    @Override
    public void onCancel() {

        ToastUtil.getInstance(context).show(R.drawable.toast_slice_wrong, R.string.share_cancel_title, R.string.share_fail_content);
        ShareManager.getInstance().release();
    }

    @Override
    public void onAuthorized(Context context) {

    }

    @Override
    public void onNotAuthorized(Context context) {

    }

    @Override
    public void onFinish() {
        // A null or unlisted platform shows no toast; calling equals on the literal keeps a null
        // platform from throwing.
        if ("wxcircle".equals(platform) || "wxchat".equals(platform)) {
            new ToastUtil(context).showToast(R.string.weixin_uninstall_fail);
        } else if ("tenqq".equals(platform) || "tenqz".equals(platform)) {
            new ToastUtil(context).showToast(R.string.QQ_uninstall_fail);
        }
    }

    /** A failed share, under the name the Weibo share screen calls: the same as onStart. */
    public void onFail() {
        onStart();
    }

    /** A finished share, under the name the Weibo share screen calls: the same as onData. */
    public void onSuccess(ShareInfo2 info) {
        onData(info);
    }
}
