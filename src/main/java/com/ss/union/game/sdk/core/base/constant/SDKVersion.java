/*
 * Fixed version numbers of this SDK and of the bundled ad and logging libraries, read by the
 * version debug dialog and the event header builder.
 */
package com.ss.union.game.sdk.core.base.constant;

public class SDKVersion {
    // LGSDK 版本
    public final static int LG_SDK_VERSION_CODE = 1033;
    public final static String LG_SDK_VERSION_NAME = "1.0.3.3";

    public final static String SDK_VERSION_AD_MEDIATION = "4.3.0.4";
    public final static String SDK_VERSION_AD_PANGOLIN = "5.6.2.6";
    public final static String SDK_VERSION_APPLOG = "6.15.4";

    public final static String LG_SDK_TYPE_U_SDK = "lg_sdk";
}
