/*
 * Models the answer page response as nested beans. The outer object holds code and msg as text
 * plus a DataBean, which splits into the topic, the related news header and a ListBean. The
 * ListBean holds the paging counts and the rows. Each row extends ItemData, which gives it its row
 * type through getDefaultAdapterType. Every class pins serialVersionUID to 1L, so Java
 * serialization of saved instances keeps working while the fields stay compatible.
 */
package com.tortemex.news2.bean.qanswer;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.module_list.data.ItemData;

import java.io.Serializable;
import java.util.List;

/**
 * The answer page of a question topic: the topic, its related news and one page of its
 * questions with their replies.
 */
public class QAnswerDetailBean implements Serializable {
    /**
     * Fixed version id; changing it makes earlier serialized copies of this class fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * code is kept as text, not as a number, so comparing it needs string equality.
     */
    private String code;
    private String msg;
    /**
     * Null until set; callers that read the topic, the related news or the rows go through it
     * first and must handle a null.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload of the response: topic meta, related news header and the paged question list. Each
     * of the three may be null on its own.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private QatopicBean qatopic;
        private RelatedNewsBean relatedNews;
        private ListBean list;

        public QatopicBean getQatopic() {
            return qatopic;
        }

        public void setQatopic(QatopicBean qatopic) {
            this.qatopic = qatopic;
        }

        public RelatedNewsBean getRelatedNews() {
            return relatedNews;
        }

        public void setRelatedNews(RelatedNewsBean relatedNews) {
            this.relatedNews = relatedNews;
        }

        public ListBean getList() {
            return list;
        }

        public void setList(ListBean list) {
            this.list = list;
        }

        /**
         * Identifies the question topic: its document, category and static ids as text, plus its
         * title.
         */
        public static class QatopicBean implements Serializable {
            private static final long serialVersionUID = 1L;

            private String documentId;
            private String cateId;
            private String staticId;
            private String title;

            public String getDocumentId() {
                return documentId;
            }

            public void setDocumentId(String documentId) {
                this.documentId = documentId;
            }

            public String getCateId() {
                return cateId;
            }

            public void setCateId(String cateId) {
                this.cateId = cateId;
            }

            public String getStaticId() {
                return staticId;
            }

            public void setStaticId(String staticId) {
                this.staticId = staticId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * Holds only the title of the related news part.
         */
        public static class RelatedNewsBean implements Serializable {
            private static final long serialVersionUID = 1L;

            private String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * One page of questions: totalPage and count arrive as text, so paging logic must parse
         * them, and list holds this page's rows.
         */
        public static class ListBean implements Serializable {
            private static final long serialVersionUID = 1L;

            /**
             * Kept as a String; parsing it with Integer.parseInt throws on null or non-numeric
             * text.
             */
            private String totalPage;
            private String count;
            /**
             * The rows of this page; null until set, not empty.
             */
            private List<QAnswerDetailItemBean> list;

            public String getTotalPage() {
                return totalPage;
            }

            public void setTotalPage(String totalPage) {
                this.totalPage = totalPage;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public List<QAnswerDetailItemBean> getList() {
                return list;
            }

            public void setList(List<QAnswerDetailItemBean> list) {
                this.list = list;
            }

            /**
             * One question and its reply. likeNumWithoutSelf is -1 until the row first counts
             * the likes without the reader's own.
             */
            public static class QAnswerDetailItemBean extends ItemData<QAnswerDetailItemBean> {
                private static final long serialVersionUID = 1L;

                /**
                 * replyId identifies the reply this row shows; every text field is null until set.
                 */
                private String replyId;
                private String question;
                private String questionUserName;
                private String questionUserImgUrl;
                private String reply;
                private String replyUserName;
                private String replyUserImgUrl;
                /**
                 * updateTime is kept as the server's text and is not parsed here.
                 */
                private String updateTime;
                /**
                 * likeNum is the total as text from the server, while likeNumWithoutSelf is an int
                 * the row fills in. The two are separate fields, and nothing here keeps them in
                 * step.
                 */
                private String likeNum;
                /**
                 * -1 means not counted yet and is kept apart from a real count of 0, so a check
                 * for the unset state must test for -1 itself, not for 0 or for any negative
                 * value.
                 */
                private int likeNumWithoutSelf = -1;
                /**
                 * Whether the question text and the reply text are shown expanded; both start
                 * false and live only in this object.
                 */
                private boolean questionIsExtend;
                private boolean replyIsExtend;

                /** A question and its reply show as a Q&A detail row (173). */
                @Override
                protected int getDefaultAdapterType() {
                    // The row type comes from the ChannelItemBean constant, so changing that
                    // constant changes how every row of this class is shown.
                    return ChannelItemBean.TYPE_QUESTION_ANSWER_DETAIL_ITEM;
                }

                public String getReplyId() {
                    return replyId;
                }

                public void setReplyId(String replyId) {
                    this.replyId = replyId;
                }

                public String getQuestion() {
                    return question;
                }

                public void setQuestion(String question) {
                    this.question = question;
                }

                public String getQuestionUserName() {
                    return questionUserName;
                }

                public void setQuestionUserName(String questionUserName) {
                    this.questionUserName = questionUserName;
                }

                public String getQuestionUserImgUrl() {
                    return questionUserImgUrl;
                }

                public void setQuestionUserImgUrl(String questionUserImgUrl) {
                    this.questionUserImgUrl = questionUserImgUrl;
                }

                public String getReply() {
                    return reply;
                }

                public void setReply(String reply) {
                    this.reply = reply;
                }

                public String getReplyUserName() {
                    return replyUserName;
                }

                public void setReplyUserName(String replyUserName) {
                    this.replyUserName = replyUserName;
                }

                public String getReplyUserImgUrl() {
                    return replyUserImgUrl;
                }

                public void setReplyUserImgUrl(String replyUserImgUrl) {
                    this.replyUserImgUrl = replyUserImgUrl;
                }

                public String getUpdateTime() {
                    return updateTime;
                }

                public void setUpdateTime(String updateTime) {
                    this.updateTime = updateTime;
                }

                public String getLikeNum() {
                    return likeNum;
                }

                public void setLikeNum(String likeNum) {
                    this.likeNum = likeNum;
                }

                public int getLikeNumWithoutSelf() {
                    return likeNumWithoutSelf;
                }

                public void setLikeNumWithoutSelf(int likeNumWithoutSelf) {
                    this.likeNumWithoutSelf = likeNumWithoutSelf;
                }

                public boolean isQuestionIsExtend() {
                    return questionIsExtend;
                }

                public void setQuestionIsExtend(boolean questionIsExtend) {
                    this.questionIsExtend = questionIsExtend;
                }

                public boolean isReplyIsExtend() {
                    return replyIsExtend;
                }

                public void setReplyIsExtend(boolean replyIsExtend) {
                    this.replyIsExtend = replyIsExtend;
                }
            }
        }
    }
}
