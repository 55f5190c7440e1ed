/*
 * Binds a talk card from a WeMediaTalkBean: an avatar with an optional honor badge, a title, a
 * category name, participant and viewer counts, and a theme-dependent author tag. Each text field
 * is hidden with GONE when its source string is empty. A separator dot appears only when both
 * counts are shown. Tapping the card stamps the channel id as the page reference on the link's
 * statistics before opening it.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.WeMediaTalkBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.ChannelTalkViewHolder;
import com.calrebex.news.R;

public class ChannelTalkAdapter extends BaseChannelItem {
    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public ChannelTalkViewHolder findHeaderLayout(View convertView) {
        return new ChannelTalkViewHolder(convertView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        WeMediaTalkBean talkBean = (WeMediaTalkBean) data.getData();
        if (talkBean == null) {
            return;
        }
        // The honor badge is considered only when a logo exists; without a logo, both the avatar
        // and the badge are hidden.
        if (!TextUtils.isEmpty(talkBean.getLogo())) {
            ((ChannelTalkViewHolder) itemHolder).talkerHead.setVisibility(View.VISIBLE);
            // The same drawable serves as placeholder and error fallback, so a missing or failed
            // avatar still shows the default photo.
            ImageLoader.load(new GlideImageOptions.Builder(context, talkBean.getLogo())
                    .target(((ChannelTalkViewHolder) itemHolder).talkerHead)
                    .placeholder(R.drawable.comment_default_photo)
                    .error(R.drawable.comment_default_photo)
                    .setDiskCacheStrategy(ImageOptions.DEFAULT)
                    .build());
            // Night mode selects the night variant of the honor image. For example, in night mode
            // with only the day URL set, the chosen URL is empty and the badge is hidden.
            String specialEffectsUrl = ThemeUtil.isNightMode() ? talkBean.getHonorImg_night() : talkBean.getHonorImg();
            if (!TextUtils.isEmpty(specialEffectsUrl) && ((ChannelTalkViewHolder) itemHolder).specialEffectsIcon != null) {
                ((ChannelTalkViewHolder) itemHolder).specialEffectsIcon.setVisibility(View.VISIBLE);
                ImageLoader.load(new GlideImageOptions.Builder(context, specialEffectsUrl)
                        .target(((ChannelTalkViewHolder) itemHolder).specialEffectsIcon)
                        .placeholder(R.drawable.honor_img_deafult)
                        .error(R.drawable.honor_img_deafult)
                        .setDiskCacheStrategy(ImageOptions.DEFAULT)
                        .build());
            } else if (((ChannelTalkViewHolder) itemHolder).specialEffectsIcon != null) {
                ((ChannelTalkViewHolder) itemHolder).specialEffectsIcon.setVisibility(View.GONE);
            }
        } else {
            ((ChannelTalkViewHolder) itemHolder).talkerHead.setVisibility(View.GONE);
            ((ChannelTalkViewHolder) itemHolder).specialEffectsIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(talkBean.getTitle())) {
            ((ChannelTalkViewHolder) itemHolder).titleText.setText(talkBean.getTitle());
            ((ChannelTalkViewHolder) itemHolder).titleText.setVisibility(View.VISIBLE);
        } else {
            ((ChannelTalkViewHolder) itemHolder).titleText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(talkBean.getCatename())) {
            ((ChannelTalkViewHolder) itemHolder).nicknameText.setText(talkBean.getCatename());
            ((ChannelTalkViewHolder) itemHolder).nicknameText.setVisibility(View.VISIBLE);
        } else {
            ((ChannelTalkViewHolder) itemHolder).nicknameText.setVisibility(View.GONE);
        }
        // Counts are formatted by getVoteJionReadNumStr; an empty result hides both the number and
        // its trailing label.
        String mAddersStr = StringUtil.getVoteJionReadNumStr(talkBean.getJoinCount());
        boolean isJoinStr = !TextUtils.isEmpty(mAddersStr);
        if (isJoinStr) {
            ((ChannelTalkViewHolder) itemHolder).addersText.setText(mAddersStr);
            ((ChannelTalkViewHolder) itemHolder).addersText.setVisibility(View.VISIBLE);
            ((ChannelTalkViewHolder) itemHolder).addersRightText.setVisibility(View.VISIBLE);
        } else {
            ((ChannelTalkViewHolder) itemHolder).addersText.setVisibility(View.GONE);
            ((ChannelTalkViewHolder) itemHolder).addersRightText.setVisibility(View.GONE);
        }
        String mLookersStr = StringUtil.getVoteJionReadNumStr(talkBean.getPvCount());
        boolean isLookerStr = !TextUtils.isEmpty(mLookersStr);
        if (isLookerStr) {
            ((ChannelTalkViewHolder) itemHolder).lookersText.setText(mLookersStr);
            ((ChannelTalkViewHolder) itemHolder).lookersText.setVisibility(View.VISIBLE);
            ((ChannelTalkViewHolder) itemHolder).lookersRightText.setVisibility(View.VISIBLE);
        } else {
            ((ChannelTalkViewHolder) itemHolder).lookersText.setVisibility(View.GONE);
            ((ChannelTalkViewHolder) itemHolder).lookersRightText.setVisibility(View.GONE);
            ((ChannelTalkViewHolder) itemHolder).spotIcon.setVisibility(View.GONE);
        }
        // The separator needs both strings. For example, a join count that formats to text with a
        // view count that formats to empty leaves only the participant pair visible and no dot.
        final boolean visibleSpotIcon = isLookerStr && isJoinStr;
        ((ChannelTalkViewHolder) itemHolder).spotIcon.setVisibility(visibleSpotIcon ? View.VISIBLE : View.GONE);
        ((ChannelTalkViewHolder) itemHolder).itemView.setOnClickListener(v -> onTalkClick(talkBean, v));

        // The author tag drawable follows the current theme and is chosen again on every bind.
        ImageLoader.load(new ExtendedImageRequest.ExtendedBuilder(context, DrawableUtil.fromResource(ThemeUtil.isNightMode() ? R.drawable.comment_author_tag_night : R.drawable.comment_author_tag))
                .target(((ChannelTalkViewHolder) itemHolder).authorTag)
                .setSizeHint(1)
                .build());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.channel_talk_item_layout;
    }

    /**
     * The reference is set on the link's statistic bean before routing, so the routed link carries
     * the channel id, or an empty string when there is no channel.
     */
    private void onTalkClick(WeMediaTalkBean talkBean, View v) {
        Extension ext = talkBean.getLink();
        ext.getPageStatisticBean().setRef(channel != null ? channel.getId() : "");
        LinkRouter.openExtension(context, ext);
    }
}
