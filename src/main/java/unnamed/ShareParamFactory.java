/*
 * Builds SyncShareParamBean records, holding ids, type, link, title, thumbnail and subscription,
 * from several kinds of content bean, and reports finished shares to a server. The builders take
 * the link from the configured doc or video URL format and return null when a required id or link
 * is missing. setShareParam stages one bean on the single shared instance. shareViaServer later
 * merges it with the ShareInfo2, the logged-in account and the device data into a query URL. It
 * then loads that URL asynchronously and reports the outcome to the callback.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.BaseBean;
import com.tortemex.news2.bean.DocBody;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.Meta;
import com.tortemex.news2.bean.SlideBody;
import com.tortemex.news2.bean.module_list.CustomListDataBean;
import com.tortemex.news2.bean.module_list.CustomListRootBean;
import com.tortemex.news2.bean.module_list.ListConfigBean;
import com.tortemex.news2.bean.module_list.ShareInfoBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.share.SyncShareParamBean;
import com.tortemex.news2.util.StatisticUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 方便生成分享参数实例的工厂类
 */

public class ShareParamFactory {

    private ShareParamFactory() {
    }

    private static ShareParamFactory instance;

    /**
     * Creates the instance on first call. The staged shareParam lives on it, so all callers share
     * whichever bean was set last.
     */
    public static ShareParamFactory getInstance() {
        if(instance == null){
            instance = new ShareParamFactory();
        }
        return instance;
    }

    /**
     * setShareParam sets this and shareViaServer reads it. It is not cleared after a share, so a
     * later share with no new setShareParam sends the same bean again.
     */
    private SyncShareParamBean shareParam;

    /**
     * 服务器分享，在分享结束后，发送分享信息到服务器
     */
    public void  shareViaServer(Context context , final ShareInfo2 shareInfo , final ShareResultListener callback) {
        /**
         * 在3个条件都满足的情况下进行服务器分享：
         * 1、所有参数有效
         * 2、用户已登陆
         * 3、服务器地址有效
         */
        if(context == null || shareParam == null || shareInfo == null || TextUtils.isEmpty(AppConfig.getShareUrl)||!UserAccountPrefs.getInstance().isLoggedIn()){
            // Any failed check returns without calling the callback, so the caller gets no result
            // at all.
            return;
        }
        // Any of these bean fields may be null; the steps below turn each encoded one into an
        // empty string in that case.
        String doc_type = shareParam.getDoc_type();
        String staticId = shareParam.getStaticId();
        String docId = shareParam.getDocId();
        String sub_id = shareParam.getSub_id();
        String sub_name = shareParam.getSub_name();
        String sub_type = shareParam.getSub_type();
        String link = shareParam.getLink();
        String docTitle = shareParam.getDocTitle();
        String thumbnail = shareParam.getThumbnail();

        // 如果docTitle为空,使用shareinfo的displayTitle代替
        docTitle = TextUtils.isEmpty(docTitle) && !TextUtils.isEmpty(shareInfo.getDisplayTitle()) ? shareInfo.getDisplayTitle() : docTitle;

        // If encoding fails, for example on a null title, the empty catch leaves doc_name as "".
        String doc_unit = "";
        try {
            doc_unit = URLEncoder.encode(docTitle ,"utf-8");
        } catch (Exception e) {
        }

        // 分享的内容是图片时，获取分享的图片url
        if(shareInfo.imageUrls != null && !shareInfo.imageUrls.isEmpty()){
            // The first image URL of the share info overrides the bean's thumbnail. For example,
            // imageUrls ["a.jpg","b.jpg"] sends "a.jpg", encoded.
            thumbnail = shareInfo.imageUrls.get(0);
        }
        if(TextUtils.isEmpty(thumbnail)){
            thumbnail = "";
        }
        try {
            thumbnail = URLEncoder.encode(thumbnail, "utf-8");
        } catch (Exception e) {
        }
        // 分享链接进行url转码操作
        try {
            // If encoding throws, the link keeps its unencoded value and the request still goes
            // out.
            link = UrlEncoder.encodeUtf8(link);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The account and device fields are read fresh on each call, so a share after a re-login
        // carries the current uid and token.
        String guid = UserAccountPrefs.getInstance().getString("uid");
        String user_token = UserAccountPrefs.getInstance().getString("token");
        String os = UrlBuilder.getOs();
        String deviceid = DeviceUtil.getDeviceId(context);
        String device_type = DeviceUtil.getDeviceModel();

        // As with the title, a null sub_id makes encode throw and the value stays "".
        String encodeSubId = "";
        try {
            encodeSubId = URLEncoder.encode(sub_id, "utf-8");
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(encodeSubId)) {
            encodeSubId = "";
        }

        String encodeSubName = "";
        try {
            encodeSubName = URLEncoder.encode(sub_name, "utf-8");
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(encodeSubName)) {
            encodeSubName = "";
        }

        // sub_type is not encoded. Null becomes "" because StringBuilder would otherwise append
        // the text "null".
        if (TextUtils.isEmpty(sub_type)) {
            sub_type = "";
        }

        // Only doc_thumbnail, doc_name, doc_link, sub_id and sub_name were encoded above. guid,
        // token, os, deviceid, device_type, doc_url (the docId) and doc_type are appended as
        // they are.
        String url = new StringBuilder(AppConfig.getShareUrl).append("?").append("guid=")
                .append(guid).append("&token=").append(user_token).append("&os=").append(os).append("&deviceid=").append(deviceid)
                .append("&device_type=").append(device_type).append("&doc_url=").append(docId).append("&doc_thumbnail=").append(thumbnail).append("&doc_name=")
                .append(doc_unit).append("&doc_type=").append(doc_type).append("&doc_link=").append(link).append("&sub_id=").append(encodeSubId).append("&sub_name=")
                .append(encodeSubName).append("&sub_type=").append(sub_type).toString();

        // Loads the URL as a BaseBean without inspecting the body. loadComplete reports onData
        // with the original share info, and loadFail reports onStart.
        BeanLoadTask<?,?,BaseBean> shareTask = new BeanLoadTask<>(url, new BeanLoadListener<BaseBean>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, BaseBean> task) {
                if (callback != null) {
                    callback.onData(shareInfo);
                }
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, BaseBean> task) {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, BaseBean> task) {

            }
        }, BaseBean.class, ResponseParsers.createBaseBeanParser(), 257);
        IfengNewsApp.getBeanLoader().startLoading(shareTask);
    }

    /**
     * Package-private, so only code in this package can stage the bean that shareViaServer sends.
     */
    void setShareParam(SyncShareParamBean shareParam){
        this.shareParam = shareParam;
    }

    /**
     * 根据参数生成shareparam实例
     * **/
    public SyncShareParamBean   createShareParam(final Object obj){
        // Dispatches on the runtime type. Null and any unlisted type return null.
        if(obj == null){
            return null;
        }

        if(obj instanceof DocUnit){
            // No replacement link is passed, so a "survey" document returns null here, because
            // that type needs a valid URL.
            AppLogger.warn("Warn","prefer call SyncShareUtil.createShareParamForDocDetail(DocUnit docUnit, String aid).");
            return createShareParamForDocUnit((DocUnit)obj,null);
        }
        else if(obj instanceof ChannelItemBean){
            return createShareParamForChannelItem((ChannelItemBean)obj);
        }
        else if (obj instanceof SlideBody) {
            String staticId = "";
            String docId = "";
            String doc_type = "";
            String sub_id = "";
            String sub_name = "";
            String sub_type = "";
            String link = "";
            String docTitle = "";
            String thumbnail = "";

            SlideBody slideBody = (SlideBody) obj;
            // Slides use the document id as both the static id and the doc id. An empty id returns
            // null.
            staticId = slideBody.getDocumentId();
            docId = slideBody.getDocumentId();
            if(TextUtils.isEmpty(docId)){
                return null;
            }

            link = String.format(AppConfig.docUrlFormat, docId);
            doc_type = StatisticUtil.ArticleType.SLIDE.getAbbreviation();
            if (slideBody.getSubscribe() != null) {
                sub_id = slideBody.getSubscribe().getCateid();
                sub_name = slideBody.getSubscribe().getCatename();
                // Only the exact type "source" is kept; any other value, null included, becomes
                // "weMedia". Without a subscription, all three sub fields stay "".
                sub_type = TextUtils.equals("source", slideBody.getSubscribe().getType()) ? "source" : "weMedia";
            }

            docTitle = slideBody.getTitle();
            thumbnail = slideBody.getThumbnail();
            SyncShareParamBean syncShareParam = new SyncShareParamBean();
            syncShareParam.setStaticId(staticId);
            syncShareParam.setDocId(docId);
            syncShareParam.setDoc_type(doc_type);
            syncShareParam.setSub_id(sub_id);
            syncShareParam.setSub_name(sub_name);
            syncShareParam.setSub_type(sub_type);
            syncShareParam.setLink(link);
            syncShareParam.setDocTitle(docTitle);
            syncShareParam.setThumbnail(thumbnail);
            return syncShareParam;
        } else if (obj instanceof VideoInfo) {
            String staticId = "";
            String docId = "";
            String doc_type = "";
            String sub_id = "";
            String sub_name = "";
            String sub_type = "";
            String link = "";
            String docTitle = "";
            String thumbnail = "";
            VideoInfo videoInfo = (VideoInfo) obj;
            // Videos take the static id from getStatisticID and the doc id from getId, and build
            // the link from the video URL format rather than the doc format.
            staticId = videoInfo.getStatisticID();
            docId = videoInfo.getId();
            if(TextUtils.isEmpty(docId)){
                return null;
            }
            link = String.format(AppConfig.videoUrlFormat, docId);
            doc_type = StatisticUtil.ArticleType.PHVIDEO.getAbbreviation();
            sub_id = videoInfo.getWemediaId();
            sub_name = videoInfo.getWemediaName();
            // The same source or weMedia mapping as for slides applies, even when the media type
            // is missing.
            sub_type = TextUtils.equals("source",  videoInfo.getWemediaType()) ? "source" : "weMedia";
            docTitle = videoInfo.getTitle();
            thumbnail = videoInfo.getThumbnail();

            SyncShareParamBean syncShareParam = new SyncShareParamBean();
            syncShareParam.setStaticId(staticId);
            syncShareParam.setDocId(docId);
            syncShareParam.setDoc_type(doc_type);
            syncShareParam.setSub_id(sub_id);
            syncShareParam.setSub_name(sub_name);
            syncShareParam.setSub_type(sub_type);
            syncShareParam.setLink(link);
            syncShareParam.setDocTitle(docTitle);
            syncShareParam.setThumbnail(thumbnail);
            return syncShareParam;
        } else {
            return null;
        }
    }

    /**
     * Returns null when the unit, its meta, its body or the body's document id is missing.
     * replaceHucLink is used only for "survey" documents; every other type links through the doc
     * URL format.
     */
    public  SyncShareParamBean createShareParamForDocUnit(final DocUnit docUnit , String replaceHucLink){
        if(docUnit == null){
            return null;
        }
        Meta meta = docUnit.getMeta();
        DocBody docBody = docUnit.getBody();
        if(docBody == null || meta == null){
            return null;
        }
        String staticId = "";
        String docId = "";
        String doc_type = "";
        String link = "";
        String docTitle = "";
        String thumbnail = "";
        docId = docBody.getDocumentId();
        if(TextUtils.isEmpty(docId)){
            return null;
        }
        String type = meta.getType();
        // A switch on a null String throws NullPointerException, so a missing type becomes "" and
        // falls into the default "doc" case.
        if (TextUtils.isEmpty(type)) {
            type = "";
        }
        switch (type) {
            case "short":
                doc_type = "short";
                link = String.format(AppConfig.docUrlFormat, docId);
                break;
            case "survey":
                doc_type = "survey";
                // For example, replaceHucLink "abc" fails URLUtil.isValidUrl, so link becomes null
                // and the method returns null.
                link = URLUtil.isValidUrl(replaceHucLink) ? replaceHucLink : null;
                if(TextUtils.isEmpty(link)){
                    return null;
                }
                break;
            default:
                doc_type = "doc";
                link = String.format(AppConfig.docUrlFormat, docId);
                break;
        }
        staticId = docBody.getStaticId();
        docTitle = docBody.getTitle();
        thumbnail = docBody.getThumbnail();
        SyncShareParamBean shareParamBean = new SyncShareParamBean();
        shareParamBean.setStaticId(staticId);
        shareParamBean.setDocId(docId);
        shareParamBean.setDoc_type(doc_type);
        shareParamBean.setLink(link);
        shareParamBean.setDocTitle(docTitle);
        shareParamBean.setThumbnail(thumbnail);
        // Unlike the slide path, the subscription type is copied unchanged, and without a
        // subscription the sub fields are left unset. If they are null, shareViaServer sends them
        // as empty values.
        DocBody.Subscribe subscribe = docBody.getSubscribe();
        if (subscribe != null) {
            shareParamBean.setSub_id(subscribe.getCateid());
            shareParamBean.setSub_name(subscribe.getCatename());
            shareParamBean.setSub_type(subscribe.getType());
        }
        return shareParamBean;
    }

    /**
     * The link is chosen by the page type name mapped from the extension's type. Shortdoc and
     * article use the doc URL format and video uses the video URL format, each needing a non-empty
     * document id. Any other type shares the extension's own URL as it is. doc_type stores the raw
     * extension type, not the mapped name.
     */
    public SyncShareParamBean createShareParamForChannelItem(final ChannelItemBean channelItem){
        if(channelItem == null){
            return null;
        }
        Extension extension = channelItem.getLink();
        if(extension == null){
            return null;
        }
        String link = "";
        if (TextUtils.equals(InfoFlowManager.getPageTypeName(extension.getType()), StatisticUtil.StatisticPageType.shortdoc.toString())|| TextUtils.equals(InfoFlowManager.getPageTypeName(extension.getType()), StatisticUtil.StatisticPageType.article.toString())) {
            String docId = channelItem.getDocumentId();
            if (TextUtils.isEmpty(docId)) {
                return null;
            }
            link = String.format(AppConfig.docUrlFormat, docId);
        } else if (TextUtils.equals(InfoFlowManager.getPageTypeName(extension.getType()), StatisticUtil.StatisticPageType.video.toString())) {
            String docId = channelItem.getDocumentId();
            if (TextUtils.isEmpty(docId)) {
                return null;
            }
            link = String.format(AppConfig.videoUrlFormat, docId);
        } else {
            link = extension.getUrl();
        }
        SyncShareParamBean shareParamBean = new SyncShareParamBean();
        shareParamBean.setStaticId(channelItem.getStaticId());
        shareParamBean.setDocId(channelItem.getDocumentId());
        shareParamBean.setDoc_type(extension.getType());
        if (channelItem.getSubscribe() != null) {
            shareParamBean.setSub_id(channelItem.getSubscribe().getCateid());
            shareParamBean.setSub_name(channelItem.getSubscribe().getCatename());
            shareParamBean.setSub_type(channelItem.getSubscribe().getType());
        }
        shareParamBean.setLink(link);
        shareParamBean.setDocTitle(channelItem.getTitle());
        shareParamBean.setThumbnail(channelItem.getThumbnail());
        return shareParamBean;
    }

    /**
     * Needs the root bean, its server data, the list config and a share info bean, and returns
     * null if any is missing. The config's static id becomes the doc id and doc_type is fixed to
     * "customPage". No subscription fields are set, and the link is used exactly as passed.
     */
    public SyncShareParamBean createShareParamForCustomList(final CustomListRootBean customListRootBean ,final String link){
        if(customListRootBean == null){
            return null;
        }
        CustomListDataBean customListDataBean = customListRootBean.getServerData();
        if(customListDataBean == null){
            return null;
        }
        ListConfigBean listConfigBean = customListDataBean.getConfig();
        if(listConfigBean == null){
            return null;
        }
        ShareInfoBean shareInfo = ModuleListPageUtil.getShareInfo(customListRootBean);
        if (shareInfo == null) {
            return null;
        }
        SyncShareParamBean shareParamBean = new SyncShareParamBean();
        shareParamBean.setStaticId(ModuleListPageUtil.getStaticId(customListRootBean));
        shareParamBean.setDocId(listConfigBean.getStaticId());
        shareParamBean.setDoc_type("customPage");
        shareParamBean.setLink(link);
        shareParamBean.setDocTitle(shareInfo.getTitle());
        shareParamBean.setThumbnail(shareInfo.getThumbnail());
        return shareParamBean;
    }
}
