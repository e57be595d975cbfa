package com.valretix.core.helper;

/**
 * Reflection helpers.
 */
public class ReflectHelper {

    /** Whether the class can be loaded. */
    public static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
