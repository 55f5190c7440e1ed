package com.tortemex.news2.lockscreen;

public class LockScreenReceiver {
}
