package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * The answer to a collection upload. The caller only needs the request to succeed, so no field of
 * it is read.
 */
public class CollectionCallbackUnit implements Serializable {
}
