/*
 * A list dialog anchored to the bottom of the screen at full width. The adapter colours the row
 * equal to selected. A tap stores the option, tells the listener, then dismisses the dialog.
 * setSelectedOption changes the marked row and redraws the list, so it works before or while the
 * dialog is showing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet with one list of options (gender, education, profession): the option chosen
 * before is marked, and a tap hands the option to the listener and closes the sheet.
 */
public class OptionPickerDialog extends Dialog {

    /** Gets the option the user tapped. */
    public interface OnOptionSelectedListener {
        void onOptionSelected(String option);
    }

    private final List<String> options;
    private String selected;
    private OnOptionSelectedListener listener;
    private final ListView listView;

    public OptionPickerDialog(Context context, List<String> options) {
        super(context);
        // A null list becomes an empty one. The adapter and the click handler share this same
        // list, so a position always maps to the row shown.
        this.options = options != null ? options : new ArrayList<String>();
        // Window features must be requested before setContentView below, otherwise the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, this.options) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                // A row is marked by equals against selected. A null selected marks nothing, and
                // equal duplicate options are all marked.
                boolean chosen = this.getItem(position) != null && this.getItem(position).equals(selected);
                view.setTextColor(chosen ? Color.parseColor("#F54343") : Color.parseColor("#212223"));
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selected is stored before the listener runs, so getSelectedOption called inside
                // the callback already returns the tapped option.
                String option = OptionPickerDialog.this.options.get(position);
                selected = option;
                if (listener != null) {
                    listener.onOptionSelected(option);
                }
                dismiss();
            }
        });
        setContentView(listView);
        // The window is placed after its content is set, so it sits at the bottom, spans the width
        // and wraps the list's height.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Marks the option chosen before; an option not in the list marks nothing. */
    public void setSelectedOption(String option) {
        selected = option;
        ((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Another name for setSelectedOption.
     */
    public void setDefaultValue(String option) {
        setSelectedOption(option);
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Another name for setOnOptionSelectedListener.
     */
    public void setOnSelectListener(OnOptionSelectedListener listener) {
        setOnOptionSelectedListener(listener);
    }

    public String getSelectedOption() {
        return selected;
    }
}
