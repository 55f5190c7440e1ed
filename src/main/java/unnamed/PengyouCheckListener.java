package unnamed;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.code.DetailCopyActivity;

/**
 * The comment panel's "share to moments" box: its state is kept in the setting the panel reads
 * when it opens ("isPengyouOpen").
 */
public class PengyouCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final DetailCopyActivity activity;

    public PengyouCheckListener(DetailCopyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("isPengyouOpen", isChecked).apply();
    }
}
