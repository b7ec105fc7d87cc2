package com.jalsalor.widgets.text;

import com.jalsalor.widgets.util.SystemUtils;

import java.lang.reflect.Method;
import java.math.BigDecimal;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class DecimalDocument extends DocumentBase {

	protected int myMaxIntDigits;
	protected int myMaxDecimDigits;
	protected double myMaxValue;
	protected double myMinValue;

	protected int calculateMaxIntDigits(double minValue, double maxValue) {
		// the integer part max digits is the length of the max absolute value
		// of min & max
		int absMax = Math.max(Math.abs((int) (minValue)), Math.abs((int) (maxValue)));
		return (String.valueOf(absMax)).length();
	}

	public DecimalDocument(int maxDecimDigits, float minValue, float maxValue) {
		this(maxDecimDigits, Double.parseDouble(String.valueOf(minValue)), Double.parseDouble(String.valueOf(maxValue)));
	}

	public DecimalDocument(int maxDecimDigits, double minValue, double maxValue) {
		myMaxValue = maxValue;
		myMinValue = minValue;
		myMaxIntDigits = calculateMaxIntDigits(myMinValue, myMaxValue);
		myMaxDecimDigits = maxDecimDigits;
	}

	//use this method to set the maximum number of digits
	//after the decimal point
	public final void setMaxDecims(int maxDecims) {
		myMaxDecimDigits = maxDecims;
	}

	public void setMaxValue(double maxValue) {
		double prev = myMaxValue;
		myMaxValue = maxValue;
		myMaxIntDigits = calculateMaxIntDigits(myMinValue, myMaxValue);
		propertyChangeSupport.firePropertyChange(DecimalDocument.strings[0], new Double(prev), new Double(myMaxValue));
	}

	public void setMinValue(double minValue) {
		double prev = myMinValue;
		myMinValue = minValue;
		myMaxIntDigits = calculateMaxIntDigits(myMinValue, myMaxValue);
		propertyChangeSupport.firePropertyChange(DecimalDocument.strings[4], new Double(prev), new Double(myMinValue));
	}

	public void setMaxValue(float maxValue) {
		setMaxValue(Double.parseDouble(String.valueOf(maxValue)));
	}

	public void setMinValue(float minValue) {
		setMinValue(Double.parseDouble(String.valueOf(minValue)));
	}

	public void setValue(double value) {
		setValue(new java.math.BigDecimal(String.valueOf(value)));
	}
	
	public void setValue(java.math.BigDecimal value) {
		try {
			remove(0, getLength());
			java.math.BigDecimal decimal = value.setScale(myMaxDecimDigits, java.math.BigDecimal.ROUND_HALF_UP);
			String txt = null;
			//on newer Java versions the text is produced by a method looked up by reflection
			if (SystemUtils.isAfterJava14()) {
				try {
					Method m = decimal.getClass().getMethod(DecimalDocument.strings[2], (Class[]) null);
					m.setAccessible(true);
					txt = (String)m.invoke(decimal, (Object[]) null);
				} catch (Exception ex) {
					//can not use the method, just use toString() method
					txt = decimal.toString();
				}
			} else {
				txt = decimal.toString();
			}
			insertString(0, txt, null);
		} catch (BadLocationException e) {
		}
	}	
	
	public void setValue(float value) {
		setValue(Double.parseDouble(String.valueOf(value)));
	}

	public double getValue() {
		try {
			return Double.parseDouble(getText(0, getLength()));
		} catch (BadLocationException e) { // -> this should never happen
			throw new NumberFormatException(DecimalDocument.strings[1]);
		} catch (NumberFormatException e) {
			throw e;
		}
	}

	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		String newText = new StringBuffer(getText(0, getLength())).insert(offs, str).toString();
		double value;

		//an empty field is only valid when the minimum is negative
		if (newText.equals("")) {
			if (myMinValue >= 0) {
				notifyError();
				return;
			}

			super.insertString(offs, str, a);
			return;
		}

		//this prefix is rejected unless the minimum is negative
		if (newText.startsWith("") && (myMinValue >= 0)) {
			notifyError();
			return;
		}

		//inserted text with these endings is rejected
		if (str.endsWith("")) {
			notifyError();
			return;
		}
		if (str.endsWith("")) {
			notifyError();
			return;
		}

		try {
			//only numeric text is allowed
			value = Double.parseDouble(newText);
		} catch (Exception e) {
			notifyError();
			return;
		}

		String[] partes = newText.split(DecimalDocument.strings[3]); //$NON-NLS-1$

		//for values not above zero the prefix is not counted as a digit
		if ((value <= 0) && (partes.length > 0) && (partes[0] != null)) {
			if (partes[0].startsWith("")) {
				partes[0] = partes[0].substring(1);
			}
		}
		//do not allow too many digits before the decimal point, or too many after it
		int currentMaxDigits = partes[0].length();
		if (currentMaxDigits > myMaxIntDigits) {
			notifyError();
			return;
		}
		if ((partes.length > 1) && (partes[1].length() > myMaxDecimDigits)) {
			notifyError();
			return;
		}
		//do not go above a non negative maximum, or above zero with a negative one
		if ((myMaxValue >= 0) ? (value > myMaxValue) : (value > 0)) {
			notifyError();
			return;
		}
		//do not go below a non positive minimum, or below zero with a positive one
		if (myMinValue <= 0 ? (value < myMinValue) : (value < 0)) {
			notifyError();
			return;
		}

		super.insertString(offs, str, a);
	}

	private static final String strings[] = new String[5];
	static {
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 62;
				break;
			case 1:
				key = 11;
				break;
			case 2:
				key = 77;
				break;
			case 3:
				key = 19;
				break;
			default:
				key = 62;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
