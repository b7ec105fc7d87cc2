package com.jalsalor.widgets.tristatecheckbox;

import com.jalsalor.widgets.util.WidgetResources;

import javax.swing.Action;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.UIManager;

/**
 * Check box with a third, pending state; each pending look has its own icon.
 */
public class TristateCheckBox extends JCheckBox{
	/** The icon used to represent the PENDING state */
	private Icon myPendingIcon;
	private Icon myRolloverPendingIcon;
	private Icon myDisabledPendingIcon;
	private Icon myFocusedPendingIcon;
	private Icon myFocusedPressedPendingIcon;
	private Icon myPressedPendingIcon;

	private static final String uiClassID = "TristateCheckBoxUI";
	
	static {
		// Registered in a static block so UIManager can find the UI class before the first
		// updateUI call.
		UIManager.put(uiClassID, TristateCheckBoxUI.class.getName());
	}

	/**
	 * Creates a initially unselected TristateCheckBox button with no text and no icon.
	 */
	public TristateCheckBox() {
		this(null, null, false);
	}

	/**
	 * Creates an initially unselected TristateCheckBox button
	 * with an icon.
	 * 
	 * @param icon  the CheckBox image to display
	 */
	public TristateCheckBox(Icon icon) {
		this(null, icon, false);
	}

	/**
	 * Creates a TristateCheckBox button with an icon and specifies whether
	 * or not it is initially selected.
	 * 
	 * @param icon  the CheckBox image to display
	 * @param selected a boolean value indicating the initial selection
	 *  state. If <code>true</code> the button is selected
	 */
	public TristateCheckBox(Icon icon, boolean selected) {
		this(null, icon, selected);
	}

	/**
	 * Creates an unselected TristateCheckBox button with the specified text.
	 * 
	 * @param text  the string displayed on the TristateCheckBox
	 */
	public TristateCheckBox(String text) {
		this(text, null, false);
	}

	/**
	 * Creates a TristateCheckBox where properties are taken from the
	 * Action supplied.
	 */
	public TristateCheckBox(Action a) {
		this();
		setAction(a);
	}

	/**
	 * Creates a TristateCheckBox with text and specifies whether or not
	 * it is initially selected.
	 * 
	 * @param text  the string displayed on the button
	 * @param selected a boolean value indicating the initial selection
	 */
	public TristateCheckBox(String text, boolean selected) {
		this(text, null, selected);
	}

	/**
	 * Creates a TristateCheckBox with the specified text and an
	 * icon.
	 * 
	 * @param text  the string displayed on the TristateCheckBox
	 * @param icon  the CheckBox image to display
	 */
	public TristateCheckBox(String text, Icon icon) {
		this(text, icon, false);
	}

	/**
	 * Creates a TristateCheckBox with text, an Icon, and and
	 * the specified selection state.
	 * 
	 * @param text  the initial text
	 * @param icon  the Icon image to display
	 * @param selected  if true, the CheckBox is initially selected;
	 *         otherwise it is not
	 */
	public TristateCheckBox(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
		// The model is replaced after the superclass constructor, so the selected flag is set again
		// on the new model.
		setModel(new TristateButtonModel());
		setSelected(selected);
        // Loads the normal-size pending icons by default.
        setSizeVariant("normal");
	}

	public String getUIClassID() {
		return uiClassID;
	}

	public void setUI(TristateCheckBoxUI ui) {
		super.setUI(ui);
	}

	public void updateUI() {
		// The cast fails if the look and feel maps this UI id to a class that is not a
		// TristateCheckBoxUI.
		setUI((TristateCheckBoxUI)UIManager.getUI(this));
	}

	/**
	 * Every pending icon setter fires SELECTED_ICON_CHANGED_PROPERTY, so listeners cannot tell
	 * which icon changed.
	 */
	public void setPendingIcon(Icon PendingIcon) {
		Icon oldPendingIcon = myPendingIcon;
		myPendingIcon = PendingIcon;
		firePropertyChange(SELECTED_ICON_CHANGED_PROPERTY, oldPendingIcon, PendingIcon);
		if (accessibleContext != null)
			accessibleContext.firePropertyChange("AccessibleVisibleData", oldPendingIcon, PendingIcon);
		// Repaints only when the reference changed and the pending look is showing.
		if (PendingIcon != oldPendingIcon) {
			if (isPending())
				repaint();
		}
	}

    protected Icon getFocusedPendingIcon() {
    	return myFocusedPendingIcon;
    }

    protected void setFocusedPendingIcon(Icon focusedPendingIcon) {
		Icon oldFocusedPendingIcon = myFocusedPendingIcon;
		myFocusedPendingIcon = focusedPendingIcon;
		firePropertyChange(SELECTED_ICON_CHANGED_PROPERTY, oldFocusedPendingIcon, focusedPendingIcon);
		if (accessibleContext != null)
			accessibleContext.firePropertyChange("AccessibleVisibleData", oldFocusedPendingIcon, focusedPendingIcon);
		// Focused and pressed icons also turn rollover on, as the rollover setter does.
		setRolloverEnabled(true);
		if (focusedPendingIcon != oldFocusedPendingIcon) {
			if (isPending() && hasFocus())
				repaint();
		}

    }
    
    protected Icon getFocusedPressedPendingIcon() {
    	return myFocusedPressedPendingIcon;
    }

    protected void setFocusedPressedPendingIcon(Icon focusedPressedPendingIcon) {
		Icon oldFocusedPressedPendingIcon = myFocusedPressedPendingIcon;
		myFocusedPressedPendingIcon = focusedPressedPendingIcon;
		firePropertyChange(SELECTED_ICON_CHANGED_PROPERTY, oldFocusedPressedPendingIcon, focusedPressedPendingIcon);
		if (accessibleContext != null)
			accessibleContext.firePropertyChange("AccessibleVisibleData", oldFocusedPressedPendingIcon, focusedPressedPendingIcon);
		setRolloverEnabled(true);
		if (focusedPressedPendingIcon != oldFocusedPressedPendingIcon) {
			if (isPending() && isPressed() && hasFocus())
				repaint();
		}

    }
    
    protected Icon getPressedPendingIcon() {
    	return myPressedPendingIcon;
    }

    protected void setPressedPendingIcon(Icon pressedPendingIcon) {
		Icon oldPressedPendingIcon = myPressedPendingIcon;
        myPressedPendingIcon = pressedPendingIcon;
        firePropertyChange(SELECTED_ICON_CHANGED_PROPERTY, oldPressedPendingIcon, pressedPendingIcon);
        if (accessibleContext != null)
            accessibleContext.firePropertyChange("AccessibleVisibleData", oldPressedPendingIcon, pressedPendingIcon);
        setRolloverEnabled(true);
        if (pressedPendingIcon != oldPressedPendingIcon) {
            if (isPending() && isPressed())
                repaint();
        }

    }
	
	/**
	 * Returns the pending image to be displayed in pending state.
	 * @return pendingIcon
	 */
	public Icon getPendingIcon() {
		return myPendingIcon;
	}

	/**
	 * Sets the icon for the TristateCheckBox when it is in pending state
	 * and the user rolls over the button with the mouse.
	 * Rollover is enabled as a side effect.
	 *
	 * @param rolloverPendingIcon  the icon to be used in pending state
	 *                              to display the rollover image
	 */
	public void setRolloverPendingIcon(Icon rolloverPendingIcon) {
		Icon oldPendingIcon = myRolloverPendingIcon;
		myRolloverPendingIcon = rolloverPendingIcon;
		firePropertyChange(SELECTED_ICON_CHANGED_PROPERTY, oldPendingIcon, myRolloverPendingIcon);
		if (accessibleContext != null)
			accessibleContext.firePropertyChange("AccessibleVisibleData", oldPendingIcon, myRolloverPendingIcon);
		setRolloverEnabled(true);
		if (rolloverPendingIcon != oldPendingIcon) {
			if (isPending())
				repaint();
		}
	}
	
	/**
	 * Returns the icon used by the button when the mouse is over
	 * the button in pending state, or <code>null</code> if none was set.
	 */
	public Icon getRolloverPendingIcon() {
		return myRolloverPendingIcon;
	}
	
	/**
	 * Sets the image to display when the button is disabled in pending state.
	 *
	 * @param disabledPendingIcon  the icon to be used for a disabled, pending button
	 */
	public void setDisabledPendingIcon(Icon disabledPendingIcon) {
		Icon oldPendingIcon = myDisabledPendingIcon;
		myDisabledPendingIcon = disabledPendingIcon;
		firePropertyChange(SELECTED_ICON_CHANGED_PROPERTY, oldPendingIcon, disabledPendingIcon);
		if (accessibleContext != null)
			accessibleContext.firePropertyChange("AccessibleVisibleData", oldPendingIcon, disabledPendingIcon);
		if (disabledPendingIcon != oldPendingIcon) {
			if (!isEnabled() && isPending())
				repaint();
		}
	}
	
	/**
	 * Returns the icon used by the button when it's disabled and pending.
	 * If none has been set and the pending icon is an <code>ImageIcon</code>,
	 * a grey-filtered copy of the pending icon is created and kept;
	 * otherwise the disabled icon is returned.
	 *
	 * @return the <code>disabledPendingIcon</code> property,
	 *			or the disabled icon
	 * @see #setDisabledPendingIcon
	 */
	public Icon getDisabledPendingIcon() {
		// A missing disabled icon is built once as a gray copy of the pending icon and cached;
		// later changes to the pending icon do not update it.
		if (myDisabledPendingIcon == null) {
			if (!(myPendingIcon instanceof ImageIcon)) {
				// Without an ImageIcon to gray out, the plain disabled icon is used and nothing is
				// cached.
				return getDisabledIcon();
			}
			myDisabledPendingIcon = new ImageIcon(GrayFilter.createDisabledImage(((ImageIcon)myPendingIcon).getImage()));
		}
		return myDisabledPendingIcon;
	}
	
	/**
	 * Returns whether or not button is pending.
	 */
	public boolean isPending() {
		// Throws ClassCastException if setModel was given a model that is not a
		// TristateButtonModel.
		return ((TristateButtonModel) model).isPending();
	}

	/**
	 * Allows pending selection
	 * @param b	Whether the button should be pending.
	 */
	public void setPending(boolean b) {
		((TristateButtonModel) model).setPending(b);
	}
	
	/**
	 * Returns whether or not button is pressed.
	 */
	public boolean isPressed() {
		return ((TristateButtonModel) model).isPressed();
	}

    /**
     * Loads the pending icons for the given size variant ("small" or any other
     * value for the normal size) and stores the variant as a client property.
     */
    public void setSizeVariant(String newSizeVariant){
        // Any value other than "small", null included, loads the normal icons.
        if("small".equals(newSizeVariant)){
            Icon img = WidgetResources.getImageIcon("TristateCheckBox.Small.Pending.Normal");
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
        }
        else{
            Icon img = WidgetResources.getImageIcon("TristateCheckBox.Pending.Normal");
            setPendingIcon(img);
            img = WidgetResources.getImageIcon("TristateCheckBox.Pending.Disabled");
            setDisabledPendingIcon(img);
            img = WidgetResources.getImageIcon("TristateCheckBox.Pending.Rollover");
            setRolloverPendingIcon(img);
            img = WidgetResources.getImageIcon("TristateCheckBox.Pending.Focused");
            setFocusedPendingIcon(img);
            img = WidgetResources.getImageIcon("TristateCheckBox.Pending.FocusedPressed");
            setFocusedPressedPendingIcon(img);
            img = WidgetResources.getImageIcon("TristateCheckBox.Pending.Pressed");
            setPressedPendingIcon(img);
        }
        // Stored last, after all icons are loaded.
        putClientProperty("JComponent.sizeVariant", newSizeVariant);
    }

}
