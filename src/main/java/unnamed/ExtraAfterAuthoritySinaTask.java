package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.tortemex.news2.share.SinaAuthorityActivity;

/**
 * Finishes a Weibo web authorization off the main thread: the activity stores the token and reads
 * the user's profile; then, on the main thread, the progress dialog goes, the sign-in is reported
 * and the activity either opens the share editor (when it came from a share) or closes.
 */
public class ExtraAfterAuthoritySinaTask {

    private final SinaAuthorityActivity activity;
    private final String param;
    private final ThirdPartyLoginManager.LoginCallback callback;

    public ExtraAfterAuthoritySinaTask(SinaAuthorityActivity activity, String param,
                                       ThirdPartyLoginManager.LoginCallback callback) {
        this.activity = activity;
        this.param = param;
        this.callback = callback;
    }

    public void execute() {
        SinaAuthorityActivity.createProgressDialog(activity, "正在授权...").show();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SinaAuthorityActivity.processAuthResult(activity, param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onFinished();
                    }
                });
            }
        }, "sinaAuth").start();
    }

    private void onFinished() {
        SinaAuthorityActivity.hideProgressDialog(activity);
        boolean succeeded = SinaAuthorityActivity.isAuthorized(activity) && SinaAuthorityActivity.isAuthSucceeded(activity);
        if (callback != null) {
            if (succeeded) {
                callback.onSuccess(QqLoginPrefs.getAccessToken(activity, "sina"));
            } else {
                callback.onFail();
            }
        }
        if (!succeeded) {
            activity.showToast("授权失败");
        } else if (SinaAuthorityActivity.isFromShare(activity)) {
            SinaAuthorityActivity.startEditShare(activity);
        }
        activity.finish();
    }
}
