/*
 * Wraps one AudioData payload and exposes its program details, episode list, purchase figures and
 * paging to callers. Wherever data or its program info is missing, the getters return defaults
 * such as "", 0 or an empty list. It meets the PageEntity paging contract through getPageSum and
 * getData, which read the totalPage string and the resource list from the same AudioData. For
 * parceling, the whole AudioData goes through writeSerializable and comes back through
 * readSerializable, so the Parcelable and Serializable paths carry the same object graph.
 */
package com.tortemex.news2.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AudioDetailItem implements Parcelable, PageEntity, Serializable {

    private static final long serialVersionUID = 1112998598539036233L;
    private AudioData data;

    public AudioDetailItem() {
    }

    public AudioDetailItem(AudioData data) {
        this.data = data;
    }

    public static final Parcelable.Creator<AudioDetailItem> CREATOR = new Creator<AudioDetailItem>() {

        @Override
        public AudioDetailItem createFromParcel(Parcel source) {
            AudioDetailItem item = new AudioDetailItem();
            // Reads back the single serializable object that writeToParcel wrote. The cast holds
            // only while both sides keep writing and reading exactly one AudioData.
            item.data = (AudioData) source.readSerializable();
            return item;
        }

        @Override
        public AudioDetailItem[] newArray(int size) {
            return new AudioDetailItem[size];
        }
    };

    public AudioData getAudioData() {
        return data;
    }

    public void setAudioData(AudioData data) {
        this.data = data;
    }

    /**
     * True only when program info is present and the resource list has at least one entry. A
     * payload with an empty list counts as not worth showing.
     */
    public boolean isDetailItemValuable() {
        return data != null
                && data.getProgramInfo() != null
                && data.resourceList != null && !data.resourceList.isEmpty();
    }

    public void updatePurchaseInfo(FMPurchaseInfo purchaseInfo){
        if (data!=null){
            data.purchaseInfo = purchaseInfo;
        }
    }

    public FMPurchaseInfo getPurchaseInfo(){
        return data!=null?data.purchaseInfo : null;
    }

    /**
     * Per the saleType field comment, "1" marks whole-program purchase. Null data, null program
     * info or any other value gives false.
     */
    public boolean isBatchedPurchaseOnly(){
        return data!=null && data.programInfo!=null && "1".equals(data.programInfo.getSaleType());
    }

    public int getFMLeftCount(){
        return (data!=null && data.purchaseInfo!=null )? data.purchaseInfo.buyAllLeftCount:  0;
    }

    public int getUserBalance(){
        return (data!=null && data.purchaseInfo!=null )? data.purchaseInfo.userBalance :  0;
    }

    public int getSinglePriceFen(){
        return (data!=null && data.programInfo!=null) ? data.programInfo.getResourcePrice(): 0;
    }

    public String getProgramId() {
        return (data != null && data.getProgramInfo() != null) ? data.getProgramInfo().getProgramId() : "";
    }

    public String getProgramName() {
        return (data != null && data.getProgramInfo() != null) ? data.getProgramInfo().getProgramName() : "";
    }

    /**
     * Formats the subscriber count for display. A null or non-numeric value hits the catch and
     * counts as 0. Counts under 10000 print as they are. Larger ones print in units of 10000 with
     * one truncated decimal: for 123456 that is 123456/10000 = 12 and 3456/1000 = 3, giving
     * "12.3万人订阅".
     */
    public String getProgramSubscribedCount() {

        int count;
        String subscribedCount = (data != null && data.getProgramInfo() != null) ?
                data.getProgramInfo().getSubscribesNumShow() : "";
        StringBuilder builder = new StringBuilder();
        try {
            count = Integer.valueOf(subscribedCount);
        } catch (Exception e) {
            e.printStackTrace();
            count = 0;
        }
        if (count >= 0 && count < 10000) {
            builder.append(count);
        } else {

            builder.append(count / 10000).append(".").append((count % 10000) / 1000);
            builder.append("万");
        }
        builder.append("人订阅");

        return builder.toString();
    }

    public String getProgramInfoDescription() {
        return (data != null && data.getProgramInfo() != null) ? data.getProgramInfo().getProgramDetails() : "";
    }

    public String getProgramThumbnail() {
        return (data != null && data.getProgramInfo() != null) ?
                data.getProgramInfo().getProgramImg() : "";
    }

    public ArrayList<AudioRsource> getRecommendAudioList() {

        // When a list exists, the live list is returned, so changes made by the caller reach the
        // payload. The fallback empty list is not stored, so additions to it are lost.
        return (data != null && data.resourceList != null) ? data.resourceList : new ArrayList<AudioRsource>();
    }
    
    public void setRecommendAudioList(ArrayList<AudioRsource> list) {
    	// With no payload, the given list is dropped without notice.
    	if(data != null) {
    		data.resourceList = list;
    	}
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(data);
    }

    @Override
    public int getPageSum() {

        int sum;
        // A null or empty totalPage counts as one page, and spaces are trimmed before parsing. Any
        // failure, including the exception raised when data is null, also yields 1.
        try {
            sum = Integer.parseInt(TextUtils.isEmpty(data.totalPage) ? "1" : data.totalPage.trim());
        } catch (Exception e) {
            sum = 1;
        }

        return sum;
    }

    public void setPageSum(int sum) {

        // Negative sums are stored as "0". totalPage is kept as a string, so getPageSum parses it
        // back.
        data.totalPage = String.valueOf(Math.max(0, sum));
    }

    @Override
    public List<?> getData() {

        return data.resourceList;
    }

    public String getProgramShareUrl() {
        return (data != null && data.getProgramInfo() != null) ? data.getProgramInfo().getShareUrl() : "";
    }
}
