package unnamed;

/** Answers of a request to the app's servers, on the main thread. */
public class RequestHelper {

    public interface Callback {

        /** The server answered; data is its parsed reply. */
        void onSuccess(Object data);

        /** No usable answer: data is the parsed error reply, or null when nothing came back. */
        void onFailure(Object data);
    }
}
