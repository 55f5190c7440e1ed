package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tortemex.core.fragment.IfengWebViewFragment;

/** Tells a core SDK page when its WebView has loaded the whole page. */
public class ChromeClient extends WebChromeClient {
    private final IfengWebViewFragment fragment;

    public ChromeClient(IfengWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress == 100) {
            fragment.onPageLoaded();
        }
    }
}
