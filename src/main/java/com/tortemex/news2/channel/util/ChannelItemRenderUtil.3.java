package com.tortemex.news2.channel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.tortemex.news2.Config;
import com.tortemex.news2.R;
import com.tortemex.news2.activity.Aggregate24HoursActivity;
import com.tortemex.news2.activity.SearchChannelActivity;
import com.tortemex.news2.activity.SubscriptionDetailNewActivity;
import com.tortemex.news2.activity.TVColumnWemediaCenterActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.RecomTag;
import com.tortemex.news2.channel.entity.SeriesTagBean;
import com.tortemex.news2.channel.holder.BigImgAnimAdvViewHolder;
import com.tortemex.news2.channel.holder.SlideChannelViewHolder;
import com.tortemex.news2.plutus.core.model.bean.AdIcon;
import com.tortemex.news2.search.SearchActivity;
import com.tortemex.news2.util.FontUtils;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ChannelRecyclerList;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import java.util.ArrayList;
import java.util.List;
import unnamed.ImageLoadInfo;
import unnamed.AuthorSpan;
import unnamed.ChannelImageUtil;
import unnamed.GifRequest;
import unnamed.ImageLoadListener;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.NightModeUtil;
import unnamed.DensityUtil;
import unnamed.AppStateUtil;
import unnamed.LogUtil;
import unnamed.NumberFormatUtil;
import unnamed.ActivityUtil;
import unnamed.SuffixUtil;
import unnamed.SizeParser;
import unnamed.ResourceUriUtil;
import unnamed.TextSpanUtil;
import unnamed.TextViewStyler;

/**
 * 列表新闻项视图渲染工具类
 */
public class ChannelItemRenderUtil {
    public static final int CODE_11 = 11;
    /**
     * Both model checks run once, when the class loads. MI 2 must match exactly, while MI 4
     * matches any model name containing it.
     */
    public static boolean isMi2 = "MI 2".equals(Build.MODEL);
    public static boolean isMi4 = Build.MODEL.contains("MI 4");
    public static PopupWindow popupWindow;


    /**
     * 设置tag样式
     *
     * @param recomTag  tag bean
     * @param tagLayout 父布局
     * @param tagIcon   图标
     * @param tag       文字
     */
    public static void bindRecomTag(RecomTag recomTag, RelativeLayout tagLayout, ImageView tagIcon, TextView tag) {
        if (recomTag != null) {
            String text = recomTag.getText();
            if (TextUtils.isEmpty(text)) {
                hideViews(tagLayout, tagIcon, tag);
            } else {
                ActivityUtil.setVisibility(tagLayout, View.VISIBLE);
                ActivityUtil.setVisibility(tag, View.VISIBLE);
                tag.setText(text);
                // The color is applied only when both day and night colors are present. Otherwise
                // the text keeps the color it already has.
                if (!TextUtils.isEmpty(recomTag.getFontColor()) && !TextUtils.isEmpty(recomTag.getFontNightColor())) {
                    tag.setTextColor(Color.parseColor(NightModeUtil.isNightMode() ? recomTag.getFontNightColor() : recomTag.getFontColor()));
                }
                // Bordered tags are 10 sp bold. All other tags are 11 sp regular.
                if (recomTag.hasBorder()) {
                    tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    TextViewStyler.setBold(tag);
                } else {
                    tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    TextViewStyler.setRegular(tag);
                }
                // A background is built only for a border or a fill. Otherwise the background and
                // padding are cleared, so a reused view does not keep the previous tag's box.
                if (recomTag.hasBorder() || recomTag.hasBg()) {
                    int radius = DensityUtil.dpToPx(2);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    if (recomTag.hasBg()) {
                        gradientDrawable.setColor(Color.parseColor(NightModeUtil.isNightMode() ? recomTag.getBgNightColor() : recomTag
                                .getBgColor()));
                    } else {
                        // A transparent fill leaves only the stroke visible.
                        gradientDrawable.setColor(0);
                    }
                    if (recomTag.hasBorder()) {
                        // The stroke width is in raw pixels, not dp.
                        gradientDrawable.setStroke(1, Color.parseColor(NightModeUtil.isNightMode() ? recomTag.getBorderNightColor() :
                                recomTag.getBorderColor()));
                    } else {
                        // A width of 0 removes any stroke.
                        gradientDrawable.setStroke(0, 0);
                    }
                    gradientDrawable.setCornerRadius(radius);
                    tag.setPadding(DensityUtil.dpToPx(4), 0, DensityUtil.dpToPx(4), 0);
                    tag.setBackgroundDrawable(gradientDrawable);
                } else {
                    tag.setBackgroundDrawable(null);
                    tag.setPadding(0, 0, 0, 0);
                }
                // The icon view is optional, and a null icon view is skipped.
                if (tagIcon != null) {
                    if (recomTag.hasIcon()) {
                        tagIcon.setVisibility(View.VISIBLE);
                        // The icon uses its night variant in night mode and is resized to a 14 dp
                        // square.
                        ImageLoader.load(new ImageRequest.Builder(tagIcon.getContext(), NightModeUtil.isNightMode() ? recomTag.getIconNight() : recomTag.getIcon())
                                .resize(DensityUtil.dpToPx(14), DensityUtil.dpToPx(14))
                                .into(tagIcon)
                                .build());
                    } else {
                        tagIcon.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            hideViews(tagLayout, tagIcon, tag);
        }
    }

    /**
     * 构建pageref属性
     */
    public static String buildClickUrl(Context mContext, Channel channel, ChannelItemBean news) {
        // This stays empty when no branch sets it, for example for a plain context with a null
        // channel. The first matching context type wins.
        String result = "";
        if (!TextUtils.isEmpty(news.getPageRef())) {
            news.getPageRef();
        }
        // The search-channel page always reports srhkey, whatever the channel.
        if (mContext instanceof SearchChannelActivity) {
            result = StatisticUtil.SpecialPageId.srhkey.toString();
        } else if (mContext instanceof SearchActivity) {
            if (channel != null) {
                result = channel.getId();
            } else {
                result = StatisticUtil.SpecialPageId.srh.toString();
            }
        } else if (mContext instanceof SubscriptionDetailNewActivity) {
            if (channel != null) {
                result = channel.getId();
            } else {
                result = StatisticUtil.StatisticPageType.sub.toString();
            }
        } else if (mContext instanceof Aggregate24HoursActivity) {
            result = ((Aggregate24HoursActivity) mContext).getPageRefId();
        } else if (mContext instanceof TVColumnWemediaCenterActivity) {
            // The TV column page reports the item's subscription category, or phtvmedia when there
            // is none.
            if (news != null && news.getSubscribe() != null) {
                result = news.getSubscribe().getCateid();
            } else {
                result = StatisticUtil.StatisticPageType.phtvmedia.toString();
            }
        } else {
            if (channel != null) {
                result = channel.getId();
            }
        }

        LogUtil.debug("Logger======", "PAGE_ATTRIBUTE_REF = " + result);
        return result;
    }

    /**
     * 播放广告动画
     *
     * @param context
     * @param listView
     */
    public static void playAdAnim(final Context context, ChannelRecyclerList listView) {
        // Only children attached to the list are examined, which means the rows currently laid
        // out.
        if (listView == null) return;
        LogUtil.info("playAdAnim", "listcount=" + listView.getChildCount());
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (child != null && child.getHeight() > 0 && child != null) {
                RecyclerView.ViewHolder viewHolder = listView.getChildViewHolder(child);
                if (viewHolder instanceof BigImgAnimAdvViewHolder) {
                    final BigImgAnimAdvViewHolder animAdvViewHolder = (BigImgAnimAdvViewHolder) viewHolder;
                    final ChannelItemBean item = animAdvViewHolder.getItemBean();
                    // More than half of the child has scrolled above the list top. For example,
                    // height 400 and top -250 gives 250 > 200.
                    boolean isLastVisible = 0 - child.getTop() > (child.getHeight() / 2);
                    // More than half of the child extends below the list bottom. For example, list
                    // height 1000, child bottom 1250 and height 400 gives 250 > 200.
                    boolean isFirstVisible = child.getBottom() - listView.getMeasuredHeight() > child.getHeight() / 2;
                    LogUtil.info("playAdAnim", isLastVisible + "/" + isFirstVisible + "/" + item.getTitle());
                    // 仅播放屏幕上bigimg_dynamic的广告
                    if (!isLastVisible && !isFirstVisible && item.getViewFromStyle().equals("bigimg_dynamic")) {
                        // Config.followedNewsIds is shared static state, and it decides whether an
                        // ad has already played.
                        if (!Config.followedNewsIds.contains(item.getAdId())) {
                            LogUtil.info("playAdAnim", "adid=" + item.getAdId());
                            if (animAdvViewHolder.adContainer != null && animAdvViewHolder.dynamicImageView != null) {
                                // 记录已播放过动画的条目id
                                Config.followedNewsIds.add(item.getAdId());
                                ImageLoader.load(new GifRequest.Builder(context, Uri.parse(item.getThumbnailDynamic()))
                                        .into(animAdvViewHolder.dynamicImageView)
                                        .setRepeatCount(1)
                                        .setListener(new ImageLoadListener() {
                                            @Override
                                            public void onStart() {
                                                // The dynamic image view is hidden while the
                                                // animation starts and shown again once it ends.
                                                animAdvViewHolder.dynamicImageView.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onEnd() {
                                                animAdvViewHolder.dynamicImageView.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onFrame(ImageLoadInfo info, int index) {
                                            }

                                            @Override
                                            public void onLoadError() {

                                            }

                                            @Override
                                            public void onRelease() {

                                            }
                                        })
                                        .build());
                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * 显示最近更新view
     *
     * @param container 容器
     * @param item      item数据
     */
    public static void showHasUpdateTag(View container, ChannelItemBean item) {
        if (item == null) {
            ActivityUtil.setVisibility(container, View.GONE);
            return;
        }

        ChannelStyle style = item.getStyle();
        // Only the exact value "1" shows the update marker. A missing style hides it.
        if (style != null && TextUtils.equals("1", style.getHasUpdate())) {
            ActivityUtil.setVisibility(container, View.VISIBLE);
        } else {
            ActivityUtil.setVisibility(container, View.GONE);
        }
    }

    @NonNull
    public static String getPositionKey(int position) {
        // 两个一组：组号_组内序号
        return (position / 2) + "_" + position % 2;
    }

    /**
     * 设置描述数据
     *
     * @param item            新闻
     * @param descriptionView 描述view
     */
    public static void setBeanDescription(ChannelItemBean item, TextView descriptionView) {
        // A view that is GONE is left untouched.
        if (item == null || descriptionView == null || descriptionView.getVisibility() == View.GONE)
            return;

        String text = getLabelText(item);
        // A non-empty label gets two trailing spaces. A null label becomes "".
        if (!TextUtils.isEmpty(text)) {
            text += "  ";
        } else {
            text = "";
        }
        descriptionView.setText(text);
    }

    /**
     * 绑定特殊标签视图
     *
     * @param specialTag View/Bean
     */
    public static void bindSeriesTag(Context context, GalleryListRecyclingImageView ivSpecialTag, TextView specialLabel, RelativeLayout rlSpecialTag, SeriesTagBean specialTag, int avatarSize) {
        final int hdpiMaxHeight = AppStateUtil.toPixels(context, 20);
        final int hdpiMaxWidth = AppStateUtil.toPixels(context, 48);
        // avatarSize is passed through as the position argument that selects corner rounding. The
        // size caps are 20 dp high and 48 dp wide.
        bindSeriesTagView(context, ivSpecialTag, specialLabel, rlSpecialTag, specialTag, hdpiMaxHeight, hdpiMaxWidth, avatarSize);
    }

    public static RecomTag getTopOrRecomTag(Object o) {
        if (o instanceof ChannelItemBean) {
            ChannelItemBean bean = (ChannelItemBean) o;
            // The pinned tag takes precedence over the style's tag only when the item is top news
            // and showing the top tag is enabled.
            if (bean.isTopNews() && bean.isShowTopTag()) {
                RecomTag recomTag = new RecomTag();
                recomTag.setText("置顶");
                recomTag.setFontColor("#F54343");
                recomTag.setFontNightColor("#D33939");
                return recomTag;
            } else if (bean.getStyle() != null) {
                return bean.getStyle().getRecomTag();
            }
        }
        return null;
    }

    /**
     * 属性标签
     */
    public static void bindAttributeTag(Context context, Object o, TextView tvAttributeTag) {
        if (tvAttributeTag == null || o == null) {
            return;
        }
        // The tag is hidden first, so it shows only when typeShowType is 1 and an attribute passes
        // the checks below.
        tvAttributeTag.setVisibility(View.GONE);
        if (o instanceof ChannelItemBean) {
            ChannelItemBean bean = (ChannelItemBean) o;
            if (bean.getTypeShowType() == 1) {
                String attribute = "";
                //属性标签文案
                if (bean.getStyle() != null) {
                    attribute = bean.getStyle().getAttribute();
                }
                // The icon text is the fallback when the style attribute is empty.
                if (TextUtils.isEmpty(attribute) && bean.getIcon() != null) {
                    attribute = bean.getIcon().getText();
                }
                //是否显示属性标签
                boolean isVisibility = true;
                if (bean.getIcon() != null) {
                    String isShowIcon = bean.getIcon().getShowIcon();
                    // Only an explicit "0" hides the tag. Null or any other value keeps it
                    // visible.
                    if (isShowIcon != null && "0".equals(isShowIcon)) {
                        isVisibility = false;
                    }

                }


                if (isVisibility && !TextUtils.isEmpty(attribute)) {
                    tvAttributeTag.setText(attribute);
                    tvAttributeTag.setVisibility(View.VISIBLE);
                } else {
                    tvAttributeTag.setVisibility(View.GONE);
                }
            }
        }
    }


    public static void bindSeriesTagView(Context context, GalleryListRecyclingImageView ivSpecialTag, TextView specialLabel,
                                         RelativeLayout rlSpecialTag, SeriesTagBean specialTag, final int maxHeight, final int maxWidth, int position) {
        if (specialTag != null) {
            rlSpecialTag.setVisibility(View.VISIBLE);
            ivSpecialTag.setVisibility(View.VISIBLE);
            specialLabel.setVisibility(View.VISIBLE);
            specialLabel.setText(specialTag.getText());

            int padding = AppStateUtil.toPixels(context, 4);

            int left = 0, top = 0, right = 0, bottom = 0;
            // Position picks which corners are rounded: 0 gives right only, 2 gives top and
            // bottom, 3 gives top, and any other value gives left and right.
            switch (position) {
                case 0:
                    right = padding;
                    break;
                case 2:
                    top = padding;
                    bottom = padding;
                    break;
                case 3:
                    top = padding;
                    break;
                default:
                    left = padding;
                    right = padding;
                    break;
            }
            ivSpecialTag.setCornerRadii(left, top, right, bottom);
            // Loading happens only when both declared sizes are present. Otherwise the image view
            // stays visible but gets no new bitmap.
            if (!TextUtils.isEmpty(specialTag.getHeight()) && !TextUtils.isEmpty(specialTag.getWidth())) {
                final int heightValue = SizeParser.parse(specialTag.getHeight(), maxHeight);
                final int widthValue = SizeParser.parse(specialTag.getWidth(), maxWidth);

                ImageLoader.loadSized(context, specialTag.getImg(), 0, 0, Integer.MIN_VALUE, Integer.MIN_VALUE, new ImageLoader.Callback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        if (bitmap != null && bitmap.getWidth() != 0) {
                            // The width comes from the declared ratio scaled to maxHeight, not
                            // from the bitmap's own size. For example, widthValue 60, heightValue
                            // 20 and maxHeight 40 gives 120 px. The bitmap is only checked for a
                            // non-zero width.
                            int computedWidth = (int) (maxHeight * ((float) widthValue / heightValue));
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivSpecialTag.getLayoutParams();
                            lp.width = computedWidth;
                            ivSpecialTag.setLayoutParams(lp);
                            ivSpecialTag.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        } else {
            rlSpecialTag.setVisibility(View.GONE);
            ivSpecialTag.setVisibility(View.GONE);
            specialLabel.setVisibility(View.GONE);
        }
    }

    /**
     * 获取统计的子频道id
     *
     * @param channelId channelid
     * @return 子频道id
     */
    public static String toStatisticChannelId(String channelId) {
        // Only this exact id, spelled as shown, maps to "ai". All other values, including null,
        // pass through unchanged.
        if (TextUtils.equals(channelId, "remcommend")) {
            return "ai";
        }
        return channelId;
    }

    /**
     * 判断广告角标信息
     *
     * @param tvLabel 标签文字
     * @param adIcon  AdIcon 广告标签
     */
    public static void bindAdIcon(TextView tvLabel, AdIcon adIcon) {
        if (tvLabel == null) {
            return;
        }
        // The label shows only when showIcon is exactly "1".
        if (adIcon == null || !"1".equals(adIcon.getShowIcon())) {
            tvLabel.setVisibility(View.GONE);
        } else {
            tvLabel.setVisibility(View.VISIBLE);
            String label = adIcon.getText();
            // Labels are cut to 8 characters. For example, a 10-character label keeps its first 8.
            if (!TextUtils.isEmpty(label) && label.length() > 8) {
                label = label.substring(0, 8);
            }
            tvLabel.setText(label);
        }

        // The default style is applied whether the label is shown or hidden.
        TextViewStyler.applyDefault(tvLabel);
    }

    public static void bindShareCount(ChannelItemBean item, final TextView countText) {
        // 显示转发数
        int count = item.getShareCount();
        String numText;
        // A zero or negative count shows the placeholder "转发" instead of a number.
        if (count > 0) {
            numText = NumberFormatUtil.formatCount(count);
        } else {
            numText = "转发";
        }

        countText.setText(numText);
    }

    public static String stripTrailingSuffix(String text) {
        String suffix = SuffixUtil.getSuffix(text);
        int length = text.length();
        // Drops as many trailing characters as the suffix has. For example, text of length 10 with
        // a 3-character suffix keeps the first 7. An equal length yields "".
        if (!TextUtils.isEmpty(suffix) && length >= suffix.length()) {
            int newLength = length - suffix.length();
            if (newLength > 0) {
                text = text.substring(0, newLength);
            } else {
                text = "";
            }
        }
        return text;
    }

    public static void bindAppSource(Context context, Object item, TextView textView, Channel channel) {
        String appSource = "";
        // Items that are not ChannelItemBean show an empty source.
        if (item != null && item instanceof ChannelItemBean) {
            appSource = ((ChannelItemBean) item).getAppSource();
        }
        textView.setText(appSource);
    }

    public static void bindSlideImages(ChannelItemBean item, Context context, SlideChannelViewHolder holder, Channel channel) {
        if (item == null) {
            ActivityUtil.setVisibility(holder.thumbnailGroup, View.GONE);
            ActivityUtil.setVisibility(holder.slideCountView, View.GONE);
            return;
        }

        ChannelStyle style = item.getStyle();
        // Maps the style view to a type: "bigimg" is 1, "slideimg2" is 2, and anything else,
        // including a missing style, is 0.
        int type = style != null && "bigimg".equals(item.getStyle().getView()) ? 1 : (style != null && "slideimg2".equals(item.getStyle().getView()) ? 2 : 0);
        boolean slideStyle = ChannelImageUtil.isSlideStyle(item);
        if (style != null) {
            RelativeLayout.LayoutParams paramsLL = ((RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams());
            if (type == 1) {
                // 如果是bigimg，则右对齐到 图片右侧
                paramsLL.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ll_big_thumbnail);
                paramsLL.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ll_big_thumbnail);
                holder.bigImageGroup.setVisibility(View.VISIBLE);
                holder.thumbnailGroup.setVisibility(View.GONE);
                holder.thumbnailGroupAlt.setVisibility(View.GONE);
                applyImageOptions(context, holder.bigImage);

                if (holder.bigImage instanceof GalleryListRecyclingImageView) {
                    bindGalleryImage((GalleryListRecyclingImageView) holder.bigImage, item);
                }
            } else if (type == 2) {
                holder.thumbnailGroupAlt.setVisibility(View.VISIBLE);
                holder.thumbnailGroup.setVisibility(View.GONE);
                holder.bigImageGroup.setVisibility(View.GONE);
                List<GalleryListRecyclingImageView> imageViews = new ArrayList<>();
                imageViews.add(holder.thumbnailA);
                imageViews.add(holder.thumbnailB);
                imageViews.add(holder.thumbnailC);
                ChannelImageUtil.bindImages(imageViews, item.getImageList(), style.getImages(), slideStyle);
            } else {
                paramsLL.addRule(RelativeLayout.ALIGN_RIGHT, R.id.topic_thumbnails);
                paramsLL.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.topic_thumbnails);
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen
                        .channel_list_new_message_title_size_small));
                holder.slideCountView.setVisibility(View.GONE);
                holder.bigImageGroup.setVisibility(View.GONE);
                holder.thumbnailGroup.setVisibility(View.VISIBLE);

                // The "奥运" channel uses the alternate group with its three fixed thumbnails
                // instead of the regular thumbnail group.
                if (channel != null && TextUtils.equals(channel.getName(), "奥运")) {
                    holder.thumbnailGroup.setVisibility(View.GONE);
                    holder.thumbnailGroupAlt.setVisibility(View.VISIBLE);
                } else {
                    holder.thumbnailGroup.setVisibility(View.VISIBLE);
                    holder.thumbnailGroupAlt.setVisibility(View.GONE);
                }

                List<GalleryListRecyclingImageView> widgets = new ArrayList<>();
                GalleryListRecyclingImageView view;
                for (int i = 0; i < 3; i++) {
                    view = null;
                    if (channel != null && TextUtils.equals(channel.getName(), "奥运")) {
                        switch (i) {
                            case 0:
                                view = holder.thumbnailA;
                                break;
                            case 1:
                                view = holder.thumbnailB;
                                break;
                            case 2:
                                view = holder.thumbnailC;
                                break;
                        }
                    } else {
                        // Outside that channel, the first three children of thumbnailGroup are
                        // taken in child order.
                        View childView = holder.thumbnailGroup.getChildAt(i);
                        if (childView instanceof GalleryListRecyclingImageView) {
                            view = (GalleryListRecyclingImageView) childView;
                        }

                    }

                    applyImageOptions(context, view);
                    // Collection stops at the first missing image view, so only the views before
                    // it are bound.
                    if (view == null) break;
                    widgets.add(view);
                }
                ChannelImageUtil.bindImages(widgets, item.getImageList(), style.getImages(), slideStyle);
            }
            holder.contentLayout.setLayoutParams(paramsLL);
        } else {
            // Without a style, the large title size is used and no images are bound.
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen
                    .channel_list_new_message_title_size_big));
            holder.thumbnailGroup.setVisibility(View.GONE);
            holder.slideCountView.setVisibility(View.GONE);
        }
    }

    /**
     * 解析Position
     *
     * @param position   客户端统计position
     * @param extension  Extension
     * @param news       ChannelItemBean
     * @return 位置
     */
    public static String resolveStatisticPosition(String position, Extension extension, ChannelItemBean news) {
        // Precedence is the extension's rnum, then the item's own statistic position, then the
        // position passed in.
        String statisticPosition = extension.getPageStatisticBean().getRnum();
        if (!TextUtils.isEmpty(statisticPosition)) {
            position = statisticPosition;
        } else {
            if (!TextUtils.isEmpty(news.getStatisticPosition())) {
                position = news.getStatisticPosition();
            }
        }
        return position;
    }

    public static void appendAuthorSpan(Context context, SpannableStringBuilder builder, boolean isNightMode) {
        if (context == null || builder == null)
            return;

        String text = context.getResources().getString(R.string.comment_author);
        SpannableString s = new SpannableString(text);
        // The span covers the whole appended string.
        s.setSpan(new AuthorSpan(context, R.color.bottom_menu_selected_color, context.getResources().getString(R.string
                .comment_author), isNightMode), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(s);
    }

    /**
     * 角标显示组图数量
     *
     * @param item 新闻
     */
    public static void bindSlideCount(Object item, TextView slideCountView) {
        if (item instanceof ChannelItemBean) {
            ChannelItemBean news = (ChannelItemBean) item;
            // When type or style is missing, the count view's visibility is left unchanged.
            if (news.getType() != null && news.getStyle() != null) {
                String count = news.getStyle().getSlideCount();
                boolean hasSlide = news.isHasSlide() || news.getType().equals("slide");
                // The count shows only for slide items whose count is all digits and not "0".
                boolean hasCount = hasSlide && !TextUtils.isEmpty(count) && TextUtils.isDigitsOnly(count) && !TextUtils.equals("0", count);
                if (!hasCount) {
                    slideCountView.setVisibility(View.GONE);
                } else {
                    slideCountView.setVisibility(View.VISIBLE);
                    slideCountView.setText(count);
                    TextViewStyler.setBold(slideCountView);
                }
            }
        } else {
            slideCountView.setVisibility(View.GONE);
        }

    }

    /**
     * 文字表情大小适配逻辑
     *
     * @param origin       原文字
     * @param originBase   base原大小
     * @param isNoteIFeng  是否按字体缩放
     */
    public static SpannableStringBuilder buildScaledSpannable(Context context, CharSequence origin, int originBase, boolean isNoteIFeng) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(origin);
        // The emoji size is multiplied by the font scale and truncated to an int. For example, a
        // size of 20 at scale 1.5 gives 30.
        double result = FontUtils.getFontScale(context) * getCommentEmojiSize(context, originBase);
        Spannable scaleSpannable;
        if (isNoteIFeng) {
            scaleSpannable = TextSpanUtil.scale(spannable, (int) result);
        } else {
            // Without font scaling, the unscaled emoji size is used.
            scaleSpannable = TextSpanUtil.scale(spannable, getCommentEmojiSize(context, originBase));
        }

        return new SpannableStringBuilder(scaleSpannable);
    }


    public static void bindLiveTag(Context context, Object item, TextView tvLiveTag, LinearLayout llLiveTag, ImageView ivLivingTag, TextView tvLivingStatus, TextView tvBottomRightTag, LinearLayout llBottomRightTag, TextView tvBottomRightText, RelativeLayout rlLiveTag, RelativeLayout rlVideoTag) {
        if (item == null || !(item instanceof ChannelItemBean)) {
            return;
        }

        ChannelItemBean news = (ChannelItemBean) item;
        // 直播标签(bigimg)
        if (news == null || !TextUtils.equals(news.getType(), "text_live") || news.getLiveExt() == null || news.getStyle() == null || news.getStyle().getView() == null || !news.getStyle().getView().equals("bigimg")) {
            rlLiveTag.setVisibility(View.GONE);
            tvLiveTag.setVisibility(View.GONE);
            llLiveTag.setVisibility(View.GONE);
        } else {
            llLiveTag.setVisibility(View.VISIBLE);
            tvLivingStatus.setText(getLiveStatusText(context, news.getType(), news.getLiveExt()));
            String status = news.getLiveExt().getStatus();
            // An empty status is treated as "3", the replay background.
            if (TextUtils.isEmpty(status)) {
                status = "3";
            }
            // A status other than 1, 2 or 3 leaves the background and living icon unchanged.
            switch (status) {
                case "1":
                    llLiveTag.setBackgroundResource(R.drawable.bigimg_living_tag_instant_bg);
                    ivLivingTag.setVisibility(View.GONE);
                    break;
                case "2":
                    llLiveTag.setBackgroundResource(R.drawable.bigimg_living_tag_bg);
                    ivLivingTag.setVisibility(View.VISIBLE);
                    int resId = R.drawable.living_webp;
                    if (NightModeUtil.isNightMode()) {
                        resId = R.drawable.living_webp_night;
                    }
                    // The live icon animation uses its night resource in night mode and repeats 50
                    // times.
                    ImageLoader.load(new GifRequest.Builder(context, ResourceUriUtil.fromResource(resId))
                            .into(ivLivingTag)
                            .setRepeatCount(50)
                            .build());
                    break;
                case "3":
                    llLiveTag.setBackgroundResource(R.drawable.bigimg_living_tag_back_look_bg);
                    ivLivingTag.setVisibility(View.GONE);
                    break;
            }
            tvLiveTag.setVisibility(View.GONE);
            tvBottomRightTag.setVisibility(View.GONE);

            String attribute = news.getStyle().getAttribute();
            // The bottom-right tag shows the style attribute only when it is non-empty.
            if (!TextUtils.isEmpty(attribute)) {
                llBottomRightTag.setVisibility(View.VISIBLE);
                tvBottomRightText.setVisibility(View.VISIBLE);
                tvBottomRightText.setText(attribute);
            } else {
                llBottomRightTag.setVisibility(View.GONE);
            }
            rlVideoTag.setVisibility(View.GONE);

            // 普通视频类型的直播才显示
            if (news.getLiveExt().isNormalVideoType()) {
                rlLiveTag.setVisibility(View.VISIBLE);
            } else {
                rlLiveTag.setVisibility(View.GONE);
            }
        }
    }
}
