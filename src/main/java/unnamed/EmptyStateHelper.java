package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrebex.news.R;
import com.tortemex.news2.bean.Channel;

/**
 * The float bar at the bottom of a channel list that tells a failed load and reloads on a tap.
 * Bound to a root view it adds the bar there, hidden; binding nulls takes it away.
 */
public class EmptyStateHelper {

    private TextView bar;
    private Runnable reload;
    private boolean fromRefresh;

    public void bind(View rootView, RecyclerView list, Channel channel, Runnable reload) {
        if (bar != null && bar.getParent() instanceof ViewGroup) {
            ((ViewGroup) bar.getParent()).removeView(bar);
        }
        bar = null;
        this.reload = reload;
        if (!(rootView instanceof ViewGroup)) {
            return;
        }
        bar = new TextView(rootView.getContext());
        bar.setText(R.string.detail_load_fail_retry);
        bar.setGravity(Gravity.CENTER);
        bar.setVisibility(View.GONE);
        bar.setOnClickListener(v -> {
            dismiss();
            if (this.reload != null) {
                this.reload.run();
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        ((ViewGroup) rootView).addView(bar, params);
    }

    public void showFailure() {
        if (bar != null) {
            bar.setVisibility(View.VISIBLE);
        }
    }

    public void dismiss() {
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }
    }

    /** Whether the data shown last came from a pull-down refresh. */
    public void setFromRefresh(boolean fromRefresh) {
        this.fromRefresh = fromRefresh;
    }

    /** A new refresh takes the failure bar away. */
    public ScrollEventListener getScrollListener() {
        return new ScrollEventListener() {
            @Override
            public void onRefreshStart(boolean animate) {
                dismiss();
            }
        };
    }
}
