package unnamed;

/**
 * How the core SDK lays out its screens: the detail page's bottom bar (height in px, position 1 =
 * top, else bottom), the top bar and its back button. IfengEngine makes one with these defaults;
 * the host app may hand in its own through setConfiguration.
 */
public class AppConfiguration {
    private int bottomBarHeight = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
    private int bottomBarPosition;
    private boolean topViewVisible = true;
    private boolean backVisible;

    public int getBottomBarHeight() {
        return bottomBarHeight;
    }

    public void setBottomBarHeight(int bottomBarHeight) {
        this.bottomBarHeight = bottomBarHeight;
    }

    public int getBottomBarPosition() {
        return bottomBarPosition;
    }

    public void setBottomBarPosition(int bottomBarPosition) {
        this.bottomBarPosition = bottomBarPosition;
    }

    public boolean isTopViewVisible() {
        return topViewVisible;
    }

    public void setTopViewVisible(boolean topViewVisible) {
        this.topViewVisible = topViewVisible;
    }

    public boolean isBackVisible() {
        return backVisible;
    }

    public void setBackVisible(boolean backVisible) {
        this.backVisible = backVisible;
    }
}
