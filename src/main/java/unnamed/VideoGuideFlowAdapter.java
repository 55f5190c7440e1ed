/*
 * Binds the guide row of a video channel list: a thumbnail, a fixed prompt and the item's title. A
 * tap turns the item's link into a category api address and looks up a matching channel. It then
 * opens the search channel page with a query, that api and the video id.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.bean.Args;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;

/**
 * 功能描述： 视频频道页自动引导频道的适配器
 */
public class VideoGuideFlowAdapter extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    public GuideViewHolder findHeaderLayout(View itemView) {
        return new GuideViewHolder(itemView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) return;
        ChannelItemBean bean = data.getData();
        if (bean == null) return;

        // The listener is set before the views are filled and captures this binding's bean.
        setItemClickListener(itemView, bean);

        ((GuideViewHolder) holder).rightImage.setVisibility(View.VISIBLE);
        ChannelItemRenderUtil.bindThumbnail(((GuideViewHolder) holder).rightImage, bean);

        ((GuideViewHolder) holder).leftMessage.setText("观看更多精彩视频");

        ((GuideViewHolder) holder).leftText.setText(bean.getTitle());
    }

    public void setItemClickListener(View itemView, @NonNull final ChannelItemBean bean) {
        itemView.setOnClickListener(view -> openSearchFromBean(bean, view));
    }

    /**
     * Rebuilds the link as scheme, authority, path and "?id=" plus the id, so any other query
     * parameters are dropped; for example, id 7 always ends the address in "?id=7". The https form
     * is looked up first. If no channel matches, the http form is tried and stays the api value.
     */
    private void openSearchFromBean(ChannelItemBean bean, View view) {
        Channel categoryChannel = null;
        Bundle extraArgs = new Bundle();
        String categoryApi = null;
        Extension link = bean.getLink();
        if (null != link) {
            Uri uri = Uri.parse(link.getUrl());
            String httpUrl = "http://";
            String httpsUrl = "https://";
            String authority = uri.getAuthority();
            String path = uri.getPath();
            String id = uri.getQueryParameter("id");
            categoryApi = httpUrl + authority + path + "?id=" + id;

            httpUrl = httpsUrl + authority + path + "?id=" + id;

            categoryChannel = new ChannelRepository().getChannelByApi(httpUrl);
            if (categoryChannel == null) {
                categoryChannel = new ChannelRepository().getChannelByApi(categoryApi);
            } else {
                // When the https lookup finds a channel, the api passed on is the https form
                // instead.
                categoryApi = httpUrl;
            }

            extraArgs.putString("type", link.getType());
        }

        if (categoryChannel != null) {
            // A found channel gets type "default" and from "guide", and its name becomes the
            // query; without one, a fixed default query is used and the channel stays null.
            categoryChannel.setType("default");
            categoryChannel.setFrom("guide");
            extraArgs.putString("query", categoryChannel.getName());
        } else {
            extraArgs.putString("query", "视频");
        }
        extraArgs.putString("api", categoryApi);
        // The video id passed on is the item's full link URL.
        extraArgs.putString("videoid", bean.getLink().getUrl());
        startSearchActivity(context, categoryChannel, extraArgs);
    }

    /**
     * Opens the page through a new srchChannel extension whose statistic ref is the channel id, or
     * empty with no channel. Only query, videoid and api are copied from the given bundle; the
     * type key is not. The channel and an Args carrying the video id are added as parcelables, and
     * the router itself gets null for the channel.
     */
    private void startSearchActivity(Context context, Channel channel, final Bundle bundle) {
        if (context == null || bundle == null) {
            return;
        }
        Extension extension = new Extension();
        extension.setType("srchChannel");
        PageStatisticBean statisticBean = extension.getPageStatisticBean();
        String ref = channel == null ? "" : channel.getId();
        statisticBean.setRef(ref);

        Bundle mBundle = new Bundle();
        mBundle.putString("query", bundle.getString("query"));
        mBundle.putString("videoid", bundle.getString("videoid"));
        mBundle.putString("api", bundle.getString("api"));
        mBundle.putParcelable("extra.com.ifeng.news2.channel", channel);
        Args args = new Args();
        args.setVideoId(bundle.getString("videoid"));
        mBundle.putParcelable("extra.com.ifeng.news.args", args);
        LinkRouter.openExtensionInChannelWithBundle(context, extension, 1, null, mBundle);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.channel_list_new_video_guide_flow;
    }

    /**
     * The title keeps at least two lines and a transparent background; isMi2 devices use text size
     * 16.5.
     */
    static class GuideViewHolder extends BaseChannelViewHolder {
        public TextView leftMessage;
        public AutoSplitTextView leftText;
        public GalleryListRecyclingImageView rightImage;

        public GuideViewHolder(View itemView) {
            super(itemView);
            leftMessage = (TextView) itemView.findViewById(R.id.channel_left_message);
            leftText = (AutoSplitTextView) itemView.findViewById(R.id.channel_left_text_video);
            leftText.setMinLines(2);
            if (ChannelItemRenderUtil.isMi2) {
                leftText.setTextSize(16.5f);
            }
            rightImage = (GalleryListRecyclingImageView) itemView.findViewById(R.id.channel_right_image);
            leftText.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
