package com.tortemex.news2.bean;

import java.io.Serializable;

/** The answer to an upload of the comment, fan and system message push switches; nothing reads its fields. */
public class MessagesPushSwitchBean implements Serializable {
}
