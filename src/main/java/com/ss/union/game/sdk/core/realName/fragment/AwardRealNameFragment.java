/*
 * A real-name verification screen that also shows an award name and image. It draws them in one of
 * two styles: a plain one, or a banner one whose image height follows its width. onCreateView
 * picks the style from the arguments before the parent builds the view, and getContentView
 * inflates that style's landscape or portrait layout. initArgument reads the award strings,
 * initView finds the award views, and initData fills them through the style, then writes back any
 * saved form input. On an orientation change, the current input is copied out, the container gets
 * the other orientation's layout, and init() runs again.
 */
package com.ss.union.game.sdk.core.realName.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.core.glide.Glide;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

import unnamed.ResourceUtils;

/**
 * 带奖品信息的实名界面
 */
public class AwardRealNameFragment extends RealNameFragment {
    /**
     * Values stored under "key_style"; any value other than STYLE_BANNER selects the plain style.
     */
    public static final int STYLE_PLAIN = 1;
    public static final int STYLE_BANNER = 2;

    /**
     * Form contents copied by startSubmit and written back by restoreInputs; before the first copy
     * they are null and false, so restoring gives empty fields and an unchecked box.
     */
    public boolean savedChecked;
    public String savedName;
    public String savedCustomInfo;

    public static final String KEY_AWARD_NAME = "key_award_name";//奖品名称
    public static final String KEY_AWARD_IMG_URL = "key_award_img_url";//奖品图片地址
    public static final String KEY_AWARD_CUSTOM_INFO = "key_award_custom_info";//额外信息
    // 奖品名称，可为空
    public String awardName;
    // 奖品图片url，可为空
    public String awardImgUrl;
    /**
     * Defaults to an empty string when the argument is missing.
     */
    public String awardCustomInfo;
    /**
     * Set by chooseStyle in onCreateView, which must happen before getContentView or initData use
     * it.
     */
    public Style style;
    /**
     * Kept as the banner style when there are no arguments.
     */
    public int styleType = STYLE_BANNER;
    /**
     * Both views are looked up again in initView each time a layout is inflated.
     */
    public TextView rewardNameView;
    public ImageView bannerImage;

    // 除横幅样式外都使用普通样式
    private void chooseStyle(int type) {
        // For example, type 2 gives BannerStyle, while 1 or 0 gives PlainStyle.
        style = type == STYLE_BANNER ? new BannerStyle() : new PlainStyle();
    }

    private View inflateLandscapeLayout(){
        // The layout name is turned into a resource id at runtime, and the view is inflated
        // without a parent so the caller can attach it.
        return LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayoutId(style.getLandscapeLayoutId()), null);
    }

    private View inflatePortraitLayout(){
        return LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayoutId(style.getPortraitLayoutId()), null);
    }

    /**
     * Needs the edit texts and checkbox of the currently inflated layout, so it runs after the
     * views are bound.
     */
    private void restoreInputs() {
        nameEditText.setText(savedName);
        cardEditText.setText(savedCustomInfo);
        privacyCheckBox.setChecked(savedChecked);
    }

    /**
     * Only copies the form; it must run before the old views are removed, because their contents
     * are lost afterwards.
     */
    private void startSubmit() {
        savedName = nameEditText.getText().toString();
        savedCustomInfo = cardEditText.getText().toString();
        savedChecked = privacyCheckBox.isChecked();
    }

    /**
     * All options go into the arguments bundle so they are still there when the fragment is
     * recreated; the callback is set on the instance instead.
     */
    public static RealNameFragment newInstance(int bundleType, boolean showCloseBtn, int style, String awardName, String awardImgUrl, String awardCustomInfo, LGRealNameCallback callback) {
        Bundle bundle = new Bundle();
        RealNameFragment realNameFragment = new AwardRealNameFragment();
        bundle.putInt("key_bundle_type", bundleType);
        bundle.putBoolean("key_show_close_btn", showCloseBtn);
        bundle.putInt("key_style", style);
        bundle.putString(KEY_AWARD_NAME, awardName);
        bundle.putString(KEY_AWARD_IMG_URL, awardImgUrl);
        bundle.putString(KEY_AWARD_CUSTOM_INFO, awardCustomInfo);
        realNameFragment.setArguments(bundle);
        realNameFragment.setCallback(callback);
        return realNameFragment;
    }

    @Override
    public String getLayoutId() {
        return "";
    }

    @Override
    public View getContentView() {
        if(isLandscape()) {
            return inflateLandscapeLayout();
        } else {
            return inflatePortraitLayout();
        }
    }

    @Override
    public boolean initArgument(Bundle bundle) {
        if (bundle != null) {
            // Both a missing key and a stored null become an empty string, so the later isEmpty
            // checks skip them.
            awardName = bundle.getString(KEY_AWARD_NAME, "");
            awardImgUrl = bundle.getString(KEY_AWARD_IMG_URL, "");
            awardCustomInfo = bundle.getString(KEY_AWARD_CUSTOM_INFO, "");
        }
        return super.initArgument(bundle);
    }

    @Override
    public void initData() {
        // The parent sets up first, then the style fills the award views and the saved input is
        // restored.
        super.initData();
        style.bindViews();
        restoreInputs();
    }

    @Override
    public void initListener() {
        super.initListener();

        setExternalClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        setResultListener(new ResultListener() {
            @Override
            public void onVerifySuccess(boolean isIdentifyWeb, boolean isAsyn) {
            }

            @Override
            public void onVerifyFailed(int code, String msg) {
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // These ids are looked up by name in whichever style and orientation layout is currently
        // inflated.
        rewardNameView = (TextView)findViewById("lg_reward_real_name_reward_name");
        bannerImage = (ImageView)findViewById("lg_reward_real_name_img");
    }

    public class PlainStyle implements Style {
        @Override
        public String getLandscapeLayoutId() {
            return "lg_fragment_landscape_real_name_authentication";
        }

        @Override
        public String getPortraitLayoutId(){
            return "lg_fragment_portrait_real_name_authentication";
        }

        @Override
        public void bindViews() {
            // An empty award name leaves the layout's own text in place.
            if (!TextUtils.isEmpty(awardName)) {
                rewardNameView.setText(awardName);
            }
            if (!TextUtils.isEmpty(awardImgUrl)) {
                Glide.with(getContext()).load(awardImgUrl).into(bannerImage);
            }
        }
    }

    public class BannerStyle implements Style {
        @Override
        public String getLandscapeLayoutId() {
            return "lg_fragment_landscape_real_name_authentication_banner";
        }

        @Override
        public String getPortraitLayoutId(){
            return "lg_fragment_portrait_real_name_authentication_banner";
        }

        @Override
        public void bindViews() {
            if (!TextUtils.isEmpty(awardName)) {
                rewardNameView.setText(awardName);
            }
            if (!TextUtils.isEmpty(awardImgUrl)) {
                // 等测量出宽度后按 288:80 的比例设置横幅高度
                bannerImage.post(new Runnable() {
                    @Override
                    public void run() {
                        // The post defers this until after layout so the measured width is known;
                        // for example, a width of 576 gives a height of 576 / 288 * 80 = 160.
                        bannerImage.getLayoutParams().height = (int) ((bannerImage.getMeasuredWidth() / 288.0f) * 80.0f);
                        if (!TextUtils.isEmpty(awardImgUrl)) {
                            Glide.with(getContext()).load(awardImgUrl).into(bannerImage);
                        }
                    }
                });
            }
        }
    }

    public interface Style {
        String getLandscapeLayoutId();

        String getPortraitLayoutId();

        void bindViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Falls back to the banner style when the key is missing.
            styleType = bundle.getInt("key_style", STYLE_BANNER);
        }
        // Must come before super.onCreateView, since building the content view reads style.
        chooseStyle(styleType);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void screenChange2Landscape() {
        super.screenChange2Landscape();
        // Copies the input before removeAllViews drops the old form; init then binds the new
        // views, and restoreInputs in initData writes the values back.
        startSubmit();
        containerView.removeAllViews();
        containerView.addView(inflateLandscapeLayout());
        init();
    }

    @Override
    public void screenChange2Portrait() {
        // Same order as the landscape switch: copy the input, swap the layout, then re-initialise.
        super.screenChange2Portrait();
        startSubmit();
        containerView.removeAllViews();
        containerView.addView(inflatePortraitLayout());
        init();
    }
}
