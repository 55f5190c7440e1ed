package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * One block of a file being uploaded: the file's block id, the block's path, its index of the count, how often it was resent and whether the server holds it.
 */
public class FileBlockUploadBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String blockId;
    private String filePath;
    private int blockIndex;
    private int blockCount;
    private int retryNum;
    private boolean uploadFinished;

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getBlockIndex() {
        return blockIndex;
    }

    public void setBlockIndex(int blockIndex) {
        this.blockIndex = blockIndex;
    }

    public int getBlockCount() {
        return blockCount;
    }

    public void setBlockCount(int blockCount) {
        this.blockCount = blockCount;
    }

    public int getRetryNum() {
        return retryNum;
    }

    public void setRetryNum(int retryNum) {
        this.retryNum = retryNum;
    }

    public boolean isUploadFinished() {
        return uploadFinished;
    }

    public void setUploadFinished(boolean uploadFinished) {
        this.uploadFinished = uploadFinished;
    }
}
