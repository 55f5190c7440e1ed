/*
 * Models a response that carries a status code, a message and a DataBean describing a talk or vote
 * topic. A nested VoteBean holds vote settings, counts, a link and results. Almost every getter is
 * null-safe: strings come back as "" and nested objects and lists as freshly created empty
 * instances. Callers can therefore chain calls such as getData().getVote().getResult().size()
 * without null checks. The catch is that each default object is new on each call and is never
 * stored, so writing into it changes nothing; state is kept only through the setters. voteLink is
 * the one object getter that may return null.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TalkDetailBean implements Serializable {

    /**
     * Fixed serialization version for the outer bean; each nested class declares its own.
     */
    private static final long serialVersionUID = 3349300326332144618L;

    /**
     * Defaults to 0 when not set; this class attaches no meaning to particular values.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns a new empty DataBean when data is null, a different instance on each call. On an
     * unset bean, getData().setTitle("t") is therefore lost; setData must be used to store one.
     */
    public DataBean getData() {
        return data == null ? new DataBean() : data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created and serialized without an enclosing TalkDetailBean, as
     * getData does when data is null.
     */
    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 9049925624903579878L;

        /**
         * type : 专题类型  vote: 投票模式  talk：话题模式
         * title : 专题标题
         * documentId : 文档ID
         * isPublic : 0 || 1 // 发表资格
         * isFollower : 0 || 1 // 如果用户已关注该话题，后台返回1；否则返回0
         * userLimit : 0 || 1 || 2
         * source : 参加人数等文案上方固定信息
         * staticId : 所属频道ID
         * style : 详见ChannelStyle
         * vote : 详见VoteBean
         * subscribe : 详见Subscribe
         * showResult : 0 || 1  // 是否显示投票结果
         */

        private String type;
        private String title;
        /**
         * This and the other string fields below read back as "" when unset, so an empty string
         * also stands for a missing value.
         */
        private String documentId;
        private String isPublic;
        private String isFollower;
        private String userLimit;
        private String pvCount;
        private String joinCount;
        private String createTime;
        private String source;
        private String staticId;
        private String isVote;
        private ChannelStyle style;
        private VoteBean vote;
        /**
         * Typed as the nested Subscribe of DocBody; getSubscribe substitutes a new empty instance
         * when it is null.
         */
        private DocBody.Subscribe subscribe;
        private String commentsUrl;
        private String showResult;

        public String getShowResult() {
            return showResult == null ? "" : showResult;
        }

        /**
         * Returns this for chaining, unlike every other setter in DataBean, which returns void.
         */
        public DataBean setShowResult(String showResult) {
            this.showResult = showResult;
            return this;
        }

        /**
         * With a null field, each call builds a new empty Subscribe that is not saved, so edit it
         * only after setSubscribe has stored one.
         */
        public DocBody.Subscribe getSubscribe() {
            return subscribe == null ? new DocBody.Subscribe() : subscribe;
        }

        public ChannelStyle getStyle() {
            return style == null ? new ChannelStyle() : style;
        }

        /**
         * Same fresh-default rule: getVote().setId("v") has no lasting effect until setVote stores
         * a VoteBean.
         */
        public VoteBean getVote() {
            return vote == null ? new VoteBean() : vote;
        }

        public void setVote(VoteBean vote) {
            this.vote = vote;
        }

        public String getDocumentId() {
            return documentId == null ? "" : documentId;
        }

        public void setDocumentId(String documentId) {
            this.documentId = documentId;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSource() {
            return source == null ? "" : source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setSubscribe(DocBody.Subscribe subscribe) {
            this.subscribe = subscribe;
        }

        public String getCreateTime() {
            return createTime == null ? "" : createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getStaticId() {
            return staticId == null ? "" : staticId;
        }

        public void setStaticId(String staticId) {
            this.staticId = staticId;
        }

        public void setStyle(ChannelStyle style) {
            this.style = style;
        }

        public String getCommentsUrl() {
            return commentsUrl == null ? "" : commentsUrl;
        }

        public void setCommentsUrl(String commentsUrl) {
            this.commentsUrl = commentsUrl;
        }

        public String getIsVote() {
            return isVote == null ? "" : isVote;
        }

        public void setIsVote(String isVote) {
            this.isVote = isVote;
        }

        public String getIsPublic() {
            return isPublic == null ? "" : isPublic;
        }

        public void setIsPublic(String isPublic) {
            this.isPublic = isPublic;
        }

        public String getIsFollower() {
            return isFollower == null ? "" : isFollower;
        }

        public void setIsFollower(String isFollower) {
            this.isFollower = isFollower;
        }

        public String getUserLimit() {
            return userLimit == null ? "" : userLimit;
        }

        public void setUserLimit(String userLimit) {
            this.userLimit = userLimit;
        }

        public String getPvCount() {
            return pvCount == null ? "" : pvCount;
        }

        public void setPvCount(String pvCount) {
            this.pvCount = pvCount;
        }

        public String getJoinCount() {
            return joinCount == null ? "" : joinCount;
        }

        public void setJoinCount(String joinCount) {
            this.joinCount = joinCount;
        }

        /**
         * Several fields repeat names found in DataBean (isPublic, isFollower, userLimit, pvCount,
         * joinCount, showResult) but are stored separately, so setting one level does not change
         * the other.
         */
        public static class VoteBean implements Serializable {

            private static final long serialVersionUID = 7396543930436611206L;

            private String id;
            private String expire; // 该字段也存储文章内流的 终止时间和终止投票按钮中的文字
            /**
             * Kept apart from DataBean.isVote; the two are separate fields with separate getters.
             */
            private String is_vote;
            private String voteInFeed; // 存储文章内流的投票地址
            private String showPercent; // 选择投票文案上方是否显示 固定信息
            private String showResult;
            private String isMultiQuestion;
            private String joinCount;// 参与人数
            private String isPublic;
            private String isFollower;
            private String userLimit;
            private String pvCount;
            private Extension voteLink;
            private List<SurveyResult> result;
            /**
             * May be null; getJoinIconArray hides that by returning a new empty list.
             */
            private List<String> joinIconArray; // 参与者头像url

            public String getIsPublic() {
                return isPublic == null ? "" : isPublic;
            }

            /**
             * The setters for isPublic, isFollower, userLimit and pvCount return this, e.g.
             * vote.setIsPublic("1").setPvCount("10"); the remaining setters return void.
             */
            public VoteBean setIsPublic(String isPublic) {
                this.isPublic = isPublic;
                return this;
            }

            public String getIsFollower() {
                return isFollower == null ? "" : isFollower;
            }

            public VoteBean setIsFollower(String isFollower) {
                this.isFollower = isFollower;
                return this;
            }

            public String getUserLimit() {
                return userLimit == null ? "" : userLimit;
            }

            public VoteBean setUserLimit(String userLimit) {
                this.userLimit = userLimit;
                return this;
            }

            public String getPvCount() {
                return pvCount == null ? "" : pvCount;
            }

            public VoteBean setPvCount(String pvCount) {
                this.pvCount = pvCount;
                return this;
            }

            public String getId() {
                return id == null ? "" : id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getExpire() {
                return expire == null ? "" : expire;
            }

            public void setExpire(String expire) {
                this.expire = expire;
            }

            public String getIs_vote() {
                return is_vote == null ? "" : is_vote;
            }

            public void setIs_vote(String is_vote) {
                this.is_vote = is_vote;
            }

            public String getVoteInFeed() {
                return voteInFeed == null ? "" : voteInFeed;
            }

            public void setVoteInFeed(String voteInFeed) {
                this.voteInFeed = voteInFeed;
            }

            public String getShowPercent() {
                return showPercent == null ? "" : showPercent;
            }

            public void setShowPercent(String showPercent) {
                this.showPercent = showPercent;
            }

            public String getShowResult() {
                return showResult == null ? "" : showResult;
            }

            public void setShowResult(String showResult) {
                this.showResult = showResult;
            }

            public String getIsMultiQuestion() {
                return isMultiQuestion == null ? "" : isMultiQuestion;
            }

            public void setIsMultiQuestion(String isMultiQuestion) {
                this.isMultiQuestion = isMultiQuestion;
            }

            public String getJoinCount() {
                return joinCount == null ? "" : joinCount;
            }

            public void setJoinCount(String joinCount) {
                this.joinCount = joinCount;
            }

            /**
             * The only object getter here without a default: returns null when voteLink is unset,
             * so callers must check it.
             */
            public Extension getVoteLink() {
                return voteLink;
            }

            public void setVoteLink(Extension voteLink) {
                this.voteLink = voteLink;
            }

            /**
             * A null field yields a new empty ArrayList on each call, and elements added to it are
             * dropped, so build the list and pass it to setResult instead. A non-null field is
             * returned as the same reference, so edits to it persist.
             */
            public List<SurveyResult> getResult() {
                return result == null ? new ArrayList<SurveyResult>() : result;
            }

            public void setResult(List<SurveyResult> result) {
                this.result = result;
            }

            /**
             * Same rule as getResult: the empty list returned for null is temporary, while a
             * stored list is returned by reference.
             */
            public List<String> getJoinIconArray() {
                return joinIconArray == null ? new ArrayList<String>() : joinIconArray;
            }

            public void setJoinIconArray(List<String> joinIconArray) {
                this.joinIconArray = joinIconArray;
            }
        }
    }
}
