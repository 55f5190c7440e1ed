package com.obtaren.track;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

public class XorCodec {


    /**
     * 解码数据：first为Base64编码的数字，对120取模后作为异或键，
     * 对second按该键异或后再做Base64解码
     *
     * @param dataIdPair
     * @return
     */
    public static String decodeXorPair(Pair<String, String> dataIdPair) {
        if (dataIdPair == null) {
            return null;
        }
        if (TextUtils.isEmpty(dataIdPair.first)) {
            return dataIdPair.second;
        }

        byte[] body = dataIdPair.second.getBytes();


        String xorVal = String.valueOf(Long.valueOf(new String(Base64.decode(dataIdPair.first, Base64.NO_WRAP))) % 120);

        // 去XOR
        body = xorBytes(body, xorVal);

        return new String(Base64.decode(body, Base64.NO_WRAP));
    }


    /**
     * 按字符循环异或
     *
     * @param body
     * @param xorVal
     * @return
     */
    public static byte[] xorBytes(byte[] body, String xorVal) {
        int bodyLen = body.length;
        int xorLen = xorVal.length();
        int xp = 0;
        for (int i = 0; i < bodyLen; i++) {
            if (xp >= xorLen) {
                xp = 0;
            }
            body[i] = (byte) (body[i] ^ xorVal.charAt(xp));

            xp++;
        }
        return body;
    }
}
