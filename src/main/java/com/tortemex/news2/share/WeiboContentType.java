package com.tortemex.news2.share;

/**
 * 微博的类型
 */
public enum WeiboContentType {

	/**
	 * Names are stored through toString(), so renaming a constant changes the stored value.
	 */
	doc, // 文章页
	phvideo,
	topic,  //普通话题
	hotspotlist,  //热点列表
	hotpot,  //热点
	solo,  //单片
	sv,  //系列
	my,  //我的-播放历史/缓存
	sub,  //订阅
	carddoc,  //卡片
	cardsub, //卡片
	cardmy,  //卡片
	cardvideo,  //卡片
	comment,
	allday,  //今日问答卡片
	web,
	qualityReading
}
