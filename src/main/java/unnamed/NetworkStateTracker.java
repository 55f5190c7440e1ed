/*
 * Records the order of recent network states, at most three with repeats collapsed, plus the times
 * mobile and disconnect were last seen, to tell whether the device just moved from Wi-Fi to mobile
 * data. The constructor seeds the current state from NetworkUtil.
 */
package unnamed;

import java.util.ArrayList;

/**
 * <pre>
 *      Description: 记录网络状态的变化
 * </pre>
 */

public class NetworkStateTracker {

    private static final int STATE_DISCONNECT = 1;
    private static final int STATE_WIFI_CONNECTED = 2;
    private static final int STATE_MOBILE_CONNECTED = 3;
    
    // 只保留顺序关系,不存时间
    private ArrayList<Integer> stateHistory;
    // 断开连接的时间
    private long lastDisconnectedTime;
    // 切换到移动网络的时间
    private long lastMobileConnectedTime;

    public NetworkStateTracker() {
        stateHistory = new ArrayList<>();
        lastDisconnectedTime = 0L;
        lastMobileConnectedTime = 0L;
        // 初始化状态
        if (NetworkUtil.isWifi()) {
            recordWifiConnected();
        } else if (NetworkUtil.isNetworkAvailable()) {
            recordMobileConnected();
        } else {
            recordDisconnected();
        }
    }

    public void recordWifiConnected() {
        pushState(STATE_WIFI_CONNECTED);
    }

    public void recordMobileConnected() {
        // lastMobileConnectedTime 记录最后一次切换到移动网络的时间
        lastMobileConnectedTime = System.currentTimeMillis();
        pushState(STATE_MOBILE_CONNECTED);
    }

    public void recordDisconnected() {
        // lastDisconnectedTime 记录最后一次断开连接的时间
        lastDisconnectedTime = System.currentTimeMillis();
        pushState(STATE_DISCONNECT);
    }

    public boolean isSwitchedWifiToMobile() {
        //最后一次为移动连接，倒数第二次是wifi, 或者倒数第二次是断开，倒数第三次是wifi
        int size = stateHistory.size();
        // Needs at least two states, with mobile as the latest.
        if (size < 2 || stateHistory.get(size - 1) != STATE_MOBILE_CONNECTED) {
            return false;
        }
        int previousState = stateHistory.get(size - 2);
        if (previousState == STATE_WIFI_CONNECTED) {
            return true;
        }
        // Wi-Fi, then disconnect, then mobile counts only when mobile came back within 3000 ms;
        // e.g. a disconnect at 10000 ms and mobile at 12500 ms gives 2500, so the result is true.
        if (previousState == STATE_DISCONNECT && (size > 2) && (lastMobileConnectedTime > 0)
                && (lastDisconnectedTime > 0) && (stateHistory.get(size - 3) == STATE_WIFI_CONNECTED)) {
            long interval = lastMobileConnectedTime - lastDisconnectedTime;
            AppLogger.verbose("NewsDownloadManager", "lastMobileConnectedTime - lastDisconnectedTime = " + interval);
            return interval < 3000;
        }
        return false;
    }

    public boolean isLastState(int state) {
        if(EmptyUtils.isEmpty(stateHistory)) {
            return false;
        }
        return stateHistory.get(stateHistory.size() - 1) == state;
    }

    private void pushState(int state) {
        // A state that repeats the latest one is ignored, so Wi-Fi, Wi-Fi, mobile is stored as
        // just Wi-Fi, mobile.
        if(isLastState(state)) {
            return;
        }
        stateHistory.add(state);
        // Dropping the oldest entry keeps at most the three states that isSwitchedWifiToMobile
        // inspects.
        if (stateHistory.size() > 3) {
            stateHistory.remove(0);
        }
    }
}
