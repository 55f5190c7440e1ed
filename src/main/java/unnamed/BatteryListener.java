package unnamed;

/**
 * Hears the battery changes that BatteryReceiver passes on.
 */
public interface BatteryListener {
    /** Charge in percent. */
    void onLevelChanged(int percent);

    /** One of BatteryManager's BATTERY_STATUS_ values. */
    void onStatusChanged(int status);
}
