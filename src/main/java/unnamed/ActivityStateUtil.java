package unnamed;

public class ActivityStateUtil {

    /** True when the activity is gone: null or destroyed. */
    public static boolean isActivityDestroyed(android.app.Activity activity) {
        return activity == null || activity.isDestroyed();
    }

    public static boolean isFragmentGone(androidx.fragment.app.Fragment fragment) {
        return isFragmentInvalid(fragment);
    }

    /** Sets the visibility of a view that may be missing from the layout (null). */
    public static void setVisibility(android.view.View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** A fragment that can no longer touch its views: gone, not added, detached or its screen closing. */
    public static boolean isFragmentInvalid(androidx.fragment.app.Fragment fragment) {
        if (fragment == null || !fragment.isAdded() || fragment.isDetached() || fragment.getActivity() == null) {
            return true;
        }
        return fragment.getActivity().isFinishing() || fragment.getActivity().isDestroyed();
    }

    /** The view inflatedId under root, inflating the ViewStub stubId first when it is not there yet. */
    public static android.view.View findOrInflateView(android.view.View root, int stubId, int inflatedId) {
        if (root == null) {
            return null;
        }
        android.view.View view = root.findViewById(inflatedId);
        if (view == null) {
            android.view.View stub = root.findViewById(stubId);
            if (stub instanceof android.view.ViewStub) {
                view = ((android.view.ViewStub) stub).inflate();
            }
        }
        return view;
    }
}
