/*
 * Holds one Baidu LocationClient, configured at construction, and exposes start, stop and listener
 * registration on it. It also rebuilds the last stored location from AppSettings values.
 * getInstance creates a shared instance lazily under the class lock, but the constructor is public
 * and each new instance builds its own client. Locating starts only after the privacy dialog was
 * agreed and location permission is held, and fixes reach callers only through registered
 * BDAbstractLocationListener objects.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.IfengLocation;

public class LocationManager {

    private LocationClient client = null;
    private static LocationManager instance = null;


    public LocationManager() {
        initClient(IfengNewsApp.getInstance());
    }

    public static synchronized LocationManager getInstance() {
        if (instance == null)
            instance = new LocationManager();
        return instance;
    }


    private void initClient(Context context) {
        // The client is assigned before its options are set, so if setLocOption fails, the error
        // is only logged and the client stays usable without these options.
        client = new LocationClient(context);

        LocationClientOption option = new LocationClientOption();
        // GPS is off, address data is requested, coordinates are bd09ll, cache is allowed, and the
        // scan span is 5000 ms.
        option.setOpenGps(false);
        option.setAddrType("all");
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.disableCache(false);
        option.setScanSpan(5000);
        try {
            client.setLocOption(option);
        } catch (Exception e) {
            AppLogger.info("wood", "location: e=" + e.getMessage());
        }
    }

    public void startLocation() {
        if (!PrivacyDialogUtil.isPrivacyAgreed()) {
            return;
        }
        // Both checks fail silently, so the caller gets no sign that locating did not start.
        if (client != null && PermissionUtils.hasPermission(IfengNewsApp.getInstance(), PermissionUtils.LOCATION_PERMISSION)) {
            AppLogger.info("PMS", "start baidu");
            client.start();
        }
    }

    public void stopLocation() {
        if (client != null) {
            client.stop();
        }

    }

    public void addLocationListener(BDAbstractLocationListener CommonPresenter) {

        if (client != null) {
            client.registerLocationListener(CommonPresenter);
        }
    }

    public void removeLocationListener(BDAbstractLocationListener CommonPresenter) {

        if (client != null) {
            client.unRegisterLocationListener(CommonPresenter);
        }
    }

    public IfengLocation getSavedLocation() {

        String mProvince = AppSettings.getString3(IfengNewsApp.getInstance(), "ifeng_province", "");
        String mCity = AppSettings.getString3(IfengNewsApp.getInstance(), "ifeng_city", "");
        // Province and city are both required; without either, the stored location counts as
        // absent and null is returned.
        if (TextUtils.isEmpty(mProvince) || TextUtils.isEmpty(mCity)) {
            return null;
        }
        String mLongitude = AppSettings.getString3(IfengNewsApp.getInstance(), "ifeng_longitude", "0");
        String mLatitude = AppSettings.getString3(IfengNewsApp.getInstance(), "ifeng_latitude", "0");
        String mAddress = AppSettings.getString3(IfengNewsApp.getInstance(), "address", "");
        String mStreet = AppSettings.getString3(IfengNewsApp.getInstance(), "street", "");
        String mArea = AppSettings.getString3(IfengNewsApp.getInstance(), "area", "");
        String mCountry = AppSettings.getString3(IfengNewsApp.getInstance(), "country", "");
        // 0 when no time was stored.
        long mTime = AppSettings.getLong3(IfengNewsApp.getInstance(), "ifeng_obtain_location_time", 0L);

        IfengLocation ifengLocation = new IfengLocation();
        ifengLocation.setProvince(mProvince);
        ifengLocation.setCity(mCity);
        ifengLocation.setStreet(mStreet);
        ifengLocation.setAddress(mAddress);
        ifengLocation.setArea(mArea);
        ifengLocation.setCountry(mCountry);
        ifengLocation.setObtainLocationTime(mTime);
        try {
            // If either number fails to parse, both coordinates become 0.0, including one that had
            // parsed.
            ifengLocation.setLongitude(Double.valueOf(mLongitude));
            ifengLocation.setLatitude(Double.valueOf(mLatitude));
        } catch (NumberFormatException e) {
            ifengLocation.setLongitude(0.0);
            ifengLocation.setLatitude(0.0);
        }
        return ifengLocation;
    }
}
