/*
 * Gathers the second level of a report through setters only. No getter is declared and nothing in
 * the class reads a field back, so its values are reached only through the fields themselves.
 * Unlike CLevelInfo, it does not implement Serializable.
 */
package com.tortemex.news2.bean.report;

/**
 * The second level of a crash or error report: memory, network, debug flags, the pictures loaded
 * lately and the free space of the storage.
 */
public class BLevelInfo {

    /**
     * Memory sizes are stored as text, so the caller sets any unit or formatting.
     */
    private String appJVMMaxMemory;

    public void setAppJVMMaxMemory(String appJVMMaxMemory) {
        this.appJVMMaxMemory = appJVMMaxMemory;
    }

    private String appJVMTotalMemory;

    public void setAppJVMTotalMemory(String appJVMTotalMemory) {
        this.appJVMTotalMemory = appJVMTotalMemory;
    }

    private String appNativeHeapSize;

    public void setAppNativeHeapSize(String appNativeHeapSize) {
        this.appNativeHeapSize = appNativeHeapSize;
    }

    private boolean configIsDEGUG;

    public void setConfigIsDEGUG(boolean configIsDEGUG) {
        this.configIsDEGUG = configIsDEGUG;
    }

    private boolean debugMode;

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * A raw List: element types are not checked, and the list given is kept by reference.
     */
    private java.util.List loadedImgUrlsRecently;

    public void setLoadedImgUrlsRecently(java.util.List loadedImgUrlsRecently) {
        this.loadedImgUrlsRecently = loadedImgUrlsRecently;
    }

    private String netWork;

    public void setNetWork(String netWork) {
        this.netWork = netWork;
    }

    private String systemRestMemory;

    public void setSystemRestMemory(String systemRestMemory) {
        this.systemRestMemory = systemRestMemory;
    }

    private String systemTotalMemory;

    public void setSystemTotalMemory(String systemTotalMemory) {
        this.systemTotalMemory = systemTotalMemory;
    }

    private String sDAvailableSpace;

    /**
     * The setter name keeps the field's lower-case s, matching the bean rule for a field whose
     * second letter is upper case.
     */
    public void setsDAvailableSpace(String sDAvailableSpace) {
        this.sDAvailableSpace = sDAvailableSpace;
    }
}
