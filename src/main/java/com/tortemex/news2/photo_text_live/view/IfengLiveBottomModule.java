/*
 * Runs the bottom action bar of the photo-and-text live page. It switches between a text-input
 * panel and a hold-to-talk voice panel and sends voice clips. A press on the record area checks
 * the login and starts a fresh AudioRecorder; dragging up past a threshold arms cancel and
 * dragging back arms send. On release the clip is either dropped, or stopped, given an .amr suffix
 * and uploaded through PhotoTextNewActivity. The recorder reports back through ProgressCallback
 * with elapsed time, a too-short notice, volume, and the limit through onFinish. Reply state lives
 * in the activity; this view shows the reply target and clears it on cancel, on a panel switch, or
 * after a successful upload.
 */
package com.tortemex.news2.photo_text_live.view;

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
import com.tortemex.news2.photo_text_live.entity.PhotoTextNewBean;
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
 * 图文直播–1，底部操作区
 */
@NBSInstrumented
public class IfengLiveBottomModule extends RelativeLayout implements View.OnClickListener, View.OnTouchListener, ProgressCallback{

    /**
     * Kept from the constructor and cast to PhotoTextNewActivity on several paths. The login
     * redirect in onTouch casts it directly, which requires the view to be hosted by that
     * activity.
     */
    private Context context;
    private ViewSwitcher bottomSwitcher, recordStateSwitcher;
    private View replyInfoLayout;
    private ImageView cancelReplyButton;
    private TextView replyUserText;
    private TextView recordText, uploadingText;
    private View recordUi, keyboardUi, audioStateLayout;
    private ImageView audioImage;
    private String documentId;
    private Channel channel;
    /**
     * Created on the first showRecordDialog call and reused afterwards; only its image and text
     * change per type.
     */
    private Dialog recordDialog = null;
    /**
     * Any message dismisses the dialog if it is showing. onMessage posts what 0 after 300 ms, and
     * each new press removes a pending what 0, so a stale dismissal cannot close the next press's
     * dialog.
     */
    private Handler dialogHandler = new Handler(new Handler.Callback() {
    	
        @Override
        public boolean handleMessage(Message msg) {
            if (recordDialog != null && recordDialog.isShowing()) {
                recordDialog.dismiss();
            }

            return true;
        }
    });

    private ImageView dialogImage;
    private TextView dialogText;

    /**
     * Stays null until the dialog is first built, so onIndex does nothing before the first
     * showRecordDialog call.
     */
    private TextView dialogSecondsText;
    
    public IfengLiveBottomModule(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public IfengLiveBottomModule(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    private void setup(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.live_bottom_layout, this);
        bindViews();
        bindListeners();
    }
    
    private void bindViews() {
        recordUi = findViewById(R.id.ifeng_live_bottom_record_ui);
        keyboardUi = findViewById(R.id.ifeng_live_bottom_keyboard_ui);
        audioStateLayout = findViewById(R.id.layout_audio_state);
        recordText = findViewById(R.id.ifeng_live_bottom_record);
        audioImage = findViewById(R.id.img_audio);
        // Starts hidden; showPressToSpeak and showPressedState make it visible.
        audioImage.setVisibility(View.GONE);
        uploadingText = findViewById(R.id.txt_record_uploading_state);
        recordStateSwitcher = findViewById(R.id.record_state_switcher);
        bottomSwitcher = findViewById(R.id.ifeng_bottom_switcher);
        replyInfoLayout = findViewById(R.id.layout_reply_info);
        replyUserText = findViewById(R.id.txt_reply_user_name);
        cancelReplyButton = findViewById(R.id.img_cancel_record_reply);
    }
    
    private void bindListeners() {
        recordUi.setOnClickListener(this);
        keyboardUi.setOnClickListener(this);
        audioStateLayout.setOnClickListener(this);
        audioStateLayout.setOnTouchListener(this);
        cancelReplyButton.setOnClickListener(this);
    }

	public View getSoundRecordView() {
		return recordUi;
	}
    
    // ---------------------------------------------------ProgressCallback接口方法实现------------------

    @Override
    public void onIndex(int seconds) {
        if (dialogSecondsText != null) {
            // The argument is treated as milliseconds and truncated to whole seconds: 4500 shows
            // 4'. Negative values are clamped to 0.
            int second = seconds / 1000;
            dialogSecondsText.setText(Math.max(0, second) + "'");
        }
    }

    /**
     * 输入参数 : seconds --毫秒值
     */
	@Override
	public void onState(int seconds) {
	    // Integer division truncates, so 9800 ms reads as 9 seconds.
	    Toast.makeText(context, "剩余录音时间  ：" + seconds/1000 + "秒", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onMessage(String path) {
        // Shows the too-short warning and schedules its dismissal through dialogHandler 300 ms
        // later.
        showRecordDialog(2);
        dialogHandler.sendEmptyMessageDelayed(0, 300);
    }

    @Override
    public void onError(String path) {

    }

    @Override
    public void onScale(double volume) {
        // Volume updates re-show the send prompt only while release is armed to send, so the
        // cancel prompt stays up while the finger is above the threshold.
        if (sendOnRelease) {
            showRecordDialog(1);
        }
    }

    /**
     * True means lifting the finger sends the clip through finishRecording; false means the
     * recorder is only stopped. Both this flag and recordEnabled are rearmed to true on every
     * press.
     */
    private boolean sendOnRelease = true;

    /**
     * Set to false by onFinish (the 60-second limit), so later MOVE and UP events are ignored for that press.
     */
    private boolean recordEnabled = true;

    /**
     * Replaced on every ACTION_DOWN. Moves, releases and finishRecording all use the most recently
     * created recorder.
     */
    private AudioRecorder recorder = null;
    /**
     * The press's Y in this view's coordinates; moves are measured against it.
     */
    private int startY = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // 每次点击都必须创建一个新的录音器

            if(!(UserAccountPrefs.getInstance().isLoggedIn() && UserAccountPrefs.getInstance().getValue("uid") != null)) {
                // Without a login and a uid, a press only resets the panel and opens the login
                // screen with a slide transition. No recorder is created.
                resetRecordUi();
            	Intent intent = new Intent((PhotoTextNewActivity) context, AccountLoginActivity.class);
            	intent.putExtra("UserCenter", false);
            	context.startActivity(intent);
            	((PhotoTextNewActivity)context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            	return true;
			}
            // A new recorder is created for each press, with this view as its callback. A pending
            // dismissal from an earlier too-short notice is cancelled, and both flags are rearmed
            // before the pressed look is shown.
            recorder = new AudioRecorder(this);
            recorder.startRecording();
            dialogHandler.removeMessages(0);
            sendOnRelease = true;
            recordEnabled = true;
            startY = (int)event.getY();
            showPressedState();
            break;
        case MotionEvent.ACTION_MOVE:
        	// Repeats the login check from ACTION_DOWN, so moves and releases after a login
        	// redirect are consumed without touching the recorder.
        	if(!(UserAccountPrefs.getInstance().isLoggedIn() && UserAccountPrefs.getInstance().getValue("uid") != null)) {
        		return true;
        	}
            // Once onFinish has ended the clip, moves no longer change the prompt.
            if (!recordEnabled) {
                return true;
            }

            float moveY = event.getY();
            // The 50 and 20 pixel limits form a band. Rising more than 50 px above the press arms
            // cancel, coming back to less than 20 px rearms send, and anything in between keeps
            // the last choice. With startY 400: y 340 gives 60 (cancel), y 390 gives 10 (send),
            // and y 370 gives 30 (unchanged).
            if(startY - moveY > 50) {
                sendOnRelease = false;
                showRecordDialog(0);
            } 
            if(startY - moveY < 20) {
                sendOnRelease = true;
                showRecordDialog(1);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        	if(!(UserAccountPrefs.getInstance().isLoggedIn() && UserAccountPrefs.getInstance().getValue("uid") != null)) {
        		return true;
        	}
            // The dialog is dismissed on every logged-in release, including when recordEnabled is
            // already false.
            if(recordDialog != null && recordDialog.isShowing()) {
                recordDialog.dismiss();
            }
            
            // After the 60-second limit, onFinish has already stopped the recorder and finished the
            // clip.
            if(!recordEnabled) {
                return true;
            }
            
            // The cancel path stops the recorder, ignores the returned path and restores the idle
            // look. The send path goes through finishRecording.
            if(!sendOnRelease) {
                recorder.stopRecording(); // 停止录音
                showPressToSpeak();
            } else {
                finishRecording();
            }
            break;
        default:
            break;
        }
        // Always returns true, so this view keeps receiving the rest of the gesture.
        return true;
    }

    public void resetRecordUi() {
        // showReleaseToSend switches this switcher to child 1 and styles the uploading text;
        // resetting to child 0 brings the record area back.
        recordStateSwitcher.setDisplayedChild(0);

        showPressToSpeak();
    }

    /**
     * 录音UI-1，正常态
     */
    private void showPressToSpeak() {
        if(AppConfig.nightMode) {
            audioStateLayout.setBackgroundResource(R.drawable.live_record_ui_selector_normal_night);
        } else {
            audioStateLayout.setBackgroundResource(R.drawable.live_record_ui_selector_normal_day);
        }
        
        audioImage.setVisibility(View.VISIBLE);
        if(AppConfig.nightMode) {
            recordText.setTextColor(getResources().getColor(R.color.live_record_state_text_color_night));
        } else {
            recordText.setTextColor(getResources().getColor(R.color.live_record_state_text_color_day));
        }
        recordText.setText("按住说话");
    }

    /**
     * 录音UI-3，松开后上传中
     */
    private void showReleaseToSend() {
        recordStateSwitcher.setDisplayedChild(1);
        if(AppConfig.nightMode) {
            uploadingText.setBackgroundResource(R.drawable.live_record_ui_selector_pressed_night);
        } else {
            uploadingText.setBackgroundResource(R.drawable.live_record_ui_selector_pressed_day);
        }
        
        recordText.setText("松开结束");
        if(AppConfig.nightMode) {
            uploadingText.setTextColor(0xff737886);
        } else {
            uploadingText.setTextColor(0xff6b6b6b);
        }
    }

    /**
     * 录音UI-2，录音中
     */
    private void showPressedState() {
        if(AppConfig.nightMode) {
            audioStateLayout.setBackgroundResource(R.drawable.live_record_ui_selector_pressed_night);
        } else {
            audioStateLayout.setBackgroundResource(R.drawable.live_record_ui_selector_pressed_day);
        }
        recordText.setText("松开结束");
        if(AppConfig.nightMode) {
            recordText.setTextColor(0xff737886);
        } else {
            recordText.setTextColor(0xff6b6b6b);
        }
        audioImage.setVisibility(View.VISIBLE);
    }

    /**
     * Called on release and from onFinish. An empty path from stopRecording restores the idle look
     * and sends nothing.
     */
    private void finishRecording() {
        if(recordDialog != null && recordDialog.isShowing()) {
            recordDialog.dismiss();
        }
        
        String audioPath = recorder.stopRecording();
        if(TextUtils.isEmpty(audioPath)) {
            showPressToSpeak();
        } else {
            showReleaseToSend();
            
            // Elapsed milliseconds are truncated to whole seconds, so 7900 becomes 7, and the
            // result is sent as a string alongside the renamed path.
            int s = recorder.getElapsedMillis();
            int seconds = s / 1000;
            
            String newAudioPath = renameToAmr(audioPath);
            sendRecording(newAudioPath, String.valueOf(seconds));
        }
    }
    
	/**
	 * Appends .amr to the existing file name in the same folder, so rec_1 becomes rec_1.amr.
	 */
	private String renameToAmr(String audioPath) {
		File oldFile = new File(audioPath);
		File newFile = new File(oldFile.getParent(), oldFile.getName() + ".amr");
		oldFile.renameTo(newFile);
		return newFile.getAbsolutePath();
	}

    private void sendRecording(String path, String size) {
        // When the host is not PhotoTextNewActivity, neither the statistic nor the upload happens.
        // Otherwise the statistic is sent before the upload starts.
        if(context instanceof PhotoTextNewActivity) {
        	sendRecordStatistic();
            final PhotoTextNewActivity activity = (PhotoTextNewActivity) context;
            activity.uploadAudio(path, size, new UploadListener() {
                
                @Override
                public void onUploadSuccess(UploadTask uploadTask) {
                    // Both callbacks touch the activity only while it is not finishing. On success
                    // the panel is reset and the reply target cleared.
                    if(activity != null && !activity.isFinishing()) {
                        activity.onUploadSuccess(uploadTask);
                        resetRecordUi();
                        setReplyUser(null); //发送成功之后，清楚回复人信息
                    }
                }

                @Override
                public void onUploadFinished(UploadTask uploadTask) {
                    if(activity != null && !activity.isFinishing()) {
                        uploadTask.complete();
                    }
                }
            });
        }
    }

    /**
     * Type 0 shows the cancel prompt, type 1 the release-to-send prompt and type 2 the too-short
     * warning; other values keep the previous content. The dialog is built once, with its height
     * and text width set to 5/12 of AppConfig.screenWidth, so a width of 1080 gives 450.
     */
    void showRecordDialog(int type) {
        if (recordDialog == null) {
            recordDialog = new Dialog(context, R.style.upgrade_dialog);
            View rootView = View.inflate(context, R.layout.record_dialog, null);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    AppConfig.screenWidth * 5 / 12);
            recordDialog.setContentView(rootView, rl);
            dialogImage = recordDialog.findViewById(R.id.record_dialog_img);
            dialogText = recordDialog.findViewById(R.id.record_dialog_txt);
            dialogSecondsText = recordDialog.findViewById(R.id.record_time_seconds);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(AppConfig.screenWidth * 5 / 12,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dialogText.setLayoutParams(ll);
        }
        
        switch (type) {
        case 0:
            if(AppConfig.nightMode) {
                dialogImage.setImageResource(R.drawable.tag_live_cancel_recod_night);
            } else {
                dialogImage.setImageResource(R.drawable.tag_live_cancel_recod_day);
            }
            dialogText.setText("上滑取消发送");
            break;
        case 1:
            if(AppConfig.nightMode) {
                dialogImage.setImageResource(R.drawable.tag_live_recod_big_night);
            } else {
                dialogImage.setImageResource(R.drawable.tag_live_recod_big_day);
            }
            dialogText.setText("松开发送录音");
            break;
        case 2:
            if(AppConfig.nightMode) {
                dialogImage.setImageResource(R.drawable.recording_warn_icon_night);
            } else {
                dialogImage.setImageResource(R.drawable.recording_warn_icon_day);
            }
            dialogText.setText("说话时间太短");
            break;
        }
        // Back presses and outside taps cannot close it, so it is dismissed only by dialogHandler,
        // the release branch of onTouch, or finishRecording.
        recordDialog.setCancelable(false);
        recordDialog.setCanceledOnTouchOutside(false);
        recordDialog.show();
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The record button shows panel 1 and resets it. The reply target is cleared unless the
        // activity is in reply mode.
        if (v.getId() == R.id.ifeng_live_bottom_record_ui) {
            bottomSwitcher.setDisplayedChild(1);
            resetRecordUi();
            if (!isReplyEnabled()) {
                setReplyUser(null);
            }
        } else if (v.getId() == R.id.ifeng_live_bottom_keyboard_ui) {
            // The keyboard button shows panel 0, always clears the displayed reply target, and
            // then restarts the reply in the activity if reply mode is on.
            bottomSwitcher.setDisplayedChild(0);
            //点击了switch进入文本输入时，重置回复消息
            setReplyUser(null);
            if (isReplyEnabled()) {
                startReply();
            }
        } else if (v.getId() == R.id.img_cancel_record_reply) {
            // Clears both the displayed target and the activity's reply state.
            setReplyUser(null);
            cancelReply();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void cancelReply() {
        if (context instanceof PhotoTextNewActivity) {
            ((PhotoTextNewActivity) context).clearReply();
        }
    }

    private boolean isReplyEnabled() {
        // Returns false whenever the host is not PhotoTextNewActivity.
        return context instanceof PhotoTextNewActivity ? ((PhotoTextNewActivity) context).isReplyMode() : false;
    }

    /**
     * Opens the voice panel showing bean's host name as the reply target; a null bean just hides
     * the reply info.
     */
    public void showReply(PhotoTextNewBean bean) {
        bottomSwitcher.setDisplayedChild(1);
        setReplyUser(bean);
        resetRecordUi();
    }

    private void startReply() {
        if (context instanceof PhotoTextNewActivity) {
            ((PhotoTextNewActivity) context).startReply();
        }
    }

    private void setReplyUser(PhotoTextNewBean bean) {
        if (bean != null) {
            replyInfoLayout.setVisibility(View.VISIBLE);
            // The host name fills the placeholder of the txt_live_reply_user_name format string.
            replyUserText.setText(String.format(context.getString(R.string.txt_live_reply_user_name), bean.getHost_name()));
        } else {
            replyUserText.setText(null);
            replyInfoLayout.setVisibility(View.GONE);
        }
    }

	@Override
	public void onFinish() {
		// Clearing the flag before sending makes the same press's later MOVE and UP events return
		// early, so the clip is sent once here and not again on release.
		recordEnabled = false;
		finishRecording();
	}

	/**
	 * 函数介绍 : 发送录音的统计
	 */
	private void sendRecordStatistic() {
		// Reads getContext() instead of the stored field. The action type is reply in reply mode
		// and follow otherwise, and a null channel sends a null channel id.
		Context context = getContext();
		
			if(context instanceof PhotoTextNewActivity) {
				StatisticUtil.StatisticRecordAction type = ((PhotoTextNewActivity)context).isReplyMode()?StatisticUtil.StatisticRecordAction.reply: StatisticUtil.StatisticRecordAction.follow;
				String ch = channel != null ? channel.getId() : null;
				new ActionStatistic.Builder().addType(type).addCh(ch).addId(documentId).builder().runStatistics();
			}

	}
	
	public void setDocumentId(String documentId){
		// Used only as the statistic id in sendRecordStatistic.
		this.documentId = documentId;
	}
	
	public void setChannel(Channel channel){
		this.channel = channel;
	}
}
