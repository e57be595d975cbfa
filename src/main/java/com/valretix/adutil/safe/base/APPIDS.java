package com.valretix.adutil.safe.base;

/**
 * The device's advertising ids; empty strings when they are not known.
 */
public class APPIDS {

    /** Open anonymous device id. */
    public String oaid = "";
    /** Vendor's anonymous id. */
    public String vaid = "";
    /** App's anonymous id. */
    public String aaid = "";

    @Override
    public String toString() {
        return "APPIDS{oaid='" + oaid + "', vaid='" + vaid + "', aaid='" + aaid + "'}";
    }
}
