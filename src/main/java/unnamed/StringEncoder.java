package unnamed;

/**
 * The url text encoder under the name some callers use: it is {@link UrlEncoder}.
 */
public class StringEncoder extends UrlEncoder {
}
