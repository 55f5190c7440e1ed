/*
 * Parses the comment-list JSON response into a code, a message, two counts and a list of comment
 * beans, and also exposes a second list through the paging interface. parserCommentListResult
 * fills the fields through the setters. getItems returns the parsed beans, while getData returns
 * the list that only setTotalItems fills.
 */
package com.tortemex.news2.comment;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommentItem;

/**
 * 评论返回的json
 */
@NBSInstrumented
public class CommentListResult implements PageEntity, Serializable {

    private static final long serialVersionUID = 8979573948604244875L;

    private int code;
    private String msg;
    private ArrayList<CommentItemBean> data;
    private int comment_num;
    private int real_num;
    private ArrayList<CommentItem> totalItems = new ArrayList<CommentItem>();

    /**
     * Returns null when the top-level object, code, msg or the data array can't be read.
     * comment_num and real_num are read with optInt, so a missing count becomes 0 instead of
     * failing the parse.
     */
    public static CommentListResult parserCommentListResult(String ret) {
        CommentListResult commentListResult = new CommentListResult();
        JSONArray jsonArray = null;
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(ret);
            commentListResult.setCode(jsonObject.getInt("code"));
            commentListResult.setMsg(jsonObject.getString("msg"));
            commentListResult.setComment_num(jsonObject.optInt("comment_num"));
            commentListResult.setReal_num(jsonObject.optInt("real_num"));
            jsonArray = jsonObject.getJSONArray("data");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        // Items are kept in order up to the first entry that parses to null or throws. For
        // example, with five entries where the third fails, only the first two are stored and the
        // rest are dropped.
        ArrayList<CommentItemBean> items = new ArrayList<>();
        // 遇到无法解析的条目即停止
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                CommentItemBean item = CommentItemBean.parserCommentItemBean(jsonArray.getJSONObject(i));
                if (item != null) {
                    items.add(item);
                } else {
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        commentListResult.setItems(items);
        return commentListResult;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public int getPageSum() {
        return 0;
    }

    @Override
    public List<?> getData() {
        return totalItems;
    }

    public ArrayList<CommentItemBean> getItems() {
        return data;
    }

    public void setItems(ArrayList<CommentItemBean> items) {
        this.data = items;
    }

    /**
     * Copies the new items into the existing list instead of swapping the reference, so a list
     * already returned by getData sees the new contents.
     */
    public void setTotalItems(ArrayList<CommentItem> totalItems) {
        if (this.totalItems != null) {
            this.totalItems.clear();
            this.totalItems.addAll(totalItems);
        }
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getReal_num() {
        return real_num;
    }

    public void setReal_num(int real_num) {
        this.real_num = real_num;
    }
}
