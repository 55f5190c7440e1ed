/*
 * Builds a horizontal like control from an IfengLikeView icon and a count TextView, created from
 * styled attributes in an order set by rightAligned. Clicks reach it only through the icon, which
 * calls onClick. onClick toggles the checked state unless canClick is false, updates the icon
 * image and count colour in updateState, then tells the OnLikeChangedListener. Callers set the
 * count text through helpers that can add one on a like and hide a zero. The NBS calls wrap each
 * click with an enter and an exit on every return path.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tortemex.news2.R;
import com.tortemex.news2.view.commentlike.IfengLikeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.DeviceInfoUtils;

/**
 * 通用点赞组件，带icon和数字
 */
@NBSInstrumented
public class LikeHeartView extends LinearLayout implements View.OnClickListener, Checkable {

    private IfengLikeView likeView;

    private TextView countView;

    private Context context;

    /**
     * 选中状态：false 未点赞，true 点赞
     */
    private boolean checked = false;


    /**
     * Optional; it is told the new checked state after each accepted click.
     */
    private OnLikeChangedListener likeCallBack = null;

    private float textMargin = 4.0f;

    private float textPaddingRight = 0f;

    private float iconSize = 13.0f;

    private float textSize = 16.0f;

    private boolean rightAligned = false;

    private boolean smallText = false;

    /**
     * 文字靠左/靠右
     */
    private boolean reverseLocation = false;

    private int colorUnchecked = 0xFF888888;

    private int colorChecked = 0xFFFF0000;

    private int defaultResource = R.drawable.comment_like_default;

    private int likeResource = R.drawable.comment_like_focus;

    /**
     * When false, onClick ignores clicks; setCanClick also passes the flag on to the icon.
     */
    private boolean canClick = true;

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
        // The like view follows the same state, so passing true re-enables it.
        if(likeView != null) {
            likeView.setCanClick(canClick);
        }
    }

    /**
     * Always throws, so callers cannot replace the click handling wired through the icon; they
     * register through setmLikeCallBack instead.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        throw new IllegalStateException("该view类禁止覆盖点击事件的方法s");
    }

    public LikeHeartView(Context context) {
        this(context, null);
    }

    public LikeHeartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LikeHeartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A null context is rejected before it is stored for building the child views.
        if (context == null) {
            throw new IllegalArgumentException("context 参数不能为空");
        }
        this.context = context;
        this.initAttributes(attrs);
    }

    /**
     * 初始化AttributeSet 属性
     *
     * @param attrs AttributeSet
     */
    private void initAttributes(@Nullable AttributeSet attrs) {
        // Attributes are read by raw index into the LikeView styleable, so these indices must
        // match its attribute order. The defaults here override the field initialisers: textMargin
        // becomes 16 px and textSize becomes 12 when unset.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LikeView);

        textMargin = array.getDimension(10, 16.0f);
        textPaddingRight = array.getDimension(9, 0f);
        // iconSize is a plain float, treated as dp in initLikeView; textSize is read as an
        // integer.
        iconSize = array.getFloat(3, 13.0f);
        textSize = array.getInteger(8, 12);
        colorUnchecked = array.getColor(7, 0xFF888888);
        colorChecked = array.getColor(6, 0xFFFF0000);
        rightAligned = array.getBoolean(2, false);
        smallText = array.getBoolean(5, false);
        defaultResource = array.getResourceId(0, R.drawable.comment_like_default);
        likeResource = array.getResourceId(1, R.drawable.comment_like_focus);
        reverseLocation = array.getBoolean(4, false);

        array.recycle();
        this.setOrientation(HORIZONTAL);
        this.setClickable(true);
        // By default the icon comes first and the count follows; with rightAligned the count comes
        // first.
        if (rightAligned == false) {
            this.initLikeView();
            this.initCountView();
        } else {
            this.initCountView();
            this.initLikeView();
        }
    }

    private void initLikeView() {
        // Built only once. The click listener is set on every call, but the view is added only
        // when it has no parent, so a repeat call does not add it twice.
        if (likeView == null) {
            likeView = new IfengLikeView(context);
            likeView.setLikeImageResources(getDefaultResource(), getLikeResource());

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.gravity = Gravity.CENTER;
            // iconSize is converted from dp, so the icon is a square iconSize dp wide.
            param.height = DeviceInfoUtils.dpToPx(context,iconSize);
            param.width = DeviceInfoUtils.dpToPx(context,iconSize);
            likeView.setLayoutParams(param);
            likeView.setImageResource(getDefaultResource());
        }
        likeView.setLikeClickListener(this);
        if (likeView.getParent() == null) {
            // reverseLocation passes -1 to the icon, otherwise 1.
            int viewLocation = reverseLocation ? -1 : 1;
            likeView.setViewLocation(viewLocation);
            this.addView(likeView);
        }
    }

    private void initCountView() {
        if (countView == null) {
            this.countView = new TextView(context);
            LinearLayout.LayoutParams countParam =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            countParam.gravity = Gravity.CENTER_VERTICAL;
            // The margin goes on the side that faces the icon: right when the count comes first,
            // left when it follows the icon.
            if (rightAligned) {
                countParam.rightMargin = (int) textMargin;
            } else {
                countParam.leftMargin = (int) textMargin;
            }
            this.countView.setPadding(0,0,(int) textPaddingRight,0);
            this.countView.setLayoutParams(countParam);
            this.countView.setGravity(Gravity.CENTER_VERTICAL);
            // smallText sizes the text in dp, which ignores the user's font scale; otherwise it
            // uses sp, which follows it.
            if (this.smallText) {
                this.countView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            } else {
                this.countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
        }
        if (this.countView.getParent() == null) {
            this.addView(countView);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        this.updateState();
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        this.checked = !this.checked;
        this.updateState();
    }

    private void updateState() {
        // Needs both children to exist, which the constructor ensures through initAttributes.
        if (checked) {
            likeView.setLikeButtonImageSource(true);
            this.countView.setTextColor(colorChecked);
        } else {
            likeView.setLikeButtonImageSource(false);
            this.countView.setTextColor(colorUnchecked);
        }
    }

    private int getDefaultResource() {
        return defaultResource;
    }

    private int getLikeResource() {
        return likeResource;
    }

    public IfengLikeView getLikeView() {
        return likeView;
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the icon calls this, since it is registered as the icon's like listener. The state
        // is toggled before the callback, so the listener sees the new state.
        if (!canClick) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        this.toggle();
        if (this.likeCallBack != null) {
            this.likeCallBack.onLikeChanged(checked);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setmLikeCallBack(OnLikeChangedListener callBack) {
        this.likeCallBack = callBack;
    }

    public void setLikeNumber(String number) {
        setCountText(number, null);
    }

    /**
     * @param number       显示的文本（次数、数字等）
     * @param useIfZeroStr 前面文本为0的情况下 显示的文本
     */
    public void setCountText(String number, String useIfZeroStr) {
        if (this.countView == null) {
            return;
        }
        // Only the exact string 0 is replaced: by useIfZeroStr when that is non-empty, otherwise
        // by an empty string, so a zero count shows nothing. Any other text is set as given.
        if ("0".equals(number)) {
            if (TextUtils.isEmpty(useIfZeroStr)) {
                number = "";
            } else {
                number = useIfZeroStr;
            }
        }
        this.countView.setText(number);
        this.countView.setGravity(Gravity.CENTER_VERTICAL);
    }

    public void incrementLikeNumber(String number, boolean isLike) {
        // When liked, a numeric string goes up by one, e.g. 41 shows as 42. Text that fails to
        // parse is logged and shown unchanged, and the checked state is not touched.
        if (isLike) {
            try {
                int num = Integer.parseInt(number);
                num++;
                number = String.valueOf(num);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setCountText(number, null);
    }

    public void incrementLikeNumberWithDefault(String number, boolean isLike, String useIfZeroStr) {
        // Same as incrementLikeNumber, except that a resulting 0 shows useIfZeroStr instead of
        // nothing.
        if (isLike) {
            try {
                int num = Integer.parseInt(number);
                num++;
                number = String.valueOf(num);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setCountText(number, useIfZeroStr);
    }

    public interface OnLikeChangedListener {
        void onLikeChanged(boolean liked);
    }
}
