package com.jalsalor.widgets.table;

/**
 * Enum that represents the value of a Tristate CheckBox in a more or less comprehensible
 * way.
 */
public enum TristateValue {

    /**
     * Constant indicating that all related values are set to "true".
     */
    ALL,

    /**
     * Constant indicating that the related values differ in the settings.
     */
    PARTIAL,

    /**
     * Constant indicating that all related values are set to "false".
     */
    NONE
}
