package com.jalsalor.widgets;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.RectangularShape;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Factory class to provide custom-made borders for Orange Touch components.
 */
public class PBorderFactory {
  // ///////////////////////////////////////////////////////////////////////////////////////
  //  Members
  // ///////////////////////////////////////////////////////////////////////////////////////
  /**
   * Border objects with generic line, keyed by color.
   * Using a map makes sure we never end up with two basic line borders with the same color.
   */
  private static Map theBasicNetBorders = new HashMap();
  /**
   * Base border for button bar - so all button bars look the same
   */
  private static Border theButtonBarBorder = null;
  /**
   * Border drawn in the theme's focus color
   */
  private static Border theFocusBorder = null;
  /**
   * Border for dashed lie
   */
  private static Border theDashedUnderlineBorder = null;

  
  // ///////////////////////////////////////////////////////////////////////////////////////
  //  Constructors
  // ///////////////////////////////////////////////////////////////////////////////////////

  /**
   * Constructor, disallows access
   */
  private PBorderFactory() {
  }

  
  // ///////////////////////////////////////////////////////////////////////////////////////
  //  Static Public Methods
  // ///////////////////////////////////////////////////////////////////////////////////////
  
  /**
   * base border around almost all Orange Touch components
   * @return border with the look that all orange Touchs have
   */
  public static Border getBlueBorder() {
    // One shared border per outline color, through the cache in getBasicNetBorder.
    return(getBasicNetBorder(NetTheme.getComponentOutlineColor()));
  }

  /**
   * Creates and/or returns the shared focus border instance.
   * @return shared focus border instance
   */
  public static Border getFocusBorder() {
    if (theFocusBorder == null) {
      theFocusBorder = new FocusBorder();
    }
    return theFocusBorder;
  }
  
  /**
   * border for buttons etc.
   * @return a rectangle border with the given line color 
   */
  public static Border getBasicNetBorder(Color color) {
    // Borders are cached per color and never removed, so each distinct color adds one lasting
    // entry. Lazy creation here and in the other getters has no synchronization, so it is meant
    // for one thread, normally the event dispatch thread.
    if (!theBasicNetBorders.containsKey(color)) {
      theBasicNetBorders.put(color, new BasicNetBorder(color));
    }
    return ((Border) theBasicNetBorders.get(color));
  }
  
  /**
   * Border for button bars.
   * @return a standard button bar border for the Orange Touch
   */
  public static Border getButtonBarBorder() {
    if (theButtonBarBorder == null) {
      theButtonBarBorder = new ButtonBarBorder();
    }
    return (theButtonBarBorder);
  }
  
  /**
   * Virtual link look & feel
   */
  public static Border getDashedUnderlineBorder() {
    if (theDashedUnderlineBorder == null) {
      theDashedUnderlineBorder = new DashedUnderlineBorder();
    }
    return theDashedUnderlineBorder;
  }

  /** @return a Titled Border using the default line border */
  public static Border getTitledBorder(String title) {
    return (getTitledBorder(title, false));
  }

  public static Border getTitledBorder(String title, boolean useGroupIndentation) {
    // The null border makes TitledBorder fall back to the look and feel default. Group indentation
    // moves the content left edge from 3 to 15 pixels.
    return (new CompoundBorder(new TitledBorder(null, title, TitledBorder.LEADING, TitledBorder.BELOW_TOP),
        new EmptyBorder(1, useGroupIndentation ? 15 : 3, 0, 2)));
  }
  
  
  // ///////////////////////////////////////////////////////////////////////////////////////
  //  Auxillary Classes
  // ///////////////////////////////////////////////////////////////////////////////////////
  
  private static class FocusBorder extends EmptyBorder {

    public FocusBorder() {
      super(1, 1, 1, 1);
    }
    
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      g.setColor(NetLookAndFeel.getCurrentTheme().getFocusColor());
      // The width and height are reduced by 1 so the rectangle stays inside the area, because
      // drawRect covers width+1 by height+1 pixels.
      g.drawRect(x, y, width - 1, height - 1);
    }
  }
 
  /**
   * Simple class to create dashed underline borders
   */
  private static class DashedUnderlineBorder extends EmptyBorder {

    public DashedUnderlineBorder() {
      super(1, 1, 1, 1);
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      // The dash is drawn as a one-row outline on the last row of the area given to
      // paintBorder, inside the bottom inset of 1.
      NetUtils.drawDash(g, x, y + height - 1, width, 1);
    }
  }

  /**
   * Simple class to create outline borders in a given line-color
   */
  private static class BasicNetBorder extends EmptyBorder {

    private Color myColor = null;

    public BasicNetBorder(Color color) {
      super(1, 1, 1, 1);
      myColor = color;
    }
    
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      Color color;
      boolean enabled = c.isEnabled();
      if (enabled) {
        color = myColor;
      }
      else {
        // Disabled components use the look and feel secondary shadow color instead of the cached
        // color.
        color = UIManager.getColor("secondaryShadow");
      }
      ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      Color oldColor = g.getColor();
      g.setColor(color);
      // The cast requires a JComponent. The outline shape comes from the component, and only its
      // frame is reset to this border's area.
      RectangularShape rect = NetUtils.getOutline((JComponent) c);
      rect.setFrame(x, y, width - 1, height - 1);
      ((Graphics2D) g).draw(rect);
      g.setColor(oldColor);
      ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }
  }

  /**
   * Adds empty top border and a simple shadow line at top, with no side borders.
   */
  private static class ButtonBarBorder extends EmptyBorder {
    public ButtonBarBorder() {
      // A 3-pixel top inset holds the three shading lines drawn below.
      super(new Insets(3, 0, 0, 0));
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      // The lines stop 18 pixels short of each side. Example: at width 100 each line runs from
      // x=18 to x=81.
      int offset = 18;
      g.translate(x, y);
      Color oldColor = g.getColor();
      g.setColor(UIManager.getColor("Panel.borderFullShadow"));
      g.drawLine(offset, 0, width - 1 - offset, 0);
      g.setColor(UIManager.getColor("Panel.borderShadow"));
      g.drawLine(offset, 1, width - 1 - offset, 1);
      g.setColor(new Color(240, 240, 240));
      g.drawLine(offset, 2, width - 1 - offset, 2);
      // The translation is undone so the graphics context returns to its earlier origin.
      g.translate(-x, -y);
      g.setColor(oldColor);
    }
  }
}
