/*
 * An empty serializable class with no fields or methods.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class BagBean implements Serializable {


}
