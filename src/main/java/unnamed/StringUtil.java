package unnamed;

/** Builds the ids the statistics send from a name. */
public class StringUtil {

    /**
     * The prefix and the name with the marks around it dropped: a theme "#Spring#" with prefix
     * "htkey_" and mark "#" gives "htkey_Spring".
     */
    public static String buildId(String name, String prefix, String mark) {
        return prefix + (name == null ? "" : name.replace(mark, ""));
    }
}
