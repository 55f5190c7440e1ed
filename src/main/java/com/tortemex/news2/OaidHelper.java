/*
 * Reads the device's anonymous advertising identifier (OAID) through the MIIT mdid SDK, keeps it
 * in preferences and, after a particular SDK return code, downloads a fresh certificate. getOAIds
 * checks the feature switch, the user's permission and the ROM or system exclusions, then calls
 * getDeviceIds. getDeviceIds loads the PEM certificate from assetsPath, starts the SDK with this
 * object as its listener and, for some return codes, calls onSupport itself. onSupport stores the
 * OAID and refreshes device parameters. downloadNewCertiFile replaces the file at assetsPath, so
 * the new certificate is read on a later getDeviceIds call while isCertInit is still false.
 */
package com.tortemex.news2;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.tortemex.news2.bean.ConfigurationInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.AppConfig;
import unnamed.DeviceInfoUtils;
import unnamed.DeviceIdSwitch;
import unnamed.DeviceUtil;
import unnamed.FilePathUtil;
import unnamed.FileUtil;
import unnamed.HttpClientHolder;
import unnamed.LogUtil;
import unnamed.PrefUtil;
import unnamed.ToastUtil;
import unnamed.UrlBuilder;

public class OaidHelper implements IIdentifierListener {

    public static final String TAG = "OaidHelper";
    public static final int HELPER_VERSION_CODE = 20220905;
    public static final String ASSET_FILE_NAME_CERT = "com.calrebex.news.cert.pem";
    public String assetsPath = "";
    public boolean isCertInit = false;
    public boolean isSDKLogOn = true;

    /**
     * Lazily created singleton; volatile makes the double-checked locking in getInstance publish a
     * fully built object.
     */
    public static volatile OaidHelper instance;
    public static final String ONLINE_TEMP_NAME = "downloadOaidCertiFile";

    public static OaidHelper getInstance() {
        if (instance == null) {
            synchronized (OaidHelper.class) {
                if (instance == null) {
                    instance = new OaidHelper();
                }
            }
        }
        return instance;
    }

    public OaidHelper() {
        // Certificate location used by getDeviceIds and overwritten by a completed download.
        assetsPath = FilePathUtil.getFilePath(IfengNewsApp.getInstance(), ASSET_FILE_NAME_CERT);
    }

    /**
     * Joins every line of the asset with '\n', so the result always ends with a newline; on any
     * IOException it returns an empty string instead of throwing.
     */
    public static String loadPemFromAssetFile(Context ctx, String assetName) {
        try (InputStream in = ctx.getAssets().open(assetName);
             BufferedReader bin = new BufferedReader(new InputStreamReader(in))) {
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = bin.readLine()) != null) {
                result.append(line);
                result.append('\n');
            }
            return result.toString();
        } catch (IOException ex) {
            return "";
        }
    }

    /**
     * Same line-joining as loadPemFromAssetFile but reads a file on disk; a missing or unreadable
     * file gives an empty string, which is then passed to InitCert.
     */
    public static String loadPemFromPath(File file) {
        try (FileInputStream in = new FileInputStream(file);
             BufferedReader bin = new BufferedReader(new InputStreamReader(in))) {
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = bin.readLine()) != null) {
                result.append(line);
                result.append('\n');
            }
            return result.toString();
        } catch (IOException ex) {
            return "";
        }
    }

    public void getDeviceIds(Context cxt, boolean getOaid, boolean getVaid, boolean getAAid) {
        //sdk 初始化
        if (!isCertInit) {
            try {
                isCertInit = MdidSdkHelper.InitCert(cxt, loadPemFromPath(new File(assetsPath)));
            } catch (Error e) {
                e.printStackTrace();
            }
        }
        try {
            MdidSdkHelper.setGlobalTimeout(5000);
        } catch (Error e) {
            e.printStackTrace();
        }
        // Stays 0 if InitSdk throws; 0 matches none of the listed codes and ends in the last
        // branch.
        int errCode = 0;
        try {
            errCode = MdidSdkHelper.InitSdk(cxt, isSDKLogOn, getOaid, getVaid, getAAid, this);
        } catch (Error e) {
            e.printStackTrace();
        }
        // A fresh IdSupplierImpl is passed to onSupport for the codes below, so the stored OAID is
        // whatever this new object returns.
        IdSupplierImpl idSupplier = new IdSupplierImpl();
        // Only code 1008616 also starts a certificate download, and only when a configuration has
        // been loaded; codes 1008614 and 1008610 do nothing here.
        if (errCode == 1008616) {
            onSupport(idSupplier);
            ConfigurationInfo configurationInfo = AppConfig.configurationInfo;
            if (configurationInfo != null) {
                // 尝试在线下载证书文件
                downloadNewCertiFile(configurationInfo.getAndroidCertificateUrl());
            }
        } else if (errCode == 1008612) {
            onSupport(idSupplier);
        } else if (errCode == 1008613) {
            onSupport(idSupplier);
        } else if (errCode == 1008611) {
            onSupport(idSupplier);
        } else if (errCode == 1008615) {
            onSupport(idSupplier);
        } else if (errCode != 1008614 && errCode != 1008610) {
            String message = "getDeviceIds: unknown code: " + errCode;
        }
    }

    /**
     * Entry point that requests only the OAID (VAID and AAID flags false).
     */
    public void getOAIds(Context context) {
        if (!DeviceIdSwitch.isEnabled())
            return;
        if (!PrefUtil.isDeviceIdAllowed())
            return;

        // In debug builds a toast is posted on the main handler 1000 ms later.
        if (AppConfig.debugMode) {
            IfengNewsApp.getInstance().getMainHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.showToast(context, "start miitmd");
                }
            }, 1000);
        }
        try {
            if (!DeviceUtil.isRomExcluded() && !DeviceUtil.isSystemExcluded()) {
                LogUtil.debug(TAG, "miitmd getDeviceIds");
                getDeviceIds(context, true, false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the SDK with its own supplier and directly from getDeviceIds. The isSupported and
     * isLimited results are discarded. The stored OAID is overwritten on every call. The unikey is
     * uploaded whenever the previously stored value was empty or absent.
     */
    @Override
    public void onSupport(IdSupplier supplier) {
        if (supplier == null) {
            return;
        }
        supplier.isSupported();
        supplier.isLimited();
        String oaid = supplier.getOAID();
        LogUtil.debug(TAG, "oaid= " + oaid);
        // The old value is read before it is overwritten, so the unikey upload fires on the first
        // stored OAID, for example when "device_oaid" was "" and becomes a real id.
        String oldOaid = PrefUtil.getString(IfengNewsApp.getInstance(), "device_oaid", "");
        PrefUtil.putString(IfengNewsApp.getInstance(), "device_oaid", oaid);
        if (TextUtils.isEmpty(oldOaid)) {
            DeviceInfoUtils.uploadUnikey();
        }
        // Runs after the new OAID is saved, so the refreshed parameters can pick it up.
        UrlBuilder.refreshDeviceParams(IfengNewsApp.getInstance());
    }

    private void downloadNewCertiFile(String urlString) {
        LogUtil.debug(TAG, "downloadNewCertiFile. url: " + urlString);
        // Stops on null or non-http(s) URLs.
        if (!URLUtil.isNetworkUrl(urlString)) {
            return;
        }
        // The request runs asynchronously on the OkHttp client; onFailure only logs, leaving the
        // existing certificate untouched.
        Call call = HttpClientHolder.getInstance().getClient().newCall(new Request.Builder().get().url(urlString).build());
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.error(TAG, "downloadNewCertiFile onFailure");
            }

            @Override
            public void onResponse(Call call, Response response) {
                LogUtil.debug(TAG, "downloadNewCertiFile. onResponse");
                InputStream inputStream = null;
                FileOutputStream fos = null;
                byte[] buf = new byte[2048];
                int len;
                int sum = 0;
                // contentLength is -1 when the server sends no length, and then it can never equal
                // sum.
                long total = response.body().contentLength();
                try {
                    inputStream = response.body().byteStream();
                    String path = IfengNewsApp.getInstance().getFilesDir().getAbsolutePath();
                    // The body is written to a temporary file in the app's files directory;
                    // FileOutputStream truncates any leftover from an earlier download.
                    File file = new File(path + File.separator + ONLINE_TEMP_NAME);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    fos = new FileOutputStream(file);
                    while ((len = inputStream.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                    }
                    fos.flush();
                    // The certificate is replaced only when the bytes read match Content-Length
                    // and the status is 2xx; for example 1500 of 1500 bytes with 200 swaps the
                    // file, while a shorter read leaves the old one.
                    if (total == sum && response.isSuccessful()) {
                        // 下载完成
                        FileUtil.delete(new File(assetsPath));
                        file.renameTo(new File(assetsPath));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.error(TAG, "onResponse----fail: " + e.toString());
                } finally {
                    // Each stream is closed in its own try block, so a failing close of the input
                    // still lets the output be closed.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
