package com.jalsalor.widgets.layout;

import com.jalsalor.widgets.buttons.PHelpButton;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JButton;

/**
 * Lays out buttons in a row, right justified. An exception to this rule is the
 * help button, but this button is separated to the far left of the dialog (i.e.
 * not overlapping with right-justified ones if the dialog is resized).
 */
public class PButtonRowLayout
  implements LayoutManager
{
  /**
   * Reference, if any, to any help button.
   */
  private JButton myHelpButton;

  /**
   * Amount of space between the components.
   */
  protected static final int HGAP = 5;

  /**
   * Default vertical and horizontal margins for distance to the border edge.
   */
  protected static final int HMARGIN = 17;
  /**
   * Read once when the class loads, so later theme changes do not affect this default.
   */
  protected static final int VMARGIN = SystemUtils.isCondensedTheme() ? 12 : 18;

  /**
   * Instance fields.
   */
  private int myHgap = HGAP;
  private int myHmargin = HMARGIN;
  private int myVmargin = VMARGIN;

  /**
   * Change vertical margin from default.
   */
  public void setVMargin(int vmargin) { myVmargin = vmargin; }

  /**
   * Change horizontal margin from default.
   */
  public void setHMargin(int hmargin) { myHmargin = hmargin; }

  /**
   * Change horizontal gap between components from default.
   */
  public void setHGap(int hgap) { myHgap = hgap; }

  /**
   * Get the vertical margin.
   */
  public int getVMargin() { return myVmargin; }

  /**
   * Get the horizontal margin.
   */
  public int getHMargin() { return myHmargin; }

  /**
   * Get the horizontal gap between components.
   */
  public int getHGap() { return myHgap; }

  /**
   * Implementation of method from the LayoutManager interface.
   */
  public void addLayoutComponent(String name, Component comp) {}

  /**
   * Implementation of method from the LayoutManager interface.
   */
  public void removeLayoutComponent(Component comp) {}

  /**
   * Implementation of method from the LayoutManager interface.
   */
  public Dimension preferredLayoutSize(Container target)
  {
    Dimension max = new Dimension();
    // Must run before the help-button check below, since findMaxDimension is where myHelpButton
    // gets set.
    int buttonsAndGaps = findMaxDimension(max, target);
    Insets insets = target.getInsets();

    // buttonsAndGaps covers only the non-help buttons, all sized to the widest one.
    int totalWidth = insets.left + insets.right + 2 * myHmargin + buttonsAndGaps;
    int totalHeight = insets.top + insets.bottom + 2 * myVmargin + max.height;

    // The help button is reserved twice with its gap, keeping space on both sides so right-aligned
    // buttons do not overlap it.
    if (myHelpButton != null)
      totalWidth += 2 * (myHelpButton.getPreferredSize().width + myHgap);

    return new Dimension(totalWidth, totalHeight);
  }

  /**
   * Implementation of method from the LayoutManager interface.
   */
  public Dimension minimumLayoutSize(Container target)
  {
    return preferredLayoutSize(target);
  }

  /**
   * Includes hidden components and the help button, unlike findMaxDimension, which skips hidden
   * ones.
   */
  private int getMaxHeight(Container target)
  {
    Component[] comps = target.getComponents();
    int result = 0;
    for (int idx = 0; idx < comps.length; idx++)
    {
      result = Math.max(result, comps[idx].getPreferredSize().height);
    }
    return result;
  }

  /**
   * Implementation of method from the LayoutManager interface.
   */
  public void layoutContainer(Container target)
  {
    Dimension max = new Dimension();
    // Called for max and to register the help button; its return value is not needed here.
    findMaxDimension(max, target);

    Insets insets = target.getInsets();
    int maxHeight = getMaxHeight(target);
    int componentTop = insets.top + myVmargin;
    int numComponents = target.getComponentCount();

    // Start at the right side, buttons are right justified
    int leading = target.getWidth() - insets.right - myHmargin;

    // Start from the end
    for (int i = numComponents - 1; i >= 0; i--)
    {
      Component comp = target.getComponent(i);

      if (comp.isVisible() && !comp.equals(myHelpButton))
      {
        // Buttons are placed right to left, each moved left by the shared widest width.
        leading -= max.width;

        // Find out locations
        int y = componentTop + (maxHeight - comp.getPreferredSize().height) / 2;

        // Update location
        comp.setLocation(leading, y);

        // Update size, use same throughout (max size) for the sake of the family
        comp.setSize(max);

        leading -= myHgap;
      }
    }

    // Place help button at the left, vertically centered
    if (myHelpButton != null)
    {
      Dimension helpBtnSize = myHelpButton.getPreferredSize();
      int y = componentTop + (maxHeight - helpBtnSize.height) / 2;
      // Two extra pixels in from the left margin.
      myHelpButton.setLocation(insets.left + myHmargin + 2, y);
      myHelpButton.setSize(helpBtnSize);
    }
  }

  public String toString()
  {
    return getClass().getName();
  }

  /**
   * Centres the button block; for right-to-left it gives the left edge of the last button.
   */
  protected int getLeading(Container target, int buttonsAndGaps, Dimension max)
  {
    double width = target.getSize().getWidth();
    return target.getComponentOrientation().isLeftToRight() ? (int) (width - buttonsAndGaps) / 2 : (int) (width + buttonsAndGaps) / 2
        - max.width;
  }

  /**
   * Find maximum width for equal flow. Also the maximum height is found and stored in the dimension object given in the parameter.
   *
   * @return total width for buttons, not including the help button or any horizontal margins.
   */
  protected int findMaxDimension(Dimension max, Container target)
  {
    int numComponents = target.getComponentCount();
    int maxWidth = 0;
    int maxHeight = 0;
    int numVisibleComponents = 0;
    for (int i = 0; i < numComponents; i++)
    {
      Component comp = target.getComponent(i);

      if (comp.isVisible())
      {
        Dimension compPrefSize = comp.getPreferredSize();
        // Find maximum dimensions among all children. Do not include the help button.
        if (!(comp instanceof PHelpButton))
        {
          // Example: three buttons 80, 90 and 70 wide with gap 5 give 3*90 + 2*5 = 280.
          numVisibleComponents++;
          maxWidth = Math.max(maxWidth, compPrefSize.width);
        } else
        {
          // Store reference to the help button
          myHelpButton = (JButton) comp;
        }
        // The help button does count toward the height.
        maxHeight = Math.max(maxHeight, compPrefSize.height);
      }
    }
    max.setSize(maxWidth, maxHeight);
    // With no visible buttons this returns -myHgap, as the gap count becomes -1.
    return numVisibleComponents * maxWidth + (numVisibleComponents - 1) * myHgap;
  }
}
