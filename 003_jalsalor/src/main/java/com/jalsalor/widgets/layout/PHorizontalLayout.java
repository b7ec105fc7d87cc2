package com.jalsalor.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * <p>The class <code>PHorizontalLayout</code> does layout all overlays in a single row, using the preferred widths of all components and a common
 * height for all.</p>
 *
 * <p>It is similar to <code>BoxLayout</code>, but in addition the components can be aligned to the top, center or bottom of each row rather than
 * just be stretched to fill the height. Buttons for example makes a better visual result when they are aligned at the bottom of the plane in many
 * cases.</p>
 *
 */
public class PHorizontalLayout
  implements LayoutManager
{

  // Public constants defining valid spacing values

  public static final int NO_SPACING = 0;
  public static final int SMALL_SPACING = 6;
  public static final int NORMAL_SPACING = 12;

  // Public constants defining valid vertical alignment values

  public static final int TOP = 0;
  public static final int BOTTOM = 1;
  public static final int CENTER = 2;
  public static final int STRETCH = 3;

  // Private default constants

  private final static int DEFAULT_HGAP = NORMAL_SPACING;
  private final static int DEFAULT_HMARGIN = NORMAL_SPACING;
  private final static int DEFAULT_VMARGIN = NORMAL_SPACING;

  // Instance data

  private int myVerticalAlignment;
  private int myHgap;
  private int myHMargin;
  private int myVMargin;

  // Constructors

  /**
   * Constructor that uses default values for all spacing parameters.
   */
  public PHorizontalLayout()
  {
    // Defaults give CENTER alignment with 12 pixels for gap and both margins.
    this(CENTER, DEFAULT_HGAP, DEFAULT_HMARGIN, DEFAULT_VMARGIN);
  }

  /**
   * Constructor that specifies the vertical alignment and uses default values for all spacing parameters.
   *
   * @param verticalAlignment One of the symbols TOP, BOTTOM, CENTER and STRETCH.
   */
  public PHorizontalLayout(int verticalAlignment)
  {
    this(verticalAlignment, DEFAULT_HGAP, DEFAULT_HMARGIN, DEFAULT_VMARGIN);
  }

  /**
   * Constructor that lets the user set all the parameters that controls the spacing and vertical alignment of the components.
   *
   * @param verticalAlignment One of the symbols TOP, BOTTOM, CENTER and STRETCH.
   * @param hgap              Horizontal space between components.
   * @param hMargin           Spacing between left and right edge of the layout area and the components.
   * @param vMargin           Spacing between top and bottom edge of the layout area and the components.
   *
   * @throws IllegalArgumentException If an illegal valued for the vertical alignment parameters was given.
   */
  public PHorizontalLayout(int verticalAlignment, int hgap, int hMargin, int vMargin)
  {
    // Checked here so layoutContainer's default branch never runs for a layout built through this
    // constructor.
    if (verticalAlignment != TOP && verticalAlignment != BOTTOM && verticalAlignment != CENTER && verticalAlignment != STRETCH)
    {
      throw new IllegalArgumentException("Illegal vertical alignment value: " + verticalAlignment);
    }
    myVerticalAlignment = verticalAlignment;
    myHgap = hgap;
    myHMargin = hMargin;
    myVMargin = vMargin;
  }

  // Public methods

  /**
   * Returns the current value for the vertical alignment.
   *
   * @return a value that is one of the symbols TOP, BOTTOM, CENTER and STRETCH
   */
  public int getVerticalAlignment()
  {
    return myVerticalAlignment;
  }

  /**
   * Sets the current value for the vertical alignment.
   *
   * @param verticalAlignment One of the symbols TOP, BOTTOM, CENTER and STRETCH.
   *
   * @throws IllegalArgumentException If an illegal valued for the vertical alignment parameter was given.
   */
  public void setVerticalAlignment(int verticalAlignment)
  {
    // Same check as the constructor, so the field holds only the four valid symbols.
    if (verticalAlignment != TOP && verticalAlignment != BOTTOM && verticalAlignment != CENTER && verticalAlignment != STRETCH)
    {
      throw new IllegalArgumentException("Illegal vertical alignment value: " + verticalAlignment);
    }
    myVerticalAlignment = verticalAlignment;
  }

  /**
   * Gets the current value for the horizontal gap between components.
   *
   * @return The current horizontal space between components.
   */
  public int getHGap()
  {
    return myHgap;
  }

  /**
   * Sets the current value for the horizontal gap between components.
   *
   * @param hGap New value for the horizontal space between components.
   */
  public void setHGap(int hGap)
  {
    myHgap = hGap;
  }

  /**
   * Gets the value for the horizontal margin.
   *
   * @return The value of the horizontal margin.
   */
  public int getHMargin()
  {
    return myHMargin;
  }

  /**
   * Sets the value for the horizontal margin.
   *
   * @param hMargin The new value for the horizontal margin.
   */
  public void setHMargin(int hMargin)
  {
    myHMargin = hMargin;
  }

  /**
   * Gets the value for the vertical margin.
   *
   * @return The value of the vertical margin.
   */
  public int getVMargin()
  {
    return myVMargin;
  }

  /**
   * Sets the value for the vertical margin.
   *
   * @param vMargin The new value for the vertical margin.
   */
  public void setVMargin(int vMargin)
  {
    myVMargin = vMargin;
  }

  /**
   * Implementation of method from <code>LayoutManager</code> interface. Leaved empty in layout implementations.
   *
   * @see java.awt.LayoutManager#addLayoutComponent(String, Component)
   */
  public void addLayoutComponent(String name, Component comp)
  {
  }

  /**
   * Implementation of method from <code>LayoutManager</code> interface. Leaved empty in layout implementations.
   *
   * @see java.awt.LayoutManager#removeLayoutComponent(Component)
   */
  public void removeLayoutComponent(Component comp)
  {
  }

  /**
   * Calculates the preferred width and height values for the parent container.
   *
   * @see java.awt.LayoutManager#preferredLayoutSize(Container)
   */
  public Dimension preferredLayoutSize(Container target)
  {
    Dimension prefSize = new Dimension(0, 0);

    // Get total width and maximum height
    int numComponents = target.getComponentCount();
    // Gaps go only between visible components, so n visible ones add n-1 gaps, e.g. widths 50 and
    // 30 with gap 12 give 92.
    boolean firstVisible = true;
    for (int i = 0; i < numComponents; i++)
    {
      Component comp = target.getComponent(i);
      if (comp.isVisible())
      {
        Dimension compPrefSize = comp.getPreferredSize();
        prefSize.height = Math.max(prefSize.height, compPrefSize.height);

        // Cells have one horizontal gap at their left side that should not be counted for the first cell
        if (firstVisible) firstVisible = false;
        else prefSize.width += myHgap;

        prefSize.width += compPrefSize.width;
      }
    }
    Insets insets = target.getInsets();
    prefSize.width += insets.left + insets.right + myHMargin * 2;
    // Height is the tallest visible child plus insets and both vertical margins.
    prefSize.height += insets.top + insets.bottom + myVMargin * 2;
    return prefSize;
  }

  /**
   * Returns the same values as to the preferred size.
   *
   * @see java.awt.LayoutManager#minimumLayoutSize(Container)
   */
  public Dimension minimumLayoutSize(Container target)
  {
    return preferredLayoutSize(target);
  }

  /**
   * Lays out all the components of a container.
   *
   * @see java.awt.LayoutManager#layoutContainer(Container)
   */
  public void layoutContainer(Container target)
  {

    // Calculate the area that should be filled by the components
    int numComponents = target.getComponentCount();
    Insets insets = target.getInsets();
    Dimension size = target.getSize();
    // Can go negative if the container is smaller than its margins; components are then placed and
    // sized with that value.
    int totalHeight = size.height - (insets.top + insets.bottom + 2 * myVMargin);

    boolean layoutFromLeft = target.getComponentOrientation().isLeftToRight();

    int x = insets.left + myHMargin;
    if (!layoutFromLeft)
    {
      // Right to left starts at the right inner edge and moves leftward.
      x = size.width - insets.right - myHMargin;
    }

    for (int i = 0; i < numComponents; i++)
    {
      Component comp = target.getComponent(i);
      if (comp.isVisible())
      {
        Dimension compPrefSize = comp.getPreferredSize();

        int newHeight = compPrefSize.height;

        int y = insets.top + myVMargin;
        switch (myVerticalAlignment)
        {
          case TOP:
            break;
          case BOTTOM:
            // If a child is taller than totalHeight, y moves above the margin.
            y += totalHeight - compPrefSize.height;
            break;
          case CENTER:
            // Integer division puts an odd leftover pixel below the component.
            y += (totalHeight - compPrefSize.height) / 2;
            break;
          case STRETCH:
            // STRETCH ignores the preferred height and fills the full inner height.
            newHeight = totalHeight;
            break;
          default:
            throw new RuntimeException("Invalid myVerticalAlignment value");
        }

        if (!layoutFromLeft)
        {
          // Moved before setLocation, because x is the right edge in right-to-left order.
          x -= compPrefSize.width;
        }

        comp.setLocation(x, y);
        // Width is always the preferred width, with no shrinking when the container is too narrow.
        comp.setSize(new Dimension(compPrefSize.width, newHeight));

        if (layoutFromLeft)
        {
          x += compPrefSize.width + myHgap;
        } else
        {
          x -= myHgap;
        }
      }
    }
  }

  /**
   * Returns a string representation of the state of this layout manager. The result must not be <code>null</code>. This is only for development
   * and debugging purposes and may not be displayed to end users.
   */
  public String toString()
  {
    String str = "";
    switch (myVerticalAlignment)
    {
      case TOP:
        str = ", align=top";
        break;
      case BOTTOM:
        str = ", align=bottom";
        break;
      case CENTER:
        str = ", align=center";
        break;
      case STRETCH:
        str = ", align=stretch";
        break;
      default:
        // Only reachable if the field holds a value the setters would reject.
        str += ", align=INVALID(" + myVerticalAlignment + ")";
        break;
    }
    str = getClass().getName() + " [ hgap=" + myHgap + ", hMargin=" + myHMargin + ", vMargin=" + myVMargin + str + " ]";
    return str;
  }
}
