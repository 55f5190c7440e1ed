package unnamed;

import android.webkit.WebChromeClient;

import com.tortemex.news2.widget.DetailView;

/**
 * The chrome client of an article body's web view (DetailView): the web view's own handling.
 */
public class DetailChromeClient extends WebChromeClient {

    public DetailChromeClient(DetailView detailView) {
    }
}
