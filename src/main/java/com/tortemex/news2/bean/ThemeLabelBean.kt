package com.tortemex.news2.bean

import com.tortemex.news2.channel.entity.Extension

import java.io.Serializable

/**
 * 话题标签
 */
data class ThemeLabelBean(val title: String?, val link: Extension?):Serializable
