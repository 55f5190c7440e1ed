package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.calrebex.news.R;

import java.util.Locale;

/**
 * A bottom sheet with a date picker for the birthday on the profile: OK hands the date to the
 * listener as year, two-digit month and two-digit day, and closes the sheet.
 */
public class BirthdayPickerDialog extends Dialog {

    /** Gets the chosen date, e.g. ("1990", "05", "20"). */
    public interface OnDateSelectedListener {
        void onDateSelected(String year, String month, String day);
    }

    private final DatePicker datePicker;
    private OnDateSelectedListener listener;

    public BirthdayPickerDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(context);
        datePicker.setMaxDate(System.currentTimeMillis());
        layout.addView(datePicker);
        Button okButton = new Button(context);
        okButton.setText(R.string.user_birthday_ok);
        okButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDateSelected(String.valueOf(datePicker.getYear()),
                        String.format(Locale.US, "%02d", datePicker.getMonth() + 1),
                        String.format(Locale.US, "%02d", datePicker.getDayOfMonth()));
            }
            dismiss();
        });
        layout.addView(okButton);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Shows the given date; month and day count from 1. */
    public void setDate(int year, int month, int day) {
        datePicker.updateDate(year, month - 1, day);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnDateSetListener(OnDateSelectedListener listener) {
        setOnDateSelectedListener(listener);
    }
}
