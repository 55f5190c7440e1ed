/*
 * Renders a big-image ad list item whose images slide horizontally, with the leaving page fading
 * and lagging behind. createHolder builds the matching holder. bindViews lets BigImgAdvBinder fill
 * the shared ad views and return the image list. It then sets up the holder's ViewPager2 with the
 * transformer, orientation and an adapter over those images, and jumps to a page near the middle.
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
import com.tortemex.news2.channel.holder.BigImgPagerTranslationAnimAdViewHolder;

import java.util.ArrayList;

import unnamed.BaseChannelItem;
import unnamed.BigImgAdvBinder;

public class BigImgPagerTranslationAnimAdRenderHandler extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    public BigImgPagerTranslationAnimAdViewHolder findHeaderLayout(View itemView) {
        return new BigImgPagerTranslationAnimAdViewHolder(itemView);
    }

    @Override
    public void bindViews() {
        if (isDataInvalid()) return;
        // Every step below goes through the holder's pager, so binding is skipped when it is
        // absent.
        if (((BigImgPagerTranslationAnimAdViewHolder) holder).viewPager == null) return;
        ChannelItemBean itemBean = data.getData();
        if (itemBean == null) return;

        BigImgAdvBinder beanBinder = new BigImgAdvBinder(this, (BaseBigImgAdvViewHolder) holder);
        beanBinder.bind(itemBean);
        ((BigImgPagerTranslationAnimAdViewHolder) holder).viewPager.setPageTransformer(new ForegroundToBackgroundPageTransformer());
        ((BigImgPagerTranslationAnimAdViewHolder) holder).viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        ((BigImgPagerTranslationAnimAdViewHolder) holder).viewPager.setUserInputEnabled(false);
        ArrayList<String> images = beanBinder.getImages(itemBean);
        BigImgPagerAnimAdapter adapter = new BigImgPagerAnimAdapter(images);
        ((BigImgPagerTranslationAnimAdViewHolder) holder).viewPager.setAdapter(adapter);
        // Fewer than two images leaves the pager on its first page; this also keeps the modulo
        // below from dividing by zero.
        if (images.size() < 2) return;
        // ViewPager2 throws on setCurrentItem during a fake drag.
        if (((BigImgPagerTranslationAnimAdViewHolder) holder).viewPager.isFakeDragging()) return;
        // start near the middle, aligned to the first image
        int half = adapter.getItemCount() / 2;
        // Rounds down to a multiple of images.size(): 100 with 7 images becomes 98, while 100 with
        // 4 images stays 100.
        half = half - (half % images.size());
        ((BigImgPagerTranslationAnimAdViewHolder) holder).viewPager.setCurrentItem(half, false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.channel_list_big_img_pager_anim_adv;
    }

    public static class ForegroundToBackgroundPageTransformer implements ViewPager2.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            float pageHeight = page.getHeight();
            float pageWidth = page.getWidth();
            // An arriving page (position above 0) stays opaque. A leaving page fades with its
            // offset: at -0.4 the alpha is 0.6, and at -1 it is 0.
            page.setAlpha(Math.min(position > 0 ? 1f : Math.abs(1f + position), 1f));
            page.setPivotX(pageWidth * 0.5f);
            page.setPivotY(pageHeight * 0.5f);
            //翻页动画
            page.setTranslationX(position > 0 ? pageWidth * position : 0.3f * (-pageWidth * position));
            // Replaces the centred pivot set above with the new translation, so the Y rotation
            // swings about that point.
            page.setPivotX(page.getTranslationX());
            // The tilt grows with the distance from centre in either direction, reaching 7.5
            // degrees at ±0.5 and 15 degrees at ±1.
            page.setRotationY(Math.abs(position * 15));
        }
    }
}
