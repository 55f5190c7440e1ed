/*
 * Splits a flat list of emoji GIF images into ViewPager pages of ten, each page a five-column
 * RecyclerView grid driven by its own GifGridAdapter. setImages must supply the list before pages
 * are built; getCount reports zero pages while it is null. instantiateItem records each page's
 * holder in pageHolders and destroyItem drops it, so pauseGifs and resumeGifs reach only the pages
 * currently built. notifyDataSetChanged arms a counter that getItemPosition uses up to force the
 * pages to be rebuilt.
 */
package com.tortemex.news2.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.CommentGridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommentCallback;
import unnamed.DensityUtil;

public class GifPagerAdapter extends PagerAdapter {
    private CommentCallback clickListener;
    private Context context;
    private ArrayList<EmojiPackageInfo.EmojiImageInfo> images;
    /**
     * Pages still to be answered with POSITION_NONE after the last data change. It is set from
     * getCount in notifyDataSetChanged and counted down in getItemPosition.
     */
    private int pageCount = 0;
    private List<PageHolder> pageHolders = new ArrayList<>();

    static class PageHolder {
        public RecyclerView recyclerView;

        public PageHolder(View view) {
            bindView(view);
        }

        private void bindView(View view) {
            if (view != null) {
                this.recyclerView = (RecyclerView) view.findViewById(R.id.gif_table);
            }
        }
    }

    public GifPagerAdapter(Context _context) {
        this.context = _context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = View.inflate(container.getContext(), R.layout.comment_gif_item_layout, null);
        container.addView(v);
        PageHolder pageHolder = new PageHolder(v);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        pageHolder.recyclerView.setLayoutManager(layoutManager);
        // The decoration gets the same five columns as the layout manager, with its spacing
        // converted from dp to pixels.
        CommentGridSpacingItemDecoration itemDecoration = new CommentGridSpacingItemDecoration(5, DensityUtil.dpToPx(7.0f), DensityUtil.dpToPx(12.0f));
        pageHolder.recyclerView.removeItemDecoration(itemDecoration);
        pageHolder.recyclerView.addItemDecoration(itemDecoration);
        ArrayList<EmojiPackageInfo.EmojiImageInfo> perPageItems = new ArrayList<>();
        // Page n shows images 10n to 10n+9. For example, with 25 images page 2 starts at index 20,
        // and the size check stops it after 5 items.
        int startIndex = position * 10;
        for (int i = startIndex; i < this.images.size() && perPageItems.size() < 10; i++) {
            perPageItems.add(this.images.get(i));
        }
        // The click listener is copied into each grid adapter when its page is built, so
        // setClickListener should be called before pages are instantiated.
        GifGridAdapter adapter = new GifGridAdapter(this.context, perPageItems);
        adapter.setClickListener(this.clickListener);
        pageHolder.recyclerView.setAdapter(adapter);
        // Every live page is kept here so pauseGifs and resumeGifs can reach its grid adapter.
        this.pageHolders.add(pageHolder);
        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        View table = ((View) object).findViewById(R.id.gif_table);
        // The loop walks backwards so that removing an entry does not shift the next one past the
        // index. Every holder whose grid is this page's gif_table is removed.
        for (int i = this.pageHolders.size() - 1; i >= 0; i--) {
            if (this.pageHolders.get(i).recyclerView == table) {
                this.pageHolders.remove(i);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        this.pageCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // After a data change, report POSITION_NONE once per page so every page is rebuilt
        if (this.pageCount <= 0) {
            return super.getItemPosition(object);
        }
        this.pageCount--;
        return -2;
    }

    public void setImages(ArrayList<EmojiPackageInfo.EmojiImageInfo> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        int count;
        if (this.images == null) {
            return 0;
        }
        // Ceiling division of the image count by ten: 20 images give 2 pages, 25 give 3, and an
        // empty list gives 0.
        if (this.images.size() % 10 == 0) {
            count = this.images.size() / 10;
        } else {
            count = (this.images.size() / 10) + 1;
        }
        return count;
    }

    public void setClickListener(CommentCallback _clickListener) {
        this.clickListener = _clickListener;
    }

    public void pauseGifs() {
        if (this.pageHolders != null && this.pageHolders.size() != 0) {
            for (PageHolder pageHolder : this.pageHolders) {
                ((GifGridAdapter) pageHolder.recyclerView.getAdapter()).pauseGifs();
            }
        }
    }

    public void resumeGifs() {
        if (this.pageHolders != null && this.pageHolders.size() != 0) {
            for (PageHolder pageHolder : this.pageHolders) {
                ((GifGridAdapter) pageHolder.recyclerView.getAdapter()).resumeGifs();
            }
        }
    }
}
