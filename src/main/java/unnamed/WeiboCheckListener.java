package unnamed;

import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.code.DetailCopyActivity;

/**
 * The comment panel's "share to Weibo" box: its state is kept in the setting the panel reads when
 * it opens ("isWeiboOpen").
 */
public class WeiboCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final DetailCopyActivity activity;
    private final CheckBox checkBox;

    public WeiboCheckListener(DetailCopyActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("isWeiboOpen", isChecked).apply();
    }
}
