/*
 * Renders a big-image ad list item whose images page vertically with a cube-style rotation.
 * createHolder builds the matching holder. bindViews then lets BigImgAdvBinder fill the shared ad
 * views and supply the image list, and sets up the ViewPager2 with its transformer, orientation
 * and adapter. Last, it jumps to a page near the adapter's middle.
 */
package com.tortemex.news2.channel.handler;

import com.tortemex.news2.module_list.data.ItemData;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.tortemex.news2.R;
import com.tortemex.news2.adapter.BigImgPagerAnimAdapter;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseBigImgAdvViewHolder;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.BigImgPagerRotationAnimAdViewHolder;

import java.util.ArrayList;

import unnamed.BaseChannelItem;
import unnamed.BigImgAdvBinder;

public class BigImgPagerRotationAnimAdRenderHandler extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    public BigImgPagerRotationAnimAdViewHolder findHeaderLayout(View itemView) {
        return new BigImgPagerRotationAnimAdViewHolder(itemView);
    }

    @Override
    public void bindViews() {
        // Stops before the holder is touched when the item data is unusable or its payload is
        // null.
        if (isDataInvalid()) return;
        ChannelItemBean itemBean = data.getData();
        if (itemBean == null) return;

        BigImgAdvBinder beanBinder = new BigImgAdvBinder(this, (BaseBigImgAdvViewHolder) holder);
        beanBinder.bind(itemBean);
        ((BigImgPagerRotationAnimAdViewHolder) holder).viewPager.setPageTransformer(new CubeOutPageTransformer());
        ((BigImgPagerRotationAnimAdViewHolder) holder).viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        ((BigImgPagerRotationAnimAdViewHolder) holder).viewPager.setUserInputEnabled(false);
        ArrayList<String> images = beanBinder.getImages(itemBean);
        BigImgPagerAnimAdapter adapter = new BigImgPagerAnimAdapter(images);
        ((BigImgPagerRotationAnimAdViewHolder) holder).viewPager.setAdapter(adapter);
        // With zero or one image there is nothing to page through, and returning here also keeps
        // the modulo below from dividing by zero on an empty list.
        if (images.size() < 2) return;
        // ViewPager2 throws if setCurrentItem is called while a fake drag is in progress.
        if (((BigImgPagerRotationAnimAdViewHolder) holder).viewPager.isFakeDragging()) return;
        // start near the middle, aligned to the first image
        int half = adapter.getItemCount() / 2;
        // Rounds down to a multiple of images.size(): a count of 1000 with 3 images gives 500,
        // which becomes 498.
        half = half - (half % images.size());
        ((BigImgPagerRotationAnimAdViewHolder) holder).viewPager.setCurrentItem(half, false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.channel_list_big_img_pager_anim_adv;
    }

    public static class CubeOutPageTransformer implements ViewPager2.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setPivotX(page.getWidth() * 0.5f);
            // A leaving page (position below 0) hinges on its top edge and an arriving page on its
            // bottom edge, so the two meet like faces of a cube. At -0.5 a page is tilted 45
            // degrees and squashed to half height.
            page.setPivotY(position < 0 ? 0 : page.getHeight());
            page.setRotationX(-90 * position);
            // Pins every page to the pager's top, in place of the slot its scroll offset would
            // give it.
            page.setY(0);
            if (position < 0) {  // [-1,0]
                page.setScaleY(1 + position);
            } else {    // (0,1]
                page.setScaleY(1 - position);
            }
        }
    }
}
