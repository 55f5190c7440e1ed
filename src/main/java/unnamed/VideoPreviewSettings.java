/*
 * Process-wide holder of mute settings for video previews. resolveMute reads the saved preference
 * while useSavedPreference is true and otherwise returns fallbackMute; setMute switches to the
 * fallback with the given value. userMuted is a separate flag that resolveMute never reads.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class VideoPreviewSettings {

    private boolean userMuted = false;
    private boolean fallbackMute = true;
    private boolean useSavedPreference = true;

    private VideoPreviewSettings() {
    }

    /**
     * The holder class is initialized on the first getInstance call, and class initialization
     * creates INSTANCE once.
     */
    private static class SingletonHolder {
        private static final VideoPreviewSettings INSTANCE = new VideoPreviewSettings();
    }

    public static VideoPreviewSettings getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean isMuted() {
        return userMuted;
    }

    public void setUserMuted(boolean mute) {
        this.userMuted = mute;
    }

    public boolean resolveMute(Context context) {
        if (useSavedPreference) {
            return readMutePreference(context);
        }
        return fallbackMute;
    }

    public boolean readMutePreference(Context context) {
        // A missing or empty value falls back to AppConfig.defaultMute; "1" means muted, and any
        // other value, such as "0", means unmuted.
        String value = AppSettings.getString(context, "video_preview_mute", "");
        if (TextUtils.isEmpty(value)) {
            return AppConfig.defaultMute;
        }
        return "1".equals(value);
    }

    public void setFallbackMute(boolean fallbackMute) {
        this.fallbackMute = fallbackMute;
    }

    public boolean isPreferenceEnabled() {
        return useSavedPreference;
    }

    public boolean isMuteActive(Context context) {
        return useSavedPreference && resolveMute(context);
    }

    public void setPreferenceEnabled(boolean enabled) {
        this.useSavedPreference = enabled;
    }

    /**
     * Example: after setMute(true), resolveMute returns true while isMuteActive returns false,
     * since the saved preference is now disabled.
     */
    public void setMute(boolean muted) {
        setPreferenceEnabled(false);
        setFallbackMute(muted);
    }

    public static void saveVolume(Context appContext, int volume) {
        // A zero volume is never written, so the stored value stays the last nonzero one.
        if (volume == 0) {
            return;
        }
        SharedPreferences.Editor editor = appContext.getSharedPreferences("volume", Context.MODE_PRIVATE).edit();
        editor.putInt("volume", volume);
        editor.apply();
    }
}
