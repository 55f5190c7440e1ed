package com.tortemex.news2.bean;

import java.io.Serializable;

/** A slide (picture gallery) unit as its endpoint returns it; no caller reads its fields yet. */
public class SlideUnit implements Serializable {
}
