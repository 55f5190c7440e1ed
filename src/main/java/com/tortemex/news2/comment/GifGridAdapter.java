/*
 * Shows a page of gifs in a RecyclerView, each item a square ImageView built in code that plays a
 * gif file found on the device by GifManager from the item's url. Every GifDrawable put on screen
 * is kept in a list so that pause and resume reach all of them. A drawable joins the list when it
 * is bound, and leaves it, recycled, when its view is bound again. Items without a readable file
 * show nothing but still answer taps.
 */
package com.tortemex.news2.comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import unnamed.CommentCallback;
import unnamed.GifManager;

/**
 * One page of the gif panel: the gifs as animated pictures; tapping one hands its url to the
 * listener (onDelete, which selects the gif for the comment). Pausing stops every animation of the
 * page, resuming starts them again.
 */
public class GifGridAdapter extends RecyclerView.Adapter<GifGridAdapter.GifHolder> {

    private final Context context;
    private final ArrayList<EmojiPackageInfo.EmojiImageInfo> gifs;
    /**
     * Drawables now shown by bound holders, one entry per holder whose gif decoded.
     */
    private final List<GifDrawable> drawables = new ArrayList<>();
    private CommentCallback clickListener;

    public GifGridAdapter(Context context, ArrayList<EmojiPackageInfo.EmojiImageInfo> gifs) {
        this.context = context;
        // A null list becomes empty, so getItemCount returns 0 instead of throwing.
        this.gifs = gifs == null ? new ArrayList<EmojiPackageInfo.EmojiImageInfo>() : gifs;
    }

    public void setClickListener(CommentCallback clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public GifHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        // 56 dp in pixels, truncated: density 2.0 gives 112 and density 2.625 gives 147.
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new GifHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GifHolder holder, int position) {
        final EmojiPackageInfo.EmojiImageInfo gif = gifs.get(position);
        // A recycled holder still carries its previous item's drawable. It is cleared from the
        // view, dropped from the list and recycled, so pause and resume never touch a freed
        // drawable.
        GifDrawable old = holder.image.getDrawable() instanceof GifDrawable
                ? (GifDrawable) holder.image.getDrawable() : null;
        holder.image.setImageDrawable(null);
        if (old != null) {
            drawables.remove(old);
            old.recycle();
        }
        // An empty path, or one that is not an existing file, leaves the view empty.
        String path = GifManager.getGifPathByName(gif.getUrl());
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            try {
                GifDrawable drawable = new GifDrawable(path);
                drawables.add(drawable);
                holder.image.setImageDrawable(drawable);
            } catch (Exception e) {
                holder.image.setImageDrawable(null);
            }
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so a listener set after binding still gets taps.
                if (clickListener != null) {
                    clickListener.onDelete(gif.getUrl());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return gifs.size();
    }

    public void pauseGifs() {
        for (GifDrawable drawable : drawables) {
            drawable.pause();
        }
    }

    public void resumeGifs() {
        for (GifDrawable drawable : drawables) {
            drawable.start();
        }
    }

    static class GifHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        GifHolder(@NonNull ImageView itemView) {
            super(itemView);
            image = itemView;
        }
    }
}
