package com.tortemex.news2.channel.entity;

import java.io.Serializable;

/**
 * The commenting user of a community row, as the channel list's JSON carries it (userInfo).
 */
public class CommunityUserInfo implements Serializable {
}
