/*
 * Upgrade kinds; the name travels in an intent extra and AtmoReceiver compares it there.
 */
package com.tortemex.lite.upgrade;

public enum UpgradeType {

    Atmosphere,
    Ground
}
