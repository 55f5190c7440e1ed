package com.tortemex.news2.bean.report;

/**
 * The second level of a crash or error report: memory, network, debug flags, the pictures loaded
 * lately and the free space of the storage.
 */
public class BLevelInfo {

    private String appJVMMaxMemory;

    public void setAppJVMMaxMemory(String arg0) {
        this.appJVMMaxMemory = arg0;
    }

    private String appJVMTotalMemory;

    public void setAppJVMTotalMemory(String arg0) {
        this.appJVMTotalMemory = arg0;
    }

    private String appNativeHeapSize;

    public void setAppNativeHeapSize(String arg0) {
        this.appNativeHeapSize = arg0;
    }

    private boolean configIsDEGUG;

    public void setConfigIsDEGUG(boolean arg0) {
        this.configIsDEGUG = arg0;
    }

    private boolean debugMode;

    public void setDebugMode(boolean arg0) {
        this.debugMode = arg0;
    }

    private java.util.List loadedImgUrlsRecently;

    public void setLoadedImgUrlsRecently(java.util.List arg0) {
        this.loadedImgUrlsRecently = arg0;
    }

    private String netWork;

    public void setNetWork(String arg0) {
        this.netWork = arg0;
    }

    private String systemRestMemory;

    public void setSystemRestMemory(String arg0) {
        this.systemRestMemory = arg0;
    }

    private String systemTotalMemory;

    public void setSystemTotalMemory(String arg0) {
        this.systemTotalMemory = arg0;
    }

    private String sDAvailableSpace;

    public void setsDAvailableSpace(String arg0) {
        this.sDAvailableSpace = arg0;
    }
}
