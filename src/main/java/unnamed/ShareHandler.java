/*
 * Turns Handler messages into toasts. msg.what carries a string resource id, and each of the six
 * handled ids is shown through ToastUtil with that same id; any other what value is ignored.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.calrebex.news.R;

public class ShareHandler extends Handler {
    private Context context;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so this object
     * must be created on a thread that has one.
     */
    public ShareHandler(Context contexts) {
        context = contexts;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.string.errcode_success:
                new ToastUtil(context).showResId(R.string.errcode_success);
                break;
            case R.string.send_to_qq_error:
                new ToastUtil(context).showResId(R.string.send_to_qq_error);
                break;
            case R.string.errcode_cancel:
                new ToastUtil(context).showResId(R.string.errcode_cancel);
                break;
            case R.string.errcode_deny:
                new ToastUtil(context).showResId(R.string.errcode_deny);
                break;
            case R.string.weixin_uninstall_fail:
                new ToastUtil(context).showResId(R.string.weixin_uninstall_fail);
                break;
            case R.string.weixin_share_content_fail:
                new ToastUtil(context).showResId(R.string.weixin_share_content_fail);
                break;
        }
    }
}
