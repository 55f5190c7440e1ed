package com.tortemex.news2.advertise.splash.bean;

import java.io.Serializable;

public class SplashAdList implements Serializable {


}
