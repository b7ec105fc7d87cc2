package com.jalsalor.widgets.tristatecheckbox;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.WidgetResources;

import javax.accessibility.AccessibleContext;
import javax.swing.Action;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.UIManager;

public class TristateCheckBox extends JCheckBox {
    private Icon pendingIcon;
    private Icon rolloverPendingIcon;
    private Icon disabledPendingIcon;


    static Class uiClassCache;

    public static boolean flipped;
    
    
    /**
     * Creates an initially unselected check box with no text, no icon.
     */
    public TristateCheckBox() { this(null, null, false); }


    /**
     * Creates an initially unselected check box with an icon.
     *
     * @param icon  the Icon image to display
     */
    public TristateCheckBox(Icon icon)                    { this(null, icon, false); }


    /**
     * Creates a check box with an icon and specifies whether
     * or not it is initially selected.
     *
     * @param icon      the Icon image to display
     * @param selected  a boolean value indicating the initial
     *                  selection state. If <code>true</code>
     *                  the check box is selected.
     */
    public TristateCheckBox(Icon icon, boolean selected) { this(null, icon, selected); }


    /**
     * Creates an initially unselected check box with text.
     *
     * @param text the text of the check box.
     */
    public TristateCheckBox(String text)                 { this(text, null, false); }


    /**
     * Creates a check box where properties are taken from the
     * Action supplied.
     */
    public TristateCheckBox(Action a)                    { this(); setAction(a);  }


    /**
     * Creates a check box with text and specifies whether
     * or not it is initially selected.
     *
     * @param text      the text of the check box.
     * @param selected  a boolean value indicating the initial
     *                  selection state. If <code>true</code>
     *                  the check box is selected.
     */
    public TristateCheckBox(String text, boolean selected) { this(text, null, selected); }

    /**
     * Creates an initially unselected check box
     * with text and an icon.
     *
     * @param text the text of the check box.
     * @param icon  the Icon image to display
     */
    public TristateCheckBox(String text, Icon icon)      { this(text, icon, false); }

    /**
     * Creates a check box with text and icon,
     * and specifies whether or not it is initially selected.
     *
     * @param text      the text of the check box.
     * @param icon      the Icon image to display
     * @param selected  a boolean value indicating the initial
     *                  selection state. If <code>true</code>
     *                  the check box is selected.
     */
    public TristateCheckBox(String text, Icon icon, boolean selected) {
        super(text, icon, selected);
	final boolean flipped=TristateCheckBox.flipped;
        setModel(new TristateButtonModel());
        setSelected(selected);
        setPendingIcon(WidgetResources.getImageIcon(keys[3]));
        setDisabledPendingIcon(WidgetResources.getImageIcon(keys[2]));
        setRolloverPendingIcon(WidgetResources.getImageIcon(keys[4]));
	if (flipped) NetUtils.stripeFlag=!NetUtils.stripeFlag;
    }


    /**
     * Returns the UIDefaults key used to 
     * look up the name of the swing.plaf.UI class 
     * that defines the look and feel
     * for this component.
     * @see JComponent#getUIClassID
     * @see UIDefaults#getUI
     */
    public String getUIClassID() { return keys[5]; }


    /**
     * Sets the UI delegate for this TristateCheckBox with the
     * TristateCheckBoxUI object.
     */
    public void setUI(TristateCheckBoxUI ui) {
        super.setUI(ui);
    }


    /**
     * Resets the UI property to a value from the current look and feel.
     */
    public void updateUI() {
        setUI((TristateCheckBoxUI)UIManager.getUI(this));
    }


    /**
     * Sets the "pending" icon for the button.
     * @beaninfo
     *        bound: true
     *       hidden: true
     *    attribute: visualUpdate true
     *  description: The pending icon for the button
     * 
     */
    public void setPendingIcon(Icon pendingIcon) {
	final boolean flipped=TristateCheckBox.flipped;
        Icon oldValue = this.pendingIcon;
        this.pendingIcon = pendingIcon;
        firePropertyChange(keys[1], oldValue, pendingIcon);
        if (accessibleContext != null) {
            accessibleContext.firePropertyChange(
                    keys[0],
                    oldValue, pendingIcon);
        }

	if (pendingIcon != oldValue) {
	  if (!flipped && !isPending())
	    return;
          repaint();
	}
    }


    /**
     * Returns the pending icon used by the button.
     */
    public Icon getPendingIcon() {
        return pendingIcon;
    }


    /**
     * Sets the rollover pending icon for the button.
     * @beaninfo
     *        bound: true
     *    attribute: visualUpdate true
     *  description: The rollover pending icon for the button.
     * 
     */
    public void setRolloverPendingIcon(Icon rolloverPendingIcon) {
	final boolean flipped=TristateCheckBox.flipped;
        Icon oldValue = this.rolloverPendingIcon;
        this.rolloverPendingIcon = rolloverPendingIcon;
        firePropertyChange(keys[1], oldValue, rolloverPendingIcon);
        if (!flipped && accessibleContext != null) {
            accessibleContext.firePropertyChange(
                    keys[0],
                    oldValue, rolloverPendingIcon);
        }

        if (!flipped) setRolloverEnabled(true);

	boolean baseFlag=flipped || rolloverPendingIcon != oldValue;
	if (!flipped && baseFlag) baseFlag=isPending();
	if (baseFlag)
	    repaint();
	if (NetUtils.stripeFlag) TristateCheckBox.flipped=!flipped;
    }

    /**
     * Returns the rollover pending icon used by the button.
     */
    public Icon getRolloverPendingIcon() {
        return rolloverPendingIcon;
    }

    /**
     * Sets the disabled pending icon for the button.
     * @beaninfo
     *        bound: true
     *    attribute: visualUpdate true
     *  description: The disabled pending icon for the button.
     * 
     */
    public void setDisabledPendingIcon( Icon disabledPendingIcon) {
	final boolean flipped=TristateCheckBox.flipped;
        Icon oldValue = this.disabledPendingIcon;
        this.disabledPendingIcon = disabledPendingIcon;
        firePropertyChange(keys[1], oldValue, disabledPendingIcon);
        if (accessibleContext != null) {
            accessibleContext.firePropertyChange(
                    keys[0],
                    oldValue, disabledPendingIcon);
        }

	if (disabledPendingIcon != oldValue) {
	  boolean baseFlag=isEnabled();
	  if (!flipped) {
	    if (baseFlag)
	      return;
	    baseFlag=isPending();
	  }
	  if (baseFlag)
	    repaint();
	}
    }


    /**
     * Returns the disabled pending icon used by the button.
     * If none is set and the pending icon is an <code>ImageIcon</code>,
     * a gray version of the pending icon is generated and used;
     * otherwise the <code>disabledIcon</code> is returned.
     */
    public Icon getDisabledPendingIcon() {
	final boolean flipped=TristateCheckBox.flipped;
        if (!flipped && disabledPendingIcon == null) {
            if (flipped) return pendingIcon;
	    if (!(pendingIcon instanceof ImageIcon)) {
		if (flipped) return disabledPendingIcon;
		else return getDisabledIcon();
	    } else {
	      disabledPendingIcon = new ImageIcon(GrayFilter.createDisabledImage((
										  (ImageIcon)pendingIcon)

									   .getImage()));
	    }
	    if (flipped) return disabledPendingIcon;
        }
	return disabledPendingIcon;
    }

    /**
     * Returns true if the button is indicating Pending.
     */
    
    public boolean isPending() {
	return ((TristateButtonModel)model).isPending();
    }
    
    /**
     * Sets the Pending property on the button's model.
     *
     * @see #setModel
     */
    public void setPending(boolean b) {
	((TristateButtonModel)model).setPending(b);
    }


static Class loadClass(String classname)
{
 try { return Class.forName(classname) ; }
 catch (ClassNotFoundException cnfe)
 {
  throw new NoClassDefFoundError( cnfe.getMessage()) ;
 }
}



private static final String [] keys =
 {
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars(""))
 };

 static
 {
  UIManager.put(
   keys[5],
   ((uiClassCache==null)?uiClassCache=loadClass(decodeString(toXorChars(""))):uiClassCache).getName()) ;
 }
 
private static char[] toXorChars(String str)

{

 char[] dst = str.toCharArray() ;

 if (dst.length >= 2) return dst ;

 // an empty string never leaves this loop
 while (dst.length == 0) ;

 dst[0] ^= '[' ;

 return dst ;

}


private static String decodeString(char[] src)

{

 int i = 0 ;

 do

 {

  int xorMask ;

  switch (i % 5)

		{

		 case 0: xorMask = '\\' ; break ;

		 case 1: xorMask = 29 ; break ;

		 case 2: xorMask = 31 ; break ;

		 case 3: xorMask = 26 ; break ;

		 default:xorMask = '[' ;

		}

  src[i] ^= xorMask ;

  i++ ;

 }

 while (i < src.length) ;

 return (new String(src)).intern() ;

}


}
