/*
 * PopupWindow that slides its inner root view by animating its left margin over 300ms.
 * showAtLocation animates the margin from 186dp to 0 (in), and dismiss animates it from 0 to 186dp
 * (out), closing the window only when that animation ends. Windows built as instant, or whose
 * content lacks the root view, show and close without animation.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calrebex.news.R;

public class CommentPopupWindow extends PopupWindow {

    private Context context;
    private View rootView;
    /**
     * True only when set by the four-argument constructor; the three-argument one leaves it false.
     */
    private boolean instant;

    /**
     * Created non-focusable, and rootView is null when the content has no view with that id.
     */
    public CommentPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, false);
        context = contentView.getContext();
        rootView = contentView.findViewById(R.id.comment_popwindow_root);
    }

    /**
     * @param leftAnim true 时弹出和关闭不做滑动动画
     */
    public CommentPopupWindow(View contentView, int width, int height, boolean leftAnim) {
        this(contentView, width, height);
        instant = leftAnim;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        if (rootView != null) {
            if (instant) {
                return;
            }
            // Only showAtLocation is overridden, so showAsDropDown never runs this slide-in.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(DeviceInfoUtils.dpToPx(context, 186), 0);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    // The root's layout params must be margin params, or this cast throws.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.leftMargin = value;
                        rootView.setLayoutParams(layoutParams);
                    }
                }
            });
            valueAnimator.setDuration(300);
            valueAnimator.start();
        }
    }

    @Override
    public void dismiss() {
        if (rootView != null) {
            if (instant) {
                super.dismiss();
                return;
            }
            // Each dismiss call during the 300ms slide starts another animation, and each one
            // calls the real dismiss when it ends.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, DeviceInfoUtils.dpToPx(context, 186));
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.leftMargin = value;
                        rootView.setLayoutParams(layoutParams);
                    }
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The real dismiss is delayed until the slide-out finishes, so the window
                    // stays attached while it animates.
                    CommentPopupWindow.super.dismiss();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            valueAnimator.setDuration(300);
            valueAnimator.start();
        } else {
            super.dismiss();
        }
    }
}
