/*
 * Shows subscription categories as checkable rows and turns a tap on a row's checkbox area into a
 * subscribe or unsubscribe request through SubscribeManager. getView reuses or creates a checked
 * row view, binds name, description, logo and the current followed state, and routes the click to
 * onFollowClicked. That method captures the intended new state at tap time, unsubscribes when the
 * row is checked and subscribes otherwise. The shared callback then updates the row, notifies the
 * listener, records a statistic and broadcasts a follow-count refresh. The holder kept as the
 * row's tag carries the follow id, so a late callback can tell whether the row now shows another
 * item.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.SubscriptionCategoryInfo;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.IfengColumnCheckedItem;
import com.calrebex.news.R;

/**
 * 分类列表展示的适配器
 */
public class FollowCategoryAdapter extends BaseListAdapter<SubscriptionCategoryInfo> {

    /**
     * Called after each successful follow or unfollow, before the position check and the
     * statistic.
     */
    public interface OnFollowChangeListener {
        void onFollowChanged();
    }

    private OnFollowChangeListener listener;

    public FollowCategoryAdapter(Context context, OnFollowChangeListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected int getItemLayoutId(int position) {
        // Returns 0, and bindItemView does nothing, because getView is overridden and builds every
        // row itself.
        return 0;
    }

    @Override
    protected void bindItemView(int position, View convertView) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView;
        CategoryViewHolder holder;
        IfengColumnCheckedItem categoryItem;
        // A recycled view has to be the checked row type and already hold its holder in the tag.
        if (convertView != null) {
            categoryItem = (IfengColumnCheckedItem) convertView;
            holder = (CategoryViewHolder) convertView.getTag();
            contentView = categoryItem;
        } else {
            categoryItem = new IfengColumnCheckedItem(mContext);
            contentView = categoryItem;
            // The holder constructor stores itself as the row's tag, which both recycled rows and
            // onFollowClicked read back.
            holder = new CategoryViewHolder(contentView);
        }
        categoryItem.setClickable(false);
        categoryItem.showDivider();
        holder.dividerView.setVisibility(View.VISIBLE);
        SubscriptionCategoryInfo info = (SubscriptionCategoryInfo) getItem(position);
        if (info != null) {
            holder.nameView.setText(info.getName());
            holder.descView.setText(info.getDesc());
            holder.checkBoxView.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(mContext.getResources().getColor(
                    R.color.day_212223_night_CFCFD1));
            holder.descView.setTextColor(mContext.getResources().getColor(
                    R.color.day_9E9E9E_night_626266));
            // For entries of type "zhibo", the last document name replaces the description.
            if ("zhibo".equals(info.getType())) {
                holder.descView.setText(info.getLastDocName());
            }
            String type = info.getType();
            String followId = info.getFollowid();
            // Refreshed on every bind, so the callback can compare it with the follow id it
            // captured.
            holder.followId = followId;
            holder.name = info.getName();
            // The checked state comes from SubscribeManager's followed set, not from the item
            // itself.
            categoryItem.setChecked(SubscribeManager.isFollowed(
                    ((SubscriptionCategoryInfo) getItem(position)).getFollowid()));
            // position, followId and type are captured per bind, and a recycled row gets a new
            // listener on its next bind.
            holder.checkBoxContent.setOnClickListener(v -> onFollowClicked(categoryItem, position, followId, type, v));
            ChannelItemRenderUtil.applyNightTint(mContext, holder.thumbnailView);
            String sImage = ((SubscriptionCategoryInfo) getItem(position)).getLogo();
            holder.thumbnailView.setIsCircle(true);
            if (TextUtils.isEmpty(sImage)) {
                holder.thumbnailView.setVisibility(View.VISIBLE);
                holder.thumbnailView.setImageUrl(sImage);
                holder.thumbnailView.setImageBitmap(LetterAvatarFactory.getInstance()
                        .createSquareAvatar(((SubscriptionCategoryInfo) getItem(position)).getName()));
            } else {
                holder.thumbnailView.setImageUrl(sImage);
            }
        }
        return contentView;
    }

    private void onFollowClicked(IfengColumnCheckedItem categoryItem, int position, String followId, String type, View v) {
        // Theme mode stays on while the request runs, and both callbacks switch it back off.
        categoryItem.setThemeMode(true);
        CategoryViewHolder clickedHolder = (CategoryViewHolder) categoryItem.getTag();
        String name = clickedHolder.name;
        // Inverse of the current state: tapping an unchecked row means follow, and tapping a
        // checked row means unfollow.
        boolean follow = !categoryItem.isChecked();
        SubscribeManager.SubscribeCallback callback = new SubscribeManager.SubscribeCallback() {
            @Override
            public void onSuccess() {
                categoryItem.setThemeMode(false);
                // The row is set only after SubscribeManager reports success, and only while the
                // view still shows the same item, so the checkbox follows the confirmed state.
                if (TextUtils.equals(followId, clickedHolder.followId)) {
                    categoryItem.setChecked(follow);
                }
                if (listener != null) {
                    listener.onFollowChanged();
                }
                // If the list has shrunk so the tapped position no longer exists, the statistic
                // and broadcast are skipped. For example, position 5 with a count of 3 returns
                // here.
                if (position >= getCount()) {
                    return;
                }
                ActionStatistic.Builder builder = new ActionStatistic.Builder();
                builder.addId(followId);
                // The name is UTF-8 encoded so it can be sent as a request parameter.
                builder.addSrc(StringUtil.encodeGetParamsByUTF_8(name));
                // Captured at the tap, so true means the row is now followed.
                if (follow) {
                    builder.addType(StatisticUtil.StatisticRecordAction.btnset);
                } else {
                    builder.addType(StatisticUtil.StatisticRecordAction.unbtnset);
                }
                builder.addPty(StatisticUtil.StatisticPageType.other.toString());
                builder.builder().runStatistics();

                //刷新关注数
                Intent updateFollowCount = new Intent("android.intent.action.UPDATE_FOLLOWNUM");
                // A local broadcast reaches only receivers registered in this app's process.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(updateFollowCount);

            }

            @Override
            public void onFailure() {
                categoryItem.setThemeMode(false);
                categoryItem.setChecked(categoryItem.isChecked());
            }
        };
        // A checked row is unsubscribed using the follow id read again from the item at this
        // position, guarded so the position is still within the current count.
        if (categoryItem.isChecked()) {
            if (position >= getCount()) {
                return;
            }
            //undo
            SubscribeManager.unsubscribe(((SubscriptionCategoryInfo) getItem(position)).getFollowid(), callback);
        } else {
            // An unchecked row is subscribed with params that bundle the context, id, type, source
            // page and the same callback.
            SubParamsBean params = new SubParamsBean();
            params.setContext(mContext);
            params.setFollowId(followId);
            params.setType(type);
            params.setStatisticId(StatisticUtil.StatisticPageType.originallist.toString());
            params.setCallback(callback);
            SubscribeManager.subscribe(params);
        }
    }

    /**
     * Views are looked up once per row view, while followId and name are rewritten on each bind.
     */
    class CategoryViewHolder {
        public TextView nameView;
        public TextView descView;
        public GalleryListRecyclingImageView thumbnailView;
        public ImageView checkBoxView;
        public View checkBoxContent;
        public ImageView dividerView;
        public String followId;
        public String name;

        public CategoryViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.channel_name);
            descView = (TextView) convertView.findViewById(R.id.channel_desc);
            thumbnailView = (GalleryListRecyclingImageView) convertView.findViewById(R.id.thumbnail);
            checkBoxView = (ImageView) convertView.findViewById(R.id.channel_checkbox);
            checkBoxContent = convertView.findViewById(R.id.check_box_content);
            dividerView = (ImageView) convertView.findViewById(R.id.divider_line);
            convertView.setTag(this);
        }
    }
}
