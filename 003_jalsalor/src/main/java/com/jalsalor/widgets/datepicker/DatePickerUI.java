/*
 * Supplies the look-and-feel delegate for DatePicker: it installs a DatePickerEditor bound to the
 * picker, a single lazily built DatePickerPopup, and a calendar arrow icon. The DatePicker
 * constructor reads the popup through getPopup() to hand it the calendar and date format.
 * uninstallUI drops both references, so the popup and parent are reached only while the UI is
 * installed.
 */
package com.jalsalor.widgets.datepicker;

import com.jalsalor.laf.NetComboBoxUI;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;

/**
 * DatePicker UI.
 * 
 *
 */
public class DatePickerUI extends NetComboBoxUI {

	private DatePicker myParent;
	private DatePickerPopup myPopup;
	private static final Icon CALENDAR_ICON = NetUtils.loadIcon("n_ot2_action-navi_calendar_normal16.png");
	private static final Icon FOCUSED_CALENDAR_ICON = NetUtils.loadIcon("n_ot2_action-navi_calendar_focus16.png");

	/**
	 * Constructor
	 * @param p parent
	 */
	public DatePickerUI(DatePicker p) {
		myParent = p;
	}
	/**
	 * Creates the UI
	 * @param c DatePicker
	 * @return DatePickerUI
	 */
	public static ComponentUI createUI(JComponent c) {
        // The cast makes this UI usable only on DatePicker; any other component fails here with
        // ClassCastException.
        return new DatePickerUI((DatePicker)c);
    }
	/**
	 * Uninstall	 
	 * @param c JComponent
	 */
	@Override
	public void uninstallUI(JComponent c) {
		// References are cleared before the superclass uninstall, so getPopup() returns null
		// afterwards until a new popup is created.
		myPopup = null;
		myParent = null;
		super.uninstallUI(c);
	}
	/**
	 * Creates editor
	 * @return ComboBoxEditor
	 */
	@Override
	public ComboBoxEditor createEditor() {
		DatePickerEditor ed = new DatePickerEditor();
		// The editor needs the parent to read its date format and to push parsed dates into the
		// popup.
		ed.setParent(myParent);
		return ed;
	}
	/**
	 * Gets the popup
	 * @return DatePickerPopup
	 */
	public DatePickerPopup getPopup() {
		return myPopup;
	}
	@Override
	protected ComboPopup createPopup() {
		// The popup is built once and reused, so repeated calls keep the instance the picker has
		// already configured.
		if (myPopup == null) {
            myPopup = new DatePickerPopup(myParent);
        }
		return myPopup;
	}
	@Override
	protected Icon getArrowIcon(boolean edit) {
		// The edit flag is ignored; editable and non-editable pickers get the same calendar icon.
		return new DatePickerIcon();
	}
    private class DatePickerIcon implements Icon {
        public void paintIcon(Component c, Graphics g, int x, int y) {
            if (c.isEnabled()) {
                if (NetUtils.isFocused(myParent)) {
                    FOCUSED_CALENDAR_ICON.paintIcon(c, g, x+2, y);
                } else {
                    CALENDAR_ICON.paintIcon(c, g, x+2, y);
                }
            } else {
                // A disabled picker paints the look-and-feel's disabled version of the normal
                // icon, shifted to x-2, y+1 instead of x+2, y.
                UIManager.getLookAndFeel().getDisabledIcon((JComponent)c, DatePickerUI.CALENDAR_ICON).paintIcon(c, g, x-2, y+1);
            }
        }
        /**
         * Size always comes from the normal icon, whichever variant is painted.
         */
        public int getIconWidth() { return CALENDAR_ICON.getIconWidth(); }
        public int getIconHeight() { return CALENDAR_ICON.getIconHeight(); }
    }

}
