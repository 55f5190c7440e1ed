/*
 * Turns push payloads into a PushData, relays a click as an in-app broadcast, and then opens the
 * main tab activity with a deep-link Uri built from that data. dealWithPushIntent reads intent
 * extras through getPushDataByIntent. Only when both aid and type are present does it send the
 * broadcast and record a pushaccess statistic. The broadcast carries the PushData in a Bundle
 * under "push_data", which onPushNotificationClick unpacks and passes to directOpenPush;
 * getPushDataForMi builds the same PushData from a MiPushPayLoad and the message extras.
 * getPushJumpIntent copies PushData fields into the extras keys that PushUtils defines, so both
 * classes must keep those keys in step.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.activity.IfengTabMainActivity;
import com.tortemex.news2.bean.MiPushPayLoad;
import com.tortemex.news2.bean.PushData;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Map;

public class PushIntentHandler {

    private static final String TAG = "PushLog_Producter";

    /**
     * @param pushResource 推送来源
     */
    public static void dealWithPushIntent(Context context, Intent intent, int pushResource) {
        AppLogger.verbose(TAG, "dealWithPushIntent");

        // getPushDataByIntent never returns null, so the getters below run even for a null intent;
        // an empty PushData then fails the aid/type check and nothing is broadcast.
        PushData pushData = getPushDataByIntent(intent, pushResource);

        if (TextUtils.isEmpty(pushData.getAid()) || TextUtils.isEmpty(pushData.getType())) {
            AppLogger.error(TAG, "aid or type is null");
        } else {
            // 发送统一广播
            sendPushClickBroadcast(context, pushData);

            // bIsOn is false here, so the statistic always carries $ptype=n; pushResource becomes
            // $ref through getPushRefName, e.g. 3 gives "xiaomi".
            PushUtils.recordPushAccessWithType(pushData.getStaticId(), pushResource, false, pushData.getPushType());
        }
        // Logged on both branches, including the rejected one.
        AppLogger.info(TAG, pushData.toString());
    }

    public static void sendPushClickBroadcast(Context context, PushData pushData) {
        AppLogger.verbose(TAG, "sendPushClickReceiver");
        if (context == null || pushData == null) {
            AppLogger.error(TAG, "context or pushData is null");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("push_data", pushData);

        Intent intent = new Intent("action.com.ifeng.news2.push.NOTIFICATIN_CLICKED");
        // setPackage limits delivery to receivers inside this app's own package.
        intent.setPackage(context.getPackageName());
        // This extra key must match the one onPushNotificationClick reads back.
        intent.putExtra("extra.com.ifeng.news2.push.bundle", bundle);

        context.sendBroadcast(intent);
        AppLogger.verbose(TAG, "sendPushClickReceiver ok");
    }

    public static void onPushNotificationClick(Context context, Intent clickIntent) {
        AppLogger.verbose(TAG, "onPushNotificationClick for clickIntent");

        if (context == null || clickIntent == null) {
            AppLogger.error(TAG, "context or clickIntent is null");
            return;
        }

        Bundle bundle = clickIntent.getBundleExtra("extra.com.ifeng.news2.push.bundle");

        if (bundle == null) {
            AppLogger.error(TAG, "bundle is null");
            return;
        }

        // The key matches the one written in sendPushClickBroadcast; a missing entry gives null,
        // which directOpenPush rejects.
        PushData pushData = bundle.getParcelable("push_data");
        directOpenPush(context, pushData);
    }

    @NonNull
    public static PushData getPushDataForMi(@NonNull MiPushPayLoad miPushPayLoad, String title, String content, MiPushMessage miPushMessage) {
        AppLogger.verbose(TAG, "getPushDataForMi");
        PushData pushData = new PushData();
        // Resource 3 maps to "xiaomi" in PushUtils.getPushRefName.
        pushData.setPushResource(3);
        pushData.setTitle(title);
        pushData.setContent(content);
        pushData.setAid(miPushPayLoad.getAid());
        pushData.setType(miPushPayLoad.getType());
        pushData.setStaticId(miPushPayLoad.getStaticId());

        // Without a message or an extras map, only title, content, aid, type and staticId are
        // filled; the remaining fields stay unset.
        if (null != miPushMessage) {
            Map<String, String> map = miPushMessage.getExtra();
            if (null != map) {
                pushData.setFollowId(map.get("followid"));
                pushData.setPushType(map.get("pushtype"));
                pushData.setBackChannel(map.get("ch"));
                pushData.setBackTab(map.get("tab"));
                pushData.setGuid(map.get("guid"));
                pushData.setOpenSplash(map.get("openSplash"));
                pushData.setJumpToPosition(map.get("jumpToPosition"));
            }
        }
        return pushData;
    }

    @NonNull
    public static PushData getPushDataByIntent(Intent pushIntent, int pushResource) {
        AppLogger.verbose(TAG, "getPushDataByPushIntent");
        PushData pushData = new PushData();
        // The source is set before the null checks, so even an empty result carries it.
        pushData.setPushResource(pushResource);

        if (pushIntent == null) {
            return pushData;
        }

        Bundle bundle = pushIntent.getExtras();
        if (bundle == null) {
            return pushData;
        }

        pushData.setTitle(LinkRouter.getBundleString(bundle, "title"));
        pushData.setAid(LinkRouter.getBundleString(bundle, "aid"));
        pushData.setContent(LinkRouter.getBundleString(bundle, "content"));
        // The document type comes from the "newsType" extra, not from "type".
        pushData.setType(LinkRouter.getBundleString(bundle, "newsType"));

        pushData.setStaticId(LinkRouter.getBundleString(bundle, "staticId"));
        pushData.setPushType(LinkRouter.getBundleString(bundle, "pushtype"));
        pushData.setBackChannel(LinkRouter.getBundleString(bundle, "ch"));
        pushData.setBackTab(LinkRouter.getBundleString(bundle, "tab"));
        pushData.setFollowId(LinkRouter.getBundleString(bundle, "followid"));
        pushData.setGuid(LinkRouter.getBundleString(bundle, "guid"));

        pushData.setOpenSplash(LinkRouter.getBundleString(bundle, "openSplash"));
        pushData.setJumpToPosition(LinkRouter.getBundleString(bundle, "jumpToPosition"));
        return pushData;
    }

    private static void directOpenPush(Context context, PushData pushData) {
        AppLogger.verbose(TAG, "onPushNotificationClick for pushData");

        // Only type is required here; with an empty aid, buildPushUri returns just the scheme
        // prefix with no type or id.
        if (context == null || pushData == null || TextUtils.isEmpty(pushData.getType())) {
            AppLogger.error(TAG, "context or pushData or type is null");
            return;
        }

        try {
            // Only IllegalArgumentException is caught around the start call.
            context.startActivity(getPushJumpIntent(context, pushData));
        } catch (IllegalArgumentException e) {
            AppLogger.error(TAG, "can not start directOpenPush " + e.getMessage());
            e.printStackTrace();
        }
    }

    private static Intent getPushJumpIntent(@NonNull Context context, @NonNull PushData pushData) {
        AppLogger.verbose(TAG, "getPushJumpIntentByPushData");

        Intent pushIntent = new Intent(context, IfengTabMainActivity.class);
        // NEW_TASK is required when context is not an Activity, such as a broadcast receiver's
        // context.
        pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        final String aid = pushData.getAid();
        final String docType = pushData.getType();
        Uri uri = Uri.parse(PushUtils.buildPushUri(aid, docType)+PushUtils.getCommentSuffix(pushData.getJumpToPosition()));
        // The id key depends on type, e.g. "phvideo" stores aid under
        // "extra.com.ifeng.news2.video.id". The aid is also stored under push_aid whatever the
        // type.
        pushIntent.putExtra(PushUtils.getPushIdKey(docType), aid);
        pushIntent.putExtra(PushUtils.PUSH_SHARE_KEY_AID, aid);
        pushIntent.putExtra(PushUtils.PUSH_SHARE_KEY_RESOURCE, pushData.getPushResource());

        pushIntent.putExtra(PushUtils.BUNDLE_PUSH_TYPE_KEY, pushData.getPushType());
        pushIntent.putExtra(PushUtils.BUNDLE_BACK_CHANNEL_KEY, pushData.getBackChannel());
        pushIntent.putExtra(PushUtils.BUNDLE_BACK_TAB_TYPE_KEY, pushData.getBackTab());
        pushIntent.putExtra(PushUtils.BUNDLE_STATIC_ID, pushData.getStaticId());
        pushIntent.putExtra(PushUtils.BUNDLE_FOLLOW_ID, pushData.getFollowId());
        pushIntent.putExtra("guid", pushData.getGuid());
        pushIntent.putExtra(PushUtils.BUNDLE_OPEN_SPLASH, pushData.getOpenSplash());

        pushIntent.setAction("action.com.ifeng.news2.push");
        pushIntent.setData(uri);
        return pushIntent;
    }
}
