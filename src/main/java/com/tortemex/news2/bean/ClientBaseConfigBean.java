/*
 * Holds client-wide settings: push dialog text and images, a list of event settings, a boot jump,
 * a pair of crash limits and an os string. The crash values arrive as strings inside a CrashConfig
 * and are read only through getCrashTimeSecs and getCrashNum, which parse them to ints. PushConfig
 * and Boot are inner classes, not static ones, so each instance keeps a reference to its enclosing
 * bean, and serializing one of them also serializes that bean.
 */
package com.tortemex.news2.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.RomUtils;

/**
 * 客户端全局配置
 *
 */
public class ClientBaseConfigBean implements Serializable {
    private static final long serialVersionUID = -8641077204499697639L;
    private PushConfig push;

    /**
     * 打点配置
     **/
    private List<EventInfo> event = new ArrayList<>();
    private Boot boot;
    private CrashConfig crash;
    private String os;

    public List<EventInfo> getEvent() {
        return event;
    }

    public void setEvent(List<EventInfo> event) {
        this.event = event;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }


    public PushConfig getPush() {
        return push;
    }

    public void setPush(PushConfig push) {
        this.push = push;
    }

    /**
     * Parses crash.crashTime after trimming it. Returns 0 when there is no crash config, when the
     * text is empty, or when it is not a whole number: " 30 " gives 30, while "30s" or "3.5" gives
     * 0 and prints the stack trace.
     */
    public int getCrashTimeSecs() {
        if (crash == null || TextUtils.isEmpty(crash.crashTime)) {
            return 0;
        }
        try {
            return Integer.parseInt(crash.crashTime.trim());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Same parsing and 0 fallback as getCrashTimeSecs, applied to crashNum.
     */
    public int getCrashNum() {
        if (crash == null || TextUtils.isEmpty(crash.crashNum)) {
            return 0;
        }
        try {
            return Integer.parseInt(crash.crashNum.trim());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public Boot getBoot() {
        return boot;
    }

    public void setBoot(Boot boot) {
        this.boot = boot;
    }

    public void setCrash(CrashConfig crash) {
        this.crash = crash;
    }

    /**
     * Its fields have no setters and its constructor is private; nothing in this class creates
     * one, and setCrash stores whatever instance it is given.
     */
    class CrashConfig implements Serializable {
        private static final long serialVersionUID = -1272118390801567650L;
        String crashTime;
        String crashNum;

        private CrashConfig() {
        }
    }

    /**
     * 推送弹窗配置
     *
     */
    public class PushConfig implements Serializable {
        private static final long serialVersionUID = 2934160091035527738L;
        private String pushContent;
        private String pushTitle;
        private String pushImage;
        private String buttonContent;
        private String pushInterval;
        private String huaweiPushImage;
        private String xiaomiPushImage;
        private String vivoPushImage;
        private String oppoPushImage;

        public String getPushTitle() {
            return pushTitle;
        }

        public void setPushTitle(String pushTitle) {
            this.pushTitle = pushTitle;
        }

        public String getPushContent() {
            return pushContent;
        }

        public void setPushContent(String pushContent) {
            this.pushContent = pushContent;
        }

        public String getPushImage() {
            return pushImage;
        }

        public void setPushImage(String pushImage) {
            this.pushImage = pushImage;
        }

        public String getButtonContent() {
            return buttonContent;
        }

        public void setButtonContent(String buttonContent) {
            this.buttonContent = buttonContent;
        }

        public String getPushInterval() {
            return pushInterval;
        }

        public void setPushInterval(String pushInterval) {
            this.pushInterval = pushInterval;
        }

        /**
         * The per-ROM image getters are package-private, so code outside this package reaches them
         * only through getPhonePushUrl.
         */
        String getHuaweiPushImage() {
            return huaweiPushImage;
        }

        public void setHuaweiPushImage(String huaweiPushImage) {
            this.huaweiPushImage = huaweiPushImage;
        }

        String getXiaomiPushImage() {
            return xiaomiPushImage;
        }

        public void setXiaomiPushImage(String xiaomiPushImage) {
            this.xiaomiPushImage = xiaomiPushImage;
        }

        String getVivoPushImage() {
            return vivoPushImage;
        }

        public void setVivoPushImage(String vivoPushImage) {
            this.vivoPushImage = vivoPushImage;
        }

        String getOppoPushImage() {
            return oppoPushImage;
        }

        public void setOppoPushImage(String oppoPushImage) {
            this.oppoPushImage = oppoPushImage;
        }

        /**
         * Runs the RomUtils tests in a fixed order and returns the image field of the first one
         * that matches, even when that field is null. pushImage is returned only when no test
         * matches, so a device that matches two tests always gets the earlier one.
         */
        public String getPhonePushUrl() {
            if (RomUtils.isMiui()) {
                return getXiaomiPushImage();
            } else if (RomUtils.isEmui()) {
                return getHuaweiPushImage();
            } else if (RomUtils.isOppo()) {
                return getOppoPushImage();
            } else if (RomUtils.isVivo()) {
                return  getVivoPushImage();
            }
            return getPushImage();
        }
    }

    /**
     * Both fields start null and are only copied in and out; nothing here checks bootJumpType
     * against a set of values.
     */
    public class Boot implements Serializable {
        private static final long serialVersionUID = 5115487707550477861L;
        private String bootJumpType;
        private String bootJumpUrl;

        public Boot() {
        }

        public String getBootJumpType() {
            return bootJumpType;
        }

        public void setBootJumpType(String bootJumpType) {
            this.bootJumpType = bootJumpType;
        }

        public String getBootJumpUrl() {
            return bootJumpUrl;
        }

        public void setBootJumpUrl(String bootJumpUrl) {
            this.bootJumpUrl = bootJumpUrl;
        }
    }
}
