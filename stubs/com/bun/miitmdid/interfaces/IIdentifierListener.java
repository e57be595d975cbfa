/*
 * Stand-in for the device-id SDK (MSA 1.0.13): the listener MiitHelper13 implements.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
