/*
 * Public-field holder pairing an openId with a roomId; roomId is a boxed Long and may be null.
 */
package com.bytedance.android.dy.sdk.api.live;

public class EELiveStatus {

  public String openId;
  public Long roomId;

  public EELiveStatus() {
  }

  public EELiveStatus(String openId, Long roomId) {
    this.openId = openId;
    this.roomId = roomId;
  }

}
