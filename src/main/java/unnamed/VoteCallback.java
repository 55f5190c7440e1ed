/*
 * Checks the server's JSON reply to a comment-support request. On success it marks the comment
 * data supported and refreshes the user's comment list.
 */
package unnamed;

import com.tortemex.news2.usercenter.activity.UserCommentsMainActivity;
import com.tortemex.news2.usercenter.bean.UserCenterData;

import org.json.JSONObject;

/** The answer to supporting a comment on the user's comment page: code 0 marks it supported and redraws the list. */
public class VoteCallback implements BeanLoadListener<String> {
    private final UserCommentsMainActivity activity;
    private final UserCenterData data;

    public VoteCallback(UserCommentsMainActivity activity, UserCenterData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, String> task) {
        try {
            // A reply without code counts as -1. A null or unparsable reply throws and lands in
            // the catch, so both fail with the same toast.
            if (new JSONObject(task.getResult()).optInt("code", -1) != 0) {
                ToastUtil.showToast(activity, "支持失败");
                return;
            }
        } catch (Exception e) {
            ToastUtil.showToast(activity, "支持失败");
            return;
        }
        data.setSupported(true);
        // The flag is set even when no adapter exists yet; only the redraw is skipped then.
        if (UserCommentsMainActivity.getAdapter(activity) != null) {
            UserCommentsMainActivity.getAdapter(activity).notifyDataSetChanged();
        }
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, String> task) {
        ToastUtil.showToast(activity, "支持失败");
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, String> task) {
    }
}
