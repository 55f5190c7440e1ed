package unnamed;

/**
 * Answer of an HttpUtils request, delivered on the main thread: the parsed body (JSONObject for
 * requestJson, String for requestString) or the failure.
 */
public class HttpCallback {

    public void onFinish(Object result) {
    }

    public void onError(Exception e) {
    }
}
