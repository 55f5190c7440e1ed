/*
 * Renders one programme row in a TV programme list, showing its title, comment count, thumbnail
 * and an update date followed by "期". When the row's document id matches the video currently shown
 * by the hosting TV detail activity, the title takes a highlight colour and the row's view is
 * handed back to that activity.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.activity.IfengTvDetailActivity;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.IfengTvNewListViewHolder;
import com.calrebex.news.R;

/**
 * 卫视节目列表条目
 */
public class TvNewListChannelItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public IfengTvNewListViewHolder findHeaderLayout(View convertView) {
        return new IfengTvNewListViewHolder(convertView);
    }

    @Override
    protected void bindViews() {
        // Invalid data or a missing payload leaves the holder as it was last bound.
        if (isDataInvalid()) {
            return;
        }
        final ChannelItemBean item = data.getData();
        if (item == null) return;

        // The title colour is set before the text, and on every bind, so a recycled row loses a
        // stale highlight.
        highlightCurrent(context, item, (IfengTvNewListViewHolder) itemHolder);

        ((IfengTvNewListViewHolder) itemHolder).titleText.setText(item.getTitle());
        ChannelItemRenderUtil.bindCommentCount(((IfengTvNewListViewHolder) itemHolder).commentText, item.getCommentsall());

        ChannelItemRenderUtil.bindThumbnail(((IfengTvNewListViewHolder) itemHolder).thumbView, item);

        // An empty update time hides the date view instead of showing only the "期" suffix.
        if (!TextUtils.isEmpty(item.getUpdateTime())) {
            ((IfengTvNewListViewHolder) itemHolder).dateText.setVisibility(View.VISIBLE);
            ((IfengTvNewListViewHolder) itemHolder).dateText.setText(NewsTimeFormat.formatUpdateTimeFull(item) + "期");
        } else {
            ((IfengTvNewListViewHolder) itemHolder).dateText.setVisibility(View.GONE);
        }
    }

    /**
     * Starts from the default colour. Only inside the TV detail activity, with a non-empty
     * matching id, does the row get the highlight colour and get registered as the activity's
     * pre-click view; every other case uses the default.
     */
    private void highlightCurrent(Context context, ChannelItemBean item, IfengTvNewListViewHolder holder) {
        int textColor = context.getResources().getColor(R.color.day_212223_night_CFCFD1);

        Activity activity = VideoUtils.asActivityFromThemeWrapper(context);
        if (activity != null && activity instanceof IfengTvDetailActivity) {
            IfengTvDetailActivity detailActivity = (IfengTvDetailActivity) activity;
            String displayDocId = detailActivity.getCurrentVideoId();
            if (!TextUtils.isEmpty(displayDocId) && displayDocId.equals(item.getDocumentId())) {
                textColor = context.getResources().getColor(R.color.day_D6AB56_night_AA8F59);
                detailActivity.setPreClickView(holder.itemView);
            } else {
                textColor = context.getResources().getColor(R.color.day_212223_night_CFCFD1);
            }
        }
        holder.titleText.setTextColor(textColor);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_ifeng_tv_view;
    }
}
