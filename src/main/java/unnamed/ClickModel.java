package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * What a click on a self-rendered ad does, read from the ad's template: open a page (type 1),
 * download an app (2) or open a deeplink (3), with the page, download and tracking addresses. The
 * touch points of the click replace the __DOWN_X__, __DOWN_Y__, __UP_X__ and __UP_Y__ marks in the
 * addresses.
 */
public class ClickModel {
    private final JSONObject json;
    private float downX;
    private float downY;
    private float upX;
    private float upY;

    public ClickModel(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    /** 1 open a page, 2 download, 3 deeplink. */
    public int getType() {
        return json.optInt("type", 1);
    }

    /** "1": the click only closes the ad. */
    public String getClickType() {
        return json.optString("clicktype", "0");
    }

    /** 0: the whole ad takes the click; otherwise only its jump button. */
    public int getClickMode() {
        return json.optInt("clickmode", 0);
    }

    public String getJumpText() {
        return json.has("jumptext") ? json.optString("jumptext") : null;
    }

    /** "browser" opens the page in the device's browser, anything else in the app. */
    public String getJumpType() {
        return json.optString("jumptype", "");
    }

    public String getJumpUrl() {
        return withPoints(json.optString("jumpurl", ""));
    }

    public String getClickThrough() {
        return getJumpUrl();
    }

    public String getDeeplink() {
        return withPoints(json.optString("deeplink", ""));
    }

    public String getDownloadUrl() {
        return withPoints(json.optString("downurl", ""));
    }

    public String getPackageName() {
        return json.optString("packagename", "");
    }

    public String getFileName() {
        return json.optString("filename", "");
    }

    /** "1": the download address answers the real address (dstlink) first. */
    public String getRedirectFlag() {
        return json.optString("redirectflag", "0");
    }

    public ArrayList<String> getPreUrls() {
        return urls("preurls");
    }

    public ArrayList<String> getPostUrls() {
        return urls("posturls");
    }

    public void setClickPoint(float downX, float downY, float upX, float upY) {
        this.downX = downX;
        this.downY = downY;
        this.upX = upX;
        this.upY = upY;
    }

    public void setClickPoints(float downX, float downY, float upX, float upY) {
        setClickPoint(downX, downY, upX, upY);
    }

    public void setClickPosition(float downX, float downY, float upX, float upY) {
        setClickPoint(downX, downY, upX, upY);
    }

    private ArrayList<String> urls(String key) {
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(withPoints(array.optString(i)));
        }
        return list;
    }

    private String withPoints(String url) {
        return url.replace("__DOWN_X__", String.valueOf((int) downX))
                .replace("__DOWN_Y__", String.valueOf((int) downY))
                .replace("__UP_X__", String.valueOf((int) upX))
                .replace("__UP_Y__", String.valueOf((int) upY));
    }
}
