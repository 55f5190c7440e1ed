package unnamed;

/**
 * The tag an image view carries: the url of the image it shows.
 */
public class ImageTag {

    private final String url;

    public ImageTag(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
