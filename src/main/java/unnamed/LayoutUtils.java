/*
 * Resizes list-item views and text on devices where DeviceInfoUtils.hasSpecialScreen() is true; on
 * all other devices every method leaves the views untouched. The video helpers defer their work to
 * the first layout pass. They then size the group to the screen width, or that width less 30dp, at
 * a 16:9 ratio.
 */
package unnamed;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;

public class LayoutUtils {

    /**
     * Expects renderLl and pictureOuterRl to sit inside a LinearLayout and videoPictureId inside a
     * RelativeLayout; other parents make these casts throw ClassCastException.
     */
    public static void adjustPadLayout(RelativeLayout renderLl, View pictureOuterRl, GalleryListRecyclingImageView videoPictureId) {
        if (DeviceInfoUtils.hasSpecialScreen()) {
            // 标题占1权重
            LinearLayout.LayoutParams renderLlParams = (LinearLayout.LayoutParams) renderLl.getLayoutParams();
            // Weight 1 lets the title take all the space left over by the fixed-size picture
            // block.
            renderLlParams.weight = 1;
            renderLl.setLayoutParams(renderLlParams);

            // video占0权重
            LinearLayout.LayoutParams videoLlParams = (LinearLayout.LayoutParams) pictureOuterRl.getLayoutParams();
            videoLlParams.weight = 0;
            videoLlParams.width = DensityUtil.dp2px(133);
            videoLlParams.height = DensityUtil.dp2px(77);
            pictureOuterRl.setLayoutParams(videoLlParams);

            videoPictureId.setRatio(-1f);
            RelativeLayout.LayoutParams videoPictureLayoutParams =
                    (RelativeLayout.LayoutParams) videoPictureId.getLayoutParams();
            // The 117dp image inside the 133dp block, aligned right, leaves 16dp of space on its
            // left.
            videoPictureLayoutParams.width = DensityUtil.dp2px(117);
            videoPictureLayoutParams.height = DensityUtil.dp2px(77);
            videoPictureLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            videoPictureId.setLayoutParams(videoPictureLayoutParams);

        }
    }

    public static void setCaptionTextSize(TextView textView) {
        if (DeviceInfoUtils.hasSpecialScreen()) {
            // This size and those in the setters below are in dip, not sp, so the user's font
            // scale setting does not change them.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        }
    }

    public static void setTitleTextSize(TextView textView) {
        if (DeviceInfoUtils.hasSpecialScreen()) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }
    }

    public static void setSubTextSize(TextView textView) {
        if (DeviceInfoUtils.hasSpecialScreen()) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
    }

    public static void setMetaTextSize(TextView textView) {
        if (DeviceInfoUtils.hasSpecialScreen()) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        }
    }

    public static void setTagTextSize(TextView textView) {
        if (DeviceInfoUtils.hasSpecialScreen()) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        }
    }

    public static void setLargeTextSize(TextView textView) {
        if (DeviceInfoUtils.hasSpecialScreen()) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
    }

    /**
     * 按屏幕宽度以 16:9 调整尺寸
     */
    public static void adaptGroupWidth(final ViewGroup videoView) {
        if (videoView == null || !DeviceInfoUtils.hasSpecialScreen()) {
            return;
        }

        // Deferred through LayoutCallbackUtil so the view is measured after its first layout
        // rather than now.
        LayoutCallbackUtil.runOnFirstLayout((videoView), () -> applyScreenRatio(videoView));
    }

    private static void applyScreenRatio(ViewGroup videoView) {
        final int screenWidth = DeviceInfoUtils.getScreenWidth(videoView.getContext());
        int screenHeight = DeviceInfoUtils.getScreenHeight(videoView.getContext());
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        int width = videoView.getWidth();
        if (screenWidth > 0) {
            layoutParams.width = screenWidth;
            // 1.7777778 is 16/9, so a 1080px screen gives 1080 x 607, the cast dropping the .5. A
            // width of 0 or less leaves the params alone.
            layoutParams.height = (int) (screenWidth / 1.7777778f);
            videoView.setLayoutParams(layoutParams);
        }
    }

    public static void adaptGroupWidthWithMargin(final ViewGroup videoView) {
        if (videoView == null || !DeviceInfoUtils.hasSpecialScreen()) {
            return;
        }

        LayoutCallbackUtil.runOnFirstLayout((videoView), () -> applyScreenRatioWithMargin(videoView));
    }

    private static void applyScreenRatioWithMargin(ViewGroup videoView) {
        final int screenWidth = DeviceInfoUtils.getScreenWidth(videoView.getContext());
        int screenHeight = DeviceInfoUtils.getScreenHeight(videoView.getContext());
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        int width = videoView.getWidth();
        // Subtracts 30dp, e.g. 90px at 3x density. A 1080px screen then gives 990 x 556 (990 /
        // 1.7777778 = 556.875, truncated).
        int newScreenWidth = screenWidth - DensityUtil.dp2px(30);
        if (newScreenWidth > 0) {
            layoutParams.width = newScreenWidth;
            layoutParams.height = (int) (newScreenWidth / 1.7777778f);
            videoView.setLayoutParams(layoutParams);
        }
    }
}
