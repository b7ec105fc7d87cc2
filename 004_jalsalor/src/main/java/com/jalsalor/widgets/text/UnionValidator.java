package com.jalsalor.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Validator which works like a "or" operation. Each subvalidator will be called
 * and validated. If one or more validations are successful the union is
 * also a valid set and the document or the content of this field is valid. If
 * not, this field is not valid and a PValidationException is thrown.
 */

public class UnionValidator implements PValidationListener {

    private final List mySubValidationListeners = new ArrayList();

    public void addValidationListener(PValidationListener listener) {
        // Null and duplicate listeners are ignored, so each sub-validator runs at most once per
        // validation.
        if ((listener != null) && !mySubValidationListeners.contains(listener)) {
            mySubValidationListeners.add(listener);
        }
    }

    public void removeValidationListener(PValidationListener listener) {
        mySubValidationListeners.remove(listener);
    }

    public void validate(PValidationEvent event) throws PValidationException {
        if (mySubValidationListeners.isEmpty()) {
            // With no sub-validators the union accepts everything instead of rejecting everything.
            return;
        }

        boolean valid = false;
        // Every sub-validator is called even after one succeeds, so their side effects still
        // happen.
        for (Iterator iter = mySubValidationListeners.iterator(); iter.hasNext();) {
            PValidationListener listener = (PValidationListener)iter.next();
            try {
                listener.validate(event);
                valid = true;
            }
            catch (PValidationException e) {
                // try the next validator
            }
        }

        if (!valid) {
            // The exceptions of the sub-validators are discarded; the thrown exception carries no
            // message.
            throw new PValidationException();
        }
    }
}
