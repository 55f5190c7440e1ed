/*
 * Shows a full-screen dimmed dialog with three push-feedback choices whose panel sits offsetY
 * pixels from the top. Each choice sends an action statistic of its own type with the feedback id,
 * dismisses the dialog, shows a confirmation toast and then calls the HideListener. Tapping the
 * background only dismisses the dialog, with no statistic and no hide callback.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;

public class PushFeedbackDialog extends Dialog {

    private final HideListener listener;
    protected Context context;
    private final String feedbackId;
    private final int offsetY;

    public PushFeedbackDialog(@NonNull Context context, int offsetY, String feedbackId, HideListener listener) {
        super(context, R.style.MyDialogActivityTheme);
        DeviceInfoUtils.setCutoutMode(context, this);
        this.feedbackId = feedbackId;
        this.context = context;
        this.listener = listener;
        this.offsetY = offsetY;
        setupView();
    }

    private void setupView() {
        ViewGroup dialogView = (ViewGroup) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_push_feedback, null);
        setContentView(dialogView);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DeviceInfoUtils.getRealScreenHeight(IfengNewsApp.getInstance());
        params.dimAmount = ThemeUtil.isNightMode() ? 0.4f : 0.3f;

        window.setAttributes(params);

        dialogView.findViewById(R.id.feed1).setOnClickListener(this::onPushMoreClick);
        dialogView.findViewById(R.id.feed2).setOnClickListener(this::onPushLessClick);
        dialogView.findViewById(R.id.feed3).setOnClickListener(this::onPushMuchClick);

        // Places the choice panel at offsetY in window coordinates; the window is screen-wide and
        // as tall as the real screen height.
        dialogView.findViewById(R.id.reason_container).setY(offsetY);
        dialogView.setOnClickListener(this::onBackgroundClick);
    }

    private void onPushMoreClick(View view) {
        submitFeedback(StatisticUtil.StatisticRecordAction.pushmore.toString());
    }

    private void onPushLessClick(View view) {
        submitFeedback(StatisticUtil.StatisticRecordAction.pushless.toString());
    }

    private void onPushMuchClick(View view) {
        submitFeedback(StatisticUtil.StatisticRecordAction.pushmuch.toString());
    }

    private void onBackgroundClick(View view) {
        dismiss();
    }

    /**
     * s is the action name for the chosen option (pushmore, pushless or pushmuch). listener is
     * called without a null check, so the constructor must receive a non-null one.
     */
    private void submitFeedback(String s) {
        ActionStatistic.newActionStatistic()
                .addType(s)
                .addId(feedbackId)
                .start();
        dismiss();
        ToastUtil.getInstance(context).showToast("反馈成功");

        listener.hide();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Notified only after one of the three choices is submitted, never on a plain dismissal.
     */
    public interface HideListener {
        void hide();
    }
}
