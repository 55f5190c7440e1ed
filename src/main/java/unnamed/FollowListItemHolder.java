/*
 * Builds a view for one channel unit: a titled horizontal list with a load-more button. The
 * constructor calls initView and then bindData. Both stop when there is no context, no unit or no
 * items, so getView returns null in that case. Tapping any list item, or the load-more button,
 * opens the unit's link with refPage set on its statistics.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.widget.HoriListWithCheckMoreItemView;
import com.calrebex.news.R;

import java.util.List;

public final class FollowListItemHolder {
    /**
     * Stays null when hasNoItems is true, and bindData checks it before touching any child view.
     */
    private View itemView;
    private HoriListWithCheckMoreItemView horizontalListView;
    private View loadMoreButton;
    private TextView titleView;

    private Context context;
    private String refPage;
    private ChannelListUnit unit;

    public FollowListItemHolder(Context context,
                                String refPage, ChannelListUnit unit) {
        this.context = context;
        this.refPage = refPage;
        this.unit = unit;

        initView();
        bindData();
    }

    public View getView() {
        return itemView;
    }

    /**
     * 构建view
     */
    private void initView() {
        if (hasNoItems()) {
            return;
        }

        // Inflated without a parent. The caller adds the view to its own container.
        itemView = LayoutInflater.from(context).inflate(R.layout.follow_list_item, null);

        horizontalListView = itemView.findViewById(R.id.follow_list_hor_item_view);
        loadMoreButton = itemView.findViewById(R.id.follow_list_load_more_btn);
        titleView = itemView.findViewById(R.id.module_title);

        horizontalListView.setBackgroundAndColor(R.drawable.follow_textview_bg, R.color.day_E8E8E8_night_3D3D40);
        RecyclerView recyclerView = horizontalListView.getRecyclerView();
        if (recyclerView != null) {
            // A 8dp start padding insets the first item, and disabling clipToPadding lets items
            // scroll through that padding instead of being cut off.
            recyclerView.setClipToPadding(false);
            recyclerView.setPadding(DensityUtil.dip2px(8.0F), recyclerView.getPaddingTop(),
                    recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
        }
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        if (itemView == null || hasNoItems()) {
            return;
        }

        // Kept final because both the load-more click and the item actions capture it.
        final Extension link = unit.getLink();
        // 跳转link
        bindLoadMore(link);

        String unitTitle = unit.getTitle();
        titleView.setText(unitTitle);

        List items = unit.getItem();
        // Drag-to-load-more is enabled only above 8 items. For example, 9 items turn it on and 8
        // leave it off.
        horizontalListView.setDragToLoadMoreEnabled(items.size() > 8);
        horizontalListView.setData(items, refPage, 1, new ChannelItemActions() {
            @Override
            public void openDetail(Context context, Channel channel, @Nullable ChannelItemBean channelItemBean) {
                // Every item tap opens the unit-level link rather than anything tied to the tapped
                // item. The other two actions do nothing.
                openExtension(link);
            }

            @Override
            public void openDetailWithTag(String tag, int showTag, Channel channel, @Nullable ChannelItemBean pa, ChannelItemBean bean) {

            }

            @Override
            public void openDetailAt(Context context, String refPage, int posInRef, Channel channel, @Nullable ChannelItemBean pa, ChannelItemBean bean) {

            }
        });
    }

    /**
     * 绑定查看更多
     */
    private void bindLoadMore(final Extension extension) {
        // Without a link the button is hidden and given no click handler.
        if (extension == null) {
            loadMoreButton.setVisibility(View.GONE);
            return;
        }

        loadMoreButton.setOnClickListener(v ->  onLoadMoreClick(extension, v));
    }

    private void onLoadMoreClick(Extension extension, View view) {
        openExtension(extension);
    }

    private void openExtension(Extension extension) {
        if (extension == null) {
            return;
        }

        Bundle args = new Bundle();
        // The link opens only when its URL is non-empty. The URL is also passed in the bundle
        // under a fixed key.
        if (!TextUtils.isEmpty(extension.getUrl())) {
            extension.getPageStatisticBean().setRef(refPage);
            args.putString("extra.com.ifeng.news2.url", extension.getUrl());
            LinkRouter.openExtensionInChannelWithBundle(context, extension, 0, null, args);
        }
    }

    /**
     * 是否无数据
     */
    private boolean hasNoItems() {
        return context == null || unit == null
                || unit.getItem() == null || unit.getItem().isEmpty();
    }
}
