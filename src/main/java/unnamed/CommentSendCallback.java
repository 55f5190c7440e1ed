package unnamed;

import android.app.Activity;

import com.tortemex.news2.bean.Comment;
import com.tortemex.news2.usercenter.activity.UserCommentsMainActivity;

import org.json.JSONObject;

/**
 * The answer to a sent comment. Code 0 is a success: on the article page the comment shows at once
 * as the user's (under the comment it replies to); any other code or a failed send is told in a toast.
 */
public class CommentSendCallback implements BeanLoadListener<String> {
    private final Activity activity;
    private final Comment replyTo;

    public CommentSendCallback(Activity activity, Comment replyTo) {
        this.activity = activity;
        this.replyTo = replyTo;
    }

    public CommentSendCallback(Activity activity) {
        this.activity = activity;
        this.replyTo = null;
    }

    /** A screen that shows the user's sent reply at once. */
    public interface LocalReplies {
        void addLocalReply(Comment reply);
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, String> task) {
        String msg = null;
        try {
            JSONObject answer = new JSONObject(task.getResult());
            if (answer.optInt("code", -1) == 0) {
                if (activity instanceof LocalReplies) {
                    ((LocalReplies) activity).addLocalReply(replyTo);
                }
                if (activity instanceof UserCommentsMainActivity) {
                    showOnUserCommentPage((UserCommentsMainActivity) activity);
                }
                ToastUtil.showToast(activity, "发表成功");
                return;
            }
            msg = answer.optString("msg", null);
        } catch (Exception e) {
            // an answer that is no JSON is a failed send
        }
        ToastUtil.showToast(activity, msg != null && msg.length() > 0 ? msg : "发表失败");
    }

    /** On the user's comment page a sent reply is kept until the server lists it and shows at once under its comment. */
    private static void showOnUserCommentPage(UserCommentsMainActivity page) {
        UserCommentsMainActivity.publishCommentArray(page, UserCommentsMainActivity.getUserInfoArray(page));
        UserCommentsMainActivity.getInputEditText(page).setText("");
        ReplyListener replyListener = UserCommentsMainActivity.getReplyListener(page);
        if (!UserCommentsMainActivity.isCommentMode(page) && replyListener != null) {
            replyListener.onReplySent(UserCommentsMainActivity.getReplyContent(page));
        }
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, String> task) {
        ToastUtil.showToast(activity, "发表失败");
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, String> task) {
    }
}
