/*
 * Holds one news channel as the server lists it and as the app passes it between screens: its id,
 * name, API address, display type and a set of integer and string switches. Identity comes from
 * the id, or from the name when the id is empty, and equals and hashCode both follow that choice,
 * so channels can be found in lists and sets by id alone. Parceling writes the fields in one fixed
 * order, and the Parcel constructor reads them back in that same order. The user's offline choice
 * is not a field: it lives in application preferences under the channel id.
 */
package com.tortemex.news2.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class Channel implements Parcelable, Cloneable {
    /**
     * Values for type, which defaults to TYPE_NORMAL; nothing in this class checks that type is
     * one of them.
     */
    public static final String TYPE_DEFAULT = "default";
    public static final String TYPE_AUTO = "auto";
    public static final String TYPE_NORMAL = "normal";
    public static final String TYPE_WEB = "web";
    public static final String TYPE_LOCAL = "local";
    public static final String TYPE_SQUARE = "square";
    public static final String TYPE_SQUARE_RCMD = "square_rcmd";
    public static final String TYPE_SQUARE_ORIGINAL = "square_original";
    public static final String TYPE_GUIDE = "guide";
    public static final String TYPE_SEARCH = "search";
    public static final String TYPE_SHORT_VIDEO = "shortvideo";
    public static final String TYPE_HOUSE = "house";
    public static final String TYPE_NEWSCARD = "newscard";
    public static final String TYPE_XIMALAYA = "ximalaya";
    /**
     * 默认频道
     */
    public static final String CH_TYPE_DEFAULT = "default_channel";
    /**
     * 更多频道
     */
    public static final String CH_TYPE_MORE = "more_channel";
    /**
     * 推荐频道
     */
    public static final String CH_TYPE_RECOM = "recom_channel";
    /**
     * 短视频频道
     */
    public static final String CH_TYPE_VIDEO = "video_channel";

    /**
     * Values for isFrom, which starts at -1 when neither source has been set.
     */
    public static final int FROM_MORE = 0;
    public static final int FROM_RECOM = 1;

    /**
     * Rebuilds channels through the protected Parcel constructor, so each parceled copy is a new
     * object that equals the sender's by id or name but is not the same instance.
     */
    public static final Parcelable.Creator<Channel> CREATOR = new Parcelable.Creator<Channel>() {

        public Channel createFromParcel(Parcel source) {
            return new Channel(source);
        }

        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    /**
     * flag is a bit set: FLAG_NONE clears all bits, and FLAG_USER_SEARCH_PRIVATE is bit 1, value
     * 2, so test it with (flag & FLAG_USER_SEARCH_PRIVATE) != 0 rather than by equality.
     */
    private static final int FLAG_NONE = 0;
    // 是否是私有标签，不能被搜索到
    public static final int FLAG_USER_SEARCH_PRIVATE = 1 << 1;
    private int dbId;
    /**
     * id, name, api, type and flag are package-private, so classes in this package can read them
     * directly and skip the getters' empty-to-"" defaults.
     */
    String id;
    String name;
    private String chImg;
    String api;
    private String from;
    String type = TYPE_NORMAL;
    private String choicename;
    private String choicetype;
    /**
     * Integer switches that start at 0; the class passes them through unchanged and gives none of
     * them a meaning of its own.
     */
    private int isFixed = 0;
    private int isNew = 0;
    private int isHot = 0;
    private int bootVisit = 0;
    private int needRegion = 0;
    private int autoLocation = 0;
    private int position;
    private int viewType;

    private String level;
    private String online;
    private String isOrderPlay;
    private String channelCache;
    // 标签的状态，目前有隐藏标签和一般标签
    int flag = FLAG_NONE;
    private String chType;

    private int isFrom = -1;// 频道来源  0:more   1:recom
    /**
     * isUpDown and isFocusAlgor are kept as strings and start at "0"; their getters turn them into
     * 1 only for exactly "1", so null, "true" or " 1" all read as 0.
     */
    private String isUpDown = "0";
    private String isFocusAlgor = "0";
    private int order;

    private String fromSpecialCh = null;

    /**
     * Starts true and is parceled as one byte, 1 or 0.
     */
    private boolean showNegativeFeedback = true;
    // 广告位（频道页广告、刷新广告）
    private String adSite;
    private String adRefreshSite;

    /** The channel handed on where a page belongs to no channel. */
    public static final Channel NULL = new Channel();


    /**
     * Leaves every field at its default: type is TYPE_NORMAL, isFrom is -1, and id and name are
     * null, so getId and getName return "" and equals treats such a channel as equal only to
     * itself.
     */
    public Channel() {
    }

    public Channel(String id) {
        this.id = id;
    }

    /**
     * The argument order is name, api, id, not the id-first order of the single-argument
     * constructor.
     */
    public Channel(String name, String api, String id) {
        this.name = name;
        this.api = api;
        this.id = id;
    }


    public int getIsFocusAlgor() {
        return "1".equals(isFocusAlgor) ? 1 : 0;
    }

    public void setIsFocusAlgor(String isFocusAlgor) {
        this.isFocusAlgor = isFocusAlgor;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getIsFixed() {
        return isFixed;
    }

    public void setIsFixed(int isFixed) {
        this.isFixed = isFixed;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public int getBootVisit() {
        return bootVisit;
    }

    public void setBootVisit(int bootVisit) {
        this.bootVisit = bootVisit;
    }

    public int getNeedRegion() {
        return needRegion;
    }

    public void setNeedRegion(int needRegion) {
        this.needRegion = needRegion;
    }

    public int getAutoLocation() {
        return autoLocation;
    }

    public void setAutoLocation(int autoLocation) {
        this.autoLocation = autoLocation;
    }

    public int getIsFrom() {
        return isFrom;
    }

    public void setIsFrom(int isFrom) {
        this.isFrom = isFrom;
    }

    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public String getChannelCache() {
        return channelCache;
    }

    public void setChannelCache(String channelCache) {
        this.channelCache = channelCache;
    }

    public String getIsOrderPlay() {
        return this.isOrderPlay;
    }

    /**
     * True only when isOrderPlay is exactly "1"; null and "" both give false, while getIsOrderPlay
     * returns the raw string.
     */
    public boolean IsOrderPlay(){
        return !TextUtils.isEmpty(this.isOrderPlay) && TextUtils.equals(this.isOrderPlay,"1");
    }
    public void setIsOrderPlay(String isOrderPlay) {
        this.isOrderPlay = isOrderPlay;
    }

    /**
     * Object.clone makes a shallow copy: the clone has its own field slots but shares the same
     * String objects, which cannot change. The method is protected, so only this package and
     * subclasses can call it.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Never returns null: a null or empty id comes back as "", and the same holds for getName and
     * getApi.
     */
    public String getId() {
        return TextUtils.isEmpty(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * getChannelName, getStatistic, getJustId, getChannelUrl and getChannelFlag are other names
     * for getName, getId, getId, getApi and getFlag. Their setters write the same fields, so each
     * pair always agrees.
     */
    public String getChannelName() {
        return getName();
    }

    public void setChannelName(String name) {
        setName(name);
    }

    /** The id, under the name the statistics read it by. */
    public String getStatistic() {
        return getId();
    }

    public void setStatistic(String id) {
        setId(id);
    }

    public String getJustId() {
        return getId();
    }

    public String getChannelUrl() {
        return getApi();
    }

    public void setChannelUrl(String api) {
        setApi(api);
    }

    public int getChannelFlag() {
        return getFlag();
    }

    public String getAdSite() {
        return adSite;
    }

    public void setAdSite(String adSite) {
        this.adSite = adSite;
    }

    public String getAdRefreshSite() {
        return adRefreshSite;
    }

    public void setAdRefreshSite(String adRefreshSite) {
        this.adRefreshSite = adRefreshSite;
    }

    public String getChImg() {
        return chImg;
    }

    public void setChImg(String chImg) {
        this.chImg = chImg;
    }

    public String getApi() {
        return TextUtils.isEmpty(api) ? "" : api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    /** Whether the channel may be listed: one the server has taken offline (online "0") is left out. */
    public boolean filter() {
        // A null online passes, so a channel whose data carries no online value is kept.
        return !"0".equals(online);
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getFromSpecialCh() {
        return fromSpecialCh;
    }

    public void setFromSpecialCh(String fromSpecialCh) {
        this.fromSpecialCh = fromSpecialCh;
    }

    @Override
    public int hashCode() {
        // Hashes the same key that equals compares: the id when it is non-empty, else the name,
        // else 0. With prime 31 and result 1 the value is 31 + key.hashCode(); for id "42" that is
        // 31 + 1662 = 1693.
        final int prime = 31;
        int result = 1;
        result = prime * result + (!TextUtils.isEmpty(id) ? id.hashCode()
                : (TextUtils.isEmpty(name) ? 0 : name.hashCode()));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Channel)) {
            return false;
        }

        // The receiver's id decides. If it is non-empty, the other channel must have an equal id,
        // whatever the names; names are compared only when the receiver's id is empty. With both
        // empty the result is false, even against an identical-looking channel. For example, {id
        // "42", name "Top"} equals {id "42", name "News"}.
        Channel channel = (Channel) obj;
        if (!TextUtils.isEmpty(id)) {
            return id.equals(channel.id);
        } else if (!TextUtils.isEmpty(name)) {
            return name.equals(channel.name);
        } else {
            return false;
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Ends with "} \n", so channels concatenated into a log fall one per line.
        return "Channel{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", chImg='" + chImg + '\'' +
                ", api='" + api + '\'' +
                ", from='" + from + '\'' +
                ", type='" + type + '\'' +
                ", choicename='" + choicename + '\'' +
                ", choicetype='" + choicetype + '\'' +
                ", needRegion='" + needRegion + '\'' +
                ", autoLocation='" + autoLocation + '\'' +
                "" + ", isFixed='" + isFixed + '\'' +
                ", isNew='" + isNew + '\'' +
                ", isHot='" + isHot + '\'' +
                ", bootVisit='" + bootVisit + '\'' +
                ", isUpDown='" + isUpDown + '\'' +
                ", isFocusAlgor='" + isFocusAlgor + '\'' +
                ", dbId=" + dbId +
                ", flag=" + flag +
                ", order=" + order +
                ", chType=" + chType +
                ", isFrom=" + isFrom +
                "} \n";
    }

    public String getChType() {
        return chType;
    }

    public void setChType(String chType) {
        this.chType = chType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getChoicetype() {
        return choicetype;
    }

    public void setChoicetype(String choicetype) {
        this.choicetype = choicetype;
    }

    public String getChoicename() {
        return choicename;
    }

    public void setChoicename(String choicename) {
        this.choicename = choicename;
    }

    public boolean isShowNegativeFeedback() {
        return showNegativeFeedback;
    }

    public void setShowNegativeFeedback(boolean showNegativeFeedback) {
        this.showNegativeFeedback = showNegativeFeedback;
    }

    public void setIsUpDown(String isUpDown) {
        this.isUpDown = isUpDown;
    }

    public int getIsUpDown() {
        return "1".equals(isUpDown) ? 1 : 0;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field on one side alone shifts every later read onto the wrong value. type is
     * overwritten here, so a channel parceled with a null type comes back null rather than
     * TYPE_NORMAL.
     */
    protected Channel(Parcel in) {
        id = in.readString();
        name = in.readString();
        chImg = in.readString();
        api = in.readString();
        from = in.readString();
        choicename = in.readString();
        choicetype = in.readString();
        type = in.readString();
        isFixed = in.readInt();
        isNew = in.readInt();
        isHot = in.readInt();
        bootVisit = in.readInt();
        needRegion = in.readInt();
        autoLocation = in.readInt();
        position = in.readInt();
        level = in.readString();
        online = in.readString();
        channelCache = in.readString();
        flag = in.readInt();
        dbId = in.readInt();
        chType = in.readString();
        viewType = in.readInt();
        isFrom = in.readInt();
        isUpDown = in.readString();
        isFocusAlgor = in.readString();
        order = in.readInt();
        fromSpecialCh = in.readString();
        // Inverse of the single byte written for showNegativeFeedback: any non-zero byte reads as
        // true.
        showNegativeFeedback = in.readByte() != 0;
        adSite = in.readString();
        adRefreshSite = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(chImg);
        dest.writeString(api);
        dest.writeString(from);
        dest.writeString(choicename);
        dest.writeString(choicetype);
        dest.writeString(type);
        dest.writeInt(isFixed);
        dest.writeInt(isNew);
        dest.writeInt(isHot);
        dest.writeInt(bootVisit);
        dest.writeInt(needRegion);
        dest.writeInt(autoLocation);
        dest.writeInt(position);
        dest.writeString(level);
        dest.writeString(online);
        dest.writeString(channelCache);
        dest.writeInt(flag);
        dest.writeInt(dbId);
        dest.writeString(chType);
        dest.writeInt(viewType);
        dest.writeInt(isFrom);
        dest.writeString(isUpDown);
        dest.writeString(isFocusAlgor);
        dest.writeInt(order);
        dest.writeString(fromSpecialCh);
        dest.writeByte((byte) (showNegativeFeedback ? 1 : 0));
        dest.writeString(adSite);
        dest.writeString(adRefreshSite);
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /** The user's choice in the offline settings to keep this channel for reading offline (kept in preferences by id). */
    public boolean isOfflineExpected() {
        // Reads a boolean from the "offline_channels" preferences file keyed by getId(),
        // defaulting to false. Because the key is the id, two Channel objects with the same id
        // share one setting, and the value outlives parceling and cloning without being a field.
        return com.tortemex.news2.IfengNewsApp.getInstance().getSharedPreferences("offline_channels", android.content.Context.MODE_PRIVATE).getBoolean(getId(), false);
    }

    public void setOfflineExpected(boolean expected) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following isOfflineExpected call already sees the new value.
        com.tortemex.news2.IfengNewsApp.getInstance().getSharedPreferences("offline_channels", android.content.Context.MODE_PRIVATE).edit().putBoolean(getId(), expected).apply();
    }
}
