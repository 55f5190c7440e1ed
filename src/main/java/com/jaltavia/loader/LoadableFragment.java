package com.jaltavia.loader;

public class LoadableFragment<T> {

    // ---- generated members
    public Object loadPriority;

    public void reloadWebContent(boolean arg0) {
        
    }

    public static void setEnforceRefresh(boolean arg0) {
        
    }

    public static void setManualRefresh(boolean arg0) {
        
    }

    private boolean smoothLoad;

    public void setSmoothLoad(boolean arg0) {
        this.smoothLoad = arg0;
    }
}
