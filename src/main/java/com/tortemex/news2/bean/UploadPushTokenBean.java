package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * The answer to a push-token or ad-package upload. Its callers only need the request to succeed,
 * so no field of it is read.
 */
public class UploadPushTokenBean implements Serializable {
}
