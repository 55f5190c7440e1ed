/*
 * Carries the article, channel, self-media, statistics and ad values that the comment screens
 * read, plus reply state that changes while a comment is written. Instances come from the nested
 * Builder. newCommentParamBean() or new Builder() starts empty, new Builder(bean) starts from an
 * existing bean, chained setters fill values, and build() hands the builder to the constructor,
 * which copies every value across. Most builder-fed fields are final. The statistics id, thumbnail
 * and send-page flag, and the reply, hold and tag fields, keep setters and can change after build.
 * Because the class is Serializable, every object it holds, ad item and share info included, must
 * be serializable too.
 */
package com.tortemex.news2.bean;

import android.text.TextUtils;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.comment.CommentItemBean;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.share.NewShareInfoBean;
import com.tortemex.news2.util.StatisticUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentParamBean implements Serializable {
    /**
     * Fixed version id: changing it makes instances serialized under the old id fail to
     * deserialize.
     */
    private static final long serialVersionUID = 703573117145509135L;
    private final String mChannelId;//频道id
    private final String mWemediaId;//自媒体Id
    private final String mWemediaName;//自媒体名称
    private final String mWemediaType;//自媒体频道类型
    private final String mFeedsGuid;//资讯流评论要求，流转时的guid
    private final String mTitleStr;//标题
    private final String mCommentUrl;//文档地址
    private final String mLinkUrl;//文档 webview 地址
    private final String mExt3;
    private final String mDocumentID;//文档 id
    private final String mCommentVerify;
    private final String mArticleType;
    /**
     * Not final, unlike its neighbours, because setStaId can replace it after build; getStaID
     * falls back to the document id whenever this is empty.
     */
    private String mStaID;
    private final String mRecomToken;
    private final String mSimId;
    private final String mSrc;
    private final String mIsThrends;
    private final String mPageType;
    private final String mRefType;
    private final String mRefShowType;
    private final ChannelItemBean mAdItem;
    private final int mSlidePosition;//广告滑动位置
    private final boolean mIsFromMessage;//是否来自消息

    private String refTag;//统计用，评论上级入口，如run_tag、top_tag等

    /**
     * These reply fields, like refTag above and writeCommentTag and newComments below, are never
     * filled by the Builder; they start as null or false and are only set through setters.
     */
    private CommentNewItemBean mNewReplyComment;//新回复的评论
    private CommentItemBean mReplyingComment;//回复的评论
    private String mHoldPosition;//占位评论的位置
    private String mHoldContent;//占位评论的文本内容
    private boolean mIsAdjustKeyboard;//true:回复时，键盘自适应；每次回复后，置为false
    private String mDocThumbnail;//文档缩略图，回复成功系统消息用

    private String writeCommentTag;//用户点击写评论时的统计tag

    private final String mPageRef;//具体图集大图左下角文案

    private final String mShareUrl;//新版分享collect_url

    private final String mCommentId;//评论id

    /**
     * Filled from the builder, but setSendPage can still change it later.
     */
    private boolean mSendPage;//页面是否需要回传button_action_fp字段

    private NewShareInfoBean shareInfoBean;

    /**
     * Returns the list held by reference, so a caller that edits it changes what every other
     * holder of this bean sees.
     */
    public ArrayList<CommentNewItemBean> getNewComments() {
        return newComments;
    }

    /**
     * Stores the given list itself, not a copy; null is accepted and returned as is.
     */
    public void setNewComments(ArrayList<CommentNewItemBean> newComments) {
        this.newComments = newComments;
    }

    private ArrayList<CommentNewItemBean> newComments;

    /**
     * Same as new Builder(): all strings null, the slide position 0 and the flags false.
     */
    public static CommentParamBean.Builder newCommentParamBean() {
        return new Builder();
    }

    /**
     * Mutable staging object: each setter stores its argument and returns this for chaining.
     * Calling one twice keeps the last value, and nothing is validated, so an unset string reaches
     * the bean as null.
     */
    public static class Builder {
        private String mDocThumbnail;
        private String mChannelId;
        private String mWemediaId;
        private String mWemediaName;
        private String mWemediaType;
        private String mFeedsGuid;//评论时候在资讯流中的guid
        private String mTitleStr;
        private String mCommentUrl;
        private String mLinkUrl;
        private String mExt3;
        private String mDocumentID;
        private String mCommentVerify;
        private String mArticleType;
        private String mStaID;
        private String mRecomToken;
        private String mSimId;
        private String mSrc;
        private String mIsThrends;
        private String mPageType;
        private String mRefType;
        private String mRefShowType;
        private ChannelItemBean mAdItem;
        private NewShareInfoBean shareInfoBean;
        private int mSlidePosition;
        private boolean mIsFromMessage;
        private boolean mIsFromLunTan;
        private String mPageRef;
        private String mShareUrl;

        private boolean mSendPage;

        private String mCommentId;

        public Builder sendPage(boolean sendPage){
            this.mSendPage = sendPage;
            return this;
        }

        public Builder staID(String staId) {
            this.mStaID = staId;
            return this;
        }

        public Builder src(String source) {
            this.mSrc = source;
            return this;
        }

        public Builder isThrends(String isThrends) {
            this.mIsThrends = isThrends;
            return this;
        }

        public Builder recomToken(String recomToken) {
            this.mRecomToken = recomToken;
            return this;
        }

        public Builder simID(String simId) {
            this.mSimId = simId;
            return this;
        }

        public Builder articleType(String articleType) {
            this.mArticleType = articleType;
            return this;
        }

        public Builder articleUrl(String articleUrl) {
            this.mLinkUrl = articleUrl;
            return this;
        }

        public Builder title(String title) {
            this.mTitleStr = title;
            return this;
        }

        public Builder channelId(String channelId) {
            this.mChannelId = channelId;
            return this;
        }

        public Builder articleId(String articleId) {
            this.mDocumentID = articleId;
            return this;
        }

        public Builder commentURL(String commentUrl) {
            this.mCommentUrl = commentUrl;
            return this;
        }

        public Builder commentVerify(String commentVerify) {
            this.mCommentVerify = commentVerify;
            return this;
        }

        /**
         * The guid passed here becomes the bean's feeds guid, read back through getFeedsGuid.
         */
        public Builder userGuid(String userGuid) {
            this.mFeedsGuid = userGuid;
            return this;
        }

        /**
         * Sets the three self-media values together; a null argument clears that value.
         */
        public Builder wemediaInfo(String wemediaId, String wemediaName, String wemediaType) {
            this.mWemediaId = wemediaId;
            this.mWemediaName = wemediaName;
            this.mWemediaType = wemediaType;

            return this;
        }

        public Builder ext(String ext3) {
            this.mExt3 = ext3;
            return this;
        }

        public Builder addPageType(String pageType) {
            this.mPageType = pageType;
            return this;
        }

        public Builder addRefType(String refType) {
            this.mRefType = refType;
            return this;
        }

        public Builder addRefShowType(String refShowType) {
            this.mRefShowType = refShowType;
            return this;
        }

        public Builder addAdItem(ChannelItemBean adItem) {
            this.mAdItem = adItem;
            return this;
        }

        public Builder addNewShareInfoBean(NewShareInfoBean shareInfoBean){
            this.shareInfoBean = shareInfoBean;
            return this;
        }

        public Builder addPageRef(String pageRef){
            this.mPageRef = pageRef;
            return this;
        }

        public Builder addShareUrl(String shareUrl){
            this.mShareUrl = shareUrl;
            return this;
        }

        public Builder addCommentId(String commentId){
            this.mCommentId=commentId;
            return this;
        }

        /**
         * Can only switch the flag on; a builder copied from a bean whose flag is true starts with
         * it true.
         */
        public Builder setIsFromMessage(){
            mIsFromMessage = true;
            return this;
        }

        /** A comment on a forum note. */
        public Builder setIsFromLunTan(boolean fromLunTan){
            mIsFromLunTan = fromLunTan;
            return this;
        }

        public Builder addDocThumbnail(String docThumbnail){
            this.mDocThumbnail = docThumbnail;
            return this;
        }

        /**
         * The position stays 0 when this is never called.
         */
        public Builder addSlidePosiition(int slidePosition){
            this.mSlidePosition = slidePosition;
            return this;
        }

        public Builder() {

        }

        /**
         * Starts a builder from an existing bean so a variant can be built by changing a few
         * values. Values that exist only on the bean, such as refTag, writeCommentTag, the reply
         * and hold fields and newComments, are not carried over. The ad item and share info are
         * shared by reference, not copied.
         */
        public Builder(CommentParamBean paramBean) {
            this.mChannelId = paramBean.mChannelId;
            this.mWemediaId = paramBean.mWemediaId;
            this.mWemediaName = paramBean.mWemediaName;
            this.mWemediaType = paramBean.mWemediaType;
            this.mFeedsGuid = paramBean.mFeedsGuid;
            this.mTitleStr = paramBean.mTitleStr;
            this.mCommentUrl = paramBean.mCommentUrl;
            this.mLinkUrl = paramBean.mLinkUrl;
            this.mExt3 = paramBean.mExt3;
            this.mDocumentID = paramBean.mDocumentID;
            this.mCommentVerify = paramBean.mCommentVerify;
            this.mArticleType = paramBean.mArticleType;
            this.mStaID = paramBean.mStaID;
            this.mRecomToken = paramBean.mRecomToken;
            this.mSimId = paramBean.mSimId;
            this.mSrc = paramBean.mSrc;
            this.mIsThrends = paramBean.mIsThrends;
            this.mPageType = paramBean.mPageType;
            this.mRefType = paramBean.mRefType;
            this.mRefShowType = paramBean.mRefShowType;
            this.mAdItem = paramBean.mAdItem;
            this.shareInfoBean = paramBean.shareInfoBean;
            this.mSlidePosition = paramBean.mSlidePosition;
            this.mPageRef = paramBean.mPageRef;
            this.mShareUrl = paramBean.mShareUrl;
            this.mSendPage = paramBean.mSendPage;
            this.mCommentId = paramBean.mCommentId;
            this.mIsFromMessage = paramBean.mIsFromMessage;
        }

        /**
         * Each call makes a new bean from the current values, so one builder can produce several
         * beans that still share the same referenced objects.
         */
        public CommentParamBean build() {
            return new CommentParamBean(this);
        }
    }

    /**
     * Tags the bean in place when it is non-null and isRunTag is true: refTag becomes the string
     * form of StatisticUtil.TagId.t45. In every other case the bean is left as it was. The same
     * reference, or null, is returned so the call can be chained.
     */
    public static CommentParamBean addTagForCommentParamBean(CommentParamBean paramBean, boolean isRunTag) {
        if (paramBean != null && isRunTag) {
            paramBean.setRefTag(StatisticUtil.TagId.t45.toString());
        }

        return paramBean;
    }

    /**
     * Runs once per bean, so the final fields are fixed from here on while the builder stays free
     * for reuse.
     */
    public CommentParamBean(Builder builder) {
        this.mChannelId = builder.mChannelId;
        this.mWemediaId = builder.mWemediaId;
        this.mWemediaName = builder.mWemediaName;
        this.mWemediaType = builder.mWemediaType;
        this.mFeedsGuid = builder.mFeedsGuid;
        this.mTitleStr = builder.mTitleStr;
        this.mCommentUrl = builder.mCommentUrl;
        this.mLinkUrl = builder.mLinkUrl;
        this.mExt3 = builder.mExt3;
        this.mDocumentID = builder.mDocumentID;
        this.mCommentVerify = builder.mCommentVerify;
        this.mArticleType = builder.mArticleType;
        this.mStaID = builder.mStaID;
        this.mRecomToken = builder.mRecomToken;
        this.mSimId = builder.mSimId;
        this.mSrc = builder.mSrc;
        this.mIsThrends = builder.mIsThrends;
        this.mPageType = builder.mPageType;
        this.mRefType = builder.mRefType;
        this.mRefShowType = builder.mRefShowType;
        this.mAdItem = builder.mAdItem;
        this.shareInfoBean = builder.shareInfoBean;
        this.mSlidePosition = builder.mSlidePosition;
        this.mDocThumbnail = builder.mDocThumbnail;
        this.mPageRef = builder.mPageRef;
        this.mShareUrl = builder.mShareUrl;
        this.mSendPage = builder.mSendPage;
        this.mCommentId = builder.mCommentId;
        this.mIsFromMessage = builder.mIsFromMessage;
    }

    public CommentItemBean getReplyingComment() {
        return mReplyingComment;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public String getWemediaId() {
        return mWemediaId;
    }

    public String getWemediaName() {
        return mWemediaName;
    }

    public String getWemediaType() {
        return mWemediaType;
    }

    public String getFeedsGuid() {
        return mFeedsGuid;
    }

    public String getTitleStr() {
        return mTitleStr;
    }

    public String getCommentUrl() {
        return mCommentUrl;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public String getExt3() {
        return mExt3;
    }

    public String getDocumentID() {
        return mDocumentID;
    }

    public String getCommentVerify() {
        return mCommentVerify;
    }

    public String getArticleType() {
        return mArticleType;
    }

    /**
     * With mStaID null or "" and articleId "d1", this returns "d1". If both are unset, the
     * document id is returned as stored, possibly null.
     */
    public String getStaID() {
        if (TextUtils.isEmpty(mStaID)) {
            return mDocumentID;
        }
        return mStaID;
    }

    public String getRecomToken() {
        return mRecomToken;
    }

    public String getSimId() {
        return mSimId;
    }

    public String getmIsThrends() {
        return mIsThrends;
    }

    public String getSrc() {
        return mSrc;
    }

    public String getmPageType() {
        return mPageType;
    }

    public String getmRefType() {
        return mRefType;
    }

    public String getmRefShowType() {
        return mRefShowType;
    }

    public ChannelItemBean getmAdItem() {
        return mAdItem;
    }

    public NewShareInfoBean getNewShareInfoBean() {
        return shareInfoBean;
    }

    public int getmSlidePosition() {
        return mSlidePosition;
    }

    public String getDocThumbnail() {
        return mDocThumbnail;
    }

    /**
     * Overwrites the thumbnail that came from the builder's addDocThumbnail.
     */
    public void setDocThumbnail(String docThumbnail) {
        mDocThumbnail = docThumbnail;
    }

    public String getmPageRef() {
        return mPageRef;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public String getCommentId(){
        return mCommentId;
    }

    public boolean isFromMessage(){
        return mIsFromMessage;
    }

    public boolean ismIsAdjustKeyboard() {
        return mIsAdjustKeyboard;
    }

    public void setmIsAdjustKeyboard(boolean mIsAdjustKeyboard) {
        this.mIsAdjustKeyboard = mIsAdjustKeyboard;
    }

    public void setReplyingComment(CommentItemBean replyingComment) {
        this.mReplyingComment = replyingComment;

    }

    public String getRefTag() {
        return refTag;
    }

    public void setRefTag(String refTag) {
        this.refTag = refTag;
    }

    public String getWriteCommentTag() {
        return writeCommentTag;
    }

    public void setWriteCommentTag(String writeCommentTag) {
        this.writeCommentTag = writeCommentTag;
    }

    public CommentNewItemBean getNewReplyComment() {
        return mNewReplyComment;
    }

    public void setNewReplyComment(CommentNewItemBean newReplyComment) {
        mNewReplyComment = newReplyComment;
    }

    public String getmHoldPosition() {
        return mHoldPosition;
    }

    public String getmHoldContent() {
        return mHoldContent;
    }

    /**
     * Position and content are stored independently; nothing here keeps them in step with each
     * other.
     */
    public void setmHoldPosition(String holdPosition) {
        mHoldPosition = holdPosition;
    }

    public void setmHoldContent(String holdContent) {
        mHoldContent = holdContent;
    }

    /**
     * Setting null or "" here makes getStaID fall back to the document id again.
     */
    public void setStaId(String staId){
        mStaID = staId;
    }

    public boolean isSendPage() {
        return mSendPage;
    }

    public void setSendPage(boolean sendPage) {
        mSendPage = sendPage;
    }
}
