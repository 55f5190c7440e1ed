package unnamed;

/**
 * The common url parameters, under the name some callers use; see {@link UrlBuilder}.
 */
public class UrlParams extends UrlBuilder {

    public static String appendCommon(String url) {
        return build(url);
    }
}
