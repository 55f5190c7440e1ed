/*
 * Holds the question-and-answer views of one answer detail row: the asker's avatar, name and
 * question with a like heart, then the answerer's avatar, name, time, tag and text. Unlike most
 * holders here, it does not override initViews. All lookups run in the constructor on itemView,
 * right after the base constructor returns.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.LikeHeartView;

public class QAnswerDetailItemViewHolder extends BaseChannelViewHolder {
    public GalleryListRecyclingImageView questionUserAvatar;
    public TextView questionUserName;
    public LikeHeartView likeHeartView;
    public TextView questionText;

    public GalleryListRecyclingImageView answerUserAvatar;
    public TextView answerUserName;
    public TextView answerTime;
    public TextView answerTag;
    public TextView answerText;

    /**
     * Each lookup runs once per holder. A lookup whose id is not in itemView's tree leaves its
     * field null.
     */
    public QAnswerDetailItemViewHolder(View itemView) {
        super(itemView);
        questionUserAvatar = (GalleryListRecyclingImageView) itemView.findViewById(R.id.q_user_header);
        questionUserName = (TextView) itemView.findViewById(R.id.q_user_name);
        likeHeartView = (LikeHeartView) itemView.findViewById(R.id.like_heart_view);
        questionText = (TextView) itemView.findViewById(R.id.question_text);

        answerUserAvatar = (GalleryListRecyclingImageView) itemView.findViewById(R.id.a_user_header);
        // This id and answer_text are taken from com.calrebex.news.R, not from this package's R. Both
        // must name views in this item's layout, or the field stays null.
        answerUserName = (TextView) itemView.findViewById(com.calrebex.news.R.id.a_user_name);
        answerTime = (TextView) itemView.findViewById(R.id.a_time);
        answerTag = (TextView) itemView.findViewById(R.id.answer_tag);
        answerText = (TextView) itemView.findViewById(com.calrebex.news.R.id.answer_text);
    }
}
