/*
 * Draws a rounded download button whose look follows a state code. State 0 is an outlined button,
 * state 1 is a progress fill with a percent label, and states 2–4 are a solid fill. setProgress
 * and the set*State methods change the state and label, then invalidate. onDraw paints the
 * background for the state and then the label on top. In state 1 the label changes color exactly
 * at the progress edge through a hard-stop gradient. State, progress and label are kept across
 * instance-state saves through SavedState.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.tortemex.news2.R;

import unnamed.DensityUtil;
import unnamed.DeviceInfoUtils;

public class ProgressButton extends AppCompatTextView {

    /**
     * Labels given to the set*State methods are cut to this many characters, e.g. "ABCDEF" becomes
     * "ABCD".
     */
    private static final int MAX_LENGTH = 4;

    // ================================== Start - 颜色 ==============================================

    /** 去下载边框 */
    private int normalTextColor;

    /** 去下载背景色 */
    private int normalBackgroundColor;

    /** 下载中进度颜色 */
    private int progressColor;

    /** 下载中进度区域背景颜色 */
    private int progressTrackColor;

    /** 暂停、完成状态背景色 */
    private int pauseBackgroundColor;

    /** 去下载文字 */
    private int pauseTextColor;

    /** 暂停、完成状态文字 */
    private int pauseProgressColor;

    /** 下载中文字 */
    private int finishBackgroundColor;

    /** 下载中进度覆盖处文字 */
    private int finishProgressColor;

    // ================================== End - 颜色 ================================================

    /** 圆角半径 */
    private float cornerRadius;

    /** 边框宽度 */
    private float strokeWidth;

    /**
     * setProgress drops values outside [minProgress, maxProgress], and the fill ratio is progress
     * / maxProgress.
     */
    private int maxProgress = 100;

    private int minProgress = 0;

    private int progress = 0;

    /**
     * Fraction from 0 to 1, computed by drawProgressBackground in state 1 and reused by drawLabel
     * in the same onDraw pass to place the color split.
     */
    private float progressRatio;

    /**
     * In state 1 each draw overwrites this with "progress%", replacing any label set earlier; the
     * set*State methods supply it for the other states.
     */
    private CharSequence label;

    /** 字体大小 */
    private float textSize;

    /**
     * measureDimension also uses this paint to size the button from a fixed four-character sample,
     * so it must exist before the first measure.
     */
    private volatile Paint textPaint;

    private Paint backgroundPaint;

    /**
     * Rebuilt on every state-1 draw where the progress edge falls inside the text.
     */
    private LinearGradient gradient;

    /**
     * Recomputed on every draw from the measured size.
     */
    private RectF progressRect;

    /** 0 去下载, 1 下载中, 2 暂停, 3 完成, 4 暂停(最后) */
    private int state;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before initPaints because the text paint takes textSize from them.
     */
    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyledAttributes(context, attrs);
        initPaints();
    }

    private void readStyledAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by position in the ProgressButton styleable. Several defaults chain
        // off earlier reads: pauseTextColor and pauseBackgroundColor default to progressColor,
        // finishProgressColor to finishBackgroundColor, and pauseProgressColor to
        // finishProgressColor. The read order therefore matters, and the finally block recycles
        // the array even if a read fails.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressButton);
        try {
            normalTextColor = typedArray.getColor(5, getResources().getColor(R.color.text_color_day_663091F5_night_66237CD8));
            normalBackgroundColor = typedArray.getColor(4, getResources().getColor(R.color.transparent));
            progressColor = typedArray.getColor(8, getResources().getColor(R.color.day_3091F5_night_2A7FD3));
            pauseTextColor = typedArray.getColor(6, progressColor);
            progressTrackColor = typedArray.getColor(7, getResources().getColor(R.color.day_EDEDED_night_242424));
            finishBackgroundColor = typedArray.getColor(10, getResources().getColor(R.color.day_FFFFFF_night_CFCFD1));
            finishProgressColor = typedArray.getColor(9, finishBackgroundColor);
            pauseBackgroundColor = typedArray.getColor(2, progressColor);
            pauseProgressColor = typedArray.getColor(3, finishProgressColor);
            cornerRadius = typedArray.getDimension(11, DeviceInfoUtils.dpToPx(context, 13f));
            strokeWidth = typedArray.getDimension(0, DeviceInfoUtils.dpToPx(context, 1f));
            textSize = typedArray.getDimension(1, DensityUtil.sp2px(13f));
        } finally {
            typedArray.recycle();
        }
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, textPaint);
        }
        // Starts in state 0 with no label until setNormalState supplies one.
        state = 0;
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureDimension(widthMeasureSpec, true),
                measureDimension(heightMeasureSpec, false));
    }

    /**
     * EXACTLY takes the given size. AT_MOST and UNSPECIFIED both use the bounds of a fixed
     * four-character sample plus padding, whatever the current label is and without clamping to an
     * AT_MOST limit.
     */
    private int measureDimension(int measureSpec, boolean isWidth) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            Rect bounds = new Rect();
            textPaint.getTextBounds("立即下载", 0, 4, bounds);
            int textWidth = bounds.width();
            int textHeight = bounds.height();
            result = isWidth ? textWidth + padding : textHeight + padding;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgressBackground(canvas);
        drawLabel(canvas);
    }

    /**
     * 进度背景区域
     * @param canvas 画布
     */
    private void drawProgressBackground(Canvas canvas) {
        // State 0 insets the rect by strokeWidth on every side, since right and bottom are the
        // size minus left and top, so the outline stays inside the view. Width 200 with stroke 2
        // gives left 2 and right 198; other states fill edge to edge.
        progressRect = new RectF();
        if (state == 0) {
            progressRect.left = strokeWidth;
            progressRect.top = strokeWidth;
        } else {
            progressRect.left = 0;
            progressRect.top = 0;
        }
        progressRect.right = getMeasuredWidth() - progressRect.left;
        progressRect.bottom = getMeasuredHeight() - progressRect.top;
        switch (state) {
            case 0:
                // The outline is drawn first, then the fill over the same rect; with the default
                // transparent fill only the outline shows.
                backgroundPaint.setStyle(Paint.Style.STROKE);
                backgroundPaint.setColor(normalTextColor);
                backgroundPaint.setStrokeWidth(strokeWidth);
                canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, backgroundPaint);

                backgroundPaint.setStyle(Paint.Style.FILL);
                backgroundPaint.setColor(normalBackgroundColor);
                canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, backgroundPaint);
                break;
            // The track is filled first, then the progress rect is drawn with SRC_ATOP so it only
            // paints over pixels the rounded track already covers, keeping rounded ends. The
            // xfermode is cleared afterwards so later draws are unaffected.
            case 1:
                progressRatio = progress / (maxProgress + 0.0f);
                backgroundPaint.setColor(progressTrackColor);
                canvas.save();
                canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, backgroundPaint);

                PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
                backgroundPaint.setColor(progressColor);
                backgroundPaint.setXfermode(mode);
                // Progress 40 of 100 on a button 200 px wide ends the fill at x = 80.
                float progressRight = progressRatio * progressRect.right;
                // 当画图像的时候，图像的左上角是（0，0）坐标
                canvas.drawRect(progressRect.left, progressRect.top, progressRight, progressRect.bottom, backgroundPaint);
                canvas.restore();
                backgroundPaint.setXfermode(null);
                label = progress + "%";
                break;
            case 2:
            case 3:
            case 4:
                backgroundPaint.setColor(pauseBackgroundColor);
                canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, backgroundPaint);
                break;
        }
    }

    private void drawLabel(Canvas canvas) {
        // Centers the text vertically by moving the baseline by the average of ascent (negative)
        // and descent. Height 60, ascent -20 and descent 6 give 30 - (3 - 10) = 37.
        float y = canvas.getHeight() / 2 - (textPaint.descent() / 2 + textPaint.ascent() / 2);
        label = label == null ? "" : label;
        float textWidth = textPaint.measureText(label.toString());
        switch (state) {
            case 0:
                textPaint.setShader(null);
                // State 0 text uses pauseTextColor, which defaults to progressColor.
                textPaint.setColor(pauseTextColor);
                canvas.drawText(label.toString(), (getMeasuredWidth() - textWidth) / 2, y, textPaint);
                break;
            case 1:
                // Equal finish colors leave nothing to split, so the whole label takes
                // finishBackgroundColor.
                if (!isGradientNeeded()) {
                    textPaint.setShader(null);
                    textPaint.setColor(finishBackgroundColor);
                } else {
                    // 当前进度所占（进度条）的宽度
                    float progressRightLength = progressRatio * getMeasuredWidth();
                    // 文字左边x坐标
                    float textLeft = (getMeasuredWidth()) / 2 - textWidth / 2;
                    // 文字右边x坐标
                    float textRight = (getMeasuredWidth()) / 2 + textWidth / 2;
                    // 进度在文字宽度中所占的比例
                    float ratio = (progressRightLength + textWidth / 2 - getMeasuredWidth() / 2) / textWidth;
                    // ratio places the progress edge inside the text as a fraction of its width.
                    // On a 200 px button with text 40 px wide at 50%, the edge is 100, the text
                    // spans 80–120, and ratio is (100 + 20 - 100) / 40 = 0.5. Left of ratio the
                    // gradient clamps to finishProgressColor and right of it to
                    // finishBackgroundColor; the stops 0.001 apart make a hard edge.
                    if (progressRightLength <= textLeft) {
                        textPaint.setShader(null);
                        textPaint.setColor(finishBackgroundColor);
                    } else if (progressRightLength > textLeft && progressRightLength <= textRight) {
                        gradient = new LinearGradient((getMeasuredWidth() - textWidth) / 2, 0, (getMeasuredWidth() + textWidth) / 2, 0,
                                new int[] {finishProgressColor, finishBackgroundColor},
                                new float[] {ratio, ratio + 0.001f},
                                Shader.TileMode.CLAMP);
                        textPaint.setColor(finishBackgroundColor);
                        textPaint.setShader(gradient);
                    } else {
                        textPaint.setShader(null);
                        textPaint.setColor(finishProgressColor);
                    }
                }
                canvas.drawText(label.toString(), (getMeasuredWidth() - textWidth) / 2, y, textPaint);
                break;
            case 2:
            case 3:
            case 4:
                textPaint.setShader(null);
                textPaint.setColor(pauseProgressColor);
                canvas.drawText(label.toString(), (getMeasuredWidth() - textWidth) / 2, y, textPaint);
                break;
        }
    }

    /**
     * 是否需要渐变, 颜色不同的时候指定渐变
     */
    private boolean isGradientNeeded() {
        return finishProgressColor != finishBackgroundColor;
    }

    public int getCurrentState() {
        return state;
    }

    public void setProgress(int progress) {
        // Out-of-range values are dropped without touching the state; any valid value switches to
        // state 1, even from a finished state.
        if (progress < minProgress || progress > maxProgress) {
            return;
        }
        state = 1;
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * 去下载状态
     * @param label 文案
     */
    public void setNormalState(String label) {
        // Null or empty labels are ignored, leaving state and label unchanged, and longer ones are
        // cut to MAX_LENGTH; the pause, finish and last-pause setters follow the same rule.
        String truncated = truncateLabel(label);
        if (TextUtils.isEmpty(truncated)) {
            return;
        }
        this.state = 0;
        this.label = truncated;
        invalidate();
    }

    /**
     * 暂停状态
     * @param label 文案
     */
    public void setPauseState(String label) {
        String truncated = truncateLabel(label);
        if (TextUtils.isEmpty(truncated)) {
            return;
        }
        this.state = 2;
        this.label = truncated;
        invalidate();
    }

    /**
     * 完成状态
     * @param label 文案
     */
    public void setFinishState(String label) {
        String truncated = truncateLabel(label);
        if (TextUtils.isEmpty(truncated)) {
            return;
        }
        this.state = 3;
        this.label = truncated;
        invalidate();
    }

    /**
     * State 4 draws exactly like states 2 and 3; only getCurrentState tells them apart.
     */
    public void setPauseLastState(String label) {
        String truncated = truncateLabel(label);
        if (TextUtils.isEmpty(truncated)) {
            return;
        }
        this.state = 4;
        this.label = truncated;
        invalidate();
    }

    private String truncateLabel(String text) {
        // Null and empty text pass through unchanged, so the callers' isEmpty checks reject them.
        return !TextUtils.isEmpty(text) && text.length() > MAX_LENGTH ? text.substring(0, MAX_LENGTH) : text;
    }


    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state was produced by onSaveInstanceState below.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.state = ss.state;
        this.progress = ss.progress;
        this.label = ss.label;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // The label is stored as a plain String, so any span styling on it is not kept.
        return new SavedState(superState, progress, state, label == null ? null : label.toString());
    }

    public static class SavedState extends BaseSavedState {

        private int progress;
        private int state;
        private String label;

        public SavedState(Parcelable superState, int progress, int state, String label) {
            super (superState);
            this.progress = progress;
            this.state = state;
            this.label = label;
        }

        /**
         * Reads in the same order writeToParcel writes: progress, state, label.
         */
        private SavedState(Parcel in) {
            super(in);
            this.progress = in.readInt();
            this.state = in.readInt();
            this.label = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.progress);
            out.writeInt(this.state);
            out.writeString(this.label);
        }

        /**
         * Parcelable requires this CREATOR to rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }

        };
    }

}
