/*
 * Static helpers that read facts about the running device and process: screen size, density and
 * orientation, status and navigation bar heights, cutout and special-screen detection (by build
 * strings, reflection or system features), telephony cell data, memory and storage space, and root
 * detection. The shared state is the lazily built user-agent string, the installed-app flag, and a
 * status bar height persisted in AppSettings that getStatusBarHeight reads before measuring and
 * writes after. Root checks run shell programs through execCommand, whose joined output isSuFile
 * inspects as an ls -l listing. addCommonParams fills the shared request-parameter map, which
 * getIua serializes to URL-encoded JSON.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.statistics.CheckUnikeySource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 说明：设备信息工具类
 */
public class DeviceInfoUtils {
    /**
     * Log tag that execCommand uses for its success, failure and error messages.
     */
    public static final String TAG = "bgq";
    /**
     * Filled by getUserAgent on the first call that finds it empty, then reused for the rest of
     * the process.
     */
    private static String userAgent;
    /**
     * Stays false until checkVideoAppInstalled runs; readers see the result of the latest check,
     * not a live value.
     */
    public static boolean isVideoAppInstalled;

    public static void checkVideoAppInstalled() {
        // Overwrites the flag on every call, so calling again refreshes it after an install or
        // removal.
        isVideoAppInstalled = FileUtils.isPackageInstalled(IfengNewsApp.getInstance(), "com.tortemex.newvideo");
    }

    /**
     * 检测是否为华为特殊屏幕机型
     * @return
     */
    private static boolean isHuaweiNotchDevice() {
        // Any exception from the package manager query or the build fields is logged and treated
        // as no match, so this check returns false rather than throwing.
        try {
            return isHuaweiPostureSensor() || isHuaweiHwtahDevice() || isHuaweiTahModel() || isHuaweiTetDevice();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isHuaweiPostureSensor() {
        // Both the manufacturer match and the system feature are required; the manufacturer test
        // runs first, so the package manager is queried only on matching builds.
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && IfengNewsApp.getInstance()
                .getPackageManager().hasSystemFeature("com.huawei.hardware.sensor.posture");
    }

    private static boolean isHuaweiHwtahDevice() {
        // Matches on Build.DEVICE, unlike isHuaweiTahModel, which matches Build.MODEL; all
        // comparisons ignore case.
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)
                && ("HWTAH".equalsIgnoreCase(Build.DEVICE) || "HWTAH-C".equalsIgnoreCase(Build.DEVICE) || "unknownRLI".equalsIgnoreCase(Build.DEVICE) || "unknownRHA".equalsIgnoreCase(Build.DEVICE));
    }

    private static boolean isHuaweiTetDevice() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)
                && ("TET-AN00".equalsIgnoreCase(Build.DEVICE) || "TET-AN10".equalsIgnoreCase(Build.DEVICE) || "TET-AL00".equalsIgnoreCase(Build.DEVICE));
    }

    private static boolean isHuaweiTahModel() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)
                && ("TAH-AN00".equalsIgnoreCase(Build.MODEL) || "TAH-N29".equalsIgnoreCase(Build.MODEL) || "TAH-AN00m".equalsIgnoreCase(Build.MODEL) || "TAH-N29m".equalsIgnoreCase(Build.MODEL) || "RLI-AN00".equalsIgnoreCase(Build.MODEL) || "RLI-N29".equalsIgnoreCase(Build.MODEL) || "RHA-AN00m".equalsIgnoreCase(Build.MODEL) || "RHA-N29m".equalsIgnoreCase(Build.MODEL));
    }

    /**
     * 特殊屏幕机型
     */
    private static boolean isSpecialNotchModel(){
        // Unlike the other screen checks, this one does not test Build.MANUFACTURER, so any build
        // reporting one of these model strings matches.
        if ("DIA-AN00".equalsIgnoreCase(Build.MODEL) ||
            "MGI-AN00".equalsIgnoreCase(Build.MODEL) ||
            "BRT-W09".equalsIgnoreCase(Build.MODEL) ||
            "agm3-w09hn".equalsIgnoreCase(Build.MODEL)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检测是否为三星特殊屏幕机型
     * @return
     */
    private static boolean isSamsungFoldDevice() {
        // An empty or null model returns false before toUpperCase could be called on it.
        if (TextUtils.isEmpty(Build.MODEL)) {
            return false;
        }

        String model = Build.MODEL.toUpperCase();

        // This is a substring match after uppercasing, so a model such as 'sm-f9xxx' becomes
        // 'SM-F9XXX' and counts as a candidate.
        boolean foldModel = model.contains("SM-F9") || model.contains("SM-W202");

        // The manufacturer, compared case-insensitively, and the model prefix must both match.
        if ("samsung".equalsIgnoreCase(Build.MANUFACTURER) && foldModel) {
            return true;
        }

        return false;
    }

    public static boolean hasSpecialScreen() {
        // True when any of the three groups matches; evaluation stops at the first true.
        return isHuaweiNotchDevice() || isSamsungFoldDevice() || isSpecialNotchModel();
    }

    public static boolean isHuaweiVrDevice() {
        return isHuaweiVrModel();
    }

    private static boolean isHuaweiVrModel() {
        // Either the device code or the model string is enough, provided the manufacturer matches.
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && ("HWVRD".equalsIgnoreCase(Build.DEVICE) || "VRD-W10".equalsIgnoreCase(Build.MODEL));
    }

    public static boolean isLowRamDevice(final Context context) {
        // Below API 19 the platform query does not exist, so older devices are reported as low-RAM
        // by default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice();
        }
        return true;
    }

    public static int getScreenWidth(Context context) {
        // getMetrics reports the app's usable display area, which can exclude system decorations;
        // getRealScreenHeight gives the full physical height.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int getRealScreenHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics exists from API 17; earlier versions fall back to the usable-area
        // metrics, so the result there can be smaller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(outMetrics);
        } else {
            display.getMetrics(outMetrics);
        }
        return outMetrics.heightPixels;
    }

    /** A tablet or unfolded screen: the smallest side is at least 600 dp. */
    public static boolean isLargeScreen() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLandscape() {
        // Reads the system-wide configuration from Resources.getSystem(), not the resources of any
        // particular Activity.
        return Resources.getSystem().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenDensityDpi(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.densityDpi;
    }

    public static int getScreenDpWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        float density = metrics.density;
        int densityDpi = metrics.densityDpi;
        // Pixels are divided by the density scale and rounded: a 1080 px wide screen at density
        // 2.75 gives 392.7, returned as 393.
        return Math.round(widthPixels / density);
    }

    public static int getCachedStatusBarHeightPx() {
        int statusBarHeight = 0;
        try {
            // Any failure reading settings is swallowed and 0 is returned; 0 also means no height
            // has been cached yet.
            statusBarHeight = AppSettings.getInt3(IfengNewsApp.getInstance(), "key_status_height_px", 0);
        } catch (Exception e) {
        }
        return statusBarHeight;
    }

    public static int getStatusBarHeight(Activity activity) {
        // A positive cached value skips all measuring, so once stored the height is not measured
        // again by this method, in this process or in later ones.
        int statusBarHeight = getCachedStatusBarHeightPx();
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        Rect rect = new Rect();
        // The top edge of the visible display frame equals the status bar height when the window
        // is laid out below the bar; a 0 here triggers the reflection fallback.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        statusBarHeight = rect.top;
        if (statusBarHeight == 0) {
            // 可见区域拿不到时，通过系统内部资源读取状态栏高度
            Class<?> localClass;
            try {
                // Reads the id of the internal status bar dimen by reflection; each failure type
                // is only logged and leaves the height at 0.
                localClass = Class.forName("com.android.internal.R$dimen");
                Object localObject = localClass.newInstance();
                int resId = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
                statusBarHeight = activity.getResources().getDimensionPixelSize(resId);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        // Only positive heights are persisted, so a failed measurement is retried on the next call
        // instead of caching 0.
        if (statusBarHeight > 0) {
            AppSettings.putInt(activity, "key_status_height_px", statusBarHeight);
        }
        return statusBarHeight;
    }

    /**
     * dip 转 px
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28.0, returned as 28.
        return (int) (dpValue * scale + 0.5f);
    }

    @SuppressLint("NewApi")
    public static boolean hasNavigationBar(Context context) {
        Resources rs = context.getResources();
        // A positive id means the framework defines config_showNavigationBar, and its value takes
        // precedence over the key heuristics below.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return rs.getBoolean(id);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Without that resource, a device with neither a permanent menu key nor a back key
                // is assumed to have an on-screen bar; below API 14 the answer is false.
                boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
                boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                return !hasMenuKey && !hasBackKey;
            }
            return false;
        }
    }

    public static boolean hasNavigationBarOnActivity(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            // Any difference between the real display size and the app's usable size counts as a
            // navigation bar; for example, real 1080x2400 against usable 1080x2274 gives true.
            return !(realSize.x == size.x && realSize.y == size.y);

        } else {
            boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !hasMenuKey && !hasBackKey;
        }
    }

    /**
     * 获取虚拟功能键高度
     *
     * @param context
     * @return
     */
    public static int getNavigationBarHeight(Activity context) {
        // Returns 0 without any resource lookup when no bar is detected, so callers can add the
        // result to offsets unconditionally.
        if (!hasNavigationBarOnActivity(context)) {
            return 0;
        } else {
            Resources resources = context.getResources();
            // The height comes from the framework dimen, not from the size difference used above
            // to detect the bar.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");

            int height = resources.getDimensionPixelSize(resourceId);

            return height;
        }
    }


    public static boolean isVivoDevice() {

        // Compares the manufacturer reported by DeviceUtil, ignoring case.
        if ("VIVO".equalsIgnoreCase(DeviceUtil.getManufacturer())) {
            return true;
        }
        return false;
    }

    /**
     * 获取Sim卡唯一标识
     *
     * @param context
     * @return
     */
    public static String getSimSerialNumber(Context context) {
        try {
            // Without READ_PHONE_STATE the method returns an empty string instead of throwing; an
            // exception from the telephony call ends the same way.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager telemamanger = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telemamanger.getSimSerialNumber();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 获取基站小区ID
     *
     * @param context
     * @return
     */
    public static int getGsmCellId(Context context) {
        try {
            // Requires ACCESS_FINE_LOCATION; -1 stands for no permission, an unrecognized cell
            // location type, or an error.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return -1;
            }
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A GSM location yields the cell id, while a CDMA location yields the base station id
            // instead, so the meaning of the number depends on the network type.
            if (telManager.getCellLocation() instanceof GsmCellLocation) {
                GsmCellLocation classLoc = (GsmCellLocation) telManager.getCellLocation();
                return classLoc == null ? -1 : classLoc.getCid();
            } else if (telManager.getCellLocation() instanceof CdmaCellLocation) {
                CdmaCellLocation classLoc = (CdmaCellLocation) telManager.getCellLocation();
                return classLoc == null ? -1 : classLoc.getBaseStationId();
            }
        } catch (Exception e) {
        }

        return -1;
    }

    /**
     * 获取基站lac
     *
     * @param context
     * @return
     */
    public static int getGsmLocationAreaCode(Context context) {
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return -1;
            }
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Mirrors getGsmCellId: GSM gives the location area code, CDMA gives the network id,
            // and anything else gives -1.
            if (telManager.getCellLocation() instanceof GsmCellLocation) {
                GsmCellLocation classLoc = (GsmCellLocation) telManager.getCellLocation();
                return classLoc == null ? -1 : classLoc.getLac();
            } else if (telManager.getCellLocation() instanceof CdmaCellLocation) {
                CdmaCellLocation classLoc = (CdmaCellLocation) telManager.getCellLocation();
                return classLoc == null ? -1 : classLoc.getNetworkId();
            }
        } catch (Exception e) {
        }

        return -1;
    }

    /**
     * 应用语言
     *
     * @param cx
     * @return
     */
    public static String getLanguage(Context cx) {
        // The context is not used; the value is the language code of the JVM default locale, such
        // as 'en'.
        return Locale.getDefault().getLanguage();
    }

    /**
     * 返回listview条目高度
     *
     * @param activity
     * @return
     */
    public static int getVisibleRowCount(Activity activity, int height) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        int statusBarHeight = getStatusBarHeight(activity);
        // num is the divisor for the available height; it is chosen below from density and pixel
        // size and defaults to 5.5.
        float num = 5.5f;
        // Densities from 240 up to but not including 280 choose by pixel size; any other density
        // above 160 uses 7, and 160 or below keeps 5.5.
        if (dm.densityDpi < DisplayMetrics.DENSITY_280
                && dm.densityDpi >= DisplayMetrics.DENSITY_HIGH) {
            if (dm.heightPixels > 960) {
                num = 7;
            } else if (dm.heightPixels <= 960 && dm.widthPixels > 800) {
                num = 6;
            } else {
                num = 5.5f;
            }
        } else if (dm.densityDpi > DisplayMetrics.DENSITY_MEDIUM) {
            num = 7;
        }
        // Example: a screen 1280 px tall at 240 dpi gives num 7; with height 100 and a 48 px
        // status bar, (1280 - 100 - 48) / 7 = 161.7, truncated to 161 px per row.
        return (int) ((screenHeight - height - statusBarHeight) / num);
    }

    /**
     * 判断sdcard是否可用
     *
     * @return
     */
    public static boolean isExternalStorageWritable() {
        String state;
        try {
            state = Environment.getExternalStorageState();
            // A null state counts as unavailable; true requires the storage to be mounted and its
            // root directory to be writable.
            if (state == null)
                return false;
            if (Environment.MEDIA_MOUNTED.equals(state)
                    && Environment.getExternalStorageDirectory().canWrite()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取设备物理内存的大小(MB)
     */
    public static long getTotalMemoryMb(Context context) {
        long totalMemorySize = 0;
        String memInfoStr = "/proc/meminfo";
        try {
            // The first line of /proc/meminfo is split on whitespace and token 1 is taken as the
            // kilobyte count, so 'MemTotal: 3809000 kB' gives 3809000.
            FileReader fr = new FileReader(memInfoStr);
            BufferedReader reader = new BufferedReader(fr, 8192);
            String firstLine = reader.readLine();
            String[] parts = firstLine.split("\\s+");
            totalMemorySize = Long.valueOf(parts[1]);
            // Converts kB to bytes, then to MB by integer division: 3809000 * 1024 / 1024 / 1024 =
            // 3719 MB, with the fraction dropped.
            totalMemorySize = totalMemorySize * 1024;
            reader.close();
            return totalMemorySize / 1024 / 1024;
        } catch (IOException e) {
            // Read failures return 0, so callers cannot tell a failure from a zero reading.
            return 0;
        }
    }

    public static String getCarrierCode(Context context) {
        return "";
    }

    /**
     * 获取运营商类型
     *
     * @param context
     * @return
     */
    public static String getCarrierName(Context context) {
        String retval = "unknown";
        try {
            String imsi = getCarrierCode(context);
            // A null or empty code returns an empty string rather than 'unknown'; 'unknown' is
            // returned only for a non-empty code that matches none of the listed prefixes.
            if (imsi == null || imsi.equals("")) {
                return "";
            } else if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                retval = "中国移动";
            } else if (imsi.startsWith("46001")) {
                retval = "中国联通";
            } else if (imsi.startsWith("46003")) {
                retval = "中国电信";
            }
            return retval;
        } catch (Exception e) {
            return retval;
        }
    }

    public static boolean hasHuaweiNotch(Context context) {
        boolean ret = false;

        // The outer catch also covers Errors such as linkage failures, which the inner Exception
        // handlers do not catch; in every failure case the result stays false.
        try {
            try {
                ClassLoader cl = context.getClassLoader();
                // The vendor utility class is loaded by name through the app's class loader; on
                // builds without it, ClassNotFoundException is logged and the result stays false.
                Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                // hasNotchInScreen is invoked as a static method, so the class object passed as
                // the receiver is ignored; the Boolean result is unboxed.
                ret = (boolean) get.invoke(HwNotchSizeUtil);
            } catch (ClassNotFoundException e) {
                AppLogger.error("test", "hasNotchInScreen ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                AppLogger.error("test", "hasNotchInScreen NoSuchMethodException");
            } catch (Exception e) {
                AppLogger.error("test", "hasNotchInScreen Exception");
            }
        } catch (Throwable t) {
            ret = false;
        }

        return ret;
    }


    public static boolean hasNotch(Context context) {
        // The first ROM check that matches decides which probe runs; all other ROMs report no
        // notch.
        if (RomUtils.isEmui()) {
            return hasHuaweiNotch(context);
        } else if (RomUtils.isOppo()) {
            return hasOppoNotch(context);
        } else if (RomUtils.isVivo()) {
            return hasFtNotch(context);
        } else if (RomUtils.isMiui()) {
            return hasMiuiNotch(context);
        }
        return false;
    }

    public static boolean hasMiuiNotch(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            // android.os.SystemProperties is a hidden platform class reached by reflection; getInt
            // returns the default 0 when the property is absent, so only an explicit value of 1
            // gives true.
            Class cls = cl.loadClass("android.os.SystemProperties");
            Method get = cls.getMethod("getInt", String.class, int.class);
            if ((int) get.invoke(cls, new String("ro.miui.notch"), new Integer(0)) == 1) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean hasFtNotch(Context context) {
        boolean ret = false;

        try {
            try {
                ClassLoader cl = context.getClassLoader();
                Class FtFeature = cl.loadClass("android.util.FtFeature");
                Method get = FtFeature.getMethod("isFeatureSupport", int.class);
                // Calls the static isFeatureSupport of a class loaded by name, passing a fixed
                // feature flag; any failure, including Errors caught by the outer handler, leaves
                // the result false.
                ret = (boolean) get.invoke(FtFeature, 0x00000020);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
            ret = false;
        }


        return ret;
    }

    public static boolean hasOppoNotch(Context context) {
        boolean ret = false;
        PackageManager packageManager = context.getPackageManager();
        // A plain system-feature query needs no reflection, so no failure is caught here.
        ret = packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        return ret;
    }

    /**
     * 是否ROOT
     * @return
     */
    public static boolean isRooted() {
        // Either check is enough; the directory scan runs first, and hasSuInPath runs only when
        // the scan finds nothing.
        return hasSuBinaryInDirs() || hasSuInPath();
    }

    /**
     * 判断 /system/bin/、/system/xbin/、/system/sbin/、/sbin/、/vendor/bin/ 目录下是否有 su 文件
     * @return
     */
    private static boolean hasSuBinaryInDirs() {
        try {
            // Each fixed directory is probed for an su file that exists and whose listing shows an
            // owner execute bit.
            String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
            String suFileName = "su";
            for (String path : paths) {
                if (new File(path + suFileName).exists()) {
                    if (isSuFile(path + suFileName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 在 PATH 的各个目录里找找有没有 su 文件
     * @return
     */
    private static boolean hasSuInPath() {
        // 'which su' prints the matching path found on PATH; empty output means none was found,
        // and a non-empty path is accepted only if isSuFile agrees.
        String command = execCommand(new String[]{"which", "su"});
        return !TextUtils.isEmpty(command) && isSuFile(command);
    }

    private static boolean isSuFile(String path) {
        try {
            String command = execCommand(new String[]{"ls", "-l", path});
            // Output shorter than four characters cannot hold the permission column, so it counts
            // as not executable.
            if (command != null && command.length() >= 4) {
                char flag = command.charAt(3);
                // 下标为3的字符是属主的执行位（x 或 setuid 的 s）
                if (flag == 's' || flag == 'x') {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String execCommand(String[] command) {
        Process process = null;
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            // exec with an array starts the program directly, without a shell, so wildcards and
            // pipes are not interpreted.
            process = Runtime.getRuntime().exec(command);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without separators, so multi-line output becomes one string;
                // only standard output is read.
                sb.append(line);
            }
            // waitFor runs after the output has been drained; the exit code is only logged and
            // does not change the returned text.
            int exitValue = process.waitFor();
            if (exitValue == 0) {
                AppLogger.info(TAG, "exec cmd success");
            } else {
                AppLogger.info(TAG, "exec cmd fail");
            }
        } catch (Exception e) {
            // On any exception the text gathered so far is still returned, and it may be empty.
            AppLogger.error(TAG, e.toString());
        } finally {
            if (process != null) {
                // The process is destroyed and the reader closed on every path, including after an
                // exception.
                process.destroy();
            }
            if (reader != null) {
                FileUtils.closeQuietly(reader);
            }
        }
        return sb.toString();
    }


    /**
     * 通过Android系统提供的各种基本信息获取手机唯一标识
     */
    public static String getDeviceId() {
        // Builds a 15-character string: '35' followed by one digit per build field, each digit
        // being the field's length modulo 10; a 7-character Build.BOARD adds '7' and a
        // 12-character Build.MODEL adds '2'.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                (Build.USER.length() % 10);
        // Stays the literal 'serial' on API 26 and later when READ_PHONE_STATE is not granted.
        String serial = "serial";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean p = PermissionUtils.hasPermission(Manifest.permission.READ_PHONE_STATE);
                if (p) {
                    serial = Build.getSerial();
                }
            } else {
                serial = Build.SERIAL;
            }
            // Both int hash codes are widened to the long halves of the UUID, so identical build
            // fields and serial produce the same string on every call; no randomness is involved.
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Reached only when reading or hashing the serial throws; the result then equals the one
        // produced without the permission.
        return new UUID(m_szDevIDShort.hashCode(), "serial".hashCode()).toString();
    }

    public static String getUserAgent() {
        // The initialization is not synchronized, so concurrent first calls may each build the
        // value; every call produces the same result.
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = buildUserAgent();
        }
        return userAgent;
    }

    private static String buildUserAgent() {
        String userAgent = "IFENGVIDEO5_Platform_Android";
        try {
            // On success the default is replaced by the URL-encoded 'MODEL_RELEASE', so model 'AB
            // 12' on release '13' gives 'AB+12_13'; the default remains only if encoding throws.
            userAgent = URLEncoder.encode(Build.MODEL + "_" + Build.VERSION.RELEASE, "utf-8");
        } catch (Exception ignored) {
        }
        return userAgent;
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    public static int getStatusBarResHeight(Context context) {

        // Reads the framework dimen directly, with no caching and no window measurement, and
        // returns 0 when the resource is absent.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }


    /**
     * Fills the caller's map in place and returns the same instance; existing entries with these
     * keys are overwritten.
     */
    public static Map<String, String> addCommonParams(Context context, Map<String, String> paramMap) {
        // Location values come from stored settings and default to empty strings, so their keys
        // are always present.
        String city = AppSettings.getString3(IfengNewsApp.getInstance(), "ifeng_city", "");
        String province = AppSettings.getString3(IfengNewsApp.getInstance(), "ifeng_province", "");
        String area = AppSettings.getString3(IfengNewsApp.getInstance(), "area", "");
        paramMap.put("gv", UrlBuilder.getAppVersion(context));
        paramMap.put("proid", UrlBuilder.getProductId());
        paramMap.put("os", UrlBuilder.getOsInfo());
        paramMap.put("screen", UrlBuilder.getScreenInfo(context));
        paramMap.put("publishid", AppConfig.publishId);
        // deviceid and uid carry the same value from DeviceUtil.
        paramMap.put("deviceid", DeviceUtil.getDeviceId(context));
        paramMap.put("uid", DeviceUtil.getDeviceId(context));

        // guid holds the account uid only when the user is logged in; otherwise it is set to an
        // empty string rather than left out.
        if (UserAccountPrefs.checkLoggedIn(IfengNewsApp.getInstance())) {
            paramMap.put("guid", UserAccountPrefs.getInstance().getString("uid"));
        } else {
            paramMap.put("guid", "");
        }
        paramMap.put("gv", UrlBuilder.getAppVersion(context));
        String token = UserAccountPrefs.getInstance().getString("token");
        // A null or empty token is normalized to an empty string.
        paramMap.put("token", TextUtils.isEmpty(token) ? "" : token);
        // City and province are each sent under two keys.
        paramMap.put("dcy", city);
        paramMap.put("dpr", province);
        paramMap.put("province", province);
        paramMap.put("city", city);
        paramMap.put("district", area);
        return paramMap;
    }

    /**
     * The client's identity for the ad config request: the common parameters as a JSON object,
     * URL-encoded.
     */
    public static String getIua() {
        // A fresh LinkedHashMap is filled on every call, so the result reflects the current login
        // and location settings.
        Map<String, String> params = addCommonParams(IfengNewsApp.getInstance(), new java.util.LinkedHashMap<String, String>());
        try {
            // The JSON text is URL-encoded as UTF-8; an empty string is returned only if the
            // encoding name is rejected.
            return URLEncoder.encode(new org.json.JSONObject(params).toString(), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String getDeviceIdOrUuid(Context mContext) {
        String deviceId = "";
        // AppConfig.useRetainedDeviceId selects which DeviceUtil source supplies the id.
        if (AppConfig.useRetainedDeviceId) { //通过开关控制
            deviceId = DeviceUtil.getAuthenticationId(mContext);
        } else {
            deviceId = DeviceUtil.getDeviceId(mContext);
        }

        // A blank or whitespace-only id falls back to a UUID kept in the private 'uuid'
        // preferences, which DeviceUtil returns or creates.
        if (TextUtils.isEmpty(deviceId.trim())) {
            SharedPreferences preferences = mContext.getSharedPreferences("uuid", Context.MODE_PRIVATE);
            deviceId = DeviceUtil.getOrCreateDeviceUuid(preferences);
        }

        return deviceId;
    }

    public static void setCutoutMode(Context context, Dialog dialog) {
        if (context == null || dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        // Only devices where hasNotch reports a cutout are changed; on all others the window keeps
        // its default cutout mode.
        boolean containCutout = DeviceInfoUtils.hasNotch(context);
        if (!containCutout) {
            return;
        }

        // layoutInDisplayCutoutMode exists from API 28, so nothing is set on older versions;
        // SHORT_EDGES lets the dialog draw into the cutout area along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * 获取屏幕最大亮度
     * @return
     */
    public static int getMaxScreenBrightness() {
        try {
            Resources system = Resources.getSystem();
            // 获取屏幕最大亮度
            int maxBright = 255;
            // The framework integer resource gives the device maximum when it is defined; id 0
            // means the resource is absent, and 255 is returned.
            int resId = system.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
            if (resId != 0) {
                maxBright = system.getInteger(resId);
                return maxBright;
            }
        }catch (Exception e){e.printStackTrace();}

        return 255;
    }

    /**
     * 用来检测是否存在壳库相关文件
     * @return true 表示存在
     */
    public static boolean hasShellLib() {
        StringBuilder data = new StringBuilder();
        try {
            // Looks in the 'lib' folder that sits beside the app's files directory, under the
            // parent of getFilesDir().
            File pfile = IfengNewsApp.getInstance().getFilesDir().getParentFile();
            File ffile = new File(pfile, "lib");
            if (ffile.isDirectory()) {
                String[] strs = ffile.list();
                for (String s : strs) {
                    if (!TextUtils.isEmpty(s)) {
                        data.append(s).append(" ,");
                        // Returns true at the first entry whose name contains either substring; a
                        // non-directory, or any exception raised while listing, gives false.
                        if (s.contains("libshella") || s.contains("libshell-super")) {
                            return true;
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     *
     * 上传App唯一ID到后台
     */
    public static void uploadUnikey() {

        // Nothing is sent until PrivacyDialogUtil reports that the privacy prompt has been
        // handled.
        if (!PrivacyDialogUtil.isPrivacyHandled()) {
            return;
        }

        String unikey = AppSettings.getString3(IfengNewsApp.getInstance(), "app_unikey", "");
        String machineInfo = UrlBuilder.getMachineInfo(IfengNewsApp.getInstance());

        CheckUnikeySource.Builder source = new CheckUnikeySource.Builder();
        source.addMachineInfo(machineInfo);

        // With no stored key a new one is requested; otherwise the stored key is sent for
        // checking, and both requests carry the same machine info.
        if (TextUtils.isEmpty(unikey)) {
            //本地无Unikey则去后台拿
            source.build().getAppUnikey();
        } else {
            //检测本地的unikey
            source.addUnikey(unikey);
            CheckUnikeySource sourceObj = source.build();
            sourceObj.checkAppUnikey();
        }
    }

    public static double[] getSdCardSpaceMb() {
        File sdcardDir;
        // Returns null when external storage is not mounted, so callers must handle a null array.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availCount = sf.getAvailableBlocks();
            // The byte count is computed as a long before the double conversion; 15,000,000 blocks
            // of 4096 bytes give 61,440,000,000 bytes, divided by 1024 twice to 58593.75 MB.
            double sdTotal = blockCount * blockSize * 1.0/1024/1024 ;
            double sdAvail = blockSize * availCount * 1.0/1024/1024 ;
            // Index 0 holds the total and index 1 the available space, both in MB.
            return new double[]{sdTotal, sdAvail};
        }
        return null;
    }


    public static double[] getSystemSpaceMb() {
        // Measures the partition holding Environment.getRootDirectory(), the system directory, not
        // the internal data storage; the array layout is the same total-then-available MB pair.
        File dataDir = Environment.getRootDirectory();//获取根目录
        StatFs sf = new StatFs(dataDir.getPath());
        long blockSize = sf.getBlockSize();
        long blockCount = sf.getBlockCount();
        long availCount = sf.getAvailableBlocks();
        return new double[]{blockCount * blockSize * 1.0 / 1024 / 1024, blockSize * availCount * 1.0 / 1024 / 1024};
    }


    public static double[] getStorageSpaceMb() {
        // Writable external storage is measured when available; otherwise the system partition is
        // measured.
        if (isExternalStorageWritable()) {
            return getSdCardSpaceMb();
        } else {
            return getSystemSpaceMb();
        }
    }



    public static String getZeroValue() {
        return "0";
    }

    public static String getZeroLacValue() {
        return "0";
    }
}
