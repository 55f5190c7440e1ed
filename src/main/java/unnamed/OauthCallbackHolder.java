package unnamed;

/**
 * The game's sign-in callback while a game-centre sign-in runs; whoever delivers the result
 * clears it, so it is told once.
 */
public class OauthCallbackHolder {

    public interface Callback {
        void onResult(OauthResult result);

        void onCancel();
    }

    public static volatile Callback callback;
}
