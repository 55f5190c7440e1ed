package com.tortemex.news2.bean;

import java.io.Serializable;

/** The analytics switch the server hands out; no caller reads its fields yet. */
public class UmengControlBean implements Serializable {
}
