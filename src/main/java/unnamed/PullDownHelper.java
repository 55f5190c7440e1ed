package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The pull-down particle of a channel: the list answer may carry an icon ("iconDownParticle")
 * that shows when the user next pulls the channel down. setParticle keeps it per channel, prepare
 * (on a pull) has the screen show it once the refresh header is out, cancel drops a pending show.
 */
public class PullDownHelper {

    /** Shows the particle; true when it was shown. */
    public interface ParticleCallback {
        boolean show();
    }

    /** Time for the refresh header to come out before the particle shows. */
    static final long SHOW_DELAY_MS = 300;

    private final Map<String, ChannelItemBean> particles = new HashMap<>();
    private View pendingView;
    private Runnable pendingShow;

    /**
     * Keeps the particle of the channel's latest answer; an answer without one clears it.
     */
    public void setParticle(Channel channel, ChannelItemBean particle, Activity activity) {
        if (channel == null || channel.getId() == null) {
            return;
        }
        if (particle == null || particle.getThumbnail() == null || particle.getThumbnail().isEmpty()) {
            particles.remove(channel.getId());
        } else {
            particles.put(channel.getId(), particle);
            if (activity != null) {
                ImageLoader.preload(particle.getThumbnail());
            }
        }
    }

    public boolean hasParticle(String channelId) {
        return particles.containsKey(channelId);
    }

    /**
     * On a pull down: when the channel has a particle, shows it through the callback after the
     * header has come out. A show still pending from an earlier pull is dropped first.
     */
    public void prepare(Context context, String channelId, View headerView, Channel channel, final ParticleCallback callback) {
        cancel();
        if (headerView == null || callback == null || !particles.containsKey(channelId)) {
            return;
        }
        pendingView = headerView;
        pendingShow = () -> {
            pendingShow = null;
            pendingView = null;
            callback.show();
        };
        headerView.postDelayed(pendingShow, SHOW_DELAY_MS);
    }

    public void cancel() {
        if (pendingView != null && pendingShow != null) {
            pendingView.removeCallbacks(pendingShow);
        }
        pendingView = null;
        pendingShow = null;
    }
}
