/*
 * Handles push SDK callbacks as a GTIntentService subclass. Creating or starting the service sends
 * a keep-alive broadcast tagged "getui". Each incoming message is acknowledged with a feedback
 * call and then logged. A new client id is registered through PushRegistrar. Command results are
 * routed by action value to the set-tag or feedback logger, and the remaining callbacks only log.
 */
package com.tortemex.news2.getui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

import unnamed.PushRegistrar;

public class GetuiIntentService extends GTIntentService {
    
    @Override
    public void onCreate() {
        super.onCreate();
        // On a first start, onCreate and then onStartCommand each broadcast, so one start can send
        // two keep-alive intents.
        sendKeepAliveBroadcast();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The broadcast is sent before super runs, so it goes out on every start command whatever
        // super returns.
        sendKeepAliveBroadcast();
        return super.onStartCommand(intent, flags, startId);
    }
    
    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d("GTIntentService", "onReceiveServicePid -> " + pid);
    }
    
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appidStr = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        
        // Feedback is sent for every message, using its task and message ids and the fixed value
        // 90001. The boolean result is only logged and does not change the flow.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        Log.d("GTIntentService", "call sendFeedbackMessage = " + (result ? "success" : "failed"));
        
        Log.d("GTIntentService", "onReceiveMessageData -> " + "appid = " + appidStr + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg + "\ncid = " + cid);
        if (payload != null) {
            // The bytes are decoded with the platform default charset.
            String data = new String(payload);
            Log.d("GTIntentService", "payload:" + data);
        }
        Log.d("GTIntentService", "----------------------------------------------------------------------------------------------");
    }
    
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
        // Each client id handed over by the SDK is registered under the "getui" channel name.
        new PushRegistrar("getui").register(context, clientid);
    }
    
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d("GTIntentService", "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }
    
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d("GTIntentService", "onReceiveCommandResult -> " + cmdMessage);
        
        // Only two action values are handled, and each cast assumes the SDK sends the matching
        // message subclass for that action. Any other action is only logged by the line above.
        int action = cmdMessage.getAction();
        
        if (action == 10009) {
            logSetTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10006) {
            logFeedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }
    
    private void logSetTagResult(SetTagCmdMessage stcm) {
        String sn = stcm.getSn();
        String code = stcm.getCode();
        
        // This text stays for any code with no case below. Code 20005 sets the same text.
        String text = "设置标签失败, 未知异常";
        // The code string must parse as an int. A null or non-numeric code makes Integer.valueOf
        // throw before anything is logged.
        switch (Integer.valueOf(code)) {
        case 0:
            text = "设置标签成功";
            break;
        
        case 20001:
            text = "设置标签失败, tag数量过大, 最大不能超过200个";
            break;
        
        case 20002:
            text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
            break;
        
        case 20003:
            text = "设置标签失败, 标签重复";
            break;
        
        case 20004:
            text = "设置标签失败, 服务未初始化成功";
            break;
        
        case 20005:
            text = "设置标签失败, 未知异常";
            break;
        
        case 20006:
            text = "设置标签失败, tag 为空";
            break;
        
        case 20008:
            text = "还未登陆成功";
            break;
        
        case 20009:
            text = "该应用已经在黑名单中,请联系售后支持!";
            break;
        
        case 20010:
            text = "已存 tag 超过限制";
            break;
        
        default:
            break;
        }
        
        Log.d("GTIntentService", "settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }
    
    private void logFeedbackResult(FeedbackCmdMessage cmd) {
        String appid = cmd.getAppid();
        String taskid = cmd.getTaskId();
        String actionid = cmd.getActionId();
        String result = cmd.getResult();
        long timestamp = cmd.getTimeStamp();
        
        // The log reuses the "onReceiveCommandResult" label, so feedback results appear under the
        // callback that sent them here.
        Log.d("GTIntentService", "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result + "\ncid = " + cmd.getClientId() + "\ntimestamp = " + timestamp);
    }
    
    /**
     * 发送一个保活的广播
     */
    private void sendKeepAliveBroadcast() {
        Intent intent = new Intent("com.tortemex.ipush.intent.NOTIFICATION_KEEPALIVE");
        // The "from" extra carries "getui" as the sender tag on the keep-alive intent.
        intent.putExtra("from", "getui");
        sendBroadcast(intent);
    }
    
}
