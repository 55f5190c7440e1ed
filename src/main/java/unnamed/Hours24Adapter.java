/*
 * Binds one row of the 24-hour news list from an ItemData<ChannelItemBean>. bindViews sends items
 * whose view style is "adtwbigimg" to the ad path and every other item to the content path, then
 * reports ad exposure in both cases. The content path fills time and source, thumbnail,
 * subscription source, comment count and share listener. It then picks one of three text
 * arrangements by view style: title beside a small image, big image with a long intro, or plain
 * title with intro. Because one holder serves every style, each path sets visibility explicitly on
 * the views it relies on. Binding reads the inherited fields data, context, itemHolder, itemView,
 * channel, position and statisticPosition.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.activity.Aggregate24HoursActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.ShareScreenCardBean;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.PhVideoUnit;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.Hours24ViewHolder;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class Hours24Adapter extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>>{
    @Override
    public BaseChannelViewHolder createHolder(View convertView) {
        // bindViews casts itemHolder to Hours24ViewHolder, so this must keep returning that type.
        return findHeaderLayout(convertView);
    }
    public Hours24ViewHolder findHeaderLayout(View convertView) {
        return new Hours24ViewHolder(convertView);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.channel_list_24hours;
    }

    @Override
    protected void bindViews() {
        // Invalid data or a null inner item returns early and leaves the recycled views unchanged.
        if (isDataInvalid())return;
        final ChannelItemBean item = data.getData();
        if (item == null) {
            return;
        }
        // The ad path binds only the title after bindAdItem. It sets up no comment click, share
        // listener or source name, because those views sit in bottomLayout, which bindAdItem
        // hides.
        if (TextUtils.equals(item.getViewFromStyle(), "adtwbigimg")) {
            bindAdItem(context, (Hours24ViewHolder) itemHolder, position, channel, item);
            ChannelItemRenderUtil.bindTitle(context, item, ((Hours24ViewHolder) itemHolder).title, channel, itemView, statisticPosition);
        } else {
            bindItemViews(context, itemView, (Hours24ViewHolder) itemHolder, statisticPosition, channel, item);
        }
        // Runs after either path, so non-ad items are also passed in, and reportAdvertExposure
        // decides what to do with them.
        ChannelItemRenderUtil.reportAdvertExposure(item, channel);
    }
    private void bindItemViews(Context context, View convertView, Hours24ViewHolder holder, String statisticPosition, Channel channel, @NonNull ChannelItemBean item) {
        // Made visible again because bindAdItem hides it on ad rows that may share this holder.
        holder.timeLayout.setVisibility(View.VISIBLE);

        bindTimeAndSource(context, item, holder);
        bindThumbnail(context, item, holder);
        // The opposite of the ad path, which hides bottomLayout and shows bottomAdLayout.
        holder.bottomLayout.setVisibility(View.VISIBLE);
        holder.bottomAdLayout.setVisibility(View.GONE);

        // 标题
        ChannelItemRenderUtil.bindCommentClick(context, item, holder.title, channel, convertView, statisticPosition, holder.commentNum);

        final Context ctx = context;
        // Besides the share listeners, bindShareButton also binds the source name and comment
        // count.
        bindShareButton(item, ctx, holder, channel);

        // In the text-image styles the large title and both intros are hidden; the title text and
        // the live label go to imageTextTitle, and the video duration is bound.
        if (TextUtils.equals(item.getViewFromStyle(), "twtitletextimg") || TextUtils.equals(item.getViewFromStyle(), "twtitlevideoimg")) {
            holder.normalSpace.setVisibility(View.GONE);
            holder.textImageLayout.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.GONE);
            holder.introduction.setVisibility(View.GONE);
            holder.bigImageIntroduction.setVisibility(View.GONE);
            ChannelItemRenderUtil.bindLiveLabel(context, item, holder.imageTextTitle);
            bindDuration(holder, item);
            ChannelItemRenderUtil.bindTitle(context, item, holder.imageTextTitle, channel, convertView, statisticPosition);
        } else if (TextUtils.equals(item.getViewFromStyle(), "twbigimg") ||
                TextUtils.equals(item.getViewFromStyle(), "twvideobigimg")) {
            // In the big-image styles the title gets 2 lines and the intro goes to
            // bigImageIntroduction with up to 4 lines. bindIntro still hides that view when the
            // intro is empty.
            holder.normalSpace.setVisibility(View.VISIBLE);
            holder.textImageLayout.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setMaxLines(2);
            holder.introduction.setVisibility(View.GONE);
            holder.bigImageIntroduction.setVisibility(View.VISIBLE);
            holder.bigImageIntroduction.setMaxLines(4);
            ChannelItemRenderUtil.bindLiveLabel(context, item, holder.title);
            bindIntro(item, holder.bigImageIntroduction);
            ChannelItemRenderUtil.bindTitle(context, item, holder.title, channel, convertView, statisticPosition);

        } else {
            // Every other style, including "twsingletitle", gets a 2-line title and up to 4 intro
            // lines in the regular introduction view.
            holder.normalSpace.setVisibility(View.VISIBLE);
            holder.textImageLayout.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);
            holder.introduction.setVisibility(View.VISIBLE);
            holder.bigImageIntroduction.setVisibility(View.GONE);
            holder.title.setMaxLines(2);
            holder.introduction.setMaxLines(4);
            ChannelItemRenderUtil.bindLiveLabel(context, item, holder.title);
            bindIntro(item, holder.introduction);
            ChannelItemRenderUtil.bindTitle(context, item, holder.title, channel, convertView, statisticPosition);
        }
    }
    private void bindAdItem(Context context, Hours24ViewHolder holder, int position, Channel channel, @NonNull ChannelItemBean item) {
        // Marks the bean itself as an ad, so the change is seen by any later reader of this item.
        item.setAd(true);
        holder.timeLayout.setVisibility(View.GONE);
        holder.textImageLayout.setVisibility(View.GONE);
        holder.normalSpace.setVisibility(View.GONE);
        holder.title.setVisibility(View.VISIBLE);
        holder.bigImageIntroduction.setVisibility(View.GONE);

        holder.title.setMaxLines(2);
        // Ad intros are capped at 2 lines, against 4 in the plain content arrangement.
        holder.introduction.setMaxLines(2);
        ChannelItemRenderUtil.bindLiveLabel(context, item, holder.title);
        // The ad label icon comes from the item's icon field.
        ChannelItemRenderUtil.setHotLabelIcon(holder.adIcon, item.getIcon());
        bindIntro(item, holder.introduction);
        // An ad with no thumbnail hides the image view and its video overlays. A non-empty
        // thumbnail goes through the "adtwbigimg" branch of bindThumbnail.
        if (TextUtils.isEmpty(item.getThumbnail())) {
            holder.image.setVisibility(View.GONE);
            holder.payButton.setVisibility(View.GONE);
            holder.bigImageDuration.setVisibility(View.GONE);
        } else {
            // bindAdItem runs only for "adtwbigimg", so this reaches the ad branch of
            // bindThumbnail, which shows the image without play button or duration.
            bindThumbnail(context, item, holder);
        }
        holder.bottomLayout.setVisibility(View.GONE);
        holder.bottomAdLayout.setVisibility(View.VISIBLE);
        // The listener captures the position and data from this bind. It does nothing if
        // getCallback returns null; otherwise it sends R.id.del_click with that position and data.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ActionCallback callback = getCallback(channel);
                if (callback != null) {
                    callback.actionCallback(R.id.del_click, position, data);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
    private void bindDuration(Hours24ViewHolder holder, ChannelItemBean item) {
        // A duration is shown only for "phvideo" items that have a phvideo unit and a non-empty
        // formatted length; anything else hides the label.
        if ("phvideo".equals(item.getType()) && item.getPhvideo() != null) {
            String duration = ChannelItemRenderUtil.formatCountText(item.getPhvideo().getLength());
            if (!TextUtils.isEmpty(duration)) {
                holder.videoDuration.setVisibility(View.VISIBLE);
                holder.videoDuration.setText(duration);
                // The tag text size is applied after the text is set, and only when the label is
                // visible.
                LayoutUtils.setTagTextSize(holder.videoDuration);
            } else {
                holder.videoDuration.setVisibility(View.GONE);
            }
        } else {
            holder.videoDuration.setVisibility(View.GONE);
        }
    }

    /**
     * Anything other than a ChannelItemBean is ignored, leaving the image views as they were.
     */
    private void bindThumbnail(Context context, Object object, Hours24ViewHolder holder) {
        if (object instanceof ChannelItemBean) {
            final ChannelItemBean item = (ChannelItemBean) object;
            // "twsingletitle" and any unlisted style hide the big image. The text-image styles
            // also hide it and load the small textImage instead.
            if (TextUtils.equals(item.getViewFromStyle(), "twsingletitle")) {
                holder.bigImageLayout.setVisibility(View.GONE);
            } else if (TextUtils.equals(item.getViewFromStyle(), "twtitletextimg") ||
                    TextUtils.equals(item.getViewFromStyle(), "twtitlevideoimg")) {
                holder.bigImageLayout.setVisibility(View.GONE);
                ChannelItemRenderUtil.bindThumbnail(holder.textImage, item);
            } else if (TextUtils.equals(item.getViewFromStyle(), "twbigimg")) {
                // Same as "adtwbigimg": big image visible, with no play button and no duration.
                holder.bigImageLayout.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.VISIBLE);
                holder.payButton.setVisibility(View.GONE);
                holder.bigImageDuration.setVisibility(View.GONE);
                final String thumbnail = item.getThumbnail();
                // Loads the thumbnail at 322 x 182 dp, about 16:9, with the same default drawable
                // as placeholder and on error.
                ChannelItemRenderUtil.loadThumbnailRequest(new GlideImageOptions.Builder(holder.image.getContext(), thumbnail)
                        .setPlaceholderRes(R.drawable.list_normal_video_default_drawable)
                        .setErrorRes(R.drawable.list_normal_video_default_drawable)
                        .setOverrideSize(DensityUtil.dpToPx(322.0F), DensityUtil.dpToPx(182.0F))
                        .setImageView(holder.image)
                        .build(), item);
            } else if (TextUtils.equals(item.getViewFromStyle(), "twvideobigimg")) {
                holder.bigImageLayout.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.VISIBLE);
                // Only the video big-image style shows the play button and the duration overlay.
                holder.payButton.setVisibility(View.VISIBLE);
                holder.bigImageDuration.setVisibility(View.VISIBLE);
                // Uses the same length formatter as bindDuration, but writes to the overlay on the
                // big image.
                String duration = ChannelItemRenderUtil.formatCountText(item.getPhvideo().getLength());
                holder.bigImageDuration.setText(duration);
                final String thumbnail = item.getThumbnail();
                ChannelItemRenderUtil.loadThumbnailRequest(new GlideImageOptions.Builder(holder.image.getContext(), thumbnail)
                        .setPlaceholderRes(R.drawable.list_normal_video_default_drawable)
                        .setErrorRes(R.drawable.list_normal_video_default_drawable)
                        .setOverrideSize(DensityUtil.dpToPx(322.0F), DensityUtil.dpToPx(182.0F))
                        .setImageView(holder.image)
                        .build(), item);
            } else if (TextUtils.equals(item.getViewFromStyle(), "adtwbigimg")) {
                holder.bigImageLayout.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.VISIBLE);
                holder.payButton.setVisibility(View.GONE);
                holder.bigImageDuration.setVisibility(View.GONE);
                final String thumbnail = item.getThumbnail();
                ChannelItemRenderUtil.loadThumbnailRequest(new GlideImageOptions.Builder(holder.image.getContext(), thumbnail)
                        .setPlaceholderRes(R.drawable.list_normal_video_default_drawable)
                        .setErrorRes(R.drawable.list_normal_video_default_drawable)
                        .setOverrideSize(DensityUtil.dpToPx(322.0F), DensityUtil.dpToPx(182.0F))
                        .setImageView(holder.image)
                        .build(), item);
            } else {
                holder.bigImageLayout.setVisibility(View.GONE);
            }
        }
    }

    private void bindTimeAndSource(Context context, Object object, Hours24ViewHolder holder) {
        if (object instanceof ChannelItemBean) {
            ChannelItemBean item = (ChannelItemBean) object;
            // The icon URL is read from default SharedPreferences on every bind. An empty value
            // skips the load, so the layout's own icon stays.
            SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
            String iconUrl = shared.getString("time_icon_url", "");
            if (!TextUtils.isEmpty(iconUrl)) {
                ImageLoader.load(new GlideImageOptions.Builder(context, iconUrl)
                        .setErrorRes(R.drawable.img_time24)
                        .setPlaceholderRes(R.drawable.img_time24)
                        .setImageView(holder.timeIcon)
                        .build());
            }
            String news_nick_time = "";
            // Hidden first, and shown only if the steps below produce a non-empty string.
            holder.topTime.setVisibility(View.GONE);
            // Algorithm-picked news with no ad show type prefers its own time string and falls
            // back to the short update time.
            if (item.isArithmeticNews() && TextUtils.isEmpty(item.getAdvShowType())) {
                news_nick_time = item.getArithmeticNewsTimeStr();
                if (TextUtils.isEmpty(news_nick_time)) {
                    news_nick_time = NewsTimeFormat.formatUpdateTimeShort(item);
                }
            } else if ("phvideo".equals(item.getType())) {
                // For "phvideo" the text is the channel name plus a space, but only when there is
                // no subscribe and no source, followed by the short time. For example, channel "A"
                // and time "3h" with no subscribe or source give "A 3h"; with a subscribe present
                // they give "3h".
                StringBuilder timeWithPhSource = new StringBuilder();
                PhVideoUnit phvideo = item.getPhvideo();
                // A phvideo item without a channel name returns here, leaving topTime hidden.
                if (phvideo == null || TextUtils.isEmpty(phvideo.getChannelName())) {
                    // A phvideo item with no unit or no channel name returns here, before topTime
                    // can be shown.
                    return;
                }
                if (item.getSubscribe() == null && TextUtils.isEmpty(item.getSource())&& !TextUtils.isEmpty(phvideo.getChannelName())) {
                    timeWithPhSource.append(phvideo.getChannelName());
                    timeWithPhSource.append(" ");
                }
                if (!TextUtils.isEmpty(NewsTimeFormat.formatUpdateTimeShort(item))) {
                    timeWithPhSource.append(NewsTimeFormat.formatUpdateTimeShort(item));
                }
                news_nick_time = timeWithPhSource.toString();
            } else {
                news_nick_time = NewsTimeFormat.formatUpdateTimeShort(item);
            }
            if (!TextUtils.isEmpty(news_nick_time)) {
                holder.topTime.setVisibility(View.VISIBLE);
                holder.topTime.setText(news_nick_time);
            }
        }
    }

    private void bindIntro(Object object, TextView introduction) {
        if (object instanceof ChannelItemBean) {
            // A null or empty intro hides the view. Otherwise line breaks are removed rather than
            // replaced with spaces, so "a\r\nb" becomes "ab".
            String intro = ((ChannelItemBean) object).getIntro();
            if (TextUtils.isEmpty(intro)) {
                introduction.setVisibility(View.GONE);
            } else {
                introduction.setVisibility(View.VISIBLE);
                intro = intro.replace("\n", "");
                intro = intro.replace("\r", "");
                introduction.setText(intro);
            }
        }
    }

    private void bindShareButton(Object object, final Context context, Hours24ViewHolder holder, final Channel channel) {
        if (object instanceof ChannelItemBean) {
            final ChannelItemBean item = (ChannelItemBean) object;
            // The source name and comment count are bound here, before the share listener is
            // built.
            bindSubscribe(context, item, holder, channel);
            ChannelItemRenderUtil.bindCommentCount(holder.commentNum, item.getCommentsall());
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    ShareScreenCardBean mShareCardBean = new ShareScreenCardBean();
                    // Only when the context is an Aggregate24HoursActivity are the image, date,
                    // ids, title and web URL filled in. Otherwise the bean carries just
                    // currentType 6 and the channel.
                    if (context instanceof Aggregate24HoursActivity) {
                        Aggregate24HoursActivity act = ((Aggregate24HoursActivity) context);
                        mShareCardBean.shareImageUrl = act.getTopBannerThumbnail2();
                        mShareCardBean.dayContent = act.getDateText();
                        // ref and documentId both take the item's document id.
                        mShareCardBean.ref = item.getDocumentId();
                        mShareCardBean.documentId = item.getDocumentId();
                        mShareCardBean.shareTitle = item.getTitle();
                        mShareCardBean.shareUrl = item.getLink().getWeburl();
                    }
                    mShareCardBean.currentType = 6;
                    mShareCardBean.mChannel = channel;
                    Bundle bundle = new Bundle();
                    // The share card goes in as a Parcelable and the whole item as a Serializable,
                    // under separate keys, for the route opened below.
                    bundle.putParcelable("com.tortemex.news2.activity.card_share_info", mShareCardBean);
                    bundle.putSerializable("com.tortemex.news2.activity.card_share_hours24_info", item);
                    Extension extension = new Extension();
                    extension.setType("typeShareScreenNewActivity");
                    // The share screen is opened through LinkRouter by extension type, with 0 as
                    // the third argument; the source page below passes 1.
                    LinkRouter.open(context, extension, 0, channel, bundle);
                    NBSActionInstrumentation.onClickEventExit();
                }
            };
            // One listener instance serves both the share area and the forward icon.
            holder.shareSpace.setOnClickListener(onClickListener);
            holder.transpondIcon.setOnClickListener(onClickListener);
        }
    }

    private void bindSubscribe(Context context, ChannelItemBean item, Hours24ViewHolder holder, Channel channel) {
        // With no subscribe the source name is set to "", which clears text left over from an
        // earlier item.
        String source = "";
        SubscribeBean subscribe = item.getSubscribe();
        if (subscribe != null) {
            source = subscribe.getCatename();
        }
        // Opens the source's page when it has a category id
        View.OnClickListener onPersonalPageListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The subscribe is read again at click time rather than captured at bind, so a
                // later change to the item is honoured.
                SubscribeBean currentSubscribe = item.getSubscribe();
                if (currentSubscribe != null && !TextUtils.isEmpty(currentSubscribe.getCateid())) {
                    String cateid = currentSubscribe.getCateid();
                    String type = currentSubscribe.getType();
                    Extension extension = new Extension();
                    extension.setUrl(cateid);
                    extension.setType(type);
                    Bundle bundle = new Bundle();
                    // The target page is opened with the category id as the URL, the subscribe's
                    // type, and a page_from value of "article".
                    bundle.putString("ifeng.we.media.page_from", "article");
                    LinkRouter.open(context, extension, 1, channel, bundle);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        holder.sourceName.setText(source);
        // The listener is attached even when there is no subscribe; a click then only runs the
        // instrumentation enter and exit calls.
        holder.sourceLayout.setOnClickListener(onPersonalPageListener);
    }
}
