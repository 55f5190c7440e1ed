/*
 * Encrypts and decrypts text with DES in CBC mode with PKCS5 padding, exchanging ciphertext as
 * Base64 without line breaks. Each cipher object holds a key and IV built once from UTF-8 strings,
 * and each call gets a fresh Cipher instance. Failures are printed and give a null result instead
 * of an exception.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {

    private final byte[] keyBytes;
    private final byte[] ivBytes;
    private AlgorithmParameterSpec iv = null;
    private Key key = null;

    /**
     * A key shorter than 8 UTF-8 bytes makes DESKeySpec throw here; an IV that is not 8 bytes is
     * rejected only later, when a Cipher is initialised.
     */
    private DesCipher(String key, String iv) throws Exception {
        keyBytes = key.getBytes("UTF-8");
        ivBytes = iv.getBytes("UTF-8");
        DESKeySpec keySpec = new DESKeySpec(keyBytes);
        this.iv = new IvParameterSpec(ivBytes);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        this.key = keyFactory.generateSecret(keySpec);
    }

    /**
     * Each character is drawn uniformly by SecureRandom from the 62 letters and digits; a length
     * of 0 or less gives an empty string.
     */
    public static String randomString(int length) {
        Random random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(62)));
        }
        return sb.toString();
    }

    public static final DesCipher getDefaultCipher() {
        return create("PLACEHOL", "PLACEHOL");
    }

    public static final DesCipher create(@NonNull String key, @NonNull String iv){
        try {
            return new DesCipher(key, iv);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null or empty input returns null without touching the cipher.
     */
    public String encrypt(String data) {
        if (TextUtils.isEmpty(data)) return null;
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] bytes = cipher.doFinal(data.getBytes("UTF-8"));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Input must be NO_WRAP Base64 of ciphertext made with the same key and IV; bad Base64 or bad
     * padding makes the result null.
     */
    public String decrypt(String data) {
        if (TextUtils.isEmpty(data)) return null;
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] bytes = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(bytes, "UTF-8");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
