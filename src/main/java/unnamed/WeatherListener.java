/*
 * Passes the result of a finished weather load straight to the local channel fragment's
 * onWeatherLoaded. A failed load and the post-execute step do nothing, so the fragment keeps
 * whatever it showed before.
 */
package unnamed;

import com.tortemex.news2.bean.WeatherBean;
import com.tortemex.news2.fragment.LocalChannelFragment;

/** The local channel's weather answer: shown in its header. */
public class WeatherListener implements NetDataListener<WeatherBean> {
    private final LocalChannelFragment fragment;

    public WeatherListener(LocalChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, WeatherBean> task) {
        fragment.onWeatherLoaded(task.getResult());
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, WeatherBean> task) {
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, WeatherBean> task) {
    }
}
