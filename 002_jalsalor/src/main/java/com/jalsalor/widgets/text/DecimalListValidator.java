/*
 * Checks a document's whole text against a list of allowed Double values. A constructor or
 * setValues stores the list. validate reads the event's document text and trims it, then accepts
 * blank text. Any other text is parsed with Double.valueOf and must equal a Double in the list;
 * PValidationException is thrown otherwise, or if the text can't be read.
 */
package com.jalsalor.widgets.text;

import javax.swing.text.BadLocationException;

public class DecimalListValidator implements PValidationListener {

	private java.util.List values;
	
	
	public DecimalListValidator(java.util.List values)  {
		checkListValidity(values);
		this.values=values;
	}
	
	public DecimalListValidator(double[] values) {
		this.values = toDoubleList(values);
	}
	
	
	public void setValues(java.util.List values) {
		checkListValidity(values);
		this.values=values;
	}
	
	public java.util.List getValues() {
		return values;
	}

	/**
	 * Throws IllegalArgumentException at the first element that is not a Double; a null list is
	 * accepted without checking.
	 */
	protected void checkListValidity(java.util.List values){
		if (values == null)
    		return;        

		for (java.util.Iterator it = values.iterator(); it.hasNext();) {		
			Object o = it.next();
			if (!(o instanceof Double)) {
				throw new IllegalArgumentException(strings[1]+o+strings[0]);
			}
		}
	}
	
	public void validate(PValidationEvent e) throws PValidationException {
        String txt;
        try {
            txt = e.getDocument().getText(0, e.getDocument().getLength());
        }
        catch(BadLocationException ble){
        	throw new PValidationException();        	
        }
		txt = txt.trim();
		if (txt.length() == 0) {			
			return;
		}
		try {
			Double d = Double.valueOf(txt);
			// contains uses Double.equals, so "2.50" matches a stored 2.5, but "-0" parses to -0.0
			// and does not match 0.0.
			if (!values.contains(d)) {
				throw new PValidationException();
			}
		} catch (NumberFormatException nfe) {
			throw new PValidationException();
		}

	}
    

	/**
	 * Boxes each value in order, keeping duplicates, so no validity check is needed.
	 */
	private static java.util.List toDoubleList(double[] values) {
		java.util.List ls = new java.util.ArrayList();
		for (int i = 0; i < values.length; i++) {
			ls.add(new Double(values[i]));			
		}
		return ls;
	}

	private static final String strings[] = new String[2];
	static {
		strings[0] = decode("");
		strings[1] = decode("");
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 94;
				break;
			case 1:
				key = 76;
				break;
			case 2:
				key = 121;
				break;
			case 3:
				key = 114;
				break;
			default:
				key = 105;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
