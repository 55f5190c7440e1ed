/*
 * parse is the only way to fill a result: it writes the fields directly and the getters read them
 * back, as the class has no setters.
 */
package com.tortemex.news2.upgrade;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The upgrade server's answer: the version offered, what it brings, where to fetch it and how
 * strongly to prompt (upgradeType: 0 none, 1 normal, 2 forced, 3 same version).
 */
public class UpgradeResult {
    private String version;
    private String description;
    private String downloadUrl;
    private UpgradeConfig.UpgradeType upgradeType = UpgradeConfig.UpgradeType.NO_UPGRADE;

    /** Reads the server's JSON, either bare or wrapped in "data". */
    public static UpgradeResult parse(String body) throws JSONException {
        // A body that is not a JSON object throws JSONException to the caller.
        JSONObject root = new JSONObject(body);
        // optJSONObject gives null when data is missing or is not an object, so such answers are
        // read from the root.
        JSONObject data = root.optJSONObject("data");
        if (data == null) {
            data = root;
        }
        UpgradeResult result = new UpgradeResult();
        // Missing fields become empty strings rather than null.
        result.version = data.optString("version", "");
        result.description = data.optString("description", "");
        result.downloadUrl = data.optString("downloadUrl", "");
        // optInt also reads numeric text, so "2" gives FORCE_UPGRADE, while a missing, unknown or
        // unparsable value such as 5 gives NO_UPGRADE.
        switch (data.optInt("upgradeType", 0)) {
            case 1:
                result.upgradeType = UpgradeConfig.UpgradeType.NORMAL_UPGRADE;
                break;
            case 2:
                result.upgradeType = UpgradeConfig.UpgradeType.FORCE_UPGRADE;
                break;
            case 3:
                result.upgradeType = UpgradeConfig.UpgradeType.SAME_VERSION_UPGRADE;
                break;
            default:
                result.upgradeType = UpgradeConfig.UpgradeType.NO_UPGRADE;
                break;
        }
        return result;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public UpgradeConfig.UpgradeType getUpgradeType() {
        return upgradeType;
    }

    @Override
    public String toString() {
        // The description is left out of this text.
        return "UpgradeResult{version=" + version + ", upgradeType=" + upgradeType + ", downloadUrl=" + downloadUrl + "}";
    }
}
