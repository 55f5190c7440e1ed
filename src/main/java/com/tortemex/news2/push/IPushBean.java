package com.tortemex.news2.push;

import java.io.Serializable;

/** A push message as the push endpoint returns it; no caller reads its fields yet. */
public class IPushBean implements Serializable {
}
