/*
 * Shows a dialog that frames a captured screen image as a share card, with the article's QR code
 * and its praise and comment counts, and shares a capture of that card to one of four targets. The
 * fragment is built with the shot, the article, its channel and a comment count. onCreate closes
 * it when the article is missing and otherwise logs a page view. initViews picks a red or white
 * theme, fills in the counts and the QR code, and after a delay updateCanvasBitmap captures the
 * card layout and swaps it for a second layout that shows that capture behind the shot. A tap on a
 * share item captures the root view again, builds share info from the article and hands both to an
 * image share helper before closing the dialog.
 */
package com.tortemex.news2.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.ShareItem;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import unnamed.ImageShareUtil;
import unnamed.ShareDialog;
import unnamed.ShareInfo3;
import unnamed.ShareManager;
import unnamed.ShareParamFactory;
import unnamed.ThemeUtil;
import unnamed.QrCodeUtil;
import unnamed.DeviceUtil;
import unnamed.DeviceInfoUtils;

/**
 * 截屏分享对话框
 *
 */
@NBSInstrumented
public class ShareScreenDialogFragment extends DialogFragment implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Captured in shareToTarget as the image that is shared; null until onCreateView has run.
     */
    private FrameLayout rootView;
    /**
     * The shot passed in by the caller; onDismiss sets it to null and onResume only applies it
     * while it is non-null.
     */
    private Bitmap shareBitmap;
    private ImageView shortImageView;
    private ImageView canvasBgImageView;
    private ImageView canvasImageView;
    /**
     * The card that updateCanvasBitmap captures, and the layout that replaces it with that capture
     * once the capture succeeds.
     */
    private LinearLayout createBitmapLayout;
    private LinearLayout canvasBitmapLayout;
    private LinearLayout createBitmapRootLayout;

    private View gradientView;

    private View leftCircleView;
    private View rightCircleView;

    //是否隐藏点赞和评论数
    private boolean hideComments = false;

    /**
     * Read without null checks in most methods, so every path except onCreate expects it to be
     * set; channel may be null.
     */
    private DocUnit docUnit;
    private Channel channel;
    private int commentCount;

    /**
     * The framework recreates the dialog with this after a rotation or a process restore. The shot
     * and the article are not kept, so onCreate closes such a dialog at once.
     */
    public ShareScreenDialogFragment() {
    }

    /**
     * Constructor the caller must use. The no-argument constructor leaves docUnit null, and
     * onCreate then closes the dialog.
     */
    public ShareScreenDialogFragment(Bitmap shareBitmap, DocUnit docUnit, Channel channel, int commentCount, boolean hideComments) {
        this.shareBitmap = shareBitmap;
        this.docUnit = docUnit;
        this.channel = channel;
        this.commentCount = commentCount;
        this.hideComments = hideComments;
    }

    @Override
    public void onStart() {
        // The analytics session calls wrap super.onStart so the agent records the time spent
        // inside it; the same pattern repeats in the other lifecycle methods.
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.tortemex.news2.fragment.ShareScreenDialogFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortemex.news2.fragment.ShareScreenDialogFragment");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CommentListFragment);
        // Returning the dialog early here keeps initViews from dereferencing a null docUnit.
        if (docUnit == null) {
            // Recreated by the framework: there is no shot to show.
            dismissAllowingStateLoss();
        } else {
            sendPageStatistic();
        }
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    /**
     * Logs one page view for the share card. ref is the article's document id, type is the shot
     * page type, and tag is "t_" followed by that same type.
     */
    private void sendPageStatistic() {
        PageStatisticBean statisticBean = new PageStatisticBean();
        statisticBean.setId(StatisticUtil.StatisticPageType.sharecard.toString());
        statisticBean.setRef(docUnit.getBody().getDocumentId());
        statisticBean.setType(StatisticUtil.StatisticPageType.shot.toString());
        statisticBean.setTag("t_" + StatisticUtil.StatisticPageType.shot.toString());
        PageStatistic.newPageStatistic().addPageStatisticBean(statisticBean).start();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.tortemex.news2.fragment.ShareScreenDialogFragment", container);
        // Inflates the whole dialog content, and initViews then wires it up against docUnit.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.share_screen_dialog_layout, container, true);
        initViews(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.tortemex.news2.fragment.ShareScreenDialogFragment");
        return view;
    }

    private void initViews(View view) {
        rootView = view.findViewById(R.id.root_view);
        View backView = view.findViewById(R.id.slide_top_back);
        View topRedBgView = view.findViewById(R.id.share_screen_red_top_bg_view);
        View bottomRedBgView = view.findViewById(R.id.share_screen_red_bottom_bg_view);
        View whiteBgView = view.findViewById(R.id.share_screen_no_image_view);
        ImageView shareLogoIV = view.findViewById(R.id.share_bottom_logo);
        ImageView shareLinkIV = view.findViewById(R.id.share_link_iv);

        canvasBgImageView = view.findViewById(R.id.canvas_bitmap_bg_iv);
        createBitmapRootLayout = view.findViewById(R.id.creat_bitmap_lin_root);
        createBitmapLayout = view.findViewById(R.id.creat_bitmap_lin);
        canvasBitmapLayout = view.findViewById(R.id.canvas_bitmap_linear);
        canvasImageView = view.findViewById(R.id.canvas_bitmap_iv);
        leftCircleView = view.findViewById(R.id.left_circle_view);
        rightCircleView = view.findViewById(R.id.right_circle_view);

        backView.setOnClickListener(this);
        shortImageView = view.findViewById(R.id.creat_bitmap_short_iv);
        gradientView = view.findViewById(R.id.canvas_bitmap_gradient_view);
        // INVISIBLE still takes layout space but is not drawn, so the card that is later captured
        // leaves room for the shot without painting it.
        shortImageView.setVisibility(View.INVISIBLE);
        TextView createTitleTV = view.findViewById(R.id.creat_bitmat_comment_id_tv);
        TextView canvasTitleTV = view.findViewById(R.id.canvas_bitmap_comment_id_tv);

        initShareItems(view);
        updatePraiseAndComment(createTitleTV, canvasTitleTV);

        // The red theme needs all three conditions: no related recommendations, zero videos and at
        // least one image. Any other article, such as one with a video, gets the white background
        // and logo.
        boolean isRed = false;
        if (docUnit.getBody().getRelateRecommend() == null && docUnit.getBody().getVideos().size() == 0
                && docUnit.getBody().getImg().size() > 0) {
            isRed = true;
        }

        if (isRed) {
            topRedBgView.setVisibility(View.VISIBLE);
            bottomRedBgView.setVisibility(View.VISIBLE);
            whiteBgView.setVisibility(View.GONE);
            shareLogoIV.setImageResource(R.drawable.share_screen_logo_red);
            leftCircleView.setBackgroundResource(R.drawable.share_screen_dialog_left_corners);
            rightCircleView.setBackgroundResource(R.drawable.share_screen_dialog_left_corners);
        } else {
            whiteBgView.setVisibility(View.VISIBLE);
            topRedBgView.setVisibility(View.GONE);
            bottomRedBgView.setVisibility(View.GONE);
            shareLogoIV.setImageResource(R.drawable.share_screen_logo);
            leftCircleView.setBackgroundResource(R.drawable.share_screen_dialog_left_white_corners);
            rightCircleView.setBackgroundResource(R.drawable.share_screen_dialog_left_white_corners);
        }

        // The QR code encodes the share URL, falling back to the wap URL, with the shot source
        // appended. The share info built in shareToTarget uses getShareUrl without it.
        String url = getShareUrl();
        url = appendShotSource(url);
        if (!TextUtils.isEmpty(url) && getActivity() != null) {
            // The QR image is requested at 80 dp converted to pixels for this device, and only
            // when a URL exists and the fragment is still attached.
            QrCodeUtil.showShortUrlQrCode(getActivity(), shareLinkIV, url, DeviceInfoUtils.dpToPx(getActivity(), 80.0F));
        }

        //绘制需要延迟一点
        createBitmapLayout.postDelayed(this::updateCanvasBitmap, 200);
    }

    /**
     * 绘制截屏弹框需要的图片
     */
    private void updateCanvasBitmap() {
        //将生成图片的View截图设为canvasBgImageView的图片
        Bitmap screenBg = DeviceUtil.captureView(createBitmapLayout, false);
        // When the capture fails, the card layouts stay visible and the canvas layout is never
        // shown, so the dialog keeps its first look.
        if (screenBg == null) {
            return;
        }
        // From here on, the dialog shows the captured card as a background, with the real shot
        // drawn in canvasImageView above it.
        createBitmapLayout.setVisibility(View.GONE);
        createBitmapRootLayout.setVisibility(View.GONE);
        canvasBitmapLayout.setVisibility(View.VISIBLE);
        canvasBgImageView.setImageBitmap(screenBg);
        canvasImageView.setImageBitmap(shareBitmap);
        // When counts are hidden, the gradient view is shown over the canvas; otherwise it is
        // removed from the layout.
        if (hideComments) {
            gradientView.setVisibility(View.VISIBLE);
        } else {
            gradientView.setVisibility(View.GONE);
        }
    }

    private String appendShotSource(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        if (url.contains("?")) {
            return url + "&from=shot";
        } else {
            return url + "?from=shot";
        }
    }

    /**
     * Each of the four items routes its click to onClick. A corner icon is set only when
     * ShareDialog's flag for that target is on, and night mode picks the selected variant of the
     * icon.
     */
    private void initShareItems(View view) {
        ShareItem weixinShareItem = view.findViewById(R.id.weixin_share);
        weixinShareItem.setOnClickListener(this);
        if (ShareDialog.weixinEnabled) {
            weixinShareItem.setShareRightTopIcon(ThemeUtil.isNightMode() ? ShareDialog.weixinIconSelected : ShareDialog.weixinIcon);
        }
        ShareItem pengyouShareItem = view.findViewById(R.id.pengyou_share);
        pengyouShareItem.setOnClickListener(this);
        if (ShareDialog.pengyouEnabled) {
            pengyouShareItem.setShareRightTopIcon(ThemeUtil.isNightMode() ? ShareDialog.pengyouIconSelected : ShareDialog.pengyouIcon);
        }
        ShareItem weiboShareItem = view.findViewById(R.id.weibo_share);
        weiboShareItem.setOnClickListener(this);
        if (ShareDialog.weiboEnabled) {
            weiboShareItem.setShareRightTopIcon(ThemeUtil.isNightMode() ? ShareDialog.weiboIconSelected : ShareDialog.weiboIcon);
        }
        ShareItem qqShareItem = view.findViewById(R.id.tenqq_share);
        qqShareItem.setOnClickListener(this);
        if (ShareDialog.qqEnabled) {
            qqShareItem.setShareRightTopIcon(ThemeUtil.isNightMode() ? ShareDialog.qqIconSelected : ShareDialog.qqIcon);
        }
    }

    /**
     * Builds the praise and comment line shown on the canvas. With praise "12" and commentCount 3
     * it reads "12赞  3评论", and with praise "0" and 5 comments it reads "5评论".
     */
    private void updatePraiseAndComment(TextView createTextView, TextView canvasTextView) {
        //隐藏时不显示点赞和评论数
        if (hideComments) {
            createTextView.setVisibility(View.GONE);
            canvasTextView.setVisibility(View.GONE);
        } else {
            // Any non-zero count is shown.
            boolean isCommentVisible = commentCount != 0;
            //点赞数为空或为0时不显示
            String praiseCnt = "";
            boolean isPraiseVisible = false;
            if (docUnit != null && docUnit.getBody() != null) {
                praiseCnt = docUnit.getBody().getPraise();
                // Praise is a string, so it is hidden only when null, empty or exactly "0".
                if (!TextUtils.isEmpty(praiseCnt) && !TextUtils.equals(praiseCnt, "0")) {
                    isPraiseVisible = true;
                }
            }

            //如果什么都没有，就屏蔽掉
            StringBuilder sb = new StringBuilder();
            if (isPraiseVisible) {
                sb.append(praiseCnt).append("赞");
            }
            if (isCommentVisible) {
                if (isPraiseVisible) {
                    sb.append("  ").append(commentCount).append("评论");
                } else {
                    sb.append(commentCount).append("评论");
                }
            }
            //生成截图用的View中不显示点赞和评论，这里将其设为INVISIBLE
            if (TextUtils.isEmpty(sb.toString())) {
                createTextView.setVisibility(View.GONE);
                canvasTextView.setVisibility(View.GONE);
            } else {
                // The card's text view keeps its space, so both layouts stay the same height,
                // while only the canvas copy shows the text.
                createTextView.setVisibility(View.INVISIBLE);
                canvasTextView.setVisibility(View.VISIBLE);
                canvasTextView.setText(sb.toString());
            }
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Only the reference is dropped; the image views set from it are left as they are.
        if (shareBitmap != null) {
            shareBitmap = null;
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.tortemex.news2.fragment.ShareScreenDialogFragment");
        super.onResume();
        // Window settings are applied in onResume, after the dialog window exists, so they
        // override the style's defaults each time the dialog resumes.
        Window dialogWindow = getDialog().getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置背景变暗
        lp.dimAmount = 0.5f;
        dialogWindow.setAttributes(lp);

        // On notched screens the window fills the whole screen. Otherwise its height is the screen
        // height minus the status bar; for example, 2340 px minus 80 px gives 2260 px.
        if (DeviceInfoUtils.hasNotch(getActivity())) {
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            //高度为屏高减去状态栏高度
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfoUtils.getScreenHeight(getContext()) - DeviceInfoUtils.getStatusBarHeight(getActivity()));
        }

        // Gives the invisible placeholder the shot, so it takes part in the card's layout before
        // the delayed capture runs.
        if (shareBitmap != null) {
            shortImageView.setImageBitmap(shareBitmap);
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.tortemex.news2.fragment.ShareScreenDialogFragment");
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The back view closes the dialog. The four share items pass their own id on, and
        // shareToTarget uses it to pick the target.
        switch (v.getId()) {
            case R.id.slide_top_back:
                dismissAllowingStateLoss();
                break;
            case R.id.weibo_share:
            case R.id.weixin_share:
            case R.id.pengyou_share:
            case R.id.tenqq_share:
                shareToTarget(v.getId());
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Captures the full root view, so the shared image is the card as it is shown, not the
     * original shot.
     */
    private void shareToTarget(int resId) {
        // rootView is null when onCreateView has not run, and then nothing is shared or dismissed.
        if (rootView == null) {
            return;
        }

        Bitmap screenBg = DeviceUtil.captureView(rootView, false);
        // A failed capture returns without sharing and leaves the dialog open, so the user can tap
        // again.
        if (screenBg == null) {
            return;
        }

        // channelId stays null without a channel, while cateId falls back to an empty string when
        // the article has no subscription.
        String channelId = null;
        if (channel != null) {
            channelId = channel.getId();
        }

        String cateId = "";
        if (docUnit.getBody().getSubscribe() != null) {
            cateId = docUnit.getBody().getSubscribe().getCateid();
        }

        // The share info ties the image to the article: its id, the shot page type, the share
        // title, the share URL, the server sync parameters built from the article, and the card
        // Weibo content type.
        ShareInfo3 shareInfo = new ShareInfo3.Builder()
                .setDocumentId(docUnit.getBody().getDocumentId())
                .setCateId(cateId)
                .setPageType(StatisticUtil.StatisticPageType.shot.toString())
                .setArticleType(BaseShareUtil.ArticleType.other.toString())
                .setChannelId(channelId)
                .setTitle(docUnit.getBody().getShareTitle())
                .setUrl(getShareUrl())
                .setSyncParam(ShareParamFactory.getInstance().createShareParam(docUnit))
                .setTag(docUnit.getBody().getDocumentId())
                .setWeiboContentType(WeiboContentType.carddoc)
                .setNewShareInfo(docUnit.getBody().getShareInfo())
                .build();
        BaseShareUtil baseShareUtil = new ImageShareUtil(getContext(), screenBg, shareInfo);
        try {
            switch (resId) {
                case R.id.weixin_share:
                    // WeChat and the moments target both go through doShare and differ only in the
                    // boolean passed; Weibo and QQ use their own methods.
                    baseShareUtil.doShare(true);
                    break;
                case R.id.pengyou_share:
                    baseShareUtil.doShare(false);
                    break;
                case R.id.weibo_share:
                    baseShareUtil.shareToSina();
                    break;
                case R.id.tenqq_share:
                    baseShareUtil.shareToQq();
                    break;
                default:
                    break;
            }
            // After the target call, the share is also reported to the server using the info held
            // by ShareManager, not the shareInfo built above.
            ShareManager shareManager = ShareManager.getInstance();
            ShareParamFactory.getInstance().shareViaServer(getContext(), shareManager.getShareInfo(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissAllowingStateLoss();
    }

    /**
     * Prefers the article's share URL and falls back to its wap URL when that is null or empty;
     * the result can still be empty.
     */
    private String getShareUrl() {
        String shareUrl = docUnit.getBody().getShareurl();
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = docUnit.getBody().getWapurl();
        }
        return shareUrl;
    }

    @Override
    public void onPause() {
        // Passes whether the fragment is currently visible to the analytics session before the
        // normal pause.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports the visibility hint to the analytics session before the framework stores it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
