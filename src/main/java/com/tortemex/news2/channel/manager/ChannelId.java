/*
 * Lists the channel identifiers as enum constants; each constant's string form comes from name(),
 * and values() returns them in this declaration order.
 */
package com.tortemex.news2.channel.manager;

public enum ChannelId {
    sy,
    photo,
    rcmd,
    zmt,
    sp,
    sports,
    finance,
    auto,
    travel,
    house,
    tech,
    fashion,
    wine,
    ent,
    mil,
    home,
    youth,
    olym,
    futureh5,
    topic,
    phil,
    lty,
    cmd,
    pet,
    mangod,
    newthing,
    korea,
    fo,  // 佛教
    funny,
    twoses,
    block,
    hkstocks,
    square,
    momentsnew,
    audio,
    buysift,
    sale
}
