/*
 * Arranges a container's children in a grid with a fixed number of columns, filled row by row in
 * child order. Each column is as wide as its widest visible child, and each row is as tall as its
 * tallest. preferredLayoutSize and layoutContainer each rebuild those column widths and row
 * heights from the children's sizes on every call, with nothing cached between calls.
 * layoutContainer then positions the whole grid by the matrix alignment and each child inside its
 * cell by the component alignment, mirroring column order when the parent is right-to-left. Gaps
 * separate neighbouring cells, and margins sit inside the parent's insets on both sides of each
 * axis.
 */
package com.jalsalor.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;

public class PMatrixLayout implements LayoutManager {
  /** Constant to specify no spacing. */
  public static final int NO_SPACING = 0;

  /** Constant to specify small spacing. */
  public static final int SMALL_SPACING = 6;

  /** Constant to specify normal spacing. */
  public static final int NORMAL_SPACING = 12;

  /** Constant to specify to align left. */
  public static final int LEFT = 0;

  /** Constant to specify to align right. */
  public static final int RIGHT = 1;

  /** Constant to specify to align leading (left in LTR, right in RTL). */
  public static final int LEADING = 4;

  /** Constant to specify to align trailing (right in LTR, left in RTL). */
  public static final int TRAILING = 5;

  /** Constant to specify to align at top. */
  public static final int TOP = 0;

  /** Constant to specify to align at bottom. */
  public static final int BOTTOM = 1;

  /** Constant to specify to center. */
  public static final int CENTER = 2;

  /** Constant to specify to stretch the component. */
  public static final int STRETCH = 3;

  /**
   * Defaults used by the single-argument constructor: 12 pixels for both gaps and both margins.
   */
  private static final int DEFAULT_HGAP = NORMAL_SPACING;
  private static final int DEFAULT_VGAP = NORMAL_SPACING;

  private static final int DEFAULT_HMARGIN = NORMAL_SPACING;
  private static final int DEFAULT_VMARGIN = NORMAL_SPACING;

  /**
   * Horizontal space between adjacent columns; the size calculations add it once per column
   * boundary, so n columns add n-1 gaps.
   */
  private int myHgap;
  private int myVgap;
  /**
   * Blank space kept between the parent's insets and the grid, counted twice in each dimension of
   * the preferred size.
   */
  private int myHMargin;
  private int myVMargin;
  /**
   * Decides the grid shape: child i goes to column i % myNumColumns and row i / myNumColumns. It
   * must be positive, since both sizing methods divide by it and a zero value throws
   * ArithmeticException.
   */
  private int myNumColumns;
  /**
   * Cell alignment defaults to LEFT and TOP. These share the value 0, as RIGHT and BOTTOM share 1,
   * so a vertical setter also accepts the horizontal constant with the same number.
   */
  private int myComponentHorizontalAlignment = LEFT;
  private int myComponentVerticalAlignment = TOP;
  /**
   * Matrix alignment places the whole grid when the parent is larger than the grid needs; STRETCH
   * instead spreads that slack across the columns or rows.
   */
  private int myMatrixHorizontalAlignment = LEFT;
  private int myMatrixVerticalAlignment = TOP;

  /**
   * Creates a layout manager that has numColumns of columns, 12 pixels (NORMAL_SPACING)
   * horizontal and vertical gaps, 12 points hMargin and vMargin
   */
  public PMatrixLayout(int numColumns) {
    this(numColumns, DEFAULT_HGAP, DEFAULT_VGAP, DEFAULT_HMARGIN, DEFAULT_VMARGIN);
  }

  /**
   * Stores the values as given with no range check; the alignments keep their LEFT and TOP
   * defaults until set.
   */
  public PMatrixLayout(int numColumns, int hgap, int vgap, int hMargin, int vMargin) {
    myNumColumns = numColumns;
    myHgap = hgap;
    myVgap = vgap;
    myHMargin = hMargin;
    myVMargin = vMargin;
  }

  public int getNumColumns() {
    return myNumColumns;
  }

  /**
   * Nothing is cached, so the new count applies from the next size query or layout; this setter
   * does not itself trigger a layout.
   */
  public void setNumColumns(int columnNum) {
    myNumColumns = columnNum;
  }

  public int getHgap() {
    return myHgap;
  }

  public void setHgap(int hgap) {
    myHgap = hgap;
  }

  public int getVgap() {
    return myVgap;
  }

  public void setVgap(int vgap) {
    myVgap = vgap;
  }

  public int getHMargin() {
    return myHMargin;
  }

  public void setHMargin(int hMargin) {
    myHMargin = hMargin;
  }

  public int getVMargin() {
    return myVMargin;
  }

  public void setVMargin(int vMargin) {
    myVMargin = vMargin;
  }

  /**
   * Gets the alignment (LEFT, RIGHT, LEADING,TRAILING, CENTER or STRETCH) 
   * for components in their column. 
   */
  public int getComponentHorizontalAlignment() {
    return myComponentHorizontalAlignment;
  }

  /**
   * Sets the alignment (LEFT, RIGHT, LEADING, TRAILING, CENTER or STRETCH) 
   * for components in their column.
   */
  public void setComponentHorizontalAlignment(int horizontalAlign) {
    // Accepts exactly the six horizontal constants; any other value throws before the field
    // changes, so the previous alignment stays.
    switch (horizontalAlign) {
    case LEFT:
    case CENTER:
    case RIGHT:
    case STRETCH:
    case LEADING:
    case TRAILING:
      break;
    default:
      throw new IllegalArgumentException("Illegal horizontal alignment value: " + horizontalAlign);
    }
    myComponentHorizontalAlignment = horizontalAlign;
  }
  
  /**
   * Gets the alignment (TOP, BOTTOM, CENTER or STRETCH) 
   * for components in their row. 
   */
  public int getComponentVerticalAlignment() {
    return myComponentVerticalAlignment;
  }

  /**
   * Sets the alignment (TOP, BOTTOM, CENTER or STRETCH) 
   * for components in their row.
   */
  public void setComponentVerticalAlignment(int verticalAlign) {
    // Accepts TOP, CENTER, BOTTOM and STRETCH; because TOP and BOTTOM equal LEFT and RIGHT, those
    // pass as well.
    switch (verticalAlign) {
    case TOP:
    case CENTER:
    case BOTTOM:
    case STRETCH:
      break;
    default:
      throw new IllegalArgumentException("Illegal vertical alignment value: " + verticalAlign);
    }
    myComponentVerticalAlignment = verticalAlign;
  }

  /**
   * Gets the horizontal alignment (LEFT, RIGHT, LEADING,TRAILING, CENTER or STRETCH) 
   * of the component matrix.
   */
  public int getMatrixHorizontalAlignment() {
    return myMatrixHorizontalAlignment;
  }

  /**
   * Sets the horizontal alignment (LEFT, RIGHT, LEADING,TRAILING, CENTER or STRETCH) 
   * of the component matrix.
   */
  public void setMatrixHorizontalAlignment(int horizontalAlign) {
    // Same check as for component alignment; a rejected value leaves the field unchanged.
    switch (horizontalAlign) {
    case LEFT:
    case CENTER:
    case RIGHT:
    case STRETCH:
    case LEADING:
    case TRAILING:
      break;
    default:
      throw new IllegalArgumentException("Illegal horizontal alignment value: " + horizontalAlign);
    }
    myMatrixHorizontalAlignment = horizontalAlign;
  }
  
  /**
   * Gets the vertical alignment (TOP, BOTTOM, CENTER or STRETCH) 
   * of the component matrix.
   */
  public int getMatrixVerticalAlignment() {
    return myMatrixVerticalAlignment;
  }

  /**
   * Sets the vertical alignment (TOP, BOTTOM, CENTER or STRETCH) 
   * of the component matrix.
   */
  public void setMatrixVerticalAlignment(int verticalAlign) {
    // Same vertical check as setComponentVerticalAlignment.
    switch (verticalAlign) {
    case TOP:
    case CENTER:
    case BOTTOM:
    case STRETCH:
      break;
    default:
      throw new IllegalArgumentException("Illegal vertical alignment value: " + verticalAlign);
    }
    myMatrixVerticalAlignment = verticalAlign;
  }

  /**
   * Children are read from the parent on each call, so adding and removing needs no bookkeeping
   * here.
   */
  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  public Dimension preferredLayoutSize(Container parent) {
    // Rows are the ceiling of numComp / myNumColumns: 7 children in 3 columns give (7+2)/3 = 3
    // rows.
    int numComp = parent.getComponentCount();
    int numRows = (numComp + myNumColumns - 1) / myNumColumns;

    int[] maxCompWidths = new int[myNumColumns];
    for (int i = 0; i < myNumColumns; ++i) {
      maxCompWidths[i] = 0;
    }

    int[] maxCompHeights = new int[numRows];
    for (int i = 0; i < numRows; ++i) {
      maxCompHeights[i] = 0;
    }

    // Invisible children still occupy their grid slot, because the cell comes from the child
    // index. They add nothing to width or height, so an all-hidden column or row ends up
    // zero-sized but is still separated by a gap.
    for (int i = 0; i < numComp; ++i) {
      Component comp = parent.getComponent(i);

      if (comp.isVisible()) {
        int column = i % myNumColumns;
        int row = i / myNumColumns;
        Dimension compSz = getComponentPrefSize(comp);

        maxCompWidths[column] = Math.max(maxCompWidths[column], compSz.width);
        maxCompHeights[row] = Math.max(maxCompHeights[row], compSz.height);
      }
    }

    // Width sums the column widths with one gap between each pair: columns 40 and 60 wide with
    // hgap 12 give 112 before insets and margins.
    Dimension d = new Dimension(0,0);

    for (int column = 0; column < myNumColumns; column++) {
      if (column > 0) {
        d.width += myHgap;
      }
      d.width += maxCompWidths[column];
    }

    for (int row = 0; row < numRows; row++) {
      if (row > 0) {
        d.height += myVgap;
      }
      d.height += maxCompHeights[row];
    }

    // Insets and both margins are added last; with zero insets and 12-pixel margins the 112 above
    // becomes 136.
    Insets insets = parent.getInsets();
    d.width  += insets.left + insets.right  + 2 * myHMargin;
    d.height += insets.top  + insets.bottom + 2 * myVMargin;

    return d;
  }

  /**
   * Returns the preferred size, so the grid never reports a smaller size it could shrink to.
   */
  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  /**
   * Recomputes the same column widths and row heights as preferredLayoutSize and may grow them to
   * fill the parent. It then derives a start x per column and a start y per row, and finally sets
   * each visible child's bounds within its cell.
   */
  public void layoutContainer(Container parent) {
    Insets insets = parent.getInsets();
    Dimension sz = parent.getSize();

    int numComp = parent.getComponentCount();
    // Same ceiling division as in preferredLayoutSize; with no children numRows is 0 and the row
    // loops below do nothing.
    int numRows = (numComp + myNumColumns - 1) / myNumColumns;

    int[] maxCompWidths = new int[myNumColumns];
    for (int i = 0; i < myNumColumns; ++i) {
      maxCompWidths[i] = 0;
    }

    int[] maxCompHeights = new int[numRows];
    for (int i = 0; i < numRows; ++i) {
      maxCompHeights[i] = 0;
    }

    for (int i = 0; i < numComp; ++i) {
      Component comp = parent.getComponent(i);

      if (comp.isVisible()) {
        int column = i % myNumColumns;
        int row = i / myNumColumns;
        Dimension compSz = getComponentPrefSize(comp);

        maxCompWidths[column] = Math.max(maxCompWidths[column], compSz.width);
        maxCompHeights[row] = Math.max(maxCompHeights[row], compSz.height);
      }
    }

    // fillWidth and fillHeight repeat preferredLayoutSize's totals; the difference from the
    // parent's size is the slack used by stretching and alignment.
    int fillWidth = insets.left + insets.right + myHMargin * 2
            + total(maxCompWidths) + (myNumColumns - 1) * myHgap;

    int fillHeight = insets.top + insets.bottom + myVMargin * 2
            + total(maxCompHeights) + (numRows - 1) * myVgap;

    // if column should be streched then distribiute the extra space
    if (myMatrixHorizontalAlignment == STRETCH && fillWidth < sz.width) {
      // Splitting with cumulative integer division makes the shares sum exactly to diff: diff 10
      // over 3 columns gives 10/3-0=3, 20/3-10/3=3 and 30/3-20/3=4.
      int diff = sz.width - fillWidth;
      for (int column = 0; column < myNumColumns; column++) {
        int extraWidth = (((column + 1) * diff) / myNumColumns - (column * diff) / myNumColumns);
        maxCompWidths[column] += extraWidth;
      }
      // With the grid now filling the parent, the alignment switches below add no offset.
      fillWidth = sz.width;
    }

    if (myMatrixVerticalAlignment == STRETCH && fillHeight < sz.height) {
      int diff = sz.height - fillHeight;
      for (int row = 0; row < numRows; row++) {
        // Same cumulative split for rows; the loop body never runs when numRows is 0, so it never
        // divides by zero.
        int extraHeight = (((row + 1) * diff) / numRows - (row * diff) / numRows);
        maxCompHeights[row] += extraHeight;
      }
      fillHeight = sz.height;
    }

    // Orientation decides whether columns run from the left edge rightward or from the right edge
    // leftward, with column 0 on the leading side.
    boolean leftToRight = parent.getComponentOrientation().isLeftToRight();

    int[] maxCompXs = new int[myNumColumns];
    int hgapExtra = 0;

    if (leftToRight) {
      // strip counted pixels the left side
      int strip = insets.left + myHMargin;

      // RIGHT and TRAILING push the grid right by the whole slack, and CENTER by half: a parent
      // 300 wide with fillWidth 200 gives CENTER an offset of 50. With no slack, no offset is
      // applied and the grid extends past the right side.
      switch (myMatrixHorizontalAlignment) {
      case TRAILING:
      case RIGHT:
        if (fillWidth < sz.width) {
          strip += sz.width - fillWidth;
        }
        break;
      case LEFT:
      case LEADING:
      case STRETCH:
        break;
      case CENTER:
        if (fillWidth < sz.width) {
          strip += (sz.width - fillWidth) / 2;
        }
        break;
      default:
        throw new RuntimeException("Invalid myMatrixHorizontalAlignment value");
      }

      // Each column starts after the previous column's width plus hgap.
      for (int column = 0; column < myNumColumns; column++) {
        maxCompXs[column] = strip;
        strip += maxCompWidths[column] + myHgap;
      }

    }
    else {
      // strip counted pixels from the right side
      int strip = sz.width - insets.right - myHMargin;

      // Mirror of the left-to-right case: LEFT and TRAILING move the grid left by the whole slack,
      // while RIGHT, LEADING and STRETCH keep it against the right margin.
      switch (myMatrixHorizontalAlignment) {
      case TRAILING:
      case LEFT:
        if (fillWidth < sz.width) {
          strip -= sz.width - fillWidth;
        }
        break;
      case LEADING:
      case RIGHT:
      case STRETCH:
        break;
      case CENTER:
        if (fillWidth < sz.width) {
          strip -= (sz.width - fillWidth) / 2;
        }
        break;
      default:
        throw new RuntimeException("Invalid myMatrixHorizontalAlignment value");
      }

      for (int column = 0; column < myNumColumns; column++) {
        // strip marks the right edge of the current column, so its x is that edge minus the column
        // width; the next column then ends hgap further left.
        maxCompXs[column] = strip - maxCompWidths[column];
        strip -= (maxCompWidths[column] + myHgap);
      }
    }

    // strip counted pixels
    int[] maxCompYs = new int[numRows];
    int strip = insets.top + myVMargin;

    // Vertical placement ignores orientation: BOTTOM shifts the grid down by the whole slack,
    // CENTER by half, and TOP and STRETCH not at all.
    switch (myMatrixVerticalAlignment) {
    case BOTTOM:
      if (fillHeight < sz.height) {
        strip += sz.height - fillHeight;
      }
      break;
    case TOP:
    case STRETCH:
      break;
    case CENTER:
      if (fillHeight < sz.height) {
        strip += (sz.height - fillHeight) / 2;
      }
      break;
    default:
      throw new RuntimeException("Invalid myMatrixVerticalAlignment value");
    }

    for (int row = 0; row < numRows; row++) {
      maxCompYs[row] = strip;
      strip += maxCompHeights[row] + myVgap;
    }

    // layout all components
    for (int i = 0; i < numComp; ++i) {
      // Uses the same index-to-cell mapping as the sizing pass, so each child lands in the cell it
      // helped size.
      Component comp = parent.getComponent(i);

      if (comp.isVisible()) {
        Dimension compSz = getComponentPrefSize(comp);
        int newWidth = compSz.width;
        int newHeight = compSz.height;

        int column = i % myNumColumns;
        int row = i / myNumColumns;
        int componentX = maxCompXs[column];
        int componentY = maxCompYs[row];

        // RIGHT and TRAILING align the child to the cell's right edge, and CENTER splits the
        // remainder, so a 30-wide child in a 50-wide column shifts by 10. STRETCH keeps x and
        // widens the child to the column, including any stretch share.
        if (leftToRight) {
          switch (myComponentHorizontalAlignment) {
          case LEFT:
          case LEADING:
            break;
          case RIGHT:
          case TRAILING:
            componentX += maxCompWidths[column] - compSz.width;
            break;
          case CENTER:
            componentX += (maxCompWidths[column] - compSz.width) / 2;
            break;
          case STRETCH:
            newWidth = maxCompWidths[column];
            break;
          default:
            throw new RuntimeException("Invalid myComponentHorizontalAlignment value");
          }
        } else {
          // Right-to-left swaps LEADING and TRAILING: TRAILING now sticks to the cell's left edge
          // and LEADING to its right.
          switch (myComponentHorizontalAlignment) {
          case TRAILING:
          case LEFT:
            break;
          case LEADING:
          case RIGHT:
            componentX += maxCompWidths[column] - compSz.width;
            break;
          case CENTER:
            componentX += (maxCompWidths[column] - compSz.width) / 2;
            break;
          case STRETCH:
            newWidth = maxCompWidths[column];
            break;
          default:
            throw new RuntimeException("Invalid myComponentHorizontalAlignment value");
          }
        }

        // Vertical cell alignment works the same in both orientations, measured against the row
        // height.
        switch (myComponentVerticalAlignment) {
        case TOP:
          break;
        case BOTTOM:
          componentY += maxCompHeights[row] - compSz.height;
          break;
        case CENTER:
          componentY += (maxCompHeights[row] - compSz.height) / 2;
          break;
        case STRETCH:
          newHeight = maxCompHeights[row];
          break;
        default:
          throw new RuntimeException("Invalid myComponentVerticalAlignment value");
        }

        // Bounds are set only for visible children; hidden ones keep whatever bounds they already
        // had.
        comp.setLocation(componentX, componentY);
        comp.setSize(new Dimension(newWidth, newHeight));

      }
    }
  }

  /**
   * Builds the alignment suffix first, then wraps it after the class name and numeric settings, as
   * in " [ columns=2, hgap=12, vgap=12, hMargin=12, vMargin=12, cmpHori=left, cmpVert=top,
   * mtxHori=left, mtxVert=top ]". A value outside the known constants is shown as INVALID(n).
   */
  public String toString() {
    String returnValue = "";
    
    switch (myComponentHorizontalAlignment) {
    case LEFT:
      returnValue += ", cmpHori=left";
      break;
    case RIGHT:
      returnValue += ", cmpHori=right";
      break;
    case CENTER:
      returnValue += ", cmpHori=center";
      break;
    case STRETCH:
      returnValue += ", cmpHori=stretch";
      break;
    case LEADING:
      returnValue += ", cmpHori=leading";
      break;
    case TRAILING:
      returnValue += ", cmpHori=trailing";
      break;
    default:
      returnValue += ", cmpHori=INVALID(" + myComponentHorizontalAlignment + ")";
    }

    switch (myComponentVerticalAlignment) {
    case TOP:
      returnValue += ", cmpVert=top";
      break;
    case BOTTOM:
      returnValue += ", cmpVert=bottom";
      break;
    case CENTER:
      returnValue += ", cmpVert=center";
      break;
    case STRETCH:
      returnValue += ", cmpVert=stretch";
      break;
    default:
      returnValue += ", cmpVert=INVALID(" + myComponentVerticalAlignment + ")";
    }

    switch (myMatrixHorizontalAlignment) {
    case LEFT:
      returnValue += ", mtxHori=left";
      break;
    case RIGHT:
      returnValue += ", mtxHori=right";
      break;
    case CENTER:
      returnValue += ", mtxHori=center";
      break;
    case STRETCH:
      returnValue += ", mtxHori=stretch";
      break;
    case LEADING:
      returnValue += ", mtxHori=leading";
      break;
    case TRAILING:
      returnValue += ", mtxHori=trailing";
      break;
    default:
      returnValue += ", mtxHori=INVALID(" + myMatrixHorizontalAlignment + ")";
    }

    switch (myMatrixVerticalAlignment) {
    case TOP:
      returnValue += ", mtxVert=top";
      break;
    case BOTTOM:
      returnValue += ", mtxVert=bottom";
      break;
    case CENTER:
      returnValue += ", mtxVert=center";
      break;
    case STRETCH:
      returnValue += ", mtxVert=stretch";
      break;
    default:
      returnValue += ", mtxVert=INVALID(" + myMatrixVerticalAlignment + ")";
    }

    returnValue = getClass().getName()
            + " [ columns=" + myNumColumns
            + ", hgap=" + myHgap
            + ", vgap=" + myVgap
            + ", hMargin=" + myHMargin
            + ", vMargin=" + myVMargin
            + returnValue
            + " ]";
    return returnValue;
  }

  /**
   * Falls back to the minimum size only when the preferred size is 0 by 0; a size with just one
   * zero dimension is used as is. Sizing and placement both call this, so they agree on each
   * child's size.
   */
  private final Dimension getComponentPrefSize(Component component) {
    Dimension d = component.getPreferredSize();
    if (d.height == 0 && d.width == 0) {
      d = component.getMinimumSize();
    }
    return d;
  }

  /**
   * Sums the column widths or row heights; an empty array yields 0.
   */
  private final int total(int[] values) {
    int returnValue = 0;
    for (int i = 0; i < values.length; i++) {
      returnValue += values[i];
    }
    return returnValue;
  }

  /**
   * After this runs, later content changes no longer alter the size the layout reads for Swing
   * children, since getPreferredSize returns the value that was set.
   */
  private static void establishPreferredSizes(Container container) {
    // pins each JComponent's preferred size to its current value
    int numComp = container.getComponentCount();
    for (int i = 0; i < numComp; ++i) {
      Component comp = container.getComponent(i);
      if (comp instanceof JComponent) {
        JComponent jcomp = (JComponent)comp;
        jcomp.setPreferredSize(jcomp.getPreferredSize());
      }
    }
  }
}
