/*
 * Fills one row of a recommended-house list from a bean. Its type string picks either the
 * building-sale layout or the single-listing layout. bind() looks up the row's views again on
 * every call and hides the unused layout. It then loads the cover image or a default drawable,
 * sets the texts, status badge and up to three tags, hides the divider on the first row, and sets
 * a click handler. A click opens the bean's link as a web extension when a link is present. A null
 * bean leaves the row untouched. A type other than "dict" or "room" changes neither layout's
 * visibility.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.GoodHouseBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;

import java.util.List;

public class HouseRecommendBinder {
    /**
     * May be null, in which case bind() does nothing.
     */
    private GoodHouseBean house;

    public HouseRecommendBinder(GoodHouseBean house) {
        this.house = house;
    }

    /**
     * Holds references into one row. Both layouts live in the same item layout, and bind() shows
     * one of them.
     */
    static class HouseItemViews {

        //房源销售楼盘布局
        RelativeLayout saleLayout;
        GalleryListRecyclingImageView saleImage;
        TextView saleName;
        TextView saleLocation;
        TextView salePrice;
        TextView salePriceUnit;
        TextView saleStatus;
        TextView saleTag1;
        TextView saleTag2;
        TextView saleTag3;

        //房源布局
        RelativeLayout roomLayout;
        GalleryListRecyclingImageView roomImage;
        TextView roomName;
        TextView roomArea;
        TextView roomTotalPrice;
        TextView roomTotalPriceUnit;
        TextView roomAddress;
        TextView roomBedroomLiving;
        TextView roomTag1;
        TextView roomTag2;
        TextView roomTag3;
        TextView orientation;
        //分割线
        View divider;

        private HouseItemViews() {}

        /**
         * The row must be inflated from getLayoutId()'s layout so that every id lookup finds its
         * view.
         */
        public void bindViews(View view) {
            // 销售楼盘
            saleLayout = view.findViewById(R.id.rl_sale_building_item_layout);
            saleImage = view.findViewById(R.id.image_left_doc_detail_house_for_sale_building);
            saleName = view.findViewById(R.id.tv_right_doc_detail_house_for_sale_building_name);
            saleLocation = view.findViewById(R.id.tv_doc_detail_house_for_building_location);
            salePrice = view.findViewById(R.id.tv_doc_detail_house_for_building_price);
            salePriceUnit = view.findViewById(R.id.tv_doc_detail_house_for_building_price_unit);
            saleStatus = view.findViewById(R.id.tv_doc_detail_house_for_sale_building_sale_status);
            saleTag1 = view.findViewById(R.id.tv_doc_detail_house_for_sale_building_tag1);
            saleTag2 = view.findViewById(R.id.tv_doc_detail_house_for_sale_building_tag2);
            saleTag3 = view.findViewById(R.id.tv_doc_detail_house_for_sale_building_tag3);

            //房源
            roomLayout = view.findViewById(R.id.rl_housing_resource_item_layout);
            roomImage = view.findViewById(R.id.image_left_doc_detail_for_house_for_housing_resource);
            roomName = view.findViewById(R.id.tv_right_doc_detail_for_house_for_housing_resource_name);
            roomArea = view.findViewById(R.id.tv_doc_detail_house_for_housing_resource_area);
            roomTotalPrice = view.findViewById(R.id.tv_doc_detail_house_for_housing_resource_total_price);
            roomTotalPriceUnit = view.findViewById(R.id.tv_doc_detail_house_for_housing_resource_total_price_unit);
            roomAddress = view.findViewById(R.id.tv_doc_detail_house_for_housing_resource_location_address);
            roomBedroomLiving = view.findViewById(R.id.tv_doc_detail_house_for_housing_resource_bedroom_living_number);
            orientation = view.findViewById(R.id.tv_doc_detail_house_for_housing_resource_orientation);
            roomTag1 = view.findViewById(R.id.tv_doc_detail_house_for_housing_resource_tag1);
            roomTag2 = view.findViewById(R.id.tv_doc_detail_house_for_housing_resource_tag2);
            roomTag3 = view.findViewById(R.id.tv_doc_detail_house_for_housing_resource_tag3);

            //分割线
            divider = view.findViewById(R.id.good_house_recommend_item_line);
        }
    }

    public void bind(Context context, View itemView, int position) {
        // A fresh set of references is made on every bind, so the row itself keeps no cached
        // holder.
        HouseItemViews views = new HouseItemViews();
        views.bindViews(itemView);
        if (house != null) {
            //销售楼盘
            if (TextUtils.equals(house.getType(), "dict")) {
                views.roomLayout.setVisibility(View.GONE);
                views.saleLayout.setVisibility(View.VISIBLE);
                ChannelItemRenderUtil.applyNightTint(views.saleImage);
                // With a cover URL, the loader is given the default drawable as both placeholder
                // and error image. With no URL, that drawable is set directly, so the row does not
                // keep the view's earlier image.
                if (!TextUtils.isEmpty(house.getCoverImage())) {
                    ImageLoader.load(
                            new ImageRequest.Builder(context, house.getCoverImage())
                                    .setImageView(views.saleImage)
                                    .setPlaceholderRes(R.drawable.ifeng_hot_list_new_default_normal)
                                    .setErrorRes(R.drawable.ifeng_hot_list_new_default_normal).build());
                } else {
                    views.saleImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ifeng_hot_list_new_default_normal));
                }
                views.saleName.setText(house.getDictName());
                views.saleLocation.setText(house.getAddress());
                views.salePrice.setText(house.getPrice());
                views.salePriceUnit.setText(house.getPriceUnit());
                // Codes "1", "2" and "3" each get their own text color, background and label. Any
                // other value, or an empty or null status, hides the badge.
                String saleStatus = house.getSaleStatus();
                if (!TextUtils.isEmpty(saleStatus)) {
                    views.saleStatus.setVisibility(View.VISIBLE);
                    switch (saleStatus) {
                        case "1": {  //在售
                            views.saleStatus.setTextColor(context.getResources().getColor(R.color.day_F54343_night_D33939));
                            views.saleStatus.setBackgroundResource(R.drawable.bg_rect_house_sale_status_onsale);
                            views.saleStatus.setText("在售");
                            break;
                        }
                        case "2": {  //待售
                            views.saleStatus.setTextColor(context.getResources().getColor(R.color.day_FF7900_night_DE6900));
                            views.saleStatus.setBackgroundResource(R.drawable.bg_rect_house_sale_status_tosale);
                            views.saleStatus.setText("待售");
                            break;
                        }
                        case "3": {  //售罄
                            views.saleStatus.setTextColor(context.getResources().getColor(R.color.day_3091F5_night_2A7FD3));
                            views.saleStatus.setBackgroundResource(R.drawable.bg_rect_house_sale_status_soldout);
                            views.saleStatus.setText("售罄");
                            break;
                        }
                        default: {  //未知
                            views.saleStatus.setVisibility(View.GONE);
                            break;
                        }
                    }
                } else {
                    views.saleStatus.setVisibility(View.GONE);
                }

                // Shows at most the first three tags. Five tags show three; two show two and hide
                // the third; one shows one. A null or empty list hides all three. Each branch sets
                // every tag's visibility, so a reused row keeps no stale tag.
                List<String> tagsList = house.getSpecialList();
                if (tagsList != null && tagsList.size() > 0) {
                    if (tagsList.size() > 0) {
                        if (tagsList.size() >= 3) {
                            views.saleTag1.setVisibility(View.VISIBLE);
                            views.saleTag2.setVisibility(View.VISIBLE);
                            views.saleTag3.setVisibility(View.VISIBLE);
                            views.saleTag1.setText(tagsList.get(0));
                            views.saleTag2.setText(tagsList.get(1));
                            views.saleTag3.setText(tagsList.get(2));
                        } else if (tagsList.size() > 1) {
                            views.saleTag1.setVisibility(View.VISIBLE);
                            views.saleTag2.setVisibility(View.VISIBLE);
                            views.saleTag3.setVisibility(View.GONE);
                            views.saleTag1.setText(tagsList.get(0));
                            views.saleTag2.setText(tagsList.get(1));
                        } else if (tagsList.size() > 0) {
                            views.saleTag1.setVisibility(View.VISIBLE);
                            views.saleTag2.setVisibility(View.GONE);
                            views.saleTag3.setVisibility(View.GONE);
                            views.saleTag1.setText(tagsList.get(0));
                        }
                    }
                } else {
                    views.saleTag1.setVisibility(View.GONE);
                    views.saleTag2.setVisibility(View.GONE);
                    views.saleTag3.setVisibility(View.GONE);
                }
            } else if (TextUtils.equals(house.getType(), "room")) {
                // "room" selects the single-listing layout and hides the sale layout.
                views.roomLayout.setVisibility(View.VISIBLE);
                views.saleLayout.setVisibility(View.GONE);
                ChannelItemRenderUtil.applyNightTint(views.roomImage);
                if (!TextUtils.isEmpty(house.getCoverImgPath())) {
                    ImageLoader.load(
                            new ImageRequest.Builder(context, house.getCoverImgPath())
                                    .setImageView(views.roomImage)
                                    .setPlaceholderRes(R.drawable.ifeng_hot_list_new_default_normal)
                                    .setErrorRes(R.drawable.ifeng_hot_list_new_default_normal)
                                    .build());
                } else {
                    views.roomImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ifeng_hot_list_new_default_normal));
                }
                views.roomName.setText(house.getSourceTitle());
                // The area's string form is followed by the ㎡ sign; for example, a value that
                // prints as 89 becomes "89㎡".
                views.roomArea.setText(house.getBuildArea() + "㎡");
                views.roomTotalPrice.setText(house.getTotalPrice());
                views.roomTotalPriceUnit.setText(house.getTotalPriceUnit());
                views.roomAddress.setText(house.getLpAddr());
                String TextFormat = context.getResources().getString(R.string.bedroom_living_room_num);
                // The resource format is filled with the bedroom count first and the living-room
                // count second.
                String bedroomLiving = String.format(TextFormat, house.getBedroom(), house.getLivingroom());
                views.roomBedroomLiving.setText(bedroomLiving);
                // An empty or null orientation is set to GONE, so it takes no space in the row.
                if (!TextUtils.isEmpty(house.getOrientation())) {
                    views.orientation.setVisibility(View.VISIBLE);
                    views.orientation.setText(house.getOrientation());
                } else {
                    views.orientation.setVisibility(View.GONE);
                }

                // Uses the same three-slot rule as the sale tags, applied to the listing's tag
                // list.
                List<String> tagsList = house.getHouseTagsList();
                if (tagsList != null && tagsList.size() > 0) {
                    if (tagsList.size() > 0) {
                        if (tagsList.size() >= 3) {
                            views.roomTag1.setVisibility(View.VISIBLE);
                            views.roomTag2.setVisibility(View.VISIBLE);
                            views.roomTag3.setVisibility(View.VISIBLE);
                            views.roomTag1.setText(tagsList.get(0));
                            views.roomTag2.setText(tagsList.get(1));
                            views.roomTag3.setText(tagsList.get(2));
                        } else if (tagsList.size() > 1) {
                            views.roomTag1.setVisibility(View.VISIBLE);
                            views.roomTag2.setVisibility(View.VISIBLE);
                            views.roomTag3.setVisibility(View.GONE);
                            views.roomTag1.setText(tagsList.get(0));
                            views.roomTag2.setText(tagsList.get(1));
                        } else if (tagsList.size() > 0) {
                            views.roomTag1.setVisibility(View.VISIBLE);
                            views.roomTag2.setVisibility(View.GONE);
                            views.roomTag3.setVisibility(View.GONE);
                            views.roomTag1.setText(tagsList.get(0));
                        }
                    }
                } else {
                    views.roomTag1.setVisibility(View.GONE);
                    views.roomTag2.setVisibility(View.GONE);
                    views.roomTag3.setVisibility(View.GONE);
                }
            }
            // The row at position 0 hides its divider; every other position shows it.
            views.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            // Set on every bind, replacing any earlier listener; the click uses this binder's
            // bean.
            itemView.setOnClickListener(v -> onItemClick(context, v));
        }
    }

    /**
     * Only reached from the listener set when the bean is non-null. An empty or null link does
     * nothing; otherwise a web-type extension carrying the link goes to LinkRouter.
     */
    private void onItemClick(Context context, View v) {
        if (!TextUtils.isEmpty(house.getHref())) {
            Extension extension = new Extension();
            extension.setType("web");
            extension.setUrl(house.getHref());
            LinkRouter.openExtension(context, extension);
        }
    }

    public int getLayoutId() {
        return R.layout.doc_layout_house_good_house_recommend_item;
    }
}
