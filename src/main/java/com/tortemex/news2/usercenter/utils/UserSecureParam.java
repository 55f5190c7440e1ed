/*
 * Signs and encrypts a map of request parameters before user information is sent. encryptParams
 * passes a non-empty map to signAndEncrypt with the RedPacket type, which builds a sorted
 * URL-encoded query string, signs it with a salt, encrypts it under a random key and RSA-encrypts
 * that key. Salts and public keys come per KeyType from NativeSecureparam, and the RSA encryptors
 * are cached in static fields. hasSecureParams recognizes the two-entry map this produces.
 */
package com.tortemex.news2.usercenter.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.daemon.facade.NativeSecureparam;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import unnamed.ChannelIdGenerator;
import unnamed.DesCipher;
import unnamed.RsaEncryptor;

/**
 * 在传递用户信息参数前对数据进行加密
 */

public class UserSecureParam {

    enum KeyType {
        RedPacket, UserCredit
    }

    /**
     * One encryptor per KeyType, built from the base64 public key on first use and reused for
     * every later call.
     */
    static RsaEncryptor redPacketCipher, userCreditCipher;

    static String getFallbackSalt() {
        // jni获取不出来时，使用固定默认值
        return "YOUR_FALLBACK_SALT";
    }

    /**
     * Returns null if the native read throws, since the Throwable is only printed.
     */
    static String getPublicKey(@NonNull KeyType keyType) {
        String key = null;
        try {
            switch (keyType) {
                case RedPacket:
                    key = NativeSecureparam.readPacketPublicKey();
                    break;
                case UserCredit:
                    key = NativeSecureparam.readUserCreditPublicKey();
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * Uses getFallbackSalt when the native read comes back empty or throws, including a native
     * link error.
     */
    static String getSalt(@NonNull KeyType keyType) {
        String salt = "", fallbackSalt = getFallbackSalt();
        try {
            switch (keyType) {
                case RedPacket:
                    salt = NativeSecureparam.readPacketSalt();
                    break;
                case UserCredit:
                    salt = NativeSecureparam.readUserCreditSalt();
                    break;
            }
            if (TextUtils.isEmpty(salt)) {
                salt = fallbackSalt;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            salt = fallbackSalt;
        }
        return salt;
    }

    /**
     * 判断请求参数中是否已经完成加密
     */
    public static boolean hasSecureParams(Map<String, String> encrypted) {
        // True only for exactly two entries with non-empty secure_params and encrypt_key, the
        // shape signAndEncrypt returns; any extra key makes it false.
        return encrypted != null && encrypted.size() == 2 && !TextUtils.isEmpty(encrypted.get("secure_params")) && !TextUtils.isEmpty(encrypted.get("encrypt_key"));
    }

    /**
     * 加密参数并组装secure_params、encrypt_key成最终参数结果
     *
     * @return 包含secure_params和encrypt_key两个Key的map
     */
    public static Map<String, String> encryptParams(Map<String, String> params) throws Exception {
        // Null or empty input is returned unchanged rather than encrypted, so a caller may get
        // null back.
        if (params == null || params.isEmpty()) {
            return params;
        }
        return signAndEncrypt(params, KeyType.RedPacket);
    }

    private static Map<String, String> signAndEncrypt(@NonNull Map<String, String> params, @NonNull KeyType keyType) throws Exception {
        Map<String, String> ret = new HashMap<>();
        // sort parameters secure_params
        Object[] keyArray = params.keySet().toArray();
        Arrays.sort(keyArray);
        StringBuilder temp = new StringBuilder();
        for (int i = 0; i < keyArray.length; i++) {
            temp.append(keyArray[i]);
            temp.append("=");
            String value = params.get(keyArray[i]);
            // Null or empty values still appear in the string, as key=.
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            temp.append(URLEncoder.encode(value, "UTF-8"));
            if (i < keyArray.length - 1) {
                temp.append("&");
            }
        }
        String secureParams = temp.toString();
        // sign
        String salt = getSalt(keyType);
        if (TextUtils.isEmpty(salt)) {
            return null;
        }
        // The salt goes into the signed input only, not into secureParams: the example signs
        // a=1&b=x+y followed by the salt and sends a=1&b=x+y&sign=<signature>.
        temp.append(salt);
        String sig = ChannelIdGenerator.sign(temp.toString());
        secureParams += "&sign=" + sig;
        // encrypt
        String key = DesCipher.randomString(8);
        String data = DesCipher.create(key, key).encrypt(secureParams);

        String encryptKey = key;
        switch (keyType) {
            case RedPacket:
                if (redPacketCipher == null) {
                    redPacketCipher = RsaEncryptor.fromBase64(getPublicKey(keyType));
                }
                encryptKey = redPacketCipher.encrypt(key);
                break;
            case UserCredit:
                if (userCreditCipher == null) {
                    userCreditCipher = RsaEncryptor.fromBase64(getPublicKey(keyType));
                }
                encryptKey = userCreditCipher.encrypt(key);
                break;
        }


        ret.put("secure_params", data);
        ret.put("encrypt_key", encryptKey);

        return ret;
    }

}
