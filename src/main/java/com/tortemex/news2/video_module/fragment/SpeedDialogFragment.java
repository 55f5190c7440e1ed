/*
 * Bottom-sheet dialog that offers five playback rates (0.75x, 1x, 1.25x, 1.5x, 2x) and a cancel
 * entry. onCreate reads the current rate and a media id from the argument bundle, the matching
 * option is tinted when the view is built, and onResume pins the window to the bottom at full
 * screen width. Tapping a rate logs a statistic, passes the rate to the registered
 * OnSpeedSelectedListener, stores it per media id through VideoUtils, and closes the dialog.
 * setListener must be called before a tap for the rate to be delivered or stored.
 */
package com.tortemex.news2.video_module.fragment;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import unnamed.DeviceInfoUtils;
import unnamed.VideoUtils;

@NBSInstrumented
public class SpeedDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Rate to highlight, replaced in onCreate from the "speed" argument; highlightSelectedSpeed
     * also accepts -1.0f and treats it as standard speed.
     */
    private float speed = 1.0f;
    /**
     * Key passed to VideoUtils.putSpeed so the chosen rate is stored per media item; null when the
     * arguments carry no "media_id_speed" entry.
     */
    private String  mediaId;
    private OnSpeedSelectedListener listener;

    public interface OnSpeedSelectedListener {
        void onSpeedSelected(float speed);
    }

    private TextView superSpeedView;
    private TextView higherSpeedView;
    private TextView highSpeedView;
    private TextView standardSpeedView;
    private TextView lowSpeedView;

    /**
     * The bundle built here has no "speed" or "media_id_speed" entry, so callers add them to
     * getArguments() before the dialog is created, or onCreate reads 0f and null.
     */
    public static SpeedDialogFragment newInstance() {
        Bundle bundle = new Bundle();
        bundle.putString("", "");
        SpeedDialogFragment commentDialogFragment = new SpeedDialogFragment();
        commentDialogFragment.setArguments(bundle);
        return commentDialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Applies the share dialog theme here; the window position and size are set later in
        // onResume.
        return new Dialog(getContext(), R.style.shareDialogTheme);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(SpeedDialogFragment.this.getClass().getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getFloat returns 0f when the key is absent, and 0f matches none of the rates in
            // highlightSelectedSpeed, so no option is tinted.
            speed = getArguments().getFloat("speed");
            mediaId = getArguments().getString("media_id_speed");
        }
		NBSFragmentSession.fragmentOnCreateEnd(SpeedDialogFragment.this.getClass().getName());
    }

    @Nullable
    @Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(SpeedDialogFragment.this.getClass().getName(), "com.tortemex.news2.video_module.fragment.SpeedDialogFragment",container);
        View view = inflater.inflate(R.layout.dialog_speed,container);
        superSpeedView = view.findViewById(R.id.txt_dialog_speed_supper);
        higherSpeedView = view.findViewById(R.id.txt_dialog_speed_higher);
        highSpeedView = view.findViewById(R.id.txt_dialog_speed_high);
        standardSpeedView = view.findViewById(R.id.txt_dialog_speed_standard);
        lowSpeedView = view.findViewById(R.id.txt_dialog_speed_low);
        TextView cancelView = view.findViewById(R.id.dialog_speed_cancel);
        superSpeedView.setOnClickListener(this);
        higherSpeedView.setOnClickListener(this);
        highSpeedView.setOnClickListener(this);
        standardSpeedView.setOnClickListener(this);
        lowSpeedView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // Must run after the five option views are looked up, because highlightSelectedSpeed
        // writes to them directly.
        highlightSelectedSpeed();
		NBSFragmentSession.fragmentOnCreateViewEnd(SpeedDialogFragment.this.getClass().getName(), "com.tortemex.news2.video_module.fragment.SpeedDialogFragment");
        return view;
    }

    @Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(SpeedDialogFragment.this.getClass().getName(), "com.tortemex.news2.video_module.fragment.SpeedDialogFragment");
        super.onResume();
        // Window settings are applied on resume because the dialog and its window exist by then;
        // setLayout forces full screen width while the height follows the content.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.windowAnimations = R.style.CommentDialogAnimation;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setLayout(DeviceInfoUtils.getScreenWidth(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
		NBSFragmentSession.fragmentSessionResumeEnd(SpeedDialogFragment.this.getClass().getName(), "com.tortemex.news2.video_module.fragment.SpeedDialogFragment");
    }

    /**
     * Tints at most one option. Exact == comparison works because 2.0, 1.5, 1.25, 1.0 and 0.75 are
     * all exactly representable as floats; any other value, such as 0f, leaves every option in its
     * default color.
     */
    private void highlightSelectedSpeed() {
        if (getContext() == null) {
            return;
        }
        if (speed == 2.0f) {
            superSpeedView.setTextColor(ContextCompat.getColor(getContext(), R.color.day_F54343_night_D33939));
        } else if (speed == 1.5f) {
            higherSpeedView.setTextColor(ContextCompat.getColor(getContext(), R.color.day_F54343_night_D33939));
        } else if (speed == 1.25f) {
            highSpeedView.setTextColor(ContextCompat.getColor(getContext(), R.color.day_F54343_night_D33939));
        } else if (speed == 1.0f) {
            standardSpeedView.setTextColor(ContextCompat.getColor(getContext(), R.color.day_F54343_night_D33939));
        } else if (speed == 0.75f) {
            lowSpeedView.setTextColor(ContextCompat.getColor(getContext(), R.color.day_F54343_night_D33939));
        }  else if (speed == -1.0f) {
            standardSpeedView.setTextColor(ContextCompat.getColor(getContext(), R.color.day_F54343_night_D33939));
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
		try {
			if (isAdded()) {
				dismissAllowingStateLoss();
			}
			super.show(manager, tag);
		} catch (Exception e) {
			e.printStackTrace();
		}

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the dialog on any configuration change delivered here, so the full-width layout
        // set in onResume is not kept at the old screen width.
        dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
        // This local rate shadows the field. It stays -1.0f for cancel or an unknown view, and the
        // speed > 0 check below then skips the statistic and the listener.
        float speed = -1.0f;
        switch (view.getId()) {
            case R.id.txt_dialog_speed_supper:
                speed = 2.0f;
                break;
            case R.id.txt_dialog_speed_higher:
                speed = 1.5f;
                break;
            case R.id.txt_dialog_speed_high:
                speed = 1.25f;
                break;
            case R.id.txt_dialog_speed_standard:
                speed = 1.0f;
                break;
            case R.id.txt_dialog_speed_low:
                speed = 0.75f;
                break;
            case R.id.dialog_speed_cancel:
                dismiss();
                break;
            default:
                break;
        }
        if (speed > 0) {
            sendSpeedStatistic(speed);
            if (null != listener) {
                listener.onSpeedSelected(speed);
                // The rate is stored only when a listener is set; a tap with no listener logs the
                // statistic but stores nothing.
                VideoUtils.putSpeed(mediaId,speed);
            }
        }
        // Every tap closes the dialog, including taps on the rate options.
        dismiss();
		NBSActionInstrumentation.onClickEventExit();
    }

    public void setListener(OnSpeedSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The logged type is the speed action's string form, an underscore, the float's default string
     * form and an x; 1.25f gives a suffix of _1.25x and 2.0f gives _2.0x.
     */
    private void sendSpeedStatistic(float speed) {
        ActionStatistic.newActionStatistic()
                .addType(StatisticUtil.StatisticRecordAction.speed.toString() + "_" + speed + "x")
                .builder()
                .runStatistics();
    }

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(SpeedDialogFragment.this.getClass().getName(),isVisible());
		super.onPause();
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(SpeedDialogFragment.this.getClass().getName(), "com.tortemex.news2.video_module.fragment.SpeedDialogFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(SpeedDialogFragment.this.getClass().getName(), "com.tortemex.news2.video_module.fragment.SpeedDialogFragment");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser, SpeedDialogFragment.this.getClass().getName());
		super.setUserVisibleHint(isVisibleToUser);
	}
}
