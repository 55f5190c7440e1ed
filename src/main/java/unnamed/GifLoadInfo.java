package unnamed;

/**
 * The gif a view should load: url and the size to load it at.
 */
public class GifLoadInfo {

    private String url;
    private int width;
    private int height;

    public GifLoadInfo(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
