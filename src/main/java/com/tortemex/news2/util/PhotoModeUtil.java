package com.tortemex.news2.util;

public class PhotoModeUtil {

    // ---- generated members
    public static Object PhotoMode;

    public static com.tortemex.news2.util.PhotoModeUtil.PhotoMode getPhotoMode(Object arg0) {
        return null;
    }

    public static class PhotoMode {
        /** Pictures show on any network. */
        public static final PhotoMode VISIBLE_PATTERN = new PhotoMode();
    }
}
