/*
 * Runs a hold-to-talk voice input bar. Touching the audio area starts an AudioRecorder, which
 * reports back through the ProgressCallback methods here. Sliding the finger up past a threshold
 * marks the take for cancelling. Releasing either discards the take or stops it, renames the file
 * and hands it to the hosting PhotoTextNewActivity for upload, with a statistics report. One
 * lazily built dialog shows the volume, cancel or too-short hint, and a Handler closes it after a
 * delay. The fields canSend and recordEnabled are shared by the touch handler and the recorder
 * callbacks, and together they decide what a release does.
 */
package com.tortemex.news2.sport_live_new.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.photo_text_live.PhotoTextNewActivity;
import com.tortemex.news2.usercenter.activity.AccountLoginActivity;
import com.tortemex.news2.util.StatisticUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;

import unnamed.UserAccountPrefs;
import unnamed.AppConfig;
import unnamed.AudioRecorder;
import unnamed.ProgressCallback;
import unnamed.UploadListener;
import unnamed.UploadTask;

/**
 * Desc 底部工具条：语音或键盘输入
 */
@NBSInstrumented
public class SportLiveToolView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener, ProgressCallback{

    private Context context;

    // 录音
    private AudioRecorder recorder;
    private TextView dialogText;
    private Dialog dialog = null;
    private ImageView dialogImage;
    /**
     * Last icon chosen by onScale; showHint(1) displays it, so it stays in step with the most
     * recent volume reading.
     */
    private int volumeIconRes = R.drawable.recording_volume_1;

    private View recordUi;
    private View keyboardUi;
    private View audioStateLayout;
    private TextView recordText;
    private ImageView audioImage;
    private ViewSwitcher recordStateSwitcher;
    private ViewSwitcher bottomSwitcher;
    /**
     * Y position of the initial press, relative to the touched view; ACTION_MOVE compares against
     * it to detect an upward slide.
     */
    private int pressY = 0;
    /**
     * True while a release should send the take; false once the finger has slid far enough up that
     * a release discards it.
     */
    private boolean canSend = true;
    /**
     * Cleared by onFinish when the recorder stops by itself, so the later finger release neither
     * stops nor sends the same take a second time.
     */
    private boolean recordEnabled = true;
    private String documentId;//统计上报需要的documentId
    private Channel channel;//统计上报需要的channel

    public SportLiveToolView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public SportLiveToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        // Inflates the layout with this view as parent, so findViews can look up its children
        // directly.
        LayoutInflater.from(context).inflate(R.layout.layout_sport_live_tool, this);
        findViews();
        bindListeners();
    }

    private void findViews(){
        recordUi = findViewById(R.id.ifeng_live_bottom_record_ui);
        keyboardUi = findViewById(R.id.ifeng_live_bottom_keyboard_ui);
        audioStateLayout = findViewById(R.id.layout_audio_state);
        recordText = findViewById(R.id.ifeng_live_bottom_record);
        audioImage = findViewById(R.id.img_audio);
        // The audio icon stays hidden until a press starts recording.
        audioImage.setVisibility(View.GONE);
        recordStateSwitcher = findViewById(R.id.record_state_switcher);
        bottomSwitcher = findViewById(R.id.ifeng_bottom_switcher);
    }

    private void bindListeners(){
        recordUi.setOnClickListener(this);
        keyboardUi.setOnClickListener(this);
        audioStateLayout.setOnClickListener(this);
        // 录音
        audioStateLayout.setOnTouchListener(this);
    }

    /**
     * Exposes the panel whose click switches the bottom switcher to the recording child.
     */
    public View getSoundRecordView() {
        return recordUi;
    }

    @Override
    public void onFinish() {
        // 录音自动结束
        recordEnabled = false;
        // Sends the take at once, just as a release would with canSend set.
        sendRecord();
    }

    @Override
    public void onIndex(int progress) {
        // 录音进度
    }

    @Override
    public void onState(int progress) {
        // 提示剩余录音时间
        Toast.makeText(context, "剩余录音时间  ：" + progress/1000 + "秒", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMessage(String file) {
        // 录音时间太短
        showHint(2);
        // Message 0 dismisses the dialog after 300 ms, leaving the too-short hint visible briefly;
        // ACTION_DOWN removes it so it cannot close a newer dialog.
        handler.sendEmptyMessageDelayed(0, 300L);
    }

    @Override
    public void onError(String file) {
        // 录音失败
    }

    @Override
    public void onScale(double volume) {
        // 录音音量变化
        if (volume < 600) {
            volumeIconRes = R.drawable.recording_volume_1;
        } else if (volume > 600 && volume < 1000) {
            volumeIconRes = R.drawable.recording_volume_2;
        } else if (volume > 1000 && volume < 1200) {
            volumeIconRes = R.drawable.recording_volume_3;
        } else if (volume > 1200 && volume < 1400) {
            volumeIconRes = R.drawable.recording_volume_4;
        } else if (volume > 1400 && volume < 1600) {
            volumeIconRes = R.drawable.recording_volume_5;
        } else if (volume > 1600 && volume < 1800) {
            volumeIconRes = R.drawable.recording_volume_6;
        } else if (volume > 1800 && volume < 2000) {
            volumeIconRes = R.drawable.recording_volume_7;
        } else if (volume > 2000 && volume < 3000) {
            volumeIconRes = R.drawable.recording_volume_8;
        } else if (volume > 3000 && volume < 4000) {
            volumeIconRes = R.drawable.recording_volume_9;
        } else if (volume > 4000 && volume < 6000) {
            volumeIconRes = R.drawable.recording_volume_10;
        } else if (volume > 6000 && volume < 8000) {
            volumeIconRes = R.drawable.recording_volume_11;
        } else if (volume > 8000 && volume < 10000) {
            volumeIconRes = R.drawable.recording_volume_12;
        } else if (volume > 10000 && volume < 12000) {
            volumeIconRes = R.drawable.recording_volume_13;
        } else if (volume > 12000) {
            volumeIconRes = R.drawable.recording_volume_14;
        }
        // Skipped while a cancel is pending, so the cancel hint is not overwritten by volume
        // updates.
        if (canSend) {
            showHint(1);
        }
    }

    /**
     * Any message closes the hint dialog if it is showing; only message 0 is posted, from
     * onMessage.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            return true;
        }
    });

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // A press by a user who is not logged in, or who has no uid, opens the login screen
            // instead of recording; the context must be a PhotoTextNewActivity here or the cast
            // throws.
            case MotionEvent.ACTION_DOWN:
                if (!UserAccountPrefs.getInstance().isLoggedIn() || UserAccountPrefs.getInstance().getUserInfo("uid") == null) {
                    resetRecordView();
                    Intent intent = new Intent(((PhotoTextNewActivity)context), AccountLoginActivity.class);
                    intent.putExtra("UserCenter",false);
                    context.startActivity(intent);
                    ((PhotoTextNewActivity)context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
                }
                // A new recorder is built on every press, with this view as its callback; the
                // release and onFinish paths act on this instance.
                recorder = new AudioRecorder(this);
                recorder.startRecording();
                handler.removeMessages(0);
                canSend = true;
                recordEnabled = true;
                // Store the press point so that ACTION_MOVE can measure upward travel from it.
                pressY = (int) event.getY();
                if (AppConfig.NIGHT_MODE) {
                    audioStateLayout.setBackgroundResource(R.drawable.record_press_night);
                }else {
                    audioStateLayout.setBackgroundResource(R.drawable.record_press);
                }
                recordText.setText("松开结束");
                recordText.setTextColor(0xFF6B6B6B);
                audioImage.setVisibility(View.VISIBLE);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Matches the login check on press, so a release that started no recording does
                // nothing.
                if (!UserAccountPrefs.getInstance().isLoggedIn() || UserAccountPrefs.getInstance().getUserInfo("uid") == null) {
                    break;
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // When recordEnabled is false, onFinish has already sent the take and the release
                // only closes the dialog.
                if (recordEnabled) {
                    if (!canSend) {
                        recorder.stopRecording();
                        resetRecordView();
                    } else {
                        sendRecord();
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (!UserAccountPrefs.getInstance().isLoggedIn() || UserAccountPrefs.getInstance().getUserInfo("uid") == null || !recordEnabled) {
                    break;
                }
                float mY = event.getY();
                // The two thresholds give hysteresis. With pressY 300, moving to 240 (diff 60)
                // arms cancel, moving to 290 (diff 10) re-arms send, and 270 (diff 30) keeps
                // whichever state was last set.
                if (pressY - mY > 50) {
                    canSend = false;
                    showHint(0);
                }
                if (pressY - mY < 20) {
                    canSend = true;
                    showHint(1);
                }
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Restores the idle look: the first switcher child, the hidden icon and the unpressed
     * background. It is called after a discarded or empty take, before the login screen opens, and
     * after an upload succeeds. Any exception thrown here is swallowed.
     */
    public void resetRecordView() {
        try {
            recordStateSwitcher.setDisplayedChild(0);
            audioImage.setVisibility(View.GONE);
            recordText.setText("我来说两句");
            recordText.setTextColor(0xFF000000);
            audioStateLayout.setBackgroundResource(R.drawable.record_unpress);
        } catch (Exception e) {
        }
    }

    private void sendRecord() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The recorder returns the file path; an empty path means there is nothing to upload and
        // the bar returns to idle.
        String recordFile = recorder.stopRecording();
        if (TextUtils.isEmpty(recordFile)) {
            resetRecordView();
        } else {
            // Shows the second switcher child; it stays there until resetRecordView runs after a
            // successful upload.
            recordStateSwitcher.setDisplayedChild(1);
            // Elapsed time is truncated to whole seconds; for example 4900 ms is sent as "4".
            int duration = recorder.getElapsedMillis() / 1000;
            String newFileName = renameRecordFile(recordFile);
            uploadRecord(newFileName, String.valueOf(duration));
        }
    }

    private String renameRecordFile(String recordFile) {
        File oldFile = new File(recordFile);
        // Appends ".amr" in the same directory; for example "/dir/abc" becomes "/dir/abc.amr".
        File newFile = new File(oldFile.getParent(), oldFile.getName() + ".amr");
        oldFile.renameTo(newFile);
        return newFile.getAbsolutePath();
    }

    private void uploadRecord(String recordFile, String duration) {
        // Only a PhotoTextNewActivity host gets the statistic report and the upload.
        if(context instanceof PhotoTextNewActivity){
            reportRecordStatistic();
            final PhotoTextNewActivity activity = (PhotoTextNewActivity) context;
            activity.uploadAudio(recordFile, duration, new UploadListener() {
                @Override
                public void onUploadSuccess(UploadTask uploadTask) {
                    // A result that arrives after the page is finishing is dropped, so neither the
                    // activity nor the view is updated.
                    if (activity == null || activity.isFinishing()){
                        return;
                    } else {
                        activity.onUploadSuccess(uploadTask); // 交互
                        resetRecordView(); // UI
                    }
                }

                @Override
                public void onUploadFinished(UploadTask uploadTask) {
                    // The page lets the finished upload task go.
                    activity.onUploadFinished(uploadTask);
                }
            });
        }
    }

    /**
     * 弹出提示dialog
     *
     * @param state 0:cancel_record_icon, 1:AudioRecord Dynamic Icon, 2:recording_warn_icon
     */
    void showHint(int state) {
        // The dialog is built once and reused. Its height and the text width are both half of
        // AppConfig.SCREEN_WIDTH.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.upgrade_dialog);
            View v = LayoutInflater.from(context).inflate(R.layout.record_dialog, null);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, AppConfig.SCREEN_WIDTH / 2);
            dialog.setContentView(v, lp);
            dialogImage = dialog.findViewById(R.id.record_dialog_img);
            dialogText = dialog.findViewById(R.id.record_dialog_txt);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(AppConfig.SCREEN_WIDTH / 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
            dialogText.setLayoutParams(llp);
        }
        switch (state) {
            case 0:
                dialogImage.setImageResource(R.drawable.cancel_record_icon);
                dialogText.setText("松开手指取消录音");
                break;
            case 1:
                dialogImage.setImageResource(volumeIconRes);
                dialogText.setText("松开发送录音");
                break;
            case 2:
                dialogImage.setImageResource(R.drawable.recording_warn_icon);
                dialogText.setText("录音时间太短");
                break;
            default:
                break;
        }
        // With cancelling by Back and by outside touch turned off, only the release handling,
        // sendRecord and the delayed handler message close the hint.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Child 1 of the bottom switcher is the recording input and child 0 is the keyboard input;
        // each panel's click shows the other mode.
        if (v.getId() == R.id.ifeng_live_bottom_record_ui) {
            bottomSwitcher.setDisplayedChild(1);
        } else if (v.getId() == R.id.ifeng_live_bottom_keyboard_ui) {
            bottomSwitcher.setDisplayedChild(0);
        }
        NBSActionInstrumentation.onClickEventExit();
    }



    /**
     * 发送语音后上报的统计（跟帖/回复）
     */
    private void reportRecordStatistic(){
        // Uses the view's own context and does nothing unless the host is a PhotoTextNewActivity.
        Context context = getContext();
        if(context instanceof PhotoTextNewActivity){
            StatisticUtil.StatisticRecordAction action;
            boolean isReplyMode = ((PhotoTextNewActivity)context).isReplyMode();
            // The host's reply mode decides whether the action is reported as a reply or as a new
            // post.
            if(isReplyMode){
                action = StatisticUtil.StatisticRecordAction.reply;
            }else{
                action = StatisticUtil.StatisticRecordAction.follow;
            }

            String sportLiveCh;
            if(channel != null){
                sportLiveCh = channel.getId();
            }else{
                // If setChannel was never called, the channel id is sent as null; documentId is
                // likewise null until setDocumentId is called.
                sportLiveCh = null;
            }

            new ActionStatistic.Builder()
                    .addType(action)
                    .addCh(sportLiveCh)
                    .addId(documentId)
                    .builder()
                    .runStatistics();
        }
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

}
