// Stand-in for the Tencent TRTC voice-room SDK (com.tencent.liteav.trtcvoiceroom), which no registry serves:
// a room kept in this process, with the members the app calls.
package com.tencent.liteav.trtcvoiceroom.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A bottom sheet of text buttons; a click reports the button's position and text. */
public class CommonBottomDialog extends Dialog {
    public interface OnButtonClickListener {
        void onClick(int position, String text);
    }

    private final LinearLayout container;

    public CommonBottomDialog(Context context) {
        super(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        setContentView(container);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public void setButton(OnButtonClickListener listener, String... texts) {
        container.removeAllViews();
        for (int i = 0; i < texts.length; i++) {
            final int position = i;
            final String text = texts[i];
            TextView button = new TextView(getContext());
            button.setText(text);
            button.setGravity(Gravity.CENTER);
            button.setMinHeight(120);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(position, text);
                }
            });
            container.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
