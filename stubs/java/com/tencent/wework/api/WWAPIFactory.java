// Stand-in for the Tencent WeWork (WeCom) open SDK (com.tencent.wework.api), which no registry serves. Only the members the app calls.
package com.tencent.wework.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.wework.api.model.WWMediaLink;

public class WWAPIFactory {
    /** Package name of the WeWork client. */
    public static final String WEWORK_PACKAGE = "com.tencent.wework";

    public static IWWAPI createWWAPI(final Context context) {
        return new IWWAPI() {
            private String schema;

            @Override
            public boolean registerApp(String schema) {
                this.schema = schema;
                return schema != null && schema.length() > 0;
            }

            @Override
            public boolean isWWAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEWORK_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isWWAppSupportAPI() {
                // Only checks that the client is installed, unlike the WeWork SDK, which also
                // checks that the installed client's version supports the API.
                return isWWAppInstalled();
            }

            /** Hands the link to the WeWork client; false when it is not there. */
            @Override
            public boolean sendMessage(WWMediaLink message) {
                if (schema == null || !isWWAppInstalled()) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage(WEWORK_PACKAGE);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, message.title);
                intent.putExtra(Intent.EXTRA_TEXT, message.webpageUrl);
                intent.putExtra("schema", schema);
                intent.putExtra("appId", message.appId);
                intent.putExtra("agentId", message.agentId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        };
    }
}
