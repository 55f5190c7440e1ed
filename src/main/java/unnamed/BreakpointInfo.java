package unnamed;

import java.io.File;

/**
 * What a download task knows of a partly fetched file, handed to its listeners: its url, target
 * file and total length (-1 when the server gives none).
 */
public class BreakpointInfo {
    public final String url;
    public final File file;
    public final long totalLength;

    public BreakpointInfo(String url, File file, long totalLength) {
        this.url = url;
        this.file = file;
        this.totalLength = totalLength;
    }
}
