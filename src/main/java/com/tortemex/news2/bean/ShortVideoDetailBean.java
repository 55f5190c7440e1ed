package com.tortemex.news2.bean;

import java.io.Serializable;

/** The detail of a short video as its endpoint returns it; no caller reads its fields yet. */
public class ShortVideoDetailBean implements Serializable {
}
