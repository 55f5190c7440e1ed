/*
 * Splits a local file into temporary chunk files off the main thread and returns them through a
 * callback. splitFile starts a SplitTask only for a non-empty path map. The task uses the first
 * map entry and builds a content key from a SHA-1 over a sample of the file plus its size. It then
 * writes each chunk with RandomAccessFile and delivers the map on the main thread via
 * onPostExecute.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件分片
 */
public class ChunkedFileSplitter {

    public interface SplitCallback {
        /**
         * chunks is null when splitting failed; key stays null for audio or when the failure came
         * before hashing.
         */
        void onChunksReady(Map<String, ChunkInfo> chunks, String firstChunkKey, String key);
    }

    public static void splitFile(Map<String, String> filePaths, SplitCallback callback) {
        // For a null or empty map only an error is logged and the callback is never invoked.
        if (filePaths == null || filePaths.isEmpty()) {
            AppLogger.error(ChunkedFileSplitter.class.getSimpleName(), "error file path.");
        } else {
            new SplitTask(filePaths, callback).execute();
        }
    }

    static class SplitTask extends AsyncTask<String, Boolean, Boolean> {
        private SplitCallback callback;
        private Map<String, String> filePaths;
        private Map<String, ChunkInfo> resultMap;
        private String filePath;
        private String firstChunkKey;
        private String key;

        SplitTask(Map<String, String> filePaths, SplitCallback callback) {
            this.callback = callback;
            this.filePaths = filePaths;
            // Only the entry the map's iterator yields first is used and any further entries are
            // ignored; for a HashMap which entry that is cannot be predicted.
            for (String k : filePaths.keySet()) {
                filePath = filePaths.get(k);
                firstChunkKey = k;
                break;
            }
        }

        @Override
        protected Boolean doInBackground(String... voids) {
            resultMap = splitChunks();
            // The Boolean result is never read; the outcome travels through resultMap instead.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            callback.onChunksReady(resultMap, firstChunkKey, key);
            super.onPostExecute(aBoolean);
        }

        private Map<String, ChunkInfo> splitChunks() {
            Map<String, ChunkInfo> chunkList = new HashMap<>();
            // An entry under this exact key is passed through unsplit as one ChunkInfo pointing at
            // the original path, with no hash.
            if ("audio[0][src]".equals(firstChunkKey)) {
                //音频不做切片
                ChunkInfo chunkInfo = new ChunkInfo();
                chunkInfo.setChunkPath(filePaths.get(firstChunkKey));
                chunkList.put(firstChunkKey, chunkInfo);
                return chunkList;
            }
            RandomAccessFile rf = null;
            try {
                File file = new File(filePath);
                int chunkCount;
                FileInputStream fis = new FileInputStream(file);
                byte[] buffer = new byte[1024 * 4];
                long size = file.length();
                byte[] sizeBytes = BytesUtil.longToBytes(size);
                byte[] buffers;
                // Files up to 512 KB take their hash input from the text form of each 4 KB read
                // and become 3 chunks; larger files hash only their first 512 KB.
                if (size <= 512 * 1024) {
                    StringBuilder stringBuffer = new StringBuilder();
                    while (-1 != (fis.read(buffer))) {
                        stringBuffer.append(Arrays.toString(buffer));
                    }
                    byte[] bytes = stringBuffer.toString().getBytes();
                    buffers = bytes;
                    chunkCount = 3;
                } else {
                    int headSize = 512 * 1024;
                    byte[] bytes = new byte[headSize];
                    fis.read(bytes);
                    buffers = bytes;
                    // Example: an 8 MB file (8,388,608 bytes) is at least 5 MB but under 15 MB, so
                    // it gets 10 chunks and the key ends in _10.
                    if (size < 5 * 1024 * 1024) {
                        chunkCount = 5;
                    } else if (size < 15 * 1024 * 1024) {
                        chunkCount = 10;
                    } else {
                        chunkCount = 15;
                    }
                }
                fis.close();
                // The hash input is the sampled bytes followed by the encoded file size, so files
                // sharing a head but differing in length get different keys.
                byte[] catBuffers = new byte[buffers.length + sizeBytes.length];
                //拷贝到新的数组
                System.arraycopy(buffers, 0, catBuffers, 0, buffers.length - 1);
                System.arraycopy(sizeBytes, 0, catBuffers, buffers.length, sizeBytes.length - 1);
                //求得这个文件的hash值
                MessageDigest md = MessageDigest.getInstance("SHA-1");
                md.update(catBuffers, 0, catBuffers.length);
                key = BytesUtil.bytesToHex(md.digest()) + "_" + chunkCount;
                //分块
                rf = new RandomAccessFile(filePath, "r");
                // Integer division leaves the remainder to the last chunk, which reads to end of
                // file: for 8,388,608 bytes in 10 chunks, chunk_size is 838,860 and the last chunk
                // holds 838,868 bytes.
                long chunk_size = size / chunkCount;
                long timeStamp = System.currentTimeMillis();
                byte[] readBuffer = new byte[1024];
                //循环读取流
                for (int i = 0; i < chunkCount; i++) {
                    rf.seek(i * chunk_size);
                    //准备临时文件
                    String webPath = filePath.substring(0, filePath.lastIndexOf(file.getName()));
                    // Temp files sit in the source's directory and are named by chunk number, the
                    // word temp, one timestamp shared by the run and the original name, so chunks
                    // of one run don't collide.
                    String tempPath = webPath + (i + 1) + "temp" + timeStamp + file.getName();
                    File tempFile = new File(tempPath);
                    int j = 0;
                    int bytesLength = 0;
                    try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                        while (-1 != (j = rf.read(readBuffer))) {
                            bytesLength += j;
                            if (chunkCount - 1 == i) {
                                fos.write(readBuffer, 0, j);
                            } else {
                                if (bytesLength < chunk_size) {
                                    fos.write(readBuffer, 0, j);
                                } else {
                                    // Writes only the bytes still needed to reach chunk_size: with
                                    // 838,656 bytes already written, a full 1024-byte read makes
                                    // bytesLength 839,680, and 1024 - 839,680 + 838,860 = 204
                                    // bytes are written.
                                    fos.write(readBuffer, 0, (int) (j - bytesLength + chunk_size));
                                    break;
                                }
                            }
                        }
                        fos.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Rethrown so the outer catch turns any write failure into a null result
                        // while finally still closes rf.
                        throw e;
                    }
                    //把临时文件放到map里面
                    ChunkInfo chunkInfo = new ChunkInfo();
                    chunkInfo.setHash(key);
                    chunkInfo.setChunkPath(tempPath);
                    chunkInfo.setIndex(0);
                    // Keys are firstChunkKey followed by the zero-based chunk number, so 10 chunks
                    // get suffixes 0 to 9.
                    chunkList.put(firstChunkKey + i, chunkInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (rf != null) {
                    try {
                        rf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return chunkList;
        }

    }

}
