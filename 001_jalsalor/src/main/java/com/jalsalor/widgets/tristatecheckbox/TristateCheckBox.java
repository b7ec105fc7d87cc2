package com.jalsalor.widgets.tristatecheckbox;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.buttons.PCheckBox;
import com.jalsalor.widgets.icons.PArrowIcon;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.accessibility.AccessibleContext;
import javax.swing.Action;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * TristateCheckBox extends the checkbox with 3rd state, pending. Pending state
 * is non-selected, but still activated.
 * 
 */
public class TristateCheckBox extends PCheckBox {
	/** Icon to be used when pending */
	private Icon myPendingIcon;

	/** Icon to be used when rolled over */
	private Icon myRolloverPendingIcon;

	/** Icon to be used when disabled */
	private Icon myDisabledPendingIcon;

	/** Icon to be used if focused */
	private Icon myFocusedPendingIcon;

	/** Icon to be used if focused and pressed */
	private Icon myFocusedPressedPendingIcon;

	/** Icon to be used if pressed */
	private Icon myPressedPendingIcon;

	/** Class id, used with the ui delegate backed. */
	private static final String uiClassID = "TristateCheckBoxUI";

	/** Menu, which pops up when box is clicked. */
	private JPopupMenu myMenu;

	/** Icon to paint, if menu is set. */
	private PArrowIcon myArrowIcon = new PArrowIcon(3, 3, NetLookAndFeel.getBlack());

	static {
		// Registered in a static block so UIManager.getUI can find the delegate for the first
		// instance made.
		UIManager.put(uiClassID, TristateCheckBoxUI.class.getName());
	}

	/**
	 * Sets popupmenu, which pops up when checkbox is clicked.
	 * 
	 * @param popupMenu to show
	 */
	public TristateCheckBox(final JPopupMenu popupMenu) {
		// All constructors go through the three-argument one, which installs the
		// TristateButtonModel that isPending and isPressed cast to.
		this(null, null, false);
		myMenu = popupMenu;
	}

	/**
	 * Creates an initially unselected checkbox button with no text, no icon.
	 */
	public TristateCheckBox() {
		this(null, null, false);
	}

	/**
	 * Creates an initially unselected checkbox with an icon.
	 * 
	 * @param icon is the Icon image
	 */
	public TristateCheckBox(Icon icon) {
		this(null, icon, false);
	}

	/**
	 * Creates a checkbox with an icon and specifies whether or not it is
	 * initially selected.
	 * 
	 * @param icon is the Icon image to display
	 * @param selected is true if the checkbox is initially selected;
	 *            otherwise, the radio button is not.
	 */
	public TristateCheckBox(Icon icon, boolean selected) {
		this(null, icon, selected);
	}

	/**
	 * @param text is the string displayed on the checkbox
	 */
	public TristateCheckBox(String text) {
		this(text, null, false);
	}

	/**
	 * Hides the superclass implementation
	 * 
	 * @param action is the Action
	 */
	public TristateCheckBox(Action action) {
		this();
		setAction(action);
	}

	/**
	 * Creates a checkbox with text and specifies whether or not it is initially
	 * selected.
	 * 
	 * @param text is the string displayed on the checkbox
	 * @param selected is true if the checkbox is initially selected;
	 *            otherwise, the radio button is not.
	 */
	public TristateCheckBox(String text, boolean selected) {
		this(text, null, selected);
	}

	/**
	 * Creates initially unselected checkbox with the specified text and icon.
	 * 
	 * @param text is the string displayed on the checkbox
	 * @param icon is the Icon image to display
	 */
	public TristateCheckBox(String text, Icon icon) {
		this(text, icon, false);
	}

	/**
	 * Creates a checkbox with text and icon, and sets initial selection state
	 * of the check box.
	 * 
	 * @param text is the string displayed on the checkbox
	 * @param icon is the Icon image to display
	 * @param selected is true if the checkbox is selected; otherwise, the radio
	 *            button is not.
	 */
	public TristateCheckBox(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
		// The pending icon setters called by setSizeVariant check isPending, so the tristate model
		// has to be in place before them.
		setModel(new TristateButtonModel());
		setSelected(selected);
		setSizeVariant("normal");
	}

	/**
	 * Sets popupmenu, which pops up when checkbox is clicked.
	 * 
	 * @param menu is a menu.
	 */
	public void setPopupMenu(JPopupMenu menu) {
		myMenu = menu;
	}

	/**
	 * Gets popupmenu, which pops up when checkbox is clicked.
	 * 
	 * @return menu to be shown.
	 */
	public JPopupMenu getPopupMenu() {
		return myMenu;
	}

	/**
	 * {@inheritDoc} Traps SHIFT+F10 and CONTEXT_MENU keys to show popup
	 * menu.
	 */
	protected void processKeyEvent(KeyEvent event) {
		// SHIFT+F10 or the context menu key opens the menu; other keys, or the same keys with no
		// menu or while disabled, go on to the superclass.
		if (myMenu != null &&
				(event.getKeyCode() == KeyEvent.VK_F10 &&
				event.isShiftDown() || event.getKeyCode() == KeyEvent.VK_CONTEXT_MENU)
				&& isEnabled()) {
			// Inside a JTable, as a cell editor, the menu opens only while that table is editing; in
			// any other parent it opens as a click on the arrow opens it.
			final JTable table = getParent() instanceof JTable ? (JTable) getParent() : null;
			if (table == null || table.isEditing()) {
				// The offsets put the menu at the arrow drawn by paintComponent, which sits 11
				// pixels right of the centre.
				myMenu.show(this, (getWidth() / 2) + 7, (getHeight() / 2) + 4);
				event.consume();
			}
			// The key is swallowed even when the table is not editing, so it never reaches the
			// normal checkbox handling.
			return;
		}
		super.processKeyEvent(event);
	}

	/**
	 * {@inheritDoc} Traps arrow mouse click to show popupmenu if needed.
	 */
	protected void processMouseEvent(MouseEvent event) {
		if (myMenu != null && event.getID() == MouseEvent.MOUSE_PRESSED && isEnabled()) {
			Point location = event.getPoint();
			final int arrowX = getArrowLocationX();
			final int arrowY = getArrowLocationY();
			final int mouseTargetOffset = 3;
			// The arrow's hit area is widened by 3 pixels on every side, e.g. a 3 by 3 arrow takes
			// clicks in a 9 by 9 square.
			if (location.x > (arrowX - mouseTargetOffset) &&
					location.x < (arrowX + myArrowIcon.getIconWidth() + mouseTargetOffset) &&
					location.y > (arrowY - mouseTargetOffset) &&
					location.y < (arrowY + myArrowIcon.getIconHeight() + mouseTargetOffset)) {
				// A press on the arrow opens the menu and returns, so the click does not toggle
				// the checkbox.
				myMenu.show(this, (getWidth() / 2) + 7, (getHeight() / 2) + 4);
				return;
			}
		}
		super.processMouseEvent(event);
	}

	/**
	 * {@inheritDoc} Does not return CheckBoxUI, but adds pending stuff.
	 */
	public String getUIClassID() {
		return uiClassID;
	}

	/**
	 * {@inheritDoc} Does not accept CheckBoxUI as input, but adds pending
	 * stuff.
	 */
	public void setUI(TristateCheckBoxUI newUI) {
		super.setUI(newUI);
	}

	/**
	 * {@inheritDoc} Currently does not change default.
	 */
	public void updateUI() {
		// The cast holds only while uiClassID maps to TristateCheckBoxUI, as set in the static
		// block.
		setUI((TristateCheckBoxUI) UIManager.getUI(this));
	}

	/**
	 * {@inheritDoc} Paints menu box to denote available menu.
	 */
	protected void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);

		// The arrow is drawn only when a menu is set, so the box shows a menu can be opened.
		if (myMenu != null)
			myArrowIcon.paintIcon(this, graphics, getArrowLocationX(), getArrowLocationY());
	}

	/**
	 * Set the pending icon. <code>null</code> will be a valid setting.
	 * 
	 * @param icon is the Pending Icon image to display
	 * @see TristateButtonModel#setPending(boolean)
	 */
	public void setPendingIcon(Icon icon) {
		Icon oldValue = myPendingIcon;
		myPendingIcon = icon;
		// All pending icon setters fire the selected icon property, since there is no separate
		// pending property.
		firePropertyChange(SELECTED_ICON_CHANGED_PROPERTY, oldValue, icon);

		if (accessibleContext != null) {
			accessibleContext.firePropertyChange(
					AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY,
					oldValue, icon);
		}

		// A repaint is needed only when the new icon would show in the current state.
		if (icon != oldValue) {
			if (isPending()) {
				repaint();
			}
		}
	}

	private int getArrowLocationY() {
		// Centres the arrow vertically, e.g. a height of 20 with a 3 pixel icon gives 10 - 1 = 9.
		return (getHeight() / 2) - (myArrowIcon.getIconHeight() / 2);  
	}

	private int getArrowLocationX() {
		return (getWidth() / 2) + 11;
	}

	// ---------------------------------------------------------------------
	// protected methods
	// ---------------------------------------------------------------------

	/**
	 * Returns the pending icon to be used when the button has the focus.
	 * 
	 * @see javax.swing.AbstractButton#getIcon getIcon
	 */
	protected Icon getFocusedPendingIcon() {
		return myFocusedPendingIcon;
	}

	/**
	 * Sets the pending icon to display when the button has the focus.<br>
	 * Passing in <code>null</code> will clear the selected icon.
	 * 
	 * @see #getSelectedIcon
	 */
	protected void setFocusedPendingIcon(Icon icon) {
		Icon oldValue = myFocusedPendingIcon;
		myFocusedPendingIcon = icon;
		firePropertyChange(SELECTED_ICON_CHANGED_PROPERTY, oldValue, icon);

		if (accessibleContext != null) {
			accessibleContext.firePropertyChange(
					AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY,
					oldValue, icon);
		}

		setRolloverEnabled(true);

		if (icon != oldValue) {
			if (isPending() && hasFocus()) {
				repaint();
			}
		}
	}

	/**
	 * Returns the pending icon with the focus to be used when the button is
	 * selected and pressed.
	 * 
	 * @see javax.swing.AbstractButton#getIcon getIcon
	 */
	protected Icon getFocusedPressedPendingIcon() {
		return myFocusedPressedPendingIcon;
	}

	/**
	 * Sets the pending icon with focus to display when the button is
	 * selected and pressed.<br>
	 * Passing in <code>null</code> will clear the selected icon.
	 */
	protected void setFocusedPressedPendingIcon(Icon icon) {
		Icon oldValue = myFocusedPressedPendingIcon;
		myFocusedPressedPendingIcon = icon;
		firePropertyChange(SELECTED_ICON_CHANGED_PROPERTY, oldValue, icon);

		if (accessibleContext != null) {
			accessibleContext.firePropertyChange(
					AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY,
					oldValue, icon);
		}

		setRolloverEnabled(true);

		if (icon != oldValue) {
			if (isPending() && isPressed() && hasFocus()) {
				repaint();
			}
		}
	}

	/**
	 * Returns the pending icon to be used when the button is pressed and
	 * selected.
	 */
	protected Icon getPressedPendingIcon() {
		return myPressedPendingIcon;
	}

	/**
	 * Sets the pending icon to display when the button is pressed and
	 * selected.<br>
	 * Passing in <code>null</code> will clear the selected icon.
	 * 
	 * @see #getSelectedIcon
	 */
	protected void setPressedPendingIcon(Icon icon) {
		Icon oldValue = myPressedPendingIcon;
		myPressedPendingIcon = icon;
		firePropertyChange(SELECTED_ICON_CHANGED_PROPERTY, oldValue, icon);

		if (accessibleContext != null) {
			accessibleContext.firePropertyChange(
					AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY,
					oldValue, icon);
		}

		setRolloverEnabled(true);

		if (icon != oldValue) {
			if (isPending() && isPressed()) {
				repaint();
			}
		}
	}

	/**
	 * Returns the pending icon used by the button when it's pending.
	 */
	public Icon getPendingIcon() {
		return myPendingIcon;
	}

	/**
	 * Sets the pending rollover icon. If non-<code>null</code> and the checkbox
	 * is pending and rollover enabled, this icon is used as the rollover
	 * image.<br>
	 * Passing in <code>null</code> will clear the selected rollover icon. <br>
	 * Note that if the rollover icon has not been explicitly set, the icon will
	 * be derived from the pending painting and no rollover will occur.
	 * 
	 * @see #getSelectedIcon
	 * @see AbstractButton#getRolloverIcon
	 */
	public void setRolloverPendingIcon(Icon icon) {
		Icon oldValue = myRolloverPendingIcon;
		myRolloverPendingIcon = icon;
		firePropertyChange(SELECTED_ICON_CHANGED_PROPERTY, oldValue, icon);

		if (accessibleContext != null) {
			accessibleContext.firePropertyChange(
					AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY,
					oldValue, icon);
		}

		setRolloverEnabled(true);

		if (icon != oldValue) {
			if (isPending()) {
				repaint();
			}
		}
	}

	/**
	 * Returns the pending rollover icon.
	 */
	public Icon getRolloverPendingIcon() {
		return myRolloverPendingIcon;
	}

	/**
	 * Sets the pending icon to use in the disabled state. If
	 * <code>null</code>, a gray version of the pending image is generated
	 * when needed.
	 * 
	 * @see #getPendingIcon
	 * @see #getDisabledPendingIcon
	 * @see #setDisabledIcon
	 * @see #setPendingIcon
	 */
	public void setDisabledPendingIcon(Icon icon) {
		Icon oldValue = myDisabledPendingIcon;
		myDisabledPendingIcon = icon;
		firePropertyChange(SELECTED_ICON_CHANGED_PROPERTY, oldValue, icon);

		if (accessibleContext != null) {
			accessibleContext.firePropertyChange(
					AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY,
					oldValue, icon);
		}

		if (icon != oldValue) {
			if (!isEnabled() && isPending()) {
				repaint();
			}
		}
	}

	/**
	 * Returns the pending icon to use in the disabled state. If
	 * <code>myDisabledPendingIcon</code> is <code>null</code>, an icon is
	 * generated by looking at the pending icon if it is an image icon;
	 * otherwise <code>getDisabledIcon</code> is returned.
	 * 
	 * @see #setPendingIcon
	 * @see #setDisabledSelectedIcon
	 */
	public Icon getDisabledPendingIcon() {
		if (myDisabledPendingIcon == null) {
			if (!(myPendingIcon instanceof ImageIcon)) {
				return getDisabledIcon();
			}
			// The gray icon is cached, so a later setPendingIcon does not refresh it unless this
			// field is reset by setDisabledPendingIcon.
			myDisabledPendingIcon = new ImageIcon(GrayFilter.createDisabledImage(((ImageIcon) myPendingIcon)
					.getImage()));
		}
		return myDisabledPendingIcon;
	}

	/**
	 * Return true if the button is pending, false otherwise.
	 * 
	 * @see #setPending
	 */
	public boolean isPending() {
		return ((TristateButtonModel) model).isPending();
	}

	/**
	 * Sets the pending state of the checkbox.
	 * 
	 * @param isPending is a flag for Pending mode.
	 * @see #isPending
	 */
	public void setPending(boolean isPending) {
		((TristateButtonModel) model).setPending(isPending);
	}

	/**
	 * Is the press mouse button down
	 * 
	 * @return true, if the button is pressed
	 */
	public boolean isPressed() {
		return ((TristateButtonModel) model).isPressed();
	}

	/**
	 * Loads the pending icons and stores the size variant as client property.
	 * 
	 * @param sizeVariant is the size variant
	 */
	public void setSizeVariant(String sizeVariant) {
		Icon img;
		
		img = WidgetResources.getImageIcon("TristateCheckBox.Small.Pending.Normal");
		setPendingIcon(img);
		
		img = WidgetResources.getImageIcon("TristateCheckBox.Small.Pending.Disabled");
		setDisabledPendingIcon(img);
		
		img = WidgetResources.getImageIcon("TristateCheckBox.Small.Pending.Rollover");
		setRolloverPendingIcon(img);
		
		img = WidgetResources.getImageIcon("TristateCheckBox.Small.Pending.Focused");
		setFocusedPendingIcon(img);
		
		img = WidgetResources.getImageIcon("TristateCheckBox.Small.Pending.FocusedPressed");
		setFocusedPressedPendingIcon(img);
		
		img = WidgetResources.getImageIcon("TristateCheckBox.Small.Pending.Pressed");
		setPressedPendingIcon(img);
		
		putClientProperty("JComponent.sizeVariant", sizeVariant);
	}
}
