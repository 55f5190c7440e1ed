package unnamed;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** One-shot form posts to the app's servers whose reply an ItemParser reads. */
public class RequestTasks {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** Called on the worker thread; a listener that touches views hops to the main thread itself. */
    public interface ResultListener {

        void onSuccess(Object result);

        /** result is null: the post failed or its reply could not be read. */
        void onFailure(Object result);
    }

    /**
     * Posts the params as a form to the url, parses the reply body, and hands a non-null result
     * to onSuccess; a failed post, an error status, a parse error or a null result go to
     * onFailure.
     */
    public static class Task<T> implements Runnable {

        private final Map<String, String> params;
        private final ItemParser<T> parser;
        private final ResultListener listener;
        private final String url;

        public Task(Map<String, String> params, ItemParser<T> parser, ResultListener listener, String url) {
            this.params = params;
            this.parser = parser;
            this.listener = listener;
            this.url = url;
        }

        public void execute() {
            EXECUTOR.execute(this);
        }

        @Override
        public void run() {
            T result = null;
            try {
                FormBody.Builder form = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (entry.getKey() != null && entry.getValue() != null) {
                            form.add(entry.getKey(), entry.getValue());
                        }
                    }
                }
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
                    if (response.isSuccessful() && response.body() != null) {
                        result = parser.parse(response.body().string());
                    }
                }
            } catch (Exception e) {
                result = null;
            }
            if (listener == null) {
                return;
            }
            if (result != null) {
                listener.onSuccess(result);
            } else {
                listener.onFailure(null);
            }
        }
    }
}
