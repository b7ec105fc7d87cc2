package com.jalsalor.widgets.icons;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Mandatory stripe icon.
 *
 */
public class MandatoryStripeIcon implements Icon {
	private boolean myHeightFixed = false;
	private int myHeight = 16;
	private int myWidth = 8;

	public int getIconHeight() {
		return myHeight;
	}

	public int getIconWidth() {
		return myWidth;
	}

  public void setIconHeight(int aHeight) {
    myHeight = aHeight;
  }

  public void setIconWidth(int aWidth) {
    myWidth = aWidth;
  }


  /**
	 * Set if the icon height is fixed or the height of the paint target is used.
	 *
	 * @param aHeightFixed true to use the icon height
	 */
	public void setHeightFixed(boolean aHeightFixed) {
		myHeightFixed = aHeightFixed;
	}

	/**
	 * Paints stripe using widget height, or the icon height if it is fixed.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// The component is cast to JComponent, so painting on any other component fails. When the
		// height is not fixed, the stripe fills the component's full height.
		NetUtils.paintMandatoryStripe(g, (JComponent) c, x, y, myWidth, myHeightFixed ? getIconHeight() : c.getHeight(), false);
	}

	/**
	 * Shared 8x16 instance; changing its size or height mode affects every user of it.
	 */
	public static final Icon ICON_8 = new MandatoryStripeIcon();
}
