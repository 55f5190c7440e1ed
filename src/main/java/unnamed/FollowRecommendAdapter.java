/*
 * Drives a list of recommended accounts, each with a checkbox. items holds the rows shown, and
 * displayList holds the checked beans. displayList starts as a copy of all items, so every row
 * begins checked and the listener enables following. getView binds the avatar, honor badge, title,
 * description and checkbox, and a row tap opens the item's link. An exposure is reported each time
 * a row is bound. getDisplayList hands out the live checked list.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;

import java.util.ArrayList;
import java.util.List;

public class FollowRecommendAdapter extends BaseAdapter {
    private String refPage;
    /**
     * Held by reference and used for the count, getItem and row binding.
     */
    private List<ChannelItemBean> items;
    /**
     * The checked subset. Its instance is cleared and refilled rather than replaced, so a list
     * obtained from getDisplayList keeps tracking later changes.
     */
    private List<ChannelItemBean> displayList;
    private FollowStateListener listener;

    public FollowRecommendAdapter(String refPage, List<ChannelItemBean> items, FollowStateListener listener) {
        this.refPage = refPage;
        this.items = items;
        updateDisplayList(items);
        this.listener = listener;
        // 默认全选，则将关注按钮置为可用
        if (this.listener != null) {
            this.listener.setFollowEnabled(true);
        }
    }

    public void setItems(List<ChannelItemBean> items) {
        this.items = items;
        updateDisplayList(items);
        notifyDataSetChanged();
        // 默认全选，则将关注按钮置为可用
        if (listener != null) {
            listener.setFollowEnabled(true);
        }
    }

    /**
     * A null argument leaves the checked list empty while keeping its instance.
     */
    private void updateDisplayList(List<ChannelItemBean> items) {
        if (this.displayList == null) {
            this.displayList = new ArrayList<>();
        } else {
            this.displayList.clear();
        }
        if (items != null) {
            this.displayList.addAll(items);
        }
    }

    /**
     * 获取选中的列表
     */
    public List<ChannelItemBean> getDisplayList() {
        return displayList;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position gives null. For example, with 3 items position 3 fails the
        // check 3 > 2.
        return items == null || position < 0 || position > items.size() - 1 ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views and their holder are created only for a new row. Recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.follow_recommend_list_item_item, null);
            holder = new ViewHolder();
            holder.thumbnail = convertView.findViewById(R.id.follow_user_header);
            holder.titleView = convertView.findViewById(R.id.follow_wemedia_name);
            holder.descriptionView = convertView.findViewById(R.id.wemedia_info);
            holder.checkBox = convertView.findViewById(R.id.follow_check_iv);
            holder.honorImage = convertView.findViewById(R.id.honorImg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (items == null || position < 0 || position > items.size() - 1) {
            convertView.setVisibility(View.GONE);
            return convertView;
        }

        final ChannelItemBean bean = items.get(position);
        if (bean == null) {
            return convertView;
        }

        bindHeader(holder, bean);
        holder.titleView.setText(bean.getTitle());
        holder.descriptionView.setText(bean.getDescription());

        // The old listener is detached before setChecked so a recycled row's previous listener
        // cannot fire and change the checked state of another bean.
        holder.checkBox.setOnCheckedChangeListener(null);
        // The check state comes from membership in displayList, not from anything stored on the
        // view.
        holder.checkBox.setChecked(displayList.contains(bean));

        // Enlarges the checkbox touch target by 10dp on each side.
        ChannelItemRenderUtil.expandTouchAreaAll(holder.checkBox, DensityUtil.dip2px(10.0F));
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChanged(bean, buttonView, isChecked));
        final View itemView = convertView;
        convertView.setOnClickListener(v -> onItemClick(bean, itemView, v));

        // 曝光
        reportExposure(bean, position);

        return convertView;
    }

    private void onCheckChanged(ChannelItemBean bean, CompoundButton buttonView, boolean isChecked) {
        // Without a listener, checkbox changes do not update displayList.
        if (listener == null) {
            return;
        }

        if (isChecked) {
            displayList.add(bean);
        } else {
            displayList.remove(bean);
        }

        // 如果选中为0，则置为不可用
        int selected = displayList.size();
        int total = getCount();
        // The count is clamped to the total, and following is enabled only while at least one bean
        // is checked.
        if (selected > total) {
            selected = total;
        }

        listener.setFollowEnabled(selected > 0);
    }

    private void onItemClick(ChannelItemBean bean, View view, View v) {
        // Clicks that come too quickly after a previous one are ignored.
        if (ClickThrottle.isThrottled()) {
            return;
        }

        Bundle args = new Bundle();
        Extension link = bean.getLink();
        // Items without a link do nothing when tapped. Otherwise the link statistics get refPage
        // and the item's show type before opening.
        if (link != null) {
            PageStatisticBean statisticBean = link.getPageStatisticBean();
            statisticBean.setRef(refPage);
            statisticBean.setShowtype(InfoFlowManager.getPicShowType(bean));
            args.putString("ifeng.we.media.page_from", bean.getRedirectTab());
            LinkRouter.openExtensionInChannelWithBundle(view.getContext(), link, 0, null, args);
        }
    }

    private void bindHeader(@NonNull ViewHolder holder, @NonNull ChannelItemBean bean) {
        ImageLoader.load(new GlideImageOptions.Builder(holder.thumbnail.getContext(), bean.getThumbnail())
                .setErrorImage(R.drawable.comment_default_photo)
                .setPlaceholder(R.drawable.comment_default_photo)
                .setDiskCacheStrategy(ImageOptions.DEFAULT)
                .setTarget(holder.thumbnail)
                .build());

        String honorImageUrl;
        // Night mode uses the night badge URL. An empty URL hides the badge, and a non-empty one
        // loads it and shows it.
        if (ThemeUtil.isNightMode()) {
            honorImageUrl = bean.getHonorImg_night();
        } else {
            honorImageUrl = bean.getHonorImg();
        }
        if (TextUtils.isEmpty(honorImageUrl)) {
            holder.honorImage.setVisibility(View.GONE);
        } else {
            ImageLoader.load((ImageRequest) new GlideImageOptions.Builder(holder.thumbnail.getContext(), honorImageUrl)
                    .setTarget(holder.honorImage).build());
            holder.honorImage.setVisibility(View.VISIBLE);
        }
    }

    private void reportExposure(ChannelItemBean bean, int position) {
        if (bean == null) {
            return;
        }

        // The page type stays null when the item has no link.
        String _url = null;
        Extension link = bean.getLink();
        if (link != null) {
            _url = InfoFlowManager.getPageType(link.getType(), bean.getPagetype());
        }

        NormalExposure.newNormalExposure()
                .addDocID(bean.getStaticId())
                .addEditorType(bean.getReftype())
                .addChannelStatistic(refPage)
                .addSrc(InfoFlowManager.getSubscribeCateid(bean))
                .addShowtype(InfoFlowManager.getPicShowType(bean))
                .addPagetype(_url)
                .addPosition("")
                .start();
    }

    public static class ViewHolder {
        public GalleryListRecyclingImageView thumbnail;
        public ImageView honorImage;
        public TextView titleView;
        public TextView descriptionView;
        public CheckBox checkBox;
    }
}
