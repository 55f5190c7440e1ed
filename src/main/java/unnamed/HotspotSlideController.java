/*
 * Turns a leftward horizontal drag on a hotspot list into a pull-to-see-more gesture.
 * shouldIntercept records where the finger went down and starts intercepting once it moves left
 * while the see-more view is visible; onTouchEvent then maps the drag distance to layout changes
 * through applyOffset. On a release past releaseThreshold with the release label showing, the
 * listener fires and the layout springs back 600 ms later; otherwise it springs back at once. The
 * spring-back animates the offset from the release distance to zero and re-runs applyOffset on
 * each frame. downX and isDragging are shared between the two touch methods, so shouldIntercept
 * must see ACTION_DOWN first.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.widget.HotspotRecycleView;
import com.calrebex.news.R;

public class HotspotSlideController {

    private int maxOffset;                // 本控件中最大手指滑动绝对值
    private int threshold;  //按钮开始变宽前的滑动距离的一半
    private int baseWidth;    //保存初始的按钮width
    private int releaseThreshold; //超过该距离松手即触发查看更多
    /**
     * X of the last ACTION_DOWN seen by shouldIntercept; onTouchEvent reads it but never sets it.
     */
    private int downX;
    private int animationScale; //滑动还原的时间长度
    /**
     * Set true by a leftward move and cleared by up, cancel or any other action not matched in
     * shouldIntercept.
     */
    private boolean isDragging;

    public HotspotSlideController(int maxOffset, int threshold, int baseWidth,
                                  int releaseThreshold, int animationScale) {
        this.maxOffset = maxOffset;
        this.threshold  = threshold;
        this.baseWidth       = baseWidth;
        this.releaseThreshold = releaseThreshold;
        this.animationScale = animationScale;
    }

    public boolean shouldIntercept(MotionEvent ev, boolean checkMoreVisible) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Negative means the finger is left of where it went down; rightward moves never
                // start interception.
                int move = (int) (ev.getX() - downX);
                if (move < 0 && checkMoreVisible) {
                    isDragging = true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            // The default branch also clears the drag, so actions such as a second finger going
            // down stop interception.
            default:
                isDragging = false;
                break;
        }
        return isDragging;
    }

    public boolean onTouchEvent(Context context, @NonNull MotionEvent event,
                            RelativeLayout relativeLayout, TextView checkMoreTxt,
                            HotspotRecycleView fakeRecycle,
                                CheckMoreListener listener) {
        if (context == null || checkMoreTxt == null) {
            // Returning true even here keeps the gesture consumed although nothing is drawn.
            return true;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                // 实时记录手指在屏幕中的移动位置
                int moveX = (int) event.getX();
                // 计算move 距离，x轴方向只有左移
                int moveDis = downX - moveX;

                // moveDis is positive for a left drag; a rightward drag gives a negative offset,
                // which applyOffset does not clamp from below.
                applyOffset(context, moveDis, relativeLayout, checkMoreTxt, fakeRecycle);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 计算move 距离
                int dis = (int) (downX - event.getX());

                // ACTION_CANCEL is excluded here, so a cancelled gesture always springs back even
                // past the threshold.
                boolean exceed = (dis > releaseThreshold)
                        && (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP; //手指过线
                // Firing needs an actual release, the distance and the release label. applyOffset shows that
                // label only when the clamped offset is above releaseThreshold. So if maxOffset is
                // not above releaseThreshold, this never fires.
                if (exceed && checkMoreTxt.getText().equals(context.getResources().getString(R.string.hotspot2_relase_checkmore)) && listener != null) {
                    // 触发跳转操作
                    listener.onCheckMoreTriggered();
                    // The spring-back is posted on a Handler for the calling thread's looper, 600
                    // ms after the listener fires.
                    new Handler().postDelayed(() ->
                            delayedSlide(context, dis, relativeLayout, checkMoreTxt, fakeRecycle), 600);
                } else {
                    // 未超过阈值，回弹 ACTION_MOVE 中产生的位移
                    animateBack(context, dis, relativeLayout, checkMoreTxt, fakeRecycle);
                }
                // Cleared here as well, in case the release never reaches shouldIntercept.
                isDragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    private void delayedSlide(Context context, int disLength, RelativeLayout relativeLayout,
                          TextView checkMoreTxt, HotspotRecycleView fakeRecycle) {
        animateBack(context, disLength, relativeLayout, checkMoreTxt, fakeRecycle);
    }

    public void applyOffset(Context context, int offset, RelativeLayout relativeLayout,
                            TextView checkMoreTxt, HotspotRecycleView fakeRecycle) {
        if (relativeLayout == null || checkMoreTxt == null || fakeRecycle == null || context == null) {
            return;
        }

        // Only the upper bound is clamped, so any offset above maxOffset renders the same as
        // maxOffset.
        if (offset > maxOffset) {
            offset = maxOffset;
        }

        // fakeRecycle的左右margin分别设置为-offset/2，offset/2，整体随手指左移
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) fakeRecycle.getLayoutParams();
        marginLayoutParams.rightMargin = offset / 2;
        marginLayoutParams.leftMargin = -offset / 2;
        fakeRecycle.setLayoutParams(marginLayoutParams);

        ViewGroup.MarginLayoutParams variableLayoutPs = (ViewGroup.MarginLayoutParams) relativeLayout.getLayoutParams();
        if (offset < threshold * 2) {//滑动距离未到 2*threshold：整体向左偏移
            // rightMargin runs from -threshold at offset 0 up to 0 at offset 2*threshold, so the
            // button slides in from the right before it grows; for example, threshold 40 and
            // offset 30 give -25.
            variableLayoutPs.rightMargin = -(threshold - offset / 2);
            variableLayoutPs.width = baseWidth;
            checkMoreTxt.setText(context.getResources().getString(R.string.check_more));
        } else {//滑动距离超过 2*threshold：rightMargin放开锁死，宽度随手指增加
            variableLayoutPs.rightMargin = 0;
            // Width equals baseWidth exactly at offset 2*threshold and then grows by half of the
            // extra drag; for example, threshold 40, baseWidth 100 and offset 200 give 160.
            variableLayoutPs.width =offset / 2 - threshold + baseWidth;
            // The release label appears only in this branch, so it also needs an offset of at
            // least 2*threshold.
            if (offset > releaseThreshold) {
                checkMoreTxt.setText(context.getResources().getString(R.string.hotspot2_relase_checkmore));
            } else {
                checkMoreTxt.setText(context.getResources().getString(R.string.check_more));
            }
        }
        LayoutUtils.setTitleTextSize(checkMoreTxt);
        relativeLayout.setLayoutParams(variableLayoutPs);
    }

    public void animateBack(Context context, int disLength, RelativeLayout relativeLayout, TextView checkMoreTxt, HotspotRecycleView fakeRecycle) {
        if (maxOffset == 0 || context == null || relativeLayout == null || checkMoreTxt == null || fakeRecycle == null) return;

        // Example: animationScale 300, maxOffset 600 and disLength 200 give 100 ms; a negative
        // distance is made positive, and a zero result becomes 10 ms.
        int duration = animationScale * disLength / maxOffset; // 总耗时B与总位移A的关系: B/A = animationScale/maxOffset
        duration = duration < 0 ? -duration : duration;
        duration = duration == 0 ? 10 : duration;
        // Values above maxOffset are clamped by applyOffset, so the first frames after a long drag
        // hold still.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(disLength, 0);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(animation ->
                onAnimationUpdate(context, relativeLayout, checkMoreTxt, fakeRecycle, animation));
        valueAnimator.start();
    }

    private void onAnimationUpdate(Context context, RelativeLayout relativeLayout, TextView checkMoreTxt, HotspotRecycleView fakeRecycle, ValueAnimator animation) {
        int curValue = (int) animation.getAnimatedValue(); // 获取当前的offset值
        applyOffset(context, curValue, relativeLayout, checkMoreTxt, fakeRecycle); // 把offset应用到控件中
    }

    public interface CheckMoreListener {
        void onCheckMoreTriggered();
    }
}
