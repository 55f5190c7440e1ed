/*
 * Sorts download records by finishedPercent ascending using subtraction; for example 30 against 70
 * gives -40, so the 30% record comes first.
 */
package com.tortemex.news2.download

import com.tortemex.news2.bean.download.DownloadCoreBean

/**
 * 按下载进度升序排列的单例比较器
 */
object CreateTimeComparator : Comparator<DownloadCoreBean> {
    override fun compare(bean1: DownloadCoreBean, bean2: DownloadCoreBean): Int {
        if (bean1.createTime == bean2.createTime) {
            return bean1.finishedPercent - bean2.finishedPercent
        } else {
            return bean1.finishedPercent - bean2.finishedPercent
        }
    }
}
