/*
 * Plain request item pairing an openId and imprId with a live flag, set directly through public
 * fields or via the three-argument constructor.
 */
package com.bytedance.android.dy.sdk.api.live;

public class EEDetectLiveStatusRequestItem {

  public String openId;
  public String imprId;
  public boolean isLiving;

  public EEDetectLiveStatusRequestItem() {

  }

  public EEDetectLiveStatusRequestItem(String openId, String imprId, boolean isLiving) {
    this.openId = openId;
    this.imprId = imprId;
    this.isLiving = isLiving;
  }

}
