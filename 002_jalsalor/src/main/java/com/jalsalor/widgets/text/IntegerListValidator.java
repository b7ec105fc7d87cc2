package com.jalsalor.widgets.text;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.BadLocationException;

public class IntegerListValidator implements PValidationListener
{

	private static final String[] STRINGS;

	static {
	    final String[] encoded = { "", "" };
	    final String[] array = new String[2];
	    for (int k = 0; k < encoded.length; k++) {
	      final char[] chars = encoded[k].toCharArray();
	      int i = 0;
	      do {
	        int key;
	        switch (i % 5) {
	          case 0:
	            key = 26;
	            break;
	          case 1:
	            key = 90;
	            break;
	          case 2:
	            key = 57;
	            break;
	          case 3:
	            key = 49;
	            break;
	          default:
	            key = 89;
	            break;
	        }
	        chars[i] ^= key;
	        i++;
	      } while (i < chars.length);
	      array[k] = new String(chars).intern();
	    }
	    STRINGS = array;
	  }
	
	
  /**
   * Constructor
   * 
   * @param list
   *            list of Integer objects
   */
  public IntegerListValidator(List list) {
    super();
    this.checkListValidity(list);
    this.values = list;
  }

  /**
   * Constructor
   * 
   * @param array
   *            list of integers
   */
  public IntegerListValidator(int[] array) {
    super();
    this.values = toIntegerList(array);
  }

  /**
   * Set the list of integers that validation should check against.
   * The list may only contain objects of the type Integer.
   * The contents of the list is not copied; changes in the original list will also be used in this validator. 
   * 
   * @param list
   *            list of Integer objects.
   */
  public void setValues(List list) {
    this.checkListValidity(list);
    this.values = list;
  }

  public List getValues() {
    return this.values;
  }

  protected void checkListValidity(List list) {
    if (!PTextField.alternateFlow && list == null) {
      return;
    }
    for (final Object next : list) {
      if (!(next instanceof Integer)) {
        throw new IllegalArgumentException(IntegerListValidator.STRINGS[1] + next + IntegerListValidator.STRINGS[0]);
      }
    }
  }

  public void validate(PValidationEvent event) throws PValidationException {
    String text;
    try {
      text = event.getDocument().getText(0, event.getDocument().getLength());
    }
    catch (BadLocationException e) {
      throw new PValidationException();
    }
    String s = text.trim();
    if (!PTextField.alternateFlow) {
      if (s.length() == 0) {
        return;
      }
      s = text;
    }
    final Integer value;
    try {
      value = Integer.valueOf(s);
    }
    catch (NumberFormatException ex) {
      throw new PValidationException();
    }
    if (this.values.contains(value)) {
      return;
    }
    throw new PValidationException();
  }

  private static List toIntegerList(int[] array) {
    final ArrayList<Integer> list = new ArrayList<Integer>();
    for (int n2 = 0; n2 < array.length; n2++) {
      if (PTextField.alternateFlow) {
        return list;
      }
      list.add(new Integer(array[n2]));
    }
    return list;
  }

  private List values;
 }
