package unnamed;

/**
 * Helpers of the statistic beans.
 */
public class Util {

    /** The time a statistic bean is recorded, in the records' format (see BackgroundCleaner). */
    public static String getRecordTime() {
        return BackgroundCleaner.getTime();
    }
}
