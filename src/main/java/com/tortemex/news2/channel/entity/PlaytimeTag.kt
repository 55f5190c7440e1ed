/*
 * Serializable image-and-text pair whose setters are private, so outside code can read these
 * values but cannot assign them.
 */
package com.tortemex.news2.channel.entity

import java.io.Serializable

class PlaytimeTag : Serializable {

    var img: String? = null
        private set

    var text: String? = null
        private set

}
