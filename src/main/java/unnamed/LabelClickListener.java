package unnamed;

import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.widget.DetailView;

/** A label under the article: searched as a tag. Handed to the article page's OnNewsClickListener. */
public class LabelClickListener implements View.OnClickListener {

    private final DetailView detailView;

    public LabelClickListener(DetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onClick(View v) {
        OnNewsClickListener listener = DetailView.getNewsClickListener(detailView);
        if (listener != null) {
            listener.onTagClick(((TextView) v).getText().toString());
        }
    }
}
