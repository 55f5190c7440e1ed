package com.tortemex.news2;

public class IfengListLoadableActivity<T> {

    // ---- generated members

}
