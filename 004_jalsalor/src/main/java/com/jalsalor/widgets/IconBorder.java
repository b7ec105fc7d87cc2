package com.jalsalor.widgets;

import com.jalsalor.widgets.icons.PEmptyIcon;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;

/**
 * Used to paint an icon within a border.
 */
public class IconBorder extends AbstractBorder {
  /**
   * The icon that is to be painted in the border.
   */
  private transient Icon myIcon = PEmptyIcon.ICON_16;
  /**
   * The padding between the icon and the component.
   */
  private int myIconPadding = 0;
  /**
   * The margin around the icon.
   */
  private Insets myMargin = new Insets(0, 0, 0, 0);
  /**
   * The horizontal alignment of the icon (defaults to left).
   */
  private int myIconHorizontalAlignment = SwingConstants.LEFT;
  /**
   * The vertical alignment of the icon.
   */
  private int myIconVerticalAlignment = SwingConstants.CENTER;
  
  /**
   * Creates a default empty border.
   */
  public IconBorder() {
    super();
  }
  
  /**
   * Creates an empty border with the specified margin.
   * 
   * @param theTop the margin for the top of the border.
   * @param theBottom the margin for the bottom of the border.
   * @param theLeft the margin for the left of the border.
   * @param theRight the margin for the right of the border.
   */
  public IconBorder(int theTop, int theBottom, int theLeft, int theRight) {
    super();
    myMargin.top = theTop;
    myMargin.bottom = theBottom;
    myMargin.left = theLeft;
    myMargin.right = theRight;
  }
  
  /**
   * Creates an empty border with the specified margin and icon padding.
   * 
   * @param theTop the margin for the top of the border.
   * @param theBottom the margin for the bottom of the border.
   * @param theLeft the margin for the left of the border.
   * @param theRight the margin for the right of the border.
   * @param theIconPadding the padding between the icon and the component.
   */
  public IconBorder(int theTop, int theBottom, int theLeft, int theRight, int theIconPadding) {
    this(theTop, theBottom, theLeft, theRight);
    myIconPadding = theIconPadding;
  }
  
  /**
   * Creates a border and uses the specified icon. 
   * 
   * @param theIcon the icon to paint.
   */
  public IconBorder(Icon theIcon) {
    super();
    myIcon = theIcon;
  }
  
  /**
   * Sets the icon to paint.
   * 
   * @param theIcon the icon to paint.
   */
  public void setIcon(Icon theIcon) {
    myIcon = theIcon;
  }

  /**
   * Sets the margin around the icon.
   * 
   * @param theMargin the margin to set.
   */
  public void setMargin(Insets theMargin) {
    // The Insets is stored as given, so later changes made by the caller to that object also
    // change the margin.
    myMargin = theMargin;
  }

  /**
   * Gets the icon margin.
   * 
   * @return a copy of the margin in an Insets.
   */
  public Insets getMargin() {
    // Insets takes its arguments as top, left, bottom, right; this order differs from the four-int
    // constructor of this class.
    return new Insets(myMargin.top, myMargin.left, myMargin.bottom, myMargin.right);
  }

  /**
   * Sets the vertical alignment of the icon.
   * 
   * @param theAlignment the alignment (0, 1, or 3).
   */
  public void setIconVerticalAlignment(int theAlignment) {
    myIconVerticalAlignment = theAlignment;
  }

  /**
   * Sets the horizontal alignment of the icon.
   * 
   * @param theAlignment the alignment (0, 2, or 4)
   */
  public void setIconHorizontalAlignment(int theAlignment) {
    myIconHorizontalAlignment = theAlignment;
  }

  /**
   * Set the padding between the icon and the component.
   * 
   * @param theIconPadding the padding to set.
   */
  public void setIconPadding(int theIconPadding) {
    myIconPadding = theIconPadding;
  }

  /**
   * Reserve enough room around the component to paint the border.
   * @see javax.swing.border.Border#getBorderInsets(java.awt.Component)
   */
  public Insets getBorderInsets(Component c) {
    return getBorderInsets(c, new Insets(0, 0, 0, 0));
  }
  
  /**
   * Reserve enough room around the component to paint the border.
   * 
   * @param c the component for which we are reserving the room.
   * @param insets the Insets object to return.
   * @return the reserved room.
   */
  public Insets getBorderInsets(Component c, Insets insets) {
    // The passed Insets is reused, so every side is reset first; otherwise values from an earlier
    // call would leak into this one.
    insets.right = 0;
    insets.left = 0;
    insets.bottom = 0;
    insets.top = 0;
    final int width = myIcon.getIconWidth();
    final int height = myIcon.getIconHeight();
    
    // shrink the view area by the icon size
    switch (myIconHorizontalAlignment) {
      case SwingConstants.LEFT:
        insets.left = width + myIconPadding;
        break;
      case SwingConstants.RIGHT:
        insets.right = width + myIconPadding;
        break;
      default:
        // do nothing
    }
    // Vertical alignment works like horizontal alignment, but TOP and BOTTOM take the icon height
    // plus the padding.
    switch (myIconVerticalAlignment) {
      case SwingConstants.BOTTOM:
        insets.bottom = height + myIconPadding;
        break;
      case SwingConstants.TOP:
        insets.top = height + myIconPadding;
        break;
      default:
        // do nothing
    }
    
    // add the margin
    insets.top += myMargin.top;
    insets.bottom += myMargin.bottom;
    insets.left += myMargin.left;
    insets.right += myMargin.right;
    return insets;
  }
  
  /**
   * Paints the border.
   * @see javax.swing.border.Border#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int, int)
   */
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    int ix = 0;
    int iy = 0;
    // Alignment values other than those listed leave the icon at 0, relative to the Graphics
    // origin rather than to x.
    switch (myIconHorizontalAlignment) {
      case SwingConstants.CENTER:
        // CENTER ignores the margin. Example: width 100 with a 16px icon gives ix = x + 42.
        ix = x + (width - myIcon.getIconWidth())/2;
        break;
      case SwingConstants.LEFT:
        ix = x + myMargin.left;
        break;
      case SwingConstants.RIGHT:
        // The icon's right edge sits myMargin.right in from the border's right edge; the padding
        // is not subtracted here.
        ix = x + width - myIcon.getIconWidth() - myMargin.right;
        break;
      default:
        // do nothing - will use zero
    }
    switch (myIconVerticalAlignment) {
      case SwingConstants.CENTER:
        iy = y + (height - myIcon.getIconHeight())/2;
        break;
      case SwingConstants.BOTTOM:
        // The icon's bottom edge sits myMargin.bottom up from the border's bottom edge.
        iy = y + height - myIcon.getIconHeight() - myMargin.bottom;
        break;
      case SwingConstants.TOP:
        iy = y + myMargin.top;
        break;
      default:
        // do nothing - will use zero
    }
    myIcon.paintIcon(c, g, ix, iy);
  }
}
