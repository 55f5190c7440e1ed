/*
 * Shows rows that each pair a title with a four-column grid of avatar images, and keeps one avatar
 * selected across all rows. The selection lives in the separator field as a "row_index" string.
 * bindItem highlights the avatar whose row and list index match it. An avatar's click handler
 * toggles the selection, reports the URL or an empty string to the listener, and redraws every row
 * on a new pick, while setBeans replaces the data and refreshes the list.
 */
package com.tortemex.news2.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.RecommendAvatarBean;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceInfoUtils;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.IntParser;

public class RecommendAvatarAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnAvatarSelectListener listener;
    /**
     * Starts as "_", which String.split turns into an empty array, so no avatar is highlighted
     * until one is clicked; after a click it holds the row position and list index joined by an
     * underscore, for example "2_5".
     */
    private String separator = "_";
    private List<RecommendAvatarBean> beans = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates AvatarViewHolder instances,
        // whatever the view type.
        AvatarViewHolder holder = (AvatarViewHolder) viewHolder;
        bindItem(holder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    public RecommendAvatarAdapter(Context context) {
        this.context = context;
    }

    public void setSelectListener(OnAvatarSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 设置数据
     */
    public void setBeans(List<RecommendAvatarBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @NonNull
    public AvatarViewHolder inflateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_avatar_layout, viewGroup, false);
        return new AvatarViewHolder(view);
    }

    public void bindItem(@NonNull AvatarViewHolder holder, int position) {
        final RecommendAvatarBean bean = beans.get(position);

        // A null entry binds nothing, leaving the holder's title and grid as they were.
        if (bean == null) {
            return;
        }
        String title = bean.getTitle();

        if (TextUtils.isEmpty(title)) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(title);
        }

        // Holders are recycled, so the grid is emptied before this row's avatars are added
        // again, also for a row without avatars.
        holder.avatarGrid.removeAllViews();
        // With a null URL list the grid stays empty after the clear above.
        if (bean.getPicurl() != null) {
            List<String> list = bean.getPicurl();
            holder.avatarGrid.setColumnCount(4);
            int count = list.size();

            // i is the index in the URL list as given, so entries skipped for an empty URL still
            // count toward the column, row and selection index.
            for (int i = 0; i < count; i++) {
                String avatarUrl = list.get(i);
                if (TextUtils.isEmpty(avatarUrl)) {
                    continue;
                }
                final int index = i;
                // Inflated without a parent, so the layout's own root parameters are dropped; the
                // GridLayout parameters built below size and place the cell instead.
                final View view = LayoutInflater.from(context).inflate(R.layout.avatar_layout, null);
                final GalleryListRecyclingImageView imageView = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_avatar);
                final ImageView tipView = (ImageView) view.findViewById(R.id.avatar_bound);
                int height = DeviceInfoUtils.dpToPx(context, 72.0F);

                // Despite its name this is the horizontal gap between columns: the screen width
                // minus 318dp, split over three gaps. On a 1080px screen at density 3, (1080 -
                // 954) / 3 = 42px, so four 216px cells plus three gaps fill 990px.
                int width = (DeviceInfoUtils.getScreenWidth(context) - DeviceInfoUtils.dpToPx(context, 318.0F)) / 3;
                int spec = DeviceInfoUtils.dpToPx(context, 10.0F);

                GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                // Each cell is a 72dp square; the first column gets no left gap and only rows
                // after the first get a 10dp top gap.
                lp.width = height;
                lp.height = height;
                if (i % 4 == 0) {
                    lp.leftMargin = 0;
                } else {
                    lp.leftMargin = width;
                }
                if (i < 4) {
                    lp.topMargin = 0;
                } else {
                    lp.topMargin = spec;
                }
                view.setLayoutParams(lp);
                // Shows the highlight only when the stored row equals this adapter position and
                // the stored index equals this avatar's list index.
                if (!TextUtils.isEmpty(separator)) {
                    String[] splits = separator.split("_");
                    if (splits != null && splits.length > 0) {
                        int row = IntParser.parseInt(splits[0]);
                        int column = IntParser.parseInt(splits[1]);
                        if (position == row && column == index) {
                            tipView.setVisibility(View.VISIBLE);
                        } else {
                            tipView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        tipView.setVisibility(View.INVISIBLE);
                    }
                }

                // The default photo is shown while the image loads and if it fails.
                ImageLoader.load(new ImageRequest.Builder(context, avatarUrl)
                        .setPlaceholderResId(R.drawable.comment_default_photo)
                        .setErrorResId(R.drawable.comment_default_photo)
                        .setImageView(imageView)
                        .build());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Clicking the selected avatar again clears the selection, hides its
                        // highlight directly and reports an empty string.
                        if (TextUtils.equals(separator, position + "_" + index)) {
                            tipView.setVisibility(View.INVISIBLE);
                            separator = "_";
                            if (listener != null) {
                                listener.onAvatarSelected("");
                            }
                        } else {
                            tipView.setVisibility(View.VISIBLE);
                            if (listener != null) {
                                listener.onAvatarSelected(avatarUrl);
                            }
                            // The full refresh rebinds every row, so the highlight on a previously
                            // selected avatar, possibly in another row, is hidden.
                            separator = position + "_" + index;
                            notifyDataSetChanged();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                holder.avatarGrid.addView(view);
            }
        }
    }


    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }


    class AvatarViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private GridLayout avatarGrid;

        public AvatarViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            avatarGrid = (GridLayout) itemView.findViewById(R.id.avatar_gridlayout);
        }
    }

    /**
     * Receives the picked URL, or an empty string when the current pick is cleared.
     */
    public interface OnAvatarSelectListener {
        /**
         * 选择头像
         */
        void onAvatarSelected(String avatar);

    }
}
