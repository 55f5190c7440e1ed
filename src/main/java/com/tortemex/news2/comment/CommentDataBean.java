/*
 * Holds one comment read from a JSON object, plus local like/unlike flags. parserCommentDataBean
 * requires five fields (comment_id, comment_level, comment_root_id, quote_id, comment_contents);
 * if any is missing it returns null. All other fields are read leniently, getting the org.json
 * defaults of an empty string or 0 when absent. Image URLs and link objects become lists, and
 * links that fail to parse are dropped. Most getters return stored values unchanged, but
 * getComment_id never returns null and getAdd_time turns the stored timestamp into display text.
 */
package com.tortemex.news2.comment;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NewsTimeFormat;

/**
 * 评论数据
 */
public class CommentDataBean implements Serializable{

    /**
     * Fixed so serialized instances stay readable after class changes that keep the fields
     * compatible.
     */
    private static final long serialVersionUID = 6971834603111929965L;

    private String comment_id;   //评论ID

    private String ip_from;   //ip属地

    private String device_type;//设备来源

    private String lat;//纬度

    private String lon;//经度

    private String location;//位置信息

    /**
     * Read with getInt, so a missing value makes the whole parse fail rather than default to 0.
     */
    private int comment_level;

    private String comment_root_id;

    private String comment_contents;

    private String quote_id;

    private String doc_url;

    /**
     * Stored raw as a number in string form; the getter formats it rather than returning it.
     */
    private String add_time;

    private int like;

    private int unlike;

    private int comment_num;

    /**
     * Kept as a string and set separately from the int like field; the parser does not derive one
     * from the other.
     */
    private String like_num;

    /**
     * Stays null when the JSON has no "imgs" array, but an empty array gives an empty list.
     */
    private ArrayList<String> imgs;

    private ArrayList<CommentLinkBean> links;

    //本地需要用到的字段
    private boolean isLike = false;
    /**
     * Neither flag is read by the parser; both start false and change only through setIsLike and
     * setIsUnlike.
     */
    private boolean isUnlike = false;

    /**
     * Never filled by the parser; only setPics assigns it.
     */
    private List<CommentImgBean> pics;

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    /**
     * A title and URL pair attached to a comment; also Serializable so it can travel inside the
     * parent bean.
     */
    public static class CommentLinkBean implements Serializable {

        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Both "title" and "url" are required: getString throws when either is missing, and the
         * result is then null. A null input also yields null.
         */
        public static CommentLinkBean parseCommentLinkBean(JSONObject jsonObject){
            CommentLinkBean mCommentLink = null;
            if (null == jsonObject){
                return mCommentLink;
            }
            try{
                mCommentLink = new CommentLinkBean();
                mCommentLink.setTitle(jsonObject.getString("title"));
                mCommentLink.setUrl(jsonObject.getString("url"));
            }catch (JSONException e){
                e.printStackTrace();
                // Discards the partly filled bean so callers never see a link with only a title.
                mCommentLink = null;
            }
            return mCommentLink;
        }
    }




    //json解析
    public static CommentDataBean parserCommentDataBean(JSONObject jsonObject){
        // Starts as null so both the null-input return and the failed-parse path yield null.
        CommentDataBean mDataBean = null;
        if (null == jsonObject){
            return mDataBean;
        }
        try {
            mDataBean = new CommentDataBean();
            // Only these five reads can fail the parse; any one missing JSON key throws and ends
            // the try block.
            mDataBean.setComment_id(jsonObject.getString("comment_id"));
            mDataBean.setComment_level(jsonObject.getInt("comment_level"));
            mDataBean.setComment_root_id(jsonObject.getString("comment_root_id"));
            mDataBean.setQuote_id(jsonObject.getString("quote_id"));
            mDataBean.setComment_contents(jsonObject.getString("comment_contents"));
        } catch (JSONException e) {
            e.printStackTrace();
            mDataBean = null;
        }
        // Stops here after a failed required read, so the optional fields below run only on a
        // valid bean.
        if (null == mDataBean){
            return mDataBean;
        }

        // optString gives an empty string for an absent key, so these fields are never left null
        // by a missing key.
        mDataBean.setIp_from(jsonObject.optString("ip_from"));
        mDataBean.setDevice_type(jsonObject.optString("device_type"));
        mDataBean.setLat(jsonObject.optString("lat"));
        mDataBean.setLon(jsonObject.optString("lon"));
        mDataBean.setLocation(jsonObject.optString("location"));
        mDataBean.setDoc_url(jsonObject.optString("doc_url"));
        mDataBean.setAdd_time(jsonObject.optString("add_time"));
        // optInt gives 0 when the key is absent.
        mDataBean.setLike(jsonObject.optInt("like"));
        mDataBean.setUnlike(jsonObject.optInt("unlike"));
        mDataBean.setLike_num(jsonObject.optString("like_num"));
        mDataBean.setComment_num(jsonObject.optInt("comment_num"));
        //图片
        JSONArray array = jsonObject.optJSONArray("imgs");
        // The loop bound re-reads the same "imgs" array, so it has the same length as array.
        if (array != null){
            ArrayList<String> imgList = new ArrayList<>();
            for (int i = 0; i < jsonObject.optJSONArray("imgs").length(); i++){
                // Each element is taken in its string form, keeping array order.
                String itemImgStr = array.optString(i);
                imgList.add(itemImgStr);
            }
            mDataBean.setImgs(imgList);
        }
        //linkList
        JSONArray linkArray = jsonObject.optJSONArray("links");
        if (linkArray != null){
            ArrayList<CommentLinkBean> linkList = new ArrayList<>();
            // A non-object entry gives null from optJSONObject, which parseCommentLinkBean turns
            // back into null and which is then skipped; three entries with the second lacking
            // "url" give a two-item list.
            for (int i = 0; i < linkArray.length(); i++){
                JSONObject itemJson = linkArray.optJSONObject(i);
                CommentLinkBean mLinkBean = CommentLinkBean.parseCommentLinkBean(itemJson);
                if (null == mLinkBean){
                    continue;
                }
                linkList.add(mLinkBean);
            }
            mDataBean.setLinks(linkList);
        }
        return mDataBean;
    }




    public String getComment_id() {
        // A null or empty id comes back as an empty string, so callers can compare or concatenate
        // without a null check.
        return TextUtils.isEmpty(comment_id) ? "" : comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getIp_from() {
        return ip_from;
    }

    public void setIp_from(String ip_from) {
        this.ip_from = ip_from;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getComment_level() {
        return comment_level;
    }

    public void setComment_level(int comment_level) {
        this.comment_level = comment_level;
    }

    public String getComment_root_id() {
        return comment_root_id;
    }

    public void setComment_root_id(String comment_root_id) {
        this.comment_root_id = comment_root_id;
    }

    public String getComment_contents() {
        return comment_contents;
    }

    public void setComment_contents(String comment_contents) {
        this.comment_contents = comment_contents;
    }

    public String getQuote_id() {
        return quote_id;
    }

    public void setQuote_id(String quote_id) {
        this.quote_id = quote_id;
    }

    public String getDoc_url() {
        return doc_url;
    }

    public void setDoc_url(String doc_url) {
        this.doc_url = doc_url;
    }

    public String getAdd_time() {
        // Parses the stored string as epoch value for the formatter; a null or non-numeric value
        // such as "abc" throws NumberFormatException, which is swallowed, and the method returns
        // an empty string.
        try {
            return NewsTimeFormat.formatPublishTime(Long.parseLong(add_time));
        } catch (Exception e) {
        }
        return "";
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getUnlike() {
        return unlike;
    }

    public void setUnlike(int unlike) {
        this.unlike = unlike;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setIsUnlike(boolean isUnlike) {
        this.isUnlike = isUnlike;
    }

    public boolean isUnlike() {
        return isUnlike;
    }

    /**
     * Null when the JSON lacked an "imgs" array.
     */
    public ArrayList<String> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }

    /**
     * Null when the JSON lacked a "links" array.
     */
    public ArrayList<CommentLinkBean> getLinks() {
        return links;
    }

    public void setLinks(ArrayList<CommentLinkBean> links) {
        this.links = links;
    }

    public List<CommentImgBean> getPics() {
        return pics;
    }

    public void setPics(List<CommentImgBean> pics) {
        this.pics = pics;
    }
}
