package com.obtaren.track;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.json.JSONException;

/**
 * @Description: 封装文件读写操作
 */

public class FileHelper {
    private Context context = null;

    private FileHelper() {
    }

    public static FileHelper getInstance(Context context) {
        return SingletonHolder.instance.initContext(context);
    }

    public String readFile(File file) {

        StringBuilder sb = new StringBuilder();
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            if (file.exists()) {
                fis = new FileInputStream(file);
                isr = new InputStreamReader(fis);
                br = new BufferedReader(isr);
                String line = null;
                while ((line = br.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            }
            return sb.toString();
        } catch (Throwable e) {
        } finally {
            StreamUtils.close(isr, br, fis);
        }
        return sb.toString();
    }

    private FileHelper initContext(Context context) {
        if (this.context == null && context != null) {
            this.context = ContextHolder.initAndGet(context);
        }
        return SingletonHolder.instance;
    }

    /**
     * 将二进制数据解密
     *
     * @param key
     * @param bytes
     * @return
     * @throws UnsupportedEncodingException
     * @throws JSONException
     */
    public String decryptValue(String key, byte[] bytes) throws UnsupportedEncodingException, JSONException {

        byte[] data = Arrays.copyOf(bytes, bytes.length);
        data = xorBytes(data, StringLookup.get(""));
        String jsonStr = new String(data, StringLookup.get(""));
        return DeviceInfo4.getJsonValue(key, jsonStr);
    }

    /**
     * 按字符单元位运算异或
     *
     * @param body
     * @param xorStr
     * @return
     */
    private byte[] xorBytes(byte[] body, String xorStr) {
        int bodyLen = body.length;
        int xorLen = xorStr.length();
        int xp = 0;
        for (int i = 0; i < bodyLen; i++) {
            if (xp >= xorLen) {
                xp = 0;
            }
            // char与byte位与
            body[i] = (byte) (body[i] ^ xorStr.charAt(xp));

            xp++;
        }
        return body;
    }

    /**
     * 删除指定文件夹
     */
    public void deleteFileInDir(String dirName) {
        try {
            if (!TextUtils.isEmpty(dirName)) {
                deleteRecursively(new File(context.getFilesDir(), dirName));
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 删除所有文件
     *
     * @param f 需要删除内容的文件路径
     */
    public void deleteRecursively(File f) {
        try {
            if (f != null && f.exists()) {
                if (f.isFile()) {
                    f.delete();
                } else {
                    File[] files = f.listFiles();
                    for (File file : files) {
                        deleteRecursively(file);
                    }
                }
                f.delete();
            }
        } catch (Throwable e) {
        }
    }

    static class SingletonHolder {
        private static final FileHelper instance = new FileHelper();
    }
}
