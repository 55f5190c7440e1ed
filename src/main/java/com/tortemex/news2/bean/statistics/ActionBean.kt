package com.tortemex.news2.bean.statistics

import com.tortemex.news2.bean.StringUtil
import com.tortemex.news2.commons.statistic.BackendStatistic
import java.io.Serializable
import unnamed.BackgroundCleaner

class ActionBean : Serializable {
    var id: String? = null
    var ch: String? = null  // 记录进入应用的一级父频道
    // 频道页（推荐频道页/搜索關鍵詞/搜索结果页/hot列表页/...)
    // 详情页/个人中心/浏览历史列表/我的收藏列表/听过列表
    // 评论列表/下载历史列表/浮层/强制更新浮层/尝鲜数据浮层
    // 消息列表/分享浮层/登陆注册/注册引导浮层/修改头像/...
    // 登陆引导浮层/推送消息列表/搜索登陆引导浮层/播放控制器/二次分享引导/小窗口
    // 其它推荐新闻内页列表/消息详情/听历史（栏目、往期回放）历史记录
    // 应用内截图显示控制/在线观看历史列表/视频行情/视频头条导流位
    // 旅游/铃声下载/铃声设置/xxxx
    var ref: String? = null  // 记录上一级进入当前页面的父频道or父页面
    //1、源频道  2、热点事件相关推荐导流点击
    // 3、热点事件相关新闻推荐点击  4、上下新闻条部分
    // 5、评论     6、频道信息流
    // 7、超级视频专题关联列表  超专详情页 直播卡 底部按钮
    // 超专详情页 直播卡 推荐
    // 超专详情页 直播卡 专辑更多
    // 超专详情页 底部按钮
    // 精品栏目视频播放页
    // 压片&开机图片&图片新闻详情
    // 精品栏目视频专辑A-Z
    // 精品栏目购买记录
    // 详情页其他焦点位
    // 详情页频道到专辑处焦点位
    // 问政精英栏目点赞
    // 闪屏
    // 个人中心-新事记、藏、下载、有声历史记录
    // 猜你喜欢-今日焦点 触发详情页面新闻列表
    // 猜你喜欢-今日焦点触发铃声入口
    // 用户反馈-提意见 发送至反馈接口时的评论入口
    // 首页频道切换侧滑栏-精品栏目-弹窗 入口
    // 下载、转发、收藏、查看 专辑-显示小编
    // 首页头取 四个小入口点击
    // 精品栏目首页Banner/头条焦点位栏目
    // 精品栏目首页头条焦点位专辑
    // 底部评论
    // 预约
    // 凤凰会
    // 赠送
    // 底部赠言
    // 底部赠送标签
    // 发现页面
    // 底部互动评论
    // 直播状态
    // 弹框
    // 播放浮层
    // 卡团
    var sw: String? = null // 调起分享功能点击卡口名 -- url要UTF8编码
        get() = StringUtil.encodeGetParamsByUTF_8(field)
    /**
     * Like sw, the stored value stays raw and the getter UTF-8 encodes it on every read. Assign
     * unencoded text, or it gets encoded twice.
     */
    var src: String? = null // url要UTF8编码
        get() = StringUtil.encodeGetParamsByUTF_8(field)
    var tag: String? = null // 评论反馈
    var type: String? = null //  (更新类型，新闻类型...)

    // 点击事件类型（更新下载历史推荐频道列表推荐频道标签直接上传记录（频道名称+唯一id），收藏推荐频道列表同上）
    // 应用第三方登陆，（微信/qq/新浪 增加评论点赞）
    var psnum: String? = null // 评论 - 回复人名字（不必须）
    var rfnum: String? = null // 回复评论 - 当前用户名字（不必须）
    var pty: String? = null // 列表类型（精品/detail）
    var simid: String? = null //  精品栏目视频播放页 - 购买记录（专辑id）
    var yn: String? = null // 评论点赞反馈（1/0）
    var value: String? = null // 评论及其回复 收集的评论内容
    // 评论关注直播
    var locat: String? = null // 赠言赠送「用户当前所在位置」、还有「底部赠言/赠送的标签」（入口）和「标签」（具体内容）
    var reason: String? = null //赠送礼物 选择本地图片
    var recomToken: String? = null // 急性化要求，直播
    var chs: String? = null//频道id 内页父频道id


    // 为空时返回空串
    val record_type = BackendStatistic.StatisticType.ACTION.getServerName()
        get() = field ?: ""
    /**
     * Set when the bean is constructed, not when the record is uploaded.
     */
    var rtime = BackgroundCleaner.getCurrentTime()

    companion object {
        const val serialVersionUID = 8060762703276533086L

    }
}
