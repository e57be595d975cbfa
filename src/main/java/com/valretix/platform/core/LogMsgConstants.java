package com.valretix.platform.core;

/**
 * Messages shared by the adapters' logs and error callbacks.
 */
public final class LogMsgConstants {

    public static String getParameterEmptyLogger(String paramName) {
        return "The parameter '" + paramName + "' is empty.";
    }
}
