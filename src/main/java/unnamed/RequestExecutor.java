package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Runs a Request on the calling thread and parses its JSON answer.
 */
public class RequestExecutor {
    private final Context context;

    public RequestExecutor(Context context) {
        this.context = context;
    }

    public Response<JSONObject> execute(Request request) {
        try {
            String body = HttpUtils.fetch(request.getUrl(), null);
            return new Response<>(0, new JSONObject(body), null);
        } catch (Exception e) {
            return new Response<>(-1, null, e.getMessage());
        }
    }
}
