/*
 * Abstract base for one native express ad: subclasses fill expressBean and implement render, while
 * this class builds the FFNativeExpress view and relays its events to the publisher's listener.
 * createAdView creates the view, passes the feedback flag and item colors through the bean, and
 * wires a show listener whose adShow goes to the inherited adExposure and whose onAdClose goes to
 * callAdClose. Each callAd method forwards only when a listener exists and the inherited isClear
 * is false; the per-view ones also need a non-null expressView. destroy drops the view, which
 * silences those per-view callbacks afterwards.
 */
package com.dordevel.ffadsdk.AdViews.NativeExpress;

import android.content.Context;
import android.view.View;

import com.dordevel.ffadsdk.AdViews.Layout.FFNativeExpress;
import com.dordevel.ffadsdk.AdViews.NativeExpress.bean.FFNativeExpressBean;
import com.dordevel.ffadsdk.Common.Util.FFAdLogger;
import com.dordevel.ffadsdk.Common.Util.FFAdiTools;
import com.dordevel.ffadsdk.FFCore.layout.FFAdView;

import java.net.URLEncoder;
import java.util.ArrayList;

import unnamed.AdData;
import unnamed.BaseAd;

/*
 * 信息流广告类
 */
public abstract class FFNativeExpressAd extends BaseAd {

    /**
     * Its negation is passed to setAdShowListener when the view is built.
     */
    protected boolean hasAdExposure = false;

    private FFNativeExpressListener expressListener;

    /**
     * Created once in the constructor; it holds the material that createAdView renders and
     * setAdMaterial reads.
     */
    protected FFNativeExpressBean expressBean;

    public FFNativeExpress expressView;
    protected String[] itemColors;
    /**
     * Reused across callAdLoaded calls; it is cleared and refilled, so the listener always
     * receives a single-element list holding the current view.
     */
    private ArrayList<FFNativeExpress> nativeExpressesList;

    protected boolean isShowFeedBack = false;

    /**
     * The factory reaches subclasses through a public constructor with this same parameter list,
     * so subclasses must keep it.
     */
    public FFNativeExpressAd(Context context, int curIndex, String appId,
                             String adId, AdData adData,
                             FFNativeExpressListener adListener) {
        super(context, curIndex, appId, adId, adData);
        this.expressListener = adListener;
        expressBean = new FFNativeExpressBean();
    }

    /**
     * The controller sets this right after construction; it only takes effect if called before
     * createAdView, which copies it into the bean.
     */
    public void setItemColors(String[] colors){
        itemColors = colors;
    }

    public void setShowFeedBack(boolean isShowFeedBack) {
        this.isShowFeedBack = isShowFeedBack;
    }

    public FFNativeExpress getExpressView(){
        return expressView;
    }

    public abstract void render();

    /**
     * 加载成功的回调
     */
    public void callAdLoaded(){

        // Nothing is delivered once the ad is cleared or when no listener was given.
        if (expressListener != null && !isClear) {
            if (nativeExpressesList == null) {
                nativeExpressesList = new ArrayList<>();
            }
            else {
                nativeExpressesList.clear();
            }
            nativeExpressesList.add(expressView);

            try {
                // Exceptions thrown by publisher code in onADLoaded are caught and logged so they
                // do not propagate to whoever triggered the load callback.
                expressListener.onADLoaded(nativeExpressesList);
            } catch (Exception e) {
                FFAdLogger.w(e.getMessage());
            }
        }
    }

    /* 点击的回调 */
    public void callAdClick(){
        if (expressListener != null && !isClear) {
            if (expressView != null) {
                expressListener.onADClicked(expressView);
            }
        }
    }

    /* 广告渲染（绘制）成功的回调 */
    public void callAdRenderSuccess(){
        if (expressListener != null && !isClear) {
            if (expressView != null) {
                expressListener.onRenderSuccess(expressView);
            }
        }
    }

    /* 曝光的回调 */
    public void callAdExposure(){
        if (expressListener != null && !isClear) {
            if (expressView != null) {
                expressListener.onADExposure(expressView);
            }
        }
    }

    public void callAdClose(View closeBtn){
        if ((expressListener != null) && (!isClear)) {
            if (this.expressView != null) {
                try
                {
                    expressListener.onADClosed(expressView, closeBtn);
                }
                catch (Exception e)
                {
                    FFAdLogger.w(e.getMessage());
                }
            }
        }
    }

    // 给用户返回创建好的视图
    protected FFNativeExpress getNativeExpress(){
        return expressView;
    }


    public void createAdView(){

        expressView = new FFNativeExpress(context);
        // Only data with union info gets this; the view is then marked as union and given the
        // source string.
        if (adData.getUnionInfo() != null){
            expressView.setUNION(true);
            expressView.setSource(adData.getUnionInfo().getSource());
        }
        expressView.isShowFeedBack = isShowFeedBack;
        IFFAdNativeViewShow showListener = new IFFAdNativeViewShow() {

            @Override
            public void adClose() {
            }

            @Override
            public void adShow() {
                adExposure();
            }

            @Override
            public void onAdClose(View closeBtn) {
                callAdClose(closeBtn);
            }
        };
        // Once an exposure has been recorded, false is passed here.
        expressView.setAdShowListener(showListener, !hasAdExposure);
        // Colors must be on the bean before renderAdView, which renders from it.
        expressBean.setColors(itemColors);
        expressView.renderAdView(expressBean);
        // Gives the view a back reference to this ad object.
        expressView.setFFAdItem(this);
    }

    protected void setAdMaterial(){
        // Only union ads (type 1) with at least one image record material; for any other ad this
        // method does nothing.
        if (expressBean.getImgList() != null && expressBean.getImgList().size() > 0 && adData.getAdType() == 1){
            //如果是联盟广告，记录素材标题和图片
            ArrayList<String> mArray = new ArrayList<>();
            // The title goes first, followed by every image entry in list order; the comma-joined
            // string is URL encoded with the platform's default charset before being stored.
            mArray.add(expressBean.getTitle());
            for (int i = 0; i < expressBean.getImgList().size(); i++) {
                mArray.add(expressBean.getImgList().get(i));
            }
            setAdMaterial(URLEncoder.encode(FFAdiTools.componentsJoinedByString(mArray,",")));
        }
    }

    @Override
    public void destroy(){
        // The base teardown runs first, then the view is destroyed and nulled, so later per-view
        // callbacks find expressView null and do nothing.
        super.destroy();
        if (expressView != null){
            expressView.destroy();
            expressView = null;
        }
    }

    /**
     * Adds close-button reporting to the base show listener; createAdView supplies the
     * implementation.
     */
    public interface IFFAdNativeViewShow extends FFAdView.AdShowListener {
        void onAdClose(View closeBtn);
    }
}
