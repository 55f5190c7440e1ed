/*
 * Lays out a row of code input boxes and moves focus between them as the user types or deletes,
 * reporting the joined code when the last box gets text. setIdentCodeViews must run first: it sets
 * codeCount and inflates one item per position, tagging each item with its index. The focus, key
 * and text callbacks read that tag to find neighbouring boxes. Typing moves focus forward, and
 * deleting in an empty box moves it back. Focusing a box jumps to the first empty box before it,
 * and a filled last box sends getIdentCodeString to the listener.
 */
package com.tortemex.news2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tortemex.news2.R;

import unnamed.SoftKeyUtil;
import unnamed.TextChangeWatcher;

/**
 * 此类用于约定一系列填写验证码的输入框
 */
public class IdentCodeView extends LinearLayout implements View.OnFocusChangeListener, View.OnKeyListener, TextChangeWatcher.TextChangeListener{
    /**
     * May be null, in which case filling the last box reports nothing.
     */
    private InputCompleteListener inputCompleteListener;
    /**
     * Zero until setIdentCodeViews runs; every index bounds check is made against this value.
     */
    private int codeCount = 0;
    private Context context;

    public IdentCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 用于获取用户最终填写的验证码
     * @param listener 回调监听
     */
    public void setInputComplete(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    /**
     * 设置验证码的布局
     * @param count 验证码位数
     */
    public void setIdentCodeViews(int count) {
        codeCount = count;
        // Clearing first lets repeated calls replace the row; a count of zero leaves it empty.
        removeAllViews();
        for (int i = 0; i < count; ++i) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.account_login_code_item, this, false);
            // The index tag is read back with an int cast by the navigation methods.
            itemView.setTag(i);
            EditText edt = itemView.findViewById(R.id.edt_item);
            // The watcher is given the item layout, so its callbacks say which box changed.
            TextChangeWatcher watcher = new TextChangeWatcher((LinearLayout) itemView, this);
            edt.addTextChangedListener(watcher);
            edt.setOnFocusChangeListener(this);
            edt.setOnKeyListener(this);
            // 设置单元布局得margin
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            float itemWidth = context.getResources().getDimension(R.dimen.login_valicode_item_width);
            float itemMargin = context.getResources().getDimension(R.dimen.login_valicode_item_margin);
            params.width = (int) itemWidth;
            // The last item gets no right margin, so four items 40 wide with margin 8 take
            // 4*40+3*8 = 184.
            if (i < count - 1) {
                params.rightMargin = (int) itemMargin;
            }
            itemView.setLayoutParams(params);

            addView(itemView);
        }
    }

    /**
     * 获取用户输入的所有验证码
     * @return 验证码字符串
     */
    public String getIdentCodeString() {
        // Joins the trimmed text of every child in order; empty boxes add nothing, so the result
        // can be shorter than codeCount.
        StringBuilder sb = new StringBuilder();
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View itemView = getChildAt(i);
            EditText target = itemView.findViewById(R.id.edt_item);
            String content = target.getText().toString().trim();
            sb.append(content);
        }
        return sb.toString();
    }

    @Override
    public void onTextChanging(LinearLayout linearLayout) {
        // to do nothing
    }

    @Override
    public void onTextEdited(LinearLayout linearLayout) {
        if (linearLayout != null && linearLayout.findViewById(R.id.edt_item) != null) {
            EditText etCurrent = linearLayout.findViewById(R.id.edt_item);
            // Any text in the edited box moves focus on, or reports completion if it is the last
            // box.
            if (!TextUtils.isEmpty(etCurrent.getText()) && etCurrent.getText().length() > 0) {
                moveToNext(linearLayout);
            }
        }
    }

    private void moveToPrevious(LinearLayout current) {
        int currentIndex = (int) current.getTag();
        int direction = -1;
        int index = currentIndex + direction;
        // Deleting in the first box, index 0, gives -1 and leaves focus where it is.
        if (index >= 0) {
            focusItem(index);
        }
    }

    private void moveToNext(LinearLayout current) {
        if (current != null && current.findViewById(R.id.edt_item) != null) {
            int index = (int) current.getTag();
            // On the last box the full code is reported instead of moving, and focus stays put.
            if (index == (codeCount - 1)) {
                if (inputCompleteListener != null) {
                    inputCompleteListener.onInputComplete(getIdentCodeString());
                }
                return;
            }
            if (index >= 0 && index < codeCount - 1) {
                focusItem(++index);
            }
        }
    }

    private void focusItem(int index) {
        // Requests focus and opens the soft keyboard for the box at index; out-of-range indexes
        // are ignored.
        if (index >= 0 && index < codeCount) {
            LinearLayout current = (LinearLayout) getChildAt(index);
            if (current != null) {
                current.findViewById(R.id.edt_item).requestFocus();
                SoftKeyUtil.toggleSoftInput(context, current.findViewById(R.id.edt_item), true);
            }
        }
    }

    private int findFirstEmptyIndex(int index) {
        if (index < 0) {
            return -1;
        }
        if (index > (codeCount - 1)) {
           return -1;
        }

        // Scans boxes 0 through index inclusive and returns the first empty one, or -1 if all are
        // filled.
        for (int i = 0; i <= index; ++i) {
            View current = getChildAt(i);
            EditText etCurrent = current.findViewById(R.id.edt_item);
            if (TextUtils.isEmpty(etCurrent.getText())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            View parent = (View) v.getParent();
            if (parent != null && parent instanceof LinearLayout) {
                int currentIndex = (int) parent.getTag();
                // Only boxes before the focused one are checked: focusing box 3 while box 1 is
                // empty sends focus to box 1, while focusing box 0 gives -1 and nothing moves.
                currentIndex --;
                int emptyIndex = findFirstEmptyIndex(currentIndex);
                if (emptyIndex >= 0) {
                    focusItem(emptyIndex);
                }
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only non-up events act; returning false in every case lets the EditText still handle the
        // key itself.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }
        EditText current = (EditText) v;
        // The listener runs before the EditText handles the key, so the emptiness test sees the
        // text from before this delete.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (TextUtils.isEmpty(current.getText())) {
                LinearLayout linearLayout = (LinearLayout) v.getParent();
                moveToPrevious(linearLayout);
            }
            return false;
        }

        // Any other key pressed in a box that already holds text moves focus to the next box.
        if (!TextUtils.isEmpty(current.getText())) {
            LinearLayout linearLayout = (LinearLayout) v.getParent();
            moveToNext(linearLayout);
        }
        return false;
    }

    public interface InputCompleteListener {
        void onInputComplete(String code);
    }
}
