/*
 * Reports that a content page's web load failed. The only constructor needs a document id and an
 * error type. WebView details, the resource error code and description, the A and B level info,
 * and the document data JSON are added afterwards through setters. There is no no-argument
 * constructor.
 */
package com.tortemex.news2.bean.report;

import java.io.Serializable;

/**
 * 内容页Web页面加载失败上报数据<br/>
 */
public class DocWebLoadErrorReportBean implements Serializable {

    private static final long serialVersionUID = 5689158696813355302L;

    // 页面加载过程超时
    public static final String DOC_WEB_LOAD_ERROR_TYPE_TIMEOUT_PAGE_FINISH = "page_finish_timeout";
    // 获取页面高度过程超时
    public static final String DOC_WEB_LOAD_ERROR_TYPE_TIMEOUT_WEB_HEIGHT = "web_height_timeout";
    // 数据不可用
    public static final String DOC_WEB_LOAD_ERROR_TYPE_DATA_ERROR = "data_error";

    private String docId;

    /**
     * Meant to hold one of the DOC_WEB_LOAD_ERROR_TYPE_* constants, but the constructor and the
     * setter accept any string.
     */
    private String errorType;

    /**
     * Defaults to false. Its accessors are isPreload() and setPreload().
     */
    private boolean isPreload;

    private String webViewUserAgent;

    /**
     * Stored as text rather than a number, just as the error code below is.
     */
    private String webViewContentHeight;

    private String webResourceErrorCode;

    private String webResourceErrorDescription;

    private ALevelInfo aLevelInfo;

    private BLevelInfo bLevelInfo;

    /**
     * Raw JSON text that is not parsed here. It is reached through getDocDataJson and
     * setDocDataJson, whose names have no z prefix.
     */
    private String zDocDataJson;

    /**
     * Neither argument is checked for null. Both can be replaced later through setDocId and
     * setErrorType.
     */
    public DocWebLoadErrorReportBean(String docId, String errorType) {
        this.docId = docId;
        this.errorType = errorType;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public boolean isPreload() {
        return isPreload;
    }

    public void setPreload(boolean preload) {
        isPreload = preload;
    }

    public String getWebViewUserAgent() {
        return webViewUserAgent;
    }

    public void setWebViewUserAgent(String webViewUserAgent) {
        this.webViewUserAgent = webViewUserAgent;
    }

    public String getWebViewContentHeight() {
        return webViewContentHeight;
    }

    public void setWebViewContentHeight(String webViewContentHeight) {
        this.webViewContentHeight = webViewContentHeight;
    }

    public String getWebResourceErrorCode() {
        return webResourceErrorCode;
    }

    public void setWebResourceErrorCode(String webResourceErrorCode) {
        this.webResourceErrorCode = webResourceErrorCode;
    }

    public String getWebResourceErrorDescription() {
        return webResourceErrorDescription;
    }

    public void setWebResourceErrorDescription(String webResourceErrorDescription) {
        this.webResourceErrorDescription = webResourceErrorDescription;
    }

    public ALevelInfo getaLevelInfo() {
        return aLevelInfo;
    }

    public void setaLevelInfo(ALevelInfo aLevelInfo) {
        this.aLevelInfo = aLevelInfo;
    }

    public BLevelInfo getbLevelInfo() {
        return bLevelInfo;
    }

    public void setbLevelInfo(BLevelInfo bLevelInfo) {
        this.bLevelInfo = bLevelInfo;
    }

    public String getDocDataJson() {
        return zDocDataJson;
    }

    public void setDocDataJson(String docDataJson) {
        this.zDocDataJson = docDataJson;
    }
}
