package unnamed;

import com.dordevel.ffadsdk.FFCore.Model.FFItemDataModel;

import org.json.JSONObject;

/**
 * One ad of the ad server's answer: which kind (0 brand, 1 a network's, 2 DSP), the network and
 * its ids, and the template of a self-rendered ad.
 */
public class AdData extends FFItemDataModel {
    private final JSONObject json;
    private final UnionInfo unionInfo;
    private final SdkConfig config;

    public AdData(JSONObject json) {
        this.json = json;
        this.config = new SdkConfig(json.optJSONObject("config"));
        this.unionInfo = new UnionInfo(json.optJSONObject("union"), config);
    }

    public int getAdType() {
        return json.optInt("adType", -1);
    }

    public UnionInfo getUnionInfo() {
        return unionInfo;
    }

    public UnionInfo getUnionData() {
        return unionInfo;
    }

    public SdkConfig getConfig() {
        return config;
    }

    public SdkConfig getSdkConfig() {
        return config;
    }

    public SdkConfig getSdkInfo() {
        return config;
    }

    public SdkConfig getAdInfo() {
        return config;
    }

    public SdkConfig getSourceInfo() {
        return config;
    }

    public String getTemplateJson() {
        Object template = json.opt("template");
        return template == null ? "" : template.toString();
    }

    public String getStyle() {
        return json.optString("style", "");
    }

    public String getAdStyle() {
        return getStyle();
    }

    public String getLabel() {
        return json.optString("label", "");
    }

    public String getAppName() {
        return json.optString("appName", "");
    }

    public String getTagName() {
        return json.optString("tagName", "");
    }

    /** Brand (0), network (1) or DSP (2), as adType names it for splash ads. */
    public int getSourceType() {
        return json.optInt("sourceType", getAdType());
    }

    /** The template of a self-rendered ad, as the native express ads name it. */
    public String getJsonData() {
        return getTemplateJson();
    }

    /** The network an ad comes from (UNION_QQ, UNION_TOUTIAO, UNION_BAIDU, ...). */
    public static class UnionInfo {
        private final JSONObject json;
        private final SdkConfig config;

        UnionInfo(JSONObject json, SdkConfig config) {
            this.json = json == null ? new JSONObject() : json;
            this.config = config;
        }

        /** The network's ids for this ad, as the config holds them. */
        public String getAppId() {
            return config.getAppId();
        }

        public String getAdSlotId() {
            return config.getPosId();
        }

        public String getUnionType() {
            return json.optString("unionType", "");
        }

        /** The network; where the server names only the type, the type names the network. */
        public String getUnionName() {
            return json.optString("unionName", getUnionType());
        }

        /** The network, as the native express ads name it. */
        public String getSource() {
            return json.optString("source", getUnionName());
        }
    }

    /** The network's ids for this ad. */
    public static class SdkConfig {
        private final JSONObject json;

        SdkConfig(JSONObject json) {
            this.json = json == null ? new JSONObject() : json;
        }

        public String getAppId() {
            return json.optString("appId", "");
        }

        public String getPosId() {
            return json.optString("posId", "");
        }

        public String getCodeId() {
            return getPosId();
        }

        public String getAdPlaceId() {
            return getPosId();
        }

        public String getAdUnitId() {
            return getPosId();
        }
    }
}
