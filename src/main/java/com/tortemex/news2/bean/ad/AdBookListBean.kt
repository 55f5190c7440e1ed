/*
 * Serializable holder of a list of book identifier strings, shaped like the JSON sample above;
 * bookList stays null when it is absent.
 */
package com.tortemex.news2.bean.ad

import java.io.Serializable

/**
{
"__types__":"[java.lang.String, java.lang.String]",
"bookList":[
"422cde18-8e68-4e1e-b772-1a2d24a0b720",
"f0a6aa04-4a65-4144-9f8b-aaf096114420"]
}
 */
class AdBookListBean : Serializable {
    var bookList: ArrayList<String>? = null

    companion object {
        const val serialVersionUID = -12982L
    }
}
