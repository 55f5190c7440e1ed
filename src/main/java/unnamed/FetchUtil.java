/*
 * Fetches a URL with parameters through HttpClientHolder's shared client and turns the response
 * text into a result with a ResponseParser. The fetch runs either blocking on the caller's thread
 * or inside FetchTask, an AsyncTask. FetchTask fetches in the background and then reports on the
 * UI thread to a Callback2: onSuccess gets a non-null result, and onEmpty covers null, including
 * any failure during the fetch.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.Map;

public class FetchUtil {

    public static <T> T fetchData(Map<String, String> params, String url) throws Exception{
        // Uses the parser from ResponseParsers.createIdentityTextParser; the cast to T is
        // unchecked.
        return (T) fetchDataWithParser(params, ResponseParsers.createIdentityTextParser(), url);
    }

    public static <T> T fetchDataWithParser(Map<String, String> params, ResponseParser<T> parser, String url) throws Exception {
        String result = HttpClientHolder.getInstance().fetch(url, params);
        return parser.parse(result);
    }


    public static class FetchTask<T> extends AsyncTask<String, Integer, T> {
        private Map<String, String> params;
        private String key;
        private Callback2 callback;
        private ResponseParser parser;

        public <T> FetchTask(Map<String, String> params,
                             ResponseParser<T> parser,
                             Callback2<T> callback,
                             String key) {
            this.params = params;
            this.parser = parser;
            this.callback = callback;
            this.key = key;
        }
        @Override
        protected T doInBackground(String... jsons) {
            return doFetch(jsons);
        }

        protected T doFetch(String... jsons) {
            try {
                if (parser == null) {
                    // The key field is used as the URL, and the strings given to execute are
                    // ignored. With no parser set, the identity text parser from fetchData
                    // applies.
                    return (T)FetchUtil.fetchData(params, key);
                } else {
                    return (T)FetchUtil.fetchDataWithParser(params, parser, key);
                }
            } catch (Exception e) {
                // Any exception is printed and then turns into a null result, which onPostExecute
                // reports as empty.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(T object) {
            // With no callback the result is dropped without notice; onEmpty always receives null.
            if (callback != null) {
                if (object != null) {
                    callback.onSuccess(object);
                } else {
                    callback.onEmpty(object);
                }
            }

        }
    }

    public interface ValueCallback2<T> extends Callback2<T> {
        void onResult(T result);
    }

    public interface Callback2<T> {
        void onSuccess(T object);
        void onEmpty(T object);
    }
}
