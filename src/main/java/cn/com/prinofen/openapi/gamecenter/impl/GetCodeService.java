/*
 * Keeps a BroadcastReceiverOpenApi registered for exactly as long as this service lives. onCreate
 * builds it on the application context and registers it for the four authorization outcome
 * actions, and onDestroy unregisters it. onBind returns null, so binding clients get no interface.
 */
package cn.com.prinofen.openapi.gamecenter.impl;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import unnamed.LogUtils;

public class GetCodeService extends Service {
    BroadcastReceiverOpenApi receiver;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //创建Broadcast Receiver
        receiver = new BroadcastReceiverOpenApi(
                getApplicationContext());
        //创建一个IntentFilter，保存Receiver感兴趣的Intent Action
        IntentFilter filter = new IntentFilter();
        LogUtils.log("GetCodeService", "registerBroad");
        //开始游戏
        filter.addAction("cn.com.prinofen.action.START_GAME");
        //取消登录回调
        filter.addAction("cn.com.prinofen.action.CANCEL_OAUTH");
        //未连接网络
        filter.addAction("cn.com.prinofen.action.NO_NETWORK_OAUTH");
        //登陆失败
        filter.addAction("cn.com.prinofen.action.OAUTH_FAILED");
        //向系统注册Receiver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 a receiver registered at runtime must state whether other apps may reach
            // it; it is exported so broadcasts sent by other apps can arrive.
            registerReceiver(receiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册的Receiver
        unregisterReceiver(receiver);
    }
}
