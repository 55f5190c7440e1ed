package com.tortemex.news2.comment.new_comment;

import com.tortemex.news2.channel.entity.Extension;
import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Response envelope of code, msg and data. Read the payload through getDatas: the PageEntity
 * getData always returns null and getPageSum always returns 0.
 */
public class RootCommentsBean implements PageEntity, Serializable {
    /**
     * Changing this id breaks reading instances serialized with the old one.
     */
    private static final long serialVersionUID = -6383458032850387801L;
    private int code;
    private String msg;
    private DataBean data;

    /**
     * Holds the root comment, the current comment, the reply list, and share and link data.
     */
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

        public void setRoot(CommentNewItemBean root2) {
            this.root = root2;
        }

        public CommentNewItemBean getCurrent() {
            return this.current;
        }

        public void setCurrent(CommentNewItemBean current2) {
            this.current = current2;
        }

        public CommentNewItemBeans getList() {
            return this.list;
        }

        public void setList(CommentNewItemBeans list2) {
            this.list = list2;
        }

        public String getArtical_thumbnail() {
            return this.artical_thumbnail;
        }

        public void setArtical_thumbnail(String artical_thumbnail2) {
            this.artical_thumbnail = artical_thumbnail2;
        }

        public Extension getLink() {
            return this.link;
        }

        public void setLink(Extension link2) {
            this.link = link2;
        }

        public String getShareurl() {
            return this.shareurl;
        }

        public void setShareurl(String shareurl2) {
            this.shareurl = shareurl2;
        }

        /**
         * Holds a page of comments plus a separate count field. Nothing here ties count to the
         * list size.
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

    public void setCode(int code2) {
        this.code = code2;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg2) {
        this.msg = msg2;
    }

    /**
     * Returns the payload. This is not the PageEntity getData, which returns null.
     */
    public DataBean getDatas() {
        return this.data;
    }

    /**
     * Pairs with getDatas. It does not affect the PageEntity getData.
     */
    public void setData(DataBean data2) {
        this.data = data2;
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
