package unnamed;

import android.view.View;

import com.tortemex.news2.widget.IfengSubjectBottom;

/** The bar's action button tap, with the type the bar had when the button was bound. */
public class ActionClickListener implements View.OnClickListener {

    private final IfengSubjectBottom bottom;
    private final int type;

    public ActionClickListener(IfengSubjectBottom bottom, int type) {
        this.bottom = bottom;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        SubjectBottomListener listener = IfengSubjectBottom.getListener(bottom);
        if (listener != null) {
            listener.onActionClick(type);
        }
    }
}
