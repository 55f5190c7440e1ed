/*
 * Models a comment-thread response: a status code and message, plus a payload holding the root
 * comment, the current comment, a page of replies with a total count, an article thumbnail, a link
 * and a share URL. Each class is Serializable with a fixed serialVersionUID, so serialized
 * instances stay readable while the fields are compatible. The payload is read through getDatas.
 * The PageEntity methods getData and getPageSum return null and 0, so generic paging code gets no
 * items and no page count from this type.
 */
package com.tortemex.news2.comment.new_comment;

import com.tortemex.news2.channel.entity.Extension;
import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.List;

public class RootCommentsBean implements PageEntity, Serializable {
    private static final long serialVersionUID = -6383458032850387801L;
    private int code;
    private String msg;
    private DataBean data;

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = -7790804942470575679L;
        private CommentNewItemBeans list;
        private CommentNewItemBean root;
        private CommentNewItemBean current;
        private String artical_thumbnail;
        private Extension link;
        private String shareurl;

        public CommentNewItemBean getRoot() {
            return this.root;
        }

        public void setRoot(CommentNewItemBean root) {
            this.root = root;
        }

        public CommentNewItemBean getCurrent() {
            return this.current;
        }

        public void setCurrent(CommentNewItemBean current) {
            this.current = current;
        }

        public CommentNewItemBeans getList() {
            return this.list;
        }

        public void setList(CommentNewItemBeans list) {
            this.list = list;
        }

        public String getArtical_thumbnail() {
            return this.artical_thumbnail;
        }

        public void setArtical_thumbnail(String artical_thumbnail) {
            this.artical_thumbnail = artical_thumbnail;
        }

        public Extension getLink() {
            return this.link;
        }

        public void setLink(Extension link) {
            this.link = link;
        }

        public String getShareurl() {
            return this.shareurl;
        }

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
        }

        /**
         * Wraps one page of comments together with a count. The count is a separate field set
         * independently, so it need not equal comments.size().
         */
        public static class CommentNewItemBeans implements Serializable {
            private static final long serialVersionUID = -8897848743387384886L;

            private List<CommentNewItemBean> comments;
            private int count;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public List<CommentNewItemBean> getComments() {
                return comments;
            }

            public void setComments(List<CommentNewItemBean> comments) {
                this.comments = comments;
            }
        }
    }

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getDatas() {
        return this.data;
    }

    /**
     * setData pairs with getDatas, not with getData. The two names refer to different methods.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public List<?> getData() {
        return null;
    }

    @Override
    public int getPageSum() {
        return 0;
    }

}
