package unnamed;

import com.tortemex.news2.bean.IfengHot;
import com.tortemex.news2.fragment.IfengReadFragment;

/** Hands the hot list's cached feed to it as a finished load: shown when there is one, else a failed load. */
public class CacheLoadRunnable implements Runnable {
    private final IfengReadFragment fragment;
    private final BeanLoadTask<?, ?, IfengHot> request;

    public CacheLoadRunnable(IfengReadFragment fragment, BeanLoadTask<?, ?, IfengHot> request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void run() {
        if (request.getResult() != null) {
            fragment.postExecut(request);
        }
        if (request.getResult() != null) {
            fragment.loadComplete(request);
        } else {
            fragment.loadFail(request);
        }
    }
}
