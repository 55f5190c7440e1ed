package unnamed;

/** How the article page is laid out. */
public class LayoutPolicy {

    /**
     * The article page (assets/detail_page.html) draws its own header (title, source, time), so the
     * native header is shown only when the page has no width to lay it out.
     */
    public static boolean useNativeHeader() {
        return false;
    }
}
