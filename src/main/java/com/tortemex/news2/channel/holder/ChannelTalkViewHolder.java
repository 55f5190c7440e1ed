/*
 * Holds the views of a talk item, found once in the constructor for binding code to fill: speaker
 * head, effects icon, nickname, title, author tag, two lookers texts, a spot icon and two adders
 * texts.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.R;

/**
 * 谈话
 */
public class ChannelTalkViewHolder extends BaseChannelViewHolder {
    public ImageView talkerHead;
    public ImageView specialEffectsIcon;
    public TextView nicknameText;
    public TextView titleText;
    public ImageView authorTag;
    public TextView lookersText;
    public TextView lookersRightText;
    public ImageView spotIcon;
    public TextView addersText;
    public TextView addersRightText;


    public ChannelTalkViewHolder(View itemView) {
        super(itemView);

        // Every lookup uses the generic findViewById, so each field's declared type acts as the
        // cast. A view of another class under one of these ids throws ClassCastException when the
        // holder is built.
        talkerHead = itemView.findViewById(R.id.talker_head);
        specialEffectsIcon = itemView.findViewById(R.id.level_of_special_effects_img);
        nicknameText = itemView.findViewById(R.id.talk_nickname);
        titleText = itemView.findViewById(R.id.talk_title);
        authorTag = itemView.findViewById(R.id.talk_author_tag);
        lookersText = itemView.findViewById(R.id.lookers);
        lookersRightText = itemView.findViewById(R.id.lookers_right);
        spotIcon = itemView.findViewById(R.id.talk_spot);
        addersText = itemView.findViewById(R.id.adders);
        addersRightText = itemView.findViewById(R.id.adders_right);
    }


}
