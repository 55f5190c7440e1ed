/*
 * Builds one header row for a ranked hot topic from a HeaderBean. createView inflates the layout
 * and sets the first row's top padding. It then fills the rank icon, trend arrow, heat text, tag
 * icon, tag, title, new badge and document count, and wires a click that opens the bean's link.
 * Empty strings hide their views, and icon names map to drawables through a fixed switch.
 * createView returns null when canAttach fails or no bean was given.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.module_list.HeaderBean;
import com.tortemex.news2.channel.entity.Extension;
import com.calrebex.news.R;

public class HotspotTitleHeader extends HeaderItem {
    /**
     * Source of every displayed value. When it is null, createView returns null and clicks do
     * nothing.
     */
    private HeaderBean header;

    public HotspotTitleHeader(LinearLayout container, Object data, int position, Channel channel, HeaderBean header) {
        super(container, data, position, channel);
        this.header = header;
    }

    @Override
    public View createView() {
        if (!canAttach() || header == null)
            return null;
        LinearLayout itemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_hotspot_title_header, container, false);
        // Only the row at position 0 gets a fixed 4dp top padding. Other rows keep the padding
        // their layout already has.
        if (position == 0) {
            itemView.setPadding(itemView.getPaddingLeft(), DimenUtil.dp2px(4f),
                    itemView.getPaddingRight(), itemView.getPaddingBottom());
        } else {
            itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(),
                    itemView.getPaddingRight(), itemView.getPaddingBottom());
        }
        ImageView rankIcon = (ImageView) itemView.findViewById(R.id.rank_icon);
        TextView hotGrade = (TextView) itemView.findViewById(R.id.header_hotGrade);
        TextView title = (TextView) itemView.findViewById(R.id.header_title);
        TextView contentCount = (TextView) itemView.findViewById(R.id.tv_header_title_content_count);
        ImageView newImgView = (ImageView) itemView.findViewById(R.id.iv_header_title_new_icon);
        TextView infoTag = (TextView) itemView.findViewById(R.id.title_tag);
        ImageView icon = (ImageView) itemView.findViewById(R.id.title_icon);

        bindRankingIcon(rankIcon, header.getRankingIcon());
        String hotTrend = header.getHotTrend();
        // "0" shows the down arrow and "1" the up arrow. Any other value, null included, removes
        // all compound drawables.
        if (TextUtils.equals(hotTrend, "0")) {
            hotGrade.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    context.getResources().getDrawable(R.drawable.hot_trend_arrow_down), null);
        } else if (TextUtils.equals(hotTrend, "1")) {
            hotGrade.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    context.getResources().getDrawable(R.drawable.hot_trend_arrow_up), null);
        } else {
            hotGrade.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        hotGrade.setCompoundDrawablePadding(DimenUtil.dp2px(2f));
        // Set directly rather than through bindText, so an empty hot grade leaves the view visible
        // but blank.
        hotGrade.setText(header.getHotGrade());
        // The title icon uses the same name-to-drawable map as the rank icon, so only names such
        // as "themeLabel" or "ranking5" show an image here.
        bindRankingIcon(icon, header.getIcon());
        bindText(infoTag, header.getTitleTag());
        bindText(title, header.getTitle());
        // The badge shows only when isNew is exactly "1". Null, empty or any other value hides it.
        setVisibilityIfEquals(newImgView, header.getIsNew(), "1");
        bindText(contentCount, header.getTotalDoc());
        bindClick(itemView);
        return itemView;
    }

    private void bindClick(View itemView) {
        if (itemView == null)
            return;
        // The click is attached to the whole row, so a tap anywhere on it opens the link.
        itemView.setOnClickListener(v -> {
                openLink(v);
        });
    }

    private void openLink(View v) {
        if (header == null)
            return;
        Extension link = header.getLink();
        if (link != null) {
            // The current channel's id is passed as the ref on the link's statistics bean. It is
            // null when there is no channel.
            String channelId = channel != null ? channel.getId() : null;
            Bundle bundle = new Bundle();
            link.getPageStatisticBean().setRef(channelId);
            // The bundle passed along is always new and empty.
            LinkRouter.openExtensionWithBundle(context, link, bundle);
        }
    }

    private void setVisibilityIfEquals(ImageView imageView, String origin, String compare) {
        // Visible only when origin is non-empty and equal to compare. Otherwise the view is GONE,
        // so it takes no space.
        if (!TextUtils.isEmpty(origin) && TextUtils.equals(origin, compare)) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    private void bindText(TextView tv, String string) {
        if (tv == null)
            return;
        // Null or empty text hides the view as GONE. Any other text makes it visible again, which
        // matters when the view was hidden before.
        if (TextUtils.isEmpty(string)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(string);
        }
    }

    private void bindRankingIcon(ImageView icon, String iconId) {
        if (icon == null)
            return;

        // rankingIconResource returns -1 for empty or unknown names. Real resource ids are
        // positive, so resId <= 0 means there is no icon to show.
        int resId = rankingIconResource(iconId);
        if (resId <= 0) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageResource(resId);
            icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps "themeLabel" and "ranking1" through "ranking30" to their drawables. For example,
     * "ranking7" gives R.drawable.ranking7, while "ranking31" or "Ranking1" gives -1, because the
     * string match is case-sensitive.
     */
    private int rankingIconResource(String iconId) {
        if (TextUtils.isEmpty(iconId))
            return -1;
        int resId = -1;
        // The isEmpty check above keeps null out of this string switch, which would otherwise
        // throw NullPointerException.
        switch (iconId) {
            case "themeLabel":
                resId = R.drawable.themelabel;
                break;
            case "ranking1":
                resId = R.drawable.ranking1;
                break;
            case "ranking2":
                resId = R.drawable.ranking2;
                break;
            case "ranking3":
                resId = R.drawable.ranking3;
                break;
            case "ranking4":
                resId = R.drawable.ranking4;
                break;
            case "ranking5":
                resId = R.drawable.ranking5;
                break;
            case "ranking6":
                resId = R.drawable.ranking6;
                break;
            case "ranking7":
                resId = R.drawable.ranking7;
                break;
            case "ranking8":
                resId = R.drawable.ranking8;
                break;
            case "ranking9":
                resId = R.drawable.ranking9;
                break;
            case "ranking10":
                resId = R.drawable.ranking10;
                break;
            case "ranking11":
                resId = R.drawable.ranking11;
                break;
            case "ranking12":
                resId = R.drawable.ranking12;
                break;
            case "ranking13":
                resId = R.drawable.ranking13;
                break;
            case "ranking14":
                resId = R.drawable.ranking14;
                break;
            case "ranking15":
                resId = R.drawable.ranking15;
                break;
            case "ranking16":
                resId = R.drawable.ranking16;
                break;
            case "ranking17":
                resId = R.drawable.ranking17;
                break;
            case "ranking18":
                resId = R.drawable.ranking18;
                break;
            case "ranking19":
                resId = R.drawable.ranking19;
                break;
            case "ranking20":
                resId = R.drawable.ranking20;
                break;
            case "ranking21":
                resId = R.drawable.ranking21;
                break;
            case "ranking22":
                resId = R.drawable.ranking22;
                break;
            case "ranking23":
                resId = R.drawable.ranking23;
                break;
            case "ranking24":
                resId = R.drawable.ranking24;
                break;
            case "ranking25":
                resId = R.drawable.ranking25;
                break;
            case "ranking26":
                resId = R.drawable.ranking26;
                break;
            case "ranking27":
                resId = R.drawable.ranking27;
                break;
            case "ranking28":
                resId = R.drawable.ranking28;
                break;
            case "ranking29":
                resId = R.drawable.ranking29;
                break;
            case "ranking30":
                resId = R.drawable.ranking30;
                break;
            default:
                break;
        }
        return resId;
    }


}
