/*
 * Holds integer cabinet type codes as constants and cannot be instantiated.
 */
package com.jalsalor.sb.util;

/**
 * Utility class for constants
 * 
 */
public final class CabinetTypes {

    private CabinetTypes() {
    }

    public static final int LTE = 19;
    public static final int FLEXI = 17;

}
