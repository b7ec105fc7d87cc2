package com.jalsalor.widgets;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Represents a factory for borders.
 */

public class PBorderFactory {
  /**
   * Contains the cached basic borders, keyed by color.
   */
  private static Map theBasicNetBorders = new HashMap();

  /**
   * Contains the button bar border (a special cached instance).
   */
  private static Border theButtonBarBorder;

  /**
   * Contains the focus border (a special cached instance).
   */
  private static Border theFocusBorder;

  /**
   * Prevents instantiation.
   */
  private PBorderFactory() {
  }

  /**
   * Returns the basic border painted in blue.
   * 
   * @return the blue basic Net border.
   */
  public static Border getBlueBorder() {
    return getBasicNetBorder(NetTheme.COLOR_BLUE_5);
  }

  /**
   * Returns the shared border that paints a dashed focus line.
   * 
   * @return the focus border.
   */
  public static Border getFocusBorder() {
    // This is lazy creation without locking; two threads racing here could create two instances.
    if (theFocusBorder == null) {
      theFocusBorder = new FocusBorder();
    }
    return theFocusBorder;
  }

  /**
   * Returns the cached border for the given color: a one pixel wide rounded line whose
   * corner pixels are painted with the parent's background.
   *
   * @param theColor the color that is used.
   * @return the basic Net border.
   */
  public static Border getBasicNetBorder(Color theColor) {
    // Borders are cached per color through a plain HashMap with no synchronization, so this should
    // be called on one thread, such as the event thread.
    if (!theBasicNetBorders.containsKey(theColor)) {
      theBasicNetBorders.put(theColor, new BasicNetBorder(theColor));
    }
    return (Border) theBasicNetBorders.get(theColor);
  }

  /**
   * Returns a border for the button bar.
   * 
   * @return a border that separates the button bar from the content.
   */
  public static Border getButtonBarBorder() {
    if (theButtonBarBorder == null) {
      theButtonBarBorder = new ButtonBarBorder();
    }
    return theButtonBarBorder;
  }

  /**
   * Returns a titled border.
   * 
   * @param theTitle the title for which a border is requested.
   * @return a titled border.
   */
  public static Border getTitledBorder(String theTitle) {
    return getTitledBorder(theTitle, false);
  }

  /**
   * Returns a titled border. If subtitled is specified the indent gets bigger.
   * 
   * @param theTitle the title for which a border is requested.
   * 
   * @param theSubTitled whether or not the title is a sub title which needs a bigger indentation.
   * @return a titled border.
   */
  public static Border getTitledBorder(String theTitle, boolean theSubTitled) {
    // A sub title is indented by 15px instead of 3px; the inner EmptyBorder also adds 1px on top
    // and 2px on the right.
    int _leftindent = theSubTitled ? 15 : 3;
    return new CompoundBorder(new TitledBorder(null, theTitle, TitledBorder.LEADING, TitledBorder.BELOW_TOP), new EmptyBorder(
        1, _leftindent, 0, 2));
  }

  /**
   * A 2px border above the button bar with two separately colored 1px lines.
   * 
   */
  private static class ButtonBarBorder extends EmptyBorder {

    /**
     * Constructs this border.
     */
    public ButtonBarBorder() {
      super(new Insets(2, 0, 0, 0));
    }

    /**
     * Paint the border.
     * 
     * @see javax.swing.border.Border#paintBorder(java.awt.Component,
     *      java.awt.Graphics, int, int, int, int).
     */
    public void paintBorder(Component theComponent, Graphics theGraphics, int theX, int theY, int theWidth,
        int theHeight) {
      // Translating makes the line coordinates relative to the border, and it is undone below;
      // omitting the reverse translate would shift later painting.
      theGraphics.translate(theX, theY);
      // recall the previous color
      Color _color = theGraphics.getColor();
      // Paint to edges with shadow color
      theGraphics.setColor(UIManager.getColor("MenuBar.borderShadow"));
      // The two 1px lines fill exactly the 2px top inset set in the constructor.
      theGraphics.drawLine(0, 0, theWidth - 1, 0);
      // Fill in the background with normal color
      theGraphics.setColor(UIManager.getColor("MenuBar.borderNormal"));
      theGraphics.drawLine(0, 1, theWidth - 1, 1);
      // restore the color etc.
      theGraphics.translate(-theX, -theY);
      theGraphics.setColor(_color);
    }
  }

  /**
   * Border with a single rounded line whose corner pixels are painted with the parent's background.
   */
  private static class BasicNetBorder extends EmptyBorder {

    /**
     * Contains the color to paint.
     */
    private Color myColor;

    /**
     * Constructs this empty border with the specified insets.
     * 
     * @param theColor the line's color
     */
    public BasicNetBorder(Color theColor) {
      // insets of one pixel around the label.
      super(1, 1, 1, 1);
      myColor = theColor;
    }

    /**
     * Paint the border.
     * 
     * @see javax.swing.border.Border#paintBorder(java.awt.Component,
     *      java.awt.Graphics, int, int, int, int).
     */
    public void paintBorder(Component theComponent, Graphics theGraphics, int theX, int theY, int theWidth,
        int theHeight) {
      // recall the previous color
      Color _color = theGraphics.getColor();
      // Paint the 1 pixel wide line
      Color _colorToUse;
      if (theComponent.isEnabled()) {
        _colorToUse = myColor;
      } else {
        // A disabled component uses the look and feel's secondaryShadow color instead of the
        // configured one.
        _colorToUse = UIManager.getColor("secondaryShadow");
      }
      // Width and height are reduced by 1 so that the line stays inside the bounds.
      NetUtils
          .drawRoundedRect(theGraphics, _colorToUse, theX, theY, theWidth - 1, theHeight - 1);
      // fill in four corners with background color:
      theGraphics.setColor(NetUtils.getParentBackground(theComponent));
      // upper left corner:
      theGraphics.drawLine(theX, theY, theX, theY);
      // lower left corner:
      theGraphics.drawLine(theX, theY + theHeight - 1, theX, theY + theHeight - 1);
      // upper right corner:
      theGraphics.drawLine(theX + theWidth - 1, theY, theX + theWidth - 1, theY);
      // lower right corner:
      theGraphics.drawLine(theX + theWidth - 1, theY + theHeight - 1, theX + theWidth - 1, theY + theHeight - 1);
      // restore the color etc.
      theGraphics.setColor(_color);
    }
  }
  /**
   * Contains the focus border.
   */
  private static class FocusBorder extends EmptyBorder {

    /**
     * Constructs this border.
     */
    public FocusBorder() {
      super(1, 1, 1, 1);
    }

    /**
     * Paint the border.
     * 
     * @see javax.swing.border.Border#paintBorder(java.awt.Component,
     *      java.awt.Graphics, int, int, int, int).
     */
    public void paintBorder(Component theComponent, Graphics theGraphics, int theX, int theY, int theWidth,
        int theHeight) {
      NetUtils.drawDash(theGraphics, theX, theY, theWidth, theHeight);
    }
  }
  
}
