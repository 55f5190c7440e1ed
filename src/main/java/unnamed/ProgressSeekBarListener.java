package unnamed;

import android.widget.SeekBar;

import com.tortemex.news2.activity.AudioDetailActivity;

/**
 * The audio detail's progress bar: while dragged the elapsed time follows the thumb (progress is
 * in milliseconds).
 */
public class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private final AudioDetailActivity activity;

    public ProgressSeekBarListener(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && activity.currentTimeView != null) {
            activity.currentTimeView.setText(VideoUtils.formatDuration(progress / 1000));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
