package unnamed;

import android.view.View;

import com.tortemex.news2.widget.IfengSubjectBottom;

/** The bar's title (go_top) tap, handed to the bar's listener. */
public class TitleClickListener implements View.OnClickListener {

    private final IfengSubjectBottom bottom;

    public TitleClickListener(IfengSubjectBottom bottom) {
        this.bottom = bottom;
    }

    @Override
    public void onClick(View v) {
        SubjectBottomListener listener = IfengSubjectBottom.getListener(bottom);
        if (listener != null) {
            listener.onTitleClick();
        }
    }
}
