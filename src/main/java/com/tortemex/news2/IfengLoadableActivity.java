package com.tortemex.news2;

public class IfengLoadableActivity<T> {

    // ---- generated members

}
