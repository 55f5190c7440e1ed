package com.tortemex.news2.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.tortemex.news2.IfengNewsApp;

/**
 * Whether pictures are loaded: the reader's photo mode, kept in the default preferences
 * ("photo_mode"); pictures show (VISIBLE_PATTERN) until it is set otherwise.
 */
public class PhotoModeUtil {

    public static com.tortemex.news2.util.PhotoModeUtil.PhotoMode getPhotoMode(Object arg0) {
        Context context = arg0 instanceof Context ? (Context) arg0 : IfengNewsApp.getInstance();
        String mode = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("photo_mode", PhotoMode.VISIBLE_PATTERN.name());
        try {
            return PhotoMode.valueOf(mode);
        } catch (IllegalArgumentException e) {
            return PhotoMode.VISIBLE_PATTERN;
        }
    }

    public enum PhotoMode {
        VISIBLE_PATTERN, INVISIBLE_PATTERN
    }
}
