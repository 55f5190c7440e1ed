package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message between a page's script and the SDK: {"type", "data"} or {"action", "params"}, as the
 * page sends it; a reply is written back in the same shape.
 */
public class JsMessage {
    public String type;
    public JSONObject data;
    public String action;
    public JSONObject params;

    public void fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            type = object.optString("type", null);
            data = object.optJSONObject("data");
            action = object.optString("action", null);
            params = object.optJSONObject("params");
            if (type == null) {
                type = action;
            }
            if (data == null) {
                data = params != null ? params : new JSONObject();
            }
        } catch (JSONException | NullPointerException e) {
            LogUtils.log("JsMessage", "bad message " + json);
        }
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            if (action != null) {
                object.put("action", action);
                object.put("params", params);
            }
            if (type != null) {
                object.put("type", type);
                object.put("data", data);
            }
        } catch (JSONException ignored) {
        }
        return object.toString();
    }
}
