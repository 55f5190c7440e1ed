package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrebex.news.R;

/**
 * The screens' title bar: a back button on the left, the title in the middle, an optional image
 * button on the right and a count beside the title. Clicks go to the listener set with
 * setAllContentClickListener; with none set, back goes back on the bar's screen.
 */
public class IfengTop extends RelativeLayout {

    private ImageView leftButton;
    private TextView titleView;
    private TextView countView;
    private ImageView rightButton;
    private TextView rightText;
    private OnContentClickListener allContentClickListener;

    public IfengTop(Context context) {
        super(context);
        init();
    }

    public IfengTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /** Builds the bar's views once; later calls keep them. */
    public void init() {
        if (titleView != null) {
            return;
        }
        Context context = getContext();
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMinimumHeight(size);

        leftButton = new ImageView(context);
        leftButton.setImageResource(R.drawable.gray_back);
        leftButton.setScaleType(ImageView.ScaleType.CENTER);
        leftButton.setId(R.id.back);
        LayoutParams leftParams = new LayoutParams(size, size);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftButton, leftParams);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(17);
        titleView.setTextColor(0xFF222222);
        titleView.setSingleLine(true);
        titleView.setId(R.id.text);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        countView = new TextView(context);
        countView.setTextSize(12);
        countView.setTextColor(0xFFF54343);
        countView.setVisibility(GONE);
        LayoutParams countParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        countParams.addRule(CENTER_VERTICAL);
        countParams.addRule(RIGHT_OF, titleView.getId());
        addView(countView, countParams);

        rightButton = new ImageView(context);
        rightButton.setScaleType(ImageView.ScaleType.CENTER);
        rightButton.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(size, size);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        rightButton.setId(R.id.right);
        addView(rightButton, rightParams);

        rightText = new TextView(context);
        rightText.setId(R.id.right_txt);
        rightText.setTextSize(13);
        rightText.setTextColor(0xFF222222);
        rightText.setGravity(Gravity.CENTER);
        rightText.setVisibility(GONE);
        LayoutParams rightTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightTextParams.addRule(ALIGN_PARENT_RIGHT);
        rightTextParams.addRule(CENTER_VERTICAL);
        addView(rightText, rightTextParams);

        leftButton.setOnClickListener(v -> {
            if (allContentClickListener != null) {
                allContentClickListener.onBackClick();
                allContentClickListener.onLeftClick();
            } else if (getContext() instanceof android.app.Activity) {
                // a screen that hands the bar no listener goes back, as its back button says
                ((android.app.Activity) getContext()).onBackPressed();
            }
        });
        titleView.setOnClickListener(v -> {
            if (allContentClickListener != null) {
                allContentClickListener.onTitleClick();
                allContentClickListener.onMiddleClick();
                allContentClickListener.onCenterClick();
                allContentClickListener.onContentClick();
            }
        });
        OnClickListener rightClick = v -> {
            if (allContentClickListener != null) {
                allContentClickListener.onRightClick();
            }
        };
        rightButton.setOnClickListener(rightClick);
        rightText.setOnClickListener(rightClick);
    }

    public void setAllContentClickListener(OnContentClickListener listener) {
        this.allContentClickListener = listener;
    }

    public void setLeftButtonVisible(int visibility) {
        leftButton.setVisibility(visibility);
    }

    public void setLeftImageSource(int resId) {
        leftButton.setImageResource(resId);
    }

    public void setRightButtonVisible(int visibility) {
        rightButton.setVisibility(visibility);
    }

    /** Sets the right button's image and shows it. */
    public void setRightImageSource(int resId) {
        rightButton.setImageResource(resId);
        rightButton.setVisibility(VISIBLE);
    }

    /** Shows a text button on the right, in place of the image button. */
    public void setRightText(Context context, int textId) {
        rightText.setText(context.getString(textId));
        rightText.setVisibility(VISIBLE);
    }

    public void setRightTextBg(int resId) {
        rightText.setBackgroundResource(resId);
    }

    public void setTextContent(String text) {
        titleView.setText(text);
    }

    public void setTextContent(int textId) {
        titleView.setText(textId);
    }

    /** Shows a count beside the title; an empty or "0" count hides it. */
    public void setTxtCount(String count) {
        boolean show = count != null && !count.isEmpty() && !"0".equals(count);
        countView.setText(show ? count : "");
        countView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The bar's clicks. The left button reports onBackClick and onLeftClick, the title
     * onTitleClick, onMiddleClick, onCenterClick and onContentClick, the right button onRightClick; a screen
     * implements the ones it handles.
     */
    public interface OnContentClickListener {
        default void onBackClick() {
        }

        default void onLeftClick() {
        }

        default void onTitleClick() {
        }

        default void onMiddleClick() {
        }

        default void onCenterClick() {
        }

        default void onContentClick() {
        }

        default void onRightClick() {
        }
    }

    public interface AllContentClickListener extends OnContentClickListener {
    }

    public interface OnTopClickListener extends OnContentClickListener {
    }
}
