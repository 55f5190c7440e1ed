/*
 * Holds the parameters needed to sign a media play URL, with a default for every field. The
 * constructor fills the app version, app id, login and time values once, so a VideoParams keeps
 * the timestamp of its creation. Only vid, se, cat and duration can be changed afterwards.
 * PlayUrlAuthUtils.buildAuthParams reads the rest through getters.
 */
package unnamed;

import com.tortemex.news2.IfengNewsApp;

/***
 * 记录视频参数
 */
public class VideoParams {
    private String vid = "";
    private String deviceId = "";
    /**
     * Defaults to "unknown"; buildAuthParams copies se only when it is non-empty.
     */
    private String se = "unknown";
    private String cat = "-1";
    private String ptype = "-1";
    private String from = "";
    private String platform = "android";
    private String sourceType = "newsapp";
    private String dt = "";
    private String publishId = "";
    private String loginId = "";
    /**
     * Milliseconds since the epoch, set in the constructor.
     */
    private long tm = 0;
    private String uid = "";
    private String ext = "";
    private String type = "";
    /**
     * Kept as text; buildAuthParams parses it to a long and ignores values that do not parse, such
     * as this empty default.
     */
    private String duration = "";

    public VideoParams() {
        super();
        // The value stored is the app version name from DeviceUtil, whatever the field is called.
        deviceId = DeviceUtil.getAppVersionName(IfengNewsApp.getInstance());
        publishId = AppConfig.APP_ID;
        // Read from the stored account preferences under "uid".
        loginId = UserAccountPrefs.getInstance().getString("uid");
        tm = System.currentTimeMillis();
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getSe() {
        return se;
    }

    public void setSe(String se) {
        this.se = se;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public String getCat() {
        return cat;
    }

    public String getPtype() {
        return ptype;
    }

    public String getFrom() {
        return from;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getDt() {
        return dt;
    }

    public String getPublishId() {
        return publishId;
    }

    public String getLoginId() {
        return loginId;
    }

    public long getTm() {
        return tm;
    }

    public String getExt() {
        return ext;
    }

    public String getType() {
        return type;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        // deviceId is labelled sver and platform plantform, matching the names used when the
        // signing parameters are logged.
        return "VideoParams{" +
                "vid='" + vid + '\'' +
                ", sver='" + deviceId + '\'' +
                ", se='" + se + '\'' +
                ", cat='" + cat + '\'' +
                ", ptype='" + ptype + '\'' +
                ", from='" + from + '\'' +
                ", plantform='" + platform + '\'' +
                ", sourceType='" + sourceType + '\'' +
                ", dt='" + dt + '\'' +
                ", publishID='" + publishId + '\'' +
                ", loginid='" + loginId + '\'' +
                ", tm=" + tm +
                ", uid='" + uid + '\'' +
                ", ext='" + ext + '\'' +
                ", type='" + type + '\'' +
                ", duration='" + duration + '\'' +
                '}';
    }
}
