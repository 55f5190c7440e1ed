package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.SubscriptionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LoginState {

    /** The subscribed column ids, each with the time it was subscribed, in the "my_subscriptions" preferences. */
    private static SharedPreferences subscriptions() {
        return IfengNewsApp.getInstance().getSharedPreferences("my_subscriptions", Context.MODE_PRIVATE);
    }

    /**
     * Turns the subscription of one column on or off in the store and in AppConfig.subscriptionItems,
     * which the subscription lists read; markChanged tells the we-media list to reload.
     */
    private static void setSubscription(String columnId, boolean on, boolean markChanged) {
        if (TextUtils.isEmpty(columnId)) return;
        long now = System.currentTimeMillis();
        if (on) {
            subscriptions().edit().putLong(columnId, now).apply();
        } else {
            subscriptions().edit().remove(columnId).apply();
        }
        SubscriptionItem found = null;
        for (SubscriptionItem item : AppConfig.subscriptionItems) {
            if (columnId.equals(item.getColumnId())) found = item;
        }
        if (found == null && on) {
            found = new SubscriptionItem();
            found.setColumnId(columnId);
            AppConfig.subscriptionItems.add(found);
        }
        if (found != null) {
            found.setSubscribe(on);
            found.setUpdateTime(now);
        }
        if (markChanged) changed = true;
    }

    // ---- generated members
    public static java.util.Map<String, Boolean> loginStates = new java.util.HashMap<>();

    public static boolean refreshPending;

    public static boolean changed;

    public static boolean checkPending;

    public static boolean isLoggedIn;

    public static LoginStateListener listener;

    public static boolean subListLoaded;

    public static boolean subscriptionChanged;

    public static java.util.Map<String, Boolean> userStates = new java.util.HashMap<>();

    public static void orderSaved(com.tortemex.news2.activity.MySubscriptionActivity activity) {
        
    }

    public static void sendPendingRefresh(com.tortemex.news2.activity.MySubscriptionActivity activity, Object arg) {
        
    }

    public static void addSubscribe(String columnId, boolean markChanged) {
        subscribe(columnId, markChanged);
    }

    /** Reading a column's news earns score only once the reader has subscribed to that column. */
    public static boolean canEarnScore(String columnId) {
        return isSubscribed(columnId);
    }

    /**
     * Checks whether the user is still logged in and tells the callback; the callback stays in
     * {@link #listener} until the screen that asked goes away.
     */
    public static void checkLogin(android.content.Context context, LoginStateListener callback) {
        listener = callback;
        callback.onLoginStateChanged(UserAccountPrefs.getInstance().isLoggedIn());
    }

    /**
     * A page that changed subscriptions closes (checkPending): a reader who is not signed in any more
     * gets the sign-in dialog, as the survey submit asks for it.
     */
    public static void checkLoginPopup(Context context) {
        if (checkPending && !UserAccountPrefs.getInstance().isLoggedIn()) {
            com.tortemex.news2.channel.entity.Extension extension = new com.tortemex.news2.channel.entity.Extension();
            extension.setType("login_dialog");
            LinkRouter.startExtension(context, extension, 1, null, 0, new android.os.Bundle(),
                    android.content.Intent.FLAG_ACTIVITY_NEW_TASK, new int[0]);
        }
        checkPending = false;
    }

    public static boolean isSubscribed(String columnId) {
        return !TextUtils.isEmpty(columnId) && subscriptions().contains(columnId);
    }

    /** Reads the stored subscriptions into AppConfig.subscriptionItems, oldest first. */
    public static void loadSubList(Context context) {
        List<SubscriptionItem> items = new ArrayList<>();
        for (Map.Entry<String, ?> entry : subscriptions().getAll().entrySet()) {
            SubscriptionItem item = new SubscriptionItem();
            item.setColumnId(entry.getKey());
            item.setSubscribe(true);
            item.setUpdateTime((Long) entry.getValue());
            items.add(item);
        }
        Collections.sort(items, (a, b) -> Long.compare(a.getUpdateTime(), b.getUpdateTime()));
        AppConfig.subscriptionItems.clear();
        AppConfig.subscriptionItems.addAll(items);
    }

    public static void removeSubscribe(String columnId, boolean markChanged) {
        unsubscribe(columnId, markChanged);
    }

    /** A page where subscriptions may have changed closes: the subscription lists reload. */
    public static void notifyChanged(android.content.Context context) {
        changed = true;
    }

    public static void setLoggedIn(boolean loggedIn) {
        isLoggedIn = loggedIn;
    }

    public static void subscribe(String columnId, boolean markChanged) {
        setSubscription(columnId, true, markChanged);
    }

    public static void unsubscribe(String columnId, boolean markChanged) {
        setSubscription(columnId, false, markChanged);
    }
}
