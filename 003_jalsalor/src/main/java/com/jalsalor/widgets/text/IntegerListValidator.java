package com.jalsalor.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.BadLocationException;

/**
 * An implementation for <code>PValidationListener</code> that validates the given input
 * against a list of valid entries.
 * <p>
 * It can be combined with <code>IntegerDocument</code> or <code>PDocument</code> to
 * restrict the use-specified values.
 */
public class IntegerListValidator implements PValidationListener {

    /**
     * The list passed to a constructor or setValues is stored without copying. Later changes to
     * the caller's list change what validates.
     */
    private List myValidValues;

    /**
     * Constructor.
     *
     * @param validValues
     *            list of valid <code>Integer</code> values.
     */
    public IntegerListValidator(List validValues) {
        // check list validity
        checkListValidity(validValues);

        // set list
        myValidValues = validValues;
    }

    /**
     * Constructor.
     *
     * @param validValues
     *            list of valid integer values.
     */
    public IntegerListValidator(int[] validValues) {
        // Built from primitives, so every element is an Integer and no check is needed.
        myValidValues = asIntegerList(validValues);
    }

    /**
     * Sets the list of valid integer values.
     *
     * @param validValues
     *            list of values to be validated as <code>Integer</code>s
     */
    public void setValues(List validValues) {
        // check list validity
        checkListValidity(validValues);

        // set list
        myValidValues = validValues;
    }

    /**
     * Retrieves the list of valid integer values.
     * @return list of valid values
     */
    public List getValues() {
        // Returns the stored list itself, not a copy.
        return myValidValues;
    }

    /**
     * Checks if each element is a valid integer Object.
     *
     * @param validValues list of values to be validated as <code>Integer</code>s
     */
    protected void checkListValidity(List validValues) {
        // $COVERAGE-OFF$

        if (validValues != null) {
            // A null list is let through. Any non-Integer, such as a Long, is rejected, because
            // contains would never match an Integer against it.
            for (Iterator i = validValues.iterator(); i.hasNext();) {
                Object value = i.next();
                if (!(value instanceof Integer)) {
                    throw new IllegalArgumentException("The '" + value + "' " + "is not instance of Integer.");
                }
            }
        }
        // $COVERAGE-ON$
    }

    /* (non-Javadoc)
     * @see com.jalsalor.widgets.text.PValidationListener#validate(com.
     *      jalsalor.widgets.text.PValidationEvent)
     */
    public void validate(PValidationEvent e) throws PValidationException {
        // retrieve text
        String strText = "";
        try {
            strText = e.getDocument().getText(0, e.getDocument().getLength());
        } catch (BadLocationException ble) {
            throw new PValidationException();
        }

        // empty field -> valid input
        if (strText.trim().length() == 0) {
            return;
        }

        // parse number
        try {
            // The text is parsed untrimmed, so " 5" is not a number and fails validation.
            Integer value = Integer.valueOf(strText);
            // Valid only if this exact Integer value is in the list.
            if (!(myValidValues.contains(value))) {
                throw new PValidationException();
            }
        } catch (NumberFormatException ex) {
            throw new PValidationException();
        }
    }

    /**
     * Converts an array of ints to a List of Integer Objects.
     *
     * @param values array of ints
     * @return list of Integer objects, each corresponding to a value
     *         in the array
     */
    private static List<Integer> asIntegerList(int[] values) {
        List<Integer> result = new ArrayList<Integer>();
        for (int idx = 0; idx < values.length; idx++) {
            result.add(Integer.valueOf(values[idx]));
        }

        return result;
    }
}
