/*
 * Stand-in for Fresco's Supplier: hands the image pipeline a value each time it asks (get()),
 * here the memory cache parameters.
 */
package com.facebook.common.internal;

public interface Supplier {

    Object get();
}
