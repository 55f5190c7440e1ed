package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calrebex.news.R;

/**
 * The support (thumb up) or dislike (thumb down) icon of a video's info bar. It shows whether the
 * reader has cast that vote and tells its listener when a tap changes it.
 */
public class PraiseView extends ImageView {

    public interface OnPraiseListener {
        void onPraise(boolean isPraised);
    }

    private boolean isSupport = true;
    private boolean isPraised;
    private OnPraiseListener onPraiseListener;

    public PraiseView(Context context) {
        super(context);
    }

    public PraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPraiseListener(OnPraiseListener listener) {
        this.onPraiseListener = listener;
    }

    /** isSupport: the support icon (else the dislike icon); enabled: it takes taps. */
    public void initPraiseState(boolean isSupport, boolean isPraised, boolean enabled) {
        this.isSupport = isSupport;
        setEnabled(enabled);
        showState(isPraised);
    }

    /** A vote cast or taken back; fromUser: by a tap, which the listener hears of. */
    public void changePraiseState(boolean isPraised, boolean fromUser) {
        showState(isPraised);
        if (fromUser && onPraiseListener != null) {
            onPraiseListener.onPraise(isPraised);
        }
    }

    private void showState(boolean praised) {
        isPraised = praised;
        setSelected(praised);
        if (isSupport) {
            setImageResource(praised ? R.drawable.img_left_support_y : R.drawable.img_left_support);
        } else {
            setImageResource(praised ? R.drawable.img_right_support_y : R.drawable.img_right_support);
        }
    }
}
