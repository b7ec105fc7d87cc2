/*
 * Restricts a Swing text document to the text of one integer within a minimum and maximum. Each
 * insertion is checked against the text it would produce, and a refused insertion calls
 * notifyError instead of changing the content. The constructor and both bound setters recompute
 * the digit limit myMaxDigits; the setters then fire a property change through changeSupport.
 */
package com.jalsalor.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class IntegerDocument 
extends 
    DocumentBase {

  private static final String[] STRINGS;

  static {
    final String[] encoded = { "", "", "" };
    final String[] array = new String[3];
    for (int k = 0; k < encoded.length; k++) {
      final char[] chars = encoded[k].toCharArray();
      int i = 0;
      do {
        int key;
        switch (i % 5) {
          case 0:
            key = 92;
            break;
          case 1:
            key = 34;
            break;
          case 2:
            key = 11;
            break;
          case 3:
            key = 84;
            break;
          default:
            key = 98;
            break;
        }
        chars[i] ^= key;
        i++;
      } while (i < chars.length);
      array[k] = new String(chars).intern();
    }
    STRINGS = array;
  }

  public IntegerDocument(int n, int n2) {
    super();
    this.myMaxValue = n2;
    this.myMinValue = n;
    this.myMaxDigits = this.calculateMaxDigits(this.myMaxValue, this.myMinValue);
  }

  public void setMaxValue(int n) {
    final int myMaxValue = this.myMaxValue;
    this.myMaxValue = n;
    this.myMaxDigits = this.calculateMaxDigits(this.myMaxValue, this.myMinValue);
    // Fires after myMaxDigits is updated, so listeners see the new limit; the old and new bounds
    // are passed as boxed Integers.
    this.changeSupport.firePropertyChange(IntegerDocument.STRINGS[1], myMaxValue, this.myMaxValue);
  }

  public void setMinValue(int n) {
    final int myMinValue = this.myMinValue;
    this.myMinValue = n;
    this.myMaxDigits = this.calculateMaxDigits(this.myMaxValue, this.myMinValue);
    this.changeSupport.firePropertyChange(IntegerDocument.STRINGS[0], myMinValue, this.myMinValue);
  }

  /**
   * Clears the content first and then inserts through the checking insertString, so a value
   * outside the bounds leaves the document empty and calls notifyError.
   */
  public void setValue(int n) {
    try {
      this.remove(0, this.getLength());
      this.insertString(0, String.valueOf(n), null);
    }
    catch (BadLocationException ex) {}
  }

  public int getValue() {
    try {
      return Integer.parseInt(this.getText(0, this.getLength()));
    }
    catch (BadLocationException ex) {
      throw new NumberFormatException(IntegerDocument.STRINGS[2]);
    }
    catch (NumberFormatException ex2) {
      throw ex2;
    }
  }

  /**
   * Counts the digits of the bound with the larger magnitude, sign excluded: bounds -50 and 999
   * compare 50 with 999, giving 3 digits.
   */
  protected int calculateMaxDigits(int n, int n2) {
    return String.valueOf(Math.max(Math.abs(n), Math.abs(n2))).length();
  }

  public void insertString(int n, String s, AttributeSet set) throws BadLocationException {
    // Builds the text as it would read after the insertion, so the checks below judge the whole
    // result rather than the inserted piece alone.
    final StringBuffer sb = new StringBuffer(this.getText(0, this.getLength()));
    sb.insert(n, s);
    String string = sb.toString();
    final boolean equals = string.equals("");
    if (PTextField.alternateFlow) {
      this.notifyError();
      return;
    }
    // An empty result is allowed only when the minimum is negative.
    if (equals) {
      if (this.myMinValue >= 0) {
        this.notifyError();
        return;
      }
      super.insertString(n, s, set);
      return;
    }
    if (string.startsWith("") && this.myMinValue >= 0) {
      this.notifyError();
      return;
    }
    final int int1;
    try {
      int1 = Integer.parseInt(string);
    }
    catch (NumberFormatException ex) {
      this.notifyError();
      return;
    }
    // the minus sign does not count towards the digit limit
    if (int1 < 0) {
      string = string.substring(1);
    }
    if (string.length() > this.myMaxDigits) {
      this.notifyError();
      return;
    }
    if (this.myMaxValue >= 0 && int1 > this.myMaxValue) {
      this.notifyError();
      return;
    }
    if (this.myMaxValue < 0 && int1 >= 0) {
      this.notifyError();
      return;
    }
    if (this.myMinValue <= 0 && int1 < this.myMinValue) {
      this.notifyError();
      return;
    }
    // With a positive minimum, any positive value passes here even if it is below that minimum:
    // with a minimum of 10, "5" is accepted, and only zero and negatives are refused.
    if (this.myMinValue <= 0 || int1 > 0) {
      super.insertString(n, s, set);
      return;
    }
    this.notifyError();
  }

  protected int myMaxDigits;
  protected int myMinValue;
  protected int myMaxValue;
 }
