package com.jalsalor.widgets.labels;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

/**
 * Displays a label that contains an Item Count. Typically used to display the number of search results next to a
 * search field.
 */
public class ItemCountLabel extends PLabel
{
  /**
   * Zero draws nothing but keeps the icon width; a negative count gives a zero-width icon, so it
   * takes no space.
   */
  private int myItemCount;
  /**
   * The icon's background color.
   */
  private Color myIconBackground;
  /**
   * The icon's foreground color.
   */
  private Color myIconForeground;

  /**
   * Create an instance of <code>ItemCountLabel</code>.
   */
  public ItemCountLabel()
  {
    // The icon reads this label's fields on each paint, so later count and color changes show at
    // the next repaint.
    setIcon(new CountIcon());
    init();
  }

  /**
   * Sets the text position and the icon colors.
   */
  protected void init()
  {
    // Ensures text is always placed to the left, with icon to the right
    setHorizontalTextPosition(SwingConstants.LEFT);

    // Colors come from the current look and feel and stay until replaced by the setters.
    myIconBackground = UIManager.getColor("TextField.ItemCountBackground");
    myIconForeground = UIManager.getColor("TextField.ItemCountForeground");
  }

  /**
   * Returns the number to display.
   *
   * @return an int value representing the value currently displayed.
   */
  public int getItemCount()
  {
    return myItemCount;
  }

  /**
   * Set the number displayed within the Item Count icon. The number must be greater than zero for any icon to be
   * drawn. A value of 0 will not draw the icon. A negative number will remove the icon from the display.
   *
   * @param itemCount
   *          The integer value to display as the item count.
   */
  public void setItemCount(int itemCount)
  {
    myItemCount = itemCount;
    // The icon width follows the number of digits, so the label is laid out and painted again.
    revalidate();
    repaint();
  }

  /**
   * Changes the icon background color.
   *
   * @param color
   *          the new background color of the icon
   */
  public void setIconBackground(Color color)
  {
    myIconBackground = color;
  }

  /**
   * Changes the color used by text in the icon.
   *
   * @param color
   *          the new icon foreground (text) color
   */
  public void setIconForeground(Color color)
  {
    myIconForeground = color;
  }

  /**
   * {@inheritDoc}
   */
  public int getHeight()
  {
    return super.getHeight();
  }

  /**
   * This simple class knows how to draw itself. The icon is a rounded rectangle with the item count written within.
   */
  private class CountIcon implements Icon, UIResource
  {
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
      if (myItemCount >= 0)
      {
        paintItemCount(c, g, x, y);
      }
    }

    /**
     * Paints the item count.
     *
     * @param c
     *          the component to paint the item count on.
     * @param g
     *          the object used to paint the icon.
     * @param x
     *          the topmost x coordinate of the icon being drawn. In Parent coordinates.
     * @param y
     *          the topmost y coordinate of the icon being drawn. In Parent coordinates.
     */
    private void paintItemCount(Component c, Graphics g, int x, int y)
    {
      // Zero keeps its reserved width but paints nothing.
      if (myItemCount == 0)
      {
        // Not allowed to draw zero value
        return;
      }

      // The previous antialiasing state is saved and put back at the end, so the shared Graphics
      // is left as found.
      Object oldAA = NetUtils.antiAliasingOn(g);
      int symbolWidth = getCountSymbolWidth();

      // Badge height is the font size plus 6, drawn one pixel above y to match the text baseline
      // below.
      float fontSize = ScaleUtils.scale(12);

      // Background
      final Shape roundRect = NetUtils.getRoundedRect((JComponent) c, x, y - 1, symbolWidth, (int) (fontSize + 6),
        14);
      g.setColor(myIconBackground);
      ((Graphics2D) g).fill(roundRect);

      // Outline
      GradientUtils.drawVerticalGradientOutline((JComponent) c, g, new Color[] { NetLookAndFeel.getFocusColor(),
        NetLookAndFeel.getWhite() }, roundRect);

      g.setColor(myIconForeground);

      final Font oldFont = g.getFont();
      g.setFont(g.getFont().deriveFont(fontSize).deriveFont(Font.BOLD));

      FontMetrics fm = g.getFontMetrics();
      String countString = String.valueOf(myItemCount);
      int stringWidth = fm.stringWidth(countString);
      // The text is centered in the badge; its baseline is the ascent below the same y - 1 top as
      // the badge.
      g.drawString(String.valueOf(myItemCount), getStringXCoordinate(x, symbolWidth, stringWidth), y - 1
        + fm.getAscent());

      // Restore the font.
      g.setFont(oldFont);
      NetUtils.setAntialiasing(g, oldAA);
    }

    /**
     * Calculates the x coordinate of where to place the string, based on the widths of the symbol and the string.
     *
     * @param x
     *          The x coordinate of where the icon is being painted.
     * @param symbolWidth
     *          The allowance for painting the symbol. Any symbol within this bounding area should be fully visi-
     *          ble.
     * @param stringWidth
     *          The with of the string being painted.
     * @return The x coordinate of where the string should begin painting.
     */
    private int getStringXCoordinate(int x, int symbolWidth, int stringWidth)
    {
      // For example, a symbol 18 wide and a string 8 wide give x + 5.
      return x + (symbolWidth - stringWidth) / 2;
    }

    /**
     * Any symbol painted using this icon should be visible within bounds of the symbol width.
     *
     * @return The size of the bounding box around the symbol.
     */
    private int getCountSymbolWidth()
    {
      // The width grows with the digit count: 18 for "7", 25 for "42", 32 for "100", before
      // scaling.
      String items = String.valueOf(myItemCount);
      // 18 px for one digit plus 7px per additional digit.
      return ScaleUtils.scale(18 + (items.length() - 1) * 7);
    }

    public int getIconWidth()
    {
      int result = 0;
      if (myItemCount >= 0)
      {
        result += getCountSymbolWidth();
      }
      return result;
    }

    public int getIconHeight()
    {
      // The height is fixed and does not depend on the count.
      return ScaleUtils.scale(15);
    }
  }
}
