package unnamed;

import android.view.View;

import com.tortemex.news2.widget.DetailView;

/** The source row: its name is searched. Handed to the article page's OnNewsClickListener. */
public class SourceClickListener implements View.OnClickListener {

    private final DetailView detailView;
    private final String source;

    public SourceClickListener(DetailView detailView, String source) {
        this.detailView = detailView;
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        OnNewsClickListener listener = DetailView.getNewsClickListener(detailView);
        if (listener != null) {
            listener.onKeywordClick(source);
        }
    }
}
