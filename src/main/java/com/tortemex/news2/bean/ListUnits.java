package com.tortemex.news2.bean;

import java.util.ArrayList;

/**
 * The topic list units a list page has loaded, in order.
 */
public class ListUnits extends ArrayList<ListUnit> {
}
