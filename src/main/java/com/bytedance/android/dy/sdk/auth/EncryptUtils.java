/*
 * String helpers for AES encryption with Base64 text, uppercase hex digests, and hex-to-byte
 * conversion. SecStorage uses encrypt, decrypt and sha1Hex to store values and derive keys.
 */
package com.bytedance.android.dy.sdk.auth;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {

  public static final String HEX_CHARS = "0123456789ABCDEF";

  /**
   * Reverses encrypt. The key's UTF-8 bytes are the AES key, so their length must be a valid AES
   * size such as 16. Base64 flag 2 is NO_WRAP, matching encrypt. A wrong key usually fails the
   * padding check and throws.
   */
  public static String decrypt(String src, String key) throws UnsupportedEncodingException,
      InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
      IllegalBlockSizeException, NoSuchPaddingException {
    byte[] rawKey = key.getBytes("UTF-8");
    SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
    byte[] encrypted = Base64.decode(src, 2);
    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
    cipher.init(Cipher.DECRYPT_MODE, skeySpec);
    byte[] originalBytes = cipher.doFinal(encrypted);
    return new String(originalBytes, "UTF-8");
  }

  public static String encrypt(String src, String key) throws UnsupportedEncodingException,
      InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
      IllegalBlockSizeException, NoSuchPaddingException {
    byte[] rawKey = key.getBytes("UTF-8");
    SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
    byte[] srcByte = src.getBytes("UTF-8");
    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
    cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
    byte[] enCryptedBytes = cipher.doFinal(srcByte);
    return Base64.encodeToString(enCryptedBytes, 2);
  }

  /**
   * Masks each nibble with 0x0f so negative bytes map correctly: byte 0xAB (-85) gives (b >> 4) &
   * 0x0f = 10 and b & 0x0f = 11, so 'A' then 'B'. The input is encoded with the platform default
   * charset.
   */
  public static String hashString(String algorithm, String input)
      throws NoSuchAlgorithmException {
    byte[] bytes = MessageDigest.getInstance(algorithm).digest(input.getBytes());
    StringBuilder hex = new StringBuilder(bytes.length * 2);
    for (byte aByte : bytes) {
      int b = aByte;
      hex.append(HEX_CHARS.charAt((b >> 4) & 0x0f));
      hex.append(HEX_CHARS.charAt(b & 0x0f));
    }
    return hex.toString();
  }

  /**
   * Returns 40 uppercase hex characters, or an empty string if hashing throws.
   */
  public static String sha1Hex(String key) {
    try {
      return hashString("SHA-1", key);
    } catch (Throwable t) {
      t.printStackTrace();
    }
    return "";
  }

  /**
   * Reads two characters at a time as one hex byte, e.g. "0AFF" becomes {10, -1}.
   */
  public static byte[] str2Byte(String src) {
    byte[] bs = src.getBytes();
    int iLen = bs.length;
    byte[] bd = new byte[iLen / 2];
    for (int i = 0; i < iLen; i += 2) {
      String hex = new String(bs, i, 2);
      bd[i / 2] = (byte) Integer.parseInt(hex, 16);
    }
    return bd;
  }
}
