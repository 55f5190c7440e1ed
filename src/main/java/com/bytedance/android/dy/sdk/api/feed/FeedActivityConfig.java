/*
 * Options for opening the video detail screen, filled through a chainable Builder or set directly
 * on the public fields. The Builder defaults `showBackButton` to true, while the public no-arg
 * constructor leaves it false, so the two ways of creating a config give different defaults.
 */
package com.bytedance.android.dy.sdk.api.feed;

/**
 * 视频详情页配置信息
 */
public class FeedActivityConfig {
    public boolean showBackButton;
    public boolean isTeenagerModel;
    public String enterAid;
    public String liveRoomId;

    public FeedActivityConfig() {
    }

    /**
     * Copies each builder field; used only by `build()`.
     */
    private FeedActivityConfig(Builder builder) {
        this.showBackButton = builder.showBackButton;
        this.isTeenagerModel = builder.isTeenagerModel;
        this.enterAid = builder.enterAid;
        this.liveRoomId = builder.liveRoomId;
    }

    public static class Builder {
        /**
         * True by default here, unlike the field on a config made with the no-arg constructor.
         */
        public boolean showBackButton = true;
        public boolean isTeenagerModel;
        public String enterAid;
        public String liveRoomId;

        public FeedActivityConfig build() {
            return new FeedActivityConfig(this);
        }

        /**
         * 是否展示返回按钮
         */
        public Builder showBackButton(boolean show) {
            this.showBackButton = show;
            return this;
        }

        /**
         * 是否是青少年模式
         */
        public Builder isTeenagerModel(boolean isTeenagerModel) {
            this.isTeenagerModel = isTeenagerModel;
            return this;
        }

        /**
         * 设置enterAid
         */
        public Builder setEnterAid(String enterAid) {
            this.enterAid = enterAid;
            return this;
        }

        /**
         * 直播间ID
         */
        public Builder setLiveRoomId(String liveRoomId) {
            this.liveRoomId = liveRoomId;
            return this;
        }
    }
}
