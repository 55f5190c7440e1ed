/*
 * Options for the embedded video feed layout: bottom offset, load and player listeners, and a
 * teenager-mode flag. Set them through a chainable Builder or directly on the public fields. The
 * Builder starts `bottomOffset` at the -1 sentinel, while the public no-arg constructor leaves it
 * 0.
 */
package com.bytedance.android.dy.sdk.api.feed;

/**
 * 视频信息流布局配置
 */
public class FeedLayoutConfig {

    /**
     * 底部偏移
     */
    public int bottomOffset;
    /**
     * 加载监听器
     */
    public FeedLayoutLoadListener loadListener;
    /**
     * 列表播放器的监听器
     */
    public FeedLayoutPlayerListener playerListener;
    public boolean isTeenagerModel;

    /**
     * Sentinel value -1 used as the Builder's default bottom offset.
     */
    public static final int AUTO_FIT_BOTTOM_OFFSET = -1;

    public FeedLayoutConfig() {
    }

    /**
     * Copies each builder field; only `build()` calls this.
     */
    private FeedLayoutConfig(Builder builder) {
        this.bottomOffset = builder.bottomOffset;
        this.loadListener = builder.loadListener;
        this.playerListener = builder.playerListener;
        this.isTeenagerModel = builder.isTeenagerModel;
    }

    public static class Builder {
        public int bottomOffset = AUTO_FIT_BOTTOM_OFFSET;
        public FeedLayoutLoadListener loadListener;
        public FeedLayoutPlayerListener playerListener;
        public boolean isTeenagerModel;

        /**
         * The value, passed as `dpWidth`, is stored unchanged as `bottomOffset`; passing -1
         * restores the sentinel.
         */
        public Builder bottomOffset(int dpWidth) {
            this.bottomOffset = dpWidth;
            return this;
        }

        public FeedLayoutConfig build() {
            return new FeedLayoutConfig(this);
        }

        public Builder isTeenagerModel(boolean isTeenagerModel) {
            this.isTeenagerModel = isTeenagerModel;
            return this;
        }

        public Builder loadListener(FeedLayoutLoadListener listener) {
            this.loadListener = listener;
            return this;
        }

        public Builder playerListener(FeedLayoutPlayerListener listener) {
            this.playerListener = listener;
            return this;
        }
    }


}
