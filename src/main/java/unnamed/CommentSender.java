/*
 * Builds a form from the caller's parameters plus account fields and posts it to
 * AppConfig.sendCommentUrl through a BeanLoadTask, then reads the JSON answer and reports it to a
 * CommentInputListener. Both send overloads end in post. The first reads the account from
 * UserAccountPrefs at call time and passes a listener. The second takes the account values from
 * the caller and passes no listener, so its answer is dropped. buildSkey stands apart from sending
 * and only derives a key.
 */
package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a written comment (or reply) to the comment server (AppConfig.sendCommentUrl) with the
 * signed-in account. The server answers JSON {"code": .., "msg": ..}; code 0 means taken.
 */
public class CommentSender {

    /**
     * The comment's key for its article: the MD5 hex of title and article url joined, so the same
     * article always gets the same key.
     */
    public String buildSkey(String title, String url) {
        // A null title or url counts as empty, so ("a", null) and ("a", "") give the same key.
        String source = (title == null ? "" : title) + (url == null ? "" : url);
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return BytesUtil.bytesToHex(md.digest(source.getBytes("UTF-8")));
        } catch (Exception e) {
            // Any failure in hashing or encoding yields an empty key instead of an exception.
            return "";
        }
    }

    /** Posts with the account now signed in and tells the listener how it went. */
    public void send(Map<String, Object> params, final CommentInputListener listener) {
        // The account is read on every send, so a sign-in or sign-out between sends is picked up.
        UserAccountPrefs account = UserAccountPrefs.getInstance();
        post(params, account.getString("uid"), account.getString("username"), account.getString("nickname"),
                account.getString("token"), listener);
    }

    /** Posts with the given account; nobody is told the outcome. */
    public void send(Map<String, Object> params, String uid, String username, String nickname, String token) {
        post(params, uid, username, nickname, token, null);
    }

    private void post(Map<String, Object> params, String uid, String username, String nickname, String token,
                      final CommentInputListener listener) {
        // Entries with null values are left out, and the others become text through
        // String.valueOf, so an Integer 3 is sent as "3".
        Map<String, String> form = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        // Account fields are put after the caller's parameters and overwrite any same-named key.
        // An empty or null account value is skipped and leaves the caller's value in place: params
        // "uid"→"7" with an empty uid still sends "7".
        putIfPresent(form, "uid", uid);
        putIfPresent(form, "username", username);
        putIfPresent(form, "nickname", nickname);
        putIfPresent(form, "token", token);

        BeanLoadTask<String, String, String> task = new BeanLoadTask<>(AppConfig.sendCommentUrl,
                new BeanLoadListener<String>() {
                    @Override
                    public void loadComplete(BeanLoadTask<?, ?, String> task) {
                        // With no listener (the second send overload) the answer is ignored.
                        if (listener == null) {
                            return;
                        }
                        // code starts at -1, so a missing "code" or a body that is not JSON counts
                        // as a failure. In the second case the parse error's message becomes msg.
                        int code = -1;
                        String msg = null;
                        try {
                            JSONObject json = new JSONObject(task.getResult());
                            code = json.optInt("code", -1);
                            msg = json.optString("msg", null);
                        } catch (Exception e) {
                            msg = e.getMessage();
                        }
                        if (code == 0) {
                            listener.showCommentSent();
                        } else {
                            listener.onSubmitFailed(code, msg);
                        }
                    }

                    @Override
                    public void loadFail(BeanLoadTask<?, ?, String> task) {
                        if (listener != null) {
                            // A transport failure is reported as code -1, with the task's error
                            // message when there is one.
                            listener.onSubmitFailed(-1, task.getError() != null ? task.getError().getMessage() : null);
                        }
                    }

                    @Override
                    public void postExecut(BeanLoadTask<?, ?, String> task) {
                    }
                }, String.class, 0);
        // The form goes in a POST body and this request is kept out of the loader's cache.
        task.setPost(true).setParams(form).setShouldCache(false);
        IfengNewsApp.getBeanLoader().startLoading(task);
    }

    private static void putIfPresent(Map<String, String> form, String key, String value) {
        // TextUtils.isEmpty covers both null and "".
        if (!TextUtils.isEmpty(value)) {
            form.put(key, value);
        }
    }
}
