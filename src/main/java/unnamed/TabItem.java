/*
 * A plain holder of one bottom-bar tab's settings, with a getter and a setter for each field and
 * no logic of its own. Text and colour values are stored as strings, while icons and backgrounds
 * are Drawables. Every field stays null until its setter is called.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.tortemex.news2.bean.BottomNavBean;

/**
 * One tab of the main screen's bottom bar (from the cow config or built in), under the names its
 * readers use: type is the tab's id ("bottomNavNews"), tag its kind ("special" or "channel"), link
 * the title shown; title and normalColor name the click animation files (night, day); also its hint,
 * the channel it opens, and the icons and colours of its states.
 */
public class TabItem {

    private String type;
    private String title;
    private String link;
    private String tag;
    private String selectedTitle;
    /**
     * A free-form string; no format is checked here.
     */
    private String extra;
    /**
     * Both colours are kept as unparsed strings, so a bad value surfaces only where a reader
     * converts it.
     */
    private String selectedColor;
    private String navId;
    private String normalColor;
    /**
     * Stored as a raw string; no value is validated or defaulted here.
     */
    private String hintType;
    /**
     * Held by reference: the getter returns the same object the setter received, so changes made
     * through it show in this item.
     */
    private BottomNavBean.ChannelDetailBean channelDetail;
    /**
     * The icons and backgrounds are kept as given. Because a Drawable's state is shared wherever
     * the same instance is shown, a reader that shows one in two places may need its own copy.
     */
    private Drawable normalIcon;
    private Drawable selectedIcon;
    private Drawable normalBackground;
    private Drawable selectedBackground;

    /**
     * Each getter returns its field unchanged, so a reader gets null for anything not yet set.
     */
    public String getType() {
        return type;
    }

    /**
     * Each setter accepts any value, null included, without a check.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSelectedTitle() {
        return selectedTitle;
    }

    public void setSelectedTitle(String selectedTitle) {
        this.selectedTitle = selectedTitle;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(String selectedColor) {
        this.selectedColor = selectedColor;
    }

    public String getNavId() {
        return navId;
    }

    public void setNavId(String navId) {
        this.navId = navId;
    }

    public String getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(String normalColor) {
        this.normalColor = normalColor;
    }

    public String getHintType() {
        return hintType;
    }

    public void setHintType(String hintType) {
        this.hintType = hintType;
    }

    public BottomNavBean.ChannelDetailBean getChannelDetail() {
        return channelDetail;
    }

    public void setChannelDetail(BottomNavBean.ChannelDetailBean channelDetail) {
        this.channelDetail = channelDetail;
    }

    public Drawable getNormalIcon() {
        return normalIcon;
    }

    public void setNormalIcon(Drawable normalIcon) {
        this.normalIcon = normalIcon;
    }

    public Drawable getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(Drawable selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public Drawable getNormalBackground() {
        return normalBackground;
    }

    public void setNormalBackground(Drawable normalBackground) {
        this.normalBackground = normalBackground;
    }

    public Drawable getSelectedBackground() {
        return selectedBackground;
    }

    public void setSelectedBackground(Drawable selectedBackground) {
        this.selectedBackground = selectedBackground;
    }
}
