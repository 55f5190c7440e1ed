/*
 * Shows VipDataBean entries from UserCenterAdBean as rows with an icon URL and a coloured title,
 * and passes taps to a VipClickListener. The title colour comes from the bean's colour string, and
 * R.color.color_2C2C30 is used when that string cannot be parsed.
 */
package com.tortemex.news2.usercenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.usercenter.bean.UserCenterAdBean;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import java.util.List;

public class MineVipAdapter extends RecyclerView.Adapter {

    private Context context;
    private VipClickListener listener;

    private List<UserCenterAdBean.VipDataBean> data;

    public MineVipAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the reference; callers must notify the adapter afterwards for the list to
     * refresh.
     */
    public void setData(List<UserCenterAdBean.VipDataBean> data) {
        this.data = data;
    }

    public void setListener(VipClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @NonNull
    public MineVipViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.itme_mine_vip, parent, false);
        return new MineVipViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemView((MineVipViewHolder) holder, position);
    }

    public void bindItemView(@NonNull MineVipViewHolder holder, int position) {
        final UserCenterAdBean.VipDataBean bean = data.get(position);
        if (bean == null) {
            return;
        }
        holder.titleView.setText(bean.getTitle());
        // Color.parseColor accepts strings such as "#FF8800" or "#80FF8800" and throws on anything
        // it cannot read. The catch then falls back to the fixed colour resource, so the row still
        // binds.
        try {
            holder.titleView.setTextColor(Color.parseColor(bean.getTitle_color()));
        }catch (Exception e){
            e.printStackTrace();
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_2C2C30));
        }
        holder.icon.setImageUrl(bean.getIcon_img());
        holder.itemView.setOnClickListener(v -> dispatchItemClick(bean, v));
    }

    private void dispatchItemClick(UserCenterAdBean.VipDataBean bean, View v) {
        // There is no null check here, so setListener must be called before any row can be tapped.
        listener.onItemClick(bean);
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setData has been given a non-null list.
        return data != null ? data.size() : 0;
    }


    class MineVipViewHolder extends RecyclerView.ViewHolder{

        private GalleryListRecyclingImageView icon;
        private TextView titleView;
        public MineVipViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_mine_fun);
            titleView = itemView.findViewById(R.id.txt_mine_fun);
        }
    }


    public interface VipClickListener{
        void onItemClick(UserCenterAdBean.VipDataBean bean);
    }
}
