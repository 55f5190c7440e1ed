/*
 * Holds a video download entry as plain strings: its ids, title, description, image, play URL,
 * duration, sizes, local file path, a parent item's ids and text, a state and a creation time,
 * plus a link object and a selection flag. It uses Java Serializable rather than Parcelable, so
 * serialVersionUID pins the stream format. Identity is the id alone, because equals and hashCode
 * ignore every other field. Every String getter maps null to an empty string; the link getter and
 * the selection flag do not.
 */
package com.tortemex.news2.bean.download;

import android.text.TextUtils;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

public class DownloadVideoBean implements Serializable {

	/**
	 * Keep this value fixed while field changes stay compatible; if it differs from the value in a
	 * stored stream, deserializing that stream fails with an InvalidClassException.
	 */
	private static final long serialVersionUID = -8933763029585721749L;
	// 视频id
	private String id;
	// 视频staticId
	private String staticId;
	// 视频标题
	private String title;
	// 视频简介
	private String desc;
	// 视频图片
	private String img;
	// 视频播放链接
	private String url;
	// 视频播放时长
	private String duration;
	// 视频大小(K)
	private String totalSizeKB;
	// 视频已下载大小
	private String downloadSize;
	// 视频文件路径
	private String filePath;
	private Extension link;

	private String parentId;
    private String parentStaticId;
    private String parentTitle;
    private String parentDesc;

    private String curState;
    private String createTimestamp;

    /**
     * Selection state kept on the bean. It defaults to false and is not part of equals, hashCode
     * or toString.
     */
    private boolean isSelected;

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (other == null || getClass() != other.getClass()) {
			return false;
		}
		DownloadVideoBean bean = (DownloadVideoBean) other;
		// Compares the raw id fields, so two beans with null ids are equal, while a null id and an
		// empty id are not, even though getId returns "" for both.
		return TextUtils.equals(id, bean.id);
	}
	
	/**
	 * Consistent with equals: equal ids give equal hashes, and a null id hashes to 0.
	 */
	@Override
	public int hashCode() {
		return id != null ? id.hashCode() : 0;
	}

	/**
	 * Returns "" for a null id, so callers never get null but cannot tell an unset id from an
	 * empty one.
	 */
	public String getId() {
		return id == null ? "" : id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStaticId() {
		return staticId == null ? "" : staticId;
	}

	public void setStaticId(String staticId) {
		this.staticId = staticId;
	}

	public String getTitle() {
		return title == null ? "" : title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc == null ? "" : desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImg() {
		return img == null ? "" : img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url == null ? "" : url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDuration() {
		return duration == null ? "" : duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * The value is a string and is returned as stored, with no parsing or unit conversion.
	 */
	public String getTotalSizeKB() {
		return totalSizeKB == null ? "" : totalSizeKB;
	}

	public void setTotalSizeKB(String totalSizeKB) {
		this.totalSizeKB = totalSizeKB;
	}

	public String getDownloadSize() {
		return downloadSize == null ? "" : downloadSize;
	}

	public void setDownloadSize(String downloadSize) {
		this.downloadSize = downloadSize;
	}

	public String getFilePath() {
		return filePath == null ? "" : filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Unlike the string getters, this can return null.
	 */
	public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }

	public String getParentId() {
		return parentId == null ? "" : parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

    public String getParentStaticId() {
        return parentStaticId == null ? "" : parentStaticId;
    }

    public void setParentStaticId(String parentStaticId) {
        this.parentStaticId = parentStaticId;
    }

    public String getParentTitle() {
        return parentTitle == null ? "" : parentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public String getParentDesc() {
        return parentDesc == null ? "" : parentDesc;
    }

    public void setParentDesc(String parentDesc) {
        this.parentDesc = parentDesc;
    }

    public String getCurState() {
        return curState == null ? "" : curState;
    }

    public void setCurState(String curState) {
        this.curState = curState;
    }

    public String getCreateTimestamp() {
        return createTimestamp == null ? "" : createTimestamp;
    }

    public void setCreateTimestamp(String createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

	public void setIsSelected(boolean flag) {
		this.isSelected = flag;
	}

	public boolean getIsSelected() {
		return isSelected;
	}

	/**
	 * Prints the raw fields, so unset values show as null rather than the empty strings the
	 * getters return; isSelected is left out.
	 */
	@Override
	public String toString() {
		return "DownloadVideoBean{" +
				"id='" + id + '\'' +
				", staticId='" + staticId + '\'' +
				", title='" + title + '\'' +
				", desc='" + desc + '\'' +
				", img='" + img + '\'' +
				", url='" + url + '\'' +
				", duration='" + duration + '\'' +
				", totalSizeKB='" + totalSizeKB + '\'' +
				", downloadSize='" + downloadSize + '\'' +
				", filePath='" + filePath + '\'' +
				", link=" + link +
				", parentId='" + parentId + '\'' +
				", parentStaticId='" + parentStaticId + '\'' +
				", parentTitle='" + parentTitle + '\'' +
				", parentDesc='" + parentDesc + '\'' +
				", curState='" + curState + '\'' +
				", createTimestamp='" + createTimestamp + '\'' +
				'}';
	}
}
