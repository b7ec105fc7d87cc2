package com.jalsalor.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.BadLocationException;

/**
 * An implementation for <code>PValidationListener</code> that validates the given
 * input against a list of valid entries.
 * <p>
 * It can be combined with <code>LongDocument</code> or <code>PDocument</code>
 * to restrict the use-specified values.
 */
public class LongListValidator implements PValidationListener {

	/**
	 * Stored without copying, so later changes to the caller's list change what validates.
	 */
	private List myValidValues;

	/**
	 * Constructor.
	 *
	 * @param validValues list of valid <code>Long</code> values.
	 */
	public LongListValidator(List validValues) {
		// check list validity
		checkListValidity(validValues);

		// set list
		myValidValues = validValues;
	}

	/**
	 * Constructor
	 *
	 * @param validValues list of valid long values.
	 */
	public LongListValidator(long[] validValues) {
		// Built from primitives, so every element is a Long and no check is needed.
		myValidValues = asLongList(validValues);
	}

	/**
	 * Sets the list of valid long values.
	 *
	 * @param validValues  list of values to be validated as <code>Longs</code>
	 */
	public void setValues(List validValues) {
		// check list validity
		checkListValidity(validValues);

		// set list
		myValidValues = validValues;
	}

	/**
	 * Retrieves the list of valid long values.
	 * @return list of valid values
	 */
	public List getValues() {
		return myValidValues;
	}

	/**
	 * Checks if each element is a valid long Object.
     *
     * @param validValues list of values to be validated as <code>Long</code>s
	 */
	protected void checkListValidity(List validValues) {
		// $COVERAGE-OFF$

		if(validValues!=null) {
			// A null list passes. Any non-Long, such as an Integer, is rejected, because contains
			// would never match it against a Long.
			for(Iterator i=validValues.iterator(); i.hasNext(); ) {
				Object value = i.next();
				if(!(value instanceof Long)) {
					throw new IllegalArgumentException("The '"+value+"' is not instance of Long.");
				}
			}
		}

		// $COVERAGE-ON$
	}

	/* (non-Javadoc)
	 * @see com.jalsalor.widgets.text.PValidationListener#validate(com.jalsalor.widgets.text.PValidationEvent)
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
			// Parsed untrimmed, so surrounding spaces make the input invalid.
			Long value = Long.valueOf(strText);
			if(!(myValidValues.contains(value))) {
				throw new PValidationException();
			}
		} catch (NumberFormatException ex) {
			throw new PValidationException();
		}
	}

	/**
	 * Converts an array of longs to a List of Long Objects.
	 *
	 * @param values array of longs
	 * @return list of Long objects, each corresponding to a value
	 *  in the array
	 */
    private static List<Long> asLongList(long[] values) {
        List<Long> result = new ArrayList<Long>();
        for (int idx = 0; idx < values.length; idx++) {
            result.add(Long.valueOf(values[idx]));
        }

        return result;
    }
}
