package unnamed;

import com.tortemex.news2.bean.WeMediaChannelUnit;
import com.tortemex.news2.fragment.WeMediaFragment;

import java.util.List;

/** Run a while after a page of the we-media channel arrived: preloads the articles it links to. */
public class PreloadDocsTask implements Runnable {
    private final WeMediaFragment fragment;
    private final List<WeMediaChannelUnit> units;

    public PreloadDocsTask(WeMediaFragment fragment, List<WeMediaChannelUnit> units) {
        this.fragment = fragment;
        this.units = units;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.preloadDocs(units);
        }
    }
}
