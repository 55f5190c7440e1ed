/*
 * An ad view for native express ads. It either draws one of four built-in layouts through
 * FFExpressItemProvider or hosts a view supplied by the caller, depending on the
 * FFNativeExpressBean it is given. isShowFeedBack decides whether this view is passed as the click
 * listener to the built layouts. A click then finds the close button, reports onAdClose to the
 * show listener and runs closeBtnAction. render delegates to the FFNativeExpressAd set through
 * setFFAdItem, so setFFAdItem must be called first.
 */
package com.dordevel.ffadsdk.AdViews.Layout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.dordevel.ffadsdk.AdViews.NativeExpress.FFNativeExpressAd;
import com.dordevel.ffadsdk.AdViews.NativeExpress.bean.FFNativeExpressBean;
import com.dordevel.ffadsdk.FFCore.layout.FFAdView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 自渲染模板广告
 */
public class FFNativeExpress extends FFAdView implements View.OnClickListener {
    private Context context;
    /**
     * renderAdView reads this flag, so set it before rendering for it to affect the click wiring.
     */
    public boolean isShowFeedBack = false;
    private FFNativeExpressAd ffNativeExpressAd;
    private String iconText = "";
    private boolean isUNION = false;
    private String source = "IFENG";    //默认来源

    public boolean getUNION() {
        return isUNION;
    }

    public String getSource() {
        return source;
    }

    public void setUNION(boolean UNION) {
        isUNION = UNION;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setFFAdItem(FFNativeExpressAd ffNativeExpressAd) {
        this.ffNativeExpressAd = ffNativeExpressAd;
    }

    public String getIconText() {
        return iconText;
    }

    public FFNativeExpress(Context context) {
        super(context);
        this.context = context;
    }

    //处理 关闭按钮
    public void onFeedBack(View view) {
        // This does nothing unless isShowFeedBack is true.
        if (isShowFeedBack) {
            //查找关闭按钮, 没有则使用传入的 View
            View closeButton = view.findViewById(android.R.id.icon1);
            if(closeButton == null){
                onClickClose(view);
            }else {
                onClickClose(closeButton);
            }
            closeBtnAction();
        }
    }

    /**
     * A null show listener skips the call. A non-null listener must implement IFFAdNativeViewShow
     * for the cast to succeed.
     */
    private void onClickClose(View view){
        //调用 关闭方法
        if (getAdShowListener() != null) {
            ((FFNativeExpressAd.IFFAdNativeViewShow) getAdShowListener()).onAdClose(view);
        }
    }

    //渲染 ChildView
    public void renderAdView(FFNativeExpressBean ffNativeExpressBean) {
        // Clears the previous render so views are not stacked when the view is rendered again.
        removeAllViews();
        String[] colors = ffNativeExpressBean.getColors();
        // colors needs at least one entry in a format Color.parseColor accepts, or parsing throws.
        this.setBackgroundColor(Color.parseColor(colors[0]));

        // 视图类型  为空则默认创建自有的视图
        // 否则添加传入的完整布局view
        if (ffNativeExpressBean.getChildView() == null) {
            // Full width and wrap-content height are applied only to the built-in styles. An
            // unlisted style adds no children.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            switch (ffNativeExpressBean.getAdStyle()) {
                case "I_SINGLE_IMAGE_INFO":
                    this.setLayoutParams(lp);
                    // Passing this or null decides whether clicks in the built layout reach
                    // onClick.
                    FFExpressItemProvider.renderFlowSingleImg(context, this, ffNativeExpressBean, isShowFeedBack ? this : null);
                    break;
                case "I_GROUP_IMAGE_INFO":
                    this.setLayoutParams(lp);
                    FFExpressItemProvider.renderFlowGroupImgs(context, this, ffNativeExpressBean, isShowFeedBack ? this : null);
                    break;
                case "I_IMAGE_TEXT_INFO":
                    this.setLayoutParams(lp);
                    FFExpressItemProvider.renderFlowTextImg(context, this, ffNativeExpressBean, isShowFeedBack ? this : null);
                    break;
                case "I_DOWNLOAD_INFO":
                    this.setLayoutParams(lp);
                    FFExpressItemProvider.renderDownload(context, this, ffNativeExpressBean, isShowFeedBack ? this : null);
                    break;
            }
        } else {
            //上层传来的view
            addView(ffNativeExpressBean.getChildView());
        }
        this.iconText = ffNativeExpressBean.getIconText();
        // This runs only after the new children are in place.
        checkViewShow();
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the handler, so the close handling runs between them.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        //调用 关闭方法
        View closeButton = v.findViewById(android.R.id.icon1);
        if(closeButton == null){
            onClickClose(v);
        }else {
            onClickClose(closeButton);
        }
        closeBtnAction();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Only the children are removed. The ad object and listeners are kept.
     */
    public void destroy() {
        removeAllViews();
    }

    public void render(){
        // This throws if setFFAdItem has not been called.
        ffNativeExpressAd.render();
    }
}
