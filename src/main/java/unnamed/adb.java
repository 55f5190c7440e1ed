package unnamed;

import com.tortemex.news2.activity.ChannelSquareActivity;
import com.tortemex.news2.widget.IfengTop;

/** The channel square's top bar: its back button leaves the page. */
public class adb implements IfengTop.OnContentClickListener {

    private final ChannelSquareActivity activity;

    public adb(ChannelSquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.onBackPressed();
    }
}
