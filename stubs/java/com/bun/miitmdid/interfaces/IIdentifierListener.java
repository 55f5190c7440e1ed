/*
 * Stand-in for the MSA device-identifier SDK's IIdentifierListener: told the ids once they are
 * read.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void onSupport(IdSupplier supplier);
}
