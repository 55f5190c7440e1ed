/*
 * Keeps the app-wide net type code and mobile-data flag in step with connectivity. updateNetType
 * stores the TelephonyManager, reads the active network and writes 0 when there is none or it is
 * not connected, 6 for Wi-Fi, or a cellular code from resolveNetType, returning whether a
 * connected network exists. The three connection callbacks overwrite the same code, and UrlBuilder
 * is told after each change. One shared instance comes from getInstance; startListening registers
 * it for signal strength updates, and the latest reading is kept in signalStrength.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.tortemex.news2.IfengNewsApp;

public class NetworkStateListener extends PhoneStateListener implements NetworkListener{

    private SignalStrength signalStrength;

    private static NetworkStateListener instance;

    private TelephonyManager telephonyManager;

    private NetworkStateListener(){
    }

    /**
     * Creates the single instance on first use; later calls return the same object.
     */
    public static NetworkStateListener getInstance(){
        if(instance==null)
            instance=new NetworkStateListener();
        return instance;
    }

    /**
     * Must run before startListening or resolveNetType, since both use the TelephonyManager stored
     * here.
     */
    public boolean updateNetType(Context context){
        telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        NetworkInfo networkInfo;
        // Any failure getting the service or the active network is treated as no network.
        try {
            ConnectivityManager connectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
            networkInfo=null;
        }
        if (networkInfo == null) {
            IfengNewsApp.netType = 0;
            if (AppConfig.debugLog) AppLogger.verbose("liufs", "NetworkStateChangeEvent, line 44,");
            return false;
        } else if (!networkInfo.isConnected()) {
            // APP当前网络不可用
            IfengNewsApp.netType = 0;
            if (AppConfig.debugLog) AppLogger.verbose("liufs", "NetworkStateChangeEvent, line 50,");
            return false;
        }
        // A connected network that is neither Wi-Fi nor mobile still returns true, but the code
        // and the mobile-data flag keep their previous values.
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            IfengNewsApp.netType = 6;
            AppConfig.isMobileData = false;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            AppConfig.isMobileData = true;
            IfengNewsApp.netType = resolveNetType();
        }
        return true;
    }

    /***
     * 实质上是注册监听器
     */
    public void startListening(){
        if(telephonyManager!=null&&instance!=null){
            telephonyManager.listen(instance,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
    }

    @Override
    public void onConnected(NetworkInfo networkInfo) {
        IfengNewsApp.netType  = 6; // WIFI上网，不作网络分类
        UrlBuilder.onNetTypeChanged(IfengNewsApp.getInstance());
        AppLogger.error("ifeng", "network type changes to " + IfengNewsApp.netType);
        AppConfig.isMobileData = false;

    }

    @Override
    public void onDisconnected(NetworkInfo networkInfo) {
        IfengNewsApp.netType = resolveNetType();
        UrlBuilder.onNetTypeChanged(IfengNewsApp.getInstance());
        AppConfig.isMobileData = true;
    }

    @Override
    public void onStateChanged(NetworkInfo networkInfo) {
        IfengNewsApp.netType = 0;
        if (AppConfig.debugLog) AppLogger.verbose("liufs", "NetworkStateChangeEvent, line 87,");
        UrlBuilder.onNetTypeChanged(IfengNewsApp.getInstance());
        AppLogger.error("ifeng", "network type changes to " + IfengNewsApp.netType);
    }

    /**
     * Maps the radio technology to a code: 2 for the 2G group, 3 for the 3G group, 4 for LTE, 5
     * for NR, and 1 for unknown or unlisted types. Example: HSPAP gives 3.
     */
    private int resolveNetType() {
        int netType = telephonyManager.getNetworkType();
        AppLogger.verbose("TAG", "NetworkType " + netType);
        switch (netType) {
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return 1;
            default:
                AppLogger.verbose("TAG", "NetworkType default type="+netType);
                return 1;
        }
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength msignalStrength) {
        // The base handler runs first, then the latest reading replaces the stored one.
        super.onSignalStrengthsChanged(msignalStrength);
        signalStrength = msignalStrength;
    }

}
