package com.tortemex.news2.bean.module_list;

import java.io.Serializable;

public class SpaceParam implements Serializable {


}
