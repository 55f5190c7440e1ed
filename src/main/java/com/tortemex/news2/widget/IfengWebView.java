/*
 * Extends FixWebView for article pages. It lazily builds a video controller and an audio helper
 * tied to this view and destroys both in destroy(). It replaces the text-selection action menu
 * with titles from mActionList, and a click on one calls page JavaScript. Font-size changes are
 * pushed to the page and saved to the default shared preferences. setFontSize records when the
 * size shrinks so that onMeasure can cut the height by heightScale below Android 5.0. Scripts go
 * through runJavascript, and evaluateJavascriptCompat reposts calls made off the main thread;
 * window focus changes are forwarded to an optional listener.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.doc_detail.docAudio.DocAudioHelper;
import com.tortemex.news2.util.FontSize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppLogger;
import unnamed.DocVideoController;
import unnamed.FontSizeUtil;
import unnamed.ToastUtil;

public class IfengWebView extends FixWebView implements Serializable {

    private static final long serialVersionUID = 5938447365539494405L;

    /**
     * Menu titles. Only QUANXUAN is checked by code here, in onActionItemClick, where it picks the
     * select-all script instead of the selected-data script.
     */
    public final static String QUANXUAN = "全选复制";
    public final static String COPY = "复制";
    public final static String SEARCH = "搜索";
    public final static String SHARE = "分享";
    public final static String WRONG_CARACTER = "错别字";

    /**
     * Factor applied to the current measured height when onMeasure shrinks it by hand, e.g. 1000
     * px becomes 800.
     */
    private static float heightScale = 0.8f;
    /**
     * Last mode passed through setupActionMode, kept so releaseAction can finish it; it is null
     * when none is open or the platform call failed.
     */
    private ActionMode mActionMode;
    private DocVideoController mDocVideoHelper = null;
    private DocAudioHelper mDocAudioHelper = null;

    /**
     * Holds the first font size given to setFontSize and is replaced later only by a smaller one.
     */
    private FontSize mSize = null;
    /**
     * Raised by any later setFontSize call. isMeasure marks the first manual shrink pass so that
     * the next one clears isSizeChanged.
     */
    private boolean isSizeChanged = false;
    private boolean isMeasure = false;
    /**
     * Height seen at the start of the last normal measure pass; -1 until the first one.
     */
    private int mLastHeight = -1;

    /**
     * Titles added, in order, to each selection menu. The list must not be null when a mode
     * starts, since setupActionMode calls size() on it.
     */
    private List<String> mActionList = new ArrayList<>();

    private SharedPreferences mSharedPreferences;
    private DocUnit mUnit;

    protected ToastUtil mWindowPrompt;

    public IfengWebView(Context context) {
        this(context, null);
    }

    public IfengWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The getter builds the video controller on its first call, so it exists from construction
        // and is told to animate out at once.
        getDocVideoHelper().animateOut();
        initPreferences(context);
    }

    public void clear() {
        getDocVideoHelper().destroy();
        getDocAudioHelper().destroy();
    }

    @Override
    public void destroy() {
        // The helpers are torn down before the WebView itself is destroyed.
        clear();
        super.destroy();
    }

    /**
     * 设置菜单按钮的文字列表
     *
     * @param list
     */
    public void setmActionList(List<String> list) {
        mActionList = list;
    }

    public void setFontSize(FontSize fontSize) {
        // Null is ignored. The first size is just stored, with isSizeChanged left false. Any later
        // size raises isSizeChanged; if it is smaller than the stored one it replaces it and
        // resets isMeasure, so onMeasure starts a fresh shrink.
        if (fontSize != null) {
            isSizeChanged = true;
            if (mSize == null) {
                mSize = fontSize;
                isSizeChanged = false;
            }
            if (mSize.size() > fontSize.size()) {
                isMeasure = false;
                mSize = fontSize;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //字体变小后，在 Android 5.0 以下手动缩小高度
        boolean setHeightManually = isSizeChanged && mLastHeight == getMeasuredHeight() && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
        // The manual path runs only below Android 5.0, after a font change, and when the current
        // height equals mLastHeight. It skips super.onMeasure and sets the height to heightScale
        // of the current one. The first such pass sets isMeasure, and the next clears
        // isSizeChanged, which ends the manual path.
        if (setHeightManually) {
            if (isMeasure) {
                isSizeChanged = false;
            }
            isMeasure = true;
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredHeight() * heightScale));
            return;
        }
        // Recorded before super re-measures, so it holds the height this pass started from.
        mLastHeight = getMeasuredHeight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initPreferences(Context context) {
        mWindowPrompt = ToastUtil.getInstance(context);
        // saveFont depends on this preferences object, so the constructor must run this first.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

    }

    /**
     * @param strFontSize 字体大小
     */
    public void changeWebFont(FontSize strFontSize) {
        // Does nothing until setmUnit supplies a DocUnit. strFontSize must then be non-null, since
        // its toString is used as the size name.
        if (mUnit != null) {
            // Updates the unit's body styles and saves the name. It then calls the page's
            // setFontSize with the name plus the title and content sizes, and finally tracks the
            // size for onMeasure.
            mUnit.getBody().setFontSize(strFontSize.toString(), FontSizeUtil.getTitleFontSize(getContext())
                    , FontSizeUtil.getContentFontSize(getContext())
                    , FontSizeUtil.getSmallFontSize(getContext())
                    , FontSizeUtil.getCaptionFontSize(getContext())
                    , FontSizeUtil.getNoteFontSize(getContext()));

            saveFont(strFontSize.toString());
            loadUrl("javascript:setFontSize('" + strFontSize.toString()
                    + "','" + FontSizeUtil.getTitleFontSize(getContext())
                    + "','" + FontSizeUtil.getContentFontSize(getContext()) + "')");

            setFontSize(strFontSize);

        }
    }

    public void setmUnit(DocUnit mUnit) {
        this.mUnit = mUnit;
    }

    public void saveFont(String fontSize) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // The key fontSize holds FontSize.toString(); apply() writes in the background.
        editor.putString("fontSize", fontSize);
        editor.apply();

    }


    public DocVideoController getDocVideoHelper() {
        // Created on the first call and reused afterwards, so clear() destroys the same instance
        // the page used.
        if (mDocVideoHelper == null) {
            mDocVideoHelper = new DocVideoController(getContext(), this);
        }
        return mDocVideoHelper;
    }

    public DocAudioHelper getDocAudioHelper() {
        if (mDocAudioHelper == null) {
            mDocAudioHelper = new DocAudioHelper(this);
        }
        return mDocAudioHelper;
    }


    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        AppLogger.verbose("IfengWebView", "startActionMode 1");
        ActionMode actionMode = null;
        // If the platform call throws, the error is printed and null is passed on, which also
        // clears mActionMode.
        try {
            actionMode = super.startActionMode(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return setupActionMode(actionMode);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        AppLogger.verbose("IfengWebView", "startActionMode 2");
        ActionMode actionMode = null;
        try {
            // Same handling as the one-argument form, for the typed action mode.
            actionMode = super.startActionMode(callback, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return setupActionMode(actionMode);
    }


    public void releaseAction() {
        // Finishes the open selection mode, if any, and forgets it, so a second call does nothing.
        if (mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
        }
    }

    private ActionMode setupActionMode(android.view.ActionMode mode) {
        if (mode != null) {
            Menu menu = mode.getMenu();

            mActionMode = mode;
            // The platform's own entries are removed, so only titles from mActionList appear, in
            // list order; an empty list leaves an empty menu.
            menu.clear();
            for (int i = 0; i < mActionList.size(); i++) {
                menu.add(mActionList.get(i));
            }
            for (int index = 0; index < menu.size(); index++) {
                MenuItem menuItem = menu.getItem(index);
                // Each listener captures its own item, and onActionItemClick reads the title from
                // that item.
                menuItem.setOnMenuItemClickListener(clicked -> onActionItemClick(menuItem, clicked));
            }
        }
        mActionMode = mode;
        return mode;
    }

    private boolean onActionItemClick(android.view.MenuItem item, android.view.MenuItem clicked) {
        // The title picks the script: QUANXUAN calls docSelectAll and any other title calls
        // getWebViewSelectedData. Each passes the title quoted as its one argument, e.g.
        // getWebViewSelectedData('<title>'). Returning true marks the click as handled.
        String selectedText = (String) item.getTitle();
        String javascript = "";
        if (TextUtils.equals(selectedText, QUANXUAN)) {
            javascript = "docSelectAll" + "(" + "\'" + selectedText + "\'" + ")";
            runJavascript(javascript);
        } else {
            javascript = "getWebViewSelectedData" + "(" + "\'" + selectedText + "\'" + ")";
            runJavascript(javascript);
        }
        return true;
    }

    private void runJavascript(String javascript) {
        // Empty input is dropped. Before KitKat the script goes through loadUrl with the
        // javascript: prefix. Later versions use evaluateJavascript with no result callback and
        // fall back to loadUrl if it throws.
        if (TextUtils.isEmpty(javascript)) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            this.loadUrl("javascript:" + javascript);
        } else {
            try {
                this.evaluateJavascript("javascript:" + javascript, null);
            } catch (Exception e) {
                this.loadUrl("javascript:" + javascript);
            }
        }

    }

    public void evaluateJavascriptCompat(String javascript) {
        // WebView calls belong on the main thread, so calls from other threads are posted to this
        // view's queue and run later.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            runJavascript(javascript);
        } else {
            post(() -> runJavascriptNow(javascript));
        }
    }

    private void runJavascriptNow(String javascript) {
        runJavascript(javascript);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The listener is optional, and super runs first either way.
        if(mOnWindowFocusChangedListener != null) {
            mOnWindowFocusChangedListener.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Nullable
    private OnWindowFocusChangedListener mOnWindowFocusChangedListener = null;

    @Nullable
    public OnWindowFocusChangedListener getOnWindowFocusChangedListener() {
        return mOnWindowFocusChangedListener;
    }

    public void setOnWindowFocusChangedListener(@Nullable OnWindowFocusChangedListener onWindowFocusChangedListener) {
        mOnWindowFocusChangedListener = onWindowFocusChangedListener;
    }

    public interface OnWindowFocusChangedListener {
        void onWindowFocusChanged(boolean hasWindowFocus);
    }

}
