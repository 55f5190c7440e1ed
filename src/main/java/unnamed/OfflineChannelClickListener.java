package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.tortemex.news2.activity.OfflineSettingActivity;
import com.tortemex.news2.bean.Channel;

/**
 * The offline box of one channel row in OfflineSettingActivity: stores the box's state as the
 * channel's offline choice.
 */
public class OfflineChannelClickListener implements View.OnClickListener {
    private final OfflineSettingActivity activity;
    private final int index;
    private final Channel channel;

    public OfflineChannelClickListener(OfflineSettingActivity activity, int index, Channel channel) {
        this.activity = activity;
        this.index = index;
        this.channel = channel;
    }

    @Override
    public void onClick(View v) {
        CheckBox box = OfflineSettingActivity.getCheckBoxes(activity)[index];
        channel.setOfflineExpected(box.isChecked());
    }
}
