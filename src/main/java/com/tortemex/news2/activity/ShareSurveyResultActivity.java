/*
 * Shows a survey-result image and opens a screenshot share dialog for it. onCreate reads the share
 * card from the intent extras, loads the image from shareImageUrl, wires the share button in the
 * tab bar and reports a page statistic, and it does so in that order because the later steps use
 * the fields the extras fill. showScaledBitmap sizes the image view to the loaded bitmap's aspect
 * ratio. shareScreenshot captures that view into a ScreenShareDialog and keeps the dialog in
 * shareDialog. Each resume, and each tap on the share button, first dismisses any dialog that is
 * showing and then opens a new one.
 */
package com.tortemex.news2.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.ShareScreenCardBean;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.NewShareInfoBean;
import com.tortemex.news2.share.SyncShareParamBean;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.TabBarView;
import com.jaltavia.app.BaseFragmentActivity;

import unnamed.ActivityUtil;
import unnamed.DensityUtil;
import unnamed.AppStateUtil;
import unnamed.ImageLoader;
import unnamed.DeviceUtil;
import unnamed.ScreenShareDialog;
import unnamed.ShareParams;

public class ShareSurveyResultActivity extends BaseFragmentActivity {

    /**
     * The three card types that getWeiboContentType maps to carddoc.
     */
    public static final int CONTENT_TYPE_ONE = 1;
    public static final int CONTENT_TYPE_TWO = 2;
    public static final int CONTENT_TYPE_THREE = 3;
    public TabBarView tabBar;
    public ImageView shareShowImage;
    public SyncShareParamBean syncShareParam;
    public NewShareInfoBean shareInfo;

    public String shareUrl;
    public String shareTitle;
    public String shareDesc;
    public String shareImageUrl;
    public String documentId;
    public String source;
    public Channel channel;
    /**
     * Holds the last dialog opened, so the resume and click handlers can dismiss it before opening
     * another.
     */
    public ScreenShareDialog shareDialog;
    public String weiboContentId;
    public int contentType;

    public ImageView surveyImage;

    public String pageRef;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.share_screen_survey);
        readIntentExtras();
        loadSurveyImage();
        initShareButton();
        reportPageStatistic();
    }

    public void loadSurveyImage() {
        surveyImage = (ImageView) findViewById(R.id.iv_show_survey);
        // The bitmap is set through showScaledBitmap in the callback, not directly, so the view's
        // height follows the image.
        ImageLoader.loadBitmap(this, shareImageUrl, R.drawable.channel_list_new_default_normal, R.drawable.channel_list_new_default_normal, Integer.MIN_VALUE, Integer.MIN_VALUE, new ImageLoader.BitmapCallback() {

            @Override
            public void onLoaded(Bitmap bitmap) {
                applyBitmap(ShareSurveyResultActivity.this, bitmap, surveyImage);
            }
        });
    }

    public void readIntentExtras() {
        // When the card extra is absent, every share field stays null and contentType stays 0.
        Bundle bundle = getIntent().getExtras();
        ShareScreenCardBean shareCardInfo = bundle.getParcelable("com.tortemex.news2.activity.card_share_info");
        syncShareParam = (SyncShareParamBean) bundle.getSerializable("com.tortemex.news2.activity.sync_share_param_info");
        shareInfo = (NewShareInfoBean) bundle.getSerializable("com.tortemex.news2.activity.share_param_info");
        if (null != shareCardInfo) {
            this.shareUrl = addShotSource(shareCardInfo.shareUrl);
            this.shareTitle = shareCardInfo.shareTitle;
            this.shareDesc = shareCardInfo.shareDesc;
            this.documentId = shareCardInfo.documentId;
            this.source = shareCardInfo.src;
            this.channel = shareCardInfo.mChannel;
            this.contentType = shareCardInfo.currentType;
            this.weiboContentId = shareCardInfo.wbContentId;
            this.shareImageUrl = shareCardInfo.shareImageUrl;
            // An empty ref falls back to the document id for the page statistic.
            if (TextUtils.isEmpty(shareCardInfo.ref)) {
                this.pageRef = documentId;
            } else {
                this.pageRef = shareCardInfo.ref;
            }
        }
    }

    private static void applyBitmap(ShareSurveyResultActivity activity, Bitmap bitmap, ImageView surveyImage) {
        activity.showScaledBitmap(bitmap, surveyImage);
    }

    private void showScaledBitmap(Bitmap bitmap, ImageView imageView) {
        if (bitmap == null || imageView == null)
            return;

        // The image width is the screen width minus 48dp, and the height keeps the bitmap's ratio:
        // on a 1080 px screen at density 3 that gives 1080 - 144 = 936, and a 600x900 bitmap
        // becomes 936 x 1404.
        int measuredWidth = AppStateUtil.getScreenWidth(this);
        int width = AppStateUtil.dip2px(this, 48f);
        int heigth = bitmap.getHeight();
        int bw = bitmap.getWidth();
        // 图片实际宽度的差值
        int realWidth = measuredWidth - width;
        int realHeight = (int) (realWidth * ((float) heigth / bw));
        // The view's layout params must be FrameLayout params, or this cast fails; only the height
        // is changed.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.height = realHeight;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(bitmap);
    }


    private void initShareButton() {
        tabBar = (TabBarView) findViewById(R.id.top);
        // The button is looked up inside the tab bar, made visible and sized to 35dp square; if
        // the layout lacks it, no click handler is set.
        ImageView shareButton = (ImageView) tabBar.findViewById(R.id.iv_share_show);
        if (shareButton != null) {
            shareButton.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams shareParams = (RelativeLayout.LayoutParams) shareButton.getLayoutParams();
            shareParams.width = DensityUtil.dp2px(35.0f);
            shareParams.height = DensityUtil.dp2px(35.0f);
            shareButton.setLayoutParams(shareParams);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getShareDialog(ShareSurveyResultActivity.this) != null && getShareDialog(ShareSurveyResultActivity.this).isShowing()) {
                        getShareDialog(ShareSurveyResultActivity.this).dismiss();
                    }

                    triggerShare(ShareSurveyResultActivity.this);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Handler uses the main thread's looper, so 900 ms after every resume the dialog is
        // dismissed if showing and a new screenshot is shared, including on the first display.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (getShareDialog(ShareSurveyResultActivity.this) != null && getShareDialog(ShareSurveyResultActivity.this).isShowing()) {
                    getShareDialog(ShareSurveyResultActivity.this).dismiss();
                }
                triggerShare(ShareSurveyResultActivity.this);
            }
        }, 900);
    }

    private static void triggerShare(ShareSurveyResultActivity activity) {
        activity.shareScreenshot();
    }

    private static ScreenShareDialog getShareDialog(ShareSurveyResultActivity activity) {
        return activity.shareDialog;
    }

    private void shareScreenshot() {
        // Skips when the activity is finishing or the image view has not been bound yet.
        if (ActivityUtil.isFinished(this) || surveyImage == null) {
            return;
        }
        // The capture is of the image view alone; a null bitmap means no dialog.
        Bitmap screenshot = DeviceUtil.captureView(surveyImage, false);
        if (screenshot == null) {
            return;
        }
        // channelId is null when the card had no channel, and the statistic type is shot_pollvote.
        ShareParams shareContent = new ShareParams.Builder().documentId(documentId).source(source).statisticType(StatisticUtil.StatisticPageType.shot_pollvote.toString()).articleType(BaseShareUtil.ArticleType.other.toString()).channelId(channel != null ? channel.getId() : null).title(shareTitle).url(shareUrl).syncShareParam(syncShareParam).weiboContentId(weiboContentId).shareInfo(shareInfo).weiboContentType(getWeiboContentType()).build();
        shareDialog = new ScreenShareDialog(this, screenshot, shareContent);
        shareDialog.show(this);
    }

    private void reportPageStatistic() {
        // builtPageBean comes from the base activity; pageRef must already be set, which is why
        // this runs after readIntentExtras.
        builtPageBean.setId(StatisticUtil.StatisticPageType.sharecard.toString());
        builtPageBean.setRef(pageRef);
        builtPageBean.setType(StatisticUtil.StatisticPageType.shot.toString());
        builtPageBean.setTag("t_" + StatisticUtil.StatisticPageType.shot.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(builtPageBean).start();
    }

    private WeiboContentType getWeiboContentType() {
        // Types 1 to 3 share as carddoc; any other value, including the default 0, gives null.
        switch (contentType) {
            case CONTENT_TYPE_ONE:
            case CONTENT_TYPE_TWO:
            case CONTENT_TYPE_THREE:
                return WeiboContentType.carddoc;
            default:
                return null;
        }
    }

    private String addShotSource(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.contains("?")) {
            return url + "&from=shot_pollvote";
        } else {
            return url + "?from=shot_pollvote";
        }
    }
}
