package unnamed;

/** The log tags shared by the detail page's loaders. */
public class LogTags {

    public static final String PRELOAD = "preload";
}
