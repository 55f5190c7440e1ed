/*
 * Holds fixed string constants for sharing: a default title, app IDs for two share targets, and a
 * mini-program ID and type.
 */
package com.tortemex.flaover.share;

public class ShareConfig {
	public static final String defaultTitle = "示例分享";

	public static final String HUAWEI_APPID = "YOUR_HUAWEI_APPID";
	public static final String TENQQ_APPID = "YOUR_TENQQ_APPID";

	public static final String TENQQ_MINI_PROGRAM_APPID = "YOUR_TENQQ_MINI_PROGRAM_APPID";
	public static final String TENQQ_MINI_PROGRAM_TYPE = "3";

}
