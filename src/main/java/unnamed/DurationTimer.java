/*
 * Keeps one process-wide timer that counts, in whole seconds of device uptime, how long a key has
 * been tracked, together with a positive limit. The elapsed total is a stored base plus the time
 * since startSeconds. save() folds the running part into the base and writes it as encrypted JSON
 * into app settings. restore(), run by the private constructor, loads it back and restarts the
 * clock from now. Using a different key, or a failed restore, calls reset(), which also deletes
 * the saved entry.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tortemex.news2.IfengNewsApp;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class DurationTimer {

    /**
     * volatile is needed so the double-checked locking in getInstance publishes a fully
     * constructed timer.
     */
    private volatile static DurationTimer instance;

    private String cacheKey;
    private long limit;
    private long elapsed;
    private long startSeconds = 0;

    /**
     * Without a non-empty key and a positive limit, getElapsed returns 0 and save writes nothing.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(cacheKey) && limit > 0;
    }


    /**
     * 获取从开始记录到当前的时长，key不一致时重置
     *
     * @return
     */
    public long getElapsed(String key) {
        // Suppose the timer was restored with elapsed 30 and startSeconds 100. A call at uptime
        // second 145 with the same key gives 30 + 145 - 100 = 75. A different key wipes the state
        // and the saved entry, then returns 0.
        if (isValid()) {
            if (cacheKey.equals(key)) {
                return this.elapsed + SystemClock.uptimeMillis() / 1000 - this.startSeconds;
            } else {
                reset();
            }
        }
        return 0;
    }

    /**
     * 设置需要记录的key及时长上限，并从当前时间开始计时
     *
     * @param key
     * @param limit
     */
    public void start(String key, long limit) {
        // An empty key or a non-positive limit is ignored, and any current timing continues.
        if (!TextUtils.isEmpty(key) && limit > 0) {
            // Resetting first also deletes the persisted entry, so old saved time cannot come back
            // on a later restore.
            reset();
            this.limit = limit;
            this.cacheKey = key;
            this.elapsed = 0;
            this.startSeconds = SystemClock.uptimeMillis() / 1000;
        }
    }

    /**
     * 重置数据，并清除已保存的信息
     */
    public void reset() {
        cacheKey = null;
        limit = 0;
        startSeconds = 0;
        elapsed = 0;
        // Removes the same settings key that save() writes and restore() reads.
        AppSettings.remove(IfengNewsApp.getInstance(), "sfe_qbdlfu_dpoufou");
    }

    /**
     * 单例 延迟加载
     *
     * @return
     */
    public static DurationTimer getInstance() {
        if (instance == null) {
            synchronized (DurationTimer.class) {
                if (instance == null) {
                    instance = new DurationTimer();
                }
            }
        }
        return instance;
    }

    private DurationTimer() {
        restore();
    }

    public void onStop() {
    }

    /**
     * 保存当前数据并释放单例
     */
    public void release() {
        // save() must run before the instance is cleared because it reads the live elapsed time;
        // the next getInstance() builds a new timer that restores it.
        save();
        instance = null;
    }

    /**
     * 将信息恢复一下
     */
    void restore() {
        final String encryData = AppSettings.getString3(IfengNewsApp.getInstance(), "sfe_qbdlfu_dpoufou", "");
        try {
            final String json = TextUtils.isEmpty(encryData) ? "" : DesCipher.getDefaultCipher().decrypt(encryData);
            if (!TextUtils.isEmpty(json)) {
                final SavedState state = NBSGsonInstrumentation.fromJson(new Gson(), json, SavedState.class);
                cacheKey = state.key;
                elapsed = state.elapsed;
                limit = state.limit;
                // Uptime does not carry over between runs, so the clock restarts from the current
                // uptime and the saved elapsed value becomes the base.
                startSeconds = SystemClock.uptimeMillis() / 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
            reset();
        }
    }

    /**
     * 加密保存SavedState的数据
     */
    void save() {
        if (isValid()) {
            final SavedState state = new SavedState();
            state.key = cacheKey;
            // Stores the elapsed time including the running part, so restore() resumes from the
            // true total.
            state.elapsed = getElapsed(state.key);  //更新已记录时长
            state.limit = limit;
            final String json = JsonUtil.toJson(state);
            final String encryData = DesCipher.getDefaultCipher().encrypt(json);
            AppSettings.putString(IfengNewsApp.getInstance(), "sfe_qbdlfu_dpoufou", encryData);
        }
    }

    /**
     * Gson maps these field names to the saved JSON keys, so renaming a field would stop old saved
     * data from loading.
     */
    static class SavedState {
        String key;
        long limit;
        long elapsed;

        private SavedState() {
        }
    }


}
