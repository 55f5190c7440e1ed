// Stand-in for the Tencent IM SDK callback (com.tencent.imsdk.v2), which no registry serves.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
