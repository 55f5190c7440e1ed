/*
 * Holds the display settings of a recommendation tag: its text, position, reason name, and day and
 * night colours and icons for border, background, font and icon. The has* checks report whether a
 * decoration is fully configured. Each one needs both the day and the night value set, so a tag
 * set up for one mode only reports no such decoration.
 */
package com.tortemex.news2.channel.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class RecomTag implements Serializable {
    private static final long serialVersionUID = -3757010644382341099L;
    private String text;
    private String pos;
    private String border;
    private String borderColor;
    private String borderNightColor;
    private String bg;
    private String bgColor;
    private String bgNightColor;
    private String fontColor;
    private String fontNightColor;
    private String icon;
    private String iconNight;
    private String reasonName;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getBorder() {
        return border;
    }

    public void setBorder(String border) {
        this.border = border;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public String getBorderNightColor() {
        return borderNightColor;
    }

    public void setBorderNightColor(String borderNightColor) {
        this.borderNightColor = borderNightColor;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgNightColor() {
        return bgNightColor;
    }

    public void setBgNightColor(String bgNightColor) {
        this.bgNightColor = bgNightColor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getFontNightColor() {
        return fontNightColor;
    }

    public void setFontNightColor(String fontNightColor) {
        this.fontNightColor = fontNightColor;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconNight() {
        return iconNight;
    }

    public void setIconNight(String iconNight) {
        this.iconNight = iconNight;
    }

    /**
     * True only when border is exactly "1" and both colours are non-empty. Border "1" with a day
     * colour but no night colour gives false, as does border "0" with both colours.
     */
    public boolean hasBorder(){
        return (!TextUtils.isEmpty(border)
                &&TextUtils.equals("1",border))
                &&!TextUtils.isEmpty(borderColor)
                &&!TextUtils.isEmpty(borderNightColor);
    }

    /**
     * Same rule as hasBorder, applied to bg, bgColor and bgNightColor.
     */
    public boolean hasBg(){
        return (!TextUtils.isEmpty(bg)
                &&TextUtils.equals("1",bg))
                &&!TextUtils.isEmpty(bgColor)
                &&!TextUtils.isEmpty(bgNightColor);
    }

    /**
     * Needs only both icons to be non-empty; unlike border and background, the icon has no on/off
     * flag.
     */
    public boolean hasIcon(){
        return !TextUtils.isEmpty(icon)
                &&!TextUtils.isEmpty(iconNight);
    }

    public String getReasonName() {
        return reasonName;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }
}
