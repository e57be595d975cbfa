/*
 * Stand-in for the device-id SDK (MSA 1.0.13): the ids it answers.
 */
package com.bun.miitmdid.interfaces;

public class IdSupplier {

    private final String oaid;
    private final String vaid;
    private final String aaid;

    public IdSupplier(String oaid, String vaid, String aaid) {
        this.oaid = oaid;
        this.vaid = vaid;
        this.aaid = aaid;
    }

    public String getOAID() {
        return oaid;
    }

    public String getVAID() {
        return vaid;
    }

    public String getAAID() {
        return aaid;
    }
}
