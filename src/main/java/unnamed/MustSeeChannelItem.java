/*
 * Renders a list card holding a row of related-story cards and an optional header link, and opens
 * a link page when either is tapped, logging statistics on the way. bindViews stores the channel
 * in a static field and captures the context. It then calls bindRelations, which rebuilds the
 * child cards from the item's relations and reports one exposure per card, and then bindLinkTitle,
 * which shows or hides the right-hand link area. Taps on a card and taps on the link area both go
 * through openLinkItem, which copies statistics from the tapped item into the link's
 * PageStatisticBean and then hands the link to LinkRouter.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.IfengMustSeeViewHolder;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 必看模块
 */
public class MustSeeChannelItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {
    /**
     * Static, so it is shared by every instance; each bind overwrites it, leaving the channel of
     * the most recently bound must-see item.
     */
    public static Channel currentChannel;
    /**
     * Set in bindViews and read later by card title colours and by link opening, so it is only
     * valid after a bind.
     */
    private Context itemContext;

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public IfengMustSeeViewHolder findHeaderLayout(View convertView) {
        return new IfengMustSeeViewHolder(convertView);
    }

    @Override
    protected void bindViews() {
        // Invalid data returns before any view is touched, so the holder keeps whatever the
        // previous bind left in it.
        if (isDataInvalid()) {
            return;
        }
        // This runs before the null check on the payload, so even an item with no data updates the
        // shared channel.
        currentChannel = channel;
        final ChannelItemBean item = data.getData();
        if (item == null) return;

        // This must happen before bindRelations, which reads itemContext for the title colours.
        itemContext = context;

        bindRelations(item, position);
        bindLinkTitle(item);
        ((IfengMustSeeViewHolder) itemHolder).rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The link is read again at tap time and checked with the same URL and title test
                // that bindLinkTitle uses for visibility.
                Extension extension = item.getLink();
                if (extension != null && !TextUtils.isEmpty(extension.getUrl()) && !TextUtils.isEmpty(extension.getTitle())) {
                    openLinkItem(item, position, channel, null);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 绑定link - title
     *
     * @param item ChannelItemBean
     */
    public void bindLinkTitle(ChannelItemBean item) {
        // The link area appears only when both URL and title are non-empty; otherwise the whole
        // right layout is GONE, which also removes its click target.
        Extension linkInfo = item.getLink();
        if (linkInfo != null && !TextUtils.isEmpty(linkInfo.getUrl()) && !TextUtils.isEmpty(linkInfo.getTitle())) {
            ((IfengMustSeeViewHolder) itemHolder).rightLayout.setVisibility(View.VISIBLE);
            ((IfengMustSeeViewHolder) itemHolder).moreText.setText(linkInfo.getTitle());
        } else {
            ((IfengMustSeeViewHolder) itemHolder).rightLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定该模块的内容
     *
     * @param item ChannelItemBean
     */
    public void bindRelations(ChannelItemBean item, int position) {
        // Previous cards are always cleared; new cards are built only when relations exist.
        ((IfengMustSeeViewHolder) itemHolder).contentLayout.removeAllViews();
        // A null or empty relation list leaves the container empty, because it was cleared just
        // above.
        if (EmptyUtils.isNotEmpty(item.getRelation())) {
            for (int i = 0; i < item.getRelation().size(); i++) {
                final ChannelItemBean relation = item.getRelation().get(i);
                LayoutInflater inflater = LayoutInflater.from(((IfengMustSeeViewHolder) itemHolder).contentLayout.getContext());
                // attachToRoot is false, so the card joins the container only through the addView
                // call after all its fields are filled.
                View relationView = inflater.inflate(R.layout.ifeng_must_see_item_layout, ((IfengMustSeeViewHolder) itemHolder).contentLayout, false);
                GalleryListRecyclingImageView relationImage = (GalleryListRecyclingImageView)relationView.findViewById(R.id.channel_right_image);
                TextView videoTimeText = (TextView)relationView.findViewById(R.id.txt_video_duration);
                final TextView titleText = (TextView)relationView.findViewById(R.id.txt_title);
                TextView bottomLabelText =  (TextView)relationView.findViewById(R.id.txt_bottom_label);
                // This is a final copy of the loop index, because the listener cannot capture the
                // changing i.
                final int itemIndex = i;
                relationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The card's index inside the relation list becomes the relation position,
                        // and its title view is passed so the click tag lands on the tapped card.
                        openLinkItem(relation, itemIndex, channel, titleText);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                titleText.setText(relation.getTitle());
                titleText.setTextColor(relation.getTitleColor(itemContext));
                relationImage.setImageUrl(relation.getThumbnail());
                if(!TextUtils.isEmpty(relation.getIntro())){
                    bottomLabelText.setText(relation.getIntro());
                    bottomLabelText.setVisibility(View.VISIBLE);
                }else{
                    bottomLabelText.setVisibility(View.GONE);
                }
                // The duration stays empty unless the relation carries a video, and an empty
                // result from formatCountText also hides the label.
                String videoTime = "";
                if(relation.getPhvideo() != null){
                    videoTime = ChannelItemRenderUtil.formatCountText(relation.getPhvideo().getLength());
                }
                if(!TextUtils.isEmpty(videoTime)){
                    videoTimeText.setVisibility(View.VISIBLE);
                    videoTimeText.setText(videoTime);
                }else{
                    videoTimeText.setVisibility(View.GONE);
                }
                ((IfengMustSeeViewHolder) itemHolder).contentLayout.addView(relationView);

                // Exposure is reported at bind time, once per card. For example, the third card of
                // the item at position 4 is logged as "4_2".
                reportExposure(relation, "" + position, i, channel);
            }
        }
    }


    /**
     * Returns at once when the relation has no link. Otherwise it writes show type, ref type, sim
     * id, token, payload, tag, rnum and src into the link's statistic bean, adds video extras for
     * "phvideo" links, routes, and then sets a click tag on the given title.
     */
    protected void openLinkItem(ChannelItemBean relation, int relationPosition, Channel channel, TextView titleText) {
        Extension extension = relation.getLink();
        if(extension == null) return;
        PageStatisticBean linkPageBean = extension.getPageStatisticBean();
        linkPageBean.setShowtype(InfoFlowManager.getPicShowType(relation));
        linkPageBean.setReftype(ChannelItemRenderUtil.mapRemcommend(relation.getReftype()));
        linkPageBean.setSimid(relation.getSimId());
        linkPageBean.setRecomToken(relation.getRecomToken());
        linkPageBean.setPayload(relation.getPayload());
        linkPageBean.setTag(relation.getStatisticTag());

        // The rnum already on the link wins. Without one, it falls back to the relation's
        // statistic position, then to the index. For example, with statisticPosition "3", no
        // stored rnum, no relation position and index 1, the result is "3_1".
        String rNum = relation.getLink().getPageStatisticBean().getRnum();
        if(TextUtils.isEmpty(rNum)){
            rNum = !TextUtils.isEmpty(relation.getStatisticPosition()) ? relation.getStatisticPosition() : String.valueOf(relationPosition);
        }
        linkPageBean.setRnum(statisticPosition + "_" + rNum);

        Bundle bundle = new Bundle();

        // The subscription category id is URL-encoded only when non-empty; without a subscription,
        // src is left untouched.
        SubscribeBean subscribe = relation.getSubscribe();
        if (subscribe != null) {
            String src = subscribe.getCateid();
            if (!TextUtils.isEmpty(src)) src = UrlEncoder.encodeSafe(src);
            linkPageBean.setSrc(src);
        }

        // Sets src again in the same way and also copies the relation's thumbnail onto the link.
        fillLinkStatistic(extension, relation, linkPageBean);

        // Only "phvideo" links receive the static id and the video object; every other type opens
        // with an empty bundle.
        if("phvideo".equals(extension.getType())){
            bundle.putSerializable("extra.com.ifeng.news2.video.static_id", relation.getStaticId());
            extension.setPhVideo(relation.getPhvideo());
        }

        LinkRouter.openExtensionInChannelWithBundle(itemContext, extension, 1, channel, bundle);
        // Runs after routing and tags the title with the relation's document id.
        ChannelItemRenderUtil.setClickTag(titleText, relation.getDocumentId());
    }


    /**
     * When the item has no subscription, src on the bean keeps its earlier value; the thumbnail is
     * copied in either case.
     */
    protected void fillLinkStatistic(Extension extension, ChannelItemBean item, PageStatisticBean linkPageBean) {
        SubscribeBean subscribe = item.getSubscribe();
        if (subscribe != null) {
            String src = subscribe.getCateid();
            if (!TextUtils.isEmpty(src)) src = UrlEncoder.encodeSafe(src);
            linkPageBean.setSrc(src);
        }
        extension.setThumbnail(item.getThumbnail());
    }

    private void reportExposure(ChannelItemBean item, String position, int relationPosition, Channel channel) {
        // sourcePage is filled from the channel id only while it is empty, so the first non-empty
        // value sticks for later calls.
        if (TextUtils.isEmpty(this.sourcePage) && channel != null) {
            this.sourcePage = channel.getId();
        }

        String positionStatistic = position + "_" + relationPosition;
        // Reads item.getLink() with no null check for the page type, so every relation is expected
        // to carry a link.
        NormalExposure.newNormalExposure()
                .addDocID(item.getStaticId())
                .addPosition(positionStatistic)
                .addChannelStatistic(sourcePage)
                .addEditorType(item.getReftype())
                .addRecomToken(item.getRecomToken())
                .addSimid(item.getSimId())
                .addSrc(InfoFlowManager.getSubscribeCateid(item))
                .addShowtype(InfoFlowManager.getPicShowType(item))
                .addPayload(item.getPayload())
                .needPosition(true)
                .addPagetype(InfoFlowManager.getPageTypeName(item.getLink().getType()))
                .start();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ifeng_must_see_layout;
    }
}
