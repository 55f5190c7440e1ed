/*
 * Public-field holder for an access token, its openId and its auth channel, filled directly or via
 * the three-argument constructor with no checks.
 */
package com.bytedance.android.dy.sdk.api.login;

public class AoAuthToken {

  /**
   * access_token
   */
  public String accessToken;
  /**
   * open user id
   */
  public String openId;
  /**
   * 授权渠道
   */
  public String authChannel;

  public AoAuthToken() {
  }

  public AoAuthToken(String accessToken, String openId, String authChannel) {
    this.accessToken = accessToken;
    this.openId = openId;
    this.authChannel = authChannel;
  }

}
