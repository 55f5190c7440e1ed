package com.jaltavia.loader;

public class ListLoadableActivity<T> {

    // ---- generated members

}
