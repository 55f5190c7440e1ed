/*
 * Configures a bottom bar as a comment bar, described by CommentBarConfigBean, and a list of tool
 * names as strings. The comment config nests two small beans, one for the icon and one for the
 * input field, each holding only a placeholder hint, alongside a document address.
 */
package com.tortemex.news2.bean.module_list;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

public class BottombarBean implements Serializable {

    /**
     * Null until setComment or deserialization fills it.
     */
    private BottombarBean.CommentBarConfigBean comment;
    /**
     * Tool entries are plain strings; with no initializer getTools may return null, and it returns
     * the list itself, not a copy.
     */
    private List<String> tools;

    public BottombarBean.CommentBarConfigBean getComment() {
        return comment;
    }

    public void setComment(BottombarBean.CommentBarConfigBean comment) {
        this.comment = comment;
    }

    public List<String> getTools() {
        return tools;
    }

    public void setTools(List<String> tools) {
        this.tools = tools;
    }

    public static class CommentBarConfigBean implements Serializable {

        /**
         * icon and input are separate beans even though both hold only a placeholder, so each hint
         * is set on its own.
         */
        private BottombarBean.CommentBarConfigBean.CommentBarIconBean icon;
        private BottombarBean.CommentBarConfigBean.CommentBarInputBean input;
        /**
         * docUrl has a getter but no setter in this class.
         */
        private String docUrl;

        /** The address of the page whose comments the bar opens. */
        public String getDocUrl() {
            return docUrl;
        }

        public BottombarBean.CommentBarConfigBean.CommentBarIconBean getIcon() {
            return icon;
        }

        public void setIcon(BottombarBean.CommentBarConfigBean.CommentBarIconBean icon) {
            this.icon = icon;
        }

        public BottombarBean.CommentBarConfigBean.CommentBarInputBean getInput() {
            return input;
        }

        public void setInput(BottombarBean.CommentBarConfigBean.CommentBarInputBean input) {
            this.input = input;
        }

        /** The comment bar's icon: the hint it shows. */
        public static class CommentBarIconBean implements Serializable {

            private String placeholder;

            public String getPlaceholder() {
                return placeholder;
            }

            public void setPlaceholder(String placeholder) {
                this.placeholder = placeholder;
            }
        }

        /** The comment bar's input field: the hint it shows. */
        public static class CommentBarInputBean implements Serializable {

            private String placeholder;

            public String getPlaceholder() {
                return placeholder;
            }

            public void setPlaceholder(String placeholder) {
                this.placeholder = placeholder;
            }
        }

    }

}
