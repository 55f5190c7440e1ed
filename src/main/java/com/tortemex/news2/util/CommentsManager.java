package com.tortemex.news2.util;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.CommentsData;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiFactory;
import unnamed.AppConfig;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.UserAccountPrefs;

/**
 * Sends, supports and loads an article's comments through the bean loader; each answer goes to the
 * caller's listener.
 */
public class CommentsManager {

    /** The comment's key for its article (title and article url), as the comment writer makes it. */
    public String getSkey(String title, String url) {
        return new unnamed.CommentSender().buildSkey(title, url);
    }

    /** Posts a comment (params as the page puts them) with the signed-in user's token. */
    public void sendComment(Map<String, Object> params, BeanLoadListener<String> listener) {
        Map<String, String> post = new HashMap<String, String>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() != null) {
                post.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        post.put("token", UserAccountPrefs.getInstance().getString("token"));
        IfengNewsApp.getBeanLoader().load(new BeanLoadTask<String, Object, String>(AppConfig.sendCommentUrl, listener,
                String.class, ApiFactory.stringParser(), 257).setPost(true).setParams(post));
    }

    /** Supports one comment of the article at docUrl. */
    public void support(String docUrl, String commentId, BeanLoadListener<String> listener) {
        Map<String, String> post = new HashMap<String, String>();
        post.put("docUrl", docUrl);
        post.put("cmtId", commentId);
        IfengNewsApp.getBeanLoader().load(new BeanLoadTask<String, Object, String>(AppConfig.supportCommentUrl, listener,
                String.class, ApiFactory.stringParser(), 257).setPost(true).setParams(post));
    }

    /** Loads the comments at url again from the network. */
    public void reload(String url, BeanLoadListener<CommentsData> listener) {
        IfengNewsApp.getBeanLoader().load(new BeanLoadTask<String, Object, CommentsData>(url, listener,
                CommentsData.class, 258).setForceRefresh(true));
    }

    /** Loads one page of the comments of the article at docUrl in the given order ("hot" or newest). */
    public void loadComments(String docUrl, int page, String order, BeanLoadListener<CommentsData> listener, boolean refresh) {
        String url = String.format(AppConfig.commentListFormat, docUrl, page) + "&type=" + order;
        IfengNewsApp.getBeanLoader().load(new BeanLoadTask<String, Object, CommentsData>(url, listener,
                CommentsData.class, 258).setForceRefresh(refresh));
    }
}
