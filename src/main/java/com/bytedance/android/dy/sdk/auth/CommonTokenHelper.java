/*
 * Keeps the current login token as a map, both in a static memory cache and in encrypted
 * SharedPreferences named sp_token. init must run first to create the SecStorage; until then
 * saveToken only updates the cache and fetchToken returns an empty map. saveToken writes the known
 * keys, and revokeToken overwrites them with empty or zero values and drops the cache.
 * getCacheTokenInfo re-reads storage and replaces the cache when it looks stale.
 */
package com.bytedance.android.dy.sdk.auth;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class CommonTokenHelper {

  public static final String SP_NAME = "sp_token";

  public static SecStorage secStorage;

  public static Map<String, Object> sCachedTokenInfo;

  public static void init(Context context, String hostName) {
    if (context == null) {
      return;
    }

    // Created once, so later calls keep the first instance even with a different hostName. The
    // storage name is the first five uppercase hex characters of the SHA-1 of hostName.
    if (secStorage == null) {
      secStorage =
          new SecStorage(
              context, SP_NAME, Context.MODE_PRIVATE, EncryptUtils.sha1Hex(hostName).substring(0, 5));
    }
  }

  public static void saveToken(Map<String, Object> tokenInfo) {
    if (tokenInfo == null) {
      revokeToken();
      return;
    }
    sCachedTokenInfo = tokenInfo;
    if (secStorage != null && secStorage.getEditor() != null) {
      // Only entries of the expected type are written: an expire_at given as Integer 3600 fails
      // the Long check and keeps its old stored value, though the cache still holds the whole map.
      if (tokenInfo.get("access_token") instanceof String) {
        secStorage.getEditor().putString("access_token",
            (String) tokenInfo.get("access_token"));
      }
      if (tokenInfo.get("open_id") instanceof String) {
        secStorage.getEditor().putString("open_id",
            (String) tokenInfo.get("open_id"));
      }
      if (tokenInfo.get("expire_at") instanceof Long) {
        secStorage.getEditor().putLong("expire_at",
            (Long) tokenInfo.get("expire_at"));
      }
      if (tokenInfo.get("refresh_token_expire_at") instanceof Long) {
        secStorage.getEditor().putLong("refresh_token_expire_at",
            (Long) tokenInfo.get("refresh_token_expire_at"));
      }
      if (tokenInfo.get("refresh_token") instanceof String) {
        secStorage.getEditor().putString("refresh_token",
            (String) tokenInfo.get("refresh_token"));
      }

      secStorage.getEditor().apply();
    }
  }

  public static void revokeToken() {
    Map<String, Object> tokenInfo = new HashMap<>();
    tokenInfo.put("access_token", "");
    tokenInfo.put("open_id", "");
    tokenInfo.put("expire_at", 0L);
    tokenInfo.put("refresh_token_expire_at", 0L);
    tokenInfo.put("refresh_token", "");
    saveToken(tokenInfo);
    // saveToken has just set the cache to the all-empty map; clearing it makes the next
    // getCacheTokenInfo reload from storage.
    sCachedTokenInfo = null;
  }

  public static Map<String, Object> fetchToken() {
    Map<String, Object> tokenInfo = new HashMap<>();
    if (secStorage != null) {
      tokenInfo.put("access_token", secStorage.getString("access_token", ""));
      tokenInfo.put("open_id", secStorage.getString("open_id", ""));
      tokenInfo.put("expire_at", secStorage.getLong("expire_at", 0L));
      tokenInfo.put("refresh_token_expire_at", secStorage.getLong("refresh_token_expire_at", 0L));
      tokenInfo.put("refresh_token", secStorage.getString("refresh_token", ""));
    }
    return tokenInfo;
  }

  /**
   * Storage is read on every call. The stored map replaces the cache when the cached token is
   * missing or empty, when it differs from the stored token (cached "a" against stored "b" returns
   * the stored map), or when the cached open_id is missing or empty.
   */
  public static Map<String, Object> getCacheTokenInfo() {
    if (sCachedTokenInfo == null) {
      sCachedTokenInfo = fetchToken();
    }
    Object accessToken = sCachedTokenInfo.get("access_token");
    Map<String, Object> fetchedTokenInfo = fetchToken();
    Object fetchedAccessToken = fetchedTokenInfo.get("access_token");
    if (accessToken == null || (accessToken instanceof String && TextUtils
        .isEmpty((String) accessToken))) {
      sCachedTokenInfo = fetchedTokenInfo;
    }
    if (accessToken instanceof String && fetchedAccessToken instanceof String && !accessToken
        .equals(fetchedAccessToken)) {
      sCachedTokenInfo = fetchedTokenInfo;
    }
    Object openId = sCachedTokenInfo.get("open_id");
    if (openId == null || (openId instanceof String && TextUtils.isEmpty((String) openId))) {
      sCachedTokenInfo = fetchedTokenInfo;
    }
    return sCachedTokenInfo;
  }

}
