/*
 * A plain holder for one style: six drawables, eighteen text values, a badge count and a
 * visibility flag. Each field has a getter and a setter that return or store the value as given,
 * with no check, copy or conversion. Nothing links one field to another, and no call order is
 * needed. A new instance starts with every drawable and text null, the count at 0 and the flag
 * false, so a reader must handle whatever was never set.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * The look the cow (skin) config gives the main screen's head and channel bar: icons,
 * backgrounds and placeholders of both themes, and the colours, texts and badge they show.
 */
public class TabStyle {

    /**
     * The icon for the normal state. It stays null until setIcon is called, so a reader needs its
     * own fallback.
     */
    private Drawable icon;
    /**
     * The icon for the selected state. It is set apart from icon, so having one never implies
     * having the other.
     */
    private Drawable selectedIcon;
    private Drawable background;
    private Drawable selectedBackground;
    /**
     * The placeholder for the normal state. It is null unless set, like every drawable here.
     */
    private Drawable placeholder;
    private Drawable selectedPlaceholder;
    private String title;
    private String subtitle;
    /**
     * The colour is kept as text and never parsed here. Whoever applies it must parse it and cope
     * with null or a malformed value.
     */
    private String normalTextColor;
    private String selectedTextColor;
    private String badgeText;
    private String badgeColor;
    /**
     * This URL is held beside the icon drawable but is never loaded into it. Setting either one
     * leaves the other as it was.
     */
    private String iconUrl;
    private String selectedIconUrl;
    private String linkUrl;
    private String tag;
    private String detail;
    private String remark;
    private String description;
    private String hint;
    private String note;
    private String label;
    private String caption;
    private String footer;
    /**
     * The count starts at 0. Any int, negative included, is stored as given.
     */
    private int badgeCount;
    /**
     * The flag starts false, so the style counts as hidden until setVisible(true) is called.
     */
    private boolean visible;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        // The reference itself is stored, so later changes to the same Drawable object show
        // through getIcon.
        this.icon = icon;
    }

    public Drawable getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(Drawable selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getSelectedBackground() {
        return selectedBackground;
    }

    public void setSelectedBackground(Drawable selectedBackground) {
        this.selectedBackground = selectedBackground;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
    }

    public Drawable getSelectedPlaceholder() {
        return selectedPlaceholder;
    }

    public void setSelectedPlaceholder(Drawable selectedPlaceholder) {
        this.selectedPlaceholder = selectedPlaceholder;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getNormalTextColor() {
        return normalTextColor;
    }

    public void setNormalTextColor(String normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    public String getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setSelectedTextColor(String selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public String getBadgeText() {
        return badgeText;
    }

    public void setBadgeText(String badgeText) {
        // The badge text is independent of badgeCount. Setting one does not update the other.
        this.badgeText = badgeText;
    }

    public String getBadgeColor() {
        return badgeColor;
    }

    public void setBadgeColor(String badgeColor) {
        // Like the text colours, the badge colour stays an unparsed string.
        this.badgeColor = badgeColor;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSelectedIconUrl() {
        return selectedIconUrl;
    }

    public void setSelectedIconUrl(String selectedIconUrl) {
        this.selectedIconUrl = selectedIconUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
