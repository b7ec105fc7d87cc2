package com.jalsalor.widgets.text;

/**
 * Signals that something of the textfield entry was not valid. This can be an
 * invalid input, a missing input or a format error.
 */

public class PValidationException extends java.lang.Exception {

    /**
     * Without a message; UnionValidator throws this form when no sub-validator accepts the
     * content.
     */
    public PValidationException() {
    }

    public PValidationException(String msg) {
        super(msg);
    }
}
