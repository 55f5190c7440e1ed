/*
 * Shows a list of AdDataBean entries as images in a RecyclerView and passes taps to an
 * ActivityClickListener. Each row is inflated from R.layout.itme_mine_activity and filled from the
 * bean's slide image, with the night tint applied before the image URL is set.
 */
package com.tortemex.news2.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.usercenter.bean.AdDataBean;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import java.util.List;

import unnamed.ChannelItemRenderUtil;

public class MineActivityAdapter  extends RecyclerView.Adapter  {

    private Context context;
    private ActivityClickListener listener;

    private List<AdDataBean> data;

    public MineActivityAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the list reference; the RecyclerView redraws only after the caller invokes one
     * of the adapter's notify methods.
     */
    public void setData(List<AdDataBean> data) {
        this.data = data;
    }

    public void setListener(ActivityClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @NonNull
    public MineActivityViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.itme_mine_activity, parent, false);
        return new MineActivityViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemView((MineActivityViewHolder) holder, position);
    }

    /**
     * A null entry returns early and leaves the recycled holder with the image and click handler
     * it had from an earlier position.
     */
    public void bindItemView(@NonNull MineActivityViewHolder holder, int position) {
        final AdDataBean bean = data.get(position);
        if (bean == null) {
            return;
        }
        ChannelItemRenderUtil.applyNightTint(this.context, holder.image);
        holder.image.setImageUrl(bean.getSlide_image());

        holder.itemView.setOnClickListener(v -> dispatchItemClick(bean, v));
    }

    /**
     * Taps are ignored while no listener is set.
     */
    private void dispatchItemClick(AdDataBean bean, View v) {
        if (listener != null) {
            listener.onItemClick(bean);
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        return data != null ? data.size() : 0;
    }

    class MineActivityViewHolder extends RecyclerView.ViewHolder{

        private GalleryListRecyclingImageView image;
        MineActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_activity);
        }
    }


    public interface ActivityClickListener{
        void onItemClick(AdDataBean bean);
    }
}
