/*
 * Renders a title-only hot-spot row. It binds the title, applies the title text size and prefixes
 * a top icon when the item's top-icon value is "top". The first row gets a 15 dp title top margin;
 * every other row gets the layout's own margin.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.SingleTitleHotSpotListlViewHolder;
import com.calrebex.news.R;

public class SingleTitleHotSpotRenderHandler extends BaseChannelItem {

    /**
     * Static, so the margin read from the first bound row is shared by all instances. It is cached
     * before any change, which lets rows after position 0 restore it on a reused view that once
     * held 15 dp.
     */
    private static Integer sDefaultTitleTopMargin = null;

    @Override
    public BaseChannelViewHolder createHolder(View rootView) {
        return findHeaderLayout(rootView);
    }


    public SingleTitleHotSpotListlViewHolder findHeaderLayout(View p_view) {
        return new SingleTitleHotSpotListlViewHolder(p_view);
    }

    @Override
    protected void bindViews() {
        final ChannelItemBean channelItemBean = (ChannelItemBean) data.getData();

        ChannelItemRenderUtil.bindTitle(context, channelItemBean, ((SingleTitleHotSpotListlViewHolder) holder).titleText, channel, itemView, statisticPosition);
        LayoutUtils.setTitleTextSize(((SingleTitleHotSpotListlViewHolder) holder).titleText);
        ChannelItemRenderUtil.bindTitle(context, channelItemBean, ((SingleTitleHotSpotListlViewHolder) holder).titleText);
        // The title set above is replaced with the icon-prefixed text only in this case.
        if (null != channelItemBean && TextUtils.equals(channelItemBean.getTopIcon(), "top")) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            String spaceString = "  ";
            stringBuilder.append(spaceString);
            stringBuilder.append(channelItemBean.getTitle());
            VerticalCenterImageSpan imageSpan = new VerticalCenterImageSpan(context, R.drawable.icon_single_title_top);
            // The span covers only index 0 to 1 of the two spaces. The icon replaces the first
            // space, and the second stays as a gap before the title; for example, "  News" shows
            // the icon followed by " News".
            stringBuilder.setSpan(imageSpan, 0, spaceString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((SingleTitleHotSpotListlViewHolder) holder).titleText.setText(stringBuilder);
        }
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) ((SingleTitleHotSpotListlViewHolder) holder).titleText.getLayoutParams();
        if (null == sDefaultTitleTopMargin) {
            sDefaultTitleTopMargin = linearLayoutParams.topMargin;
        }
        // Both branches assign the margin, so a reused view never keeps the 15 dp from an earlier
        // position 0.
        if (0 == position) {
            linearLayoutParams.topMargin = DeviceInfoUtils.dpToPx(context, 15.0F);
        } else {
            linearLayoutParams.topMargin = sDefaultTitleTopMargin;
        }
        ((SingleTitleHotSpotListlViewHolder) holder).titleText.setLayoutParams(linearLayoutParams);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.single_title_hot_spot_list;
    }
}
