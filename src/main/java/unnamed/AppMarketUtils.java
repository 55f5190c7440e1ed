/*
 * Picks the device vendor's app store, opens store detail pages, and reports install-referrer data
 * read from vendor store providers. getMarketPackage checks the ROM type through RomUtils and
 * keeps the matching store package only if it is installed. reportReferrer queries a content
 * provider for the given package on two ROM families and posts the columns it reads to
 * AppConfig.referrerReportUrl.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.IfengNewsApp;

public class AppMarketUtils {
    public static String getMarketPackage() {
        String marketPackage = null;
        // The checks run in sequence with no else, so if several match, the last one wins; null
        // means no known or installed store.
        if (RomUtils.isMiui()) marketPackage = "com.xiaomi.market";
        if (RomUtils.isEmui()) marketPackage = "com.huawei.appmarket";
        if (RomUtils.isFlyme()) marketPackage = "com.meizu.mstore";
        if (RomUtils.isOppo()) marketPackage = "com.oppo.market";
        if (RomUtils.isVivo()) marketPackage = "com.bbk.appstore";
        if (marketPackage != null && !isPackageInstalled(marketPackage)) {
            marketPackage = null;
        }
        return marketPackage;
    }

    private static boolean isPackageInstalled(@NonNull String path) {
        PackageManager packageManager = IfengNewsApp.getInstance().getPackageManager();
        return DeviceUtil.isPackageInstalled(packageManager, path);
    }

    public static void openMarketDetail(String posId, String pcgName, Context context) {
        try {
            if (TextUtils.isEmpty(posId)) {
                return;
            }
            // posId is used as the market id; pcgName, when given, pins the intent to one store
            // app.
            Uri uri = Uri.parse("market://details?id=" + posId);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(pcgName)) {
                marketIntent.setPackage(pcgName);
            }
            
            // NEW_TASK lets a non-activity context start the activity; failures such as no
            // matching handler are printed and ignored.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(marketIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportReferrer(String packageName) {
        if (RomUtils.isEmui() || RomUtils.isMiui()) {
            boolean isHW = RomUtils.isEmui();
            AppLogger.verbose("AppMarketUtils", "isHW:"+isHW);
            Uri uri = Uri.parse(isHW ? "content://com.huawei.appmarket.commondata/item/5" : "content://com.xiaomi.market.provider.DirectMailProvider/referrer");
            ContentResolver resolver = IfengNewsApp.getInstance().getContentResolver();
            
            
            Cursor c = null;
            try {
                // The package name is the only selection argument, and the column layout of the
                // result differs by ROM.
                c = resolver.query(uri, null, null, new String[]{ packageName }, null);
                AppLogger.verbose("AppMarketUtils", c);
                if (c != null) {
                    c.moveToFirst();
                    // For the EMUI provider, columns 1, 2, 3 and 5 fill eaTime, ifTime, sdTime and
                    // referrer, with appType 1. For the other provider, only column 1 fills
                    // ifTime, with appType 2, and the other fields stay empty.
                    String params = "appType="+(isHW ? "1" : "2")+
                            "&eaTime="+(isHW ? c.getString(1) : "")+
                            "&ifTime="+(isHW ? c.getString(2) : c.getString(1))+
                            "&sdTime="+(isHW ? c.getString(3) : "")+
                            "&referrer="+(isHW ? c.getString(5) : "");
                    HttpClientHolder.getInstance().postParams(AppConfig.referrerReportUrl, params);
                } else {
                    AppLogger.verbose("AppMarketUtils", "referrer is null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    }
}
