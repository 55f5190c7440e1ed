/*
 * Draws a two-sided support or score banner: an icon at each end and a horizontal line split at a
 * ratio taken from the two counts, plus a floating icon animation after a support. updateCounts
 * sets the ratio, setDrawables and setColors supply the images and line colours, and
 * setSupportMode chooses between static drawing and an animated fill. The fill advances by
 * invalidating the view on every draw until it reaches the split point. Icon width and height come
 * from the first drawable, so they stay zero until setDrawables is called.
 */
package com.tortemex.news2.sport_live_new.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortemex.news2.R;

/**
 * Desc:点赞/比分变化横幅
 */
public class SupportBannerView extends RelativeLayout implements Animation.AnimationListener {

    private double ratio = 0.5; // 两种底色线比例, 默认各占一半
    private Drawable leftNormalDrawable; // 未点赞
    private Drawable leftActiveDrawable; // 已点赞
    private Drawable rightNormalDrawable; // 未点赞
    private Drawable rightActiveDrawable; // 已点赞
    private ImageView supportIcon; // 点赞成功图标
    private int drawableWidth; // 4张图大小统一
    private int drawableHeight; // 4张图大小统一
    private int paddingTop;
    /**
     * The last counts seen, kept only so updateCounts can tell whether anything changed.
     */
    private int leftCount = 0;
    private int rightCount = 0;

    private int leftColor = 0xFFFFFF00; // 默认左侧黄色
    private int rightColor = 0xFFFFFFFF; // 默认右侧白色

    private boolean supportMode = false; // 点赞模式
    /**
     * toString gives the numeric value, "0" for left and "1" for right.
     */
    public enum SupportType{
        SUPPORT_LEFT(0), SUPPORT_RIGHT(1);
        private int value;
        private SupportType(int value){
            this.value = value;
        }
        @Override
        public String toString() {
            return "" + value;
        }
    }
    private SupportType supportType;

    /**
     * Grows by 10px per frame while the fill animates. Reset when the support mode or type changes.
     */
    private int animOffset = 0; // 点赞模式下 线填充动画

    private boolean pending = false;

    public SupportBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SupportBannerView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        supportIcon = new ImageView(context);
        supportIcon.setImageResource(R.drawable.support_suc);
        supportIcon.setVisibility(View.GONE);
        addView(supportIcon);
        // Icons are drawn from this offset down, while the line is drawn at y = drawableHeight.
        paddingTop = (int) getResources().getDimension(R.dimen.sportlive_support_paddingTop);
    }

    public void setDrawables(int leftDWithIcon, int rightDWithIcon, int leftDWithoutIcon, int rightDWithoutIcon) { // 依次传入左右未点赞图, 左右已点赞图
        leftNormalDrawable = getResources().getDrawable(leftDWithIcon);
        rightNormalDrawable = getResources().getDrawable(rightDWithIcon);
        leftActiveDrawable = getResources().getDrawable(leftDWithoutIcon);
        rightActiveDrawable = getResources().getDrawable(rightDWithoutIcon);
        // All four images are assumed to share this size, so only the first one is measured.
        drawableWidth = leftNormalDrawable.getIntrinsicWidth();
        drawableHeight = leftNormalDrawable.getIntrinsicHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The icon is measured explicitly so that startSupportAnimation can centre it using its
        // measured width and height.
        measureChild(supportIcon, widthMeasureSpec, heightMeasureSpec);
    }

    // 点赞成功后图标上浮并淡出
    public void startSupportAnimation(SupportType supportType) {
        // Centres the icon horizontally on the split point; for example a width of 400, ratio 0.25
        // and a 40 px icon give x = 80.
        int x = (int) (getMeasuredWidth() * ratio - supportIcon.getMeasuredWidth() / 2);
        supportIcon.setVisibility(View.VISIBLE);
        AnimationSet as = new AnimationSet(true);
        AlphaAnimation aa = new AlphaAnimation(1f, 0f);
        // The icon rises from the bottom edge until it sits just above the top, fading from opaque
        // to clear over 3000 ms; onAnimationEnd then hides it again.
        TranslateAnimation ta = new TranslateAnimation(x, x, getMeasuredHeight() - supportIcon.getMeasuredHeight(), -supportIcon.getMeasuredHeight());
        as.addAnimation(aa);
        as.addAnimation(ta);
        as.setDuration(3000);
        as.setAnimationListener(this);
        supportIcon.startAnimation(as);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the banner drawing is painted on top of the support icon.
        super.dispatchDraw(canvas);
        // Split point in pixels, recomputed on every draw from the current ratio.
        int x = (int) (getMeasuredWidth() * ratio);
        if (!supportMode) {
            drawStatic(canvas, x);
        } else {
            drawSupport(canvas, x);
        }
    }

    // 1.绘制静止的点赞/比分变化横幅
    private void drawStatic(Canvas canvas, int x) {
        int leftLeft = 1;
        int leftRight = drawableWidth + 1; // 至少空1*2个像素
        int rightLeft = getMeasuredWidth() - drawableWidth - 1;
        int rightRight = getMeasuredWidth() - 1;
        // 左侧
        if (leftNormalDrawable != null) {
            Rect rect = new Rect(leftLeft, paddingTop, leftRight, drawableHeight+paddingTop);
            // If the view is narrower than one icon plus margins, the left icon is pushed flush to
            // the right edge.
            if (leftRight >= getMeasuredWidth()) { // 防止控件宽度过小，会导致异常
                rect.right = getMeasuredWidth() - 1;
                rect.left = getMeasuredWidth() - drawableWidth - 1;
            }
            leftNormalDrawable.setBounds(rect);
            leftNormalDrawable.draw(canvas);
        }
        // 右侧
        if (rightNormalDrawable != null) {
            Rect rect = new Rect(rightLeft, paddingTop, rightRight, drawableHeight+paddingTop);
            if (rightLeft <= 0) { // 防止控件宽度过小，会导致异常
                rect.left = 1;
                rect.right = drawableWidth + 1;
            }else if (rightRight >= getMeasuredWidth()) { // 防止控件宽度过小，会导致异常
                rect.right = getMeasuredWidth() - 1;
                rect.left = getMeasuredWidth() - drawableWidth - 1;
            }
            rightNormalDrawable.setBounds(rect);
            rightNormalDrawable.draw(canvas);
        }
        // 底色
        Paint paint = new Paint();
        paint.setColor(this.leftColor);
        paint.setStrokeWidth(2);
        // In static mode the left segment uses leftColor and the right segment uses rightColor.
        canvas.drawLine(0, drawableHeight, x - drawableWidth / 2, drawableHeight, paint);
        paint.setColor(this.rightColor); // 右侧底色
        canvas.drawLine(x - drawableWidth / 2, drawableHeight, getMeasuredWidth(), drawableHeight, paint);
    }

    // 2.绘制点赞完成后的点赞/比分变化横幅
    private void drawSupport(Canvas canvas, int x) {
        int leftLeft = 1;
        int leftRight = drawableWidth + 1; // 至少空1*2个像素
        int rightLeft = getMeasuredWidth() - drawableWidth - 1;
        int rightRight = getMeasuredWidth() - 1;
        if(supportType == null){
            return;
        }
        // The supported side's icon slides inward by animOffset, moving in step with the filling
        // line.
        if (supportType == SupportType.SUPPORT_LEFT) {
            // 左侧点赞
            leftLeft += animOffset;
            leftRight += animOffset;
        } else { // 右侧点赞
            rightLeft -= animOffset;
            rightRight -= animOffset;
        }
        // 左侧
        if (leftNormalDrawable != null) {
            Rect rect = new Rect(leftLeft, paddingTop, leftRight, drawableHeight+paddingTop);
            if (leftLeft <= 0) { // 防止控件宽度过小，会导致异常
                rect.left = 1;
                rect.right = drawableWidth + 1;
            }else if (leftRight >= getMeasuredWidth()) { // 防止控件宽度过小，会导致异常
                rect.right = getMeasuredWidth() - 1;
                rect.left = getMeasuredWidth() - drawableWidth - 1;
            }
            if (supportType == SupportType.SUPPORT_LEFT) {
                leftActiveDrawable.setBounds(rect);
                leftActiveDrawable.draw(canvas);
            } else {
                leftNormalDrawable.setBounds(rect);
                leftNormalDrawable.draw(canvas);
            }
        }
        // 右侧
        if (rightNormalDrawable != null) {
            Rect rect = new Rect(rightLeft, paddingTop, rightRight, drawableHeight+paddingTop);
            if (rightLeft <= 0) { // 防止控件宽度过小，会导致异常
                rect.left = 1;
                rect.right = drawableWidth + 1;
            }else if (rightRight >= getMeasuredWidth()) { // 防止控件宽度过小，会导致异常
                rect.right = getMeasuredWidth() - 1;
                rect.left = getMeasuredWidth() - drawableWidth - 1;
            }
            if (supportType == SupportType.SUPPORT_RIGHT) {
                rightActiveDrawable.setBounds(rect);
                rightActiveDrawable.draw(canvas);
            } else {
                rightNormalDrawable.setBounds(rect);
                rightNormalDrawable.draw(canvas);
            }
        }
        // 底色
        Paint paint = new Paint(); // 先画整条底色, 再用点赞色覆盖已填充部分
        if (supportType == SupportType.SUPPORT_LEFT) {
            paint.setStrokeWidth(2);
            paint.setColor(this.rightColor);
            canvas.drawLine(0, drawableHeight, getMeasuredWidth(), drawableHeight, paint);
            paint.setColor(this.leftColor);
            // Left support: the left colour fills from 0 to animOffset over a full-width line in
            // the right colour. Each draw adds 10 px until animOffset passes x; for example x =
            // 200 stops at 210.
            canvas.drawLine(0, drawableHeight, animOffset, drawableHeight, paint);
            if (animOffset <= x) {
                animOffset += 10;
                invalidate(); // 动画推进
            }
        } else { // 右侧
            paint.setStrokeWidth(2);
            paint.setColor(this.rightColor);
            canvas.drawLine(0, drawableHeight, getMeasuredWidth(), drawableHeight, paint);
            paint.setColor(this.leftColor);
            // Right support fills from the right edge leftward in the left colour, and stops once
            // animOffset exceeds the width right of the split point.
            canvas.drawLine(getMeasuredWidth() - animOffset, drawableHeight, getMeasuredWidth(), drawableHeight, paint);
            if (!(animOffset > getMeasuredWidth() * (1.0 - ratio))) {
                animOffset += 10;
                invalidate(); // 动画推进
            }
        }
    }

    /**
     * New colours take effect on the next draw; this method does not invalidate the view.
     */
    public void setColors(int leftColor, int rightColor) {
        this.leftColor = leftColor;
        this.rightColor = rightColor;
    }

    /**
     * 切换普通模式/点赞模式
     *
     * @param supportMode 点赞模式开关
     * @param supportType 点赞类型：左侧点赞/右侧点赞
     */
    public void setSupportMode(boolean supportMode, SupportType supportType) {
        // Restarting the fill only when the mode or side changes lets a repeat call with the same
        // values continue the current animation.
        if (this.supportMode != supportMode || this.supportType != supportType) {
            animOffset = 0;
        }
        this.supportMode = supportMode;
        this.supportType = supportType;
        invalidate();
    }

    public void updateCounts(int leftCount, int rightCount) {
        // A zero total is ignored, which prevents division by zero and keeps the previous ratio.
        if (leftCount + rightCount == 0) {
            return;
        }
        boolean changed = false;
        if (this.leftCount != leftCount) {
            this.leftCount = leftCount;
            changed = true;
        }
        if (this.rightCount != rightCount) {
            this.rightCount = rightCount;
            changed = true;
        }
        if (changed) { // leftCount, rightCount可以为0
            // The ratio is rounded down to whole percent; for example 1 and 2 give 100 / 3 = 33
            // and so a ratio of 0.33. Either count may be 0, which gives 0.0 or 1.0.
            ratio = leftCount * 100 / (leftCount + rightCount) / 100.0;
            invalidate();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        supportIcon.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
