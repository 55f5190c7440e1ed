package com.tortemex.news2.survey;

import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;

import java.io.Serializable;

/**
 * The comment callback handed to the comment writer for a survey. It forwards to the callback set
 * last, so a survey guide built again later receives the result of a comment started earlier.
 */
public class SurveySendCommentCallbackDecorator implements Serializable {

    private static final long serialVersionUID = 1L;

    private transient NormalCommentWriteFragment.CommentWriteListener callable;
    private transient NormalCommentWriteFragment.CommentWriteListener decorateCallable;

    public void setCallable(NormalCommentWriteFragment.CommentWriteListener callable) {
        this.callable = callable;
    }

    public NormalCommentWriteFragment.CommentWriteListener getDecorateCallable() {
        if (decorateCallable == null) {
            decorateCallable = new NormalCommentWriteFragment.CommentWriteListener() {
                @Override
                public void onCommentSent(CommentNewItemBean newComment) {
                    if (callable != null) {
                        callable.onCommentSent(newComment);
                    }
                }

                @Override
                public void onDismissed() {
                    if (callable != null) {
                        callable.onDismissed();
                    }
                }

                @Override
                public void onSubmitFailed(int code, String msg) {
                    if (callable != null) {
                        callable.onSubmitFailed(code, msg);
                    }
                }
            };
        }
        return decorateCallable;
    }
}
