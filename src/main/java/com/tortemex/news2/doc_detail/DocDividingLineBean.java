/*
 * A list-item model for a divider row that carries comment-related flags and picks its line style
 * from them. getLineViewType reads type, isLockComment, hasComment and hasTopContent when it is
 * called, so those setters must have run by then for the style to match. The item always reports
 * adapter type 111, whatever its type code. The type constants give the codes 11 to 17, and only
 * three of them can change the line style.
 */
package com.tortemex.news2.doc_detail;

import com.tortemex.news2.bean.CommentParamBean;
import com.tortemex.news2.module_list.data.BaseItemAttribute;

public class DocDividingLineBean extends BaseItemAttribute {

    public static final int TYPE_COMMENT = 11;//评论
    public static final int TYPE_TOP_COMMENT = 12;//常驻评论
    public static final int TYPE_DOC_COMMENT = 13;//IfengDoc评论
    public static final int TYPE_NEW_TOPIC = 14;//同期话题后面插分割线
    public static final int TYPE_VIDEO_COMMENT = 15;//视频评论
    public static final int TYPE_SHORT_VIDEO_COMMENT = 16;
    public static final int TYPE_VIDEO_COLLECTION_COMMENT = 17;

    /**
     * One of the TYPE_ codes above; any other int is accepted and gets the parent's line style.
     */
    private int type;
    private boolean showTopLine;
    private boolean hasComment;
    private CommentParamBean commentParamBean;
    private boolean isLockComment = false;
    private boolean canReport = false;
    private boolean isCanMoveToComment;
    private boolean hasTopContent;

    public boolean isCanMoveToComment() {
        return isCanMoveToComment;
    }

    public void setCanMoveToComment(boolean canMoveToComment) {
        isCanMoveToComment = canMoveToComment;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isHasComment() {
        return hasComment;
    }

    public void setHasComment(boolean hasComment) {
        this.hasComment = hasComment;
    }

    public boolean isShowTopLine() {
        return showTopLine;
    }

    public void setShowTopLine(boolean showTopLine) {
        this.showTopLine = showTopLine;
    }

    public CommentParamBean getCommentParamBean() {
        return commentParamBean;
    }

    public void setCommentParamBean(CommentParamBean commentParamBean) {
        this.commentParamBean = commentParamBean;
    }

    public boolean isCanReport() {
        return canReport;
    }

    public void setCanReport(boolean canReport) {
        this.canReport = canReport;
    }

    public boolean isLockComment() {
        return isLockComment;
    }

    public void setLockComment(boolean lockComment) {
        isLockComment = lockComment;
    }

    public boolean isHasTopContent() {
        return hasTopContent;
    }

    /**
     * Returns this so calls can be chained, e.g. new DocDividingLineBean().setHasTopContent(true).
     */
    public DocDividingLineBean setHasTopContent(boolean hasTopContent) {
        this.hasTopContent = hasTopContent;
        return this;
    }

    @Override
    public String getLineViewType() {
        // Only codes 13, 15 and 17 can get "top_has_bold"; 11, 12, 14, 16 and any other value fall
        // straight through to the parent's style.
        if (type == TYPE_VIDEO_COMMENT || type == TYPE_DOC_COMMENT || type == TYPE_VIDEO_COLLECTION_COMMENT) {
            // Checked before hasTopContent: type 15 with isLockComment true and hasComment false
            // returns the parent's style even when hasTopContent is false.
            if (isLockComment && !hasComment) {
                return super.getLineViewType();
            }
            if (hasTopContent) {
                return super.getLineViewType();
            }
            return "top_has_bold";
        }
        return super.getLineViewType();
    }

    @Override
    public int getDefaultAdapterType() {
        // Fixed for every instance and independent of the type field.
        return 111;
    }

}
