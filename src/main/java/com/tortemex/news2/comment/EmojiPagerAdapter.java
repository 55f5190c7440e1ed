/*
 * Builds one grid page per group of up to 20 emoji images, each in a square cell one seventh of
 * the screen wide, plus a delete key in the last cell of the third row. Taps go to the
 * CommentCallback as it stands at tap time. Pages are built fresh in instantiateItem and removed
 * in destroyItem, never reused.
 */
package com.tortemex.news2.comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import unnamed.CommentCallback;
import unnamed.EmojiUtil;

/**
 * The emoji panel: the package's emojis in pages of 20 (a 7x3 grid whose last cell is the delete
 * key). Tapping an emoji hands its code to the listener (onReply); the delete key deletes one
 * character or emoji tag (onDismiss2).
 */
public class EmojiPagerAdapter extends PagerAdapter {

    /**
     * 20 = 7 columns x 3 rows, minus the one cell kept for the delete key.
     */
    static final int PAGE_SIZE = 20;
    static final int COLUMNS = 7;

    private final Context context;
    private ArrayList<EmojiPackageInfo.EmojiImageInfo> images = new ArrayList<>();
    private CommentCallback listener;

    public EmojiPagerAdapter(Context context) {
        this.context = context;
    }

    public void setImages(ArrayList<EmojiPackageInfo.EmojiImageInfo> images) {
        // Null becomes an empty list; the pager sees the new images only after
        // notifyDataSetChanged, which this method does not call.
        this.images = images == null ? new ArrayList<EmojiPackageInfo.EmojiImageInfo>() : images;
    }

    public void setListener(CommentCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Rounds up: 45 images give (45 + 19) / 20 = 3 pages, the last holding 5; no images give 0
        // pages.
        return (images.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /** Pages are rebuilt when the images change. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        // On a 1080 px wide screen each cell is 1080 / 7 = 154 px, with 154 / 5 = 30 px padding on
        // each side.
        int cell = context.getResources().getDisplayMetrics().widthPixels / COLUMNS;
        int start = position * PAGE_SIZE;
        int end = Math.min(start + PAGE_SIZE, images.size());
        for (int i = start; i < end; i++) {
            final EmojiPackageInfo.EmojiImageInfo info = images.get(i);
            ImageView emoji = new ImageView(context);
            emoji.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int pad = cell / 5;
            emoji.setPadding(pad, pad, pad, pad);
            String path = EmojiUtil.getImagePath(info.getUrl());
            // Without a local file path the cell stays blank but still sends its code when tapped.
            if (!TextUtils.isEmpty(path)) {
                emoji.setImageBitmap(EmojiUtil.decodeBitmap(path));
            }
            emoji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onReply(info.getCode());
                    }
                }
            });
            grid.addView(emoji, new GridLayout.LayoutParams(new ViewGroup.LayoutParams(cell, cell)));
        }
        TextView delete = new TextView(context);
        delete.setText("⌫");
        delete.setGravity(Gravity.CENTER);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDismiss2();
                }
            }
        });
        // Placed explicitly at row 2, column 6, so the key keeps the same spot on a last page with
        // fewer than 20 emojis.
        GridLayout.LayoutParams deleteParams = new GridLayout.LayoutParams(GridLayout.spec(2), GridLayout.spec(COLUMNS - 1));
        deleteParams.width = cell;
        deleteParams.height = cell;
        grid.addView(delete, deleteParams);
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
