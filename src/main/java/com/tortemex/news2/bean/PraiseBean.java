/*
 * Holds a response describing one comment and who liked it. It carries a code and message plus a
 * payload with the commenter, content, time, like counts, article info, images and a link. As a
 * PageEntity, paging uses the payload's total_page and exposes the voters list as the items. Each
 * voter reports the single adapter type 0.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.CommentImgBean;
import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.List;

import unnamed.ItemModel;

public class PraiseBean implements PageEntity {
    private static final long serialVersionUID = -1090461867272657338L;
    private int code;
    private String msg;
    /**
     * Payload, which may be null; the getter is getDataBean because getData() is the PageEntity
     * override that returns voters.
     */
    private DataBean data;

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

    public DataBean getDataBean() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Comment details together with the paged list of voters who liked it.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 8704746935725543888L;
        private String uname;//用户昵称
        private String faceurl;//用户头像
        private String comment_contents;// 评论内容
        private String create_time;// 评论创建时间
        private int total_likes;// 总赞
        private int nonlogin_likes;
        /**
         * Read by getPageSum as the number of voter pages.
         */
        private int total_page;
        private String doc_name;
        private String artical_thumbnail;
        private String shareurl;
        /**
         * Unlike the subscription beans, getLink here returns the field as is, so it may be null.
         */
        private Extension link;
        /**
         * The items exposed through getData for paging; may be null.
         */
        private List<VotersBean> voters;
        private List<CommentImgBean> comment_pics;

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getFaceurl() {
            return faceurl;
        }

        public void setFaceurl(String faceurl) {
            this.faceurl = faceurl;
        }

        public String getComment_contents() {
            return comment_contents;
        }

        public void setComment_contents(String comment_contents) {
            this.comment_contents = comment_contents;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getTotal_likes() {
            return total_likes;
        }

        public void setTotal_likes(int total_likes) {
            this.total_likes = total_likes;
        }

        public int getNonlogin_likes() {
            return nonlogin_likes;
        }

        public void setNonlogin_likes(int nonlogin_likes) {
            this.nonlogin_likes = nonlogin_likes;
        }

        public List<VotersBean> getVoters() {
            return voters;
        }

        public void setVoters(List<VotersBean> voters) {
            this.voters = voters;
        }

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public Extension getLink() {
            return link;
        }

        public void setLink(Extension link) {
            this.link = link;
        }

        public String getArtical_thumbnail() {
            return artical_thumbnail;
        }

        public void setArtical_thumbnail(String artical_thumbnail) {
            this.artical_thumbnail = artical_thumbnail;
        }

        public String getDoc_name() {
            return doc_name;
        }

        public void setDoc_name(String doc_name) {
            this.doc_name = doc_name;
        }

        public String getShareurl() {
            return shareurl;
        }

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
        }

        public List<CommentImgBean> getComment_pics() {
            return comment_pics;
        }

        public void setComment_pics(List<CommentImgBean> comment_pics) {
            this.comment_pics = comment_pics;
        }

        /**
         * One voter entry; every voter uses adapter type 0, so a list of voters has a single view
         * type.
         */
        public static class VotersBean implements ItemModel, Serializable {
            private static final long serialVersionUID = -3575678414725023934L;

            private String voter_names;
            private String voter_imgs;
            private String voter_medal;
            private String voter_guid;

            public String getVoter_names() {
                return voter_names;
            }

            public void setVoter_names(String voter_names) {
                this.voter_names = voter_names;
            }

            public String getVoter_imgs() {
                return voter_imgs;
            }

            public void setVoter_imgs(String voter_imgs) {
                this.voter_imgs = voter_imgs;
            }

            public String getVoter_medal() {
                return voter_medal;
            }

            public void setVoter_medal(String voter_medal) {
                this.voter_medal = voter_medal;
            }

            public String getVoter_guid() {
                return voter_guid;
            }

            public void setVoter_guid(String voter_guid) {
                this.voter_guid = voter_guid;
            }

            @Override
            public int getAdapterType() {
                return 0;
            }
        }
    }

    @Override
    public int getPageSum() {
        // A missing payload counts as one page, not zero, so paging logic sees a single page.
        if (data != null) {
            return data.getTotal_page();
        } else {
            return 1;
        }
    }

    @Override
    public List<DataBean.VotersBean> getData() {
        // Returns null when the payload is missing, and also when the payload's voters list is
        // null; callers must check before iterating.
        if (data != null) {
            return data.getVoters();
        }
        return null;
    }
}
