/*
 * Two string helpers. One builds a 12-character id from a random int and the current time, mapped
 * through a 64-character table. The other returns the lowercase hex MD5 of a byte array.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Random;

public class IdHashUtils {

    /**
     * 生成12位标识，每6个bit作为一个单位对应一个字符：前4位取自随机数，后8位取自时间戳与随机数低4位的组合
     * 字符表为：
     * ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_-
     *
     * @return 随机字符串
     */
    public static String generateRandomId() {
        final String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_-";
        StringBuffer sb = new StringBuffer();

        long currTime = new Date().getTime();
        // The remainder can be negative; the 0x3f masks below still keep every table index in
        // 0..63.
        int currRand = new Random().nextInt() % 0xfffffff;

        // The low 4 random bits are ORed into bits 44 to 47 of the millisecond time.
        long e2 = (long) (currRand & 0xf) << 44;
        long e1 = currTime | e2;

        for (int i = 1; i <= 4; i++) {
            // For i = 1..4 the shifts are 22, 16, 10 and 4, taking bits 4 to 27 of currRand as
            // four 6-bit indexes.
            int r = currRand >> 28 - 6 * i & 0x0000003f;
            sb.append(chars.charAt(r));
        }

        for (int i = 1; i <= 8; i++) {
            // For i = 1..8 the shifts run from 42 down to 0 in steps of 6, covering the low 48
            // bits of e1.
            long r = e1 >> 48 - 6 * i & 0x0000003f;
            sb.append(chars.charAt((int) r));
        }
        return sb.toString();
    }

    /**
     * MD5算法生成字符串
     */
    public static String md5Hex(byte[] input) {
        // Stays empty if the MD5 algorithm is unavailable.
        String result = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(input);
            StringBuilder hexString = new StringBuilder(40);
            for (byte aByteData : md5.digest()) {
                // Bytes below 0x10 get a leading zero, so each byte gives two hex digits and a
                // digest gives 32 characters.
                if ((aByteData & 0xff) >> 4 == 0) {
                    hexString.append("0").append(Integer.toHexString(0xff & aByteData));
                } else {
                    hexString.append(Integer.toHexString(0xff & aByteData));
                }
            }
            result = hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return result;
    }
}
