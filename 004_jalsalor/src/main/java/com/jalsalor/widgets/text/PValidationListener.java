package com.jalsalor.widgets.text;

import java.util.EventListener;

/**
 * Validation listener which validates the content of a textfield. On each
 * change in the document, the <tt>validate()</tt> method is called. If the
 * content has not been validated successfully, a
 * <tt>PValidationException</tt> is thrown by that method.
 */

public interface PValidationListener extends EventListener {

    /**
     * Validates the content of the text field and throws an exception if
     * something is wrong with the input.
     * 
     * @param event the <tt>PValidationEvent</tt> containing the document to
     *            validate.
     * 
     * @throws PValidationException if the content is not valid.
     */

    void validate(PValidationEvent event) throws PValidationException;
}
