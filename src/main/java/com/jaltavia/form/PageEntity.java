/*
 * A loaded page's count of pages in all and its items.
 */
package com.jaltavia.form;

import java.util.List;

public interface PageEntity {

    int getPageSum();

    List<?> getData();
}
