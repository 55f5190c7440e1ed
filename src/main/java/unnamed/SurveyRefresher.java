package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortemex.news2.IfengNewsApp;

/**
 * Tells the survey views on screen that a survey was submitted, so that the others showing the
 * same survey rebind (the sender is named by its item ui id and skips the broadcast).
 */
public class SurveyRefresher {

    public static final String ACTION_UPDATE = "intent_action_on_vote_item_need_update";

    public static void register(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_UPDATE));
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static void notifySubmitted(String surveyId, String surveyItemUiId) {
        Intent intent = new Intent(ACTION_UPDATE);
        intent.putExtra("key_survey_id", surveyId);
        intent.putExtra("key_survey_item_ui_id", surveyItemUiId);
        LocalBroadcastManager.getInstance(IfengNewsApp.getInstance()).sendBroadcast(intent);
    }
}
