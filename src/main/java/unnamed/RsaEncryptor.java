/*
 * Encrypts short strings with an RSA public key supplied as Base64 X.509 bytes, returning Base64
 * ciphertext without line breaks, or null if encryption fails.
 */
package unnamed;

import android.util.Base64;

import androidx.annotation.NonNull;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {

    PublicKey publicKey;

    private RsaEncryptor(@NonNull byte[] data) {
        loadPublicKey(data);
    }

    void loadPublicKey(byte[] data){
        try {
            X509EncodedKeySpec spec = new X509EncodedKeySpec(data);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            publicKey = kf.generatePublic(spec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Input that decodes to no bytes returns null, while bytes that do not parse as an RSA public
     * key throw IllegalArgumentException, because loadPublicKey then leaves the key null.
     */
    public static RsaEncryptor fromBase64(String keyBase64) throws Exception {
        byte[] bytes = Base64.decode(keyBase64, Base64.NO_WRAP);
        if (bytes != null && bytes.length > 0) {
            RsaEncryptor encryptor = new RsaEncryptor(bytes);
            if (encryptor.publicKey == null) {
                throw new IllegalArgumentException("Invalid RSA public key");
            }
            return encryptor;
        }
        return null;
    }

    public String encrypt(String data) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, (RSAPublicKey) publicKey);
            // With PKCS1 padding the input can be at most the key size in bytes minus 11, for
            // example 245 bytes for a 2048-bit key; longer text fails and yields null.
            return Base64.encodeToString(cipher.doFinal(data.getBytes()), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
