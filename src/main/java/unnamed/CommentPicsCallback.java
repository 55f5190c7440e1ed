/*
 * Finishes posting a comment once its pictures have uploaded. Login details are read from account
 * preferences when the object is built. When the upload ends, either the listener gets the content
 * and the first file's display URL, or, with no listener, the params map gets a pics JSON and is
 * sent with those details. Errors reach only the listener.
 */
package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.TransmissionFileBean;
import com.tortemex.news2.comment.NormalCommentWriteFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentPicsCallback implements UploadCallback {
    private Map<String, Object> params;
    private CommentSender sender;
    private NormalCommentWriteFragment.SendCommentListener callback;
    private String username;
    private String nickname;
    private String uid;
    private String token;

    /**
     * Both params and callback may be null; params is the map that later gets pics added and that
     * content is read from.
     */
    public CommentPicsCallback(Map<String, Object> params, NormalCommentWriteFragment.SendCommentListener callback) {
        this.params = params;
        this.sender = new CommentSender();
        this.callback = callback;
        username = UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance()).getString("username");
        nickname = UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance()).getString("nickname");
        uid = UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance()).getString("uid");
        token = UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance()).getString("token");
    }

    @Override
    public void onUploadFinished(List<TransmissionFileBean> fileList) {
        // With null params neither branch runs, so the upload result is dropped.
        if (params != null) {
            if (callback!=null){
                // Only the first uploaded file counts here: three files give just the first one's
                // dpurl. An empty or null list leaves pics unset and passes null.
                String pics = getFirstDpurl(fileList);
                if (!TextUtils.isEmpty(pics))
                    params.put("pics", pics);
                callback.sendComment((String) params.get("content"), getFirstDpurl(fileList));
            }else{
                String pics = buildPicsJson(fileList);
                if (!TextUtils.isEmpty(pics))
                    params.put("pics", pics);
                sender.send(params, uid, username, nickname, token);
            }

        }
    }

    @Override
    public void onUploadError(int code, String msg) {
        // The listener gets the content with "false" in place of a picture URL; with no listener
        // nothing happens.
        if (callback!=null)
            callback.sendComment(params != null ? (String) params.get("content") : "", "false");
    }

    /**
     * Each file becomes a [url, width, height] list, so two files give [[url1,w1,h1],[url2,w2,h2]]
     * before JSON conversion. Null means no pics entry is added.
     */
    private String buildPicsJson(List<TransmissionFileBean> fileList) {
        if (fileList == null || fileList.isEmpty())
            return null;
        List<List<Object>> lists = new ArrayList<>();

        for (int i = 0; i < fileList.size(); i++) {
            TransmissionFileBean bean = fileList.get(i);

            List<Object> pic = new ArrayList<>();
            pic.add(bean.getUrl());
            pic.add(bean.getWidth());
            pic.add(bean.getHeight());

            lists.add(pic);
        }
        return JsonUtil.toJson(lists);
    }

    private String getFirstDpurl(List<TransmissionFileBean> fileList) {
        if (fileList == null || fileList.isEmpty())
            return null;
        return fileList.get(0).getDpurl();
    }

}
