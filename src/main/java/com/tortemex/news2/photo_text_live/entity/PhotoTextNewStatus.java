package com.tortemex.news2.photo_text_live.entity;

import java.io.Serializable;

/**
 * The status block of one photo-text live page; a page without it is discarded.
 */
public class PhotoTextNewStatus implements Serializable {

    private static final long serialVersionUID = 1L;
}
