package unnamed;

import android.app.Activity;
import android.webkit.WebViewClient;

import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.widget.DetailView;

/**
 * The web view client of an article body, made by the article view (DetailView) or by the
 * article page with its document: the web view's own handling.
 */
public class DetailWebViewClient extends WebViewClient {

    public DetailWebViewClient(DetailView detailView) {
    }

    public DetailWebViewClient(Activity activity, DocUnit docUnit, Object extra) {
    }
}
