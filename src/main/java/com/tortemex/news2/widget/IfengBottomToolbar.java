/*
 * A bottom toolbar whose controls change with a mode string read from its XML attributes. Setup
 * reads the mode and inflates one of two layouts: the slide layout for "mode_slide" and
 * "mode_light_box", and the default layout for every other value. It then binds the child views
 * into fields and sets the comment hint. A per-mode switch shows or hides each control, and the
 * comment and share events are attached afterwards. In "mode_doc" an animated share graphic is
 * shown first, and a message posted to the handler swaps it for the share button five seconds
 * later. Later calls can change the hint, close or fade the comment area, open the login dialog,
 * or forward like settings to the like view.
 */
package com.tortemex.news2.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.R;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.view.commentlike.IfengLikeView;

import unnamed.AppConfig;
import unnamed.EventDecorator;
import unnamed.LinkRouter;
import unnamed.ThemeUtil;
import unnamed.UserAccountPrefs;

/**
 * 底部栏View组件 需要指定MODE，用以区分当前栏目或详情页使用。
 *
 */
public class IfengBottomToolbar extends RelativeLayout {
    /**
     * 抽象的模式
     */
    private String mode;

    /**
     * 默认底部bottom_module显示的评论提示
     */
    private String commentTips;

    /**
     * 状态栏分享按钮
     */
    View shareView;

    /**
     * Bound in both layouts, so code that uses these fields can rely on them once initViews has
     * run.
     */
    ImageView downloadButton;
    GalleryListRecyclingImageView shareCashImage;
    ImageView backButton;

    /**
     * Root row of the inflated layout; its background is removed in the slide and light-box modes.
     */
    private View moduleView;
    /**
     * Bound only in the default layout; it stays null with the slide layout, which is why
     * setSharewxVisiableOrGone checks for null.
     */
    LottieAnimationView shareWxAnimation;
    /**
     * Set in initViews from the constructor argument.
     */
    Context context;

    /*收藏相关东东*/
    ImageView collectionButton;

    /*评论相关东东*/
    TextView writerCommentView;
    /**
     * Bound only in the default layout, so it is null in the slide and light-box modes.
     */
    ImageView commentIcon;
    /**
     * Container for the write-comment entry; closeComment and startFadeOut hide it as a whole.
     */
    private RelativeLayout writerCommentLayout;

    /*评论数量*/
    TextView commentNumView;
    /**
     * Wrapper around the count; some modes hide it entirely, while others hide only
     * commentNumView.
     */
    View commentNumWrapper;

    /**
     * Bound only in the default layout, like commentIcon.
     */
    ImageView shareIcon;

    /**
     * Optional in both layouts; every like method checks it for null before forwarding.
     */
    private IfengLikeView likeView;

    /**
     * 五秒后隐藏微信分享动画并显示分享按钮
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // What 1 is posted only by the "mode_doc" branch, which always uses the default layout, so
        // shareWxAnimation is bound whenever this runs. The animation is hidden before the share
        // view is shown, so the two are never visible together.
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1: {
                    shareWxAnimation.clearAnimation();
                    setSharewxVisiableOrGone(false);
                    shareView.setVisibility(VISIBLE);
                }
                break;
            }
        }
    };

    /**
     * Inflates no layout and binds no fields, so every view field stays null with this
     * constructor.
     */
    public IfengBottomToolbar(Context context) {
        super(context);
    }

    /**
     * Same sequence as the two-argument constructor, followed by init(), whose body is empty.
     */
    public IfengBottomToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
        initModeVisibility();
        init();
    }


    /**
     * initViews must run before initModeVisibility, because the switch reads mode and the view
     * fields that initViews sets.
     */
    public IfengBottomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
        initModeVisibility();
    }

    /**
     * Index 0 of the styleable holds the mode. An absent attribute gives null, which takes the
     * default-layout branch.
     */
    private void initViews(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IfengBottomToolbarIndicator);
        mode = ta.getString(0);
        this.context = context;
        LayoutInflater factory = LayoutInflater.from(context);
        if ("mode_slide".equals(mode) || "mode_light_box".equals(mode)) {
            factory.inflate(R.layout.slide_bottom_tool_tabbar, this);
            backButton = findViewById(R.id.slide_bottom_back);
            moduleView = findViewById(R.id.slide_bottom_module);
            commentNumWrapper = findViewById(R.id.slide_comment_num_wraper);
            commentNumView = findViewById(R.id.slide_comment_num);
            writerCommentLayout = findViewById(R.id.bottom_writer_comment_rlv);
            writerCommentView = findViewById(R.id.slide_bottom_writer_comment);
            collectionButton = findViewById(R.id.slide_bottom_collection);
            shareView = findViewById(R.id.slide_bottom_share);
            shareCashImage = findViewById(R.id.slide_share_cash);
            downloadButton = findViewById(R.id.slide_bottom_download);

            likeView = findViewById(R.id.slide_bottom_like);

        } else {
            factory.inflate(R.layout.bottom_tool_tabbar, this);
            moduleView = findViewById(R.id.bottom_module);
            commentNumWrapper = findViewById(com.calrebex.news.R.id.comment_num_wraper);
            commentNumView = findViewById(com.calrebex.news.R.id.comment_num);
            writerCommentLayout = findViewById(R.id.bottom_writer_comment_rlv);
            writerCommentView = findViewById(com.calrebex.news.R.id.bottom_writer_comment);
            collectionButton = findViewById(R.id.bottom_collection);
            // Only the default layout sets the collection icon in code; the slide layout keeps
            // whatever its XML declares.
            collectionButton.setImageResource(R.drawable.detail_bottom_collection_icon);
            shareView =  findViewById(com.calrebex.news.R.id.bottom_share);
            shareWxAnimation = findViewById(R.id.bottom_sharewx);
            // The images folder and the animation JSON are both picked from the same night-mode
            // check at construction time, so they always match. A theme change after construction
            // does not reload them.
            shareWxAnimation.setImageAssetsFolder(ThemeUtil.isNightMode() ? "lottie/video_share_night/images" : "lottie/video_share/images");
            shareWxAnimation.setAnimation(ThemeUtil.isNightMode() ? "lottie/video_share_night/sharewx_night.json" : "lottie/video_share/sharewx_day.json");
            shareCashImage = findViewById(R.id.event_share_cash);
            downloadButton = findViewById(R.id.bottom_download);
            backButton = findViewById(R.id.bottom_back);
            likeView = findViewById(R.id.bottom_like);
            commentIcon = findViewById(R.id.iv_comment);
            shareIcon = findViewById(com.calrebex.news.R.id.img_share);
        }
        // The TypedArray is recycled only after mode has been read, because it must not be used
        // once recycled.
        ta.recycle();

        // The configured hint wins when it is non-empty. With null or "", the string resource is
        // used, and the result is stored in commentTips for later use.
        if (TextUtils.isEmpty(AppConfig.commentHint)) {
            commentTips = getResources().getString(R.string.write_comment);
        } else {
            commentTips = AppConfig.commentHint;
        }
        writerCommentView.setText(commentTips);

        // The listener returns true for every event, so touches that reach the bar itself, and are
        // not taken by a child, stop here instead of reaching the views behind the bar.
        setOnTouchListener((views, motionEvent) -> {
            return consumeTouchEvent(views, motionEvent);
        });
    }

    /**
     * Each case sets only the controls it names; the others keep their XML visibility (for
     * example, "mode_vote" leaves backButton alone). A mode matching no case changes nothing, but
     * the events are still attached afterwards.
     */
    private void initModeVisibility() {
        // 设置控件可见性
        switch (mode) {
            case "mode_detail":
                commentNumView.setVisibility(View.GONE);
                writerCommentView.setVisibility(View.VISIBLE);
                collectionButton.setVisibility(View.VISIBLE);
                shareView.setVisibility(View.VISIBLE);
                // With the slide layout this call does nothing, because shareWxAnimation is null.
                setSharewxVisiableOrGone(false);
                downloadButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                break;
            case "mode_vote":
            case "mode_survey":
                commentNumView.setVisibility(View.GONE);
                writerCommentView.setVisibility(View.GONE);
                collectionButton.setVisibility(View.GONE);
                setSharewxVisiableOrGone(false);
                shareView.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);
                break;
            case "mode_topic":
                // Topic modes hide the whole count wrapper rather than just the number view.
                commentNumWrapper.setVisibility(View.GONE);
                commentNumView.setVisibility(View.GONE);
                writerCommentView.setVisibility(View.VISIBLE);
                collectionButton.setVisibility(View.GONE);
                setSharewxVisiableOrGone(false);
                shareView.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);
                break;

            case "mode_topic_no_back":
                backButton.setVisibility(View.GONE);
                commentNumWrapper.setVisibility(GONE);
                commentNumView.setVisibility(GONE);
                writerCommentView.setVisibility(View.VISIBLE);
                collectionButton.setVisibility(View.GONE);
                setSharewxVisiableOrGone(false);
                shareView.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);
                break;
            case "mode_gallery":
                commentNumView.setVisibility(View.GONE);
                writerCommentView.setVisibility(View.VISIBLE);
                collectionButton.setVisibility(View.GONE);
                shareView.setVisibility(View.VISIBLE);
                setSharewxVisiableOrGone(false);
                downloadButton.setVisibility(View.VISIBLE);
                break;
            case "mode_comment":

                backButton.setVisibility(View.GONE);
                commentNumWrapper.setVisibility(GONE);
                commentNumView.setVisibility(View.GONE);
                writerCommentView.setVisibility(View.VISIBLE);
                collectionButton.setVisibility(View.GONE);
                setSharewxVisiableOrGone(false);
                shareView.setVisibility(View.GONE);
                downloadButton.setVisibility(GONE);
                break;
            case "mode_light_box":
                backButton.setVisibility(GONE);
                commentNumWrapper.setVisibility(GONE);
                commentNumView.setVisibility(GONE);
                writerCommentView.setVisibility(GONE);
                collectionButton.setVisibility(GONE);
                setSharewxVisiableOrGone(false);
                shareView.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
                // Clears the bar's background so the content behind the light box shows through.
                moduleView.setBackgroundDrawable(null);
                break;
            case "mode_slide":
                commentNumView.setVisibility(View.GONE);
                writerCommentView.setVisibility(View.VISIBLE);
                collectionButton.setVisibility(View.VISIBLE);
                shareView.setVisibility(View.VISIBLE);
                setSharewxVisiableOrGone(false);
                downloadButton.setVisibility(View.GONE);
                moduleView.setBackgroundDrawable(null);
                break;
            case "mode_video_detail":
                backButton.setVisibility(View.GONE);
                commentNumView.setVisibility(View.GONE);
                writerCommentView.setVisibility(View.VISIBLE);
                collectionButton.setVisibility(View.VISIBLE);
                setSharewxVisiableOrGone(false);
                shareView.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);
                break;
            case "mode_ifeng_tv_detail":
                collectionButton.setVisibility(View.GONE);
                setSharewxVisiableOrGone(false);
                backButton.setVisibility(View.GONE);
                commentNumView.setVisibility(View.VISIBLE);
                shareView.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);
                break;
            case "mode_video_collection_detail":
                backButton.setVisibility(View.GONE);
                commentNumView.setVisibility(View.GONE);
                writerCommentView.setVisibility(View.VISIBLE);
                collectionButton.setVisibility(View.VISIBLE);
                setSharewxVisiableOrGone(false);
                shareView.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);
                break;
            case "mode_talk_survey_detail":
                backButton.setVisibility(View.GONE);
                commentNumView.setVisibility(View.VISIBLE);
                writerCommentView.setVisibility(View.VISIBLE);
                collectionButton.setVisibility(View.GONE);
                shareView.setVisibility(View.GONE);
                downloadButton.setVisibility(View.GONE);
                setSharewxVisiableOrGone(false);
                break;
            case "mode_doc": {
                commentNumView.setVisibility(View.GONE);
                writerCommentView.setVisibility(View.VISIBLE);
                collectionButton.setVisibility(View.VISIBLE);
                setSharewxVisiableOrGone(true);
                shareView.setVisibility(View.GONE);
                downloadButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                // The animation replaces the share button here. The swap back runs after 5000 ms
                // unless cancelHideMessage removes the message first, in which case the animation
                // stays and the share view stays gone.
                handler.sendEmptyMessageDelayed(1,5000L);
            }
		}


        // Runs after the switch for every mode, using the hint computed in initViews.
        applyCommentAndShareText();
	}


    private void init() {
    }
    //让sharewx显示或者隐藏

    private void setSharewxVisiableOrGone(boolean b) {
        if (shareWxAnimation != null) {
            shareWxAnimation.setVisibility(b?VISIBLE:GONE);
        }
    }


    /**
	 * 设置评论提示
	 */
    public void setDefaultCommentTips(String defaultText) {
        commentTips = defaultText;
        if (writerCommentView != null) {
            writerCommentView.setText(defaultText);
        }
    }

    /** Comments are closed for this page: the write entry and the count no longer show. */
    public void closeComment() {
        // Hides the same comment area that startFadeOut hides, but at once and without touching
        // commentNumView.
        if (writerCommentLayout != null) {
            writerCommentLayout.setVisibility(View.GONE);
        }
        if (commentNumWrapper != null) {
            commentNumWrapper.setVisibility(View.GONE);
        }
    }

    /**
	 * 渐出
	 */
    public void startFadeOut() {
        // The animation runs from 1 to 0 over 200 ms and sets the alpha on every frame. At the end
        // the views are set to GONE so they free their space. Their alpha stays at 0, so showing
        // them again later also needs the alpha reset.
        ValueAnimator fade = ValueAnimator.ofFloat(1, 0);
        fade.addUpdateListener(animator -> updateFadeAlpha(animator));
        fade.setDuration(200);
        fade.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // 无用
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // 无用
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (writerCommentLayout != null) {
                    writerCommentLayout.setVisibility(View.GONE);
                }
                if (commentNumWrapper != null) {
                    commentNumWrapper.setVisibility(View.GONE);
                }
                if (commentNumView != null) {
                    commentNumView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // 无用
            }
        });
        fade.start();
    }

    /**
     * getAnimatedValue returns a boxed Float for an ofFloat animator. Halfway through, for
     * example, each of the three views is drawn at 0.5 alpha.
     */
    private void updateFadeAlpha(ValueAnimator valueAnimator) {
        float alpha = (Float) valueAnimator.getAnimatedValue();
        if (writerCommentLayout != null) {
            writerCommentLayout.setAlpha(alpha);
        }
        if (commentNumWrapper != null) {
            commentNumWrapper.setAlpha(alpha);
        }
        if (commentNumView != null) {
            commentNumView.setAlpha(alpha);
        }
    }

    /**
     * 应用事件
     */
    private void applyCommentAndShareText() {
        EventDecorator.applyCommentEvent(writerCommentView, commentTips);
        // The share event receives both the share view and the share-cash image.
        EventDecorator.applyShareEvent(shareView, shareCashImage);
    }


    /** True when the user is logged in; otherwise the login opens (ref: the page asking) and the answer is false. */
    public boolean checkLogin(Context context, String ref) {
        // Uses the context argument, not the stored field, so the login can be launched from
        // whatever screen is calling.
        if (UserAccountPrefs.getInstance().isLoggedIn()) {
            return true;
        }
        openLoginForComment(context, ref);
        return false;
    }

    /**
     * 跳转至登录
     */
    public static void openLoginForComment(Context context, String ref) {
        // With a null context nothing opens and nothing is thrown. Otherwise the login dialog
        // opens with ref recorded in its page statistics, and from_comment is set to true in the
        // bundle.
        if (context == null) return;
        Extension extension = new Extension();
        extension.setType("login_dialog");
        extension.getPageStatisticBean().setRef(ref);
        Bundle bnd = new Bundle();
        bnd.putBoolean("from_comment", true);
        LinkRouter.startExtension(context, extension, 1, null, 101, bnd,
                -1, new int[0]);
    }


    /**
     * 拦截所有触摸事件
     */
    private static boolean consumeTouchEvent(final View view,
                                             final MotionEvent event) {
        return true;
    }

    /**
     * This method and the two below do nothing when likeView is null.
     */
    public void setLikeClickListener(OnClickListener onClickListener) {
        if (null != likeView) {
            likeView.setLikeClickListener(onClickListener);
        }
    }

    public void setBottomLikeVisibility(int visibility) {
        if (likeView != null) {
            likeView.setVisibility(visibility);
        }
    }

    public void setLikeButtonImageSource(boolean isSelect) {
        if (likeView != null) {
            likeView.setLikeButtonImageSource(isSelect);
        }
    }

    /**
     * Removing message 1 stops the five-second swap in "mode_doc". If the swap has already run,
     * this has no effect.
     */
    public void cancelHideMessage() {
        handler.removeMessages(1);
    }
}
