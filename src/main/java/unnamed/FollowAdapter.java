/*
 * Renders one read-only row of a follow list in the same layout as the fans row. createViewHolder
 * builds an IfengFollowHolder, and bindViewHolder casts to it and delegates to bindFollowItem.
 * That fills in the VIP icon, name colour, badge, avatar, name and description, and hides the
 * follow button. No click listener is attached. The name's maximum width is chosen from both VIP
 * status and badge visibility.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.bean.FollowItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.IfengFollowHolder;
import com.calrebex.news.R;

class FollowAdapter extends ChannelItemRenderer{

    @Override
    protected BaseChannelViewHolder createViewHolder(View view) {
        return createFollowHolder(view);
    }

    @Override
    protected void bindViewHolder(Context context, View convertView, FollowListAdapter mAdapter, BaseChannelViewHolder headItem, int position, Object object) {
        // The cast depends on createViewHolder having built an IfengFollowHolder.
        bindFollowItem(context, convertView, mAdapter, (IfengFollowHolder) headItem,position, object);
    }

    protected IfengFollowHolder createFollowHolder(View view) {
        return new IfengFollowHolder(view);
    }

    protected void bindFollowItem(Context context, View convertView, FollowListAdapter mAdapter, IfengFollowHolder ifengFollowHolder, int position, Object object) {
        // A null item leaves the recycled holder showing whatever it showed before.
        if (object == null)return;
        final FollowItemBean follow = (FollowItemBean) object;
        bindFollowInfo(ifengFollowHolder,follow);
    }

    private void bindFollowInfo(IfengFollowHolder holder, FollowItemBean follow) {
        boolean isVip;
        // Any nonzero vip_level shows the VIP icon and is passed to getTitleColor.
        if (follow.getVip_level() != 0) {
            holder.vipImageView.setVisibility(View.VISIBLE);
            isVip = true;
        } else {
            holder.vipImageView.setVisibility(View.GONE);
            isVip = false;
        }
        holder.nameView.setTextColor(ChannelItemRenderUtil.getTitleColor(holder.nameView.getContext(), isVip));

        // bindBadgeText decides whether the badge is visible, so it must run before the width check
        // below.
        ViewUtils.bindBadgeText(follow.getIsShowSign(), follow.getCateSource(), holder.daFenghaoTagView);
        // The width table is: badge with VIP 208 dp, badge alone 222 dp, VIP with no badge 253 dp,
        // neither 280 dp. For example, a VIP row with a hidden badge gets 253 dp.
        if (holder.daFenghaoTagView.getVisibility() == View.VISIBLE) {
            if (isVip) {
                holder.nameView.setMaxWidth(DensityUtil.dpToPx(208.0F));
            } else {
                holder.nameView.setMaxWidth(DensityUtil.dpToPx(222.0F));
            }
        } else {
            if (isVip) {
                holder.nameView.setMaxWidth(DensityUtil.dpToPx(253.0F));
            } else {
                holder.nameView.setMaxWidth(DensityUtil.dpToPx(280.0F));
            }
        }
        holder.headView.setHeadUrls(follow.getLogo());
        // Follow rows never show the follow button, which is the part of the shared layout that
        // FansAdapter makes clickable.
        holder.checkBoxView.setVisibility(View.GONE);
        holder.nameView.setText(follow.getName());
        // A null or empty description hides the view.
        if (!TextUtils.isEmpty(follow.getDesc())) {
            holder.descView.setText(follow.getDesc());
            holder.descView.setVisibility(View.VISIBLE);
        } else {
            holder.descView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ifeng_fans_layout;
    }
}
