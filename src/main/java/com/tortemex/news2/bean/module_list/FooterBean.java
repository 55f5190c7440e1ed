/*
 * Describes one footer entry of a module list, inheriting item attributes from BaseItemAttribute
 * and carrying a type string plus optional vote, toolbar, summary and return-label data.
 */
package com.tortemex.news2.bean.module_list;

import com.tortemex.news2.bean.SummaryBean;
import com.tortemex.news2.bean.SurveyList;
import com.tortemex.news2.module_list.data.BaseItemAttribute;

import java.io.Serializable;
import java.util.List;

public class FooterBean extends BaseItemAttribute implements Serializable {

	private static final long serialVersionUID = 5933701489762085427L;

	/**
	 * Free-form type string; which of the other fields are filled is not enforced here.
	 */
	private String type;
	private SurveyList vote;
	private ToolsBar toolsbar;
	private SummaryBean summary;
	/**
	 * A list of SummaryBean, unlike the single summary above; may be null.
	 */
	private List<SummaryBean> returnLabel;

	public String getType() {
		return type;
	}

	public SurveyList getVote() {
		return vote;
	}

	public ToolsBar getToolsbar() {
		return toolsbar;
	}

	public SummaryBean getSummary() {
		return summary;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVote(SurveyList vote) {
		this.vote = vote;
	}

	public void setToolsbar(ToolsBar toolsbar) {
		this.toolsbar = toolsbar;
	}

	public void setSummary(SummaryBean summary) {
		this.summary = summary;
	}

	public List<SummaryBean> getReturnLabel() {
		return returnLabel;
	}

	public void setReturnLabel(List<SummaryBean> returnLabel) {
		this.returnLabel = returnLabel;
	}
}
