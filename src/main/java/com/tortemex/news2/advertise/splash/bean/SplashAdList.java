/*
 * A serializable list of splash cover units that adds nothing to ArrayList.
 */
package com.tortemex.news2.advertise.splash.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SplashAdList extends ArrayList<SplashCoverUnit> implements Serializable {


}
