package com.tortemex.news2.sport_live_new.entity;

import java.io.Serializable;

/** The match event (goal, card, ...) a live entry of type "event" carries; the feed fills it. */
public class SportLiveEvent implements Serializable {
}
