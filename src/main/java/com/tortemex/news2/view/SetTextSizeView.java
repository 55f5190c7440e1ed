package com.tortemex.news2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortemex.news2.util.FontSize;

/**
 * The font size picker of the font dialog: a slider over the four sizes (small, mid, big,
 * bigger, by FontSize's positions) with their names beneath. Moving it reports the chosen size's
 * name, as FontSize.valueOf reads it.
 */
public class SetTextSizeView extends LinearLayout {

    private static final FontSize[] SIZES = {FontSize.small, FontSize.mid, FontSize.big, FontSize.bigger};

    private final SeekBar seekBar;
    private OnPointResultListener listener;

    public SetTextSizeView(Context context) {
        this(context, null);
    }

    public SetTextSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        seekBar = new SeekBar(context);
        seekBar.setMax(SIZES.length - 1);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout labels = new LinearLayout(context);
        for (FontSize size : SIZES) {
            TextView label = new TextView(context);
            label.setText(size.getName());
            label.setGravity(Gravity.CENTER);
            labels.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(labels, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.onPointResult(SIZES[progress].toString());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    public void setOnPointResultListener(OnPointResultListener listener) {
        this.listener = listener;
    }

    /** Puts the slider on the size at this position (0 small .. 3 bigger) without reporting it. */
    public void setCurrentProgress(int position) {
        seekBar.setProgress(Math.max(0, Math.min(SIZES.length - 1, position)));
    }

    public interface OnPointResultListener {
        void onPointResult(String pointResult);
    }

    /** The same listener under the name the talk screen uses. */
    public interface PointResultListener extends OnPointResultListener {
    }
}
