/*
 * Wraps a VideoDetailBean as the optional data of a BaseBean response.
 */
package com.tortemex.news2.bean.video

import com.tortemex.news2.bean.BaseBean
import java.io.Serializable

class VideoDetailBeanV2: BaseBean(), Serializable {

    var data : VideoDetailBean? = null
}
