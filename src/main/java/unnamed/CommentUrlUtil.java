package unnamed;

/**
 * Comment list addresses under the name some screens use: it is {@link CommentListHelper}, with the
 * two calls they make.
 */
public class CommentUrlUtil extends CommentListHelper {

    /** Page page of the comments at url, 10 a page. */
    public static String getCommentUrl(String url, int page) {
        return getCommentListUrl(url, page);
    }

    /** Page page of the comments at url, pageSize a page. */
    public static String buildCommentsUrl(String url, int page, int pageSize) {
        String urlStr = String.format(AppConfig.commentListFormat, url, page) + "&pagesize=" + pageSize;
        return UrlBuilder.build(urlStr);
    }
}
