package com.jalsalor.widgets.tristatecheckbox;

import com.jalsalor.laf.NetCheckBoxUI;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.ComponentUI;

/**
 * TristateCheckBoxUI draws the CheckBox.
 *
 * @see com.jalsalor.laf.NetCheckBoxUI
 */
public class TristateCheckBoxUI extends NetCheckBoxUI {

	/**
	 * One stateless instance is shared by every checkbox, so it keeps no per-button state.
	 */
	private static final TristateCheckBoxUI theCheckBoxUI = new TristateCheckBoxUI();

	/**
	 * return the single copy of the shared component, multiple components can
	 * share a single copy of the ui delegate.
	 */
	public static ComponentUI createUI(JComponent jcomponent) {
		return theCheckBoxUI;
	}

	/**
	 * Draw the appropriate pending icon. Buttons that are not pending are
	 * painted by the superclass.
	 *
	 * @param g The graphics to draw in
	 * @param btn The button who's icon
	 * @param iconRect where to draw the icon
	 */
	protected void paintIcon(Graphics g, AbstractButton btn, Rectangle iconRect) {
		// Every button painted by this delegate must carry a TristateButtonModel, or this cast
		// fails.
		TristateButtonModel model = (TristateButtonModel) btn.getModel();
		Icon altIcon = null;

		if (model.isPending()) {
			TristateCheckBox button = (TristateCheckBox) btn;

			if (!model.isEnabled()) {
				altIcon = button.getDisabledPendingIcon();
			} else if (model.isPressed() && model.isArmed()) {
				if (button.hasFocus()) {
					altIcon = button.getFocusedPressedPendingIcon();
				} else {
					altIcon = button.getPressedPendingIcon();
				}
			} else if (btn.isRolloverEnabled() && model.isRollover()) {
				altIcon = button.getRolloverPendingIcon();
			} else if (button.hasFocus()) {
				altIcon = button.getFocusedPendingIcon();
			} else {
				altIcon = button.getPendingIcon();
			}

			// When no pending icon exists for the state, the normal icon is used instead.
			if (altIcon == null) {
				altIcon = button.getIcon();
			}
		} else {
			super.paintIcon(g, btn, iconRect);
			return;
		}

		if (altIcon != null) {
			// Inside a table the icon shifts by one pixel down and right.
			int offset = btn.getParent() instanceof JTable ? 1 : 0;
			altIcon.paintIcon(btn, g, iconRect.x + offset, iconRect.y + offset);
		}
	}
}
