package unnamed;

/** One fetched range of a download: where it starts and how many bytes it holds. */
public class BlockInfo {
    public final long startOffset;
    public final long length;

    public BlockInfo(long startOffset, long length) {
        this.startOffset = startOffset;
        this.length = length;
    }
}
