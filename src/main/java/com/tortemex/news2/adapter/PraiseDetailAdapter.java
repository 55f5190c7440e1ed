/*
 * Shows the list of users who praised something. Each row is a voter bean from the base adapter,
 * shown as an avatar plus a CommentHeadView. The header view is fed a CommentNewItemBean built
 * from the voter's name, id and optional medal text. Both holder-creation entry points inflate the
 * same PraiseViewHolder, and bindHolder fills it. Tapping the avatar opens the voter's profile
 * page, passing along the pageSourceId given to the constructor.
 */
package com.tortemex.news2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.activity.UserMainActivity;
import com.tortemex.news2.bean.PraiseBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.comment.new_comment.CommentHeadView;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.comment.new_comment.Ifengnews;
import com.tortemex.news2.comment.new_comment.User_role;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.jaltavia.form.CommenRecyclerAdapter;

import java.util.List;

public class PraiseDetailAdapter extends CommenRecyclerAdapter {

    /**
     * Source id forwarded to the profile page whenever a voter avatar is tapped. It is set once in
     * the constructor.
     */
    private String pageSourceId;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Routing through createHolder means the RecyclerView path and the base adapter's own
        // creation path produce the same holder type.
        return createHolder(parent, viewType);
    }

    class PraiseViewHolder extends BaseChannelViewHolder {
        public GalleryListRecyclingImageView headImage;
        public CommentHeadView headerView;

        public PraiseViewHolder(View itemView) {
            super(itemView);
            headImage = (GalleryListRecyclingImageView) itemView.findViewById(R.id.user_head);
            headerView = (CommentHeadView) itemView.findViewById(R.id.praise_header_view);
        }
    }

    public PraiseDetailAdapter(@NonNull Context context, String pageSourceId) {
        super(context);
        this.pageSourceId = pageSourceId;
    }

    @Override
    public BaseChannelViewHolder createHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.activity_praise_detail_item_layout, parent, false);
        return new PraiseViewHolder(layout);
    }

    @Override
    public void bindHolder(View convertView, BaseChannelViewHolder holder, int position, List payloads) {
        // The cast assumes the base adapter holds only voter beans. A null item hides the row
        // instead of binding it.
        PraiseBean.DataBean.VotersBean item = (PraiseBean.DataBean.VotersBean) getItem(position);
        if (item == null) {
            // Rows are recycled, so a row hidden here must be made visible again when it is next
            // bound to a real item.
            convertView.setVisibility(View.GONE);
            return;
        }

        convertView.setVisibility(View.VISIBLE);

        PraiseViewHolder mh = (PraiseViewHolder) holder;

        mh.headImage.setImageUrl(item.getVoter_imgs());

        // The header view expects comment-shaped data, so the voter's fields are copied into a
        // fresh bean on every bind.
        CommentNewItemBean commentNewItemBean = new CommentNewItemBean();
        commentNewItemBean.setUname(item.getVoter_names());
        commentNewItemBean.setUser_id(item.getVoter_guid());

        // The role and medal are attached only for non-empty medal text. Otherwise the bean keeps
        // whatever role it has by default.
        if(!TextUtils.isEmpty(item.getVoter_medal())){
            Ifengnews ifengnews = new Ifengnews();
            ifengnews.setMedalStr(item.getVoter_medal());

            User_role user_role = new User_role();
            user_role.setIfengnews(ifengnews);

            commentNewItemBean.setUser_role(user_role);
        }

        mh.headerView.setCanClick(true);
        mh.headerView.setMedalCanClick(true);
        mh.headerView.setShouldShowLike(false);
        mh.headerView.setData(commentNewItemBean);

        // The listener is replaced on every bind so that it captures this item, not one bound
        // earlier to the same recycled holder.
        mh.headImage.setOnClickListener(view -> openVoterPage(item, view));
    }

    private void openVoterPage(PraiseBean.DataBean.VotersBean dataBean, View v) {
        // Concatenating "" turns the guid into a String whatever its declared type.
        UserMainActivity.openUserMain(getContext(), dataBean.getVoter_guid() + "", pageSourceId);
    }
}
