/*
 * Holds a list of preload entries, each with an id, name, url, versions and an md5 string, plus a
 * loadEnv value that defaults to 1.
 */
package com.tortemex.news2.bean

import java.io.Serializable

class H5PreLoadBean : Serializable {
    var preload: List<PreloadBean>? = null
    var loadEnv: Int = 1

    class PreloadBean : Serializable {
        var preloadId: String? = null
        var name: String? = null
        var url: String? = null
        var zipVersion: String? = null
        var preloadVersion: Int = 0
        var md5: String? = null
    }
}
