/*
 * Collects feed-card exposure records and reports them in batches, all on one worker HandlerThread
 * whose Handler passes numbered messages to WorkerCallback. Public methods wrap each record in a
 * message. Records for channels not yet marked shown are held per channel in channelDocContents
 * under a 10-minute timer, while records for shown channels go to pendingRecords. pendingRecords
 * is joined with "@" and passed to sendStatisticsRequest every 30 s or when it reaches 20 entries;
 * on release it is appended to a cache file that the next upload reads back. Exposed doc ids are
 * kept for callers and cleared every 12 minutes.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.statistics.InfoFlowExposureRecord;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.signature.US;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流式卡片的统计工具，本身不拥有activity或Fragment等重要组件的引用
 */

public class InfoFlowManager {
    /**
     * Used both as the log tag and as the worker thread's name.
     */
    private final String logTag = "InfoFlowUtils";
    // 已曝光的doc集合，定时清空
    private HashSet<String> exposedDocIds = new HashSet<>();
    // 频道过滤集合
    private HashSet<String> channelFilter = new HashSet<>();
    // 当前会话用户所浏览过的频道
    private HashSet<String> shownChannels = new HashSet<>();
    // 缓存中所有还没有上报的曝光列表
    private ArrayList<String> pendingRecords = new ArrayList<>();

    // 缓存中的所有曝光内容, key是channelStatistic
    private ConcurrentHashMap<String, HashMap<String, String>> channelDocContents = new ConcurrentHashMap<>();

    /**
     * Both are replaced by startWorkerThread, also after an uncaught exception, so messages must
     * always go through the current workHandler.
     */
    private HandlerThread workThread;
    private Handler workHandler;
    /**
     * Per-channel timer codes start here at 100, above every fixed code handled in WorkerCallback,
     * which tells timers apart by what >= 100 plus a String obj.
     */
    private int nextMessageWhat = 100;
    // 存放每个频道的计时消息what
    private HashMap<String, Integer> channelMessageWhats = new HashMap<>();

    /**
     * The worker thread starts right away, so any method that posts a message can be called as
     * soon as the object exists.
     */
    public InfoFlowManager() {
        startWorkerThread();
    }

    /**
     * 启动一个线程
     */
    private void startWorkerThread() {
        workThread = new HandlerThread(logTag, 5);
        // If this thread dies, the handler starts a fresh thread and Handler.
        workThread.setUncaughtExceptionHandler(new ThreadRestartHandler());
        workThread.start();
        workHandler = new Handler(workThread.getLooper(), new WorkerCallback());
        // The first upload tick comes after 30 s and the first exposed-doc clear after 720000 ms
        // (12 minutes). Each handler reschedules itself, so these two calls start both cycles.
        workHandler.sendEmptyMessageDelayed(4, 30000);
        workHandler.sendEmptyMessageDelayed(6, 720000);
    }

    // 记录曝光
    public void recordExposure(String docID, String channelStatistic, String exposureContent) {
        // Records with no channel statistic are dropped here, while recordExposureNow sends them
        // straight to the pending list.
        if (TextUtils.isEmpty(channelStatistic))
            return;
        InfoFlowExposureRecord record = obtainExposureRecord(docID, channelStatistic, exposureContent);
        if (record == null)
            return;
        // For message 1, WorkerCallback caches the record if its channel is not yet shown, and
        // otherwise adds it to pendingRecords.
        Message m = workHandler.obtainMessage();
        m.obj = record;
        m.what = 1;
        workHandler.sendMessage(m);
    }

    /**
     * 记录曝光，频道统计为空或频道已显示时直接加入待上报列表
     */
    public void recordExposureNow(String docID, String channelStatistic, String exposureContent) {
        // Unlike recordExposure, this accepts an empty channelStatistic, and message 8 then routes
        // that record straight to pendingRecords.
        InfoFlowExposureRecord record = obtainExposureRecord(docID, channelStatistic, exposureContent);
        if (record == null) {
            return;
        }
        Message m = workHandler.obtainMessage();
        m.obj = record;
        m.what = 8;
        workHandler.sendMessage(m);
    }

    /**
     * 将NormalExposure的数据交给工作线程上报
     *
     * @param jsonExposure NormalExposure中需要保存的部分数据
     */
    public void queueNormalExposure(String jsonExposure) {
        // Message 9 is handled by reportNormalExposure on the worker thread.
        Message message = Message.obtain();
        message.what = 9;
        message.obj = jsonExposure;
        workHandler.sendMessage(message);
    }

    /**
     * Empty content yields null, so callers send nothing. Records come from a pool via obtain and
     * are returned with recycle once the worker has used them.
     */
    private InfoFlowExposureRecord obtainExposureRecord(String docID, String channelStatistic, String exposureContent) {
        if (TextUtils.isEmpty(exposureContent))
            return null;
        InfoFlowExposureRecord record = InfoFlowExposureRecord.obtain();
        record.docID = docID;
        record.exposureContent = exposureContent;
        record.channelStatistic = channelStatistic;
        return record;
    }

    // 通知对应频道已显示
    public void reportChannelShow(String statistic) {
        Logger.debug(logTag, "sendChannelShowMessage statistic : " + statistic);
        // Message 5 flushes the channel's cached records on the worker thread, while
        // ChannelShowReporter is told at once on the calling thread.
        Message m = workHandler.obtainMessage();
        m.what = 5;
        m.obj = statistic;
        workHandler.sendMessage(m);
        ChannelShowReporter.getInstance().reportChannel(statistic);
    }

    // 通知子线程准备释放
    public void requestRelease() {
        // Release runs on the worker thread after the messages already due ahead of it, so records
        // sent earlier reach pendingRecords before they are saved.
        workHandler.sendEmptyMessage(7);
    }

    // 子线程在退出前清空资源
    private void release() {
        // Pending records are appended to the cache file before the sets are cleared and the
        // looper quits. The per-channel records in channelDocContents are not written.
        saveRecordsToFile();
        exposedDocIds.clear();
        channelFilter.clear();
        channelMessageWhats.clear();
        shownChannels.clear();
        // quit discards the messages still queued, including the delayed upload, clear and channel
        // timers.
        workThread.quit();
    }

    // 将暂存的数据上传
    private void uploadPendingRecords() {
        // Memory records are sent in batches of 20, then cache-file lines in batches of 100, each
        // batch joined with "@". The counter is not reset between the two loops, so leftover
        // memory records share the first file batch. For example, 25 pending records send one
        // batch of 20, and the remaining 5 plus the first 95 file lines form the next batch.
        StringBuilder stringBuilder = new StringBuilder();
        File cacheFile = new File(IfengNewsApp.getInstance().getCacheDir(), "info_flow_record");
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            int index = 0;
            for (String pendingRecord : pendingRecords) {
                stringBuilder.append(pendingRecord);
                stringBuilder.append("@");
                index++;
                if (index >= 20) {
                    sendStatisticsRequest(trimTrailingSeparator(stringBuilder));
                    stringBuilder.delete(0, stringBuilder.length());
                    index = 0;
                }
            }
            // The file holds one record per line, as written by saveRecordsToFile.
            if (cacheFile.exists()) {
                fileInputStream = new FileInputStream(cacheFile);
                inputStreamReader = new InputStreamReader(fileInputStream);
                bufferedReader = new BufferedReader(inputStreamReader);
                // 计数延续内存中剩余的条数
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                    stringBuilder.append("@");
                    index++;
                    if (index >= 100) {
                        sendStatisticsRequest(trimTrailingSeparator(stringBuilder));
                        stringBuilder.delete(0, stringBuilder.length());
                        index = 0;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This runs even after a read error: pendingRecords is emptied and the cache file is
            // deleted whatever was sent.
            pendingRecords.clear();
            FileUtils.closeQuietly(fileInputStream);
            FileUtils.closeQuietly(inputStreamReader);
            FileUtils.closeQuietly(bufferedReader);
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
        }
        // Sends what is left after the last full batch; an empty builder means nothing remains.
        if (stringBuilder.length() != 0) {
            sendStatisticsRequest(trimTrailingSeparator(stringBuilder));
        }
    }

    // 删除StringBuilder内末尾的分隔符
    private String trimTrailingSeparator(StringBuilder sb) {
        // Drops the final character, the "@" appended after every record; for "a@b@" it returns
        // "a@b".
        int len = sb.length();
        if (len == 0) return "";
        String list = sb.toString();
        return list.substring(0, list.length() - 1);
    }

    // 拼接统计参数并提交曝光数据
    private void sendStatisticsRequest(String allData) {
        // Builds the stadig URL with device, version, network, signature and account parameters,
        // with the joined records as the session value, then encodes and signs the whole string.
        StringBuilder content = new StringBuilder();
        content.append(StatisticUtil.stadigUrl);
        content.append("?");
        content.append("datatype=");
        content.append(StatisticUtil.urlEncode("news_ex"));
        content.append("&mos=");
        content.append(StatisticUtil.urlEncode(DeviceUtil.getModel()));
        content.append("&softversion=");
        content.append(StatisticUtil.urlEncode(UrlBuilder.getSoftVersion(IfengNewsApp.getInstance())));
        content.append("&publishid=");
        content.append(StatisticUtil.urlEncode(AppConfig.publishId));
        content.append("&userkey=");
        content.append(StatisticUtil.urlEncode(DeviceUtil.getUserKey(IfengNewsApp.getInstance())));
        String ua = DeviceUtil.getUserAgent();
        // The ua parameter is added only when non-empty.
        if (!TextUtils.isEmpty(ua)) {
            content.append("&ua=");
            content.append(StatisticUtil.urlEncode(ua));
        }

        content.append("&net=");
        content.append(StatisticUtil.urlEncode(NetworkUtil.getNetTypeName()));
        content.append("&logintime=");
        content.append(StatisticUtil.urlEncode(DeviceUtil.getFirstLoginTime(IfengNewsApp.getInstance())));
        content.append("&isupdate=");
        content.append(StatisticUtil.urlEncode(BackgroundCleaner.getInstance(IfengNewsApp.getInstance()).getUpdateFlag() + ""));
        content.append("&md5=");
        content.append(StatisticUtil.urlEncode(DeviceUtil.getSignatureMd5(IfengNewsApp.getInstance())));
        content.append("&sha1=");
        content.append(StatisticUtil.urlEncode(DeviceUtil.getSignatureSha1(IfengNewsApp.getInstance())));
        // The loginid parameter needs both a logged-in account and a non-null uid.
        if (UserAccountPrefs.getInstance().isLoggedIn() && UserAccountPrefs.getInstance().getString("uid") != null) {
            content.append("&loginid=");
            content.append(UserAccountPrefs.getInstance().getString("uid"));
        }
        // tmpuid is appended before session, so session stays the last parameter before encoding
        // and signing.
        appendTmpUid(content);
        content.append("&session=");
        content.append(StatisticUtil.urlEncode(allData));
        String result = content.toString();
        result = BackgroundCleaner.encodeParams(result);
        result = US.sign(result);
        // Strips the leading stadigUrl and "?" again. This assumes encodeParams and US.sign leave
        // that prefix at the start unchanged; the remainder is handed to saveToFile with the
        // backup url.
        result = result.substring((StatisticUtil.stadigUrl + "?").length());
        try {
            // The signed query is handed to BackgroundCleaner.saveToFile along with the backup
            // URL; any exception is only printed.
            BackgroundCleaner.saveToFile(StatisticUtil.backupStadigUrl, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void appendTmpUid(@NonNull StringBuilder content) {
        // Uses the temp user key once privacy is handled and the temp authentication id otherwise.
        // Nothing is appended when the chosen value is null or empty.
        String tmpUid = null;
        if (PrivacyDialogUtil.isPrivacyHandled()) {
            tmpUid = DeviceUtil.getTempUserKey(IfengNewsApp.getInstance());
            if (TextUtils.isEmpty(tmpUid)) {
                tmpUid = null;
            }
        } else {
            tmpUid = DeviceUtil.getTempAuthenticationId(IfengNewsApp.getInstance());
        }
        if (!TextUtils.isEmpty(tmpUid)) {
            content.append("&tmpuid=");
            content.append(StatisticUtil.urlEncode(tmpUid));
        }
    }

    // 直接加入待上报列表
    private void handleDirectExposure(Message msg) {
        // The content goes to pendingRecords, then the pooled record is recycled, so it must not
        // be used after this method.
        InfoFlowExposureRecord mRecord = (InfoFlowExposureRecord) msg.obj;
        String recordContent = mRecord.exposureContent;
        if (!TextUtils.isEmpty(recordContent)) {
            addPendingExposure(recordContent);
        }
        mRecord.recycle();
    }

    /**
     * 立即上传NormalExposure数据
     *
     * @param msg msg中obj的值是NormalExposure中需要保存的数据
     */
    private void reportNormalExposure(Message msg) {
        // optString yields "" for missing keys, so a record without "ch" adds the empty string to
        // shownChannels.
        String jsonExposure = (String) msg.obj;
        if (TextUtils.isEmpty(jsonExposure))
            return;
        try {
            JSONObject json = new JSONObject(jsonExposure);
            String channel = json.optString("ch");
            if (!shownChannels.contains(channel)) {
                shownChannels.add(channel);
            }
            // Every field is URL-encoded except ch and src, and the whole JSON string is attached
            // as the H5 field before start() sends it.
            NormalExposure.newNormalExposure()
                    .addDocID(StatisticUtil.urlEncode(json.optString("id")))
                    .addPosition(StatisticUtil.urlEncode(json.optString("rnum")))
                    .addChannelStatistic(channel)
                    .addEditorType(StatisticUtil.urlEncode(json.optString("reftype")))
                    .addRecomToken(StatisticUtil.urlEncode(json.optString("recomToken")))
                    .addSimid(StatisticUtil.urlEncode(json.optString("simid")))
                    .addSrc(json.optString("src"))
                    .addShowtype(StatisticUtil.urlEncode(json.optString("showtype")))
                    .addPayload(StatisticUtil.urlEncode(json.optString("payload")))
                    .addPagetype(StatisticUtil.urlEncode(json.optString("pagetype")))
                    .addH5Json(StatisticUtil.urlEncode(jsonExposure))
                    .start();
        } catch (JSONException e) {
            // Malformed JSON is only printed, and nothing is sent.
            e.printStackTrace();
        }

    }

    // 添加到待上传数据列表
    private void addPendingExposure(String content) {
        // Duplicates are dropped by a linear contains check. Reaching 20 entries triggers an
        // immediate upload, which empties the list.
        if (pendingRecords.contains(content))
            return;
        pendingRecords.add(content);
        if (pendingRecords.size() >= 20) {
            uploadPendingRecords();
        }
    }

    // 缓存曝光数据等待触发上传时机
    private void cacheExposure(Message m) {
        // Keeps the first content seen for each docID in each channel and restarts a 600000 ms
        // (10-minute) timer for the channel each time a record arrives. A channel keeps the same
        // timer code from channelMessageWhats, so removeMessages cancels its previous timer. If
        // the channel is shown first, flushChannel moves the contents to pendingRecords; if the
        // timer fires first, WorkerCallback drops them.
        InfoFlowExposureRecord mRecord = (InfoFlowExposureRecord) m.obj;
        HashMap<String, String> oldDocs = channelDocContents.get(mRecord.channelStatistic);
        if (oldDocs == null)
            oldDocs = new HashMap<>();
        String recordContent = mRecord.exposureContent;
        if (TextUtils.isEmpty(recordContent))
            return;
        if (!oldDocs.containsKey(mRecord.docID)) {
            oldDocs.put(mRecord.docID, recordContent);
            // The put also stores a newly created map; for an existing map it puts the same object
            // back.
            channelDocContents.put(mRecord.channelStatistic, oldDocs);
        }
        Message msg = workHandler.obtainMessage();
        if (channelMessageWhats.containsKey(mRecord.channelStatistic)) {
            msg.what = channelMessageWhats.get(mRecord.channelStatistic);
        } else {
            msg.what = nextMessageWhat;
            channelMessageWhats.put(mRecord.channelStatistic, nextMessageWhat++);
        }
        msg.obj = mRecord.channelStatistic;
        workHandler.removeMessages(msg.what);
        workHandler.sendMessageDelayed(msg, 600000);
        mRecord.recycle();
    }

    // 将当前未上报数据存储在本地的文件，等待下次上传
    private void saveRecordsToFile() {
        // Opens the file in append mode (second argument true) and writes each pending record on
        // its own line, so records saved across several releases build up until the next upload
        // reads and deletes the file.
        FileOutputStream fileOutputStream = null;
        OutputStreamWriter streamWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            File cacheFile = new File(IfengNewsApp.getInstance().getCacheDir(), "info_flow_record");
            if (!cacheFile.exists()) {
                cacheFile.createNewFile();
            }
            fileOutputStream = new FileOutputStream(cacheFile, true);
            streamWriter = new OutputStreamWriter(fileOutputStream);
            bufferedWriter = new BufferedWriter(streamWriter);
            for (String pendingRecord : pendingRecords) {
                bufferedWriter.write(pendingRecord);
                bufferedWriter.newLine();
            }
            bufferedWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(fileOutputStream);
            FileUtils.closeQuietly(streamWriter);
            FileUtils.closeQuietly(bufferedWriter);
            // pendingRecords is cleared even if writing failed, so those records are not kept for
            // a later attempt.
            pendingRecords.clear();
        }
    }

    // 将该频道缓存的曝光数据加入待上报列表
    private void flushChannel(Message m) {
        // A channel is flushed only the first time it is shown. Later shows and empty statistics
        // return early, because records for a shown channel already go straight to pendingRecords.
        String mChannelStatistic = (String) m.obj;
        if (shownChannels.contains(mChannelStatistic) || TextUtils.isEmpty(mChannelStatistic)) {
            return;
        }
        shownChannels.add(mChannelStatistic);
        // Contents move through addPendingExposure, so duplicates are skipped and an upload may
        // run mid-loop when the list reaches 20.
        HashMap<String, String> stringStringHashMap = channelDocContents.get(mChannelStatistic);
        if (stringStringHashMap != null && stringStringHashMap.size() > 0) {
            Set<Map.Entry<String, String>> entries = stringStringHashMap.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                addPendingExposure(entry.getValue());
            }
        }
        channelDocContents.remove(mChannelStatistic);
        // Cancels the channel's timer and forgets its code, so a later cacheExposure for the
        // channel takes a new code.
        if (channelMessageWhats.containsKey(mChannelStatistic)) {
            workHandler.removeMessages(channelMessageWhats.get(mChannelStatistic));
        }
        channelMessageWhats.remove(mChannelStatistic);
    }

    /** The page now shown (a web page's statistics id); later records name it as their page. */
    public void recordPage(String pageId) {
        // Stored in a static StatisticUtil field, so the value is shared beyond this instance.
        StatisticUtil.currentPageId = pageId;
    }

    /**
     * Unlike reportChannelShow, this marks the channel shown directly on the calling thread and
     * does not flush records already cached for it. Because flushChannel then returns early, those
     * records stay cached until their timer drops them. The reporter is called even for an empty
     * channel.
     */
    public void markChannelShown(String channel) {
        if (shownChannels != null && !TextUtils.isEmpty(channel) && !shownChannels.contains(channel)) {
            shownChannels.add(channel);
        }
        ChannelShowReporter.getInstance().reportChannel(channel);
    }

    // 定时清空已经浏览过的数据
    private void clearExposedDocs() {
        // Clears the set and schedules the next clear in 720000 ms, keeping the 12-minute cycle
        // going.
        exposedDocIds.clear();
        workHandler.sendEmptyMessageDelayed(6, 720000);
    }

    // 频道是否在过滤集合中
    public boolean isChannelUnblocked(String cs) {
        // Returns true when cs is in channelFilter. Nothing in this class adds to that set;
        // callers fill it through the live set returned by getBlockedChannels.
        if (channelFilter == null) {
            return true;
        } else {
            return channelFilter.contains(cs);
        }
    }

    // 是否已曝光
    public boolean isDocNotExposed(String docId) {
        // Returns true when docId is in exposedDocIds, the set filled by addRecord and cleared
        // every 12 minutes.
        if (exposedDocIds == null) {
            return true;
        } else {
            return exposedDocIds.contains(docId);
        }
    }

    // 记录已浏览的doc，定时清空
    public void addRecord(String docId) {
        // Empty ids are ignored. The add runs on the calling thread, not the worker.
        if (!TextUtils.isEmpty(docId)) {
            exposedDocIds.add(docId);
        }
    }

    // 获取所有已曝光的doc
    public HashSet<String> getExposedDocIds() {
        // Returns the live set, not a copy.
        return exposedDocIds;
    }

    // 获取频道过滤集合
    public HashSet<String> getBlockedChannels() {
        return channelFilter;
    }

    /**
     * 获取详情页类型
     */
    @Deprecated
    public static String getPageTypeName(String pageUrl) {
        // Same as getPageType with no default source, so code 583 maps to other.
        return getPageType(pageUrl, "");
    }

    public static String getPageType(String pageUrl, String defaultSource) {
        // Empty URLs give "". Otherwise the link type code from LinkRouter picks a
        // StatisticPageType name, and unlisted codes give other.
        if (TextUtils.isEmpty(pageUrl)) {
            return "";
        }
        String source;
        int linkTypeCode = LinkRouter.getLinkTypeCode(pageUrl);
        switch (linkTypeCode) {
            case 16:
                source = StatisticUtil.StatisticPageType.article.toString();
                break;
            case 96:
            case 112:
            case 320:
            case 512:
                source = StatisticUtil.StatisticPageType.video.toString();
                break;
            case 64:
            case 534:
                source = StatisticUtil.StatisticPageType.pic.toString();
                break;
            case 304:
                source = StatisticUtil.StatisticPageType.survey.toString();
                break;
            case 33:
            case 128:
            case 561:
                source = StatisticUtil.StatisticPageType.topic.toString();
                break;
            case 521:
            case 568:
                source = StatisticUtil.StatisticPageType.ch.toString();
                break;
            case 406:
                source = StatisticUtil.StatisticPageType.set.toString();
                break;
            case 529:
                source = StatisticUtil.StatisticPageType.ph.toString();
                break;
            case 546:
                source = StatisticUtil.StatisticPageType.newsgroup.toString();
                break;
            case 547:
                source = StatisticUtil.StatisticPageType.sv.toString();
                break;
            case 576:
                source = StatisticUtil.StatisticPageType.shortdoc.toString();
                break;
            case 577:
                source = StatisticUtil.StatisticPageType.videolist.toString();
                break;
            case 578:
                source = StatisticUtil.StatisticPageType.shortlist.toString();
                break;
            case 615:
                source = StatisticUtil.StatisticPageType.deepread.toString();
                break;
            case 579:
                source = StatisticUtil.StatisticPageType.coldsv.toString();
                break;
            case 640:
                source = StatisticUtil.StatisticPageType.videoseries.toString();
                break;
            case 616:
                source = StatisticUtil.StatisticPageType.phtv.toString();
                break;
            case 519:
            case 520:
            case 537:
            case 544:
                source = StatisticUtil.StatisticPageType.sub.toString();
                break;
            case 642:
                source = StatisticUtil.StatisticPageType.vlive.toString();
                break;
            case 583:
                // Only code 583 uses defaultSource: getPageType(url, "") gives other, while a
                // non-empty defaultSource is returned as is.
                source = EmptyUtils.isNotEmpty(defaultSource) ? defaultSource : StatisticUtil.StatisticPageType.other.toString();
                break;
            default:
                source = StatisticUtil.StatisticPageType.other.toString();
                break;
        }
        return source;
    }

    /**
     * 获取图片展示样式
     */
    public static String getPicShowType(ChannelItemBean itemBean) {
        // A null item gives "". Listed adapter types map to fixed names, and all other types fall
        // back to the style view.
        if (itemBean == null) {
            return "";
        }
        switch (itemBean.getAdapterType()) {
            case 19:
                return "hdpic";
            case 26:
            case 60:
                return "nopic";
            case 28:
                return "pictxt";
            case 21:
            case 66:
            case 139:
                return "video";
            default:
                return generatePicShowTypeFromStyle(itemBean);
        }
    }

    //通过style中的view计算统计中的pictype
    private static String generatePicShowTypeFromStyle(ChannelItemBean item) {
        // Without a style or view the result is "". Known views map to fixed names (for example
        // "videobigimg" gives "hdpic"), and any other view string is returned unchanged.
        if (item.getStyle() == null || TextUtils.isEmpty(item.getStyle().getView())) {
            return "";
        }
        String style_view = item.getStyle().getView();
        if (TextUtils.equals(style_view, "slideimg")) {
            return "3pic";
        } else if (TextUtils.equals(style_view, "titleimg")) {
            return "pictxt";
        } else if (TextUtils.equals(style_view, "bigimg") || TextUtils.equals(style_view, "videobigimg")) {
            return "hdpic";
        } else {
            return style_view;
        }
    }

    /**
     * 获取item中对应的动态id
     */
    public static String getSubscribeCateid(ChannelItemBean item) {
        // With a subscribe type, only follow types yield their cateid, and other types give ""
        // without looking at phvideo. Without a subscribe type, the phvideo column id is used, or
        // "" when it is missing.
        String result = "";
        if (item.getSubscribe() != null && !TextUtils.isEmpty(item.getSubscribe().getType())) {
            // 根据type取得cateid
            if (SubscribeManager.isFollowType((item.getSubscribe().getType()))) {
                if (TextUtils.isEmpty(item.getSubscribe().getCateid())) {
                    return result;
                }
                result = item.getSubscribe().getCateid();
            }
        } else {
            if (item.getPhvideo() == null) {
                return result;
            }
            result = item.getPhvideo().getColumnid();
            if (TextUtils.isEmpty(result)) {
                return "";
            }
        }
        return result;
    }

    /**
     * Runs every message on the worker thread, where most of the shared fields are changed.
     * addRecord and markChannelShown are the exceptions: they write to shownChannels and
     * exposedDocIds directly from the calling thread.
     */
    class WorkerCallback implements Handler.Callback {

        private WorkerCallback() {
        }

        @Override
        public boolean handleMessage(Message msg) {
            // When a channel's timer fires before the channel is shown, its cached records are
            // discarded. The String check keeps fixed-code messages from being taken for timers.
            if (msg.what >= 100 && msg.obj instanceof String) {
                String key = (String) msg.obj;
                channelDocContents.remove(key);
                return true;
            }
            switch (msg.what) {
                case 1:
                    InfoFlowExposureRecord record = (InfoFlowExposureRecord) msg.obj;
                    if (!shownChannels.contains(record.channelStatistic)) {
                        cacheExposure(msg);
                    } else {
                        handleDirectExposure(msg);
                    }
                    break;
                case 3:
                    // Message 3 saves pending records to the cache file without stopping the
                    // thread.
                    saveRecordsToFile();
                    break;
                case 4:
                    // Any earlier tick is removed before rescheduling so that only one 30-second
                    // tick stays queued, then the upload runs.
                    workHandler.removeMessages(4);
                    Message m = workHandler.obtainMessage();
                    m.what = 4;
                    workHandler.sendMessageDelayed(m, 30000);
                    uploadPendingRecords();
                    break;
                case 5:
                    flushChannel(msg);
                    break;
                case 6:
                    clearExposedDocs();
                    break;
                case 7:
                    release();
                    break;
                case 8:
                    record = (InfoFlowExposureRecord) msg.obj;
                    // Here an empty channel statistic is treated like a shown channel, so the
                    // record goes straight to pendingRecords.
                    if (!shownChannels.contains(record.channelStatistic)
                            && !TextUtils.isEmpty(record.channelStatistic)) {
                        cacheExposure(msg);
                    } else {
                        handleDirectExposure(msg);
                    }
                    break;
                // Forgets which channels were shown, so later records for them are cached again
                // until the next show message.
                case 10:
                    shownChannels.clear();
                    break;
                case 9:
                    reportNormalExposure(msg);
                    break;
            }
            return true;
        }
    }

    /**
     * Restarts the worker with a new HandlerThread and Handler when the thread dies. Messages
     * queued on the old looper are not moved, but this instance's sets, pending records and caches
     * stay as they were, and the new thread starts its own upload and clear cycles.
     */
    class ThreadRestartHandler implements Thread.UncaughtExceptionHandler {

        private ThreadRestartHandler() {
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            startWorkerThread();
        }
    }
}
