package com.tortemex.news2.channel.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import com.tortemex.news2.R;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.SummaryBean;
import com.tortemex.news2.bean.SurveyList;
import com.tortemex.news2.bean.statistics.AdClickBean;
import com.tortemex.news2.bean.statistics.AdClickExposure;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.RecomTag;
import com.tortemex.news2.comment.NormalCommentWriteFragment;
import com.tortemex.news2.commons.statistic.BackendStatistic;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.download.extend.apk.DownloadParam;
import com.tortemex.news2.widget.DoubleImgADView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import java.util.ArrayList;
import unnamed.ActivityUtil;
import unnamed.ActivityUtil2;
import unnamed.AdUrlReporter;
import unnamed.ApkDownloadManager;
import unnamed.ChannelJumpUtil;
import unnamed.ClickThrottle;
import unnamed.ContextUtil;
import unnamed.DeleteClickBinder;
import unnamed.DensityUtil;
import unnamed.ItemDeleteHelper;
import unnamed.ItemIntroUtil;
import unnamed.ListUtils;
import unnamed.NightModeUtil;
import unnamed.NumberFormatUtil;
import unnamed.RoundBackgroundSpan;
import unnamed.SurveyViewHelper;
import unnamed.TextViewStyler;

/**
 * 频道Item绑定渲染工具类<br/>
 */
public class ChannelItemRenderUtil {

    public static final int CODE_NONE = -1;
    public static final int CODE_0 = 0;
    public static final int CODE_6 = 6;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_14 = 14;
    public static final int CODE_219 = 219;

    public static int currentIndex;
    /**
     * isMi2 needs an exact model match, while isMi4 matches any model containing "MI 4".
     */
    public static boolean isMi2 = "MI 2".equals(Build.MODEL);
    public static boolean isMi4 = Build.MODEL.contains("MI 4");
    public static boolean isEnabled = true;

    public static void setLabelText(Context context, TextView textView, String strPrefix, String strLabel, String typeStyle) {
        if (TextUtils.isEmpty(strLabel)) {
            textView.setText(strPrefix);
            return;
        }
        // Labels are cut to their first four characters, so a six-character label shows only four.
        if (strLabel.length() > 4) {
            strLabel = strLabel.substring(0, 4);
        }
        int strBgColor = R.color.day_FFFFFF_night_CFCFD1;
        int strTextColor = R.color.day_F54343_night_D33939;
        // An empty style becomes "12", which has no case of its own and so takes the default
        // colours.
        if (TextUtils.isEmpty(typeStyle)) {
            typeStyle = "12";
        }
        switch (typeStyle) {
            case "7":
                strBgColor = R.color.day_3091F5_night_2A7FD3;
                strTextColor = R.color.transparent;
                break;
            case "8":
                strBgColor = R.color.day_FF884C_night_D77443;
                strTextColor = R.color.transparent;
                break;
            case "9":
                strBgColor = R.color.day_4BC259_night_3FA14A;
                strTextColor = R.color.transparent;
                break;
            case "10":
                strBgColor = R.color.day_F54343_night_D33939;
                strTextColor = R.color.transparent;
                break;
            case "11":
                strTextColor = R.color.day_999999_night_5C5C5C;
                break;
            // Style "13" keeps the initial colour pair unchanged, and style "11" changes only the
            // text colour.
            case "13":
                break;
            case "14":
                strBgColor = R.color.day_3091F5_night_2A7FD3;
                strTextColor = R.color.day_263091F5_night_262A7FD3;
                break;
            case "15":
                strBgColor = R.color.day_FF7900_night_DE6900;
                strTextColor = R.color.day_26FF7900_night_26DE6900;
                break;
            case "16":
                strBgColor = R.color.day_F54343_night_D33939;
                strTextColor = R.color.day_26F54343_night_26D33939;
                break;
            default:
                strBgColor = R.color.day_F54343_night_D33939;
                strTextColor = R.color.day_4DF54343_night_4DD33939;
                break;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(strLabel);
        // Sizes are given in dp and converted to pixels for the current screen. At density 3.0,
        // 10dp becomes 30px and 4.5dp becomes 13.5px.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        float padding_l = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.5f, context.getResources().getDisplayMetrics());
        float padding_r = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.5f, context.getResources().getDisplayMetrics());
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17f, context.getResources().getDisplayMetrics());
        float marginRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, context.getResources().getDisplayMetrics());
        RoundBackgroundSpan span = new RoundBackgroundSpan(context, strLabel, context.getResources().getColor(strTextColor), context.getResources().getColor(strBgColor),
                radius, textSize, padding_l, padding_r, height, marginRight);
        // The builder holds only the label at this point, so the span runs from 0 to the label
        // length. SPAN_EXCLUSIVE_EXCLUSIVE keeps the prefix appended next from taking the label's
        // background.
        spannableStringBuilder.setSpan(span, spannableStringBuilder.length() - strLabel.length(), spannableStringBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(strPrefix);
        textView.setText(spannableStringBuilder);
    }

    public static int getTitleColor(Context mContext) {
        return ContextCompat.getColor(mContext, R.color.day_212223_night_CFCFD1);
    }

    public static int getSubTextColor(Context mContext) {
        return ContextCompat.getColor(mContext, R.color.day_72777B_night_939399);
    }

    public static boolean bindCommentCount(TextView countView, String count) {
        return bindCountText(countView, count, "评");
    }

    @SuppressLint("SetTextI18n")
    public static boolean bindCountText(TextView countView, String count, String suffix) {
        // Hides the view and returns false for null, empty or the exact string "0". A value such
        // as "00" is still shown.
        if (TextUtils.isEmpty(count) || "0".equals(count)) {
            countView.setVisibility(View.GONE);
            return false;
        }
        countView.setVisibility(View.VISIBLE);
        countView.setText(NumberFormatUtil.format(count) + suffix);
        TextViewStyler.applyStyle(countView);
        return true;
    }

    public static void renderItemWithoutSummary(Context context, ChannelItemBean channelItemBean, String requestUrl, Channel channel,
                                                LinearLayout author0, LinearLayout noteContainer, TextView content0,
                                                RelativeLayout galleryContainer, TextView galleryNum, GalleryListRecyclingImageView image) {
        renderItem(context, channelItemBean, requestUrl, channel, author0, noteContainer, content0, galleryContainer, galleryNum, image, null);
    }

    public static void renderItem(Context context, ChannelItemBean channelItemBean, String requestUrl, Channel channel,
                                  LinearLayout author0, LinearLayout noteContainer, TextView content0,
                                  RelativeLayout galleryContainer, TextView galleryNum, GalleryListRecyclingImageView image, SummaryBean summaryBean) {
        // All three blocks are hidden first, but only when all three views exist. Every early
        // return below leaves them hidden.
        if (author0 != null && galleryContainer != null && noteContainer != null) {
            author0.setVisibility(View.GONE);
            noteContainer.setVisibility(View.GONE);
            galleryContainer.setVisibility(View.GONE);
        }

        if (channelItemBean == null) return;

        String type = channelItemBean.getType();

        if (!TextUtils.isEmpty(type) && "advert".equals(type)) return;

        if (channelItemBean.isTopNews()) return;

        SummaryBean summary;
        // An explicitly passed summary takes precedence over the one stored on the item.
        if (summaryBean == null) {
            summary = channelItemBean.getSummary();
        } else {
            summary = summaryBean;
        }

        if (null == summary) {
            return;
        }

        // A summary whose extension carries a user role renders as a gallery. Any other summary
        // renders as a note.
        if (summary.getExt() != null && summary.getExt().getUserRole() != null) {
            renderGallerySummary(context, channelItemBean, requestUrl, channel, author0, galleryContainer, galleryNum, image, summary);
        } else {
            renderNoteSummary(context, channelItemBean, requestUrl, channel, author0, noteContainer, content0, summary);
        }
    }

    /**
     * 格式化数字
     *
     * @param str - 字符串
     */
    public static String formatCount(String str) {
        String formatStr = "";
        if (!TextUtils.isEmpty(str)) {
            // Stays 0 when parsing fails, including values beyond int range such as "3000000000".
            // Bad input, zero and negative numbers all yield an empty string.
            int integerStr = 0;
            try {
                integerStr = Integer.parseInt(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (integerStr > 0) {
                formatStr = ActivityUtil2.formatNumber(integerStr);
            }
        }
        return formatStr;
    }

    public static void bindLinkView(Context context, LinearLayout link,
                                    GalleryListRecyclingImageView image, TextView titleView, String text, String iconUrl, Extension linkExtension) {
        bindLinkClick(context, link, image, titleView, text, iconUrl, linkExtension, false, null);
    }

    public static boolean bindDoubleImage(Context context, Object object, DoubleImgADView viewById) {
        if (viewById == null || object == null) return false;
        if (!(object instanceof ChannelItemBean)) return false;
        ChannelItemBean item = (ChannelItemBean) object;
        ArrayList<String> images = item.getStyle().getImages();
        // Only exactly two images fill the view. One or three images return false and leave the
        // view untouched.
        if (images != null && images.size() == 2) {
            viewById.setImages(images.get(0), images.get(1));
            return true;
        }
        return false;
    }

    public static void openLink(Activity activity, String url) {
        openLinkInternal(activity, url);
    }

    public static void hideViews(RelativeLayout container, ImageView icon, TextView textView) {
        ActivityUtil.setVisibility(container, View.GONE);
        ActivityUtil.setVisibility(icon, View.GONE);
        ActivityUtil.setVisibility(textView, View.GONE);
    }

    public static void bindLinkClick(Context context, LinearLayout link, GalleryListRecyclingImageView image, TextView titleView,
                                     String text, String iconUrl, Extension linkExtension, boolean checkMode, CheckBox checkBox) {
        // Empty text leaves the title view's current text in place.
        if (!TextUtils.isEmpty(text) && titleView != null) {
            titleView.setText(text);
        }
        if (image != null) {
            if (TextUtils.isEmpty(iconUrl)) {
                image.setImageResource(R.drawable.comment_parent_link_no_pic);
            } else {
                image.setImageUrl(iconUrl);
            }
        }
        // Without both a link target and a view, no listener is set, and any listener set earlier
        // stays.
        if (linkExtension != null && link != null) {
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选择模式下点击只切换勾选状态
                    if (checkMode) {
                        CheckBox box = checkBox;
                        // With check mode on but no checkbox, the click falls through to the
                        // normal jump.
                        if (box != null) {
                            box.setChecked(!box.isChecked());
                            return;
                        }
                    }
                    // The throttle is checked only for jumps, so toggling the checkbox is never
                    // throttled.
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    ChannelJumpUtil.jump(context, linkExtension, null);
                }
            });
        }
    }

    public static boolean bindVoteView(Object object, TextView titleView, Channel channel, String requestUrl,
                                       LinearLayout voteContainer, int paddingTop, int paddingBottom) {
        if (voteContainer != null) {
            Context context = voteContainer.getContext();
            if (object instanceof ChannelItemBean) {
                ChannelItemBean item = (ChannelItemBean) object;
                if (item.getVote() != null && context != null) {
                    SurveyViewHelper surveyHelper = new SurveyViewHelper(context, 0);
                    surveyHelper.setExtraData(null);
                    SurveyList vote = item.getVote();
                    // The item's join count overwrites the one on the vote object before binding,
                    // so the vote instance held by the item is changed.
                    vote.setJoinCount(item.getJoinCount());
                    surveyHelper.bindSurvey(vote, true);
                    View surveyView = surveyHelper.getView();
                    // A helper that produces no view clears and hides the container and reports
                    // false.
                    if (surveyView == null) {
                        ActivityUtil.removeAllViews(voteContainer);
                        voteContainer.setVisibility(View.GONE);
                        return false;
                    }
                    surveyHelper.setOnClickCallback(() -> handleItemClick(context, object, titleView, channel, requestUrl));
                    // Padding arguments are in dp and converted to pixels here.
                    surveyView.setPadding(0, DensityUtil.dp2px(paddingTop), 0, DensityUtil.dp2px(paddingBottom));
                    //容器中已是该视图时不重复添加
                    if (voteContainer.getChildCount() > 1 || voteContainer.getChildAt(0) != surveyView) {
                        ActivityUtil.removeAllViews(voteContainer);
                        voteContainer.addView(surveyView);
                    }
                    voteContainer.setVisibility(View.VISIBLE);
                    return true;
                }
            }
            // Reached for an object that is not a ChannelItemBean, a missing vote or a missing
            // context. The container is cleared and hidden.
            ActivityUtil.removeAllViews(voteContainer);
            voteContainer.setVisibility(View.GONE);
        }
        return false;
    }

    public static boolean openCommentDialog(Context context, ChannelItemBean item, Channel channel,
                                            NormalCommentWriteFragment.CommentCallback callback) {
        return showCommentDialog(context, item, channel, callback);
    }

    public static void hideUpdateTag(View updateView, ChannelItemBean item) {
        ActivityUtil.setVisibility(updateView, View.GONE);
        if (item == null) {
            return;
        }
        ChannelStyle style = item.getStyle();
        if (style != null) {
            // The flag is cleared on the item's style as well as the view being hidden, so the
            // item itself no longer carries the update mark.
            style.setHasUpdate(null);
        }
    }

    public static void bindDownloadButton(Context context, Object object, View downloadView) {
        Extension link;
        ArrayList<String> asyncClick;
        ArrayList<String> downloadCompletedUrl;
        ArrayList<String> asyncDownload;
        String advShowType;
        String downloadUrl;
        // Any object other than a ChannelItemBean yields an empty URL, so the button is hidden.
        if (object != null && object instanceof ChannelItemBean) {
            ChannelItemBean item = (ChannelItemBean) object;
            asyncClick = item.getAsync_click();
            downloadCompletedUrl = item.getDownloadCompletedurl();
            asyncDownload = item.getAsync_download();
            item.isNeedMoreAd();
            advShowType = item.getAdvShowType();
            item.getTitle();
            downloadUrl = !TextUtils.isEmpty(null)
                    && context.getResources().getString(R.string.change_adv_download).equals(null)
                    ? item.getLink().getUrl() : item.getAppDownloadUrl();
            link = item.getLink();
        } else {
            downloadUrl = "";
            advShowType = "";
            asyncClick = null;
            link = null;
            asyncDownload = null;
            downloadCompletedUrl = null;
        }
        if (!TextUtils.isEmpty(downloadUrl)) {
            downloadView.setVisibility(View.VISIBLE);
            // Copies into effectively final locals so the click listener can capture them.
            String finalUrl = downloadUrl;
            ArrayList<String> finalClickUrls = asyncClick;
            Extension finalLink = link;
            ArrayList<String> finalDownloadUrls = asyncDownload;
            ArrayList<String> finalCompleteUrls = downloadCompletedUrl;
            String finalShowType = advShowType;
            downloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(finalUrl)) {
                        return;
                    }
                    // Click URLs are reported on every click, before the download starts.
                    ChannelItemRenderUtil.reportAdClickUrls(finalClickUrls, finalLink);
                    DownloadParam param = new DownloadParam(finalUrl);
                    // The download is started with the network alert enabled.
                    param.setNeedNetAlert(true);
                    param.setAsync_download(finalDownloadUrls);
                    param.setDownLoadCompleteUrl(finalCompleteUrls);
                    param.setShowType(finalShowType);
                    ApkDownloadManager.getInstance().startDownload(context, param);
                }
            });
        } else {
            downloadView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(null)
                && context.getResources().getString(R.string.change_adv_download).equals(null)) {
            downloadView.setVisibility(View.VISIBLE);
        }
    }

    public static void bindClickWithTouch(Context context, Object object, TextView titleView, Channel channel, View convertView, String requestUrl, View view) {
        // The touch position is recorded on the given view before binding.
        AdClickPositionRecorder recorder = new AdClickPositionRecorder();
        recorder.recordTouchXY(view);

        Extension extension = null;
        if (object instanceof ChannelItemBean) {
            ChannelItemBean item = (ChannelItemBean) object;
            // The link is passed on only when both its type and URL are non-empty. Otherwise null
            // is passed.
            if (item != null && item.getLink() != null && !TextUtils.isEmpty(item.getLink().getType()) && !TextUtils.isEmpty(item.getLink().getUrl()))
                extension = item.getLink();
        }

        bindItem(context, object, titleView, channel, convertView, requestUrl, null, false, extension);
    }

    public static int getIndex() {
        return currentIndex;
    }

    /**
     * Reads NightModeUtil, not the isEnabled field of this class.
     */
    public static boolean isFeatureEnabled() {
        return NightModeUtil.isEnabled();
    }

    public static void bindDeleteClick(Context context, ItemDeleteHelper.Callback holder, View schemeMask, int position, Channel channel, ItemData data) {
        bindCommentAction(context, holder, schemeMask, position, channel, data, R.id.del_click);
    }

    public static void bindSubtitle(TextView subText, ChannelItemBean item) {
        String intro = ItemIntroUtil.getIntro(item);
        if (subText != null) {
            if (TextUtils.isEmpty(intro)) {
                subText.setVisibility(View.GONE);
            } else {
                subText.setVisibility(View.VISIBLE);
                subText.setText(intro);
            }
        }
    }

    public static void recordAdClick(ArrayList<String> clickList,
                                     Extension linkExtension,
                                     String docId,
                                     String location,
                                     String showType,
                                     String channelStatistic) {
        // The exposure event is always started, even with an empty docId.
        AdClickExposure.newAdClickExposure().addDocID(docId)
                .addPosition(location)
                .addShowType(showType)
                .addChannelStatistic(channelStatistic).start();
        // The backend ADCLICK statistic is sent only with a non-empty docId.
        if (!TextUtils.isEmpty(docId)) {
            AdClickBean adClickBean = new AdClickBean();
            adClickBean.setCh(channelStatistic);
            adClickBean.setId(docId);
            adClickBean.setLoc(location);
            adClickBean.setShowtype(showType);
            BackendStatistic.sendStatistic(BackendStatistic.StatisticType.ADCLICK, adClickBean);
        }
        ArrayList<String> urls = clickList;
        // With a link extension, the URLs are rebuilt from the click list using the link's
        // recorded click position. Without one, the raw list is reported.
        if (linkExtension != null) urls = parseAdUrls(clickList, linkExtension.getAdClickPositionRecorder());
        reportAdExposure(urls, docId, location);
    }

    public static boolean isEmptyAuthorInfo(ChannelItemBean channelItemBean) {
        // A null item counts as empty. Otherwise the item is empty only when intro, description
        // and original name are all empty.
        if (channelItemBean == null) return true;

        //简介
        String intro = ItemIntroUtil.getIntro(channelItemBean);
        //订阅号描述
        String desc = null;
        //订阅号名称
        String name = null;
        SubscribeBean subscribe = channelItemBean.getSubscribe();
        if (subscribe != null) {
            desc = subscribe.getDescription();
            name = subscribe.getOriginalName();
        }

        return TextUtils.isEmpty(intro) && TextUtils.isEmpty(desc) && TextUtils.isEmpty(name);
    }

    public static void bindCommentAction(Context context, ItemDeleteHelper.Callback holder, View schemeMask, int position, Channel channel, ItemData data, int viewId) {
        // Without a channel nothing is bound. With a channel, schemeMask must be non-null.
        if (channel == null) return;
        DeleteClickBinder.with(context).callback(holder).itemView(schemeMask).clickView(schemeMask.findViewById(viewId))
                .anchorView(schemeMask.findViewById(viewId)).position(position)
                .channel(channel).itemData(data).bind();
        // The same view serves as click view and anchor, and its touch area is widened uniformly
        // by 30.
        expandTouchAreaUniform(schemeMask.findViewById(viewId), 30);
    }

    public static void bindUpdateTime(Context context, Object object, TextView updateView) {
        // Other object types leave the view's text unchanged.
        if (updateView != null && object != null) {
            if (object instanceof ChannelItemBean) {
                ChannelItemBean item = (ChannelItemBean) object;
                updateView.setText(item.getUpdateTime());
            }
        }

    }

    public static void reportAdExposure(ArrayList<String> exposeList, String docId, String location) {
        // Null or empty lists are not reported.
        if (ListUtils.isNotEmpty(exposeList)) {
            AdUrlReporter.report(docId, location, exposeList);
        }
    }

    /**
     * A null tag gives false and a tag without a position gives true. For a non-null tag, only
     * position "1" gives false.
     */
    public static boolean isTagPosNotOne(RecomTag recomTag) {
        if (recomTag != null) {
            if (recomTag.getPos() != null) {
                return !"1".equals(recomTag.getPos());
            }
            return true;
        }

        return false;
    }

    public static void bindCommentsAll(ChannelItemBean item, TextView commentCount) {
        if (commentCount == null) {
            return;
        }
        // Expects a non-null item. The raw string is shown with the 评 suffix and no number
        // formatting, unlike bindCommentCount.
        String count = item.getShowCommentsall();
        if (!TextUtils.isEmpty(count)) {
            commentCount.setVisibility(View.VISIBLE);
            commentCount.setText(count + "评");
        } else {
            commentCount.setVisibility(View.GONE);
        }
    }

    public static void bindTopRecomTag(Context context, Object object, TextView titleView) {
        RecomTag topRecom = getTopOrRecomTag(object);
        // Binds the tag only when it exists, sits at position "1" and has text. Otherwise null is
        // bound.
        if (!isTagPosNotOne(topRecom) && topRecom != null && !TextUtils.isEmpty(topRecom.getText())) {
            bindRecomTag(context, object, titleView, topRecom);
        } else {
            bindRecomTag(context, object, titleView, null);
        }
    }

    public static ChannelItemBean buildHotspotBean(@NonNull Context context, ChannelListUnit unit) {
        Context ctx = ContextUtil.getContext(context);
        ChannelItemBean hotspotBean = null;
        // Returns null for a missing unit or a unit with no items.
        if (unit != null && unit.getItem() != null && !unit.getItem().isEmpty()) {
            hotspotBean = new ChannelItemBean();
            hotspotBean.setType("hotspot2");

            String titleStr = unit.getAggregateTitle();
            // An empty aggregate title falls back to the hot_focus string.
            hotspotBean.setTitle(TextUtils.isEmpty(titleStr) ? ctx.getString(R.string.hot_focus) : titleStr);
            hotspotBean.setTitleIcon(unit.getTitleIcon());
            hotspotBean.setId(unit.getId());
            hotspotBean.setStaticId(unit.getChConfig().chid);
            hotspotBean.setLink(unit.getLink());
            hotspotBean.setRelation(unit.getItem());

            ChannelStyle channelStyle = new ChannelStyle();
            // The type and the style view are both set to hotspot2.
            channelStyle.setView("hotspot2");
            hotspotBean.setStyle(channelStyle);
        }

        return hotspotBean;
    }

    /**
     * 判断是否有用户昵称
     */
    public static boolean hasUserNickName(ViewGroup openPushComment) {
        // True only when the container and the nickname view are both visible and the name text is
        // non-empty.
        if (openPushComment == null || openPushComment.getVisibility() != View.VISIBLE) return false;
        TextView tvName = openPushComment.findViewById(R.id.user_nick_name);
        if (tvName == null || tvName.getVisibility() != View.VISIBLE) return false;
        return ListUtils.isNotEmpty(tvName.getText());
    }

}
