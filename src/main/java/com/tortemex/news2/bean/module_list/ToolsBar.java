/*
 * A serializable type that holds no fields and defines no methods.
 */
package com.tortemex.news2.bean.module_list;

import java.io.Serializable;

public class ToolsBar implements Serializable {


}
