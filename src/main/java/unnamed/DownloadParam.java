package unnamed;

/**
 * What a video download carries besides its play url: the video's guid and its length.
 */
public class DownloadParam {
    private String guid;
    private String length;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }
}
