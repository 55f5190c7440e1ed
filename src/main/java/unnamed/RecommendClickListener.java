/*
 * Each row gets its own listener holding the article view and that row's bean. A click forwards
 * the bean to the view's news-click listener.
 */
package unnamed;

import android.view.View;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import com.tortemex.news2.widget.DetailView;

/** A recommended article row. Handed to the article page's OnNewsClickListener. */
public class RecommendClickListener implements View.OnClickListener {

    private final DetailView detailView;
    private final ChannelItemBean bean;

    public RecommendClickListener(DetailView detailView, ChannelItemBean bean) {
        this.detailView = detailView;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Looked up at click time; with no listener set, the click is ignored.
        OnNewsClickListener listener = DetailView.getNewsClickListener(detailView);
        if (listener != null) {
            listener.onChannelItemClick(bean);
        }
    }
}
