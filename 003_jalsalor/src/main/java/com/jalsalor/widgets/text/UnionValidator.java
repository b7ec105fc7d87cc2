package com.jalsalor.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class implements the union of a list of {@code PValidationListener}
 * objects. All {@code PValidationListener} of the listener list will be
 * validated and if one {@code PValidationListener} accepts the input, the input
 * is completely accepted.
 */
public class UnionValidator implements PValidationListener {

    private final List mySubValidationListeners = new ArrayList();

    /**
     * Adds a {@code PValidationListener} to the listener list. If the listener
     * is already in the list it will not be added again.
     * 
     * @param listener
     *            the {@code PValidationListener} to add
     */
    public void addValidationListener(PValidationListener listener) {
        // Null and duplicate listeners are ignored, which relies on equals for the duplicate
        // check.
        if (listener != null && !mySubValidationListeners.contains(listener)) {
            mySubValidationListeners.add(listener);
        }
    }

    /**
     * Removes a {@code PValidationListener} from the listener list. If the
     * listener is not in the list, nothing happens.
     * 
     * @param listener
     *            the {@code PValidationListener} to remove
     */
    public void removeValidationListener(PValidationListener listener) {
        mySubValidationListeners.remove(listener);
    }

    @Override
    public void validate(PValidationEvent event) throws PValidationException {
        // An empty union accepts everything.
        if (mySubValidationListeners.isEmpty()) {
            // if no listeners are installed we validate correctly
            return;
        }

        boolean someListenerAccepts = false;
        // Every listener runs even after one has accepted, so each sees the event; exceptions
        // other than PValidationException still propagate.
        for (Iterator iterator = mySubValidationListeners.iterator(); iterator
                .hasNext();) {
            PValidationListener listener = (PValidationListener) iterator
                    .next();

            try {
                listener.validate(event);
                someListenerAccepts = true;
            } catch (PValidationException e) {
                // if a listener doesn't accept we are still open for all
                // but save this situation in "someListenerAccepts"
            }
        }

        // if at least one listener accepts the value this is a valid input,
        // else throw the PValidationException
        if (!someListenerAccepts) {
            // The thrown exception carries none of the messages from the child validators.
            throw new PValidationException();
        }
    }
}
