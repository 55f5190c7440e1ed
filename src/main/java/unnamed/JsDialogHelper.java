package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.tortemex.news2.advertise.JsBridge;

import org.json.JSONObject;

/**
 * The text input a web page asks for (JsBridge.input): a dialog with one text box. Its data is
 * JSON with optional "title", "placeholder", "content" and "maxLength"; the text sent is handed
 * back to the page through the bridge's input callback.
 */
public class JsDialogHelper {

    private final FragmentActivity activity;
    private final JsBridge jsBridge;
    private AlertDialog dialog;

    public JsDialogHelper(FragmentActivity activity, JsBridge jsBridge) {
        this.activity = activity;
        this.jsBridge = jsBridge;
    }

    public void showDialog(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String title = null;
        String placeholder = null;
        String content = null;
        int maxLength = 0;
        try {
            JSONObject json = new JSONObject(data == null ? "{}" : data);
            title = json.optString("title", null);
            placeholder = json.optString("placeholder", null);
            content = json.optString("content", null);
            maxLength = json.optInt("maxLength", 0);
        } catch (Exception e) {
            // plain text data is used as the placeholder
            placeholder = data;
        }
        final EditText input = new EditText(activity);
        input.setHint(placeholder);
        if (content != null) {
            input.setText(content);
            input.setSelection(content.length());
        }
        if (maxLength > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        dismiss();
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(input)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (jsBridge != null) {
                            jsBridge.performInputCallBack(input.getText().toString());
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** The input dialog starts no activity of its own, so no result is its. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
