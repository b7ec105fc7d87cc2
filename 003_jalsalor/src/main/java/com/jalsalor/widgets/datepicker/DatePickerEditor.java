package com.jalsalor.widgets.datepicker;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.PValidationEvent;
import com.jalsalor.widgets.text.PValidationException;
import com.jalsalor.widgets.text.PValidationListener;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Component;
import java.awt.Insets;
import java.text.ParseException;
import java.util.logging.Logger;

import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * Datepicker editor. Validates the typed text against the date format of the parent
 * date picker and passes parsable dates to the popup while editing.
 * 
 *
 */
public class DatePickerEditor extends BasicComboBoxEditor implements PValidationListener, DocumentListener {
	private DatePicker myParent;
	/**
	 * New DatePickerEditor
	 */
	public DatePickerEditor() {
		// Setting the text it already holds is ignored, so no document event is fired and
		// changedUpdate is not run again.
		editor = new PTextField("", 9) {
			@Override
			public void setText(String t) {
			    if (getText().equals(t)) return;
			    super.setText(t);
			}
		};
		editor.setMargin(new Insets(0,3,0,6));  // add some space on the text and arrow
		editor.setBorder(UIManager.getBorder("Datepicker.Editor.Border"));
		// The editor's right edge is left open so it joins the calendar arrow button.
		editor.putClientProperty("OrangeTouch.openRightEdge", true);
		editor.addFocusListener(this);
		((PTextField)editor).setValidateOnFocusLost(true);
		((PTextField)editor).addValidationListener(this);
		((PTextField)editor).addDocumentListener(this);
	}

	/**
	 * overriden to check whether popup is opened or not
	 * @return component
	 */
	@Override 
	public Component getEditorComponent() {
		Integer i = ClientPropertyUtil.integerValue(myParent, "Combobox.horizontalAlignment");
		// The alignment is applied only when the parent has set the client property.
		if (!ClientProperties.UNKNOWN_VALUE.equals(i)) {
			editor.setHorizontalAlignment(i);
		}
		// While the popup is open the bottom edge is opened as well, so the editor joins the
		// popup.
		if (myParent!=null && myParent.isPopupVisible()) editor.putClientProperty("OrangeTouch.openBottomEdge", true);
		return super.getEditorComponent();
	}

	/**
	 * Sets parent component
	 * @param p parent (datepicker)
	 */
	void setParent(DatePicker p) { myParent = p; }
	
	private String getDateString() {
		return (getItem()!=null)?getItem().toString():"";
	}
	
	// empty is valid
	public void validate(PValidationEvent e) throws PValidationException {
		String date_str = getDateString();
		try {
			// Empty text is accepted; any other text must parse with the parent's date format.
			if (date_str.length()>0) myParent.getDateFormat().parse(date_str);
		} catch (Exception ex) {
			throw new PValidationException();
		}
	}

	public void insertUpdate(DocumentEvent e) {
		changedUpdate(e);
	}

	public void removeUpdate(DocumentEvent e) {
		changedUpdate(e);
	}

	public void changedUpdate(DocumentEvent e) {
		// Every insert, remove or attribute change is parsed; only parsable text reaches the
		// popup, and the rest is logged at fine level.
		String date_str = getDateString();
		try {
			myParent.getDateFormat().parse(date_str);
			myParent.setDateToPopup(date_str);
		} catch (ParseException ex) {
			Logger.getLogger(DatePickerEditor.class.getName()).fine("Cannot parse current date in DatepickerEditor.java."+ex.getMessage());
		}
	}
}
