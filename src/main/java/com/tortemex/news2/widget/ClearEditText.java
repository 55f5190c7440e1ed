/*
 * A text field with a clear icon on the right and, in register and login modes, an email drop-down
 * that completes the typed text with a fixed list of domain suffixes. The field is its own focus
 * listener and text watcher: the icon shows only while the field is focused and not empty, and a
 * tap released over the icon empties the text. addTextChangedListener is overridden to store one
 * outside watcher, and the field's own watcher forwards each callback to it after its own work.
 * The adapter's suggestion list is filled with placeholders at setup, so updateSuggestions can
 * replace entries by index.
 */
package com.tortemex.news2.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.AutoCompleteTextView;

import com.tortemex.news2.R;

import unnamed.AutoCompleteAdapter;
import unnamed.DeviceInfoUtils;
import unnamed.DeviceUtil;

public class ClearEditText extends AutoCompleteTextView implements OnFocusChangeListener, TextWatcher {

    /**
     * Suffixes that each begin with @, offered in this order; the adapter's list is sized to this
     * array.
     */
    private static final String[] emailDomains = new String[]{"@163.com",
            "@126.com", "@qq.com", "@139.com", "@tom.com", "@gmail.com",
            "@yahoo.com", "@sina.com", "@sohu.com", "@sina.cn",
            "@live.cn", "@live.com", "@msn.cn", "@21cn.com",
            "@msn.com", "@hotmail.com", "@yeah.net", "@news.example"};

    /**
     * Bounds must be set on it, because setCompoundDrawables draws with the drawable's current
     * bounds.
     */
    protected Drawable clearDrawable;

    private FocusChangeListener mOnFocusChangeListener;

    private boolean focused;

    private TextWatcher externalWatcher;

    private AutoCompleteAdapter suggestionAdapter;

    /**
     * Extra pixels on either side of the icon that still count as a tap on it; 0 until
     * setIconPadding is called.
     */
    private int touchSlop = 0;

    /**
     * 1 is email register, 2 is login, and 3 is normal, which has no suggestions.
     */
    private int mode;

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads the attribute by its namespace, so attrs must not be null; a missing attribute
        // gives null, and parseMode turns that into 3.
        String modeStr = attrs.getAttributeValue("http://schemas.android.com/res/com.calrebex.news", "mode");
        mode = parseMode(modeStr);
        init(context);
    }

    /**
     * Null or unknown values give 3, the same as mode_normal.
     */
    public int parseMode(String mode) {
        int result = 3;
        if ("mode_email_register".equals(mode)) {
            result = 1;
        } else if ("mode_login".equals(mode)) {
            result = 2;
        } else if ("mode_normal".equals(mode)) {
            result = 3;
        }
        return result;
    }

    private void init(Context context) {
        //获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        clearDrawable = getCompoundDrawables()[2];

        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.account_login_phone_num_del);
        }
        // Uses the intrinsic size because the plain setCompoundDrawables, unlike the
        // WithIntrinsicBounds variant, keeps whatever bounds are set.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        // Registered through super because this class's addTextChangedListener only stores an
        // outside watcher.
        super.addTextChangedListener(this);

        /** 邮箱地址下拉提示 */
        if (mode != 3 && DeviceUtil.isSuggestionEnabled()) {
            suggestionAdapter = new AutoCompleteAdapter(context);

            setAdapter(suggestionAdapter);

            // One empty entry per domain, so later code can set entries by index.
            for (int i = 0; i < emailDomains.length; i++)
                suggestionAdapter.suggestions.add("");
            setThreshold(1); // will start working from first character
        }

    }

    /**
     * Never registers the watcher with the widget; it replaces any earlier one and gets each
     * callback forwarded from the field's own watcher.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        externalWatcher = watcher;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On release, the tap counts when a right drawable is showing and x lies between the start
        // of the right padding area minus the slop and the inner right edge plus the slop. For
        // example, width 600, total right padding 80, plain right padding 20 and slop 10 give x
        // strictly between 510 and 590. The event still goes on to super.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean touchable = getCompoundDrawables()[2] != null
                    && event.getX() > (getWidth() - getTotalPaddingRight() - touchSlop)
                    && (event.getX() < ((getWidth() - getPaddingRight()) + touchSlop));
            if (touchable) {
                this.setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    public void onFocusChange(View v, boolean hasFocus) {
        // Stored so that onTextChanged changes the icon only while the field is focused.
        this.focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.onFocusChanged(v, hasFocus);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     *
     * @param visible
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // The left, top and bottom drawables are kept as they are.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void setOnMyFocusedChangeedLister(FocusChangeListener onMyFocusedChangeedLister) {
        this.mOnFocusChangeListener = onMyFocusedChangeedLister;
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text set while unfocused leaves the icon hidden.
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
        if (externalWatcher != null) {
            externalWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        if (externalWatcher != null) {
            externalWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    /**
     * Suggestions run only in modes 1 and 2, when DeviceUtil allows them, and when the context is
     * an Activity that is not finishing, since a drop-down needs a live window. Exceptions are
     * printed so typing goes on. The outside watcher is always called last.
     */
    public void afterTextChanged(Editable s) {
        /** 邮箱地址下拉提示 */
        if (mode != 3 && DeviceUtil.isSuggestionEnabled()) {
            try {
                if (getContext() instanceof Activity) {
                    if (!((Activity) getContext()).isFinishing()) {
                        if (updateSuggestions(s.toString()))
                            super.showDropDown();
                        else
                            super.dismissDropDown();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (externalWatcher != null) {
            externalWatcher.afterTextChanged(s);
        }
    }

    public interface FocusChangeListener {
        void onFocusChanged(View v, boolean focused);
    }


    /**
     * Rebuilds the adapter's list from the text and returns whether any suggestion was made. With
     * an @, the part from the @ onward is matched as a substring of each domain, and every domain
     * that contains it but differs from it gives the name plus that domain. The list is cleared at
     * the first match, so it then holds only matches. For example, "ab@" matches every domain.
     * Empty text changes nothing and returns false, so the drop-down closes.
     */
    private boolean updateSuggestions(String email) {
        boolean isSuggest = false;
        // An empty list gets one placeholder per domain again, so the by-index writes below have
        // slots.
        if (suggestionAdapter.suggestions.size() == 0) {
            for (int i = 0; i < emailDomains.length; i++)
                suggestionAdapter.suggestions.add("");
        }
        if (email.length() > 0) {
            boolean isSuggestClear = false;
            for (int i = 0; i < emailDomains.length; i++) {
                // 输入的邮箱地址包含@符
                if (email.contains("@")) {

                    String curText = email.substring(email.indexOf("@"));
                    if (emailDomains[i].contains(curText)) {
                        if (!TextUtils.equals(emailDomains[i], curText)) {
                            String fullEmail = email.substring(0, email.indexOf("@")) + emailDomains[i];
                            if (!isSuggestClear) {
                                suggestionAdapter.suggestions.clear();
                                isSuggestClear = true;
                            }
                            suggestionAdapter.suggestions.add(fullEmail);
                            isSuggest = true;
                        }
                    }
                } else {
                    // 输入邮箱地址未包含@符
                    if (mode == 1) {
                        // Without an @, only email-register mode suggests: entry i becomes the
                        // typed text plus domain i.
                        String fullEmail = email + emailDomains[i];
                        suggestionAdapter.suggestions.set(i, fullEmail);
                        isSuggest = true;
                        if (suggestionAdapter.suggestions.size() < emailDomains.length) {
                            suggestionAdapter.suggestions.clear();
                            for (int j = 0; j < emailDomains.length; j++) {
                                suggestionAdapter.suggestions.add(fullEmail);
                            }
                        } else {
                            suggestionAdapter.suggestions.set(i, fullEmail);
                        }
                    }
                }
            }
        }
        suggestionAdapter.notifyDataSetChanged();
        return isSuggest;
    }

    /**
     * padding is in dp and is converted to pixels for the touch slop.
     */
    public void setIconPadding(int padding){
        touchSlop  = DeviceInfoUtils.dpToPx(getContext(),padding);
    }

    public void setmClearDrawable(Drawable d){
        // Bounds are set only when the drawable has none, so bounds a caller set are kept. The new
        // icon is used the next time the icon visibility updates.
        if (d != null && d.getBounds().isEmpty()) {
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
        clearDrawable = d;
    }

    /** Limits the text to max characters. */
    public void setMaxLength(int max) {
        // Replaces any input filters set earlier.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }
}
