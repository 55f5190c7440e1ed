/*
 * Small helpers for Android views that mostly return early on a null argument instead of throwing.
 * They cover lifecycle checks on activities and fragments, lazy inflation through ViewStub, and
 * badge label binding. Others remove item decorations, child views, or a view from its parent, or
 * walk a group's children.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.bean.new_topic.NewTopicMeta;

import java.util.function.Consumer;

public class ViewUtils {

    /**
     * A fragment with no activity counts as gone, as does one whose activity is finishing or
     * destroyed.
     */
    public static boolean isFragmentGone(Fragment fragment) {
        return fragment == null || isActivityDestroyed(fragment.getActivity());
    }

    public static boolean isActivityDestroyed(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return true;
        }

        // isDestroyed exists only from API 17; on older versions only the finishing check applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isDestroyed();
        }
        return false;
    }

    /**
     * 优先通过ViewID寻找View，然后通过StubID通过ViewStub初始化View
     */
    public static View findOrInflateView(View rootView, int stubId, int viewId) {
        if (rootView == null) {
            return null;
        }
        // Looks for the real view first because ViewStub.inflate replaces the stub in the
        // hierarchy. On later calls the stub is gone, so the view is found only if viewId matches
        // the inflated view's id. Returns null when neither lookup succeeds.
        View targetView = rootView.findViewById(viewId);
        if (targetView == null) {
            ViewStub viewStub = rootView.findViewById(stubId);
            if (viewStub != null) {
                targetView = viewStub.inflate();
            }
        }

        return targetView;
    }

    public static boolean isBigBannerVisible(NewTopicMeta meta) {
        // Reduces to the flag equalling "1" and the banner image being non-empty, since the second
        // clause's first half is false whenever the first clause holds. meta must be non-null.
        return  TextUtils.equals(meta.getIsBigBanner(), "1")
                && (!TextUtils.equals(meta.getIsBigBanner(), "1") || !TextUtils.isEmpty(meta.getBannerImg()));
    }

    /**
     * 手动设角标标签控件
     */
    public static void bindBadgeText(final String isAddMarker, String markerName, TextView tvTopLabel) {
        // The label shows only when isAddMarker is exactly "1" and the trimmed name is non-empty,
        // and is hidden otherwise. tvTopLabel must be non-null.
        if (TextUtils.isEmpty(isAddMarker)) {
            tvTopLabel.setVisibility(View.GONE);
            return;
        }
        if (!TextUtils.equals(isAddMarker, "1")) {
            tvTopLabel.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(markerName)) {
            tvTopLabel.setVisibility(View.GONE);
            return;
        }
        String trim = markerName.trim();
        if (TextUtils.isEmpty(trim)) {
            tvTopLabel.setVisibility(View.GONE);
            return;
        }
        // Cut to four characters, then trimmed again because the cut can end in spaces: "ab  cd"
        // becomes "ab  " and then "ab".
        if (trim.length() > 4) {
            trim = trim.substring(0, 4);
        }
        tvTopLabel.setVisibility(View.VISIBLE);
        String topLabel = trim.trim();
        tvTopLabel.setText(topLabel);
    }

    /**
     * Clears what the view showed before, so that a new image loads into an empty view.
     */
    public static void prepareImageView(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        imageView.setImageDrawable(null);
    }

    public static void setViewVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
    }

    public static void setClickListener(View view, View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(listener);
    }

    public static void removeAllItemDecorations(RecyclerView rv) {
        if (rv == null) {
            return;
        }

        // The count is read once before the loop because each removal shrinks the list, and
        // removing index 0 that many times empties it. The first exception stops the loop and
        // leaves any remaining decorations.
        int count = rv.getItemDecorationCount();
        if (count <= 0) {
            return;
        }

        // 每次移除后下标前移，始终移除第一个
        for (int i = 0; i < count; i++) {
           try {
               rv.removeItemDecorationAt(0);
           } catch (Exception e) {
               e.printStackTrace();
               return;
           }
        }
    }

    public static void removeAllChildren(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }

        if (viewGroup.getChildCount() <= 0) {
            return;
        }

        viewGroup.removeAllViews();
    }

    /**
     * 从其父view中移除自身
     */
    public static void removeFromParent(View itemView) {
        if (itemView == null) {
            return;
        }

        // The parent is cast to ViewGroup, so a parent that is not a ViewGroup makes the cast
        // throw ClassCastException.
        ViewParent parent = itemView.getParent();
        if (parent == null) {
            return;
        }

        ((ViewGroup) parent).removeView(itemView);
    }

    /** Hands each direct child of the group, in order, to the action. */
    public static void forEachChild(ViewGroup viewGroup, Consumer<View> action) {
        if (viewGroup == null) {
            return;
        }
        // The child count is re-read on every pass. An action that removes the current child
        // shifts the next child into its index, so that child is skipped. The action must be
        // non-null whenever the group has children.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            action.accept(viewGroup.getChildAt(i));
        }
    }
}
