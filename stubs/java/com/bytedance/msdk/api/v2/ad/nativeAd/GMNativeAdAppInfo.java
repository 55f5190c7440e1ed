// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk), which no registry serves: it only lets the game SDK run.
package com.bytedance.msdk.api.v2.ad.nativeAd;

/** The app a download ad offers. */
public class GMNativeAdAppInfo {
    public String appName;
    public String authorName;
    public long packageSizeBytes;
    public String permissionsUrl;
    public String privacyAgreement;
    public String versionName;

    public String getAppName() {
        return appName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getVersionName() {
        return versionName;
    }
}
