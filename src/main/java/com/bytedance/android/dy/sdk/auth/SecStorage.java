/*
 * Wraps a SharedPreferences file so each entry it writes is stored under the SHA-1 hex of its key.
 * The value is AES-encrypted with a key derived from the entry key and secKey. Reads go through
 * getString and getLong on this class. Writes go through the inner Editor, which must be applied
 * to persist.
 */
package com.bytedance.android.dy.sdk.auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SecStorage {
  public Editor editor;
  public final String secKey;
  public SharedPreferences sp;

  @SuppressLint("CommitPrefEdits")
  public SecStorage(Context context, String spName, int mode, String name) {
    // With a null context, sp and editor stay null and only secKey is set.
    if (context != null) {
      sp = context.getSharedPreferences(spName, mode);
      editor = new Editor(sp.edit(), name);
    }
    secKey = name;
  }

  /**
   * The cipher key is the first 16 hex characters of SHA-1(secKey + name); any exception yields an
   * empty string instead of propagating.
   */
  public static String decode(String value, String secKey, String name) {
    try {
      return EncryptUtils
          .decrypt(value, EncryptUtils.sha1Hex(secKey + name).substring(0, 16));
    } catch (Exception ignored) {
    }
    return "";
  }

  public static String encode(String value, String secKey, String name) {
    if (value != null) {
      try {
        return EncryptUtils
            .encrypt(value, EncryptUtils.sha1Hex(secKey + name).substring(0, 16));
      } catch (Exception ignored) {
      }
    }
    return "";
  }

  public static String hash(String value) {
    return EncryptUtils.sha1Hex(value);
  }

  public Editor getEditor() {
    return editor;
  }

  public long getLong(String key, long defValue) {
    String result = sp.getString(hash(key), null);
    if (!TextUtils.isEmpty(result)) {
      try {
        // A failed decrypt gives "", which Long.parseLong rejects, so defValue is returned.
        return Long.parseLong(decode(result, key, secKey));
      } catch (NumberFormatException ignored) {
      }
    }
    return defValue;
  }

  public String getString(String key, String defValue) {
    String result = sp.getString(hash(key), null);
    if (!TextUtils.isEmpty(result)) {
      try {
        // Derives the same cipher key as decode and encode (entry key, then secKey), so values
        // written by Editor read back; a decrypt failure falls back to defValue.
        return EncryptUtils
            .decrypt(result, EncryptUtils.sha1Hex(key + secKey).substring(0, 16));
      } catch (Exception ignored) {
      }
    }
    return defValue;
  }

  public class Editor {
    public SharedPreferences.Editor editor;
    public String secKey;

    public Editor(SharedPreferences.Editor editor, String secKey) {
      this.editor = editor;
      this.secKey = secKey;
    }

    public void apply() {
      if (editor != null) {
        editor.apply();
      }
    }

    public Editor putLong(String key, long value) {
      if (editor != null) {
        // Longs are stored as encrypted decimal strings, e.g. 0 becomes the encryption of "0",
        // which getLong parses back.
        editor.putString(hash(key), encode(String.valueOf(value), key, secKey));
      }
      return this;
    }

    public Editor putString(String key, String value) {
      if (editor != null) {
        editor.putString(hash(key), encode(value, key, secKey));
      }
      return this;
    }
  }
}
