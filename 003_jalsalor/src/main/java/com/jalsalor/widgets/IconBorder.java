package com.jalsalor.widgets;

import com.jalsalor.widgets.icons.PEmptyIcon;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;

/** Draws an icon in an empty border.
 */
public class IconBorder extends AbstractBorder {
  /** Icon that is painted.
   * Can be changed by {@link #setIcon(Icon)} */
  private transient Icon myIcon = PEmptyIcon.ICON_16;
  /** Padding between icon and text.
   * Can be changed by {@link #setIconPadding(int)} */
  private int myIconPadding = 0;
  /** Insets for the icon.
   * Can be changed by {@link #setMargin(Insets)} */
  private Insets myMargin = new Insets(0,0,0,0);
  /** Horizontal alignment of icon.
   * Can be changed by {@link #setIconHorizontalAlignment(int)} */
  private int myIconHorizontalAlignment = SwingConstants.LEFT;
  /** Vertical alignment of icon.
   * Can be changed by {@link #setIconVerticalAlignment(int)} */
  private int myIconVerticalAlignment = SwingConstants.CENTER;

  // ///////////////////////////////////////////////////////////////////////////////////////
  //  Constructors
  // ///////////////////////////////////////////////////////////////////////////////////////
  /** Default constructor.
   * Sets no borders and an empty (16x16) icon
   */
  public IconBorder() {
    super();
  }

  /** Constructor with margins.
   * Uses an empty (16x16) icon
   * @param top top inset
   * @param bottom bottom inset
   * @param left left inset
   * @param right right inset
   */
  public IconBorder(int top, int bottom, int left, int right) {
    super();
    this.myMargin.top = top;
    this.myMargin.bottom = bottom;
    this.myMargin.left = left;
    this.myMargin.right = right;
  }
  
  /**
   * Adds the gap between icon and content to the margin constructor.
   */
  public IconBorder(int top, int bottom, int left, int right, int padding) {
    this(top, bottom, left, right);
    this.myIconPadding = padding;
  }

  /** Constructor with icon.
   * Sets no borders.
   * @param icon icon to use
   */
  public IconBorder(Icon icon) {
    super();
    this.myIcon = icon;
  }

  /** Changes icon. */
  public void setIcon(Icon icon) {
    this.myIcon = icon;
  }

  /** Changes the margin at the four sides.
   * @param margin new margin (top, left, bottom, right)
   */
  public void setMargin(Insets margin) {
    // The given Insets object is kept, not copied, so later changes made by the caller affect this
    // border. Null makes getMargin and getBorderInsets throw.
    this.myMargin = margin;
  }

  /** Returns a copy of the margin at the four sides.
   * @return the margin (top, left, bottom, right)
   */
  public Insets getMargin() {
    // Insets takes its values as top, left, bottom, right, unlike the constructors of this class,
    // which take top, bottom, left, right.
    return new Insets(this.myMargin.top, this.myMargin.left, this.myMargin.bottom, this.myMargin.right);
  }
  
  /** Change alignment of icon. */
  public void setIconVerticalAlignment(int iconVerticalAlignment) {
    this.myIconVerticalAlignment = iconVerticalAlignment;
  }
  
  /** Change alignment of icon. */
  public void setIconHorizontalAlignment(int iconHorizontalAlignment) {
    this.myIconHorizontalAlignment = iconHorizontalAlignment;
  }
  
  /** Change icon padding.
   * @param iconPadding padding in pixel between icon and text 
   */
  public void setIconPadding(int iconPadding) {
    this.myIconPadding = iconPadding;
  }

  // ///////////////////////////////////////////////////////////////////////////////////////
  //  Overridings
  // ///////////////////////////////////////////////////////////////////////////////////////

  /** Returns borders.
   * {@inheritDoc}
   * @see javax.swing.border.Border#getBorderInsets(java.awt.Component)
   */
  public Insets getBorderInsets(Component c) {
    return getBorderInsets(c, new Insets(0, 0, 0, 0));
  }

  /** Returns borders.
   * {@inheritDoc}
   * @see javax.swing.border.Border#getBorderInsets(java.awt.Component)
   */
  public Insets getBorderInsets(Component c, Insets insets) {

    // Empty borders
    insets.right = 0;
    insets.left = 0;
    insets.bottom = 0;
    insets.top = 0;

    // A null icon makes both this method and paintBorder throw, since the icon is dereferenced
    // without a check.
    int iconWidth = this.myIcon.getIconWidth();
    int iconHeight = this.myIcon.getIconHeight();

    // calc horizontal borders
    switch (this.myIconHorizontalAlignment) {
    case SwingConstants.LEFT:
      // Only LEFT and RIGHT reserve space. CENTER, or any other value, reserves none, so a
      // centered icon overlaps the content. Example: a 16-pixel icon with padding 4 and left
      // margin 2 gives a left inset of 22.
      insets.left = iconWidth + this.myIconPadding;
      break;
    case SwingConstants.RIGHT:
      insets.right = iconWidth + this.myIconPadding;
      break;
    }
    // calc vertical borders
    switch (this.myIconVerticalAlignment) {
    // TOP and BOTTOM reserve the icon height plus padding. The default CENTER reserves nothing
    // vertically.
    case SwingConstants.TOP:
      insets.top = iconHeight + this.myIconPadding;
      break;
    case SwingConstants.BOTTOM:
      insets.bottom = iconHeight + this.myIconPadding;
      break;
    }

    // Margins are added after the icon space on every side, whatever the alignment, so they act as
    // an outer frame around the icon slot.
    insets.top += this.myMargin.top;
    insets.bottom += this.myMargin.bottom;
    insets.left += this.myMargin.left;
    insets.right += this.myMargin.right;

    return insets;
  }
  
  
  /** Paints derocation.
   * {@inheritDoc}
   * @see javax.swing.border.Border#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int, int)
   */
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

    // An unknown alignment value leaves the icon at offset 0, not at x or y.
    int iconX = 0;
    int iconY = 0;

    // calc icon X
    switch (this.myIconHorizontalAlignment) {
    case SwingConstants.CENTER:
      // A centered icon is placed in the whole border area, ignoring the margins. Integer division
      // rounds down, so an odd leftover puts the extra pixel on the right.
      iconX = x + (width - myIcon.getIconWidth()) / 2;
      break;
    case SwingConstants.LEFT:
      // The paint position mirrors getBorderInsets: the margin comes first, then the icon. Padding
      // lies between the icon and the content, so it is not added here.
      iconX = x + this.myMargin.left;
      break;
    case SwingConstants.RIGHT:
      iconX = x + width - this.myIcon.getIconWidth() - this.myMargin.right;
      break;
    }
    // calc icon Y
    switch (this.myIconVerticalAlignment) {
    case SwingConstants.CENTER:
      iconY = y + (height - myIcon.getIconHeight()) / 2;
      break;
    case SwingConstants.TOP:
      iconY = y + this.myMargin.top;
      break;
    case SwingConstants.BOTTOM:
      iconY = y + height - this.myIcon.getIconHeight() - this.myMargin.bottom;
      break;
    }

    // Paint icon
    this.myIcon.paintIcon(c, g, iconX, iconY);

  }
}
