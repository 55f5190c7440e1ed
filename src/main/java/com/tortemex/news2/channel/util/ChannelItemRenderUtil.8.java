package com.tortemex.news2.channel.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.ChannelFreshComment;
import com.tortemex.news2.bean.SubItemInfo;
import com.tortemex.news2.bean.SubscriptionCategoryInfo;
import com.tortemex.news2.bean.statistics.ActionBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ImageCropInfo;
import com.tortemex.news2.channel.entity.ImageList;
import com.tortemex.news2.channel.holder.NormalChannelViewHolder;
import com.tortemex.news2.comment.CommentRecyclerAdapter;
import com.tortemex.news2.comment.new_comment.CommentNewItemBean;
import com.tortemex.news2.commons.statistic.BackendStatistic;
import com.tortemex.news2.module_list.ItemLineTheme;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.download.extend.apk.DownloadParam;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.LikeHeartView;

import java.util.ArrayList;
import java.util.List;
import unnamed.CommentItem;
import unnamed.ClickManager;
import unnamed.ColorHelper;
import unnamed.DownloadManager;
import unnamed.GalleryImageHelper;
import unnamed.ImageHelper;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.ImageScaleType;
import unnamed.LikeCallback;
import unnamed.LikeStore;
import unnamed.TextViewStyler;
import unnamed.dm;
import unnamed.kl;

public class ChannelItemRenderUtil {

    public static PopupWindow popupWindow = null;
    public static PopupWindow secondPopupWindow = null;
    public static final int CODE_11 = 11;
    public static final String VIP = "vip";
    public static int cachedValue;
    public static boolean enabled = true;

    public static void setTypeLabel(Context context, Object data, TextView typeLabel) {
        if (typeLabel == null) {
            return;
        }
        if (data == null) {
            return;
        }
        if (null == data) {
            return;
        }
        // The label starts hidden and stays hidden unless a non-empty type name is found, so
        // recycled views never keep a stale label. Padding and styling are still applied when it
        // stays hidden.
        typeLabel.setVisibility(View.GONE);
        int padLeft = dpToPx(context, 2), padRight = padLeft, padTop = dpToPx(context, 0), padBtm = padTop;
        String typeName = "";
        if (data instanceof ChannelItemBean) {
            if (context == null) {
                return;
            }
            ChannelItemBean entity = (ChannelItemBean) data;
            // Show type 1 gets the grey rounded style and 0 gets the red live style. Any other
            // value keeps the view's previous background and color, but still gets the default 2dp
            // horizontal padding.
            if (entity.getTypeShowType() == 1) {
                typeLabel.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.adv_round_corner_normal));
                typeLabel.setTextColor(ContextCompat.getColor(context,
                        R.color.day_999999_night_5C5C5C));
            } else if (entity.getTypeShowType() == 0) {
                typeLabel.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.channel_left_living_bg));
                typeLabel.setTextColor(ContextCompat.getColor(context,
                        R.color.day_F54343_night_D33939));
                padLeft = padRight = dpToPx(context, 3);
                // A negative top and bottom padding pulls the live-style text tighter into its
                // background. This relies on dpToPx's rounding, shown above.
                padTop = dpToPx(context, -1);
                padBtm = padTop;
            }
            typeName = entity.getTypeName();
        }
        if (!TextUtils.isEmpty(typeName)) {
            typeLabel.setVisibility(View.VISIBLE);
            typeLabel.setText(typeName);
        }
        typeLabel.setPadding(padLeft, padTop, padRight, padBtm);
        TextViewStyler.styleTypeLabel(typeLabel);
    }

    /**
     * 加载图片资源
     * @param context Context
     * @param imageView ImageView
     * @param resid 图片资源Id
     */
    public static void loadRoundedImage(Context context, ImageView imageView, int resid) {
        if (imageView != null) {
            ImageHelper.loadResource(context, imageView, resid, isFeatureEnabled());
        }
    }

    /**
     * 通用方法 加载网络图片 url为空时显示placeholderResId
     */
    public static void loadImageOrDefault(Context context, String url,
                                          GalleryListRecyclingImageView imageView,
                                          int placeholderResId) {
        if(imageView == null) {
            return;
        }
        // A placeholder id of 0 or less falls back to the default photo. The same id is used for
        // both the placeholder and the error image.
        int resId = placeholderResId > 0 ? placeholderResId : R.drawable.comment_default_photo;
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(resId);
        } else {
            ImageLoader.load(new ImageRequest.Builder(context,url)
                    .placeholder(resId)
                    .error(resId)
                    .scaleType(ImageScaleType.DEFAULT)
                    .into(imageView).build());
        }
    }

    public static void bindThumbnail(Object data, Context context, NormalChannelViewHolder holder) {
        applyImageOptions(context, holder.thumbnailView);
        String type = "";
        String thumbnailUrl = "";
        List<ImageCropInfo> imageList = null;
        boolean is16To9 = true;
        if (data instanceof ChannelItemBean) {
            ChannelItemBean itemBean = (ChannelItemBean) data;
            type = itemBean.getType();
            thumbnailUrl = itemBean.getThumbnail();
            imageList = itemBean.getImageList();
            is16To9 = GalleryImageHelper.is16To9(itemBean);
        } else if (data instanceof SubscriptionCategoryInfo) {
            SubscriptionCategoryInfo subscriptionCategoryInfo = (SubscriptionCategoryInfo) data;
            // Expects the body list to hold at least one entry. An empty body throws here, and
            // only the first entry's thumb is used.
            thumbnailUrl = subscriptionCategoryInfo.getBody().get(0).getThumb();
            type = subscriptionCategoryInfo.getType();
        } else if (data instanceof SubItemInfo) {
            SubItemInfo item = (SubItemInfo) data;
            thumbnailUrl = item.getThumb();
            type = item.getType();
        }
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            // Visibility is compared before it is set, so a bound view that is already in the
            // right state is not changed again.
            if (holder.thumbnailLayout.getVisibility() != View.VISIBLE) {
                holder.thumbnailLayout.setVisibility(View.VISIBLE);
            }
            //视频时长角标
            if ("phvideo".equals(type) || "awake".equals(type)) {
                if (data instanceof ChannelItemBean) {
                    ChannelItemBean entity = (ChannelItemBean) data;
                    String videotime = formatCount(entity.getPhvideo().getLength());
                    if (!TextUtils.isEmpty(videotime)) {
                        holder.videoDurationView.setVisibility(View.VISIBLE);
                        holder.videoDurationView.setText(videotime);
                        TextViewStyler.styleDurationLabel(holder.videoDurationView);
                    } else {
                        holder.videoDurationView.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.videoDurationView.setVisibility(View.GONE);
            }
            if (null != holder.thumbnailView) {
                TextViewStyler.adjustThumbnail(holder.thumbnailParent, holder.thumbnailLayout, holder.thumbnailView);
                GalleryImageHelper.loadThumbnail(holder.thumbnailView, imageList, thumbnailUrl, is16To9);
            }
        } else {
            if (holder.thumbnailLayout.getVisibility() == View.VISIBLE) {
                holder.thumbnailLayout.setVisibility(View.GONE);
            }
        }
    }

    public static void clearImage(ImageView imageView) {
        if (imageView != null) {
            ImageHelper.loadDefault(null, imageView, isFeatureEnabled());
        }
    }

    public static void startDownload(Activity activity, String apkUrl) {
        if (TextUtils.isEmpty(apkUrl) || activity == null) {
            return;
        }
        // The download action is recorded locally and sent to the backend before the download
        // starts, so it is counted even if the download later fails.
        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.download).builder().runStatistics();
        ActionBean actionBean = new ActionBean();
        actionBean.setType(StatisticUtil.StatisticRecordAction.download.toString());
        BackendStatistic.send(BackendStatistic.StatisticType.ACTION, actionBean);
        DownloadParam mDownloadParam = new DownloadParam(apkUrl);
        mDownloadParam.setAppName(activity.getString(R.string.ifeng_video_app));
        DownloadManager.getInstance().startDownload(activity, mDownloadParam);
    }

    public static void setInfoText(Context context, Object data, TextView midText, TextView rightText) {
        setInfoTextWithHide(context, data, midText, rightText, false);
    }

    public static void setImageLabel(Context context, TextView textView, ImageList imageList) {
        String tag = "";
        // Only the string "1" counts as set, and the dynamic flag wins over the big flag when both
        // are set.
        if ("1".equals(imageList.getIsDynamic())) {
            tag = context.getString(R.string.image_lable_gif);
        } else if ("1".equals(imageList.getIsBig())) {
            tag = context.getString(R.string.image_lable_big);
        }
        textView.setText(tag);
        textView.setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);
    }

    public static int dpToPx(@NonNull Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5. The int cast truncates toward zero, so negative values round differently: -1dp
        // at density 3 gives -2.5, which becomes -2, not -3.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void setInfoTextWithHide(Context context, Object data, TextView midText, TextView rightText, boolean hideWhenRightShow) {
        final String midString = getLabelText(data);
        final String rightString = getSourceText(data, rightText);
        // Two spaces separate the label from the text that follows it. An empty label adds no
        // spacing.
        String newsTag = TextUtils.isEmpty(midString) ? "" : midString + "  ";
        boolean midAdv = false;
        int textColor = ContextCompat.getColor(context, R.color.day_9E9E9E_night_626266);
        if (midText != null) {
            if (!TextUtils.isEmpty(newsTag)) {
                if (data instanceof ChannelItemBean) {
                    String type = ((ChannelItemBean) data).getType();
                    // Advert items never show the middle label, even when it has text.
                    midAdv = !TextUtils.isEmpty(type) && "advert".equals(type);
                }
                if (!midAdv) {
                    midText.setVisibility(View.VISIBLE);
                    midText.setTextColor(textColor);
                    midText.setText(newsTag);
                    TextViewStyler.styleInfoText(midText);
                } else {
                    midText.setVisibility(View.GONE);
                }
            } else {
                midText.setVisibility(View.GONE);
            }
        }
        // bindCommentCount's result decides hiding: with hideWhenRightShow set, a true result
        // hides the middle label as well.
        boolean hide = bindCommentCount(rightText, rightString);
        if (hide && hideWhenRightShow && midText != null) {
            midText.setVisibility(View.GONE);
        }
    }
    public static ViewGroup.LayoutParams applyLineMargins(@NonNull Context context, ViewGroup.LayoutParams lp, ItemLineTheme themeMode) {
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            int lMargin = -1;
            int rMargin = -1;
            if (themeMode != null) {
                lMargin = themeMode.getThinLineLeftMargin();
                rMargin = themeMode.getThinLineRightMargin();
            }
            // A negative margin from the theme means "not set" and falls back to the default item
            // padding, while 0 is kept as an explicit margin. Only MarginLayoutParams are changed,
            // and the same object is returned.
            if (lMargin < 0) {
                lMargin = (int) context.getResources().getDimension(R.dimen.channle_list_new_item_padding_left_right);
            }
            if (rMargin < 0) {
                rMargin = (int) context.getResources().getDimension(R.dimen.channle_list_new_item_padding_left_right);
            }
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = lMargin;
            ((ViewGroup.MarginLayoutParams) lp).rightMargin = rMargin;
        }
        return lp;
    }

    /**
     * 手动扩大View的点击区域。
     *
     * @param view TextView 需要扩大点击范围的View
     * @param top    int 上边区域
     * @param bottom int 下面区域
     * @param left   int 左边区域
     * @param right  int 右边区域
     */
    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        if (view == null) {
            return;
        }
        View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        // Posting to the parent delays the work until after layout, so getHitRect returns real
        // bounds instead of an empty rect. The parent is read again inside the runnable because
        // the view may have moved by then.
        parent.post(() -> {
            Rect hitRect = new Rect();
            view.setEnabled(true); // 需要设置为enable为true才会触发touch事件
            view.getHitRect(hitRect);
            hitRect.top -= top; // 上边区域
            hitRect.bottom += bottom; // 下面区域
            hitRect.left -= left; // 左边区域
            hitRect.right += right; // 右边区域
            TouchDelegate touchDelegate = new TouchDelegate(hitRect, view);
            // A parent holds only one TouchDelegate, so expanding a second child of the same
            // parent replaces the first child's expanded area.
            if (view.getParent() instanceof View) {
                ((View) view.getParent()).setTouchDelegate(touchDelegate);
            }
        });
    }

    public static void bindLikeState(LikeHeartView likeButton, ChannelItemBean entity, Channel channel){
        if(likeButton == null || entity == null) {
            return;
        }
        // The stored like state overrides whatever the entity carried. Only "1" counts as liked,
        // and any other value, null included, clears the flag.
        String isLike = LikeStore.getLikeState(entity.getDocumentId());
        entity.setIsLike("1".equals(isLike));
        setupLikeView(likeButton, entity, channel);
    }
    public static void setUserName(Context context, CommentNewItemBean entity,
                                   TextView userNameView, int nameColor, boolean isHotComment) {
        // 缺省名字或空的评论
        if (entity == null || TextUtils.isEmpty(entity.getUname()) || userNameView == null) {
            return;
        }
        boolean isMineObject = TextUtils.equals(entity.getFhtId(), entity.getUser_id());
        String userName = entity.getUname().trim();
        SpannableStringBuilder sb = new SpannableStringBuilder(userName);
        // 用户名的颜色
        if (nameColor != 0) {
            ForegroundColorSpan nameColorSpan = new ForegroundColorSpan(nameColor);
            sb.setSpan(nameColorSpan, 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        userNameView.setText(sb);
    }

    /**
     * 手动扩大View的点击区域，上下左右等长
     *
     * @param textView 需要扩大点击范围的 TextView
     * @param space    int
     */
    public static void expandTouchAreaUniform(final View textView, final int space) {
        if (textView == null) {
            return;
        }
        final View parent = (View) textView.getParent();
        if (parent == null) {
            return;
        }
        // Runs after layout so the hit rect is measured. It uses the parent captured at call time,
        // and it replaces any TouchDelegate already set on that parent.
        parent.post(() -> {
            Rect hitRect = new Rect();
            textView.getHitRect(hitRect);
            hitRect.left -= space; // 扩大点击范围
            hitRect.top -= space; // 扩大点击范围
            hitRect.right += space; // 扩大点击范围
            hitRect.bottom += space; // 扩大点击范围
            parent.setTouchDelegate(new TouchDelegate(hitRect, textView));
        });

    }

    public static void setupLikeView(LikeHeartView view,  Object data, Channel channel) {
        view.setmLikeCallBack(new LikeCallback(data, channel, view));
        boolean isLiked = false;
        if (data instanceof ChannelItemBean) {
            isLiked = ((ChannelItemBean) data).IsLike();
        }else if(data instanceof ChannelFreshComment){
            isLiked = ((ChannelFreshComment) data).isLike();
        }
        // The like state is applied before setChecked so the view's visuals and checked flag
        // agree.
        LikeCallback.applyLikeState(view, data, isLiked);
        view.setChecked(isLiked);
        // Taps are handled by the touch listener below instead of a click listener. When there is
        // no like view or manager, the listener returns false so the event is not consumed.
        view.setClickable(false);
        view.setOnTouchListener((v, event) -> {
            if (view.getLikeView() != null) {
                ClickManager manager = view.getLikeView().getClickOrComboOrLongPressManager();
                if (manager != null) {
                    return manager.onTouch(event, v);
                } else {
                    return false;
                }
            }
            return false;
        });
    }

    @SuppressLint("SetTextI18n")
    public static void setStyledTextSimple(Context context, TextView textView, String content, String leftContent, String colorHexCode) {
        setStyledText(context, textView, content, leftContent, colorHexCode, "");
    }

    /**
     * Never returns null: with no adapter or no data, it returns a new empty list. Otherwise it
     * returns the list the adapter gives.
     */
    @NonNull
    public static List<CommentItem> getCommentItems(CommentRecyclerAdapter adapter) {
        List<CommentItem> list = null;
        if (adapter != null) {
            list = adapter.getDataList();
        }
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * 拼接左侧文字与内容，左侧文字单独着色；
     * 提供颜色码时整体使用该颜色，否则使用第二个颜色码或默认颜色
     *
     * @param context
     * @param textView
     * @param content
     * @param leftContent
     * @param colorHexCode
     * @param secondColorHexCode
     */
    @SuppressLint("SetTextI18n")
    public static void setStyledText(Context context, TextView textView, String content, String leftContent, String colorHexCode, String secondColorHexCode) {
        if (context == null || textView == null) {
            return;
        }
        // A valid primary color paints the whole text, prefix included, with no separate span.
        // Otherwise the prefix alone gets a span: for prefix "Hot" and content "news", the span
        // covers characters 0 to 3. The rest of the text uses the second color or the default.
        if (ColorHelper.Companion.isValidColor(colorHexCode)) {
            // API提供了颜色码，使用提供的
            textView.setTextColor(Color.parseColor(colorHexCode));
            if (!TextUtils.isEmpty(leftContent)) {
                textView.setText(leftContent + content);
            } else {
                textView.setText(content);
            }
            return;
        } else {
            if (!TextUtils.isEmpty(leftContent)) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(leftContent + content);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_B3965D)), 0, leftContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableStringBuilder);
            } else {
                textView.setText(content);
            }
            if (ColorHelper.Companion.isValidColor(secondColorHexCode)) {
                textView.setTextColor(Color.parseColor(secondColorHexCode));
            } else {
                //走默认颜色
                textView.setTextColor(context.getResources().getColor(R.color.color_212223));
            }

        }
    }

    public static int getTextColorForMode(Context context, boolean highlight) {
        return context.getResources().getColor(highlight ? R.color.day_BD974C_night_B3965D :
                R.color.day_212223_night_CFCFD1);
    }

    public static void loadSponsorImage(@NonNull final Context context, @Nullable Object data, @NonNull final ImageView imageView, @NonNull String url) {
        ImageLoader.loadDirect(((ImageRequest.Builder) new ImageRequest.Builder(context,url).into(imageView)).listener(new kl<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable drawable, Object model, dm<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                float ratio = 0f;
                if (data != null && data instanceof ChannelItemBean && ((ChannelItemBean) data).getStyle() != null) {
                    ratio = getAspectRatio(((ChannelItemBean) data).getStyle().getSponsorSize());
                }
                // sponsorSize未给出比例时, 取图片本身的宽高比
                if (0f == ratio) {
                    ratio = 1.f * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                }
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // Needs a fixed height in the layout params, because the width is derived from it:
                // a height of 60px with ratio 2.5 gives a width of 150px.
                layoutParams.width = (int) (layoutParams.height * ratio);
                imageView.setLayoutParams(layoutParams);
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, dm<Drawable> target, boolean isFirstResource) {
                return false;
            }
        }).build());
    }

    //设置隔离区样式
    public static void applyDividerTheme(Context context, String theme, View dividerView) {
        applyDivider(context, theme, dividerView, new ItemLineTheme(theme));
    }

    //隔离区样式适配
    public static void applyDivider(Context context, String theme, View dividerView,
                                     ItemLineTheme themeMode) {
        // An empty theme returns without touching the view, so it keeps whatever divider state it
        // had before.
        if (context == null || TextUtils.isEmpty(theme) || dividerView == null) {
            return;
        }
        //无任何样式
        if (TextUtils.equals(theme, "none")) {
            ViewGroup.LayoutParams layoutParams = dividerView.getLayoutParams();
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.divider_line_height);
            dividerView.setLayoutParams(layoutParams);
            dividerView.setVisibility(View.GONE);
            //粗体
        } else if (TextUtils.equals(theme, "bold")) {
            ViewGroup.LayoutParams layoutParams = dividerView.getLayoutParams();
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.divider_line_height_bold);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = 0;
                ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = 0;
            }
            dividerView.setLayoutParams(layoutParams);
            dividerView.setVisibility(View.VISIBLE);
            //细体
        } else {
            ViewGroup.LayoutParams layoutParams = dividerView.getLayoutParams();
            // 增加左右边距处理
            layoutParams = applyLineMargins(context, layoutParams, themeMode);
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.divider_line_height);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dividerView.setLayoutParams(layoutParams);
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    public static void setMaxLength(TextView textView, int maxLength) {
        if (textView == null) {
            return;
        }
        // Replaces every filter already on the view, not only an earlier length filter.
        textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    // 排行序号对应的图标，超出范围返回 -1
    public static int getTalkRankIcon(int rank) {
        int resId;
        switch (rank) {
            case 0:
                resId = R.drawable.talk_rank1;
                break;
            case 1:
                resId = R.drawable.talk_rank2;
                break;
            case 2:
                resId = R.drawable.talk_rank3;
                break;
            case 3:
                resId = R.drawable.talk_rank4;
                break;
            case 4:
                resId = R.drawable.talk_rank5;
                break;
            case 5:
                resId = R.drawable.talk_rank6;
                break;
            case 6:
                resId = R.drawable.talk_rank7;
                break;
            case 7:
                resId = R.drawable.talk_rank8;
                break;
            case 8:
                resId = R.drawable.talk_rank9;
                break;
            case 9:
                resId = R.drawable.talk_rank10;
                break;
            case 10:
                resId = R.drawable.talk_rank11;
                break;
            case 11:
                resId = R.drawable.talk_rank12;
                break;
            case 12:
                resId = R.drawable.talk_rank13;
                break;
            case 13:
                resId = R.drawable.talk_rank14;
                break;
            case 14:
                resId = R.drawable.talk_rank15;
                break;
            case 15:
                resId = R.drawable.talk_rank16;
                break;
            case 16:
                resId = R.drawable.talk_rank17;
                break;
            case 17:
                resId = R.drawable.talk_rank18;
                break;
            case 18:
                resId = R.drawable.talk_rank19;
                break;
            case 19:
                resId = R.drawable.talk_rank20;
                break;
            case 20:
                resId = R.drawable.talk_rank21;
                break;
            case 21:
                resId = R.drawable.talk_rank22;
                break;
            case 22:
                resId = R.drawable.talk_rank23;
                break;
            case 23:
                resId = R.drawable.talk_rank24;
                break;
            case 24:
                resId = R.drawable.talk_rank25;
                break;
            case 25:
                resId = R.drawable.talk_rank26;
                break;
            case 26:
                resId = R.drawable.talk_rank27;
                break;
            case 27:
                resId = R.drawable.talk_rank28;
                break;
            case 28:
                resId = R.drawable.talk_rank29;
                break;
            case 29:
                resId = R.drawable.talk_rank30;
                break;
            default:
                resId = -1;
                break;
        }
        return resId;
    }

    /**
     * The first flag takes precedence over the second, and 11 is returned when neither is set.
     */
    public static int getLimit(boolean first, boolean second) {
        if (first) {
            return 6;
        }
        if (second) {
            return 9;
        }
        return 11;
    }

    public static int getAudioTagIcon(Context context) {
        return R.drawable.tag_list_audio;
    }

    public static int getPlayIcon(Context context) {
        return R.drawable.channel_list_new_play;
    }
}
