package unnamed;

public class LoadStateView extends android.widget.FrameLayout {

    public LoadStateView(android.content.Context context) {
        super(context);
    }

    public LoadStateView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    // ---- generated members
    public static Object showLoading() {
        return null;
    }
}
