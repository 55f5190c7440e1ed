/*
 * Lists TV programme periods as rows showing time, title and status, and marks at most one row as
 * selected through the public selectedIndex. The selected row is bold, shows a day or night play
 * icon in place of the left block, replaces its status with a live or playback label, and hides
 * the right image. Other rows get a status badge whose style depends on whether the status code is
 * live or delay. A row click reaches the ColumnClickListener only for a live or delay row that is
 * not already selected; the adapter never changes selectedIndex itself, so the caller sets it and
 * refreshes.
 */
package com.tortemex.news2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.PhoenixTvColumnBean;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

import unnamed.ExtendedImageRequest;
import unnamed.ImageLoader;
import unnamed.ThemeUtil;
import unnamed.ViewUtils;
import unnamed.DrawableUtil;

/**
 * @className: PhoenixTvColumnListAdapter
 * @description: Phoenix Tv栏目列表适配器
 */
public class PhoenixTvColumnListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PhoenixTvColumnBean.DataBean.ListBean.DateListBean.periodBean> columns = new ArrayList<>();
    /**
     * -1 means no row is selected. The field is read on each bind, so a new value shows only after
     * a refresh.
     */
    public int selectedIndex = -1;

    private ColumnClickListener clickListener;

    public PhoenixTvColumnListAdapter(Context context) {
        this.context = context;
    }

    public void setColumns(List<PhoenixTvColumnBean.DataBean.ListBean.DateListBean.periodBean> columns) {
        // A different old list is cleared in place before the reference is swapped, so a list passed in
        // earlier is emptied for its owner too. The new list is kept as given, not copied.
        if (this.columns != columns) {
            this.columns.clear();
        }
        this.columns = columns;
        notifyDataSetChanged();
    }

    /**
     * Returns null past the end; a negative index still goes to List.get and throws.
     */
    public PhoenixTvColumnBean.DataBean.ListBean.DateListBean.periodBean getColumn(int index) {
        return index < columns.size() ? columns.get(index) : null;
    }

    @NonNull
    @Override
    public ColumnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.phoenix_tv_column_item_layout, parent, false);
        return new ColumnViewHolder(view);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ColumnViewHolder columnViewHolder = (ColumnViewHolder) holder;
        PhoenixTvColumnBean.DataBean.ListBean.DateListBean.periodBean column = columns.get(position);
        // A null entry returns before any view is touched, so a recycled holder keeps its previous
        // content and click listener.
        if (column == null) return;
        columnViewHolder.timeText.setText(column.getTime());
        columnViewHolder.titleText.setText(column.getTitle());
        // The raw status is set first; bindStatusText overwrites it only in the selected row and
        // only for a live or delay code.
        columnViewHolder.statusText.setText(column.getStatus());
        Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        int titleColor;
        int statusTextColor;
        int backgroundColor;
        // Stays null in the selected branch, so setBackground below clears any badge left on a
        // recycled holder.
        Drawable statusBackground = null;
        if (selectedIndex == position) {
            typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            columnViewHolder.playIcon.setVisibility(View.VISIBLE);
            columnViewHolder.leftLayout.setVisibility(View.GONE);
            titleColor = context.getResources().getColor(R.color.day_BD974C_night_B3965D);
            statusTextColor = context.getResources().getColor(R.color.day_BD974C_night_B3965D);
            backgroundColor = context.getResources().getColor(R.color.day_FAF6EE_night_332F2B);
            int drawableId = R.drawable.phoenix_living_play;
            // Night mode swaps in the night variant of the play icon.
            if (ThemeUtil.isNightMode()) {
                drawableId = R.drawable.phoenix_living_night_play;
            }
            ImageLoader.load(
                    new ExtendedImageRequest.ExtendedBuilder(context, DrawableUtil.loadDrawable(drawableId))
                            .setTarget(columnViewHolder.playIcon)
                            .build());
            bindStatusText(columnViewHolder, column);
            columnViewHolder.image.setVisibility(View.GONE);
        } else {
            // Live or delay rows get the highlighted badge and the accent colour, and every other
            // code gets the grey badge. This check is case-sensitive, unlike isLiveStatus, which
            // the click handler uses.
            if (isLiveOrDelay(column)) {
                statusBackground = context.getResources().getDrawable(R.drawable.phoenix_column_status_select_shape);
                statusTextColor = context.getResources().getColor(R.color.day_BD974C_night_B3965D);
            } else {
                statusTextColor = context.getResources().getColor(R.color.day_8FA0B3_night_748291);
                statusBackground = context.getResources().getDrawable(R.drawable.phoenix_column_status_shape);
            }
            titleColor = context.getResources().getColor(R.color.day_212223_night_CFCFD1);
            context.getResources().getColor(R.color.day_8FA0B3_night_748291);
            backgroundColor = context.getResources().getColor(R.color.day_FFFFFF_night_222226);
            typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            columnViewHolder.playIcon.setVisibility(View.GONE);
            columnViewHolder.leftLayout.setVisibility(View.VISIBLE);
        }
        columnViewHolder.statusText.setTypeface(typeface);
        columnViewHolder.statusText.setTextColor(statusTextColor);
        columnViewHolder.statusText.setBackground(statusBackground);

        columnViewHolder.titleText.setTextColor(titleColor);
        columnViewHolder.titleText.setTypeface(typeface);
        columnViewHolder.timeText.setTextColor(titleColor);
        columnViewHolder.timeText.setTypeface(typeface);
        columnViewHolder.rootView.setBackgroundColor(backgroundColor);
        // The divider is visible only on row 0.
        ViewUtils.setViewVisibility(columnViewHolder.divider, position == 0 ? View.VISIBLE : View.GONE);
        String rightImg = column.getRightImg();
        bindRightImage(columnViewHolder, rightImg, position);
        bindClick(columnViewHolder, position, column);
    }

    private boolean isLiveOrDelay(PhoenixTvColumnBean.DataBean.ListBean.DateListBean.periodBean column) {
        return "live".equals(column.getStatusCode()) || "delay".equals(column.getStatusCode());
    }

    private void bindStatusText(ColumnViewHolder columnViewHolder, PhoenixTvColumnBean.DataBean.ListBean.DateListBean.periodBean column) {
        if ("live".equals(column.getStatusCode())) {
            columnViewHolder.statusText.setText("正在直播");
        } else if ("delay".equals(column.getStatusCode())) {
            columnViewHolder.statusText.setText("正在回看");
        }
    }

    /**
     * Skipped for the selected row, whose image was already hidden during binding; for other rows
     * an empty URL hides the image.
     */
    private void bindRightImage(ColumnViewHolder columnViewHolder, String rightImg, int position) {
        if (selectedIndex != position) {
            int visibility = TextUtils.isEmpty(rightImg) ? View.GONE : View.VISIBLE;
            columnViewHolder.image.setImageUrl(rightImg);
            ViewUtils.setViewVisibility(columnViewHolder.image, visibility);
        }
    }

    private void bindClick(ColumnViewHolder columnViewHolder, int position, PhoenixTvColumnBean.DataBean.ListBean.DateListBean.periodBean column) {
        columnViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the handler body for click instrumentation.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Position and column are captured at bind time. The gate accepts either code in
                // any case, but isLive is true only for an exact lowercase "live"; for example,
                // "LIVE" passes the gate yet reports isLive as false.
                if (isLiveStatus(column.getStatusCode()) && position != selectedIndex && clickListener != null) {
                    clickListener.onColumnClick(position, "live".equals(column.getStatusCode()));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private boolean isLiveStatus(String status) {
        return "delay".equalsIgnoreCase(status) || "live".equalsIgnoreCase(status);
    }

    @Override
    public int getItemCount() {
        return columns.size();
    }

    public void setClickListener(ColumnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ColumnClickListener {
        void onColumnClick(int position, boolean isLive);
    }

    /**
     * Holds the row's views, which are looked up once when the holder is created and then reused
     * on every bind.
     */
    public static class ColumnViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public LinearLayout leftLayout;
        public ImageView playIcon;
        public TextView timeText;
        public TextView titleText;
        public TextView statusText;
        public View divider;
        public GalleryListRecyclingImageView image;

        public ColumnViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rl_root_view);
            leftLayout = itemView.findViewById(R.id.ll_left_common);
            playIcon = itemView.findViewById(R.id.img_play);
            timeText = itemView.findViewById(R.id.txt_time);
            titleText = itemView.findViewById(com.calrebex.news.R.id.txt_title);
            statusText = itemView.findViewById(R.id.txt_status);
            divider = itemView.findViewById(R.id.view_line);
            image = itemView.findViewById(R.id.img_free);
        }
    }
}
