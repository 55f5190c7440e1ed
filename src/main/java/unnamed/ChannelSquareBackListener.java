package unnamed;

import com.tortemex.news2.activity.ChannelSquareActivity;
import com.tortemex.news2.widget.IfengTop;

/** The channel square's top bar: its back button leaves the page. */
public class ChannelSquareBackListener implements IfengTop.OnContentClickListener {

    private final ChannelSquareActivity activity;

    public ChannelSquareBackListener(ChannelSquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.onBackPressed();
    }
}
