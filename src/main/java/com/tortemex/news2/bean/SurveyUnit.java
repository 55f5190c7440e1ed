package com.tortemex.news2.bean;

import java.io.Serializable;

/** A survey of an article as its load answers it. */
public class SurveyUnit implements Serializable {
}
