/*
 * Builds the top part of an article detail page from a DocUnit: a banner slot at the very top, a
 * special header image, survey blocks and the subscription-account row with its follow button and
 * publish time. The constructor stores the document, the statistics source and a Handler.
 * bindViews must run before the render methods, and each render method returns early or hides its
 * view when a looked-up view or the document body is absent. loadTopBanner prefers a topic image
 * over a top banner ad and then sizes the special image. showSurveys adds one view per survey and
 * posts the first survey's position to the Handler, while showSubscribe fills the account row and
 * asks a DocDetailActivity host to scroll to it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.activity.DocDetailActivity;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.Meta;
import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.bean.SubParamsBean;
import com.tortemex.news2.bean.SurveyList;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.UserHeadLayout;
import com.calrebex.news.R;

import java.util.Calendar;
import java.util.List;

public class DocDetailHeader {
    /**
     * 显示在头图区域
     */
    private RelativeLayout bannerLayout;
    private GalleryListRecyclingImageView specialImage;

    /**
     * 显示在订阅号区域
     */
    private RelativeLayout userInfoContainer, descContainer;
    private UserHeadLayout userHead;
    private TextView nameText, originalText, sourceText, timeText;
    private LinearLayout sourceLayout;
    private TextView weMediaTagText;
    private ImageView followImage;

    private DocUnit docUnit;
    private String statisticSource;
    private Handler handler;

    /**
     * With a null docUnit all three fields stay null, so hasDocBody returns false and every method
     * that checks it does nothing.
     */
    public DocDetailHeader(DocUnit docUnit, String statisticSource, Handler handler) {
        if (docUnit == null) {
            return;
        }
        this.docUnit = docUnit;
        this.statisticSource = statisticSource;
        this.handler = handler;
    }

    /**
     * Each id missing from the layout leaves its field null, and most render methods check their
     * field before use. Call this before loadTopBanner, showSubscribe or setFollowed, or they will
     * find null views and skip their work.
     */
    public void bindViews(View root) {
        if (root == null) {
            return;
        }
        specialImage = root.findViewById(R.id.image_special);
        bannerLayout = root.findViewById(R.id.banner_layout);
        followImage = root.findViewById(R.id.img_follow);
        userHead = root.findViewById(R.id.user_head_layout);
        nameText = root.findViewById(R.id.txt_name);
        originalText = root.findViewById(R.id.txt_original);
        timeText = root.findViewById(R.id.txt_time);
        sourceText = root.findViewById(R.id.txt_source);
        sourceLayout = root.findViewById(R.id.ll_source);
        userInfoContainer = root.findViewById(R.id.user_info_container);
        descContainer = root.findViewById(R.id.rl_desc_container);
        weMediaTagText = root.findViewById(R.id.tv_we_media_dafenghao_tag);
    }

    public void loadTopBanner() {
        if (!hasDocBody()) {
            return;
        }
        // The slot starts hidden on every call. Only a show method that gets a banner view back
        // makes it visible again, so a document with neither a topic image nor a usable ad shows
        // no banner.
        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.GONE);
        }

        String topicBanner = docUnit.getBody().getTopicDocAd();
        //优先载入topicDocAd的图片广告
        if (!TextUtils.isEmpty(topicBanner)) {
            showTopicBannerImage(topicBanner);
        } else {
            ChannelItemBean bannerChannelItemBean = null;
            // A null link anywhere in this chain, or any other exception, leaves
            // bannerChannelItemBean null, and showTopBannerAd then returns at once.
            try {
                bannerChannelItemBean = docUnit.getBody().getAdData().getTopBannerAdData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            showTopBannerAd(bannerChannelItemBean);
        }
        // This runs after either branch, so the special image is sized or hidden whatever happened
        // to the banner.
        bindSpecialImage();
    }

    /**
     * 用imageview渲染topicDocAd的图片
     *
     * @param banner banner图片url
     */
    private void showTopicBannerImage(@NonNull String banner) {
        if (null == bannerLayout) {
            return;
        }
        // showImageBannerAd passes the same pair of ids, so the topic image and the image ad
        // render into the same layout inside bannerLayout.
        View bannerView = ViewUtils.findOrInflateView(bannerLayout, R.id.vs_detail_top_banner_img_ad, R.id.detail_top_banner_img_ad);
        if (null == bannerView) {
            return;
        }
        bannerLayout.setVisibility(View.VISIBLE);
        ImageView imgTopicBannerAds = bannerView.findViewById(R.id.img_topic_banner_ads);
        // The width is the full screen width. For a 1080 px screen the next line gives a height of
        // (int)(1080 / 6.4) = 168 px.
        int iWidth = DeviceInfoUtils.getScreenWidth(imgTopicBannerAds.getContext());
        // 64:10标准尺寸，实际高度根据宽度等比例变化
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iWidth, (int) (iWidth / 6.4f));
        imgTopicBannerAds.setLayoutParams(layoutParams);
        ChannelItemRenderUtil.applyNightTint(imgTopicBannerAds);
        ImageLoader.load(new ImageRequest.Builder(imgTopicBannerAds.getContext(), banner).setImageView(imgTopicBannerAds).build());
    }

    /**
     * 样式不变，等比放大
     */
    private void bindSpecialImage() {
        if (specialImage == null || !hasDocBody()) {
            return;
        }

        if (hasTopBanner()) {
            // The width is the screen width less 30 dp, and the height is 0.56 of that. On a 1080
            // px screen at density 3 this is 1080 - 90 = 990, which gives (int)(990 * 0.56) = 554
            // px.
            float iWidth = DeviceInfoUtils.getScreenWidth(IfengNewsApp.getInstance()) - DeviceInfoUtils.dpToPx(IfengNewsApp.getInstance(), 30.0F);
            int imgHeight = (int) (iWidth * 0.56F);

            // The existing layout params are reused and only the height is replaced, so the width
            // and margins from the layout file remain.
            ViewGroup.LayoutParams layoutParams = specialImage.getLayoutParams();
            layoutParams.height = imgHeight;

            specialImage.setLayoutParams(layoutParams);
            specialImage.setVisibility(View.VISIBLE);
            specialImage.setImageUrl(docUnit.getBody().getBtl().getPic());
        } else {
            specialImage.setVisibility(View.GONE);
        }
    }

    /**
     * Top_Banner 广告
     *
     * @param topBannerAdData 广告data
     */
    private void showTopBannerAd(ChannelItemBean topBannerAdData) {
        if (bannerLayout == null || topBannerAdData == null) {
            return;
        }
        // The application context, not a view's context, is used for the settings read and the
        // reports below.
        final Context context = IfengNewsApp.getInstance().getApplicationContext();
        // Closing the banner stores the current day of year. While today's day of year equals
        // the stored one, the ad is not rendered. The default 0 never suppresses it, because
        // DAY_OF_YEAR starts at 1.
        int curDate = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int close = AppSettings.getInt3(context, "key_detail_banner_advert_close", 0);
        // An error ad or a closed-today banner still reports a show for its pid, but the exposure
        // URLs are not sent and nothing is rendered.
        if (topBannerAdData.isErrorAd() || curDate == close) {
            AdExposureReporter.reportAdShowWithTime(topBannerAdData.getPid(), context, InfoFlowManager.getPicShowType(topBannerAdData), statisticSource);
            return;
        }
        // Exposure is reported before any view is built. It counts even when showTextBannerAd or
        // showImageBannerAd later returns early because the title or thumbnail is empty.
        AdExposureReporter.reportExposureWithTime(topBannerAdData.getAdId(), topBannerAdData.getPid(), topBannerAdData.getPvurls(), null, InfoFlowManager.getPicShowType(topBannerAdData), statisticSource);
        // Only the exact style "textLink" selects the text layout. Any other style, null included,
        // takes the image layout.
        if (TextUtils.equals(topBannerAdData.getViewFromStyle(), "textLink")) {
            showTextBannerAd(topBannerAdData);
        } else {
            showImageBannerAd(context, topBannerAdData);
        }
    }

    /**
     * An empty title returns before inflation, so the banner slot stays hidden as loadTopBanner
     * left it.
     */
    private void showTextBannerAd(@NonNull ChannelItemBean topBannerAdData) {
        final String title = topBannerAdData.getTitle();
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (null == bannerLayout) {
            return;
        }

        View bannerView = ViewUtils.findOrInflateView(bannerLayout, R.id.vs_detail_top_banner_text_ad, R.id.detail_top_banner_text_ad);
        if (null == bannerView) {
            return;
        }
        bannerLayout.setVisibility(View.VISIBLE);

        TextView tvBannerTitle = bannerView.findViewById(R.id.banner_title_tv);
        final TextView tvBannerTag = bannerView.findViewById(R.id.banner_advert_text);

        tvBannerTitle.setText(title);
        ChannelItemRenderUtil.bindAdIcon(tvBannerTag, topBannerAdData.getIcon());

        bindAdClick(bannerView, topBannerAdData);
    }

    /**
     * This uses the same 6.4 width-to-height ratio as the topic image. The picture comes from the
     * ad's thumbnail, and an ad icon is bound beside it.
     */
    private void showImageBannerAd(@NonNull Context context, @NonNull ChannelItemBean topBannerAdData) {
        final String thumbNailBanner = topBannerAdData.getThumbnail();
        if (TextUtils.isEmpty(thumbNailBanner)) {
            return;
        }
        if (null == bannerLayout) {
            return;
        }

        View bannerView = ViewUtils.findOrInflateView(bannerLayout, R.id.vs_detail_top_banner_img_ad, R.id.detail_top_banner_img_ad);
        if (null == bannerView) {
            return;
        }
        bannerLayout.setVisibility(View.VISIBLE);

        ImageView imgTopicBannerAds = bannerView.findViewById(R.id.img_topic_banner_ads);
        TextView tvBannerTag = bannerView.findViewById(R.id.banner_advert_text);
        // 64:10标准尺寸，实际高度根据宽度等比例变化
        int iWidth = DeviceInfoUtils.getScreenWidth(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iWidth, (int) (iWidth / 6.4f));
        imgTopicBannerAds.setLayoutParams(layoutParams);
        ChannelItemRenderUtil.applyNightTint(imgTopicBannerAds);
        ImageLoader.load(new ImageRequest.Builder(imgTopicBannerAds.getContext(), thumbNailBanner).setImageView(imgTopicBannerAds).build());
        ChannelItemRenderUtil.bindAdIcon(tvBannerTag, topBannerAdData.getIcon());

        bindAdClick(bannerView, topBannerAdData);
    }

    /**
     * Both ad layouts share this method. It makes the whole banner view open and report the ad,
     * and it wires a close handler when the inflated layout contains a close button.
     */
    private void bindAdClick(@NonNull View bannerAdView, @NonNull ChannelItemBean item) {
        if (null == bannerLayout) {
            return;
        }

        final Context context = bannerLayout.getContext();
        if (null == context) {
            return;
        }

        AdClickPositionRecorder recorder = new AdClickPositionRecorder();
        // One recorder is made per binding and captured by the click lambda. There
        // parseLinkForChannelItemBean runs on the item before item.getLink() is read.
        recorder.recordTouchXY(bannerAdView);

        bannerAdView.setOnClickListener(view -> onAdClick(recorder, item, bannerAdView, view));

        ImageView bannerCloseBt = bannerAdView.findViewById(R.id.banner_close_btn);
        if (bannerCloseBt != null) {
            bannerCloseBt.setOnClickListener(view -> onCloseAdClick(context, view));
        }
    }

    /**
     * The link opens with the banner view's context. The click is then reported with the item's
     * async click data, ad id, pid, picture show type and the stored statistics source.
     */
    private void onAdClick(AdClickPositionRecorder recorder, ChannelItemBean item, View bannerAdView, View view) {
        recorder.parseLinkForChannelItemBean(item);
        Extension link = item.getLink();
        LinkRouter.openExtension(bannerAdView.getContext(), link);
        ChannelItemRenderUtil.reportAdClick(item.getAsync_click(), link, item.getAdId(), item.getPid(), InfoFlowManager.getPicShowType(item), statisticSource);
    }

    private void onCloseAdClick(Context context, View view) {
        // The stored day of year uses the same key that showTopBannerAd reads. The ad is therefore
        // skipped on later loads while the day matches; for example, closing on day 40 hides it
        // until the day becomes 41.
        bannerLayout.setVisibility(View.GONE);
        AppSettings.putInt(context, "key_detail_banner_advert_close", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
    }


    /**
     * 渲染survey
     */
    public void showSurveys(LinearLayout recomSurveyLayout, DocUnit docUnit, int type) {
        // Surveys come from the docUnit argument, but isSurveyDoc below checks the field given to
        // the constructor.
        if (recomSurveyLayout == null) {
            return;
        }
        // Old children are cleared first so that repeated calls replace the surveys instead of
        // stacking copies.
        ViewUtils.removeAllChildren(recomSurveyLayout);
        List<SurveyList> surveyLists = docUnit != null && docUnit.getBody() != null ?
                docUnit.getBody().getSurveylist() : null;
        if (surveyLists == null || surveyLists.isEmpty()) {
            recomSurveyLayout.setVisibility(View.GONE);
            return;
        }
        View firstView = null;
        for (int i = 0; i < surveyLists.size(); i++) {
            final SurveyList list = surveyLists.get(i);
            // A fresh container is made for each survey, and type is passed through unchanged.
            SurveyVoteContainer container = new SurveyVoteContainer(recomSurveyLayout.getContext(), type);
            container.bind(list);
            final View surveyView = container.getView();
            if (surveyView != null) {
                // 设置距离底部间距
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.MATCH_PARENT,
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                // Every survey gets a 12 dp bottom margin, the last one included.
                params.bottomMargin = DensityUtil.dpToPx(12f);

                surveyView.setLayoutParams(params);
                // layout添加view
                recomSurveyLayout.addView(surveyView);
                if (firstView == null) {
                    firstView = surveyView;
                }
                //是否是survey文章
                if (isSurveyDoc()) {
                    // Only on a survey document does the container's listener call
                    // refreshDocDetail for this survey's view.
                    container.setOnAllCheckedListener(() -> refreshDocDetail(surveyView));
                }
            }
        }
        if (recomSurveyLayout.getChildCount() > 0) {
            recomSurveyLayout.setVisibility(View.VISIBLE);
            if (firstView != null) {
                //把第一个survey的位置通知到handler
                View finalFirstView = firstView;
                // Posting defers the measurement until the view has been laid out. Only the first
                // added survey is reported.
                firstView.post(() -> reportSurveyLayout(finalFirstView, recomSurveyLayout));
            }
        }
    }

    /**
     * This does nothing when the view's context is not a DocDetailActivity instance.
     */
    private static void refreshDocDetail(View survey) {
        Context context = survey.getContext();
        if (context instanceof DocDetailActivity) {
            ((DocDetailActivity) context).showCommentWriter();
        }
    }

    private void reportSurveyLayout(View survey, LinearLayout recomSurveyLayout) {
        int height = survey.getHeight();
        // 渲染后才会有准确的高度
        int offSetY = recomSurveyLayout.getTop();
        notifySurveyOffset(offSetY, height);
    }

    /**
     * The logo, original info, follow button, name, description and time are bound in turn. The
     * scroll is posted last so that it measures the filled row.
     */
    public void showSubscribe(String recomToken, String simId) {
        if (userInfoContainer == null) {
            return;
        }
        // 隐藏原创信息
        if (!hasDocBody()) {
            userInfoContainer.setVisibility(View.GONE);
            return;
        }
        // 隐藏原创信息
        DocBody.Subscribe subscribe = docUnit.getBody().getSubscribe();
        if (subscribe == null) {
            userInfoContainer.setVisibility(View.GONE);
            return;
        }

        //显示订阅的头像并增加跳转逻辑
        showLogoAndJump(subscribe);

        //显示原创作者信息
        showOriginalInfo(subscribe);

        //显示关注按钮点击事件
        showFollowButton(subscribe, recomToken, simId);

        if (nameText != null) {
            nameText.setText(subscribe.getCatename());
        }
        if (sourceText != null) {
            sourceText.setText(subscribe.getDescription());
        }
        //显示发稿时间
        showUpdateTime();
        final Context context = userInfoContainer.getContext();
        if (context instanceof DocDetailActivity) {
            // Posting lets getBottom report the container's position after layout.
            userInfoContainer.post(() -> scrollToSubscribe(context));
        }
    }

    private void scrollToSubscribe(Context context) {
        final int LINK_SOURCE = 12;
        //向下滑动的距离要包括订阅下面间隙的12dp
        int value = userInfoContainer.getBottom() - DensityUtil.dpToPx(LINK_SOURCE);
        ((DocDetailActivity)context).scrollToOffset(value);
    }

    /**
     * This is also called after a successful follow or unfollow, so the icon tracks the manager's
     * state.
     */
    public void setFollowed(boolean followed) {
        if (followImage == null)
            return;
        if (followed) {
            followImage.setImageResource(R.drawable.iv_followed_top);
        } else {
            followImage.setImageResource(R.drawable.iv_follow_top);
        }
    }

    private void showFollowButton(@NonNull DocBody.Subscribe subscribe, String recomToken, String simId) {
        if (followImage == null)
            return;

        ChannelItemRenderUtil.applyNightTint(followImage.getContext(), followImage);
        // A forbidFollow of exactly "1" hides the button. Any other value, null included, shows
        // it.
        if (!TextUtils.equals("1", subscribe.getForbidFollow())) {
            //显示关注按钮
            followImage.setVisibility(View.VISIBLE);

            // The starting icon comes from SubscribeManager's record for the follow id.
            setFollowed(SubscribeManager.isFollowed(subscribe.getFollowId()));

            //绑定点击事件
            bindFollowClick(subscribe, recomToken, simId);
        } else {
            followImage.setVisibility(View.GONE);
        }
    }

    private void showOriginalInfo(@NonNull DocBody.Subscribe subscribe) {
        if (originalText == null || !hasDocBody()) {
            return;
        }
        if (!TextUtils.isEmpty(subscribe.getOriginalName())) {
            originalText.setVisibility(View.VISIBLE);
            originalText.setText(subscribe.getOriginalName());
        } else {
            originalText.setVisibility(View.GONE);
        }
        String cateSource = subscribe.getCateSource();
        if (TextUtils.isEmpty(cateSource)) {
            weMediaTagText.setVisibility(View.GONE);
        } else {
            weMediaTagText.setVisibility(View.VISIBLE);
            weMediaTagText.setText(cateSource);
        }
    }

    private void showLogoAndJump(@NonNull DocBody.Subscribe subscribe) {
        if (userHead == null) {
            return;
        }

        String honor = subscribe.getHonorImg();
        String honorNight = subscribe.getHonorImgNight();

        // A forbidJump of "1" leaves both views without the jump listener. Any other value
        // attaches it to the avatar and to sourceLayout.
        boolean canJump = !TextUtils.equals("1", subscribe.getForbidJump());
        if (!TextUtils.isEmpty(subscribe.getLogo())) {
            //设置头像
            userHead.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(subscribe.getLogo())) {
                userHead.setUrls(subscribe.getLogo(), honor, honorNight);
            } else {
                userHead.setUrls(subscribe.getCatename(), honor, honorNight);
            }
        } else {
            userHead.setVisibility(View.GONE);
        }

        View.OnClickListener jumpListener = view -> openSubscribeCate(subscribe, view);
        if (canJump) {
            userHead.setOnClickListener(jumpListener);
            sourceLayout.setOnClickListener(jumpListener);
        }
    }

    private void openSubscribeCate(DocBody.Subscribe subscribe, View v) {
        // With an empty category id the click does nothing. Otherwise an Extension is built from
        // the category id and type, and the redirect tab is sent in the bundle.
        if (!TextUtils.isEmpty(subscribe.getCateid())) {
            Extension extension = new Extension();
            extension.setUrl(subscribe.getCateid());
            extension.setType(subscribe.getType());
            Bundle bundle = new Bundle();
            bundle.putString("ifeng.we.media.page_from", subscribe.getRedirectTab());
            LinkRouter.openExtensionInChannelWithBundle(userHead.getContext(), extension, 0, null, bundle);
        }
    }

    private void showUpdateTime() {
        if (timeText == null || !hasDocBody()) {
            return;
        }
        String updateTime = docUnit.getBody().getUpdateTimeForDetail();
        if (!TextUtils.isEmpty(updateTime)) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(updateTime);
        } else {
            timeText.setVisibility(View.GONE);
        }

        //源站名称、简介、updateTime都无，则隐藏
        DocBody.Subscribe subscribe = docUnit.getBody().getSubscribe();
        // The description row shows when a subscribe exists and at least one of original name,
        // update time or description is non-empty. With only a description it is visible; with all
        // three empty it is gone.
        boolean isGone = !(subscribe != null &&
                (!TextUtils.isEmpty(subscribe.getOriginalName()) ||
                        !TextUtils.isEmpty(updateTime) ||
                        !TextUtils.isEmpty(subscribe.getDescription())));
        if (isGone) {
            descContainer.setVisibility(View.GONE);
        } else {
            descContainer.setVisibility(View.VISIBLE);
        }
    }


    //提取点击事件
    private void bindFollowClick(@NonNull DocBody.Subscribe subscribe, String recomToken, String simId) {
        // The lambda below reads docUnit.getBody() when it subscribes, so no listener is attached
        // without a body.
        if (!hasDocBody()) {
            return;
        }

        if (followImage != null) {
            followImage.setOnClickListener(view -> onFollowClick(subscribe, recomToken, simId, view));
        }
    }

    /**
     * The follow state read at click time decides both the request sent and the action type logged
     * on success.
     */
    private void onFollowClick(DocBody.Subscribe subscribe, String recomToken, String simId, View view) {
        final String cateId = subscribe.getCateid();
        final String cateName = subscribe.getCatename();
        final boolean isFollowed = SubscribeManager.isFollowed(subscribe.getFollowId());
        SubscribeManager.SubscribeCallback callback = new SubscribeManager.SubscribeCallback() {
            @Override
            public void onSuccess() {
                ActionStatistic.Builder builder = new ActionStatistic.Builder();
                builder.addId(UrlEncoder.encodeSafe(cateId))
                        .addRecomToken(recomToken)
                        .addSimId(simId);
                if (isFollowed) {
                    builder.addType(StatisticUtil.StatisticRecordAction.btnunsub);
                } else {
                    builder.addType(StatisticUtil.StatisticRecordAction.btnsub);
                }
                builder.addPty(StatisticUtil.StatisticPageType.article.toString())
                        .addSrc(StringUtil.encodeGetParamsByUTF_8(cateName))
                        .builder().runStatistics();

                // The state is read again instead of inverting isFollowed, so the icon shows
                // whatever the manager now records.
                boolean followed = SubscribeManager.isFollowed(subscribe.getFollowId());
                setFollowed(followed);
            }

            @Override
            public void onFail() {
            }
        };
        if (isFollowed) {
            SubscribeManager.unsubscribe(subscribe.getFollowId(), callback,true);
        } else {
            SubParamsBean param = new SubParamsBean();
            param.setContext(followImage.getContext());
            param.setFollowId(subscribe.getFollowId());
            param.setType(subscribe.getType());
            // The document id is sent as the statistic id of the subscribe request.
            param.setStatisticId(docUnit.getBody().getDocumentId());
            param.setCallback(callback);
            SubscribeManager.subscribeWithToast(param);
        }
    }

    /**
     * The message uses what = 5, arg1 = offset and arg2 = height. It is sent only with a handler
     * and an offset of zero or more, though the log line is always written.
     */
    private void notifySurveyOffset(int offSetY, int height) {
        String msession = "Survey";
        AppLogger.verbose(msession, "docSurveyFinishLoad,offSetY:" + offSetY + ",height:" + height);
        if (handler != null && offSetY >= 0) {
            handler.obtainMessage(5, offSetY, height).sendToTarget();
        }
    }

    /**
     * This checks the article's btl picture, not the ad banner, and bindSpecialImage shows the
     * special image only when it is set.
     */
    private boolean hasTopBanner() {
        return hasDocBody() && docUnit.getBody().getBtl() != null &&
                !TextUtils.isEmpty(docUnit.getBody().getBtl().getPic());
    }

    private boolean hasDocBody() {
        return docUnit != null && docUnit.getBody() != null;
    }

    /**
     * 根据meta的type字段判断是不是调查文章
     */
    private boolean isSurveyDoc() {
        // Any document whose meta type is not exactly "survey" counts as a normal one, as does one
        // without a body or meta.
        if (!hasDocBody()) {
            return false;
        }
        Meta meta = docUnit.getMeta();
        if (meta == null) {
            return false;
        }
        return TextUtils.equals("survey", meta.getType());
    }
}
