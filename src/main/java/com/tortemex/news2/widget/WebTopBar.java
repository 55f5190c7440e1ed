/*
 * Top bar for web screens with back, share and close buttons and a title. It is configured from
 * XML attributes and forwards each button click to one WebTopBarListener. The attributes are read
 * before inflating, so initView can apply icons, visibility and the title color and size to the
 * new children. Only the constructors that take attributes run initView; the setters then change
 * the inflated children directly.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class WebTopBar extends RelativeLayout implements View.OnClickListener {

    private ImageView backButton;
    private ImageView shareButton;
    private TextView closeButton;
    private TextView titleView;

    private Drawable backDrawable;
    private Drawable shareDrawable;
    /**
     * titleSize and titleColor use -1 to mean not set.
     */
    private int titleSize;
    private int titleColor;
    private boolean showShare;
    private boolean showBack;
    private boolean showClose;

    private WebTopBarListener clickListener;

    /**
     * This constructor does not call initView, so no children are inflated and the view fields
     * stay null.
     */
    public WebTopBar(Context context) {
        super(context);
    }

    public WebTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public WebTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Styleable positions are read by index: back and share are shown by default, close is hidden,
     * and size and color default to -1.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.WebTopBar);
        backDrawable = typedArray.getDrawable(0);
        showBack = typedArray.getBoolean(3, true);
        shareDrawable = typedArray.getDrawable(2);
        showShare = typedArray.getBoolean(6, true);
        titleSize = typedArray.getDimensionPixelSize(8, -1);
        // -1 as a color is 0xFFFFFFFF, so an explicit opaque white title color is treated as unset
        // and not applied.
        titleColor = typedArray.getColor(7, -1);
        showClose = typedArray.getBoolean(4, false);
        typedArray.recycle();
    }

    private void initView(Context context, AttributeSet attrs) {
        readAttributes(attrs);
        LayoutInflater.from(context).inflate(R.layout.web_top_bar, this);
        backButton = findViewById(com.calrebex.news.R.id.back);
        backButton.setOnClickListener(this);
        if (backDrawable != null) {
            backButton.setImageDrawable(backDrawable);
        }
        if (!showBack) {
            backButton.setVisibility(GONE);
        }
        shareButton = findViewById(R.id.share);
        shareButton.setOnClickListener(this);
        if (shareDrawable != null) {
            shareButton.setImageDrawable(shareDrawable);
        }
        if (!showShare) {
            shareButton.setVisibility(GONE);
        }
        titleView = findViewById(R.id.title);
        if (titleColor != -1) {
            titleView.setTextColor(titleColor);
        }
        if (titleSize != -1) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        closeButton = findViewById(R.id.close);
        // The initial hide uses INVISIBLE, which keeps the close button's space, while
        // setCloseVisible(false) uses GONE.
        if (!showClose) {
            closeButton.setVisibility(INVISIBLE);
        }
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Dispatches by view id; the back id comes from a different R class than the share and
        // close ids.
        int i = v.getId();
        if (i == com.calrebex.news.R.id.back) {
            // Each click is dropped when no listener is set.
            if (this.clickListener != null) {
                clickListener.onBackClick(v);
            }
        } else if (i == R.id.share) {
            if (this.clickListener != null) {
                clickListener.onShareClick(v);
            }
        } else if (i == R.id.close) {
            if (this.clickListener != null) {
                clickListener.onCloseClick(v);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setWebTopBarClickListener(WebTopBarListener listener) {
        this.clickListener = listener;
    }

    /**
     * A null drawable is ignored, keeping the current icon.
     */
    public void setBackDrawable(Drawable drawable) {
        if (drawable != null) {
            backDrawable = drawable;
            backButton.setImageDrawable(backDrawable);
        }
    }

    public void setShareDrawable(Drawable drawable) {
        if (drawable != null) {
            shareDrawable = drawable;
            shareButton.setImageDrawable(shareDrawable);
        }
    }

    public void setShareVisible(boolean visible) {
        this.showShare = visible;
        if (visible) {
            shareButton.setVisibility(VISIBLE);
        } else {
            shareButton.setVisibility(GONE);
        }
    }

    public void setCloseVisible(boolean visible) {
        this.showClose = visible;
        if (visible) {
            closeButton.setVisibility(VISIBLE);
        } else {
            closeButton.setVisibility(GONE);
        }
    }

    /**
     * A null or empty title hides the view but keeps its old text; a later non-empty title shows
     * it again.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
            return;
        }
        else {
            titleView.setVisibility(VISIBLE);
        }
        titleView.setText(title);
    }

    public interface WebTopBarListener {
        void onBackClick(View view);

        void onShareClick(View view);

        void onCloseClick(View view);
    }
}
