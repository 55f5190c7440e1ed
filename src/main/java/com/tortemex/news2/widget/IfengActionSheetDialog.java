/*
 * Collects items with their colours and listeners until show(). show() builds a white vertical
 * column of 50dp centred text rows, one per item in the order added plus a last grey cancel row,
 * puts it in a new title-less Dialog at the bottom of the window at full width, and shows it. The
 * cancelable and outside-touch settings made before show() are copied onto that dialog. The
 * setters return this so calls chain. isShowing and dismiss act on the last dialog shown, and
 * before the first show() they return false or do nothing.
 */
package com.tortemex.news2.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices that slides up from the bottom, with a cancel row below them. Built with
 * builder(), addSheetItem(...) and show().
 */
public class IfengActionSheetDialog {

    public enum SheetItemColor {
        /**
         * Colours are hex strings that createRow parses with Color.parseColor.
         */
        Blue("#3091F5"), Red("#F54343"), Gray("#4D4D4D");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    /** Told which item (1-based, in the order added) was chosen. */
    public interface SheetItemListener {
        void onClick(int which);
    }

    public interface CancelListener {
        void onCancel();
    }

    /**
     * One row of the sheet: its text, its colour and its listener.
     */
    private static class SheetItem {
        final String name;
        final SheetItemColor color;
        final SheetItemListener listener;

        SheetItem(String name, SheetItemColor color, SheetItemListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }

    private final Context context;
    private final List<SheetItem> items = new ArrayList<>();
    /**
     * Created anew by each show(); the row click handlers reach the current dialog through this
     * field.
     */
    private Dialog dialog;
    /**
     * Read when the dialog is cancelled, not at show(), so a listener set after show() still
     * applies.
     */
    private CancelListener cancelListener;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;

    public IfengActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Returns this same instance, so new
     * IfengActionSheetDialog(context).builder().addSheetItem(...).show() chains.
     */
    public IfengActionSheetDialog builder() {
        return this;
    }

    public IfengActionSheetDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public IfengActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        return this;
    }

    public IfengActionSheetDialog setOnCancelListener(CancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public IfengActionSheetDialog addSheetItem(String name, SheetItemColor color, SheetItemListener listener) {
        // A null colour falls back to Blue.
        items.add(new SheetItem(name, color == null ? SheetItemColor.Blue : color, listener));
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.size(); i++) {
            final SheetItem item = items.get(i);
            // 1-based: the first item added reports 1.
            final int which = i + 1;
            TextView row = createRow(item.name, item.color.getColor());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An item without a listener still closes the sheet.
                    if (item.listener != null) {
                        item.listener.onClick(which);
                    }
                    // dismiss rather than cancel, so choosing an item does not call the
                    // CancelListener.
                    dialog.dismiss();
                }
            });
            column.addView(row);
        }
        // The cancel row always comes last and is grey.
        TextView cancel = createRow("取消", SheetItemColor.Gray.getColor());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel fires the OnCancelListener set below, so this row, like back and outside
                // touches when the flags allow them, reaches cancelListener.
                dialog.cancel();
            }
        });
        column.addView(cancel);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(column);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
        // When the dialog has no window the default placement is kept.
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity with full width makes the sheet lie along the bottom edge of the
            // screen.
            window.setGravity(Gravity.BOTTOM | Gravity.START);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView createRow(String text, String color) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(Color.parseColor(color));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        row.setGravity(Gravity.CENTER);
        // Each row is 50dp high: at density 3 that is 150 px.
        int height = (int) (50 * context.getResources().getDisplayMetrics().density);
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return row;
    }
}
