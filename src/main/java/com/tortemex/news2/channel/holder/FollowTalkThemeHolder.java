/*
 * Holds a talk-theme card whose title, load-more button and nested RecyclerView are found directly
 * in the constructor after super runs, rather than in an initViews override. unbind clears the
 * nested list's scroll listeners so a recycled card no longer notifies listeners added for a
 * previous item.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;

public class FollowTalkThemeHolder extends BaseChannelViewHolder {

    public RecyclerView talkList;
    public TextView themeTitle;
    public View loadMoreButton;

    public FollowTalkThemeHolder(View rootView) {
        super(rootView);
        themeTitle = (TextView) rootView.findViewById(R.id.follow_talk_theme_title);
        loadMoreButton = rootView.findViewById(R.id.follow_talk_theme_load_more_btn);
        talkList = (RecyclerView) rootView.findViewById(R.id.follow_talk_list);
    }

    @Override
    public void unbind() {
        super.unbind();
        talkList.clearOnScrollListeners();
    }
}
