package com.tortemex.news2.bean;

import java.io.Serializable;

/** One system message of the list (nothing reads its fields yet). */
public class UserSysMsgBeanItem implements Serializable {
}
