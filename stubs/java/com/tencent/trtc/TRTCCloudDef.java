// Stand-in for the Tencent TRTC SDK's TRTCCloudDef (com.tencent.trtc), which no registry serves.
package com.tencent.trtc;

public class TRTCCloudDef {
    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }
}
