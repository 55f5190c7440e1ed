package com.obtaren.track;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * @Description: 数据编解码
 */

public class DataCodec {


    /**
     * 压缩数据，失败时返回原数据
     *
     * @param originData
     * @return
     */
    public static byte[] compress(byte[] originData) {
        byte[] output = originData;
        Deflater compresser = new Deflater();
        compresser.reset();
        compresser.setInput(originData);
        compresser.finish();
        ByteArrayOutputStream bos = new ByteArrayOutputStream(originData.length);
        try {
            byte[] buf = new byte[1024];
            while (!compresser.finished()) {
                int i = compresser.deflate(buf);
                bos.write(buf, 0, i);
            }
            output = bos.toByteArray();

        } catch (Exception e) {
        } finally {
            StreamUtils.close(bos);
        }
        compresser.end();
        return output;
    }

    /**
     * 生成ID
     *
     * @param contanst
     * @return
     */
    public static String generateId(String contanst, Context context) {

        StringBuilder sb = new StringBuilder();
        if (contanst.length() > 3) {
            SpHelper.saveString(context, StringLookup.get(""), contanst);
            contanst = contanst.substring(0, 3);
        }

        String marsk = StringLookup.get("");
        String crc4 = "";
        if (marsk.contains(StringLookup.get(""))) {
            crc4 = marsk.substring(0, marsk.indexOf(StringLookup.get("")));
            crc4 = crc4.replace(StringLookup.get(""), "");
        } else {
            crc4 = marsk.replace(StringLookup.get(""), "");
        }
        boolean isConnectNetwork = NetworkState.getInstance(context).isConnected();
        sb.append(crc4).append(StringLookup.get(isConnectNetwork ? "" : "")).append(contanst);
        // 时间
        long currentTime = System.currentTimeMillis();
        // 保存时间
        SpHelper.saveString(context, StringLookup.get(""), String.valueOf(currentTime));
        sb.append(currentTime);
        String source = String.valueOf(sb);
        return HashUtils.hash(source);
    }

    /**
     * 解压数据，解压异常时返回原数据
     *
     * @param compressedData
     * @return
     */
    public static byte[] decompress(byte[] compressedData) {
        try {
            if (compressedData == null) {
                return new byte[0];
            }
            byte[] output = compressedData;
            Inflater decompresser = new Inflater();
            decompresser.reset();
            decompresser.setInput(compressedData);
            ByteArrayOutputStream o = null;
            try {
                o = new ByteArrayOutputStream(compressedData.length);
                byte[] buf = new byte[1024];
                while (!decompresser.finished()) {
                    int i = decompresser.inflate(buf);
                    if (i == 0 && decompresser.needsInput()) {
                        throw new DataFormatException("incomplete data");
                    }
                    o.write(buf, 0, i);
                }
                output = o.toByteArray();
            } catch (Exception e) {
            } finally {
                StreamUtils.close(o);
            }

            try {
                decompresser.end();
            } catch (Throwable t) {
            }
            return output;
        } catch (Throwable t) {
        }
        return new byte[0];
    }
}
