package com.tortemex.news2.channel.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.ShareScreenCardBean;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.module_list.FooterBean;
import com.tortemex.news2.bean.statistics.ActionBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.ChannelRecyclerAdapter;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.ImageCropInfo;
import com.tortemex.news2.commons.statistic.BackendStatistic;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.usercenter.utils.UserSecureParam;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.CollapsibleTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import unnamed.AppSettings;
import unnamed.ImageCropHelper;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.UrlBuilder;
import unnamed.ListUtils;
import unnamed.ImageDisplayUtil;
import unnamed.ShareParamManager;
import unnamed.PageRefUtil;
import unnamed.AdReporter;
import unnamed.RichTextUtil;
import unnamed.NumberFormatUtil;
import unnamed.ChannelJumpUtil;
import unnamed.OffsetImageSpan;
import unnamed.ActivityUtil;
import unnamed.ChannelItemConverter;
import unnamed.CustomListRequest;
import unnamed.UserInfoManager;
import unnamed.LoadCallback;

/**
 * 统一频道item渲染工具类，封装各个item类型的渲染逻辑，附带视频和图片数据处理与展示渲染
 */
public class ChannelItemRenderUtil {
    public static final int TYPE_ELEVEN = 11;
    public static final int TYPE_TEN = 10;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    /**
     * Tags are compared case-insensitively wherever they are used, so "VIP" and "vip" match.
     */
    public static final String TAG_VIP = "vip";
    public static final String TAG_FREE = "free";
    public static final int STYLE_SIX = 6;
    public static final int STYLE_SEVEN = 7;
    public static final int STYLE_NINE = 9;
    public static final int STYLE_ELEVEN = 11;
    /**
     * Shared across all calls. setTextWithUnderlineTag writes it only for vip or free tags, so any
     * other tag leaves the last value in place.
     */
    public static int index;

    /**
     * 判断 item 的 adapterType 是否属于 14、115、15、116、30 中的一种
     */
    public static boolean isSpecialAdapterType(ChannelItemBean bean) {
        // A null bean is never special.
        if (bean == null) {
            return false;
        }
        int adapterType = bean.getAdapterType();
        // Exact match against these five adapterType values only.
        return adapterType == 14 || adapterType == 115 || adapterType == 15 || adapterType == 116 || adapterType == 30;
    }

    /**
     * 处理带折叠能力的文本渲染
     */
    public static void setCollapsibleText(Context context, String richTitle, String originalTitle, CollapsibleTextView titleView, int linkColor, boolean shouldRemoveLeadingSpace) {
        // An empty rich title returns without touching the view, so it keeps whatever text it had.
        if (TextUtils.isEmpty(richTitle) || context == null || titleView == null) {
            return;
        }
        StringBuilder builtText = new StringBuilder(TextUtils.isEmpty(originalTitle) ? "" : originalTitle);
        if (!TextUtils.isEmpty(RichTextUtil.parseLink(richTitle))) {
            String suffixUrl = stripTrailingSuffix(richTitle);
            // When the link path yields a suffix, the view's visibility is left as it was. Only
            // the other branches hide or show it.
            if (!TextUtils.isEmpty(suffixUrl)) {
                SpannableStringBuilder spannable = buildScaledSpannable(context, builtText.append(suffixUrl), linkColor, shouldRemoveLeadingSpace);
                titleView.setText(spannable);
            } else {
                SpannableStringBuilder spannable = buildScaledSpannable(context, builtText, linkColor, shouldRemoveLeadingSpace);
                if (TextUtils.isEmpty(spannable)) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(spannable);
                }
            }
        } else {
            // Without a link, the whole rich title is appended to the original title.
            SpannableStringBuilder spannable = buildScaledSpannable(context, builtText.append(richTitle), linkColor, shouldRemoveLeadingSpace);
            if (TextUtils.isEmpty(spannable)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(spannable);
            }
        }
    }

    /**
     * 根据 VIP/Free 标识显示带阴影的角标图标，无标识时隐藏容器
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public static void setVipFreeIcon(Context context, View container, ImageView target, String tag) {
        // container is not null-checked. Callers must pass one whenever target is non-null.
        if (context == null || target == null) {
            return;
        }
        // The literal string "null" counts as no tag, the same as empty.
        if (TextUtils.isEmpty(tag) || "null".equals(tag)) {
            container.setVisibility(View.GONE);
            return;
        }
        // Any non-empty tag other than vip or free still shows the container, but with the image
        // cleared to null.
        container.setVisibility(View.VISIBLE);
        Drawable iconDrawable = null;
        if (TAG_VIP.equalsIgnoreCase(tag)) {
            iconDrawable = context.getResources().getDrawable(R.drawable.icon_vip_shadow);
        } else if (TAG_FREE.equalsIgnoreCase(tag)) {
            iconDrawable = context.getResources().getDrawable(R.drawable.icon_free_shadow);
        }
        target.setImageDrawable(iconDrawable);
    }

    /**
     * 在文本前插入 VIP/Free 图标
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public static void setTextWithVipIcon(Context context, TextView target, String text, String tag) {
        if (context == null || target == null) {
            return;
        }
        // Without a tag, the text is set as is, with no leading placeholder.
        if (TextUtils.isEmpty(tag)) {
            target.setText(text);
            return;
        }
        int space = 1;
        // Position 0 is a placeholder space that the image span replaces. If the tag is neither
        // vip nor free, no span is set and the text shows with a leading space. A null text
        // becomes " null" through string concatenation.
        String paddedText = "" + " " + text;
        SpannableString spannable = new SpannableString(paddedText);
        // Dimensions are truncated to whole pixels for the icon bounds.
        int iconWidth = (int) context.getResources().getDimension(R.dimen.dimen_30dp);
        int iconHeight = (int) context.getResources().getDimension(R.dimen.dimen_16dp);
        Drawable icon = null;

        if (TAG_VIP.equalsIgnoreCase(tag)) {
            icon = context.getResources().getDrawable(R.drawable.icon_vip_no_shadow);
        } else if (TAG_FREE.equalsIgnoreCase(tag)) {
            icon = context.getResources().getDrawable(R.drawable.icon_free_no_shadow);
        }
        int leftOffset = 10;
        if (icon != null) {
            icon.setBounds(0, 0, iconWidth, iconHeight);
            spannable.setSpan(
                    new OffsetImageSpan(icon, 0, leftOffset),
                    0,
                    space,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        target.setText(spannable);
    }

    /**
     * 为视频标题添加VIP/Free标识的tag文本
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public static void setTextWithUnderlineTag(Context context, TextView target, String baseText, String tag, String underlineText) {
        if (context == null || target == null) {
            return;
        }
        // A missing tag or tag text shows only baseText, without the colored suffix.
        if (TextUtils.isEmpty(underlineText) || TextUtils.isEmpty(tag)) {
            target.setText(baseText);
            return;
        }
        if (TAG_VIP.equalsIgnoreCase(tag)) {
            index = context.getResources().getColor(R.color.color_AA8F59);
        }
        else if (TAG_FREE.equalsIgnoreCase(tag)) {
            index = context.getResources().getColor(R.color.color_D33939);
        }

        String fullTitle = baseText + underlineText;
        SpannableString spannable = new SpannableString(fullTitle);
        // The color is fetched each time the span draws, not fixed when the span is made.
        // setUnderlineText(false) means this span only recolors the tag text and draws no
        // underline.
        UnderlineSpan underlineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ChannelItemRenderUtil.getTagColor());
                ds.setUnderlineText(false);
            }
        };
        // The span covers exactly the appended tag. For example, baseText "abc" and underlineText
        // "VIP" give the range 3 to 6. INCLUSIVE_INCLUSIVE lets text inserted at either edge take
        // the tag color.
        spannable.setSpan(
                underlineSpan,
                baseText.length(),
                baseText.length() + underlineText.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
        target.setText(spannable);
    }

    /**
     * 视频类显示时长标签，图集类显示图片数量标签
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public static void bindTagView(Context context, ChannelItemBean bean, TextView targetView) {
        if (bean == null || context == null || targetView == null) {
            return;
        }
        String type = bean.getType();
        ChannelStyle style = bean.getStyle();
        // Both phvideo and awake items take the duration path and read getPhvideo().
        if (TextUtils.equals("phvideo", type) || TextUtils.equals("awake", type)) {
            String timeStr = formatCount(bean.getPhvideo().getLength());
            if (TextUtils.isEmpty(timeStr)) {
                targetView.setVisibility(View.GONE);
            } else {
                targetView.setVisibility(View.VISIBLE);
                targetView.setText(timeStr);
                Drawable videoTag = context.getResources().getDrawable(R.drawable.video_tag);
                targetView.setCompoundDrawablesWithIntrinsicBounds(videoTag, null, null, null);
            }
        } else if (style != null) {
            String slideCount = style.getSlideCount();
            boolean showTag = bean.isHasSlide() || TextUtils.equals(type, "slide");
            // The count must be all digits and not exactly "0". A value like "00" still passes and
            // is shown.
            if (showTag && !TextUtils.isEmpty(slideCount) && TextUtils.isDigitsOnly(slideCount) && !TextUtils.equals("0", slideCount)) {
                Drawable imageTag = context.getResources().getDrawable(R.drawable.img_tag);
                targetView.setCompoundDrawablesWithIntrinsicBounds(imageTag, null, null, null);
                targetView.setText(slideCount);
                targetView.setVisibility(View.VISIBLE);
            } else {
                targetView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 广告项的曝光统计（pv）上报
     */
    public static void reportAdvertPv(Object object, Channel channel) {
        if (object == null) {
            return;
        }
        String type = null;
        String adId = null;
        String pid = null;
        ArrayList<String> pvItems = null;
        ChannelItemBean bean = null;
        // Only ChannelItemBean objects can report. Any other object leaves type null, so nothing
        // is sent.
        if (object instanceof ChannelItemBean) {
            bean = (ChannelItemBean) object;
            type = bean.getType();
            adId = bean.getAdId();
            pid = bean.getPid();
            pvItems = bean.getPvurls();
        }
        if (StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(type)) {
            AdReporter.reportPv(adId, pid, pvItems, channel, PageRefUtil.getPageRef(bean));
        }
    }

    /**
     * 为需要显示返回标签的条目添加"返回标签"，并从其余条目中移除
     */
    public static void addReturnLabelToItems(List<ItemData> itemDataList) {
        if (ListUtils.isEmpty(itemDataList)) {
            return;
        }
        for (ItemData itemData : itemDataList) {
            if (itemData == null) {
                continue;
            }
            ChannelItemBean item = ChannelItemConverter.convert(itemData);
            if (item == null) {
                continue;
            }
            // An item matches only when the configured id is non-empty and equals its staticId.
            // With an empty id, every item goes through the removal branch.
            boolean shouldShowReturnLabel = !TextUtils.isEmpty(Config.RETURN_LABEL_STATIC_ID)
                    && TextUtils.equals(Config.RETURN_LABEL_STATIC_ID, item.getStaticId());

            if (shouldShowReturnLabel) {
                FooterBean footerBean = new FooterBean();
                footerBean.setType("returnLabel");
                footerBean.setReturnLabel(item.getReturnLabel());

                if (itemData.getItemFooters() == null) {
                    List<FooterBean> newFooters = new ArrayList<>();
                    newFooters.add(footerBean);
                    itemData.setItemFooters(newFooters);
                } else {
                    List itemFooters = itemData.getItemFooters();
                    if (itemFooters == null) {
                        continue;
                    }
                    // 已经存在 returnLabel 类型的 footer bean 时结束处理
                    for (int i = itemFooters.size() - 1; i >= 0; i--) {
                        FooterBean bean = (FooterBean) itemFooters.get(i);
                        if (bean != null && !TextUtils.isEmpty(bean.getType()) && "returnLabel".equals(bean.getType())) {
                            // This return ends the whole method, not only this item, so items
                            // after the first one that already has a returnLabel footer are never
                            // visited.
                            return;
                        }
                    }
                    itemFooters.add(footerBean);
                    itemData.setItemFooters(itemFooters);
                }
            } else {
                // 如果不需要显示 returnLabel，则从 footer 列表中移除
                List itemFooters = itemData.getItemFooters();
                if (itemFooters == null || itemFooters.size() <= 0) {
                    continue;
                }
                // Only the last returnLabel footer found is removed per call. Any earlier
                // duplicates stay.
                for (int i = itemFooters.size() - 1; i >= 0; i--) {
                    FooterBean bean = (FooterBean) itemFooters.get(i);
                    if (bean != null && !TextUtils.isEmpty(bean.getType()) && "returnLabel".equals(bean.getType())) {
                        itemFooters.remove(bean);
                        break;
                    }
                }
                itemData.setItemFooters(itemFooters);
            }
        }
    }

    /**
     * 更新频道适配器中需要显示返回标签的条目
     */
    public static void updateReturnLabelFooters(ChannelRecyclerAdapter channelAdapter) {
        // Same rules as addReturnLabelToItems, applied directly to the adapter's ChannelItemBean
        // list. channelAdapter must not be null.
        List<ChannelItemBean> items = channelAdapter.getItems();
        if (items == null || items.isEmpty()) {
            return;
        }
        for (ChannelItemBean item : items) {
            boolean shouldShowReturnLabel = !TextUtils.isEmpty(Config.RETURN_LABEL_STATIC_ID)
                    && TextUtils.equals(Config.RETURN_LABEL_STATIC_ID, item.getStaticId());

            if (shouldShowReturnLabel) {
                FooterBean footerBean = new FooterBean();
                footerBean.setType("returnLabel");
                footerBean.setReturnLabel(item.getReturnLabel());

                if (item.getItemFooters() == null) {
                    List<FooterBean> newFooters = new ArrayList<>();
                    newFooters.add(footerBean);
                    item.setItemFooters(newFooters);
                } else {
                    List<FooterBean> itemFooters = item.getItemFooters();
                    if (itemFooters == null) {
                        continue;
                    }
                    // 已经存在 returnLabel 类型的 footer bean 时结束处理
                    for (int i = itemFooters.size() - 1; i >= 0; i--) {
                        FooterBean bean = itemFooters.get(i);
                        if (bean != null && !TextUtils.isEmpty(bean.getType()) && "returnLabel".equals(bean.getType())) {
                            // This return ends the whole method, so the remaining adapter items
                            // keep their footers unchanged once one item already has a returnLabel
                            // footer.
                            return;
                        }
                    }
                    itemFooters.add(footerBean);
                    item.setItemFooters(itemFooters);
                }
            } else {
                // 如果不需要显示 returnLabel，则从 footer 列表中移除
                List<FooterBean> itemFooters = item.getItemFooters();
                if (itemFooters == null || itemFooters.size() <= 0) {
                    continue;
                }
                for (int i = itemFooters.size() - 1; i >= 0; i--) {
                    FooterBean bean = itemFooters.get(i);
                    if (bean != null && !TextUtils.isEmpty(bean.getType()) && "returnLabel".equals(bean.getType())) {
                        itemFooters.remove(bean);
                        break;
                    }
                }
                item.setItemFooters(itemFooters);
            }
        }
    }

    /**
     * Static, so only one popup pair is tracked app-wide. dismissPopups releases both fields.
     */
    public static PopupWindow popupWindow = null;
    public static PopupWindow attachedPopupWindow = null;

    public static void dismissPopups() {
        PopupWindow window = popupWindow;
        if (window != null && window.isShowing()) {
            popupWindow.dismiss();
            // Assumes attachedPopupWindow is set whenever popupWindow is showing. Both fields are
            // cleared afterwards, so a second call does nothing.
            attachedPopupWindow.dismiss();
            popupWindow = null;
            attachedPopupWindow = null;
        }
    }

    /**
     * 检查是否需要处理hikevapp类型的点击事件
     * @param context 上下文
     * @param extension 扩展参数
     * @param item 频道项数据
     * @return 是否已处理该点击事件（如果是hikevapp类型，处理完成后返回true）
     */
    public static boolean handleHikevAppClick(Context context, Extension extension, ChannelItemBean item) {
        // Only extension types that parse to 532 are handled here. extension and item must not be
        // null. The action is recorded both locally and on the backend before the download starts.
        boolean isHikevAppType = 532 == ChannelJumpUtil.parseTypeCode(extension.getType());
        if (isHikevAppType) {
            new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.hikevapp).addId(item.getId())
                    .builder().runStatistics();
            ActionBean actionBean = new ActionBean();
            actionBean.setType(StatisticUtil.StatisticRecordAction.hikevapp.toString());
            actionBean.setId(item.getId());
            BackendStatistic.send(BackendStatistic.StatisticType.ACTION, actionBean);
            handleDownload(context, extension.getUrl(), extension.getAndroid_downloadurl());
            return true;
        }
        return false;
    }

    /**
     * 检查是否需要处理广告点击事件
     * @param channel 频道信息
     * @param extension 扩展参数
     * @param item 频道项数据
     * @return 是否已处理该点击事件（如果是广告类型，处理完成后返回true）
     */
    public static boolean handleAdClick(Channel channel, Extension extension, ChannelItemBean item) {
        // Only extension types that parse to 533 are handled here. When the item is matched, this
        // always returns true, so the caller must not run its own jump.
        boolean isAdType = 533 == ChannelJumpUtil.parseTypeCode(extension.getType());
        if (isAdType) {
            String adId = item.getAdId();
            String pid = item.getPid();
            // 轮播广告优先使用其物料中的广告 id 和 pid
            AdMaterial adMaterial = item.getCarouselAdvContent();
            // adId and pid are replaced together, even when the material's own values are empty.
            if (adMaterial != null) {
                adId = adMaterial.getAdId();
                pid = adMaterial.getPid();
            }
            // A null channel is reported with an empty channel id.
            ChannelItemRenderUtil.recordAdClick(item.getAsync_click(), extension, adId, pid, PageRefUtil.getPageRef(item), channel != null ? channel.getId() : "");
            return true;
        }
        return false;
    }

    public static void collapseWithAnimation(final View contentView, Animation.AnimationListener animationListener, View actionIcon) {
        if (contentView == null) {
            return;
        }
        // 折叠前要获取原始高度
        final int height = contentView.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                ViewGroup.LayoutParams params = contentView.getLayoutParams();
                // The view shrinks linearly in the interpolated time. With height 200, t=0.5 gives
                // 100 and t=1 gives 0. The layout params keep the last height set here.
                params.height = height - (int) (height * interpolatedTime);
                contentView.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        if (animationListener != null) {
            animation.setAnimationListener(animationListener);
        }

        if (actionIcon != null && actionIcon.getVisibility() == View.VISIBLE) {
            // INVISIBLE rather than GONE, so the icon keeps its layout space during the collapse.
            actionIcon.setVisibility(View.INVISIBLE);
        }

        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        // The collapse lasts 350 ms with an accelerate-decelerate curve.
        animation.setDuration(350);
        contentView.startAnimation(animation);
    }

    /**
     * 加载图片：需要裁剪且有裁剪信息时按裁剪信息加载，否则按图片地址加载。
     *
     * @param loader        图片加载请求
     * @param thumbnail     图片地址
     * @param imageCropList 图片裁剪信息
     * @param useCrop       是否使用裁剪信息
     */
    public static void loadImageForCrop(ImageRequest loader, String thumbnail, List<ImageCropInfo> imageCropList, boolean useCrop) {
        if (loader == null) {
            return;
        }
        Context activityContext = loader.getContext();
        ImageView imageView = loader.getImageView();
        // Display options are applied only when the request carries both a context and an image
        // view.
        if (activityContext != null && imageView != null) {
            applyImageOptions(activityContext, imageView);
        }
        // Priority order: the first crop info when crop is enabled, then the thumbnail URL, then
        // the request exactly as given. Only imageCropList.get(0) is ever used.
        if (useCrop && ListUtils.isNotEmpty(imageCropList)) {
            ImageLoader.load(loader.newBuilder().cropInfo(imageCropList.get(0)).build());
        }
        else if (!TextUtils.isEmpty(thumbnail)) {
            ImageLoader.load(loader.newBuilder().url(thumbnail).build());
        }
        else {
            ImageLoader.load(loader);
        }
    }

    /**
     * 根据图片加载请求加载频道 item 的图片
     *
     * @param request 图片加载请求
     */
    public static void loadBeanImage(ImageRequest request, ChannelItemBean channelItemBean) {
        if (request == null) {
            return;
        }
        String thumbnail = null;
        List<ImageCropInfo> imageCropInfoList = null;
        // A null bean leaves the thumbnail and crop list null, so loadImageForCrop falls through
        // to the unchanged request.
        if (channelItemBean != null) {
            thumbnail = channelItemBean.getThumbnail();
            imageCropInfoList = channelItemBean.getImageList();
        }
        loadImageForCrop(request, thumbnail, imageCropInfoList, ImageCropHelper.isCropEnabled(channelItemBean));
    }

    public static void applyImageOptions(Context context, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        ImageDisplayUtil.applyDisplayMode(context, imageView, isImageDisplayModeOn());
    }

    /**
     * 加载缩略图，没有缩略图时显示默认图，返回是否有缩略图
     */
    public static boolean loadThumbnail(ChannelItemBean bean, Context context, GalleryListRecyclingImageView target) {
        if (target == null) {
            // A null target reports true, the same as "has thumbnail".
            return true;
        }
        String thumbnail;
        if (bean != null) {
            thumbnail = bean.getThumbnail();
        } else {
            thumbnail = "";
        }
        boolean hasThumbnail = !TextUtils.isEmpty(thumbnail);
        if (hasThumbnail) {
            applyImageOptions(context, target);
            // The default resource is set before the URL, so it is in place for the load that
            // setImageUrl starts.
            target.setDefaultResId(R.drawable.no_img_default);
            target.setImageUrl(thumbnail);
        } else {
            target.setImageResource(R.drawable.no_img_default);
        }
        return hasThumbnail;
    }

    /**
     * 加载图片并设置默认占位图
     */
    public static void loadImageWithPlaceholder(GalleryListRecyclingImageView target, String imageUrl, int placeholderRes) {
        if (target == null) {
            return;
        }
        // An empty URL still goes on to clearImage and setImageUrl after the placeholder is set.
        if (TextUtils.isEmpty(imageUrl)) {
            target.setImageResource(placeholderRes);
        }
        clearImage(target);
        target.setImageUrl(imageUrl);
    }

    public static void loadDefaultImage(Context context, String imageUrl, final GalleryListRecyclingImageView target) {
        // Forwards -1 as the last argument to loadImageOrDefault.
        loadImageOrDefault(context, imageUrl, target, -1);
    }

    public static void bindGalleryImage(GalleryListRecyclingImageView galleryThumb, ChannelItemBean channelBean) {
        // Same as bindGalleryImages with forceUseCrop off, so a missing image never hides the
        // view.
        bindGalleryImages(galleryThumb, channelBean, false);
    }

    public static boolean bindGalleryImages(GalleryListRecyclingImageView galleryThumb, ChannelItemBean channelBean, boolean forceUseCrop) {
        if (galleryThumb == null) {
            // Returns true when there is no target, or when the view was hidden for lack of an
            // image under forceUseCrop. It returns false otherwise, including when there is no
            // image and the view's visibility was left unchanged.
            return true;
        }
        Context context = galleryThumb.getContext();
        // Display options are applied even when no image ends up being loaded.
        applyImageOptions(context, galleryThumb);
        if (!ImageCropHelper.hasImage(channelBean)) {
            if (!forceUseCrop) {
                return false;
            }
            ActivityUtil.setViewVisibility(galleryThumb, View.GONE);
            return true;
        }
        ActivityUtil.setViewVisibility(galleryThumb, View.VISIBLE);
        ImageCropHelper.loadCroppedImage(galleryThumb, channelBean.getImageList(), channelBean.getThumbnail(), ImageCropHelper.isCropEnabled(channelBean));
        return false;
    }

    /**
     * 提交调查问卷
     */
    public static void submitQuestions(String questions) {
        // All callbacks are empty, so the response and any failure are ignored.
        LoadCallback<String> loadCallback = new LoadCallback<String>() {
            @Override
            public void postExecut(CustomListRequest<?, ?, String> request) {
            }

            @Override
            public void loadFail(CustomListRequest<?, ?, String> request) {
            }

            @Override
            public void loadComplete(CustomListRequest<?, ?, String> request) {
            }
        };
        CustomListRequest dataRequest = new CustomListRequest<>(
                UrlBuilder.buildUrl(Config.QUESTIONS_URL),
                loadCallback, String.class, AppSettings.getRequestType(),
                257, false);
        Map<String, String> para = new HashMap<>();
        para.put("deviceid", NumberFormatUtil.getDeviceId(IfengNewsApp.getAppContext()));
        para.put("guid", UserInfoManager.getInstance().getValue("uid"));
        para.put("questions", questions);
        Map<String, String> signParamsMap = null;
        // 安全验证
        try {
            signParamsMap = UserSecureParam.sign(para);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dataRequest.setParams(signParamsMap);
        IfengNewsApp.getRequestQueue().add(dataRequest);
    }

    /**
     * generate statistic begin data, and send it
     * @param entity the ChannelItemBean object
     */
    public static void sendActionStatistic(ChannelItemBean entity, String pty, StatisticUtil.StatisticRecordAction action) {
        // The same fields go to both the local statistic and the backend ActionBean. Keep the two
        // in step when adding fields. entity must not be null.
        new ActionStatistic.Builder().addId(entity.getStaticId()).addType(action).
                addRecomToken(entity.getRecomToken()).
                addSimId(entity.getSimId()).addPty(pty).builder().runStatistics();

        ActionBean actionBean = new ActionBean();
        actionBean.setType(action.toString());
        actionBean.setId(entity.getStaticId());
        actionBean.setRecomToken(entity.getRecomToken());
        actionBean.setSimid(entity.getSimId());
        actionBean.setPty(pty);
        BackendStatistic.send(BackendStatistic.StatisticType.ACTION, actionBean);
    }

    /**
     * 根据 channelBean 的 adapterType 获取对应的页面类型
     */
    public static StatisticUtil.StatisticPageType getPageType(@NonNull ChannelItemBean channelBean) {
        int adapterType = channelBean.getAdapterType();
        // pgplay is the default for every adapterType not listed. 57 and 144 both map to
        // clip_video.
        StatisticUtil.StatisticPageType pageType = StatisticUtil.StatisticPageType.pgplay;
        if (adapterType == 6) {
            pageType = StatisticUtil.StatisticPageType.wb_article;
        } else if (adapterType == 57) {
            pageType = StatisticUtil.StatisticPageType.clip_video;
        } else if(adapterType == 144){
            pageType = StatisticUtil.StatisticPageType.clip_video;
        }
        return pageType;
    }

    public static void openShareScreen(Context mContext, ChannelItemBean channelItemBean, Channel mChannel, boolean isWeMedia) {
        ShareScreenCardBean shareScreenCardBean = new ShareScreenCardBean();
        // When shareInfo exists, its weburl is used even if it is empty. getShareUrl is only the
        // fallback for a missing shareInfo.
        shareScreenCardBean.shareUrl = (channelItemBean.getShareInfo() != null ?
                channelItemBean.getShareInfo().getWeburl() : channelItemBean.getShareUrl());
        shareScreenCardBean.shareTitle = (!TextUtils.isEmpty(channelItemBean.getShareTitle()) ? channelItemBean.getShareTitle() : channelItemBean.getTitle());
        shareScreenCardBean.shareDesc = channelItemBean.getIntro();
        shareScreenCardBean.documentId = channelItemBean.getStaticId();
        shareScreenCardBean.shareImageUrl = channelItemBean.getThumbnail();
        // isWeMedia here comes from isWeMediaSubscribe on the item.
        shareScreenCardBean.isWeMedia = isWeMediaSubscribe(channelItemBean);
        shareScreenCardBean.mChannel = mChannel;
        shareScreenCardBean.wbContentId = channelItemBean.getDocumentId();
        SubscribeBean subscribe = channelItemBean.getSubscribe();
        // Without a subscribe entry, the logo, honor, catename and src fields keep their defaults.
        // src takes the subscribe cateid.
        if (subscribe != null) {
            shareScreenCardBean.logo = subscribe.getLogo();
            shareScreenCardBean.honorImg = subscribe.getHonorImg();
            shareScreenCardBean.honorNightImg = subscribe.getHonorImgNight();
            shareScreenCardBean.catename = subscribe.getCatename();
            shareScreenCardBean.src = subscribe.getCateid();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.tortemex.news2.activity.card_share_info", shareScreenCardBean);
        bundle.putSerializable("com.tortemex.news2.activity.sync_share_param_info", ShareParamManager.getInstance().buildSyncShareParam(channelItemBean));
        bundle.putSerializable("com.tortemex.news2.activity.share_param_info", channelItemBean.getShareInfo());
        Extension extension = new Extension();
        extension.setType("typeShareScreenNewActivity");
        ChannelJumpUtil.openPage(mContext, extension, 0, mChannel, bundle);
    }
}
