package unnamed;

import com.tortemex.news2.bean.Relation;
import com.tortemex.news2.widget.DetailView;

/** A picture of a related slide set: opens that slide set like its row does. */
public class ThumbnailClickListener implements ThumbnailAdapter.OnThumbnailClickListener {

    private final DetailView detailView;
    private final Relation relation;

    public ThumbnailClickListener(DetailView detailView, Relation relation) {
        this.detailView = detailView;
        this.relation = relation;
    }

    @Override
    public void onThumbnailClick(int position) {
        OnNewsClickListener listener = DetailView.getNewsClickListener(detailView);
        if (listener != null) {
            listener.onRelationClick(relation);
        }
    }
}
