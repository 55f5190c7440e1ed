package unnamed;

/** The real-name state reported with init: "1" verified, "0" not. */
public class RealNameStatusUtils {

    public static String getStatus() {
        return RealNameManager.getInstance().isRealNameVerified() ? "1" : "0";
    }
}
