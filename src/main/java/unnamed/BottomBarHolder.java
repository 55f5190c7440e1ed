/*
 * Wraps the bottom toolbar found inside a page's root view. The constructor looks up the bar and
 * its child views once, setClickListener sends every tool's taps to one listener, and updateTools
 * shows only the tools named in the bottom-bar config while loading the collected and liked state
 * for them. The collect state is read on a worker thread and applied back to the Lottie view,
 * while the like state is read directly. If the constructor got a null root, rootView and every
 * child field stay null, and each public method returns early or does nothing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.bean.module_list.BottombarBean;
import com.tortemex.news2.bean.module_list.CustomListRootBean;
import com.tortemex.news2.view.commentlike.IfengLikeView;
import com.tortemex.news2.widget.IfengBottomToolbar;
import com.calrebex.news.R;

import java.util.List;

public class BottomBarHolder {

    private IfengBottomToolbar toolbar;

    private View shareView;
    private ImageView commentIcon;
    private TextView writerCommentView;
    private TextView commentNumView;
    private View commentNumWrapper;
    private LottieAnimationView collectView;
    private IfengLikeView likeView;

    private View rootView;


    public BottomBarHolder(View rootView) {
        if (rootView == null) {
            return;
        }
        // The bar is looked up by id under the given root, so the child views bound next are
        // searched only inside that bar.
        this.rootView = rootView.findViewById(R.id.ifeng_bottom);
        this.bindViews(this.rootView);
    }

    private void bindViews(@NonNull View rootView) {
        toolbar = rootView.findViewById(R.id.detail_tabbar);

        shareView = rootView.findViewById(R.id.bottom_share);
        commentIcon = rootView.findViewById(R.id.iv_comment);
        writerCommentView = rootView.findViewById(R.id.bottom_writer_comment);
        commentNumView = rootView.findViewById(R.id.comment_num);
        commentNumWrapper = rootView.findViewById(R.id.comment_num_wraper);
        collectView = rootView.findViewById(R.id.bottom_collection);
        likeView = rootView.findViewById(R.id.bottom_like);

        //设置lottie
        collectView.setImageAssetsFolder("images/");
        // The animation file is picked once, from the night-mode setting at bind time, so a later
        // theme change does not reload it.
        collectView.setAnimation(ThemeUtil.isNightMode() ? "lottie/collect_night.json" : "lottie/collect.json");
    }

    public void setClickListener(View.OnClickListener clickListener) {
        if (rootView == null || clickListener == null) {
            return;
        }

        shareView.setOnClickListener(clickListener);
        commentNumView.setOnClickListener(clickListener);
        commentNumWrapper.setOnClickListener(clickListener);
        writerCommentView.setOnClickListener(clickListener);
        collectView.setOnClickListener(clickListener);
        likeView.setOnClickListener(clickListener);
        // The like view gets the listener twice, as a plain click listener and through its own
        // like-click hook. One listener therefore handles every tool and has to tell them apart by
        // the view it receives.
        likeView.setLikeClickListener(clickListener);
    }

    public void updateTools(BottombarBean bottombar, CustomListRootBean customListRootBean) {

        // Hiding first means a null config, a null tools list or an empty one leaves the whole bar
        // gone rather than showing tools from an earlier call.
        hide();

        if (bottombar == null || rootView == null) {
            return;
        }

        List<String> tools = bottombar.getTools();
        if (tools != null && !tools.isEmpty()) {
            rootView.setVisibility(View.VISIBLE);

            View writerCommentRlv = rootView.findViewById(R.id.bottom_writer_comment_rlv);
            writerCommentRlv.setVisibility(View.GONE);

            // Every tool is hidden before the loop so that only the names listed in tools end up
            // visible. Names other than the four handled below are ignored.
            commentIcon.setVisibility(View.GONE);
            collectView.setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);
            likeView.setVisibility(View.GONE);

            commentNumView.setVisibility(View.GONE);
            likeView.setVisibility(View.GONE);


            for (String tool : tools) {
                if (TextUtils.equals(tool, "comment")) {
                    writerCommentRlv.setVisibility(View.VISIBLE);
                    commentIcon.setVisibility(View.VISIBLE);
                    // The toolbar's default tip is replaced only when the config has a non-empty
                    // input placeholder; otherwise the tip it already had stays.
                    String placeholder = ModuleListPageUtil.getCommentPlaceholder(bottombar);
                    if (!TextUtils.isEmpty(placeholder)) {
                        toolbar.setDefaultCommentTips(placeholder);
                    }
                } else if (TextUtils.equals(tool, "collect")) {
                    collectView.setVisibility(View.VISIBLE);
                    // A null lifecycle is handed to the worker helper when the view's context is
                    // not a LifecycleOwner.
                    Lifecycle lifecycle = null;
                    Context context = collectView.getContext();
                    if (context instanceof LifecycleOwner) {
                        // 获取生命周期
                        lifecycle = ((LifecycleOwner) context).getLifecycle();
                    }

                    // isCollected runs in the worker lambda with the page's static id, and its
                    // Boolean result is handed to updateCollectProgress by the second lambda.
                    WorkThreadHelper.INSTANCE.<Boolean>doInWorkThread((callBack, cacheItemState) ->
                            callBack.accept(ModuleListPageUtil.isCollected(ModuleListPageUtil.getStaticId(customListRootBean))), aBoolean -> {
                        updateCollectProgress(aBoolean);
                    }, lifecycle);
                } else if (TextUtils.equals(tool, "favorite")) {
                    likeView.setVisibility(View.VISIBLE);
                    // The liked state is read synchronously through ModuleListPageUtil.isLiked and
                    // mapped straight onto the like button image.
                    boolean isDingcai = ModuleListPageUtil.isLiked(customListRootBean);
                    if (isDingcai) {
                        likeView.setLikeButtonImageSource(true);
                    } else {
                        likeView.setLikeButtonImageSource(false);
                    }
                } else if (TextUtils.equals(tool, "share")) {
                    shareView.setVisibility(View.VISIBLE);
                }
            }
        }


    }

    /**
     * Progress 1 shows the animation's final frame and 0 its first, so the collected state is
     * shown without playing the animation.
     */
    private void updateCollectProgress(Boolean aBoolean) {
        if (aBoolean) {
            collectView.setProgress(1);
        } else {
            collectView.setProgress(0);
        }
    }

    public void hide() {

        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the toolbar was never found, for example after a null root.
     */
    public void resetToolbar() {
        if (toolbar != null) {
            toolbar.startFadeOut();
        }
    }

    /**
     * The text view is shown with the jump tip only when the total is zero. Any non-zero total
     * hides it, so no count is ever written here.
     */
    public void setCommentNum(int totalNum, String commentJumpTips) {
        if (commentNumView == null) {
            return;
        }

        if (totalNum == 0) {
            commentNumView.setVisibility(View.VISIBLE);
            commentNumView.setText(commentJumpTips);
        } else {
            commentNumView.setVisibility(View.GONE);
        }
    }
}
