/*
 * Shows one bottom navigation tab: an icon, a title, and two red-dot images. bindTab loads the tab
 * data, and the icon, title and text colour all come from that data. Where the data gives no icon,
 * BottomTabIconHelper supplies a default. A click goes through a privacy check on the video tab,
 * then hides the red dot and updates the shared night-mode flag. It may then check the tab, which
 * plays an animated icon through ImageLoader. When that animation fails, is empty or stops, the
 * load callbacks restore the static icon for the current checked state.
 */
package com.tortemex.news2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tortemex.news2.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;

import unnamed.AdEntity;
import unnamed.AppLogger;
import unnamed.AppSettings;
import unnamed.BottomTabIconHelper;
import unnamed.CowResourceManager;
import unnamed.DeviceInfoUtils;
import unnamed.DialogUtil;
import unnamed.DrawableUtil;
import unnamed.ExtendedImageRequest;
import unnamed.ImageLoadCallback2;
import unnamed.ImageLoader;
import unnamed.PrivacyDialogUtil;
import unnamed.TabItem;
import unnamed.ThemeUtil;
import unnamed.UserAccountPrefs;
import unnamed.ViewUtils;

@NBSInstrumented
public class TabMainBottomView extends LinearLayout implements View.OnClickListener, ImageLoadCallback2 {
    private Context context;
    /*****标题文本*/
    private TextView mTxtIv;
    /*****走马灯的图标*/
    private ImageView mTopIv;
    /*****小红点*/
    private ImageView mDotIv;
    /**
     * Red-dot image that updateRedDot shows or hides from a flag saved for each tab, and that a
     * click hides. mDotIv is a separate dot that only setDotVisibility changes.
     */
    private ImageView dotClickHideIv;
    /*****下标*/
    private int position;
    /***是否选中*/
    private boolean checked;
    /****事件监听器*/
    private OnTabMainCheckedChangeListener mListener;
    /****Bottom Icon资源*/
    private TabItem mBottomIcon;
    /****Bottom Tab类型*/
    private String mTabType;
    /*****底部Tab id*/
    private String mTabId;
    /**
     * 是否使用服务器下发的tab信息
     * true：使用下发的tab信息显示
     * false：显示本地默认图片
     */
    private boolean isOnline = false;
    /**
     * Account title taken from the server tab item. When it is not empty, a logged-in user sees it
     * instead of the title passed to setAccountTitle. It is set to null for the local account tab
     * so the resource string is used.
     */
    private String mTitle;
    private View rootView;

    public TabMainBottomView(Context context) {
        this(context, null);
    }

    public TabMainBottomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TabMainBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {

        // Attribute index 0 is read as the title and index 1 as the icon resource, which falls
        // back to news_001. The array is recycled right after reading, as TypedArray requires.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabMainBottomView);
        /***走马灯的图标*/
        int topIvSid = typedArray.getResourceId(1, R.drawable.news_001);
        String title = typedArray.getString(0);
        typedArray.recycle();
        // With attachToRoot true, the inflater returns this view itself. So rootView is the tab,
        // and its layout params are the ones its parent assigned.
        rootView = LayoutInflater.from(context).inflate(R.layout.tab_menu_view, this, true);
        /**
         * 走马灯图标
         */
        mTopIv = rootView.findViewById(R.id.tab_menu_iv);
        /**
         * 标题
         */
        mTxtIv = rootView.findViewById(R.id.tab_menu_tv);
        /**
         * 小红点
         */
        mDotIv = rootView.findViewById(R.id.tab_menu_dot_iv);
        dotClickHideIv = rootView.findViewById(R.id.tab_menu_dot_click_hide_iv);

        // The tab listens to its own clicks, which is why onClick can cast its argument back to
        // TabMainBottomView.
        setOnClickListener(this);

        mTopIv.setImageResource(topIvSid);
        mTxtIv.setText(title);
    }

    /**
     * Rebinds the tab to new data and sets checked to false without telling the listener. tabSrc
     * must not be null, because its link is read directly for the log and the title. The Olympiad
     * layout is adjusted before the icon is chosen. A null result from getTabDrawable falls back
     * to the helper's default icon for this type and id.
     */
    public void bindTab(String type, int pos, String tabId, TabItem tabSrc, boolean isOnline) {
        this.checked = false;
        this.mTabType = type;
        this.position = pos;
        this.mBottomIcon = tabSrc;
        this.mTabId = tabId;
        this.isOnline = isOnline;
        AppLogger.verbose("CowManager", "isOnline = " + isOnline + ", title is " + mBottomIcon.getLink());
        setTextViewColor(false);

        adjustOlympiadLayout(tabId);
        Drawable drawable = getTabDrawable(tabId, false);
        if (drawable != null) {
            applyDrawables(drawable);
        } else {
            drawable = BottomTabIconHelper.Companion.getTabIcon(mTabType, mTabId, false);
            applyDrawables(drawable);
        }
        updateRedDot();
    }

    /**
     * Sets the icon and then picks the title. With server data, only an item tagged special with
     * type bottomNavMine goes through the account title logic. Every other item uses its link text
     * as the label.
     */
    private void applyDrawables(Drawable topIcon) {
        setTopDrawables(topIcon);
        if (isOnline) {
            if (TextUtils.equals("special", mBottomIcon.getTag()) && TextUtils.equals("bottomNavMine", mBottomIcon.getType())) {
                String accountTitle = mBottomIcon.getLink();
                mTitle = accountTitle;
                setAccountTitle(mBottomIcon.getLink());
            } else {
                setText(mBottomIcon.getLink());
            }
        } else {
            // Without server data, only the tab with id bottomNavMine shows the account title.
            // mTitle is set to null here, so a logged-in user sees the tab_account string.
            if (TextUtils.equals("bottomNavMine", mTabId)) {
                mTitle = null;
                setAccountTitle(getResources().getString(R.string.tab_account));
            } else {
                setText(mBottomIcon.getLink());
            }
        }
    }

    /**
     * In night mode, returns the cached icon for tabId and ignores isSelected. Otherwise it picks
     * one of the four drawables in the tab item, by isSelected and by the night theme. It returns
     * null when mBottomIcon is null outside night mode, and callers then use the helper's default
     * icon.
     */
    public Drawable getTabDrawable(String tabId, boolean isSelected) {
        Drawable drawable = null;
        if (BottomTabIconHelper.Companion.isNightMode()) {
            drawable = BottomTabIconHelper.Companion.getCachedTabIcon(tabId);
        } else {
            if (mBottomIcon != null) {
                Drawable normal = mBottomIcon.getNormalBackground();
                Drawable pad = mBottomIcon.getNormalIcon();
                Drawable phone = mBottomIcon.getSelectedBackground();
                Drawable phoneSelected = mBottomIcon.getSelectedIcon();
                if (isSelected) {
                    if (ThemeUtil.isNightTheme()) {
                        return phoneSelected;
                    } else {
                        return pad;
                    }
                } else {
                    if (ThemeUtil.isNightTheme()) {
                        return phone;
                    } else {
                        return normal;
                    }
                }
            }
        }
        return drawable;
    }

    /**
     * A logged-out user always sees the tab_account_unlogin string, whatever the title argument. A
     * logged-in user sees mTitle when it is set, and the argument otherwise.
     */
    public void setAccountTitle(String title) {
        UserAccountPrefs prefs = UserAccountPrefs.getInstance();

        if (prefs.isLoggedIn()) {
            if (!TextUtils.isEmpty(mTitle)) {
                setText(mTitle);
            } else {
                setText(title);
            }
        } else {
            setText(getResources().getString(R.string.tab_account_unlogin));
        }
    }

    /**
     * 设置text
     */
    public void setText(String txt) {
        // Null or empty text is ignored, so the label keeps its earlier value, such as the title
        // from the layout attribute.
        if (TextUtils.isEmpty(txt)) {
            return;
        }
        mTxtIv.setText(txt);
    }

    /**
     * get position
     */
    public int getPosition() {
        return position;
    }

    /**
     * set position
     */
    public void setPosition(int positon) {
        this.position = positon;
    }

    /**
     * 设置顶部图标
     */
    public void setTopDrawables(Drawable topIcon) {
        mTopIv.setImageDrawable(topIcon);
    }

    /**
     * 获取顶部图标
     */
    public ImageView getmTopIconIv() {
        return mTopIv;
    }

    /**
     * 判断是否被选中
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * 设置选中状态
     */
    public void setChecked(boolean checked) {
        // The listener is called and the icon animation played only when the state changes to true
        // and a listener is set. Checking a tab that is already checked does nothing.
        if (this.checked != checked) {
            this.checked = checked;
            if (null != mListener && checked) {
                mListener.onTabChecked(this);
                playTabIcon();
            }
        }
        // Any unchecked state, changed or not, resets the icon and the text colour to their
        // unselected look.
        if (!isChecked()) {
            updateTopIcon(false);
        }
    }

    /**
     * 更新顶部图标
     */
    public void updateTopIcon(boolean isChecked) {
        // The text colour follows the argument, but the icon lookup uses the checked field through
        // isChecked(). Every caller here passes a value that matches the field.
        AppLogger.verbose("TabMainBottomView", "updateTopIcon " + isChecked);
        setTextViewColor(isChecked);
        Drawable drawable = getTabDrawable(mTabId, isChecked());
        if (drawable != null) {
            setTopDrawables(drawable);
        } else {
            drawable = BottomTabIconHelper.Companion.getTabIcon(mTabType, mTabId, isChecked());
            setTopDrawables(drawable);
        }
    }

    private void setTextViewColor(boolean isChecked) {
        // With no tab item, empty strings are passed, so the helper gets no server colour or type.
        String type = mBottomIcon != null ? mBottomIcon.getType() : "";
        String selectedColor = mBottomIcon != null ? mBottomIcon.getSelectedColor() : "";
        String navId = mBottomIcon != null ? mBottomIcon.getNavId() : "";
        int color = BottomTabIconHelper.Companion.getTabColor(type, isChecked, selectedColor, navId);
        mTxtIv.setTextColor(color);
    }

    /**
     * 调整奥运tab 布局
     *
     * @param tabId tab的id
     */
    private void adjustOlympiadLayout(String tabId) {
        // On the Olympiad tab the title is hidden and the icon fills the tab width. The tab count
        // is the number of server tab items when online, and otherwise four.
        if ("bottomNavOlympiad".equals(tabId)) {
            mTxtIv.setVisibility(View.GONE);
            int tabNum = isOnline ? CowResourceManager.CowStateAccessor.getTabItems().size() : 4;
            int imgWidth = DeviceInfoUtils.getScreenWidth(context) / tabNum;
            // Height is the width times 1624/1740. For example, a 1080 px screen with four tabs
            // gives a 270 px width and a height of about 252 px. The same height is applied to the
            // whole tab and to the icon.
            float f = 1624.0f / 1740.0f;
            int imgHeight = (int) (imgWidth * f);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rootView.getLayoutParams();
            lp.height = imgHeight;
            rootView.setLayoutParams(lp);
            lp = (LinearLayout.LayoutParams) mTopIv.getLayoutParams();
            lp.height = imgHeight;
            lp.width = imgWidth;
            mTopIv.setLayoutParams(lp);
        }
    }

    /**
     * 播放走马灯
     */
    private void playTabIcon() {
        // Shows the selected text colour at once. In night mode it skips the animation and shows
        // the static selected icon, because checked is already true when setChecked calls this.
        setTextViewColor(true);
        if (!BottomTabIconHelper.Companion.isNightMode()) {
            // This view is passed as the transform, so its ImageLoadCallback2 methods receive the
            // load's failure, empty and stop events.
            ImageLoader.load(new ExtendedImageRequest
                    .ExtendedBuilder(context, getTabIconPlayDrawableUri())
                    .setImageView(mTopIv)
                    .setSizeHint(1)
                    .setTransform(this)
                    .createRequest());
        } else {
            updateTopIcon(true);
        }
    }

    /**
     * 获取走马灯图片的Uri
     */
    private Uri getTabIconPlayDrawableUri() {
        Uri uri = null;
        // Online data with a tab item takes the animation from a file path stored in the item. The
        // path comes from getTitle in night theme and from getNormalColor otherwise. The result
        // stays null when that path is empty.
        if (!(mBottomIcon == null || false == isOnline)) {
            if (true == ThemeUtil.isNightTheme()) {
                if (!TextUtils.isEmpty(mBottomIcon.getTitle())) {
                    uri = DrawableUtil.fileToUri(new File(mBottomIcon.getTitle()));
                }
            } else {
                if (!TextUtils.isEmpty(mBottomIcon.getNormalColor())) {
                    uri = DrawableUtil.fileToUri(new File(mBottomIcon.getNormalColor()));
                }
            }
            return uri;
        }
        // Offline data, or a missing tab item, uses the helper's click-animation URI for this type
        // and id.
        return BottomTabIconHelper.Companion.getTabClickAnimUri(mTabType, mTabId);
    }

    /**
     * 获取tab的类型
     */
    public String getTabType() {
        return mTabType;
    }

    /**
     * 获取tab icon数据
     */
    public TabItem getmBottomIcon() {
        return mBottomIcon;
    }

    /**
     * 设置tab监听器
     */
    public void setTabMainOnCheckedChangeListener(OnTabMainCheckedChangeListener listener) {
        mListener = listener;
    }

    public void setDotVisibility(int visibility) {
        if (mDotIv == null) {
            return;
        }
        // Visibility is set only when it differs from the current value.
        if (mDotIv.getVisibility() != visibility) {
            mDotIv.setVisibility(visibility);
        }
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The video tab cannot be opened until the privacy terms are agreed. Until then, a click
        // only shows the privacy dialog and leaves the dot and the checked state unchanged.
        if ("bottomNavVideo".equals(mTabId)) {
            if (!PrivacyDialogUtil.isPrivacyAgreed()) {
                DialogUtil.showDialogSafely(PrivacyDialogUtil.createSecondPrivacyDialog(getContext()));
                // Each return must call onClickEventExit to match the onClickEventEnter above.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
        }
        hideRedDot();
        if (null != mListener) {
            // Night mode is on only for the bottomNavSVideo tab. It is set before setChecked, so
            // getTabDrawable and playTabIcon already see the new mode.
            if ("bottomNavSVideo".equals(mTabId)) {
                BottomTabIconHelper.Companion.setNightMode(true);
            } else {
                BottomTabIconHelper.Companion.setNightMode(false);
            }
            // Only tabs the helper calls plain are checked here. For the others, the listener's
            // onTabClicked decides what happens.
            if (BottomTabIconHelper.Companion.isPlainTab(mTabType, mTabId)) {
                setChecked(true);
            }
            mListener.onTabClicked((TabMainBottomView) v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * A failed, empty or finished animation load all restore the static icon for the current
     * checked state, through updateTopIcon.
     */
    @Override
    public void onLoadFailed() {
        updateTopIcon(checked);
    }

    @Override
    public void onEmpty() {
        updateTopIcon(checked);
    }

    @Override
    public void onAnimationFrame(AdEntity gifEntity, int curFrame) {
    }

    @Override
    public void onAnimationStart2() {
    }

    @Override
    public void onAnimationStop() {
        updateTopIcon(checked);
    }

    /**
     * 点击事件回调
     */
    public interface OnTabMainCheckedChangeListener {
        void onTabChecked(TabMainBottomView tabView);

        void onTabClicked(TabMainBottomView tabView);
    }

    private void updateRedDot() {
        AppLogger.verbose("TabMainBottomView", "mTabId : " + this.mTabId);
        // Only the video tab and the card tab can show this dot, each unless its saved hide flag
        // is true. Every other tab hides it.
        if (TextUtils.equals("bottomNavVideo", this.mTabId)) {
            // The hide flag is stored per tab, so the dot stays hidden across rebinds once it has
            // been clicked.
            boolean isHide = AppSettings.getBoolean3(getContext(), "video_tab_red_dot_is_hide", false);
            ViewUtils.setViewVisibility(this.dotClickHideIv, isHide ? View.GONE : View.VISIBLE);
        } else if (TextUtils.equals("bottomNavCard", this.mTabId)) {
            boolean isHide = AppSettings.getBoolean3(getContext(), "news_card_tab_red_dot_is_hide", false);
            ViewUtils.setViewVisibility(this.dotClickHideIv, isHide ? View.GONE : View.VISIBLE);
        } else {
            ViewUtils.setViewVisibility(this.dotClickHideIv, View.GONE);
        }
    }

    /**
     * For the video tab and the card tab, the hide flag is saved so the dot stays hidden after
     * later binds. For other tabs the dot is hidden only on screen.
     */
    private void hideRedDot() {
        if (TextUtils.equals("bottomNavVideo", this.mTabId)) {
            ViewUtils.setViewVisibility(this.dotClickHideIv, View.GONE);
            AppSettings.putBoolean(getContext(), "video_tab_red_dot_is_hide", Boolean.valueOf(true));
        } else if (TextUtils.equals("bottomNavCard", this.mTabId)) {
            ViewUtils.setViewVisibility(this.dotClickHideIv, View.GONE);
            AppSettings.putBoolean(getContext(), "news_card_tab_red_dot_is_hide", Boolean.valueOf(true));
        } else {
            ViewUtils.setViewVisibility(this.dotClickHideIv, View.GONE);
        }
    }

    public String getTabId() {
        return mTabId;
    }
}
