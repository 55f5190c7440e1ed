// Stand-in for the Douyin open video SDK (com.bytedance.android.dy.sdk), which no registry serves: no video plays, its calls only keep state.
package com.bytedance.android.dy.sdk.internal.awemeopen;

public interface IMaterialListener {
    void loadMaterialSuccess(Materials materials);

    void loadMaterialError(int errCode, String errMessage);
}
