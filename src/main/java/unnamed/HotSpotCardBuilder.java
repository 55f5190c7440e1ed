/*
 * Builds a stack of hot-spot rows for a share card from a list of channel items. addHotSpotCards
 * inflates one row per item and appends it to the given layout. Each row shows the item's hot
 * label: a rank icon mapped from the label's ranking name, a trend arrow, the hot grade and the
 * keyword. The divider is hidden on the last row.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.TopLabelBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.calrebex.news.R;

import java.util.List;

public class HotSpotCardBuilder {

    private Context context;
    private LayoutInflater inflater;
    private List<ChannelItemBean> channels;

    public HotSpotCardBuilder(Context context, List<ChannelItemBean> channels) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.channels = channels;
    }

    public void addHotSpotCards(LinearLayout linearLayout) {
        if (channels != null && channels.size() > 0) {
            for (int i = 0; i < channels.size(); i++) {
                // createHotSpotCard inflates its own row, so the row it returns is what gets added
                // to the layout.
                View hotSpotCardView = new View(context);
                hotSpotCardView.setId(i);
                linearLayout.addView(createHotSpotCard(i, hotSpotCardView));
            }
        }
    }

    public View createHotSpotCard(int currIndex, View convertView) {
        View view = inflater.inflate(R.layout.item_hot_spot_share_screen_card, null);
        ImageView iv_item_hot_spot_rank = (ImageView) view.findViewById(R.id.iv_item_hot_spot_rank);
        TextView tv_item_hot_spot_title = (TextView) view.findViewById(R.id.tv_item_hot_spot_title);
        TextView tv_item_hot_spot_hot = (TextView) view.findViewById(R.id.tv_item_hot_spot_hot);
        ImageView iv_item_hot_spot_hot = (ImageView) view.findViewById(R.id.iv_item_hot_spot_hot);
        View vLineDivider = view.findViewById(R.id.line_divider);

        TopLabelBean topLabelBean = channels.get(currIndex).getHotLabel();
        // An item without a hot label still adds a row, but the row keeps its inflated defaults.
        if (topLabelBean != null) {
            //***绑定热词排序的小图标***//
            bindRankIcon(iv_item_hot_spot_rank, topLabelBean.getRankingIcon());

            String hotTrend = topLabelBean.getHotTrend();
            // "0" shows the down arrow and "1" the up arrow; any other value leaves the layout's
            // default image.
            if (TextUtils.equals(hotTrend, "0")) {
                iv_item_hot_spot_hot.setImageResource(R.drawable.share_card_hot_down);
            } else if (TextUtils.equals(hotTrend, "1")) {
                iv_item_hot_spot_hot.setImageResource(R.drawable.share_card_hot_up);
            }

            tv_item_hot_spot_hot.setText(topLabelBean.getHotGrade());
            tv_item_hot_spot_title.setText(topLabelBean.getEventKeyword());

            // Only the last index loses its divider; with 3 items, index 2 has none and indices 0
            // and 1 keep theirs.
            if (currIndex == (channels.size() - 1)) {
                vLineDivider.setVisibility(View.GONE);
            } else {
                vLineDivider.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    private void bindRankIcon(ImageView vRankIcon, String rankingIcon) {
        if (vRankIcon == null) {
            return;
        }
        int resIcon = getRankIconRes(rankingIcon);
        // A non-positive result means the ranking name is unknown, so the icon is hidden.
        if (resIcon <= 0) {
            vRankIcon.setVisibility(View.GONE);
        } else {
            vRankIcon.setImageResource(resIcon);
            vRankIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获得对应的图标资源
     */
    private int getRankIconRes(String rankingIcon) {
        // Maps "ranking1" to "ranking8" onto their drawables; null, empty or any other string
        // gives -1.
        if (TextUtils.isEmpty(rankingIcon)) return -1;
        switch (rankingIcon) {
            case "ranking1":
                return R.drawable.share_card_rank1;
            case "ranking2":
                return R.drawable.share_card_rank2;
            case "ranking3":
                return R.drawable.share_card_rank3;
            case "ranking4":
                return R.drawable.share_card_rank4;
            case "ranking5":
                return R.drawable.share_card_rank5;
            case "ranking6":
                return R.drawable.share_card_rank6;
            case "ranking7":
                return R.drawable.share_card_rank7;
            case "ranking8":
                return R.drawable.share_card_rank8;
        }
        return -1;
    }
}
