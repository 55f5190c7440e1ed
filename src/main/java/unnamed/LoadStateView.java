package unnamed;

/**
 * A view that shows the loading, content or retry state of a load; StateSwitcher (and so
 * LoadableViewWrapper) is the one that does it.
 */
public abstract class LoadStateView extends android.widget.FrameLayout implements LoadableView {

    public LoadStateView(android.content.Context context) {
        super(context);
    }

    public LoadStateView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
