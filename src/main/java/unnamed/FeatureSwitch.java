package unnamed;

/**
 * On/off switches that the host app sets in its bool resources; a switch it does not set is off.
 */
public final class FeatureSwitch {

    private FeatureSwitch() {
    }

    /**
     * Whether a news token found on the clipboard is handled at once.
     */
    public static boolean isEnabled() {
        return ResourceUtils.getBoolean("clipboard_token_switch", false);
    }

    /**
     * Whether the real-name page shows its back button.
     */
    public static boolean isRealNameBackEnabled() {
        return ResourceUtils.getBoolean("lg_real_name_back_switch", false);
    }
}
