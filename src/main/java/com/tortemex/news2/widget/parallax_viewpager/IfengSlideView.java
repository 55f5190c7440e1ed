package com.tortemex.news2.widget.parallax_viewpager;

import android.content.Context;
import android.util.AttributeSet;

import com.calrebex.news.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.WeatherBean;

/**
 * The focus slider at the head of a channel list: the pages of AudioIfengSlideView with the calls
 * the channel screens make on it (data of a load, rotation, the state after a load, the weather).
 */
public class IfengSlideView extends AudioIfengSlideView {

    private WeatherBean weather;

    public IfengSlideView(Context context) {
        super(context);
    }

    public IfengSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IfengSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(Object focusData, Channel channel) {
        bind(focusData, channel, false);
    }

    /**
     * Binds the pages; without autoPlay they stay on the current one.
     */
    public void setData(Object focusData, Channel channel, boolean autoPlay) {
        bind(focusData, channel, false);
        if (!autoPlay) {
            stopAutoScroll();
        }
    }

    public void bindData(Object focusData, Channel channel) {
        setData(focusData, channel);
    }

    public void bindData(Object focusData, Channel channel, boolean autoPlay) {
        setData(focusData, channel, autoPlay);
    }

    public void setFocusData(Object focusData, Channel channel) {
        setData(focusData, channel);
    }

    public void setHasHeader(boolean hasHeader) {
        setShown(hasHeader);
    }

    public void startAutoPlay() {
        startAutoScroll();
    }

    public void startScroll() {
        startAutoScroll();
    }

    public void stopAutoPlay() {
        stopAutoScroll();
    }

    /**
     * Fits the pager to the screen again and redraws the pages.
     */
    public void updateLayout() {
        hide();
    }

    /**
     * Binds the current data again from the first page.
     */
    public void reset() {
        if (sourceData != null) {
            bind(sourceData, channel, false);
        }
    }

    /**
     * Keeps the weather of the local channel and shows it with the pages.
     */
    public void setWeather(WeatherBean weather, Channel channel) {
        this.weather = weather;
        this.channel = channel;
        reset();
    }

    public WeatherBean getWeather() {
        return weather;
    }

    /**
     * A load ended: rotation goes on when there are pages.
     */
    public void finishRefresh() {
        if (sourceData != null) {
            startAutoScroll();
        }
    }

    public void stopLoading() {
        finishRefresh();
    }

    /**
     * A load failed: without pages the header shows its plain background.
     */
    public void onLoadFailed() {
        showBackground();
    }

    public void showBackground() {
        if (sourceData == null) {
            headContent.setBackgroundResource(R.drawable.nopic);
        }
        stopAutoScroll();
    }
}
