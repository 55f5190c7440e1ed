/*
 * Stand-in for the MSA device-identifier SDK's IdSupplier: the anonymous ids a device offers.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    boolean isSupported();

    boolean isLimited();

    String getOAID();

    String getVAID();

    String getAAID();
}
