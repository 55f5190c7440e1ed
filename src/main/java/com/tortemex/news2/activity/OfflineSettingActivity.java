/*
 * Lists the default channels, each in a row with a checkbox that shows whether the channel is
 * expected offline. populateChannels fills the parallel channels and checkBoxes arrays in
 * repository order. addChannelRow inflates each row, wires its click listener and stores its box
 * at the same index, and the listener classes reach the boxes through the static accessor.
 */
package com.tortemex.news2.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;

import java.util.List;

import unnamed.OfflineChannelClickListener;
import unnamed.DensityUtil;
import unnamed.ChannelRepository;

public class OfflineSettingActivity extends AppBaseActivity {
    /**
     * Both arrays stay null when the repository returns null or an empty list.
     */
    private Channel[] channels;
    private CheckBox[] checkBoxes;
    private LayoutInflater inflater;
    private LinearLayout listLayout;

    // Accessor used by the channel click listener
    public static CheckBox[] getCheckBoxes(OfflineSettingActivity activity) {
        return activity.checkBoxes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_setting);
        populateChannels();
    }

    private void populateChannels() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listLayout = findViewById(R.id.offline_settings_list_layout);
        List<Channel> channelList = new ChannelRepository().getDefaultChannels();
        if (channelList != null && !channelList.isEmpty()) {
            int size = channelList.size();
            checkBoxes = new CheckBox[size];
            channels = new Channel[size];
            for (int i = 0; i < size; i++) {
                Channel item = channelList.get(i);
                channels[i] = item;
                // Only the first row gets a 12 dp top margin, which DensityUtil converts to
                // pixels.
                addChannelRow(i, item.getChannelName(), i == 0 ? DensityUtil.dipToPx(this, 12.0f) : 0, new OfflineChannelClickListener(this, i, item));
                // Must come after addChannelRow, which fills checkBoxes[i]; setting the state in
                // code does not fire the click listener.
                checkBoxes[i].setChecked(item.isOfflineExpected());
            }
        }
    }

    private void addChannelRow(int index, String chanelName, int margin, View.OnClickListener onCheckedListener) {
        View linearLayout = this.inflater.inflate(R.layout.offline_setting_item, this.listLayout, false);
        TextView textView = linearLayout.findViewById(R.id.textView);
        CheckBox box = linearLayout.findViewById(R.id.checkBox);
        textView.setText(chanelName);
        box.setOnClickListener(onCheckedListener);
        // The cast holds because the row was inflated against listLayout, which makes the inflater
        // generate LinearLayout layout params.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.topMargin = margin;
        linearLayout.setLayoutParams(layoutParams);
        this.listLayout.addView(linearLayout);
        // The locked channel is matched by display name. Its box is made unclickable and hidden.
        if (IfengNewsApp.getInstance().getString(R.string.offline_locked_channel).equals(chanelName)) {
            box.setClickable(false);
            box.setVisibility(View.GONE);
        }
        // Hidden boxes are stored too, so array indexes stay aligned with the channel indexes.
        this.checkBoxes[index] = box;
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the fade transition after the activity finishes.
        overridePendingTransition(R.anim.fade, R.anim.hold);
    }
}
