// Stand-in for the Tencent WeWork (WeCom) open SDK (com.tencent.wework.api), which no registry serves. Only the members the app calls.
package com.tencent.wework.api;

import com.tencent.wework.api.model.WWMediaLink;

public interface IWWAPI {
    boolean registerApp(String schema);

    boolean isWWAppInstalled();

    boolean isWWAppSupportAPI();

    boolean sendMessage(WWMediaLink message);
}
