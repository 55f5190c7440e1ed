/*
 * Collects a dialog's settings in a Builder through chained setters, many of which are alternate
 * names forwarding to one real setter. Nothing is built until create, build or show runs, and the
 * fields are read only at that moment, so later setter calls do not touch a dialog already made.
 * create picks the theme, drops the title bar, inflates and fills the layout, then applies the
 * cancel rules and the window's background and gravity.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calrebex.news.R;

/**
 * Builds the app's dialogs from a layout: the title, message and detail texts go into the
 * layout's dialog_title, dialog_message and dialog_detail views, the buttons are its
 * dialog_positive and dialog_negative views (each dismisses the dialog after its listener ran).
 * Views the layout lacks are left out.
 */
public class DialogBuilder {

    /**
     * All four static factories do the same thing: each returns a fresh Builder for the context.
     */
    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static Builder from(Context context) {
        return new Builder(context);
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    /**
     * A Builder may create several dialogs, each with newly inflated views, but they share the
     * same listener objects.
     */
    public static class Builder {

        private final Context context;
        private int layoutId;
        /**
         * 0 means no theme; create then uses the one-argument Dialog constructor.
         */
        private int style;
        /**
         * -1 keeps the window's own gravity; any other value is handed to Window.setGravity.
         */
        private int gravity = -1;
        private boolean transparent;
        private boolean cancelable = true;
        /**
         * Only takes effect while cancelable is true; see create.
         */
        private boolean canceledOnTouchOutside = true;
        /**
         * Null texts leave the layout's own text in place.
         */
        private CharSequence title;
        private CharSequence message;
        private CharSequence detail;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener clickListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * With no layout (id 0), create gives an empty dialog and ignores every text, button and
         * click listener.
         */
        public Builder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /**
         * Alternate names for setLayout.
         */
        public Builder setLayoutId(int layoutId) {
            return setLayout(layoutId);
        }

        public Builder setContentLayout(int layoutId) {
            return setLayout(layoutId);
        }

        public Builder layout(int layoutId) {
            return setLayout(layoutId);
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        /**
         * Alternate name for setStyle.
         */
        public Builder setTheme(int style) {
            return setStyle(style);
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Clears the window background so only the layout's own drawing shows.
         */
        public Builder setTransparent(boolean transparent) {
            this.transparent = transparent;
            return this;
        }

        /** The common dialog look: no title bar, see-through window background. */
        public Builder defaults() {
            this.transparent = true;
            return this;
        }

        /**
         * False here also turns off cancelling by touching outside, whatever
         * setCanceledOnTouchOutside said.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder message(CharSequence message) {
            return setMessage(message);
        }

        public Builder setDetail(CharSequence detail) {
            this.detail = detail;
            return this;
        }

        /**
         * An empty or null button text keeps the layout's text. This differs from title, message
         * and detail, where an empty string does clear the view.
         */
        public Builder setPositiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            return setPositiveText(text);
        }

        public Builder setNegativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            return setNegativeText(text);
        }

        /**
         * The listener may be null; the button then only dismisses. The following setters are
         * alternate names for this one.
         */
        public Builder setPositiveListener(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveClickListener(DialogInterface.OnClickListener listener) {
            return setPositiveListener(listener);
        }

        public Builder setConfirmListener(DialogInterface.OnClickListener listener) {
            return setPositiveListener(listener);
        }

        public Builder setOnConfirmListener(DialogInterface.OnClickListener listener) {
            return setPositiveListener(listener);
        }

        public Builder positiveListener(DialogInterface.OnClickListener listener) {
            return setPositiveListener(listener);
        }

        public Builder onConfirm(DialogInterface.OnClickListener listener) {
            return setPositiveListener(listener);
        }

        /**
         * Same rules as the positive listener, but the listener receives BUTTON_NEGATIVE.
         */
        public Builder setNegativeListener(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeClickListener(DialogInterface.OnClickListener listener) {
            return setNegativeListener(listener);
        }

        public Builder negativeListener(DialogInterface.OnClickListener listener) {
            return setNegativeListener(listener);
        }

        /** Any tap on the content: the listener runs, then the dialog is dismissed. */
        public Builder setOnClickListener(DialogInterface.OnClickListener listener) {
            // The listener is passed BUTTON_NEUTRAL as which, because the tap hits no button.
            this.clickListener = listener;
            return this;
        }

        /**
         * Runs on every dismissal: button taps, content taps, and Back when the dialog is
         * cancelable.
         */
        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Dialog create() {
            final Dialog dialog = style != 0 ? new Dialog(context, style) : new Dialog(context);
            // This must come before setContentView, because requesting a window feature after the
            // content is set throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (layoutId != 0) {
                // Inflated with no parent, so the root's layout_ attributes are not applied.
                View content = LayoutInflater.from(context).inflate(layoutId, null);
                dialog.setContentView(content);
                // Each bind looks its id up in this layout; a missing view is skipped.
                bindText(content, R.id.dialog_title, title);
                bindText(content, R.id.dialog_message, message);
                bindText(content, R.id.dialog_detail, detail);
                // The which value lets a single listener tell the two buttons apart.
                bindButton(dialog, content, R.id.dialog_positive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
                bindButton(dialog, content, R.id.dialog_negative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
                // The root gets this handler after the buttons. Taps on the clickable buttons
                // still go to the buttons' own handlers.
                if (clickListener != null) {
                    content.setOnClickListener(v -> {
                        clickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                        dialog.dismiss();
                    });
                }
            }
            // Set even when null, which clears any dismiss listener on this dialog.
            dialog.setOnDismissListener(dismissListener);
            dialog.setCancelable(cancelable);
            // Example: cancelable false with outside true gives false, so an outside touch does
            // nothing.
            dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
            Window window = dialog.getWindow();
            if (window != null) {
                if (transparent) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                // -1 is the unset value; see the gravity field.
                if (gravity != -1) {
                    window.setGravity(gravity);
                }
            }
            return dialog;
        }

        /**
         * Alternate name for create.
         */
        public Dialog build() {
            return create();
        }

        /**
         * Creates and shows in one step, and returns the dialog so the caller can dismiss it
         * later.
         */
        public Dialog show() {
            Dialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * Only null text is skipped, so "" empties the view. A view that is not a TextView is left
         * alone.
         */
        private static void bindText(View content, int id, CharSequence text) {
            View view = content.findViewById(id);
            if (text != null && view instanceof TextView) {
                ((TextView) view).setText(text);
            }
        }

        /**
         * Returns before adding a handler when the layout lacks the id. Otherwise the view always
         * gets a handler, so it dismisses even with no listener.
         */
        private static void bindButton(final Dialog dialog, View content, int id, CharSequence text,
                                       final DialogInterface.OnClickListener listener, final int which) {
            View view = content.findViewById(id);
            if (view == null) {
                return;
            }
            if (!TextUtils.isEmpty(text) && view instanceof TextView) {
                ((TextView) view).setText(text);
            }
            // The listener runs first, while the dialog is still showing; dismiss, and with it the
            // dismiss listener, follows.
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
                dialog.dismiss();
            });
        }
    }
}
