package unnamed;

public interface LoadableView {

    // ---- generated members
    public static void reset() {
        
    }

    public static void showError() {
        
    }

    public static void showLoading() {
        
    }

    public static void showNormal() {
        
    }

    void showRetry();

    public static void showRetryView() {
        
    }

    public static void showState() {
        
    }
}
