/*
 * Plain data holder with public mutable fields, filled either one by one after the no-argument
 * constructor or all at once through the full constructor.
 */
package com.bytedance.android.dy.sdk.api.initialize;

import android.app.Application;

/**
 * 初始化的基本信息，包含项目的基本信息
 */
public class InitBaseInfo {

  /**
   * Application
   */
  public Application application;

  /**
   * 接入的appid
   */
  public String appId;
  /**
   * 接入的appname
   */
  public String appName;
  /**
   * 当前的版本名
   */
  public String versionName;
  /**
   * 当前的版本号
   */
  public Long versionCode;
  /**
   * 当前宿主提交的渠道
   */
  public String channel;

  public InitBaseInfo() {

  }

  /**
   * Copies each argument as given with no checks, so nulls stay null; versionCode is a boxed Long
   * and may itself be null.
   */
  public InitBaseInfo(Application application,String appId, String appName, String versionName,
      Long versionCode, String channel) {
    this.application = application;
    this.appId = appId;
    this.appName = appName;
    this.versionName = versionName;
    this.versionCode = versionCode;
    this.channel = channel;
  }
}
