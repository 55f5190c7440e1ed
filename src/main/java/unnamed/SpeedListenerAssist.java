package unnamed;

/** Download speed bookkeeping. */
public class SpeedListenerAssist {

    /** The bytes fetched so far by one task. */
    public static class SpeedModel {
        public volatile long bytes;
    }
}
