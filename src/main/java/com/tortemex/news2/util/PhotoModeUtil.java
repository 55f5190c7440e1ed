package com.tortemex.news2.util;

/**
 * The picture mode of the lists and pages. The app offers no picture-saving setting, so pictures
 * always show (VISIBLE_PATTERN).
 */
public class PhotoModeUtil {

    public enum PhotoMode {
        /** Pictures are loaded and shown. */
        VISIBLE_PATTERN
    }

    public static PhotoMode getPhotoMode(Object context) {
        return PhotoMode.VISIBLE_PATTERN;
    }
}
