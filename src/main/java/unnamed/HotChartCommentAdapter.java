/*
 * Fills one row of a ranked comment chart from the ChannelItemBean held in data. bindViews works
 * only when the base item reports valid data and the bean is non-null. It binds the title through
 * the shared render helper, then sets a rank badge from the row position. It writes the source and
 * intro into the same content text view, loads the link thumbnail and sets the link title. The
 * rank and thumbnail helpers return early on a null view, so a layout lacking those views skips
 * those steps.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.HotChartCommentViewHolder;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;

public class HotChartCommentAdapter extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        // Delegates to findHeaderLayout, so holders built here are HotChartCommentViewHolder,
        // which each cast in bindViews relies on.
        return findHeaderLayout(view);
    }

    public HotChartCommentViewHolder findHeaderLayout(View view) {
        return new HotChartCommentViewHolder(view);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean itemBean = data.getData();
        if (itemBean == null) {
            return;
        }
        ChannelItemRenderUtil.bindTitle(context, itemBean, ((HotChartCommentViewHolder) itemHolder).contentText, channel, itemView, statisticPosition);
        setRankIcon(((HotChartCommentViewHolder) itemHolder).rankImage, position);
        // Runs after bindTitle on the same contentText, so the text set here replaces whatever
        // text bindTitle put in that view.
        setSourceAndIntro(((HotChartCommentViewHolder) itemHolder).contentText, itemBean.getSource(), itemBean.getIntro());
        loadThumbnail(context, itemBean.getThumbnail(), ((HotChartCommentViewHolder) itemHolder).linkImage);
        ((HotChartCommentViewHolder) itemHolder).linkTitleText.setText(itemBean.getTitle());
    }

    /**
     * With a non-empty source the view shows the source, a full-width colon, then the intro, with
     * only the source in bold. For source "Tech" and intro "hi" the text is "Tech：hi" and the bold
     * span covers indices 0 to 4. With a null or empty source the intro is shown alone without any
     * span.
     */
    private void setSourceAndIntro(TextView contentText, String source, String intro) {
        SpannableStringBuilder builder;
        if (!TextUtils.isEmpty(source)) {
            builder = new SpannableStringBuilder(source + "：" + intro);
            // INCLUSIVE_INCLUSIVE makes text later inserted at either edge of the source range
            // take the bold style as well.
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, source.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            contentText.setText(builder);
        } else {
            contentText.setText(intro);
        }
    }

    /**
     * A null view is skipped. A position with no badge hides the view, so no badge from an earlier
     * bind of this holder stays visible.
     */
    private void setRankIcon(ImageView rankImg, int position) {
        if (rankImg == null) {
            return;
        }
        int rankDrawable = getRankDrawable(position);
        if (rankDrawable <= 0) {
            rankImg.setVisibility(View.GONE);
        } else {
            rankImg.setImageResource(rankDrawable);
            rankImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With a non-empty path the view gets the night tint and the default no-image drawable as its
     * placeholder, then the URL to load. With a null or empty path the default drawable is set
     * directly and nothing is loaded.
     */
    public void loadThumbnail(Context context, String filePath, GalleryListRecyclingImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (!TextUtils.isEmpty(filePath)) {
            ChannelItemRenderUtil.applyNightTint(context, imageView);
            imageView.setPlaceholderResId(R.drawable.comment_rank_no_img_default);
            imageView.setImageUrl(filePath);
        } else {
            imageView.setImageResource(R.drawable.comment_rank_no_img_default);
        }
    }

    /**
     * Maps zero-based positions 0 to 19 to badges rank1 to rank20, so position 0 gives
     * comment_rank1 and position 19 gives comment_rank20. Any other position, negatives included,
     * falls through the switch and returns -1, which setRankIcon treats as no badge and hides.
     */
    private int getRankDrawable(int position) {
        int resId = -1;
        switch (position) {
            case 0:
                resId = R.drawable.comment_rank1;
                break;
            case 1:
                resId = R.drawable.comment_rank2;
                break;
            case 2:
                resId = R.drawable.comment_rank3;
                break;
            case 3:
                resId = R.drawable.comment_rank4;
                break;
            case 4:
                resId = R.drawable.comment_rank5;
                break;
            case 5:
                resId = R.drawable.comment_rank6;
                break;
            case 6:
                resId = R.drawable.comment_rank7;
                break;
            case 7:
                resId = R.drawable.comment_rank8;
                break;
            case 8:
                resId = R.drawable.comment_rank9;
                break;
            case 9:
                resId = R.drawable.comment_rank10;
                break;
            case 10:
                resId = R.drawable.comment_rank11;
                break;
            case 11:
                resId = R.drawable.comment_rank12;
                break;
            case 12:
                resId = R.drawable.comment_rank13;
                break;
            case 13:
                resId = R.drawable.comment_rank14;
                break;
            case 14:
                resId = R.drawable.comment_rank15;
                break;
            case 15:
                resId = R.drawable.comment_rank16;
                break;
            case 16:
                resId = R.drawable.comment_rank17;
                break;
            case 17:
                resId = R.drawable.comment_rank18;
                break;
            case 18:
                resId = R.drawable.comment_rank19;
                break;
            case 19:
                resId = R.drawable.comment_rank20;
                break;
        }
        return resId;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_hot_chart_comment;
    }

}
