/*
 * Carries the playback state of one audio item: track metadata, position and length in
 * milliseconds, the navigation link, the related article fields, episode paging counters and a
 * list of related articles. Identity is the audioId alone: equals and hashCode ignore every other
 * field, so two beans for the same audio compare equal whatever their progress. clone makes a
 * shallow copy and then gives the copy its own link from Extension.clone. Two builder methods
 * create new Extension links from fields or arguments without storing them, and two predicates
 * test the link and video type.
 */
package com.tortemex.news2.listen_audio.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.bean.video.VideoAnthology;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AudioPlayInfoBean implements Serializable, Cloneable {

    private static final long serialVersionUID = -7180642133267516032L;

    private String videoType; // 视频类型
    private String crowId;
    private ArrayList<VideoAnthology> videoAnthologies; // 分集视频列表
    private String audioDuration;//音频总时长
    private List<ChannelItemBean> relativeList;//相关文章列表
    /**
     * Kept apart from curPositionInMs; neither setter updates the other.
     */
    private int audioProgress;

    public int getAudioProgress() {
        return audioProgress;
    }

    public void setAudioProgress(int audioProgress) {
        this.audioProgress = audioProgress;
    }

    @Override
    public boolean equals(Object o) {
        if (this==o) return true;
        // The getClass comparison means an instance of a subclass is never equal to an instance of
        // this class.
        if (o==null||getClass()!=o.getClass()) return false;
        AudioPlayInfoBean audioInfoBean=(AudioPlayInfoBean)o;
        // TextUtils.equals treats two null ids as equal, so any two beans without an audioId are
        // equal.
        return TextUtils.equals(audioId,audioInfoBean.audioId);
    }

    @NonNull
    @Override
    public AudioPlayInfoBean clone() {
        AudioPlayInfoBean cloned = null;
        try {
            // Object.clone copies fields shallowly, so videoAnthologies and relativeList stay
            // shared with the original.
            cloned = (AudioPlayInfoBean)super.clone();
            //link单独复制一份，避免与原对象共用
            cloned.link = link.clone();
        }catch (Exception e){
            // If link is null, link.clone() throws NullPointerException, which lands here; cloned
            // was already assigned, so the copy is still returned with a null link.
            e.printStackTrace();
        }
        return cloned;
    }
    @Override
    public int hashCode(){
        // Matches equals: beans with the same audioId hash alike, and a null id hashes to 0.
        return audioId!=null ? audioId.hashCode() : 0;
    }
    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getCrowId() {
        return crowId;
    }

    public void setCrowId(String crowId) {
        this.crowId = crowId;
    }

    public ArrayList<VideoAnthology> getVideoAnthologies() {
        return videoAnthologies;
    }

    public void setVideoAnthologies(ArrayList<VideoAnthology> videoAnthologies) {
        this.videoAnthologies = videoAnthologies;
    }

    private int curPositionInMs = 0; // 当前进度

    /**
     * Starts at 1 rather than 0, so a fresh bean divided by its length never divides by zero.
     */
    private int lengthInMs = 1; // 总时间

    private String audioTitle; // 音频标题

    private String audioDesc; // 音频介绍

    private String audioImg; // 音频封面

    private String audioUrl; // 音频地址

    private Extension link; // 跳转link

    private String docId; // 文章id

    private String docStaticId; // 文章static_id

    private String docTitle; // 文章标题

    private String docDesc; // 文章摘要

    /**
     * The sole key for equals and hashCode; changing it while the bean sits in a HashSet or is a
     * HashMap key breaks lookups.
     */
    private String audioId;
    private String docSource;
    private String audioStaticId;

    // 分集相关
    private int curPage;
    private int orderNum;
    private int totalPage;
    private int totalCount;

    private String playTimeStr;
    /**
     * Set separately from the int totalCount and playTimeStr; nothing here keeps the string and
     * numeric forms in step.
     */
    private String totalCounts;
    private String playTimeStrs;

    public int getCurPositionInMs() {
        return curPositionInMs;
    }

    public void setCurPositionInMs(int curPositionInMs) {
        this.curPositionInMs = curPositionInMs;
    }

    public int getLengthInMs() {
        return lengthInMs;
    }

    public void setLengthInMs(int lengthInMs) {
        this.lengthInMs = lengthInMs;
    }

    public String getAudioTitle() {
        return audioTitle;
    }

    public void setAudioTitle(String audioTitle) {
        this.audioTitle = audioTitle;
    }

    public String getAudioDesc() {
        return audioDesc;
    }

    public void setAudioDesc(String audioDesc) {
        this.audioDesc = audioDesc;
    }

    public String getAudioImg() {
        return audioImg == null ? "" : audioImg;
    }

    public void setAudioImg(String audioImg) {
        this.audioImg = audioImg;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAudioId() {
        return audioId;
    }
    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocStaticId() {
        return docStaticId == null ? "" : docStaticId;
    }

    public void setDocStaticId(String docStaticId) {
        this.docStaticId = docStaticId;
    }

    public String getDocSource() {
        return docSource;
    }

    public void setDocSource(String docSource) {
        this.docSource = docSource;
    }

    /**
     * 构建跳转文章的link
     */
    public Extension buildDocAudioLink(){
        // Builds a new Extension on every call and does not assign it to link.
        Extension docdata = new Extension();
        // String concatenation gives "video_123" for audioId "123", and "video_null" when audioId
        // is null.
        docdata.getPageStatisticBean().setRef("video_"+this.audioId);
        docdata.setType("doc");
        docdata.setUrl(docId);
        return docdata;
    }
    /**
     * 构建audioplay类型的link
     */
    public Extension buildXimalayaAudioLink(@NonNull String tid, @Nullable String url){
        // This local shadows the link field, so the bean's own link is left unchanged; tid and url
        // are passed through as given.
        Extension link = new Extension();
        link.setType("audioplay");
        link.setTid(tid);
        link.setUrl(url);
        return link;
    }

    public String getAudioStaticId() {
        return audioStaticId;
    }

    public void setAudioStaticId(String audioStaticId) {
        this.audioStaticId = audioStaticId;
    }

    public String getDocTitle() {
        return docTitle == null ? "" : docTitle;
    }

    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    public String getDocDesc() {
        return docDesc == null ? "" : docDesc;
    }

    public void setDocDesc(String docDesc) {
        this.docDesc = docDesc;
    }

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * 音频播放时长
     */

    public String getDuration() {
        // Reads audioDuration even though the accessors are named getDuration and setDuration;
        // null comes back as "".
        return audioDuration == null ? "" : audioDuration;
    }

    public void setDuration(String duration) {
        this.audioDuration = duration;
    }

    /**
     * 相关文章列表
     */
    public List<ChannelItemBean> getRelativeList() {
        // Unlike the album list getter, this returns null when nothing was set.
        return relativeList;
    }

    public void setRelativeList(List<ChannelItemBean> relativeList) {
        this.relativeList = relativeList;
    }


    @Override
    public String toString() {
        // videoType, crowId, videoAnthologies, relativeList, audioProgress, docSource, totalCounts
        // and playTimeStrs are left out of this output.
        return "AudioPlayInfoBean{" +
                "curPositionInMs=" + curPositionInMs +
                ", curPage='" + curPage + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", totalPage='" + totalPage + '\'' +
                ", totalCount='" + totalCount + '\'' +
                ", playTimeStr='" + playTimeStr + '\'' +
                ", audioTitle='" + audioTitle + '\'' +
                ", audioId='" + audioId + '\'' +
                ", audioStaticId='" + audioStaticId + '\'' +
                ", audioDesc='" + audioDesc + '\'' +
                ", audioImg='" + audioImg + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", audioDuration='" + audioDuration + '\'' +
                ", link=" + link +
                ", docId='" + docId + '\'' +
                ", docStaticId='" + docStaticId + '\'' +
                ", docTitle='" + docTitle + '\'' +
                ", docDesc='" + docDesc + '\'' +
                ", lengthInMs=" + lengthInMs +
                '}';
    }


    public String getPlayTimeStr() {
        return playTimeStr;
    }

    public void setPlayTimeStr(String playTimeStr) {
        this.playTimeStr = playTimeStr;
    }

    public String getTotalCounts() {
        return totalCounts;
    }

    public void setTotalCounts(String totalCounts) {
        this.totalCounts = totalCounts;
    }

    public String getPlayTimeStrs() {
        return playTimeStrs;
    }

    public void setPlayTimeStrs(String playTimeStrs) {
        this.playTimeStrs = playTimeStrs;
    }

    public boolean isLinkTypeAudioPlay(){
        // True only for a non-null link whose type is exactly "audioplay", the type
        // buildXimalayaAudioLink assigns.
        return link != null && "audioplay".equals(link.getType());
    }
    
    public boolean isLinkTypeVideoAudioPlay(){
        // Needs a non-null link but compares the videoType field rather than the link's type, so a
        // bean with videoType "video_audio_play" and no link yields false.
        return link != null && "video_audio_play".equals(videoType);
    }
}
