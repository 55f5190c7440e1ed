/*
 * Click handler for one related-article row: on a click it fetches the page's news-click listener
 * from the DetailView and passes it this row's Relation.
 */
package unnamed;

import android.view.View;
import com.tortemex.news2.bean.Relation;

import com.tortemex.news2.widget.DetailView;

/** A related article row. Handed to the article page's OnNewsClickListener. */
public class RelationClickListener implements View.OnClickListener {

    private final DetailView detailView;
    private final Relation relation;

    public RelationClickListener(DetailView detailView, Relation relation) {
        this.detailView = detailView;
        this.relation = relation;
    }

    @Override
    public void onClick(View v) {
        OnNewsClickListener listener = DetailView.getNewsClickListener(detailView);
        // The listener is read at click time, not at construction, and a click while none is set
        // does nothing.
        if (listener != null) {
            listener.onRelationClick(relation);
        }
    }
}
