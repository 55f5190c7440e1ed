package com.tortemex.news2.sport_live_new.entity;

import java.io.Serializable;

/** The link a live entry carries; the feed fills it. */
public class SportLiveLink implements Serializable {
}
