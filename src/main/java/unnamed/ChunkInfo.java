/*
 * Mutable holder for one piece of a split file plus display metadata; ChunkedFileSplitter fills
 * only the hash, chunk path and index, and stores one instance per chunk in its result map.
 */
package unnamed;

/**
 * 切片信息类
 */
public class ChunkInfo {
    private String cover;//封面地址
    private String name;//片名
    private String label;//标签
    //具体哪一个切片
    private int index;
    private boolean finished = false;//是否已经完成

    private String resultPath;
    //分片唯一标识
    private String hash;
    //分片文件地址
    private String chunkPath;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * For an audio entry this is the original file path; for other files it is a temporary chunk
     * file written next to the source.
     */
    public String getChunkPath() {
        return chunkPath;
    }

    public void setChunkPath(String chunkPath) {
        this.chunkPath = chunkPath;
    }

    /**
     * Every chunk of one split file carries the same value, the SHA-1 hex plus the chunk-count
     * suffix; audio entries leave it null.
     */
    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getResultPath() {
        return resultPath;
    }

    public void setResultPath(String resultPath) {
        this.resultPath = resultPath;
    }
}
