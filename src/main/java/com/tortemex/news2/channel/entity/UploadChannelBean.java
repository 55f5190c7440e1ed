package com.tortemex.news2.channel.entity;

import java.io.Serializable;

/** The answer to an upload of the user's channel order; nothing reads its fields. */
public class UploadChannelBean implements Serializable {
}
