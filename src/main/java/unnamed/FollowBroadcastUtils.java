/*
 * Sends and receives in-process follow and unfollow events through LocalBroadcastManager; both
 * actions carry the subscription id in the follow_id extra. A receiver registered here hears
 * on_follow and on_cancel_follow until unregisterFollowReceiver is called with the same receiver
 * instance.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.IfengNewsApp;

public class FollowBroadcastUtils {
    public static void registerFollowReceiver(Activity activity, BroadcastReceiver receiver) {
        if(ViewUtils.isActivityDestroyed(activity) || receiver == null) {
            return;
        }
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("on_follow");
        myIntentFilter.addAction("on_cancel_follow");
        // LocalBroadcastManager holds the application context, so unregistering with any other
        // context still reaches this registration.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, myIntentFilter);
    }

    public static void unregisterFollowReceiver(Context context, BroadcastReceiver receiver) {
        if(context != null && receiver != null) {
            try {
                // Exceptions from unregistering, such as those from a receiver never registered,
                // are printed and not thrown.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendFollowBroadcast(String subId) {
        // Empty ids are dropped, so receivers never get a broadcast without a follow_id.
        if(TextUtils.isEmpty(subId)){
            return;
        }
        Intent intent = new Intent("on_follow");
        intent.putExtra("follow_id", subId);
        LocalBroadcastManager.getInstance(IfengNewsApp.getInstance()).sendBroadcast(intent);
    }

    public static void sendCancelFollowBroadcast(String subId) {
        if(TextUtils.isEmpty(subId)){
            return;
        }
        Intent intent = new Intent("on_cancel_follow");
        intent.putExtra("follow_id", subId);
        LocalBroadcastManager.getInstance(IfengNewsApp.getInstance()).sendBroadcast(intent);
    }

}
