package unnamed;

import org.json.JSONObject;

/** Reads the result code of a raw JSON answer of the news server. */
public class ResponseCodeParser {

    private ResponseCodeParser() {
    }

    /** The "code" field of the answer; text that is no JSON object, or has no numeric code, gives -1. */
    public static int parseCode(String json) {
        try {
            return new JSONObject(json).optInt("code", -1);
        } catch (Exception e) {
            return -1;
        }
    }
}
