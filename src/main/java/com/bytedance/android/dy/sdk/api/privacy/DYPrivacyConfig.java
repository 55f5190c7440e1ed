/*
 * Immutable set of device-identifier permissions plus optional fixed MAC and IMEI values, created
 * only through the nested Builder. The builder holds mutable public fields with defaults, and its
 * chainable setters change some of them. build() copies the current values into the final fields
 * of a new config, so later builder changes do not affect configs already built.
 */
package com.bytedance.android.dy.sdk.api.privacy;

/**
 * 供抖音sdk初始化的隐私配置类，宿主外部可以随意开关该功能
 */

public class DYPrivacyConfig {


  /**
   * 是否能使用mac地址
   */
  public final boolean isCanUseMac;
  /**
   * 是否能使用imei（当前手机的唯一标识符）
   */
  public final boolean isCanUseImei;
  /**
   * 是否能使用oaid
   */
  public final boolean isCanUseOaId;

  public final boolean isCanUseAndroidId;

  public final boolean isCanUseOperatorInfo;

  public final boolean isCanUseIccId;

  public final boolean isCanUseWifiState;

  //如果隐私配置过程中，需要将mac地址和imei设置为特殊的值，可调用builder的这两个方法来自行设置
  public final String macAddress;
  public final String deviceImei;

  private DYPrivacyConfig(Builder builder) {
    isCanUseMac = builder.isCanUseMac;
    isCanUseImei = builder.isCanUseImei;
    isCanUseOaId = builder.isCanUseOaId;
    isCanUseAndroidId = builder.isCanUseAndroidId;
    isCanUseOperatorInfo = builder.isCanUseOperatorInfo;
    isCanUseIccId = builder.isCanUseIccId;
    isCanUseWifiState = builder.isCanUseWifiState;

    macAddress = builder.macAddress;
    deviceImei = builder.deviceImei;
  }

  /**
   * Defaults allow every identifier except Android ID. isCanUseOaId and isCanUseAndroidId have no
   * chained setter and are changed by assigning the public field before build().
   */
  public static class Builder {

    public boolean isCanUseMac = true;
    public boolean isCanUseImei = true;
    public boolean isCanUseOaId = true;
    public boolean isCanUseAndroidId = false;
    public boolean isCanUseOperatorInfo = true;
    public boolean isCanUseIccId = true;
    public boolean isCanUseWifiState = true;

    /**
     * Empty string means no override value has been set; the setters store whatever they are
     * given, including null.
     */
    public String macAddress = "";
    public String deviceImei = "";

    public DYPrivacyConfig build() {
      return new DYPrivacyConfig(this);
    }

    public Builder isCanUseIccId(boolean canUseIccId) {
      isCanUseIccId = canUseIccId;
      return this;
    }

    public Builder isCanUseImei(boolean canUseImei) {
      isCanUseImei = canUseImei;
      return this;
    }

    public Builder isCanUseMac(boolean canUseMac) {
      isCanUseMac = canUseMac;
      return this;
    }

    public Builder isCanUseOperatorInfo(boolean canUseOperatorInfo) {
      isCanUseOperatorInfo = canUseOperatorInfo;
      return this;
    }

    public Builder isCanUseWifiState(boolean canUseWifiState) {
      isCanUseWifiState = canUseWifiState;
      return this;
    }

    public Builder setDeviceImei(String deviceImei) {
      this.deviceImei = deviceImei;
      return this;
    }

    public Builder setMacAddress(String macAddress) {
      this.macAddress = macAddress;
      return this;
    }
  }
}
