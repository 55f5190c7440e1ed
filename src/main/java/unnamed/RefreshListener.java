package unnamed;

import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.fragment.RecommendChannelFragment;

/** Takes the recommend channel's load of what is newest: the result goes to the channel as its own loads do. */
public class RefreshListener implements BeanLoadListener<ChannelListUnit> {
    private final RecommendChannelFragment fragment;

    public RefreshListener(RecommendChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, ChannelListUnit> task) {
        fragment.postExecut(task);
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, ChannelListUnit> task) {
        fragment.loadComplete(task);
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, ChannelListUnit> task) {
        fragment.loadFail(task);
    }
}
