/*
 * Renders a big-image advertisement row in a channel list. bindViews returns early on invalid or
 * empty data, hands the bean to a BigImgAdvBinder for the fields it binds, then tints the
 * thumbnail and loads it, falling back to a bundled default drawable when the bean has no
 * thumbnail URL.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseBigImgAdvViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.BigImgAdvViewHolder;
import com.calrebex.news.R;

public class BigImgAdvItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    public BigImgAdvViewHolder findHeaderLayout(View itemView) {
        return new BigImgAdvViewHolder(itemView);
    }

    @Override
    protected void bindViews() {
        // Both guards must pass before the holder casts below, and an empty item returns without
        // touching the previously bound views.
        if (isDataInvalid()) return;

        ChannelItemBean itemBean = data.getData();
        if (itemBean == null) return;

        BigImgAdvBinder binder = new BigImgAdvBinder(this, (BaseBigImgAdvViewHolder) itemHolder);
        binder.bind(itemBean);
        //setImage
        ChannelItemRenderUtil.applyNightTint(context, ((BigImgAdvViewHolder)itemHolder).thumbView);
        // Every path sets some image, so a null or empty thumbnail URL shows the default ad
        // picture instead of leaving an earlier row's image in place.
        if (!TextUtils.isEmpty(itemBean.getThumbnail())) {
            ((BigImgAdvViewHolder)itemHolder).thumbView.setImageUrl(itemBean.getThumbnail());
        } else {
            ((BigImgAdvViewHolder)itemHolder).thumbView.setImageResource(R.drawable.img_ad_default_normal);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.channel_list_big_img_adv;
    }
}
