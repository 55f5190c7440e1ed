/*
 * Feeds an endlessly scrolling image pager from a list of image URLs. The constructor starts a
 * file load for each non-empty URL, and each load that succeeds records URL to local file path in
 * a map. Binding wraps the very large position back onto the list and shows the local path when
 * one is known, otherwise the original URL. hasMultipleImages counts successful loads, not list
 * entries.
 */
package com.tortemex.news2.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ChannelItemRenderUtil;
import unnamed.EmptyUtils;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoader;

public class BigImgPagerAnimAdapter extends RecyclerView.Adapter<BigImgPagerAnimAdapter.ViewHolder> {
    private ArrayList<String> imageUrls;
    /**
     * Filled by load callbacks after construction, so entries appear over time. Duplicate URLs
     * share one key, and the last successful load wins.
     */
    private final HashMap<String, String> resolvedUrls = new HashMap<>();

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindImageViewHolder(holder, position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public GalleryListRecyclingImageView thumbView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.thumbView = itemView.findViewById(R.id.big_img_ad_thumb);
        }
    }

    public BigImgPagerAnimAdapter(ArrayList<String> imgUrls) {
        this.imageUrls = imgUrls;
        if (EmptyUtils.isEmpty(imgUrls)) {
            return;
        }
        for (final String url : imgUrls) {
            if (EmptyUtils.isEmpty(url)) {
                continue;
            }
            // A failed load stores nothing, so binding keeps using the original URL for that
            // image.
            ImageLoader.loadFile(url, new ImageLoadCallback() {
                @Override
                public void onSuccess(String filePath) {
                    resolvedUrls.put(url, filePath);
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    @NonNull
    public BigImgPagerAnimAdapter.ViewHolder createImageViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BigImgPagerAnimAdapter.ViewHolder((LayoutInflater.from(parent.getContext())).inflate(R.layout.item_big_img_page_anim, parent, false));
    }

    public void bindImageViewHolder(@NonNull BigImgPagerAnimAdapter.ViewHolder holder, final int position) {
        if (EmptyUtils.isEmpty(this.imageUrls)) {
            return;
        }
        // The item count is unbounded, so wrap the position around the image list
        final int truePosition = position % this.imageUrls.size();
        if (truePosition >= this.imageUrls.size()) {
            return;
        }

        // The night tint is applied before the image is set.
        ChannelItemRenderUtil.applyNightTint(holder.thumbView.getContext(), holder.thumbView);

        String imgUrl = imageUrls.get(truePosition);
        if (EmptyUtils.isEmpty(imgUrl)) {
            // An empty URL clears the image so a recycled view does not keep the previous picture.
            holder.thumbView.setImageUrl(null);
        } else {
            // A row bound before its load finishes shows the network URL; it switches to the local
            // file only when it is bound again.
            String resolvedUrl = this.resolvedUrls.get(imgUrl);
            if (TextUtils.isEmpty(resolvedUrl)) {
                holder.thumbView.setImageUrl(imgUrl);
            } else {
                holder.thumbView.setImageUrl(resolvedUrl);
            }
        }
    }

    /**
     * Returns true only once at least two distinct URLs have finished loading. For example, three
     * URLs with one failed load give 2, so true, while no load done yet gives false.
     */
    public boolean hasMultipleImages() {
        return this.resolvedUrls.size() >= 2;
    }

    /**
     * Reports Integer.MAX_VALUE so the pager can scroll without end; even with an empty list this
     * count stands, and binding simply returns early.
     */
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }
}
