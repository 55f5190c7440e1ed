/*
 * Renders a splash ad from the template JSON in adData: it inflates a fixed layout into viewGroup,
 * loads the "content" image of each type-0 data entry, and shows the view once the bitmap arrives.
 * A five-second FFCountDownTimer then counts down on the close button and closes the ad when it
 * finishes. Taps go to the whole area or only to a skip view, depending on the click mode, and
 * click types other than "1" are resolved through FFAdClickMgr before closing. hiddenView is the
 * shared close path for timer end, close button and clicks, and it always stops the timer first.
 */
package com.dordevel.ffadsdk.AdViews.Splash.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevel.ffadsdk.AdViews.Splash.FFPostSplashListener;
import com.dordevel.ffadsdk.AdViews.Splash.FFSplashAd;
import com.dordevel.ffadsdk.AdViews.Splash.FFSplashAdListener;
import com.dordevel.ffadsdk.Common.Downloader.FFAdImgLoader;
import com.dordevel.ffadsdk.Common.Util.AdClick.FFAdClickListener;
import com.dordevel.ffadsdk.Common.Util.AdClick.FFAdClickMgr;
import com.dordevel.ffadsdk.Common.Util.FFAdLogger;
import com.dordevel.ffadsdk.Common.Util.FFCountDownTimer;
import com.dordevel.ffadsdk.FFCore.layout.FFFrameLayout;
import com.dordevel.ffadsdk.fffengfei.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdData;
import unnamed.AdErrorInfo;
import unnamed.ClickModel;

public class FFSplashBrand extends FFSplashAd {

    private View splashView;
    /**
     * Built in loadAd from the parsed template; the getters below read it, so they need a
     * successful loadAd first.
     */
    private ClickModel clickModel;
    private Button closeBtn;
    private FFCountDownTimer downTimer;
    /**
     * Countdown length in milliseconds; with the 1000 ms tick it gives about five labelled ticks.
     */
    private int dowmTime = 5000;
    private View splash_jump;//跳过
    public FFSplashBrand(Context context, int index, String sdkSn, String sdkLabel, AdData adData, FFSplashAdListener ffSplashAdListener, ViewGroup viewGroup) {
        super(context, index, sdkSn, sdkLabel, adData, ffSplashAdListener, viewGroup);
    }

    @Override
    public String getClickType() {
        return clickModel.getClickType();
    }

    @Override
    public String getClickThrough() {
        return clickModel.getClickThrough();
    }

    @Override
    public void loadAd() {
        super.loadAd();

        JSONObject templateJson;
        try {
            // Bad template JSON or a missing "data" array both report 10009 and stop, before
            // anything is inflated.
            templateJson = new JSONObject(adData.getTemplateJson());
        } catch (JSONException e) {
            adError(new AdErrorInfo(10009, "模版解析失败"));
            return;
        }

        clickModel = new ClickModel(templateJson);
        String style =  adData.getStyle();
        JSONArray data = templateJson.optJSONArray("data");
        if (data == null) {
            adError(new AdErrorInfo(10009, "模版解析失败"));
            return;
        }
        String label = adData.getLabel();
        for (int i = 0; i < data.length(); i++) {
            JSONObject dataObj = data.optJSONObject(i);
            // Only type-0 entries build a view; several type-0 entries would each inflate the
            // layout into viewGroup again.
            if (dataObj.optInt("type") == 0) {
                splashView = View.inflate(context, R.layout.ff_splashview_layout, viewGroup);
                final FFFrameLayout container = (FFFrameLayout) splashView.findViewById(R.id.splash_view);
                // 点击模式 0：整个开屏区域可点击
                if (clickModel.getClickMode() == 0) {
                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callAdClick();
                            // Click type "1" only closes; any other type records the touch points
                            // and waits for FFAdClickMgr's redirect before closing and reporting
                            // the click.
                            if(!getClickType().equals("1")){
                                clickModel.setClickPoint(container.getDownx(), container.getDowny(), container.getUpx(), container.getUpy());
                                FFAdClickMgr.getInstance().click(context, clickModel, new FFAdClickListener() {
                                    @Override
                                    public void onClick(String redirect) {
                                        hiddenView(context);
                                        adClick(redirect, container.getDownx(), container.getDowny(), container.getUpx(), container.getUpy());

                                    }
                                });
                            }else{
                                hiddenView(context);
                            }
                        }
                    });
                } else {//跳过
                    splash_jump = splashView.findViewById(R.id.splash_jump);
                    if(clickModel.getJumpText()!=null)
                        ((TextView)splash_jump.findViewById(R.id.jump_text)).setText(clickModel.getJumpText());
                    splash_jump.setVisibility(View.VISIBLE);
                    splash_jump.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callAdClick();
                            if(!getClickType().equals("1")){
                                // Uses the container's recorded touch coordinates even though the
                                // tap landed on the skip view.
                                clickModel.setClickPoint(container.getDownx(), container.getDowny(), container.getUpx(), container.getUpy());
                                FFAdClickMgr.getInstance().click(context, clickModel, new FFAdClickListener() {
                                    @Override
                                    public void onClick(String redirect) {
                                        hiddenView(context);
                                        adClick(redirect, container.getDownx(), container.getDowny(), container.getUpx(), container.getUpy());
                                    }
                                });
                            }else{
                                hiddenView(context);
                            }
                        }
                    });
                }

                //添加关闭按钮
                this.closeBtn = (Button) splashView.findViewById(R.id.splash_close_btn);
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FFAdLogger.d("splash closeed");
                        hiddenView(context);
                    }
                });
                FFAdLogger.e("FFSplashManager  .CountDownTimer 5");

                final ImageView imageView = (ImageView) splashView.findViewById(R.id.splash_imag_view);
                if (style.equals("O_FULL_SCREEN")) {
                    // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the full-screen style
                    // stretches the host container to its parent's height.
                    viewGroup.getLayoutParams().height = -1;
                }

                if (listener != null && listener instanceof FFPostSplashListener) {
                    ((FFPostSplashListener) listener).onStyle(style);
                }
                // Kept hidden until the image callback, so no empty frame shows while the bitmap
                // loads.
                splashView.setVisibility(View.INVISIBLE);

                String splashImgUrl = dataObj.optString("content");
                FFAdImgLoader fFAdImgLoader = new FFAdImgLoader(context, splashImgUrl, new FFAdImgLoader.FFAdImgLoaderListener() {
                    @Override
                    public void bitmapCmp(Bitmap bitmap) {
                        // Made visible before the null check, so the layout also shows when the
                        // load fails.
                        splashView.setVisibility(View.VISIBLE);
                        if (bitmap != null) {
                            FFAdLogger.d("ImgLoader success " + bitmap);
                            BitmapDrawable bd = new BitmapDrawable(bitmap);
                            imageView.setImageDrawable(bd);
                            imageView.invalidate();

                            // Load success, timer start, exposure and display happen only after a
                            // non-null bitmap; a null one reports 10012 instead.
                            adLoadSuccess();
                            startTimer();
                            adExposure();
                            callAdDisplay();
                        } else {
                            FFAdLogger.d("ImgLoader failed " + bitmap);
                            adError(new AdErrorInfo(10012, "图片加载失败"));
                        }
                    }
                });
                fFAdImgLoader.execute();

                viewGroup.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {

                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        // Detaching the host container stops the countdown through destroy; the
                        // listener then removes itself so it runs once.
                        destroy();
                        viewGroup.removeOnAttachStateChangeListener(this);
                    }
                });
                TextView tag = (TextView) splashView.findViewById(R.id.splash_ad_lbl);
                // Falls back to the literal 广告 label when adData has no label.
                tag.setText(TextUtils.isEmpty(label) ? "广告" : label);
            }
        }
    }

    private void startTimer() {
        // Cancels any running countdown first, so only one timer can drive the button and the
        // close.
        stopTimer();
        downTimer = new FFCountDownTimer(context, dowmTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                FFAdLogger.e("FFSplashManager  .CountDownTimer" + (float) millisUntilFinished / 1000);

                if (closeBtn != null) {
                    // Rounds the remaining seconds: 4600 ms gives 5 and 3400 ms gives 3, shown as
                    // "5  |  关闭".
                    closeBtn.setText(Math.round((double) millisUntilFinished / 1000) + "  |  关闭");
                }
            }

            @Override
            public void onFinish() {
                FFAdLogger.e("FFSplashManager  .CountDownTimer -1");

                if (closeBtn != null) {
                    closeBtn.setText(Math.round(1) + "  |  关闭");
                }
                // Countdown end closes the ad through the same path as the close button.
                hiddenView(FFSplashBrand.this.context);
            }
        }.start();

    }

    private void hiddenView(Context context) {
        // Stops the timer before closing so the timer's onFinish cannot close a second time; a
        // null context skips callAdClose.
        stopTimer();
        if (context == null) {
            return;
        }
        callAdClose();
    }

    private void stopTimer() {
        // Nulling after cancel makes repeated calls harmless.
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
    }
    @Override
    public void destroy() {
        super.destroy();

        // Cancels the countdown so it cannot fire hiddenView after the ad is torn down.
        stopTimer();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

}
