/*
 * Shows a list of recommended houses, each inflated and filled by a HouseRecommendBinder and added
 * to a LinearLayout container. With more than five entries on a card not yet unfolded, only the
 * first five are added; tapping the more button appends the rest and marks the HouseCard unfolded.
 * Because the unfolded flag lives on the data object, later binds of the same card take the
 * full-list branch and show every entry at once.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.GoodHouseBean;
import com.tortemex.news2.bean.HouseCard;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.calrebex.news.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 好房推荐卡片
 */
public class GoodHouseRecommendRender extends ChannelCardBase {

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.doc_layout_goodhouse_recommend;
    }

    public GoodHouseRecommendHolder findHeaderLayout(View itemView) {
        return new GoodHouseRecommendHolder(itemView);
    }

    @Override
    protected void bindViews() {
        // Invalid data returns before removeAllViews, so the container keeps
        // whatever views it already holds.
        if (isDataInvalid()) return;

        ((GoodHouseRecommendHolder) holder).houseContainer.removeAllViews();

        ((GoodHouseRecommendHolder) holder).moreButton.setVisibility(View.GONE);
        ((GoodHouseRecommendHolder) holder).moreButton.setOnClickListener(null);

        // The container is cleared and the more button reset before the payload is checked, so a
        // null or empty list leaves the card empty with no button.
        HouseCard houseRecommend = (HouseCard) data.getData();
        if (houseRecommend == null) {
            return;
        }
        if (houseRecommend.getGoodHouselist() == null || houseRecommend.getGoodHouselist().isEmpty()) {
            return;
        }

        List<GoodHouseBean> remainingItems = new ArrayList<>();
        List<GoodHouseBean> goodHouses = houseRecommend.getGoodHouselist();
        //大于 5 项且未展开时，先只显示前 5 项
        if (goodHouses.size() > 5 && !houseRecommend.isUnFold()) {
            // Worked example: with 8 houses still folded, indices 0 to 4 are inflated now, and
            // indices 5 to 7 go to remainingItems for the more button.
            for (int i = 0; i < goodHouses.size(); i++) {
                GoodHouseBean houseRecommendItem = goodHouses.get(i);
                if (i < 5) {
                    final View itemView = createGoodHouseItem(houseRecommendItem, i);
                    // createGoodHouseItem returns null for a null entry, and such entries are
                    // skipped rather than added.
                    if (itemView != null) {
                        ((GoodHouseRecommendHolder) holder).houseContainer.addView(itemView);
                    }
                } else {
                    remainingItems.add(houseRecommendItem);
                }
            }
            ((GoodHouseRecommendHolder) holder).moreButton.setVisibility(View.VISIBLE);
            ((GoodHouseRecommendHolder) holder).moreButton.setOnClickListener(v -> {
                // 5 is the position given to the first remaining item, so binder positions
                // continue at 5, 6, 7.
                addRemainingItems(houseRecommend, remainingItems, 5, v);
            });
        } else {
            // Short or already unfolded lists inflate every entry here in list order, passing its
            // list index to the binder.
            for (int i = 0; i < goodHouses.size(); i++) {
                GoodHouseBean houseRecommendItem = goodHouses.get(i);
                HouseRecommendBinder houseRecommendBinder = new HouseRecommendBinder(houseRecommendItem);
                final View itemView = LayoutInflater.from(context).inflate(houseRecommendBinder.getLayoutId(), ((GoodHouseRecommendHolder) holder).houseContainer, false);
                houseRecommendBinder.bind(context, itemView, i);

                ((GoodHouseRecommendHolder) holder).houseContainer.addView(itemView);
            }
        }
    }

    private void addRemainingItems(
            final HouseCard recommend,
            final List<GoodHouseBean> remainingItems,
            int index,
            View moreView
    ) {
        // Setting the flag on the data first means a later rebind takes the full-list branch
        // instead of folding again.
        recommend.setUnFold(true);
        ((GoodHouseRecommendHolder) holder).moreButton.setVisibility(View.GONE);
        for (int i = 0; i < remainingItems.size(); i++) {
            final GoodHouseBean houseRecommendItem = remainingItems.get(i);
            // i + index keeps positions continuous with the five items already shown.
            final View itemView = createGoodHouseItem(houseRecommendItem, i + index);
            if (itemView != null) {
                ((GoodHouseRecommendHolder) holder).houseContainer.addView(itemView);
            }
        }
    }

    private View createGoodHouseItem(GoodHouseBean houseRecommendItem, int index) {
        if (houseRecommendItem == null) {
            return null;
        }
        final HouseRecommendBinder houseRecommendBinder = new HouseRecommendBinder(houseRecommendItem);
        // Inflating with attachToRoot false applies the container's layout params but leaves
        // adding the view to the caller.
        final View itemView = LayoutInflater.from(context).inflate(houseRecommendBinder.getLayoutId(), ((GoodHouseRecommendHolder) holder).houseContainer, false);
        houseRecommendBinder.bind(context, itemView, index);
        return itemView;
    }

    static class GoodHouseRecommendHolder extends BaseChannelViewHolder {
        LinearLayout houseContainer;
        TextView title;
        View moreButton;

        public GoodHouseRecommendHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_doc_detail_house_survey_activity_title);
            houseContainer = itemView.findViewById(R.id.recomment_item_wrapper);
            moreButton = itemView.findViewById(R.id.tv_more_goodhouse_recommend);
        }
    }
}
