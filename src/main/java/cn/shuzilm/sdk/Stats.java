/*
 * Collects string parameters and one custom value into static JSON objects, then hands them as
 * text to a native routine on a background thread. The native library's name comes from the
 * partnerCode parameter, so setParam must have stored it before report can load the library.
 * report checks connectivity, loads that library, and fills url, store and apiKey defaults. It
 * then starts a thread that takes a per-partner file lock, copies both objects under the class
 * monitor, calls the native run and releases the lock.
 */
package cn.shuzilm.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.FileOutputStream;
import java.nio.channels.FileLock;

import org.json.JSONException;
import org.json.JSONObject;

public class Stats {
	private static Stats instance = new Stats();
	/**
	 * Holds only the custom key; each report call overwrites it.
	 */
	private static JSONObject customData = new JSONObject();
	/**
	 * Filled by setParam and fillDefaults; read and written only while holding the Stats.class
	 * monitor.
	 */
	private static JSONObject sharedParams = new JSONObject();
	/**
	 * Built on first use by getOption and kept for the process lifetime.
	 */
	private static JSONObject cachedConfig = null;
	/**
	 * Set by tryAcquireLock and cleared by releaseLock; being static, it tracks one held lock at a
	 * time.
	 */
	private static FileLock processLock = null;

	Stats() {
	}
	
	// A file lock keeps the native report from running twice at the same time.
	private static boolean tryAcquireLock(Context context,
			String partnerCode) {
		boolean lock = true;
		FileOutputStream lockfile = null;
		try {
			lockfile = context.openFileOutput(partnerCode
					+ ".lock", Context.MODE_PRIVATE);
			// tryLock does not wait: when another holder has the file, the validity check or the
			// catch turns this into false.
			processLock = lockfile.getChannel().tryLock();
			if (!processLock.isValid())
				lock = false;
		} catch (Exception e) {
			lock = false;
		}
		// The stream is closed only on failure; on success its channel stays open until
		// releaseLock closes it through processLock.
		if (!lock && lockfile != null) {
			try {
				lockfile.close();
			} catch (Exception e) {
			}
		}
		return lock;
	}

	private static void releaseLock(Context contect) {
		try {
			// Releases the lock before closing its channel; any error is ignored so the worker
			// thread still ends normally.
			processLock.release();
			processLock.channel().close();
			processLock = null;
		} catch (Exception e) {
		}
	}

	private static boolean isNetworkConnected(Context context) {  
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {  
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // Both checks must pass, so a network that is still connecting counts as offline.
            if (ni != null && ni.isConnected() && ni.getState() == NetworkInfo.State.CONNECTED)
                return true;  
        }  
        return false;  
    }
	
	private static void putCustom(JSONObject require, String custom) throws Exception {
		try {
			require.put("custom", custom);
		} catch (JSONException e) {
			throw e;
		}
	}

	private static JSONObject createConfig(Context context) throws Exception {
		JSONObject config = null;
		return config;
	}

	/**
	 * Any exception while building or reading the configuration yields null.
	 */
	private static Object getOption(Context context, String name) {
		Object value = null;
		try {
			if (cachedConfig == null)
				cachedConfig = createConfig(context);
			value = cachedConfig.opt(name);
		} catch (Exception e) {
		}
		return value;
	}

	private static String getStoreName(Context context) {
		String result = null;
		try {
			Object store = getOption(context, "store");
			// A non-string store option is parsed as JSON such as {"metadata":{"name":"X"}}, and
			// the manifest meta-data entry X supplies the store name; a plain string, a missing
			// option or a parse error give null.
			if (!(store instanceof String)) {
				JSONObject jsonStore = new JSONObject(store.toString());
				String metadata = jsonStore.getJSONObject("metadata").getString(
						"name");
				result = getMetaData(context, metadata);
			}
		} catch (Exception e) {
		}
		return result;
	}

	private static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// Meta-data values may be of any type, so they are returned through toString.
			Object metaData = appInfo.metaData.get(name);
			if (metaData != null)
				return metaData.toString();
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Only keys that are absent or JSON null are filled, so values from setParam always win. The
	 * store comes first from the argument, then manifest meta-data, then the plain store option.
	 */
	private static void fillDefaults(Context context, JSONObject require,
			String store) throws Exception {
		if (require.isNull("url")) {
			String url = (String) getOption(context, "url");
			if (url != null)
				require.put("url", url);
		}

		if (require.isNull("store")) {
			if (store == null) {
				store = getStoreName(context);
				if (store == null)
					store = (String) getOption(context, "store");
			}
			if (store != null)
				require.put("store", store);
		}

		if (require.isNull("apiKey")) {
			String key = (String) getOption(context, "apiKey");
			if (key != null)
				require.put("apiKey", key);
		}
	}

	private static int putString(JSONObject object, String name, String value)
			throws Exception {
		try {
			object.put(name, value);
		} catch (Exception e) {
			throw e;
		}
		return 0;
	}

	/**
	 * Shares the class monitor with report and the worker's snapshot; returns 0 when the put
	 * succeeds.
	 */
	public static synchronized int setParam(String name, String value)
			throws Exception {
		return putString(sharedParams, name, value);
	}

	public static synchronized void report(final Context context,
			String store, String custom) throws Exception {
		// Fails before loading the library or starting any thread.
		if (!isNetworkConnected(context)) {
			throw new Exception();
		}
		final String partnerCode;
		try {
			partnerCode = sharedParams.optString("partnerCode");
			// The library name is the partnerCode value; a load failure becomes a plain Exception
			// for the caller.
			System.loadLibrary(partnerCode);
		} catch (UnsatisfiedLinkError e) {
			throw new Exception();
		} catch (Exception e) {
			throw e;
		}
		// Errors while filling defaults are swallowed so the report still goes out.
		try {
			fillDefaults(context, sharedParams, store);
			putCustom(customData, custom);

		} catch (Exception e) {
		}

		new Thread() {
			@Override
			public synchronized void run() {
				// If the lock is held, this thread simply ends; there is no retry.
				if (tryAcquireLock(context, partnerCode)) {
					String params;
					String data;
					// Copying under Stats.class keeps a concurrent setParam or report from
					// changing the objects during serialization.
					synchronized (Stats.class) {
						params = sharedParams.toString();
						data = customData.toString();
					}
					Stats.run(context.getApplicationContext(), params,
							data);
					releaseLock(context);
				}
			}
		}.start();
	}

	/**
	 * Implemented in the library loaded by report; receives both objects as JSON text.
	 */
	private static native void run(Context context, String sharedParams, String customData);
}
