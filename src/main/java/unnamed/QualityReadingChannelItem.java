/*
 * Binds a quality-reading card: a thumbnail with a default background, a title and intro that
 * collapse when empty, a play icon for phvideo items only, and label margins set in code. A tap on
 * the content layout calls openDetail. openDetail puts the link URL into the extras, fills the
 * page statistics with the channel id as ref, and opens the link in the channel through LinkRouter
 * with the code 0.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.QualityReadingViewHolder;
import com.tortemex.news2.module_list.data.ItemData;
import com.calrebex.news.R;

public class QualityReadingChannelItem extends BaseChannelItem<QualityReadingViewHolder,ItemData<ChannelItemBean>> {

    @Override
    public QualityReadingViewHolder createHolder(View rootView) {
        return findHeaderLayout(rootView);
    }

    public QualityReadingViewHolder findHeaderLayout(View rootView) {
        return new QualityReadingViewHolder(rootView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean bean = data.getData();
        // Past this check the thumbnail loads with quality_default_bg as both placeholder and
        // error image, so a missing or failed image shows the default background.
        if (bean == null) return;

        // 加载缩略图
        ImageLoader.loadLegacy(new GlideImageOptions.Builder(itemView.getContext(),bean.getThumbnail())
                        .error(R.drawable.quality_default_bg)
                        .placeholder(R.drawable.quality_default_bg)
                        .target(itemHolder.thumbImage)
                        .build()
                , 4);
        // 设置主标题
        String title = bean.getTitle();
        // Each text view is shown only with non-empty text and is otherwise set to GONE, so the
        // layout closes up around it.
        if (!TextUtils.isEmpty(title)) {
            itemHolder.titleText.setText(title);
            itemHolder.titleText.setVisibility(View.VISIBLE);
        } else {
            itemHolder.titleText.setVisibility(View.GONE);
        }
        // 设置子标题/描述
        String subTitle = bean.getIntro();
        if (!TextUtils.isEmpty(subTitle)) {
            itemHolder.introText.setText(subTitle);
            itemHolder.introText.setVisibility(View.VISIBLE);
        } else {
            itemHolder.introText.setVisibility(View.GONE);
        }
        // 设置播放icon是否显示
        if ("phvideo".equals(bean.getType())) {
            // The play icon shows only when the type is exactly "phvideo".
            itemHolder.playIcon.setVisibility(View.VISIBLE);
        } else {
            itemHolder.playIcon.setVisibility(View.GONE);
        }

        // 设置标签
        FrameLayout.LayoutParams labelLayoutParams = (FrameLayout.LayoutParams) itemHolder.labelView.getLayoutParams();
        // With 6dp at density 3 (18px), left and top get 17px, right gets 16px and bottom 0. The
        // cast requires the label's parent to give it FrameLayout.LayoutParams.
        int margin = DensityUtil.dp2px(6f);
        labelLayoutParams.setMargins(margin - 1, margin - 1, margin - 2, 0);
        itemHolder.labelView.setLayoutParams(labelLayoutParams);

        // Only gives the lambda an effectively final reference; the bean itself is not changed.
        ChannelItemBean finalBean = bean;
        itemHolder.contentLayout.setOnClickListener(view -> onItemClick(finalBean,view));
    }

    private void onItemClick(ChannelItemBean bean, View view) {
        // Uses the clicked view's context rather than the item's field, and the list position for
        // rnum.
        openDetail(view.getContext(), position, channel, bean);
    }

    private void openDetail(Context context, int position, Channel channel, ChannelItemBean bean) {
        // If channel, context or bean is null, the tap ends without navigation.
        if (channel == null || context == null || bean == null) {
            return;
        }

        Extension extension = bean.getLink();
        Bundle extras = new Bundle();
        // getLink() is used without a null check. Its URL goes into the extras under this key,
        // while the link object itself carries the page statistics.
        extras.putString("extra.com.ifeng.news2.url", bean.getLink().getUrl());

        PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
        // The ref is the channel id; unlike the PPTV item, no static id or source is written here.
        pageStatisticBean.setRef(channel.getId());
        pageStatisticBean.setRnum("" + position);
        pageStatisticBean.setPayload(bean.getPayload());
        pageStatisticBean.setRecomToken(bean.getRecomToken());
        pageStatisticBean.setSimid(bean.getSimId());
        pageStatisticBean.setReftype(bean.getReftype());
        pageStatisticBean.setShowtype(InfoFlowManager.getPicShowType(bean));
        //启动内部页面跳转
        LinkRouter.openExtensionInChannelWithBundle(context, extension, 0, channel, extras);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_item_quality_reading_layout;
    }
}
