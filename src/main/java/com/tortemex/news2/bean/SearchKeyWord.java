/*
 * Models one search keyword: its text, a type string matched against the TYPE_ constants, fields
 * exposed through the WeMedia getters, and display hints such as sign, show content and search
 * time. Identity is value-based, because equals and hashCode both use only the trimmed type and
 * the trimmed keyword, so duplicate entries collapse in sets and maps. Instances pass between
 * Android components as a Parcelable and can also be stored through Java serialization.
 */
package com.tortemex.news2.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

public class SearchKeyWord implements Parcelable, Serializable {

    public static final String TYPE_HOT = "hotEvent";
    public static final String TYPE_NORMAL = "searchHot";
    public static final String TYPE_THEME = "searchrelate";
    public static final String TYPE_CUSTOM = "costom";  // 自定义类型
    public static final String TYPE_TOPIC = "ucmsTopic";  // 专题
    public static final String TYPE_RECOMMEND_WEMEDIA = "vampRec";


    public static final int FORM_HOT = 1;  // 固定词
    public static final int FORM_RECOMMEND = 3;  // 推荐自媒体

    /**
     * Fixed so Java serialization stays compatible; changing it makes previously stored instances
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -8918667652539675273L;

    private String item;
    private String type;
    private String cid;
    private String cateName;
    private String logo;
    private String sign;
    private Extension link;
    private ChannelStyle style;
    private String newIcon;
    private String newNightIcon;

    private String isShowSign;
    private int mSearchForm;  // 标签的来源
    private String mShowContent;  // 标签引导语
    private String searchTime;

    /**
     * Never returns null: a null or empty keyword gives an empty string, and otherwise the keyword
     * is returned with surrounding whitespace removed, which is the form equals and hashCode
     * compare.
     */
    public String getSearchKey() {
        return !TextUtils.isEmpty(item) ? item.trim() : "";
    }

    public void setKeyWord(String keyWord) {
        this.item = keyWord;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Trimmed like getSearchKey and never null, so equals and callers can compare it without null
     * checks.
     */
    public String getType() {
        return !TextUtils.isEmpty(type) ? type.trim() : "";
    }


    public String getWeMediaName() {
        return cateName;
    }

    /**
     * Matches the raw type field exactly, without the trimming getType applies, so a type stored
     * with surrounding spaces is not recognized here or in isCustomKey.
     */
    public boolean isWeMediaKey() {
        return (!TextUtils.isEmpty(type) && TextUtils.equals(type, TYPE_RECOMMEND_WEMEDIA));
    }

    public boolean isCustomKey() {
        return (!TextUtils.isEmpty(type) && TextUtils.equals(type, TYPE_CUSTOM));
    }


    public int getSearchForm() {
        return mSearchForm;
    }

    public void setSearchForm(int searchForm) {
        this.mSearchForm = searchForm;
    }

    public String getWeMediaId() {
        return cid;
    }

    public void setWeMediaId(String wemediaId) {
        this.cid = wemediaId;
    }

    public String getWeMediaThumbnail() {
        return logo;
    }


    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getIsShowSign() {
        return isShowSign;
    }

    public void setIsShowSign(String isShowSign) {
        this.isShowSign = isShowSign;
    }

    public String getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(String searchTime) {
        this.searchTime = searchTime;
    }

    @Override
    public boolean equals(Object o) {
        // Example: item " news " with type "searchHot" equals item "news" with type "searchHot",
        // because both sides are compared after trimming; a null keyword and an empty keyword also
        // count as equal.
        if (o == null) {
            return false;
        }
        if (o instanceof SearchKeyWord) {
            SearchKeyWord searchKeyWord = (SearchKeyWord) o;
            return getType().equals(searchKeyWord.getType()) && getSearchKey().equals(searchKeyWord.getSearchKey());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the same normalized values as equals, so equal objects get equal hashes; for
        // type "a" (hash 97) and key "b" (hash 98) the result is 31*97+98 = 3105.
        return 31 * getType().hashCode() + getSearchKey().hashCode();
    }

    public String getShowContent() {
        // Returns an empty string instead of null so the guide text can be set on a view directly.
        return !TextUtils.isEmpty(mShowContent) ? mShowContent : "";
    }

    public void setShowContent(String showContent) {
        this.mShowContent = showContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.item);
        dest.writeString(this.type);
        dest.writeString(this.cid);
        dest.writeString(this.cateName);
        dest.writeString(this.logo);
        dest.writeString(this.sign);
        dest.writeString(this.isShowSign);
        dest.writeInt(this.mSearchForm);
        dest.writeString(this.mShowContent);
        dest.writeString(this.searchTime);
    }

    public SearchKeyWord() {
    }

    protected SearchKeyWord(Parcel in) {
        this.item = in.readString();
        this.type = in.readString();
        this.cid = in.readString();
        this.cateName = in.readString();
        this.logo = in.readString();
        this.sign = in.readString();
        this.isShowSign = in.readString();
        this.mSearchForm = in.readInt();
        this.mShowContent = in.readString();
        this.searchTime = in.readString();
    }

    /**
     * Used by the Android framework to rebuild instances from a Parcel and to allocate typed
     * arrays of them.
     */
    public static final Creator<SearchKeyWord> CREATOR = new Creator<SearchKeyWord>() {
        @Override
        public SearchKeyWord createFromParcel(Parcel source) {
            return new SearchKeyWord(source);
        }

        @Override
        public SearchKeyWord[] newArray(int size) {
            return new SearchKeyWord[size];
        }
    };

    @Override
    public String toString() {
        return "SearchKeyWord{" +
                "item='" + item + '\'' +
                ", type='" + type + '\'' +
                ", cid='" + cid + '\'' +
                ", cateName='" + cateName + '\'' +
                ", logo='" + logo + '\'' +
                ", sign='" + sign + '\'' +
                ", isShowSign='" + isShowSign + '\'' +
                ", mSearchForm=" + mSearchForm +
                ", mShowContent='" + mShowContent + '\'' +
                ", searchTime='" + searchTime + '\'' +
                '}';
    }

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }

    public ChannelStyle getStyle() {
        return style;
    }

    public void setStyle(ChannelStyle style) {
        this.style = style;
    }

    public String getNewIcon() {
        return newIcon;
    }

    public void setNewIcon(String newIcon) {
        this.newIcon = newIcon;
    }

    public String getNewNightIcon() {
        return newNightIcon;
    }

    public void setNewNightIcon(String newNightIcon) {
        this.newNightIcon = newNightIcon;
    }
}
