/*
 * Builds a split tool button: a release in the rightmost DROP_DOWN_AREA_WIDTH pixels opens an
 * attached popup menu below the button, while a release elsewhere fires the button's action.
 * Components passed to add go into that popup instead of the button. The MyModel model fires
 * actions only while isActionAllowed is true; mousePressed clears it, and mouseReleased sets it
 * around a simulated press and release in the main area.
 */
package com.jalsalor.widgets.buttons;

import com.jalsalor.widgets.icons.PArrowIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

public class DropDownToolButton extends PToolButton implements MouseListener {
	private JPopupMenu popupMenu = null;

	/**
	 * Shared by every instance and rebuilt by each init call; paintComponent skips the arrow while
	 * it is null.
	 */
	private static Icon ARROW_ICON = null;

	private static Icon DISABLED_ARROW_ICON = null;

	private static Color disabledColor = UIManager
			.getColor("Button.disabledText");

	private boolean isActionAllowed = true;

	/**
	 * Width in pixels of the arrow area at the right edge, also reserved as right margin in init.
	 */
	private int DROP_DOWN_AREA_WIDTH = 16;

	private int ARROW_SIZE = 4;

	public DropDownToolButton() {
		this(null, null);
	}

	public DropDownToolButton(String text) {
		this(text, null);
	}

	public DropDownToolButton(Action a) {
		super(a);
		init();
	}
	

	public DropDownToolButton(Icon icon) {
		this(null, icon);
	}

	public DropDownToolButton(String text, Icon icon) {
		super(text, icon);
		init();
	}

	protected void init() {
		// MyModel lets isActionAllowed gate action events; registering itself as mouse listener
		// gives the button its own presses and releases.
		setModel(new MyModel());
		addMouseListener(this);
		ARROW_ICON = new PArrowIcon(DROP_DOWN_AREA_WIDTH, DROP_DOWN_AREA_WIDTH,
				ARROW_SIZE, Color.DARK_GRAY, 5);

		DISABLED_ARROW_ICON = new PArrowIcon(DROP_DOWN_AREA_WIDTH, DROP_DOWN_AREA_WIDTH,
				4, disabledColor, 5);

		// The right inset keeps text and icon out of the arrow area drawn by paintComponent.
		setMargin(new Insets(1, 1, 1, DROP_DOWN_AREA_WIDTH));
		setIconTextGap(2);

	}

	/**
	 * A JPopupMenu argument replaces the current popup; any other component goes into the popup,
	 * created on first use with this button as invoker.
	 */
	public Component add(Component menuItem) {
		if(menuItem != null && menuItem instanceof JPopupMenu) {
			popupMenu = (JPopupMenu) menuItem;
			popupMenu.setInvoker(this);
		} else {
			if(popupMenu == null) {
				popupMenu = new JPopupMenu();
				popupMenu.setInvoker(this);
			}
			popupMenu.add(menuItem);
		}
		return menuItem;
	}
	
	public void addSeparator(){
		if(popupMenu != null)
			popupMenu.addSeparator();
	}

	public void openPopupMenu() {
		if(popupMenu != null && isEnabled()) {
			// Aligns the popup with the button's left screen edge, overlapping its bottom by one
			// pixel: at (100, 50) with height 22 it opens at (100, 71).
			Point p = getLocationOnScreen();
			popupMenu.setLocation((int) p.getX(), (int) p.getY() + getHeight() - 1);
			popupMenu.setVisible(true);
		}
	}

	public void closePopupMenu() {
		if(popupMenu != null) {
			popupMenu.setVisible(false);
		}
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if(ARROW_ICON != null) {
			int x = getWidth() - DROP_DOWN_AREA_WIDTH;
			if(isEnabled()){
				// With height 24 the arrow box starts at y = (24 - 2 - 16) / 2 = 3.
				ARROW_ICON.paintIcon(null, g, x - 1, (getHeight() - 2 - DROP_DOWN_AREA_WIDTH) / 2);
			} else {
				DISABLED_ARROW_ICON.paintIcon(null, g, x - 1, (getHeight() - 2 - DROP_DOWN_AREA_WIDTH) / 2);
			}
			// The divider shows on hover without press, or while armed and enabled.
			if((model.isRollover() && !model.isPressed()) || (model.isArmed() && isEnabled())) {
				g.setColor(Color.GRAY);
				g.drawLine(x, 4, x, getHeight() - 5);
			}
		}
	}

	public void mouseClicked(MouseEvent e) {}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}

	public void mousePressed(MouseEvent e) {
		isActionAllowed = false;		
	}

	public void mouseReleased(MouseEvent e) {
		if(e.getPoint().getX() <= getWidth() && e.getPoint().getX() >= 0 && e.getPoint().getY() <= getHeight() && e.getPoint().getY() >= 0) {
			// With width 80, an x above 64 opens the menu; otherwise the arm-then-release sequence
			// makes the model fire one action.
			if(e.getPoint().getX() > getWidth() - DROP_DOWN_AREA_WIDTH) {
				openPopupMenu();
			} else {
				isActionAllowed = true;
				model.setPressed(true);
				model.setArmed(true);
				model.setPressed(false);
				model.setArmed(false);
			}
		}
		// Actions are re-enabled even when the release falls outside the button.
		isActionAllowed = true;
	}
	
	private class MyModel extends DefaultButtonModel {
		protected void fireActionPerformed(ActionEvent e) {
			if(isActionAllowed) {
				super.fireActionPerformed(e);
			}
		}
	}
}
