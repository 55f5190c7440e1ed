/*
 * Receives push broadcasts and turns each into a notification, a direct activity launch or a
 * lock-screen pass-through page. onReceive reads the payload bundle, logs delivery through
 * recordPushReach, and either starts PushPassThroughActivity or calls dispatchPush. dispatchPush
 * picks a show method by message type, and each one ends in postNotification or
 * showPhotoNotification. notificationManager and wakeLock are instance fields shared across these
 * steps: dispatchPush must assign notificationManager before any show method runs. Each posted
 * notification records last_pushtime and last_notification_id in preferences, which later pushes
 * read to rotate ids and to decide whether to play sound.
 */
package com.tortemex.lite.push;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.tortemex.lite.IfengLiteApp;
import com.tortemex.lite.MainActivity;
import com.tortemex.lite.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.AppStateUtils;
import unnamed.DeviceUtil;
import unnamed.ForegroundUtils;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.ImageRequestListener;
import unnamed.ImageUtils;
import unnamed.PreferenceUtil;
import unnamed.StatTracker;

/**
 * Holds per-instance state (wake lock, notification manager) that is set inside onReceive and read
 * later by the handler and by the asynchronous image callback.
 */
public class PushMessageReceiver extends BroadcastReceiver {


    /**
     * Assigned only in dispatchPush; postNotification and the photo success callback use it
     * without a null check, so they must run after dispatchPush.
     */
    private NotificationManager notificationManager;
    /**
     * Replaced with a new wake lock each time the screen is woken; the handler acquires and
     * releases whatever instance the field holds when the message runs.
     */
    private PowerManager.WakeLock wakeLock;
    private final int acquireMessageWhat = 1;
    private final int releaseMessageWhat = 2;
    /**
     * Keeps the screen on for 5 seconds. An acquire message takes the lock and schedules a release
     * 5000 ms later.
     */
    Handler wakeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case acquireMessageWhat:
                    wakeLock.acquire();
                    // Drops any pending release so that a second push inside the window restarts
                    // the 5-second count from now instead of releasing early.
                    removeMessages(releaseMessageWhat);
                    sendMessageDelayed(obtainMessage(releaseMessageWhat, 0, 0), 5000);
                    break;
                case releaseMessageWhat:
                    wakeLock.release();
                    break;
            }
        }
    };

    @SuppressWarnings("deprecation")
    @Override
    public void onReceive(Context context, Intent intent) {

        // Two actions are handled: a full push payload and a wake-up message; any other action is
        // ignored.
        if ("action.com.ifeng.news2.push.IPUSH_MESSAGE".equals(intent.getAction())) {

            Bundle b = intent.getBundleExtra("extra.com.ifeng.news2.push.bundle");
            String type = b.getString("type");
            String title = b.getString("title");
            String message = b.getString("message");
            String aid = b.getString("aid");
            String sound = b.getString("sound");
            String id = b.getString("id");
            String img = b.getString("img");
            // Missing keys fall back to defaults: push_type 0 means post a notification,
            // run_access true, and pass_through_window and show_notification_flag 0 mean off.
            int push_type = b.getInt("push_type");
            boolean run_access = b.getBoolean("run_access", true);
            int pass_through_window = b.getInt("pass_through_window", 0);
            int show_notification_flag = b.getInt("show_notification_flag", 0);
            //保存推送送达记录到本地
            recordPushReach(aid);
            //判断是否需要透传，若需要启动透传页面
            if (pass_through_window == 1) {
                // Pass-through only happens when the keyguard is locked on an SDK below Lollipop;
                // otherwise the push falls back to a normal dispatch.
                if (shouldPassThrough(context)) {
                    // Visibility is captured before it is cleared on the app instance, so the
                    // activity still learns whether the app was visible when the push arrived.
                    boolean visible = AppStateUtils.isAppVisible(context);
                    if (visible) {
                        IfengLiteApp.getInstance().setAppVisible(false);
                    }
                    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    wakeLock = pm.newWakeLock(
                            PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "唤醒屏幕5秒钟");
                    wakeHandler.sendEmptyMessage(acquireMessageWhat);
                    Intent intent_start = new Intent();
                    intent_start.setClass(context, PushPassThroughActivity.class);
                    intent_start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent_start.putExtra("aid", aid);
                    intent_start.putExtra("type", type);
                    intent_start.putExtra("msg_comes", true);
                    intent_start.putExtra("title", title);
                    intent_start.putExtra("message", message);
                    intent_start.putExtra("sound", sound);
                    // Passes the visibility captured above, not the value cleared on the app
                    // instance.
                    intent_start.putExtra("push_end_statistic_should_be_sent", visible);
                    context.startActivity(intent_start);
                } else
                    dispatchPush(context, title, message, aid, sound, type, push_type, img, id, run_access, show_notification_flag);

            } else {
                // With pass-through off, the push always goes through the normal notification gate
                // in dispatchPush.
                dispatchPush(context, title, message, aid, sound, type, push_type, img, id, run_access, show_notification_flag);
            }
        } else if ("action.com.ifeng.news2.wakeup.message".equals(intent.getAction())) {
            Bundle bundle = intent.getBundleExtra("extra.com.ifeng.news2.push.bundle");
            String title = bundle.getString("title");
            String message = bundle.getString("message");
            // The wake-up payload stores its item id under "id", which is passed on as aid.
            String aid = bundle.getString("id");
            // A null type makes dispatchPush skip the foreground check and use
            // showDefaultNotification; push_type 0 forces a real notification rather than a direct
            // launch.
            dispatchPush(context, title, message, aid, "notification_sound", null, 0, null, "", true, 0);
            //需要存储本次启动时间
            PreferenceUtil.put(context.getApplicationContext(), "last_ifeng_news_using_time", System.currentTimeMillis());
            StatTracker.getInstance().record("udpc", "type=wkup");

        }

    }

    /**
     * Decides whether to show anything, wakes the screen, then sends the push to one of four show
     * methods by type.
     */
    private void dispatchPush(Context context, String title, String message, String aid, String sound, String type, int push_type, String img, String id, boolean run_access, int show_notification_flag) {
        // Any one reason is enough to go on: shouldNotify, an "update" type, an empty type, or a
        // flag of 1. For example type "doc" with flag 1 passes even when shouldNotify is false.
        if (ForegroundUtils.shouldNotify(context) || "update".equals(type) || TextUtils.isEmpty(type) || show_notification_flag == 1) {
            //唤醒亮屏5秒钟
            DeviceUtil.wakeUp(context);
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "唤醒屏幕5秒钟");
            // The wake lock must be stored in the field before this message is sent, because the
            // handler reads the field when it handles the message.
            wakeHandler.sendEmptyMessage(acquireMessageWhat);

            // Must be set before any show method, since postNotification and the photo callback
            // call notify on it.
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // An "update" type passes the gate above but matches none of these branches, so it
            // only wakes the screen and posts nothing.
            if (TextUtils.isEmpty(type)) {
                showDefaultNotification(context, title, message, aid, sound, type, push_type);
            } else if (!"update".equals(type)) {
                if ("tpc".equals(type)) {
                    showTopicNotification(context, title, message, aid, sound, type, push_type);
                } else if ("doc".equals(type) && !TextUtils.isEmpty(img)) {
                    showDocNotification(context, title, message, aid, sound, type, push_type, img);
                } else {
                    showNormalNotification(context, title, message, aid, sound, type, push_type);
                }
            }
        }
    }

    /**
     * Used when the payload has no type: opens the pushed item when an aid exists, otherwise just
     * opens the main screen.
     */
    private void showDefaultNotification(Context context, String title, String message, String aid, String sound, String type, int push_type) {
        long now = System.currentTimeMillis();

        // Rotates ids through 0, 1 and 2. With a stored id of 2 this gives (2 + 1) % 3 = 0, so the
        // fourth notification replaces the first one under the same tag.
        int notificationId = (PreferenceUtil.get(context, "last_notification_id", 0) + 1) % 3;

        if (!TextUtils.isEmpty(aid)) {
            Intent intent = buildIntent(context, aid, title, type);
            postNotification(context,title, message, sound, type, push_type, now, intent, notificationId);
        } else {
            // Without an aid there is nothing to open, so this intent carries no push extras and
            // only the new-task flag needed to start from a receiver.
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            postNotification(context,title, message, sound, type, push_type, now, intent,notificationId);
        }
    }

    /**
     * Topic pushes open their item through buildIntent and post a standard notification.
     */
    private void showTopicNotification(Context context, String title, String message, String aid, String sound, String type, int push_type) {

        long now = System.currentTimeMillis();
        int notificationId = (PreferenceUtil.get(context, "last_notification_id", 0) + 1) % 3;
        Intent intent = buildIntent(context, aid, title, type);
        postNotification(context,title, message, sound, type, push_type, now, intent, notificationId);
    }

    /**
     * Doc pushes with an image load it asynchronously; the notification is posted from the image
     * callback, not before this method returns.
     */
    private void showDocNotification(Context context, String title, String message, String aid, String sound, String type, int push_type, String img) {
        long now = System.currentTimeMillis();
        int notificationId = (PreferenceUtil.get(context, "last_notification_id", 0) + 1) % 3;
        Intent intent = buildIntent(context, aid, title, type);

        showPhotoNotification(context, sound, title, message, type, push_type, img, now, notificationId, intent);
    }

    /**
     * Fallback for any type other than "tpc" or a "doc" with an image, including "doc" with an
     * empty img.
     */
    private void showNormalNotification(Context context, String title, String message, String aid, String sound, String type, int push_type) {
        long now = System.currentTimeMillis();
        int notificationId = (PreferenceUtil.get(context, "last_notification_id", 0) + 1) % 3;
        Intent intent = buildIntent(context, aid, title, type);
        postNotification(context,title, message, sound, type, push_type, now, intent, notificationId);
    }

    /**
     * Either launches the target screen at once or posts a notification, depending on push_type.
     */
    private void postNotification(Context context, String title, String message, String sound, String type, int push_type, long now, Intent intent, int notificationId) {

        // push_type 1 opens the activity directly; no notification is shown and neither preference
        // is updated, so the id rotation does not move forward.
        if (push_type == 1) {

            context.startActivity(intent);

        } else {

            Notification notification = buildNotification(context, sound, title, message, now, intent);
            // The package name is the tag, so a notify with the same tag and rotated id replaces
            // an earlier notification in that slot.
            notificationManager.notify(context.getPackageName(), notificationId, notification);
            PreferenceUtil.put(context, "last_pushtime", now);
            // Saved after posting, so the next shouldPlaySound call compares against this push's
            // time and the next push continues the rotation from this id.
            PreferenceUtil.put(context, "last_notification_id", notificationId);
        }
    }

    /**
     * Builds either a custom-layout notification or a compat big-text one, depending on SDK level
     * and manufacturer.
     */
    @SuppressLint("NewApi")
    private Notification buildNotification(Context context, String sound, String title, String message, long timeStamp, Intent intent) {
        androidx.core.app.NotificationCompat.BigTextStyle bigStyle = new androidx.core.app.NotificationCompat.BigTextStyle();
        bigStyle.setBigContentTitle(title).bigText(message);
        // A random request code from 0 to 99,999 makes PendingIntents from different pushes
        // unlikely to share one; with FLAG_UPDATE_CURRENT a shared code would overwrite the
        // earlier intent's extras.
        int requestCode = (int) (Math.random() * (100 * 1000));

        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Uri soundUri = getSoundUri(sound, context);
        Notification notification = null;
        // Custom RemoteViews are used only on Lollipop and up, and only when the manufacturer
        // matches neither of the two names checked here; otherwise the compat builder with
        // BigTextStyle is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !("huawei".equalsIgnoreCase(Build.MANUFACTURER) || "samsung".equalsIgnoreCase(Build.MANUFACTURER))) {

            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_normal);
            RemoteViews bigContentView = new RemoteViews(context.getPackageName(), R.layout.notification_normal_big);

            contentView.setTextViewText(R.id.notification_title, title);
            contentView.setTextViewText(R.id.notification_message_text, message);

            bigContentView.setTextViewText(R.id.notification_title_big, title);
            bigContentView.setTextViewText(R.id.notification_message_text_big, message);

            Calendar cal = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            String text = "";
            // Zero-pads only the minute; 9 hours and 5 minutes gives "9:05", while 14 hours and 30
            // minutes gives "14:30".
            if (minute >= 0 && minute <= 9) {
                text = hour + ":0" + minute;
            } else {
                text = hour + ":" + minute;
            }
            contentView.setTextViewText(R.id.txt_notification_time, text);
            bigContentView.setTextViewText(R.id.txt_notification_time_big, text);

            android.app.Notification.Builder builder = new android.app.Notification.Builder(context);
            if (shouldPlaySound(context, timeStamp) && soundUri != null) {
                builder.setSound(soundUri);
            }
            // The lights call asks for green, on for 1 ms and off for 0 ms.
            builder.setSmallIcon(R.drawable.icon_notification)
                    .setContentIntent(pendingIntent).setContentTitle(title)
                    .setTicker(title).setAutoCancel(false)
                    .setLights(0xff00ff00, 1, 0);
            // Below Jelly Bean the builder only offers getNotification; build() is used from Jelly
            // Bean on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                notification = builder.getNotification();
            } else {
                notification = builder.build();
            }
            notification.contentView = contentView;
            notification.bigContentView = bigContentView;
        } else {
            androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(context);

            builder.setSmallIcon(R.drawable.icon).setContentTitle(title)
                    .setContentText(message).setStyle(bigStyle)
                    .setLights(0xff00ff00, 1, 0)
                    .setWhen(timeStamp).setContentIntent(pendingIntent);

            if (shouldPlaySound(context, timeStamp) && soundUri != null) {
                builder.setSound(soundUri);
            }
            notification = builder.build();
        }

        // This OR runs for both branches, so auto-cancel ends up set even where
        // setAutoCancel(false) was called before.
        notification.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;

        return notification;
    }

    /**
     * Loads the image through ImageLoader and posts a photo notification when it arrives. On
     * failure it falls back to postNotification.
     */
    @SuppressLint("NewApi")
    private void showPhotoNotification(final Context context, final String sound,
                                       final String title, final String message, final String type,
                                       final int pushType, final String img, final long timeStamp,
                                       final int notificationId, final Intent intent) {

        // Created before the request is sent so that the success callback can reuse it.
        final int requestCode = (int) (Math.random() * (100 * 1000));
        final PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        if (!TextUtils.isEmpty(img)) {

            ImageRequest<?, ?, String> request = new ImageRequest(img,
                    new ImageRequestListener<String>() {

                        @Override
                        public void onPrepare(
                                ImageRequest<?, ?, String> req) {
                            // Setting null when the result is already null leaves the request
                            // unchanged.
                            if (req.getResult() == null) {
                                req.setResult(null);
                            }
                        }

                        @Override
                        public void onSuccess(
                                ImageRequest<?, ?, String> req) {


                            // The request result is used as a file path; decodeFile gives null if
                            // the file cannot be decoded, which the null check below covers.
                            Bitmap bitmap = BitmapFactory.decodeFile(req.getResult());


                            // Large images go through compressBitmap before they are put into the
                            // RemoteViews.
                            if (ImageUtils.getSize(bitmap) > 10000) {
                                bitmap = compressBitmap(bitmap);
                            }

                            // A null bitmap still yields a notification with title and time, but
                            // no image is set and no expanded view is attached.
                            boolean isBitmapZero = bitmap == null ? true : false;


                            Notification.Builder builder = new Notification.Builder(context);
                            Uri soundUri = getSoundUri(sound, context);
                            if (shouldPlaySound(context, timeStamp) && soundUri != null) {
                                builder.setSound(soundUri);
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                builder.setSmallIcon(R.drawable.icon_notification);
                            } else {
                                builder.setSmallIcon(R.drawable.icon);
                            }
                            builder.setContentTitle(title).setTicker(title).setContentIntent(contentIntent).setAutoCancel(true);

                            Notification notification = null;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                notification = builder.getNotification();
                            } else {
                                notification = builder.build();
                            }
                            RemoteViews contentViews = null;
                            RemoteViews bigContentViews = null;
                            // Scans the Notification class's declared fields for one named
                            // bigContentView; the expanded layout is only used when that field is
                            // found.
                            Class<?> class1 = notification.getClass();
                            boolean isMatched = false;
                            Field[] fs = class1.getDeclaredFields();
                            if (fs != null && fs.length > 0) {
                                for (int i = 0; i < fs.length; i++) {
                                    Field f = fs[i];
                                    f.setAccessible(true);
                                    if ("bigContentView".equals(f.getName())) {
                                        isMatched = true;
                                        break;
                                    }
                                }
                            }

                            // When the expanded view is supported, contentViews takes the larger
                            // photo layout and bigContentViews takes the small one; otherwise only
                            // the small layout is built.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && isMatched) {

                                contentViews = new RemoteViews(context.getPackageName(), R.layout.photo_notification);
                                bigContentViews = new RemoteViews(context.getPackageName(), R.layout.photo_notification_little);
                            } else {
                                bigContentViews = new RemoteViews(context.getPackageName(), R.layout.photo_notification_little);
                            }
                            Calendar cal = Calendar.getInstance();
                            int hour = cal.get(Calendar.HOUR_OF_DAY);
                            int minute = cal.get(Calendar.MINUTE);

                            String text = "";
                            if (minute >= 0 && minute <= 9) {
                                text = hour + ":0" + minute;
                            } else {
                                text = hour + ":" + minute;
                            }
                            if (contentViews != null) {
                                contentViews.setTextViewText(R.id.news_content, title);
                                contentViews.setTextViewText(R.id.news_time, text);
                                if (!isBitmapZero) {
                                    contentViews.setImageViewBitmap(R.id.img_detail, bitmap);
                                }
                            }
                            bigContentViews.setTextViewText(R.id.news_content, title);
                            bigContentViews.setTextViewText(R.id.news_time, text);
                            if (!isBitmapZero) {
                                bigContentViews.setImageViewBitmap(R.id.img_detail, bitmap);
                            }


                            // The small layout in bigContentViews becomes the collapsed view, and
                            // the larger layout in contentViews becomes the expanded one, but only
                            // when a bitmap exists.
                            notification.contentView = bigContentViews;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && isMatched && !isBitmapZero) {
                                notification.bigContentView = contentViews;
                            }
                            // Plain assignment replaces any flags set by the builder with
                            // auto-cancel and show-lights only.
                            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                            notificationManager.notify(context.getPackageName(), notificationId, notification);
                            PreferenceUtil.put(context, "last_pushtime", timeStamp);
                            PreferenceUtil.put(context, "last_notification_id", notificationId);

                        }

                        @Override
                        public void onFailure(
                                ImageRequest<?, ?, String> req) {
                            // Falls back to the text notification with the same id, time and
                            // intent, so the id rotation stays the same as on success.
                            postNotification(context,title, message, sound, type, pushType, timeStamp, intent, notificationId);
                        }
                    }, Bitmap.class,
                    259);
            ImageLoader.getInstance().load(request);
        }
    }

    /**
     * Maps a raw resource name to an android.resource URI, or returns null when the name is empty
     * or no raw resource has that name.
     */
    private Uri getSoundUri(String sound, Context context) {
        Uri soundUri = null;
        if (!TextUtils.isEmpty(sound)) {
            // getIdentifier returns 0 when nothing matches, which leaves soundUri null and the
            // builders get no custom sound.
            int rawId = context.getApplicationContext().getResources().getIdentifier(sound, "raw", context.getPackageName());
            if (rawId != 0) {
                soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + rawId);
            }
        }
        return soundUri;
    }

    /**
     * Sound plays only when no_sound is off, the quiet-hours rule allows it, and at least one
     * second has passed since the last posted push.
     */
    private boolean shouldPlaySound(Context context, long timeStamp) {

        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        //勿扰模式开关 在 此方法中做
        boolean isNotDisturb = sp.getBoolean("non_disturbance", true);
        // The quiet-hours switch defaults to on, so with no saved settings sound is limited to
        // hours 8 through 21.
        boolean isNoSound = sp.getBoolean("no_sound", false);

        int hours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // With no_sound false and quiet hours on, hour 21 gives true and hour 22 gives false; with
        // quiet hours off any hour gives true.
        boolean isInPlayTime = isNoSound ? false : !isNotDisturb || (hours >= 8 && hours <= 21);


        long lastPushTime = PreferenceUtil.get(context, "last_pushtime", 0L);
        // last_pushtime is saved after each post, so a push 500 ms after the previous one
        // (difference below 1000) is silent whatever the hour.
        return timeStamp - lastPushTime < 1000L ? false : isInPlayTime;
    }

    /**
     * True only for a non-null context, a locked keyguard and an SDK below Lollipop.
     */
    private boolean shouldPassThrough(Context context) {

        return context != null && isKeyguardLocked(context) && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;

    }

    /**
     * Reports whether the keyguard restricts input; a null context gives false.
     */
    private boolean isKeyguardLocked(Context context) {

        KeyguardManager kgMgr = null;
        if (context != null) {
            kgMgr = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        }

        // kgMgr is only read when context is non-null, which is exactly when it was assigned
        // above.
        return context != null ? kgMgr.inKeyguardRestrictedInputMode() : false;
    }

    /**
     * Re-encodes as JPEG, lowering quality by 10 until the data fits in the size limit, then
     * decodes it back to a bitmap.
     */
    private Bitmap compressBitmap(Bitmap bitmap) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int i = 100;
        // Integer division means the loop goes on while the data is 101 KB or more. The first pass
        // re-encodes at quality 100; quality then steps down by 10 and ends after quality 0, even
        // if still too large.
        while (baos.toByteArray().length / 1024 > 100 && i >= 0) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, i, baos);
            i -= 10;
        }
        ByteArrayInputStream bais1 = new ByteArrayInputStream(baos.toByteArray());
        // The result is a new bitmap decoded from the compressed bytes, not the one passed in.
        return BitmapFactory.decodeStream(bais1, null, null);

    }

    /**
     * Preference keys for the delivery count and the growing text log of deliveries.
     */
    private static final String PUSH_REACH_CNT = "cnt_push_reach";
    private static final String PUSH_REACH_STRING = "string_push_reach";

    //记录推送送达的id和时间
    public static void recordPushReach(String itemId) {
        // Reads the stored count and log, adds one entry, then writes both back; the log keeps
        // every earlier entry.
        int count = PreferenceUtil.get(IfengLiteApp.getInstance(), PUSH_REACH_CNT, 0);
        count++;
        String original = PreferenceUtil.get(IfengLiteApp.getInstance(), PUSH_REACH_STRING, "");
        StringBuilder sb = new StringBuilder();
        sb.append(original);
        // Each entry has the form "(id,time),". A null id is appended as the text "null".
        sb.append("(" + itemId + ",");

        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            // Times are written in the PRC time zone whatever the device's zone is.
            df.setTimeZone(TimeZone.getTimeZone("PRC"));
            sb.append(df.format(new Date()));

        } catch (Exception e) {
            // If formatting fails, "0" takes the place of the time so the entry still closes with
            // "),".
            sb.append("0");
        }

        sb.append("),");


        PreferenceUtil.put(IfengLiteApp.getInstance(), PUSH_REACH_STRING, sb.toString());
        PreferenceUtil.put(IfengLiteApp.getInstance(), PUSH_REACH_CNT, count);
    }

    /**
     * Builds the intent that opens MainActivity on the pushed item, putting id, title and type in
     * extras.
     */
    private Intent buildIntent(Context context, String aid, String title, String type) {

        Intent i = new Intent();
        i.setPackage(context.getPackageName());
        i.setAction("action.com.ifeng.news2.push");
        i.setClassName(context, MainActivity.class.getName());
        i.putExtra("ifeng.lite.push.id", aid);
        i.putExtra("ifeng.lite.push.title", title);
        i.putExtra("ifeng.lite.push.type", type);
        // NEW_TASK is needed to start from a receiver context, and CLEAR_TOP brings an existing
        // MainActivity to the top instead of stacking a new one.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        return i;
    }

}
