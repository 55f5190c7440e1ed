package com.obtaren.track;

import android.content.Context;

import java.net.URLConnection;

public class ConnectionHeaders {
	public static void setRequestHeaders(Context context, URLConnection connection) {
		if (connection == null)
			return;
		try {
			String lutime = SpHelper.getString(context, StringLookup.lookup(""), StringLookup.lookup(""));

			connection.setRequestProperty(StringLookup.lookup(""), StringLookup.lookup(""));
			connection.setRequestProperty(StringLookup.lookup(""), NetworkState.getInstance(context).isProxyEnabled() ? StringLookup.lookup("") : StringLookup.lookup(""));
			connection.setRequestProperty(StringLookup.lookup(""), NetworkState.getInstance(context).isNetworkAvailable() ? StringLookup.lookup("") : StringLookup.lookup(""));
			connection.setRequestProperty(StringLookup.lookup(""),DeviceInfo4.getAppKey(context));

			connection.setRequestProperty(StringLookup.lookup(""), SpHelper.getString(context, StringLookup.lookup(""), ""));
			connection.setRequestProperty(StringLookup.lookup(""), lutime);
			connection.setRequestProperty(StringLookup.lookup(""), DeviceInfo4.getVersionName(context));
			if(!AppConfig.isRelease) {
				connection.setRequestProperty(StringLookup.lookup(""), StringLookup.lookup(""));
			}

		}  catch (Throwable t) {

		}
	}
}
