/*
 * Short-lived activity that takes a push-notification tap as intent extras, copies them into a new
 * bundle and broadcasts it to receivers in this app's own package, then finishes. Subclasses
 * supply the push source number and log tag. The source number is used for the access record,
 * inside the broadcast bundle and for building the attached push data. Only a placeholder layout
 * is set, and every path through onCreate ends in finish().
 */
package com.tortemex.news2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;

import unnamed.LogUtil;
import unnamed.NetworkUtils;
import unnamed.PushIntentHandler;
import unnamed.PushUtils;
import unnamed.RunStatisticHelper;

public abstract class BasePushFakeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String logTag = getLogTag();
        if (!TextUtils.isEmpty(logTag)) {
            LogUtil.debug(logTag, "application start PushFakeActivity");
        }
        setContentView(R.layout.fake);

        // These empty defaults only hold when reading the extras fails. Bundle.getString returns
        // null for a missing key, so after extraction any of these may be null. TextUtils.isEmpty
        // treats null and "" alike.
        String title = "";
        String staticId = "";
        String aid = "";
        String newsType = "";
        String content = "";
        String followId = "";
        String openSplash = "";
        String guid = "";
        String pushType = "";
        String backChannel = "";
        String jumpToPosition = "";
        String backTab = "";

        Bundle bundle = null;
        // Any exception while reading extras is printed and swallowed. Fields read before the
        // failure keep their values, and bundle may stay null.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                bundle = intent.getExtras();
                if (bundle != null) {
                    title = bundle.getString("title");
                    aid = bundle.getString("aid");
                    content = bundle.getString("content");
                    newsType = bundle.getString("newsType");
                    staticId = bundle.getString("staticId");
                    pushType = bundle.getString("pushtype");
                    backChannel = bundle.getString("ch");
                    backTab = bundle.getString("tab");
                    followId = bundle.getString("followid");
                    guid = bundle.getString("guid");
                    openSplash = bundle.getString("openSplash");
                    jumpToPosition = bundle.getString("jumpToPosition");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.debug(logTag, "aid = " + aid + "; type = " + newsType + "; title = " + title + "; staticId = " + staticId + "; followid = " + followId);
        // Both aid and newsType are required. For example, an aid with no newsType finishes at
        // once, with no access record, statistic or broadcast.
        if (!TextUtils.isEmpty(aid) && !TextUtils.isEmpty(newsType)) {
            // The access is recorded before the broadcast is sent. Here bundle is non-null,
            // because aid could only be filled from it.
            deliverPush(staticId, getPushResource(), bundle);
            RunStatisticHelper.getInstance().record(2, null);
            Bundle details = new Bundle();
            details.putString("title", title);
            details.putString("message", content);
            details.putString("aid", aid);
            details.putString("sound", "notification_sound");
            details.putString("type", newsType);
            details.putString("followid", followId);
            details.putString("guid", guid);
            details.putString("openSplash", openSplash);
            details.putString("staticId", staticId);
            // The push type string goes in through putSerializable; a String is Serializable, so
            // the same value is stored.
            details.putSerializable("pushtype", pushType);
            details.putString("backChannel", backChannel);
            details.putString("jumpToPosition", jumpToPosition);
            details.putString("backTab", backTab);
            // The message type, source and run_access flag are fixed values set for every push
            // routed through this activity.
            details.putInt("push_message_type", 0);
            details.putInt("push_resource", getPushResource());
            details.putBoolean("run_access", false);
            // Push data is rebuilt from the original intent using the same source number as the
            // record above.
            details.putParcelable("push_data", PushIntentHandler.getPushDataByIntent(getIntent(), getPushResource()));
            Intent intent = new Intent("action.com.ifeng.news2.push.NOTIFICATIN_CLICKED");
            // Restricting the package keeps the broadcast inside this app.
            intent.setPackage(getPackageName());
            intent.putExtra("extra.com.ifeng.news2.push.bundle", details);
            sendBroadcast(intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Skips recording silently when there is no network, so an offline tap leaves no access
     * record. Otherwise it hands the static ID, source and raw extras to PushUtils with a false
     * flag.
     */
    private void deliverPush(String xmlId, int resource, Bundle pushInfo) {
        if (!NetworkUtils.isNetworkAvailable(IfengNewsApp.getInstance())) {
            return;
        }
        PushUtils.recordPushAccess(xmlId, resource, false, pushInfo);
    }

    /**
     * Called three times in onCreate, so it should return the same value on each call.
     */
    protected abstract int getPushResource();

    /**
     * May return an empty string. That suppresses only the start message; the extras dump further
     * down is logged with the tag regardless.
     */
    protected abstract String getLogTag();

}
