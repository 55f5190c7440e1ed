package unnamed;

import android.view.View;
import android.view.ViewStub;

public class UiUtil {

    /**
     * The view a stub stands for: the stub is inflated on the first call; later calls, or a layout
     * that holds the view itself, find it by its inflated id.
     */
    public static View inflateStub(View root, int stubId, int inflatedId) {
        if (root == null) {
            return null;
        }
        View stub = root.findViewById(stubId);
        if (stub instanceof ViewStub) {
            ViewStub viewStub = (ViewStub) stub;
            viewStub.setInflatedId(inflatedId);
            return viewStub.inflate();
        }
        return root.findViewById(inflatedId);
    }
}
