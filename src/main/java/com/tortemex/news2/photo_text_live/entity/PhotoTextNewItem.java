/*
 * Wraps one page of a photo-text live response: status, header, the main content list and a
 * separate list of pinned entries. getData exposes only content, not tops, and getPageSum reports
 * Integer.MAX_VALUE as the page count.
 */
package com.tortemex.news2.photo_text_live.entity;

import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoTextNewItem implements PageEntity, Serializable {

	private static final long serialVersionUID = -7124462310917691945L;
	private PhotoTextNewStatus status;
	private PhotoTextNewHeader header;
	private ArrayList<PhotoTextNewBean> content;//正文
	private ArrayList<PhotoTextNewBean> tops;//置顶

	public PhotoTextNewStatus getStatus() {
		return status;
	}

	public PhotoTextNewHeader getHeader() {
		return header;
	}

	public void setHeader(PhotoTextNewHeader header) {
		this.header = header;
	}

	public void setStatus(PhotoTextNewStatus status) {
		this.status = status;
	}

	public ArrayList<PhotoTextNewBean> getContent() {
		return content;
	}

	public void setContent(ArrayList<PhotoTextNewBean> content) {
		this.content = content;
	}

	public ArrayList<PhotoTextNewBean> getTops() {
		return tops;
	}

	public void setTops(ArrayList<PhotoTextNewBean> tops) {
		this.tops = tops;
	}

	@Override
	public int getPageSum() {
		return Integer.MAX_VALUE;
	}

	@Override
	public List<PhotoTextNewBean> getData() {
		return content;
	}

	public ArrayList<PhotoTextNewBean> initTops(){
		// tops must be non-null, or the loop throws NullPointerException. Null entries are
		// skipped, and the same list is returned with each entry marked as pinned.
		for(PhotoTextNewBean photoTextNewBean:tops){
			if(photoTextNewBean != null){
				photoTextNewBean.setTop(true);
			}
		}
		return tops;
	}
}
