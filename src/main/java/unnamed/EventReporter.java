package unnamed;

public class EventReporter {

    // ---- generated members
    public static void load(java.util.Map arg0, com.tortemex.news2.plutus.android.view.PlutusView arg1) {
        
    }

    /**
     * Asks the ad service for the ads of params' position. The ad service can't be had here: as
     * its stand-in it answers no ads (onFail on the main thread), so the pages go on without them.
     */
    public static <T> void request(java.util.Map<String, String> params, final PlutusCallback<T> callback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail();
            }
        });
    }
}
