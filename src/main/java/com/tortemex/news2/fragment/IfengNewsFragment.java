package com.tortemex.news2.fragment;

public class IfengNewsFragment extends com.jaltavia.app.BaseFragment {

    // ---- generated members
    public static android.widget.TextView editTextView;

    public static android.view.View headerLayout;

    public static boolean pageRecorded;

    public static boolean recommendRefreshed;

    public static boolean sChannelSwitching;

    public boolean showSearch;

    public static android.widget.TextView titleView;

    public static boolean userRefreshed;

    public static Object viewFlipper;

    /** The channel shown now, or null before one is selected. */
    private com.tortemex.news2.bean.Channel currentChannel;

    public com.tortemex.news2.bean.Channel getCurrentChannel() {
        return currentChannel;
    }

    private Object currentChildFragment;

    public Object getCurrentChildFragment() {
        return currentChildFragment;
    }

    /** The channel fragment shown now, or null. */
    public androidx.fragment.app.Fragment currentFragment() {
        return currentChildFragment instanceof androidx.fragment.app.Fragment ? (androidx.fragment.app.Fragment) currentChildFragment : null;
    }

    /** The head (the top bar) shows again over the given fragment's list. */
    public void updateTopBarHolder(androidx.fragment.app.Fragment fragment) {
        if (headerLayout != null) {
            headerLayout.setVisibility(android.view.View.VISIBLE);
        }
    }

    public static void recordBackPageView(String arg0, String arg1) {
        
    }

    public static Object refreshChannelViews() {
        return null;
    }

    public static Object releaseResources() {
        return null;
    }

    public static Object saveReadState() {
        return null;
    }

    public static Object selectChannel(Object arg0) {
        return null;
    }

    public static Object selectChannelById(String arg0) {
        return null;
    }

    /** The channel to select once the fragment is made, as asked for before it existed. */
    private static String pendingChannelId;

    public static void setPendingChannelId(String channelId) {
        pendingChannelId = channelId;
    }

    public static Object setRefreshing(boolean arg0) {
        return null;
    }

    public void switchToChannel(String arg0) {
        
    }

    /** The skin config arrived: the head shows its background. */
    public void onCowLoaded(unnamed.TabStyle tabStyle) {
        if (tabStyle != null && tabStyle.getBackground() != null && headerLayout != null) {
            headerLayout.setBackground(tabStyle.getBackground());
        }
    }
}
