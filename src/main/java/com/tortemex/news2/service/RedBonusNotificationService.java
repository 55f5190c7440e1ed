/*
 * Watches posted status-bar notifications and, when both red bonus settings are on and a
 * notification's ticker text contains the red bonus tag, plays a sound 750 ms later. The sound is
 * played through a handler that creates, starts and releases a MediaPlayer for each message.
 */
package com.tortemex.news2.service;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.tortemex.news2.R;

import unnamed.RedBonusSettings;

/**
 * NotificationListenerService exists only from API 18.
 */
@TargetApi(18)
public class RedBonusNotificationService extends NotificationListenerService {
	
	// plays the red bonus sound and releases the player when it finishes
	private Handler redBonusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A new player per message lets overlapping alerts play at once, and each one is
			// released when its own playback completes.
			final MediaPlayer mediaPlayer = MediaPlayer.create(getBaseContext(), R.raw.red_boom);
			mediaPlayer.start();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					mediaPlayer.release();
				}
			});
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return super.onBind(intent);
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		// Both settings must be enabled, otherwise every notification is ignored.
		if (!RedBonusSettings.isAlertEnabled() || !RedBonusSettings.isListenerEnabled()) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// Notifications with no ticker text, such as many silent or grouped ones, are skipped.
			if (sbn.getNotification() == null || TextUtils.isEmpty(sbn.getNotification().tickerText)) {
				return;
			}
			String content = sbn.getNotification().tickerText.toString();
			if (content.contains("[微信红包]")) {
				// The message code is not read by the handler, and the delay defers playback by
				// 750 ms.
				redBonusHandler.sendEmptyMessageDelayed(1, 750);
			}
		}
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
	}
}
