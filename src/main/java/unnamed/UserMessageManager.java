/*
 * Process-wide hub that fetches user messages, user-center ads, dislike reasons and feedback
 * status in the background and pushes parsed results to every registered DataCallback. Listeners
 * sit in one list guarded by the instance lock, and add, remove, notify and clear are all
 * synchronized. Notification runs on whichever thread calls it, including loader completion
 * callbacks. While the app is in the foreground, live messages go straight to listeners; otherwise
 * they are stored for the red-dot display. Every network load is skipped when no network is
 * available.
 */
package unnamed;

import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.UserFeedBackBean;
import com.tortemex.news2.bean.UserMsgListItem;
import com.tortemex.news2.bean.statistics.DislikeReasonBean;
import com.tortemex.news2.usercenter.bean.UserCenterAdBean;
import com.tortemex.news2.usercenter.bean.UserMessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持回调的异步消息管理
 */
public class UserMessageManager {
    private static final String TAG = UserMessageManager.class.getSimpleName();

    /**
     * Duplicates are rejected on add, so a callback gets each notification at most once.
     */
    private List<DataCallback> listeners = new ArrayList<>();

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile UserMessageManager instance;

    private UserMessageManager() {
    }

    public static UserMessageManager getInstance() {
        if (instance == null) {
            synchronized (UserMessageManager.class) {
                if (instance == null)
                    instance = new UserMessageManager();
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
        if (callback != null && listeners.contains(callback)) {
            listeners.remove(callback);
        }
    }

    /**
     * The list is iterated while holding the lock. The lock is reentrant, so a listener that adds
     * or removes listeners from inside onDataReceived changes the list mid-iteration, and the
     * for-each iterator then throws ConcurrentModificationException.
     */
    public synchronized void notifyListeners(Object data) {
        for (DataCallback listener : listeners) {
            listener.onDataReceived(data);
        }
    }

    /**
     * In the foreground the message is delivered even when docID or message is empty. In the
     * background it is stored only when both are non-empty.
     */
    public synchronized void addUserMessage(String docID, String fhtID, String message) {
        if (DeviceUtil.isAppInForeground()) {
            notifyListeners(new UserMsgListItem(docID, message, fhtID));
        } else if (!TextUtils.isEmpty(docID) && !TextUtils.isEmpty(message)) {
            RedDotStore.addLiveMessage(new UserMsgListItem(docID, message, fhtID));
        }
    }

    /**
     * 离线推送
     */
    public void updateOfflineMessage() {
        // Runs only with a network and a logged-in user. The URL is built from the stored uid and
        // token, and stays the empty string if either is empty. A loaded UserMessageBean goes to
        // all listeners, and failures produce no notification.
        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }
        if (UserAccountPrefs.getInstance().isLoggedIn()) {
            String msgUrl = "";
            String uid = UserAccountPrefs.getInstance().getString("uid");
            String token = UserAccountPrefs.getInstance().getString("token");
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
                msgUrl = UrlBuilder.build(String.format(AppConfig.USER_MESSAGE_URL, uid, token));

            }

            AppLogger.verbose(TAG, "updateOfflineMessage msgUrl is " + msgUrl);
            BeanLoadListener listener = new BeanLoadListener<UserMessageBean>() {

                @Override
                public void postExecut(BeanLoadTask<?, ?, UserMessageBean> task) {

                }

                @Override
                public void loadFail(BeanLoadTask<?, ?, UserMessageBean> task) {

                }

                @Override
                public void loadComplete(BeanLoadTask<?, ?, UserMessageBean> task) {
                    if (task != null) {

                        UserMessageBean bean = task.getBean();
                        if (null != bean) {
                            UserMessageManager.getInstance().notifyListeners(bean);
                        }
                    }
                }
            };

            BeanLoadTask task = new BeanLoadTask<>(msgUrl, listener, UserMessageBean.class, ResponseParsers.createUserMessageParser(), 0x0101, false);

            // The load is asynchronous: this method returns before the result arrives, and
            // listeners are notified later from loadComplete.
            IfengNewsApp.getBeanLoader().load(task);
        }

    }

    /**
     * Needs no login. A non-null ad bean is broadcast to listeners, and failures produce no
     * notification.
     */
    public void loadUserCenterAd() {
        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }
        BeanLoadListener listener = new BeanLoadListener<UserCenterAdBean>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, UserCenterAdBean> task) {
                UserCenterAdBean bean = task.getBean();
                if (bean != null) {
                    UserMessageManager.getInstance().notifyListeners(bean);
                }
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, UserCenterAdBean> task) {
            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, UserCenterAdBean> task) {
            }
        };

        BeanLoadTask task = new BeanLoadTask<>(UrlBuilder.build(AppConfig.USER_CENTER_AD_URL), listener, UserCenterAdBean.class, ResponseParsers.createUserCenterAdParser(), 0x0101, false);

        IfengNewsApp.getBeanLoader().load(task);
    }

    /**
     * Requests dislike reasons from the caller's URL with the dislike-reason parser, only when a
     * network is available.
     */
    public void loadDislikeReasons(String url) {
        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }
        BeanLoadListener listener = new BeanLoadListener<DislikeReasonBean>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, DislikeReasonBean> task) {
                DislikeReasonBean bean = task.getBean();
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, DislikeReasonBean> task) {
            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, DislikeReasonBean> task) {
            }
        };

        BeanLoadTask task = new BeanLoadTask<>(url,
                listener, DislikeReasonBean.class, ResponseParsers.createDislikeReasonParser(), 0x0101, false);
        IfengNewsApp.getBeanLoader().load(task);
    }


    /**
     * Runs only with a network and a logged-in user, and requests feedback status for the stored
     * uid.
     */
    public void loadUserFeedBack() {
        if (NetworkUtil.isNetworkAvailable() && UserAccountPrefs.getInstance().isLoggedIn()) {
            BeanLoadListener listener = new BeanLoadListener<UserFeedBackBean>() {
                @Override
                public void loadComplete(BeanLoadTask<?, ?, UserFeedBackBean> task) {
                    UserFeedBackBean bean = task.getBean();
                    if (bean != null) {
                        boolean success = bean.isSuccess();
                        String new_flag = bean.getNew_flag();
                        // A successful response with new_flag "1" turns on both the feedback and
                        // the me-tab red dots. Any other result turns off only the feedback dot
                        // and leaves the me flag as it was. Listeners are notified either way once
                        // a bean arrives.
                        if (success && "1".equals(new_flag)) {
                            //设置有图文消息 或者 官方私信消息
                            RedDotStore.setFeedbackShowed(true);
                            // 点击 '我' 按钮的标识
                            RedDotStore.setMeRecordShowed(true);
                        } else {
                            RedDotStore.setFeedbackShowed(false);
                        }
                        UserMessageManager.getInstance().notifyListeners(bean);
                    }
                }

                @Override
                public void loadFail(BeanLoadTask<?, ?, UserFeedBackBean> task) {
                }

                @Override
                public void postExecut(BeanLoadTask<?, ?, UserFeedBackBean> task) {
                }
            };

            String url = UrlBuilder.build(String.format(AppConfig.USER_FEEDBACK_URL, UserAccountPrefs.getInstance().getString("uid")));
            BeanLoadTask task = new BeanLoadTask<>(url, listener, UserFeedBackBean.class, ResponseParsers.createUserFeedBackParser(), 0x0101, false);

            IfengNewsApp.getBeanLoader().load(task);
        }

    }

    /**
     * Drops every callback, so later notifications reach no one until listeners register again.
     */
    public synchronized void clearListeners() {
        listeners.clear();
    }
}
