package unnamed;

/** Whether the device id SDK may run: only after the user agreed to the privacy policy. */
public class DeviceIdSwitch {

    public static boolean isEnabled() {
        return PrivacyDialogUtil.isPrivacyAgreed();
    }
}
