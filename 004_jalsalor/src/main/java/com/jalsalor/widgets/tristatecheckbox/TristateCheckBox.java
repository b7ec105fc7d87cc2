package com.jalsalor.widgets.tristatecheckbox;

import com.jalsalor.widgets.util.WidgetResources;

import javax.swing.Action;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.UIManager;

/**
 * A check box with a third, pending state in addition to
 * selected and unselected.
 */
public class TristateCheckBox extends JCheckBox
{
    /**
     * The pending icons are set in the constructor from WidgetResources.
     */
    private Icon myPendingIcon;
    private Icon myRolloverPendingIcon;
    private Icon myDisabledPendingIcon;
    private static final String uiClassID="TristateCheckBoxUI";
 
	static Class tristateCheckBoxUIClass;
 
    static {
            // Registers the UI delegate class name under this component's UI class ID when the
            // class loads, so UIManager.getUI can find it.
            UIManager.put("TristateCheckBoxUI", ((tristateCheckBoxUIClass == null) ? (tristateCheckBoxUIClass = loadClass("com.jalsalor.widgets.tristatecheckbox.TristateCheckBoxUI")) : tristateCheckBoxUIClass).getName());
    }

	public TristateCheckBox()
	{
		this(null, null, false);
	}

	/**
	 * Creates an initially unselected check box button
	 * with the specified image but no text.
	 *
	 * @param icon  the image that the check box should display
	 */
	public TristateCheckBox(Icon icon)
	{
		this(null, icon, false);
	}

	/**
	 * Creates a check box with an icon and specifies whether or not it
	 * is initially selected.
	 *
	 * @param icon  the image that the check box should display
	 * @param selected  a boolean value indicating the initial selection
	 *                   state. If <code>true</code>, the check box is
	 *                   selected
	 */
	public TristateCheckBox(Icon icon, boolean selected)
	{
		this(null, icon, selected);
	}

	/**
	 * Creates an initially unselected check box with text.
	 *
	 * @param text  the text of the check box.
	 */
	public TristateCheckBox(String text)
	{
		this(text, null, false);
	}

	/**
	 * Creates a check box where properties are taken from the
	 * <code>Action</code> supplied.
	 *
	 * @param a the <code>Action</code> used to specify the new button
	 */
	public TristateCheckBox(Action a)
	{
		this();
		setAction(a);
	}

	/**
	 * Creates a check box with text and specifies whether or not it
	 * is initially selected.
	 *
	 * @param text  the text of the check box.
	 * @param selected  a boolean value indicating the initial selection
	 *                   state. If <code>true</code>, the check box is
	 *                   selected
	 */
	public TristateCheckBox(String text, boolean selected)
	{
		this(text, null, selected);
	}

    /**
     * Creates an initially unselected check box with the specified text
     * and icon.
     *
     * @param text  the text of the check box.
     * @param icon  the Icon image to display
     */
    public TristateCheckBox(final String text, final Icon icon) {
        this(text, icon, false);
    }

    /**
     * Creates a check box with text and icon, and specifies whether 
     * or not the check box it is initially selected.
     *
     * @param text  the text of the check box.
     * @param icon  the Icon image to display
     * @param selected  a boolean value indicating the initial selection
     *                  state. If <code>true</code> the check box is selected
     */
    public TristateCheckBox(final String text, final Icon icon,final boolean selected) {
        super(text, icon, selected);
        // The tristate model replaces the default one; the casts in isPending, setPending and the
        // UI depend on it.
        setModel(new TristateButtonModel());
        setSelected(selected);
        setPendingIcon(WidgetResources.getImageIcon("TristateCheckBox.Pending.Normal"));
        setDisabledPendingIcon(WidgetResources.getImageIcon("TristateCheckBox.Pending.Disabled"));
        setRolloverPendingIcon(WidgetResources.getImageIcon("TristateCheckBox.Pending.Rollover"));
    }

    /**
     * Returns a string that specifies the name of the l&f class 
     * that renders this component.
     *
     * @return String "TristateCheckBoxUI"
     * @see JComponent#getUIClassID
     * @see UIDefaults#getUI
     */
    public String getUIClassID() {
        return uiClassID;
    }

    public void setUI(TristateCheckBoxUI ui)
	{
		super.setUI(ui);
	}

    /**
     * Resets the UI property with a value from the current look and feel.
     *
     * @see JComponent#updateUI
     */
    public void updateUI() {
        setUI((TristateCheckBoxUI)UIManager.getUI(this));
    }
    
    public void setPendingIcon(Icon icon)
  {
	    Icon oldValue = myPendingIcon;
	    myPendingIcon = icon;
	    // Fires under the "selectedIcon" name for each pending-icon setter.
	    firePropertyChange("selectedIcon", oldValue, icon);
	    if(accessibleContext != null)
	      accessibleContext.firePropertyChange("AccessibleVisibleData", oldValue, icon);
	    if(icon != oldValue && isPending())
	      repaint();
	  }

	  public Icon getPendingIcon()
	  {
	    return myPendingIcon;
	  }

	  public void setRolloverPendingIcon(Icon icon)
	  {
	    Icon oldValue = myRolloverPendingIcon;
	    myRolloverPendingIcon = icon;
	    firePropertyChange("selectedIcon", oldValue, icon);
	    if(accessibleContext != null)
	      accessibleContext.firePropertyChange("AccessibleVisibleData", oldValue, icon);
	    // Rollover must be enabled for the rollover pending icon to be used when painting.
	    setRolloverEnabled(true);
	    if(icon != oldValue && isPending())
	      repaint();
	  }

	  public Icon getRolloverPendingIcon()
	  {
	    return myRolloverPendingIcon;
	  }

	  public void setDisabledPendingIcon(Icon icon)
	  {
	    Icon oldValue = myDisabledPendingIcon;
	    myDisabledPendingIcon = icon;
	    firePropertyChange("selectedIcon", oldValue, icon);
	    if(accessibleContext != null)
	      accessibleContext.firePropertyChange("AccessibleVisibleData", oldValue, icon);
	    // Repaints only when the disabled pending icon is the one on show.
	    if(icon != oldValue && !isEnabled() && isPending())
	      repaint();
	  }

	  public Icon getDisabledPendingIcon()
	  {
	    // When none is set, a grey copy is made once from an ImageIcon pending icon and cached;
	    // other icon types fall back to the normal disabled icon.
	    if(myDisabledPendingIcon == null)
	    {
	      if((myPendingIcon instanceof ImageIcon))
	        myDisabledPendingIcon = new ImageIcon(GrayFilter.createDisabledImage(((ImageIcon)myPendingIcon).getImage()));
	      else
	        return getDisabledIcon();
	    }
	    return myDisabledPendingIcon;
	  }

    /**
     * Returns true if the state of the button is pending.
     *
     * @return true if the button is pending
     * @see #setPending
     */
    public boolean isPending() {
        return ((TristateButtonModel)model).isPending();
    }
    
    /**
     * Sets the pending state of the button.
     *
     * @param pending true if checkBox is pending
     * @see #isPending
     */
    public void setPending(boolean pending) {
        ((TristateButtonModel)model).setPending(pending);
    }
    
static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch(ClassNotFoundException ex) {
			// A missing UI class is reported as an error, so the class fails to load.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
