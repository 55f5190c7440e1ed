/*
 * Uploads one file in blocks and waits for the server to process it. The constructor works out the
 * block count and MIME type. run asks the server for an upload id and splits the file into
 * cache-dir blocks when it needs more than one. It then posts the blocks one after another on the
 * calling thread, using each response's status string to mark blocks done and to retry the rest.
 * When the server reports the whole file done, it polls file info for the final URL and, for
 * images, the size; the listener hears at most once.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.FileBlockUploadBean;
import com.tortemex.news2.bean.TransmissionFileBean;
import com.tortemex.news2.util.UploadManager;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 单个文件的传输上传线程
 */
@NBSInstrumented
public class UploadTask implements Runnable {
    /**
     * 文件信息相关
     */
    private TransmissionFileBean fileBean;
    private File file;
    private String fileId;//文件的sha1值_文件的block总数
    private int blockCount = 1;//文件块总数

    private String rid;
    private String encodedName;// 编码后的文件名（最多保留末尾15位）
    private String callbackUrl;// 文件转码确认服务器回调地址
    private String storePath;//文件存储路径

    private List<FileBlockUploadBean> blocks = new ArrayList<>();//文件块list
    private String mimeType;

    /**
     * 文件上传回调监听
     */
    private MultiFileUploader.FileUploadListener listener;

    /**
     * Set once the server reports the whole file done, or by complete(); after that uploadBlock
     * sends nothing more.
     */
    private boolean finished = false;

    /**
     * 期望的单个文件请求数，每个block请求结束后，sentCount++，当sentCount==expectedCount时，进行断点续传
     */
    private int expectedCount = 0;
    /**
     * 单个任务已经发送的文件请求数
     */
    private int sentCount = 0;

    /**
     * Count of file-info queries made so far, from 0 to 5. The fifth query sees 4 and may fall
     * back to local image bounds.
     */
    private int pollCount = 0;
    /**
     * Set by notifyFinished or complete() to end polling early.
     */
    private boolean pollDone = false;
    private OkHttpClient httpClient;

    public UploadTask(TransmissionFileBean fileBean, MultiFileUploader.FileUploadListener listener) {
        this.fileBean = fileBean;
        this.listener = listener;
        this.httpClient = HttpClientHolder.getInstance().getClient();

        // Runs in the constructor so blockCount and mimeType are set before run.
        prepareFile();
    }

    @Override
    public void run() {
        try {
            requestUpload(fileBean);
        } catch (Exception e) {
            // Any exception from the request, split, upload or polling ends here as error 1000. If
            // an error was already sent, the cleared listener makes this call silent.
            notifyError(1000, e.getMessage());
        }
    }

    /**
     * 准备文件相关信息
     */
    private void prepareFile() {
        file = fileBean.getFile();
        // Blocks are about 2 MB: length / 2 MB + 1, so a 5 MB file gives 3 blocks and a 1 MB file
        // gives 1.
        blockCount = UploadUtils.getBlockCount(file, 2 * 1024 * 1024);

        String name = file.getName();
        // The extension is the text after the last dot, or the whole name if there is none. The
        // enum lookup is case-sensitive, and unknown extensions fall back to
        // application/octet-stream.
        String ext = name.substring(name.lastIndexOf(".") + 1);
        try {
            mimeType = UploadManager.TYPE.valueOf(ext).getMeteType();
        } catch (IllegalArgumentException e) {
            mimeType = "application/octet-stream";
        }
    }

    /**
     * 向服务器申请上传，获取rid等信息后开始分块上传
     */
    private void requestUpload(TransmissionFileBean fileBean) throws Exception {
        File file = fileBean.getFile();
        String name = file.getName();
        // Only the last 15 encoded characters are kept, e.g. "my_picture_large.jpg" (20 chars)
        // becomes "cture_large.jpg".
        encodedName = URLEncoder.encode(file.getName(), "utf-8");
        int end = encodedName.length();
        if (end > 15) {
            encodedName = encodedName.substring(end - 15, end);
        }
        String url = String.format(AppConfig.uploadInitUrl,
                UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance()).getString("token"),
                UploadUtils.getMediaType(name),
                encodedName);
        Request request = new Request.Builder().url(url).build();
        String res = httpClient.newCall(request).execute().body().string();
        JSONObject jsonObject = new JSONObject(res);
        // Blocks are uploaded only when code is 0 and data has a rid. Data's callback and dir must
        // also be present, or getString throws and run reports error 1000.
        if (jsonObject.has("code") && jsonObject.getInt("code") == 0
                && jsonObject.has("data") && jsonObject.getJSONObject("data").has("rid")) {
            rid = jsonObject.getJSONObject("data").getString("rid");
            callbackUrl = jsonObject.getJSONObject("data").getString("callback");
            storePath = jsonObject.getJSONObject("data").getString("dir");
            uploadBlocks();
        }
    }

    /**
     * 分块上传
     */
    private void uploadBlocks() throws Exception {
        // A single block is the original file itself, uploaded from its own path with no copy, and
        // its block id equals the file's SHA-1 id.
        if (blockCount == 1) {
            String blockIdFileNotSplit = UploadUtils.getFileId(file);
            fileId = blockIdFileNotSplit + "_" + blockCount;
            FileBlockUploadBean blockBean = new FileBlockUploadBean();
            blockBean.setBlockId(blockIdFileNotSplit);
            blockBean.setFilePath(file.getAbsolutePath());
            blockBean.setBlockIndex(1);
            blockBean.setBlockCount(1);
            blocks.add(blockBean);
        } else {
            String fileSha1 = UploadUtils.getFileId(file);
            // fileId is the SHA-1 id plus the block count, e.g. "<sha>_3".
            fileId = fileSha1 + "_" + blockCount;

            //文件分割
            splitFile(file);
        }

        if (!blocks.isEmpty()) {
            //期望的文件请求数设定为截取的文件分块数
            expectedCount = blocks.size();

            for (int i = 0; i < blocks.size(); i++) {
                // The loop is sequential and synchronous: each block's response, and any retries
                // or polling it starts, finish before the next block is sent.
                uploadBlock(blocks.get(i));
            }
        }
    }

    /**
     * @param file 截取文件，存入缓存目录，生成block信息录入list
     */
    private void splitFile(File file) throws IOException, NoSuchAlgorithmException {
        String blockPath;
        long length = file.length();
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
        // Integer division gives equal blocks with the remainder going to the last one. For
        // example, 5,242,880 bytes in 3 blocks gives blocks of 1,747,626 bytes and a last block of
        // 1,747,628.
        long blockSize = length / blockCount;
        // One timestamp is shared by all blocks of this split, so their cache names differ only by
        // index.
        long currentTime = System.currentTimeMillis();
        //设置缓冲区
        byte[] buffer = new byte[1024];
        //本次读取的字节数
        int count;
        for (int i = 0; i < blockCount; i++) {
            // Reading overshoots a block's end by up to one buffer, so each block seeks to its own
            // start; i * blockSize is computed as a long.
            raf.seek(i * blockSize);
            File cacheDir = UploadUtils.getCacheDir(IfengNewsApp.getInstance().getApplicationContext());
            if (cacheDir == null) {
                // Reports error 1000 and stops splitting without throwing.
                notifyError(1000, "can not create cache dir.");
                return;
            }
            blockPath = cacheDir.getAbsolutePath() + "/block" + (i + 1) + "_" + currentTime + "_" + file.getName();
            File blockFile = new File(blockPath);

            //write file
            FileOutputStream fos = new FileOutputStream(blockFile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            int sumLen = 0;
            try {
                while (-1 != (count = raf.read(buffer))) {
                    sumLen += count;
                    //最后一块
                    if ((blockCount - 1) == i) {
                        bos.write(buffer, 0, count);
                        continue;
                    }
                    //非最后一块
                    if (sumLen < blockSize) {
                        bos.write(buffer, 0, count);
                    } else {
                        //只写入属于本块的部分，本块结束
                        bos.write(buffer, 0, (int) (count - sumLen + blockSize));
                        break;
                    }
                }
            } catch (Exception e) {
                notifyError(1000, e.getMessage());
                // Rethrown after notifying, so the error call in run finds the listener already
                // cleared.
                throw e;
            } finally {
                // Closing the buffered stream flushes it and closes the file stream under it.
                bos.close();
            }

            FileBlockUploadBean blockBean = new FileBlockUploadBean();
            // A block's id is the hash of its own cache file, while fileId hashes the whole file.
            String fileId = UploadUtils.getFileId(blockFile);
            blockBean.setBlockId(fileId);
            blockBean.setFilePath(blockPath);
            blockBean.setBlockIndex(i + 1);
            blockBean.setBlockCount(blockCount);
            blocks.add(blockBean);
        }
        } finally {
            raf.close();
        }
    }

    private void uploadBlock(FileBlockUploadBean blockBean) throws Exception {
        // Skipped once finished, and silently for a block whose file no longer exists.
        if (finished) return;

        File file = new File(blockBean.getFilePath());
        if (!file.exists()) return;

        RequestBody fileBody = RequestBody.create(MediaType.parse(mimeType), file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("fileId", fileId)
                .addFormDataPart("appId", "YOUR_APP_ID")
                .addFormDataPart("blockIndex", blockBean.getBlockIndex() + "")
                .addFormDataPart("bizId", rid)
                .addFormDataPart("blockId", blockBean.getBlockId())
                .addFormDataPart("blockCount", blockCount + "")
                .addFormDataPart("blockContent", encodedName, fileBody)
                .addFormDataPart("successCb", callbackUrl)
                .addFormDataPart("storePath", storePath)
                .build();
        Request request = new Request.Builder().url(AppConfig.uploadBlockUrl).post(requestBody).build();

        String res = httpClient.newCall(request).execute().body().string();
        // Counted as soon as a body arrives, before its JSON is checked.
        sentCount++;

        JSONObject jsonObject = new JSONObject(res);
        if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
            if (jsonObject.has("status") && !TextUtils.isEmpty(jsonObject.getString("status"))) {
                char[] chars = jsonObject.getString("status").toCharArray();
                // Status has one leading whole-file flag and then one flag per block, so 3 blocks
                // need 4 chars, e.g. "0110". A status of any other length is ignored.
                if (chars.length == blockCount + 1) {
                    // A leading '1' means the server has the whole file: further uploads stop and
                    // polling runs on this thread.
                    if (chars[0] == '1') {
                        finished = true;
                        pollStatus();
                    } else {
                        for (int i = 1; i < chars.length; i++) {
                            // Only this block's own flag is applied: with "0110", the response for
                            // block 2 marks block 2 alone.
                            if (chars[i] == '1' && i == blockBean.getBlockIndex()) {
                                blockBean.setUploadFinished(true);
                            }
                        }

                        // Once every sent request has answered, each unfinished block is resent up
                        // to 3 times. expectedCount is raised before each resend so the count
                        // still matches when that reply arrives. A block past the limit sends
                        // error 2000.
                        if (sentCount == expectedCount) {
                            for (int i = 0; i < blocks.size(); i++) {
                                FileBlockUploadBean bean = blocks.get(i);
                                if (!bean.isUploadFinished()) {
                                    if (bean.getRetryNum() < 3) {
                                        bean.setRetryNum(bean.getRetryNum() + 1);
                                        expectedCount++;
                                        uploadBlock(bean);
                                    } else {
                                        notifyError(2000, "transmission fail:retry num has reached the limit");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // A missing or false success flag reports error 3000 with the raw response.
            notifyError(3000, "transmission fail " + res);
        }
    }

    /**
     * 上传成功后要求查询文件信息，如果5s未查询到，文件信息为空
     */
    private void pollStatus() throws Exception {
        // Waits 0.5 s, then makes up to five queries 1 s apart, about 5.5 s at most;
        // notifyFinished ends the loop early through pollDone.
        SystemClock.sleep(500);
        while (pollCount < 5 && !pollDone) {
            queryFileInfo();
            SystemClock.sleep(1 * 1000);
            pollCount++;
        }
    }

    private void queryFileInfo() throws Exception {
        AppLogger.verbose("jdoe getFileInfoFromUGC", file.getName() + "第" + pollCount + "次");
        String mediaType = UploadUtils.getMediaType(file.getName());
        String url = String.format(AppConfig.fileInfoUrl, UserAccountPrefs.getInstanceFrom(IfengNewsApp.getInstance()).getString("token"), mediaType, rid);
        Request request = new Request.Builder().url(url).build();
        String res = httpClient.newCall(request).execute().body().string();
        JSONObject jsonObject = new JSONObject(res);
        String finalurl, finalpath, dpurl;
        // 如果返回信息里有一个字段没有，就代表还没有转好码，将循环一次
        if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
            // A reply without finalurl lets the loop try again. Once finalurl is there, finalpath,
            // dpurl and, for images, height and width must be present too, or getString throws and
            // run reports error 1000.
            if (jsonObject.has("data") && jsonObject.getJSONObject("data").has("finalurl")) {
                finalpath = jsonObject.getJSONObject("data").getString("finalpath");
                finalurl = jsonObject.getJSONObject("data").getString("finalurl");
                dpurl = jsonObject.getJSONObject("data").getString("dpurl");

                // isNullOrEmpty also treats the text "null" as empty, so such a reply waits for
                // the next poll.
                if (!UploadUtils.isNullOrEmpty(finalpath) && !UploadUtils.isNullOrEmpty(finalurl)) {
                    // Media type "3" covers jpg, png, gif and jpeg; other types finish as soon as
                    // the URLs are there.
                    if (UploadUtils.getMediaType(file.getName()).equals("3")) {
                        // 图片文件有高、宽等內容
                        String sheight = jsonObject.getJSONObject("data").getString("height");
                        String sWidth = jsonObject.getJSONObject("data").getString("width");
                        if (!UploadUtils.isNullOrEmpty(sheight) && !UploadUtils.isNullOrEmpty(sWidth)) {
                            try {
                                int videoHeight = Integer.parseInt(sheight);
                                int videoWidth = Integer.parseInt(sWidth);
                                // A zero dimension sends nothing this round, so the next poll
                                // tries again; an unparsable number reports error 3000.
                                if (videoHeight != 0 && videoWidth != 0) {
                                    fileBean.setWidth(videoWidth);
                                    fileBean.setHeight(videoHeight);
                                    fileBean.setDpurl(dpurl);
                                    notifyFinished(finalurl);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                notifyError(3000, "getFileInfoFromUGC fail");
                            }
                        }

                        // 如果连续5次都没有从UGC上获取到图片文件的宽、高信息，就直接到本地获取
                        else if (pollCount == 4) {
                            // Reached only on the fifth query, when the server's height or width
                            // is empty or "null". Decoding with inJustDecodeBounds fills outWidth
                            // and outHeight without loading pixels.
                            BitmapFactory.Options opt = new BitmapFactory.Options();
                            opt.inJustDecodeBounds = true;
                            NBSBitmapFactoryInstrumentation.decodeFile(file.getAbsolutePath(), opt);
                            int outWidth = opt.outWidth;
                            int outHeight = opt.outHeight;

                            if (outHeight == 0 || outWidth == 0) {
                                notifyError(3000, "getFileInfoFromLocal fail");
                                return;
                            }
                            fileBean.setWidth(outWidth);
                            fileBean.setHeight(outHeight);
                            fileBean.setDpurl(dpurl);

                            notifyFinished(finalurl);
                        }

                    } else
                        notifyFinished(finalurl);
                }
            }
        } else
            notifyError(3000, "getFileInfoFromUGC fail");
    }

    /**
     * 错误通知，增加回调执行结果判空
     */
    private void notifyError(int code, String message) {
        // The listener is cleared after the first report, so later errors or a finish are dropped.
        if (listener != null) {
            listener.onFileError(code, message);

            listener = null;
        }
    }

    /**
     * 文件转码完成通知，增加回调执行结果判空
     */
    private void notifyFinished(String fileUrl) {
        // pollDone stops pollStatus. The bean gets the final URL and the finished flag even when
        // no listener is left.
        pollDone = true;

        fileBean.setUrl(fileUrl);
        fileBean.setFinished(true);

        if (listener != null) {
            listener.onFileDone();
            listener = null;
        }
    }

    /** The task is done with: nothing more is sent or polled and its listener is let go. */
    public void complete() {
        finished = true;
        pollDone = true;
        listener = null;
    }
}
