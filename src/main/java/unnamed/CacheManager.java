package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.usercenter.bean.UserRealTimeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the logged-in user's real-time info (coins, level, title, nickname) and hands it to the
 * screens registered for it: refresh() fetches it again, notifyChanged() hands the kept copy on.
 */
public class CacheManager {
    private static volatile CacheManager instance;

    private final List<DataCallback> listeners = new ArrayList<>();
    private UserRealTimeInfo info;

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addListener(DataCallback callback) {
        if (callback != null && !listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    public synchronized void removeListener(DataCallback callback) {
        listeners.remove(callback);
    }

    public void register(DataCallback callback) {
        addListener(callback);
    }

    public void unregister(DataCallback callback) {
        removeListener(callback);
    }

    /** Hands the kept info to every listener; nothing happens before the first load. */
    public void notifyChanged() {
        UserRealTimeInfo current = info;
        if (current == null) {
            return;
        }
        List<DataCallback> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (DataCallback listener : copy) {
            listener.onDataReceived(current);
        }
    }

    /** Drops the kept info (on logout), so no screen is handed the last user's figures. */
    public void clear() {
        info = null;
    }

    /** Loads the info of the logged-in user again; logged out, the kept copy is dropped. */
    public void refresh() {
        String uid = UserAccountPrefs.getInstance().getString("uid");
        if (!UserAccountPrefs.getInstance().isLoggedIn() || TextUtils.isEmpty(uid)) {
            info = null;
            return;
        }
        String url = UrlBuilder.appendUserParams(String.format(AppConfig.USER_REAL_TIME_INFO_URL, uid));
        BeanLoadTask<?, ?, UserRealTimeInfo> task = new BeanLoadTask<>(url, new BeanLoadListener<UserRealTimeInfo>() {
            @Override
            public void postExecut(BeanLoadTask<?, ?, UserRealTimeInfo> task) {
            }

            @Override
            public void loadComplete(BeanLoadTask<?, ?, UserRealTimeInfo> task) {
                if (task.getResult() != null) {
                    info = task.getResult();
                    notifyChanged();
                }
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, UserRealTimeInfo> task) {
            }
        }, UserRealTimeInfo.class, ResponseParsers.createUserRealTimeInfoParser(), 257, false);
        IfengNewsApp.getBeanLoader().load(task);
    }
}
