package com.jalsalor.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Container with some useful static layout methods.
 */
public class LayoutUtils
{

  /**
   * Find the maximum width and height of the preferred sizes, but using one
   * Dimension object.
   *
   * @param comps the components to inspect
   * @return a Dimension object holding maximum width and height values.
   */
  public static Dimension getMaximumPreferredSize(Component[] comps)
  {
    // Starting at 0 means an empty array returns a 0 by 0 Dimension.
    int maxWidth = 0, maxHeight = 0;
    for (int idx = 0; idx < comps.length; idx++)
    {
      Component comp = comps[idx];
      // Every component counts, visible or not, unlike getPreferredWidth.
      Dimension prefSize = comp.getPreferredSize();
      maxWidth = Math.max(prefSize.width, maxWidth);
      maxHeight = Math.max(prefSize.height, maxHeight);
    }
    return new Dimension(maxWidth, maxHeight);
  } // End of method

  /**
   * Accumulate widths of the {@link Container}'s children and add borders of the {@link Container}. Assumes horizontal gaps are zero.
   *
   * @param parent The {@link Container} to process
   *
   * @return the width needed for this container
   */
  public static int getPreferredWidth(Container parent)
  {
    Insets insets = parent.getInsets();
    int result = insets.left + insets.right;
    Component[] children = parent.getComponents();

    for (int idx = 0; idx < children.length; idx ++)
    {
      Component comp = children[idx];
      if (comp.isVisible())
      {
        // Hidden children add nothing, and no gaps are added between children.
        result += comp.getPreferredSize().width;
      }
    }
    return result;
  } // End of method
} // End of class
