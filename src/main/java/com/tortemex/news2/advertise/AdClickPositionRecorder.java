/*
 * Records where an ad view was pressed and released and how large it was, then writes those
 * numbers into macro placeholders of an ad click URL. recordTouchXY hooks a touch listener that
 * fills the fields. parseAdExtension and parseLinkForChannelItemBean attach this recorder to a
 * link Extension. parseAdUrl does the substitution from whatever the fields hold, so the latest
 * touch on the hooked view wins.
 */
package com.tortemex.news2.advertise;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

import unnamed.AppLogger;

//记录广告点击位置等参数 替换广告链接
public class AdClickPositionRecorder implements Serializable {

    private static final long serialVersionUID = -998531172646279527L;
    /**
     * -999 marks a value not yet recorded, and it goes into the URL as is when no touch has been
     * seen.
     */
    private int onItemTouchDownX = -999;
    private int onItemTouchDownY = -999;
    private int onItemTouchUpX = -999;
    private int onItemTouchUpY = -999;
    private int adViewWidth = -999;
    private int adViewHeight = -999;

    /**
     * 初始化
     * @param view  受点击的view 用于记录宽高和点击的位置
     */
    public void recordTouchXY(final View view) {
        if (view == null) {
            return;
        }

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventAction = event.getAction();
                switch (eventAction) {
                    case MotionEvent.ACTION_DOWN:
                        int width = view.getWidth();
                        int height = view.getHeight();
                        setSize(width, height);
                        setClickDownPosition((int)event.getX(), (int)event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        setClickUpPosition((int)event.getX(), (int)event.getY());
                        break;
                }
                return false;
            }
        });
    }

    public void setSize(int width, int height) {
        this.adViewWidth = width;
        this.adViewHeight = height;
    }

    public void setClickDownPosition(int x, int y) {
        this.onItemTouchDownX = x;
        this.onItemTouchDownY = y;
    }

    public void setClickUpPosition(int x, int y) {
        this.onItemTouchUpX = x;
        this.onItemTouchUpY = y;
    }

    public void parseLinkForChannelItemBean(ChannelItemBean itemBean) {
        if (itemBean == null) {
            return;
        }

        Extension link = itemBean.getLink();
        // The link is replaced with the same Extension object, now holding this recorder; a null
        // link stays null.
        itemBean.setLink(parseAdExtension(link));
    }

    public Extension parseAdExtension(Extension extension) {
        if (extension == null) {
            return null;
        }

        extension.setAdClickPositionRecorder(this);
        return extension;
    }

    /**
     * Only the down-X macro decides whether any substitution happens; a URL carrying only other
     * macros comes back untouched.
     */
    public boolean needHandle(String url) {
        return !TextUtils.isEmpty(url) && url.contains("__DOWN_X__");
    }

    public String parseAdUrl(String url) {
        if (!needHandle(url)) {
            return url;
        }
        //宽高无效时使用默认值-999
        if (adViewWidth <= 0 || adViewHeight <= 0) {
            // A zero or negative size, such as 0 from a view not yet laid out, is stored back as
            // -999 in the fields themselves, so later calls also see -999.
            adViewWidth = -999;
            adViewHeight = -999;
        }
        // Every occurrence of each macro is replaced; for example, width 320 turns each
        // __FH_WIDTH__ into 320.
        String parse = url.replace("__FH_WIDTH__", String.valueOf(adViewWidth))
                .replace("__FH_HEIGHT__", String.valueOf(adViewHeight))
                .replace("__DOWN_X__", String.valueOf(onItemTouchDownX))
                .replace("__DOWN_Y__", String.valueOf(onItemTouchDownY))
                .replace("__UP_X__", String.valueOf(onItemTouchUpX))
                .replace("__UP_Y__", String.valueOf(onItemTouchUpY));
        AppLogger.verbose("onAdClick ", "adViewWidth:"+adViewWidth+",adViewHeight:"+adViewHeight+",downX:"+onItemTouchDownX+",downY:"+onItemTouchDownY+",upX:"+onItemTouchUpX+",upY:"+onItemTouchUpY);
        return parse;
    }
}
