/*
 * Shows an hourly reward icon in a header with a countdown to the next full hour, based on server
 * time fetched over HTTP. A map of per-hour rewarded flags is loaded from a cache file at
 * construction, updated by setStatus and written back on detach. A handler ticks once a second,
 * decrementing remainingSeconds and showing mm:ss while the reward is active. When the count runs
 * out, it refetches server time, which recomputes the seconds left and whether the new hour was
 * already rewarded. Until setLeftIcon supplies images, neither state draws anything.
 */
package com.tortemex.news2.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.ConfigurationInfo;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.GsonHelper;
import unnamed.HttpClientHolder;
import unnamed.UserAccountPrefs;
import unnamed.ObjectFileIo;

public class TimeRewardView extends RelativeLayout {

    /**
     * Static, so it is shared by every instance. Each new instance replaces it with the cache
     * file's contents.
     */
    private static HashMap<String, Boolean> rewardedKeys = new HashMap<>();

    private boolean rewardActive = false;
    private File cacheFile = null;
    private boolean detached = false;

    /**
     * Hour key such as the result of formatHour. It stays null until the first server response is
     * applied.
     */
    private String currentHour = null;
    private long remainingSeconds = 0;
    /**
     * Time of the last time request in milliseconds, used by fetchTime to allow at most one
     * request per 10 s.
     */
    private long lastRequestTime = 0;
    private int cachedCoinNumber = 0;

    private Context context;
    private GalleryListRecyclingImageView iconView;
    private RelativeLayout rewardLayout;
    private TextView countDownText;

    private ConfigurationInfo.HeaderLeftIcon leftIcon=null;

    /**
     * Created in a field initializer, so it uses the looper of the thread constructing the view.
     * Message 1 reschedules itself before calling tick, so the loop runs every 1000 ms until
     * detached becomes true.
     */
    private Handler tickHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (detached) {
                return false;
            }
            tickHandler.sendEmptyMessageDelayed(1, 1000);
            tick();

            return false;
        }

    });

    public TimeRewardView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TimeRewardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.timereward_view, this, false);
        addView(contentView);
        countDownText = contentView.findViewById(R.id.tv_hour_reward_count_down);
        rewardLayout = contentView.findViewById(R.id.rlv_hour_reward);
        iconView = contentView.findViewById(R.id.iv_hour_reward);

        // If the file read returns null, an empty map is used. An IOException is only printed and
        // leaves the previous static map in place.
        try {
            if (cacheFile == null) {
                cacheFile = new File(context.getCacheDir(), "timereward_keys");
                if (!cacheFile.exists()) {
                    cacheFile.createNewFile();
                }
                rewardedKeys = (HashMap<String, Boolean>) ObjectFileIo
                        .readObject(cacheFile);

                if (rewardedKeys == null) {
                    rewardedKeys = new HashMap<String, Boolean>();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Starts the once-per-second loop, then shows the claim state (a no-op until setLeftIcon
        // is called) and requests server time.
        tickHandler.sendEmptyMessage(1);

        showClaim();
        fetchTime();
    }

    /**
     * Records the flag under the current hour; before the first server response, that key is null,
     * which HashMap accepts.
     */
    public void setStatus(boolean status) {
        rewardActive = status;
        rewardedKeys.put(currentHour, status);
        refreshState();
    }

    private void refreshState() {
        if (rewardActive) {
            showReward();
        } else {
            showClaim();
        }
    }

    /**
     * UI work runs through runOnUiThread and only when the context is an Activity; with any other
     * context nothing is drawn.
     */
    private void showReward() {

        if(leftIcon==null){
           return ;
        }

        if (context instanceof Activity) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    iconView.setVisibility(View.VISIBLE);
                    rewardLayout.setVerticalGravity(Gravity.NO_GRAVITY);
                    countDownText.setVisibility(View.VISIBLE);
                    if(TextUtils.isEmpty(leftIcon.getHeadLeftIcon2())){
                        iconView.setImageResource(R.drawable.head_left_icon_proceing);
                    }else {
                        iconView.setImageUrl(leftIcon.getHeadLeftIcon2());
                    }

                }
            });
        }
    }

    public void setLeftIcon(ConfigurationInfo.HeaderLeftIcon info){
        leftIcon=info;
        refreshState();
    }

    /**
     * Hides the countdown, except when no first icon URL is configured. In that case the default
     * drawable is shown with a fixed label in the countdown text.
     */
    private void showClaim() {
        if(leftIcon==null){
            return;
        }
        if (context instanceof Activity) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    iconView.setVisibility(View.VISIBLE);
                    rewardLayout.setVerticalGravity(Gravity.NO_GRAVITY);
                    countDownText.setVisibility(View.GONE);
                    if(TextUtils.isEmpty(leftIcon.getHeadLeftIcon())){
                        iconView.setImageResource(R.drawable.head_left_icon_proceing);
                        countDownText.setVisibility(View.VISIBLE);
                        countDownText.setText("领取");
                    }else {
                        iconView.setImageUrl(leftIcon.getHeadLeftIcon());
                    }
                }
            });
        }
    }

    /**
     * seconds holds the value before the decrement, and the decrement happens even while inactive.
     * For example, with 1 left it shows 00:01 and leaves 0. The next tick shows 00:00, leaves -1
     * and requests time. Later ticks only request time, and fetchTime's 10 s throttle limits how
     * often.
     */
    private void tick() {
    	long seconds = remainingSeconds--;

        if (!rewardActive) {
            return;
        }

        // A logged-out user drops back to the claim state, which also stops further countdown
        // updates.
        if (!UserAccountPrefs.getInstance().isLoggedIn()) {
            rewardActive = false;
            showClaim();
            return;
        }



        if (remainingSeconds < 0) {
            fetchTime();
        }

        if(seconds<0)
        	return;
        // Minutes and seconds from the pre-decrement count; for example, 754 gives "12:34".
        String remaining = String.format("%02d:%02d", seconds / 60,
                seconds % 60);
        countDownText.setText(remaining);
    }

    /**
     * Gson target for the time response; only data.time is read, by applyTimeStamp.
     */
    class TimeStamp implements Serializable {
        public int code;
        public String msg;
        public Data data;
    }

    class Data implements Serializable {
        public long time;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Setting detached makes the next handler message return without rescheduling, which ends the
     * tick loop. The flags map is persisted here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        saveKeys();
    }

    /**
     * Uses the device's default time zone, so all instants within one local hour map to the same
     * key.
     */
    private String formatHour(long timeInMillis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH");
        return dateFormat.format(new Date(timeInMillis));
    }

    private void saveKeys() {
        try {
            ObjectFileIo.writeObject(cacheFile, rewardedKeys);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for an empty or null key, an empty map or an absent key; otherwise it returns
     * the stored flag.
     */
    private boolean isRewarded(String key) {
        if (TextUtils.isEmpty(key) || rewardedKeys == null
                || rewardedKeys.size() == 0) {
            return false;
        }

        Object object = rewardedKeys.get(key);

        if (object == null) {
            return false;
        }

        return (boolean) object;
    }

    public boolean getCurentIsRewarded() {
        return isRewarded(currentHour);
    }

    /**
     * The timestamp is set before the request, so failed or empty responses also count against the
     * 10 s window. The response is parsed on the HTTP client's callback thread and handed to
     * tickHandler, so applyTimeStamp runs on the same thread as tick.
     */
    private void fetchTime() {
        if (System.currentTimeMillis() - lastRequestTime < 10000) {
            return;
        }
        lastRequestTime = System.currentTimeMillis();

        Request request = new Request.Builder()
                .url("https://user.news-client.example/active_gettime/do").get()
                .build();
        HttpClientHolder.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                String body = (response.body()).string();

                // An empty body, a parse error or a failure in applyTimeStamp is dropped silently,
                // so the view keeps its previous count and state.
                if (TextUtils.isEmpty(body)) {
                    return;
                }

                GsonHelper mGson = new GsonHelper();
                try {
                    final TimeStamp timeStamp = NBSGsonInstrumentation.fromJson(mGson, body, TimeStamp.class);
                    tickHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                applyTimeStamp(timeStamp);
                            } catch (Exception ex) {
                            }
                        }
                    });
                } catch (Exception ex) {
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Runs on the tick handler's thread. Example: 13:47:26 gives a next hour of 14:00:00, so 754 s
     * remain; exactly 14:00:00 gives 3600. Milliseconds are already zero because serverTime is
     * whole seconds × 1000.
     */
    private void applyTimeStamp(TimeStamp timeStamp) {
        // server time in seconds
        long serverTime = timeStamp.data.time * 1000;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(serverTime);

        // Adding an hour and then zeroing the minutes and seconds rounds up to the next hour
        // boundary. Calendar carries across midnight, so 23:30:00 gives 00:00:00 of the next day
        // and 1800 s.
        cal.add(Calendar.HOUR_OF_DAY, 1);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        long nextHourTime = cal.getTimeInMillis();
        remainingSeconds = (nextHourTime - serverTime) / 1000;

        currentHour = formatHour(serverTime);

        // A new hour with no stored flag starts in the claim state.
        if (isRewarded(currentHour)) {
            rewardActive = true;
        } else {
            rewardActive = false;
        }

        refreshState();
    }

    /**
     * The cached coin number is only stored and returned here; no display uses it.
     */
    public int getCachedCoinNumber() {
        return cachedCoinNumber;
    }

    public void setCachedCoinNumber(int cachedCoinNumber) {
        this.cachedCoinNumber = cachedCoinNumber;
    }

}
