/*
 * Tells whether the device runs MIUI by asking the getprop command for a MIUI system property; the
 * answer is worked out on the first call and cached in a static field for later calls.
 */
package com.ss.union.game.sdk.common.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** Which vendor ROM the device runs, as the event header reports it. */
public class RomUtils {
    private static Boolean miui;

    /** MIUI sets the system property ro.miui.ui.version.name; read once. */
    public static boolean isMiui() {
        // Null means not yet checked; once set, later calls reuse the cached answer without
        // starting a process.
        if (miui == null) {
            miui = !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
        }
        return miui;
    }

    private static String getSystemProperty(String name) {
        try {
            Process p = Runtime.getRuntime().exec(new String[]{"getprop", name});
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            try {
                String line = reader.readLine();
                return line == null ? "" : line.trim();
            } finally {
                reader.close();
                p.getErrorStream().close();
                p.destroy();
            }
        } catch (Exception e) {
            // Any failure to start or read the process counts as an empty value, so isMiui then
            // answers false.
            return "";
        }
    }
}
