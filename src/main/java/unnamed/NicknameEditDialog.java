/*
 * Bottom dialog for editing the user's nickname or, when editType is "type_desc", the profile
 * description. createDialog reads the stored token, wires the submit button, shows the 14- or
 * 30-character limit, and attaches a watcher that updates the counter, enables submit and trims
 * over-long text. Submit validates the text, uploads it through UserCreditManager, reports
 * onStart, then onSaved or onError to the listener, and dismisses on success. setupHint, the
 * toasts and the keyboard use the context field, so the two-argument constructor is needed for a
 * working dialog.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tortemex.news2.bean.StringUtil;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class NicknameEditDialog {

    private String nickname;

    /**
     * Drawable and color last chosen by updateCounter for the submit button.
     */
    private Drawable submitBackground;
    private int submitTextColor;
    /**
     * Used only as the marker submitDescription passes to showEmptyToast; the real limits are the
     * local 14 and 30.
     */
    private final int maxLength = 400;
    private int textColor;
    /**
     * 确认按钮
     */
    TextView submitView;
    /**
     * 文本输入区域
     */
    EditText nicknameInput;
    /**
     * 当前字符串数量
     */
    TextView lengthView;
    /**
     * 最大字符串数量
     */
    TextView totalLengthView;

    /**
     * 提示信息
     */
    TextView warnView;

    /**
     * Read by loadUserData; both submit paths do nothing when it is empty.
     */
    private String token;

    private String uid;

    private String thumbnails;
    /**
     * 编辑类型：修改昵称/修改描述
     */
    private String editType;

    /**
     * Called without a null check on submit, so it must be set before the user submits.
     */
    private NicknameEditListener listener;

    /**
     * Raises the keyboard 50 ms after the show callback, through a Handler on the current thread's
     * looper.
     */
    private void onDialogShown() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleKeyboard(true);
            }
        }, 50);
    }

    /**
     * Showing focuses the input and calls toggleSoftInput, which toggles rather than forces the
     * keyboard; hiding uses the input's window token. Both do nothing without an input view or
     * context.
     */
    public void toggleKeyboard(boolean show) {

        InputMethodManager inputMethodManager;

        if (show && nicknameInput!= null && context != null) {
            nicknameInput.requestFocus();
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }else if (nicknameInput!= null && context != null) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(nicknameInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void setListener(NicknameEditListener listener) {
        this.listener = listener;
    }

    private Context context;

    /**
     * Leaves context and editType null, so nickname mode is the default and toggleKeyboard does
     * nothing.
     */
    public NicknameEditDialog() {

    }

    public NicknameEditDialog(Context context, String editType) {
        this.context = context;
        this.editType = editType;
    }

    /**
     * Builds the dialog without a cancel listener and raises the keyboard once it is shown.
     */
    public void show(Context context) {
        Dialog dialog = createDialog(context, null);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                onDialogShown();
            }
        });
        dialog.show();
    }

    /**
     * User data is reloaded on every build, so the token reflects the latest stored value.
     */
    public Dialog createDialog(Context context, DialogInterface.OnCancelListener cancelListener) {
        final Dialog dialog = new Dialog(context, R.style.shareDialogTheme);
        loadUserData();
        dialog.setCanceledOnTouchOutside(true);
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setGravity(Gravity.BOTTOM);
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        win.setContentView(R.layout.user_change_nickname_dialog);

        nicknameInput = win.findViewById(R.id.edit_nickname);
        submitView = win.findViewById(R.id.txt_submit);
        lengthView = win.findViewById(R.id.txt_length);
        totalLengthView = win.findViewById(R.id.txt_total_length);
        warnView = win.findViewById(R.id.txt_warn);

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if ("type_desc".equals(editType)) {
                    submitDescription(token, dialog);
                } else {
                    submitNickname(token, dialog);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        setupHint();
        // Submit starts disabled because updateCounter runs only after the text changes.
        submitView.setClickable(false);
        watchTextLength();

        return dialog;
    }

    @SuppressLint("SetTextI18n")
    private void setupHint() {
        if ("type_desc".equals(editType)) {
            totalLengthView.setText("/30");
            warnView.setVisibility(View.GONE);
            nicknameInput.setHint(context.getResources().getString(R.string.person_desc_hint));
        } else {
            warnView.setVisibility(View.VISIBLE);
            totalLengthView.setText("/14");
            nicknameInput.setHint(context.getResources().getString(R.string.person_name_hint));
        }
    }

    private void watchTextLength() {
        if (nicknameInput == null) return;

        nicknameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                int length = text.length();
                // Every edit refreshes the counter, its color and the submit state.
                updateCounter(length);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // Over the limit, a toast is shown and the text is cut to its first maxLength
                // characters, keeping the cursor state. That change fires the watcher again with
                // text within the limit, so it does not loop. Example: a 15th nickname character
                // leaves 14 and the counter reads 14.
                String text = s.toString();
                int length = text.length();
                int maxLength = 14;
                if ("type_desc".equals(editType)) {
                    maxLength = 30;
                }

                if (length > maxLength) {
                    ToastUtil.getInstance(context).show(0, String.format(
                            context.getResources().getString(R.string.person_max_length), "" + maxLength));
                    nicknameInput.setTextKeepState(text.substring(0, maxLength));
                    lengthView.setText("" + maxLength);
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void updateCounter(int length) {
        lengthView.setText("" + length);

        int maxLength = 14;
        if ("type_desc".equals(editType)) {
            maxLength = 30;
        }

        int emptyLength = 0;
        if (!"type_desc".equals(editType)) {
            emptyLength = 1;
        }

        if (length >= maxLength) {
            textColor = context.getResources().getColor(R.color.day_F54343_night_D33839);
        } else {
            textColor = context.getResources().getColor(R.color.day_9E9E9E_night_626266);
        }
        lengthView.setTextColor(textColor);

        if (length > emptyLength) {
            submitBackground = context.getResources().getDrawable(R.drawable.person_edit_submit_has_text);
            submitTextColor =context.getResources().getColor(R.color.day_FFFFFF_night_D9FFFFFF);
            submitView.setClickable(true);
        } else {
            submitBackground = context.getResources().getDrawable(R.drawable.person_edit_submit_no_text);
            submitTextColor =context.getResources().getColor(R.color.day_FFFFFF_night_80FFFFFF);
            submitView.setClickable(false);
        }
        submitView.setBackground(submitBackground);
        submitView.setTextColor(submitTextColor);
    }


    /**
     * Reads each value from the stored account preferences and logs the nickname and uid.
     */
    private void loadUserData() {
        token = UserAccountPrefs.getInstanceFrom(context).getString("token");
        nickname = UserAccountPrefs.getInstanceFrom(context).getString("nickname");
        uid = UserAccountPrefs.getInstanceFrom(context).getString("uid");
        thumbnails = UserAccountPrefs.getInstanceFrom(context).getString("thumbnails");
        AppLogger.verbose(context,"getDatas:mNickName="+nickname+" mGuid"+uid);
    }

    /**
     * Validation failures only show a toast, without notifying the listener. Upload failure shows
     * the server message and calls onError; success dismisses the dialog, shows a toast and
     * reports the new name.
     */
    private void submitNickname(String token, Dialog dialog) {
        if (TextUtils.isEmpty(token)) return;

        final String name = nicknameInput.getText().toString();
        if (!validateNickname(name)) return;

        listener.onStart("type_nick_name");
        UserCreditManager.updateNickname(name, new UserCreditManager.UploadCallback() {
            @Override
            public void onFail(String msg) {
                ToastUtil.getInstance(context).showError("修改失败\n" + msg);
                listener.onError("type_nick_name");
            }

            @Override
            public void onSuccess() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtil.getInstance(context).showSuccess(context.getResources().getString(R.string.person_edit_success));
                listener.onSaved(name, "type_nick_name");
            }
        });
    }

    /**
     * Checks run in order: usable characters, the "user" prefix, then the intercepted-name list.
     * The first failure shows its toast and stops.
     */
    private boolean validateNickname(String nickName) {
        if (!StringUtil.isUsableNickName(nickName)) {
            ToastUtil.getInstance(context).showError(context.getResources().getString(R.string.user_info_nick_name_illegal_error));
            return false;
        }
        if (hasUserPrefix(nickName)) {
            ToastUtil.getInstance(context).showError(context.getResources().getString(R.string.user_info_nick_name_begin_str_error));
            return false;
        }
        if (StringUtil.isInterceptedNickName(context, nickName)) {
            ToastUtil.getInstance(context).showError(context.getResources().getString(R.string.user_info_nick_name_illegal_error));
            return false;

        }
        return true;
    }

    public interface NicknameEditListener {
        void onStart(String key);
        void onSaved(String value, String key);
        void onError(String key);
    }

    /**
     * The check is case-sensitive: "user123" is rejected, "User123" passes.
     */
    private boolean hasUserPrefix(String inputStr) {
        return !TextUtils.isEmpty(inputStr) && inputStr.startsWith("user");
    }

    /**
     * Rejects empty text or text equal to the default description placeholder with a toast;
     * otherwise uploads with the same listener and toast flow as the nickname.
     */
    private void submitDescription(String token, Dialog dialog) {
        if (TextUtils.isEmpty(token)) return;

        final String description = nicknameInput.getText().toString();
        if (TextUtils.equals(description, context.getResources().getString(R.string.default_description_edit))
                || TextUtils.isEmpty(description)) {
            showEmptyToast(maxLength);

        } else {
            listener.onStart("type_desc");
            UserCreditManager.updateIntroduction(description, new UserCreditManager.UploadCallback() {

                @Override
                public void onFail(String msg) {
                    ToastUtil.getInstance(context).showError(msg);
                    listener.onError("type_desc");
                }

                @Override
                public void onSuccess() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastUtil.getInstance(context).showSuccess(context.getResources().getString(R.string.person_edit_success));
                    listener.onSaved(description, "type_desc");
                }
            });
        }
    }

    /**
     * Shows the "no description" toast only when given maxLength, which is what submitDescription
     * passes.
     */
    private void showEmptyToast(int code) {

        if (code == maxLength) {
            ToastUtil.getInstance(context).showError(context.getResources().getString(R.string.toast_description_none));
        }
    }
}
