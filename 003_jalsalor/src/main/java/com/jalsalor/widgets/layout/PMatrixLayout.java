package com.jalsalor.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;

/**
 * Represents a matrix layout manager.<br>
 * Components are laid out from left to right into each row, from 
 * top to bottom until all components are laid out.<br>
 * The width of each column is the maximum column preferred width.<br>
 * The height of each row is its maximum preferred height.<br>
 * The horizontal and vertical alignment of the components in their cells can be changed with <code>setComponentHorizontalAlignment()</code> and <code>setComponentVerticalAlignment()</code>.<br>
 * The horizontal and vertical alignment of the matrix in its container can be changed with <code>setMatrixHorizontalAlignment()</code> and <code>setMatrixVerticalAlignment()</code>.
 * 
 * @see PVerticalLayout
 */
public class PMatrixLayout implements LayoutManager {

  /** Constant for no horizontal or vertical spacing */
  public static final int NO_SPACING = 0;

  /** Constant for small horizontal or vertical spacing */
  public static final int SMALL_SPACING = 6;

  /** Constant for normal horizontal or vertical spacing */
  public static final int NORMAL_SPACING = 12;

  /** Constant for left component or matrix alignment */
  public static final int LEFT = 0;

  /** Constant for right component or matrix alignment */
  public static final int RIGHT = 1;

  /** Constant for left (LTR) or right (RTL) component or matrix alignment */
  public static final int LEADING = 4;

  /** Constant for right (LTR) or left (RTL) component or matrix alignment */
  public static final int TRAILING = 5;

  /** Constant for top component or matrix alignment */
  public static final int TOP = 0;

  /** Constant for bottom component or matrix alignment */
  public static final int BOTTOM = 1;

  /** Constant for center component or matrix alignment */
  public static final int CENTER = 2;

  /** Constant for stretch component or matrix alignment */
  public static final int STRETCH = 3;

  /** 
   * Constructs a matrix layout manager
   *
   * @param numColumns The number of columns
   **/
  public PMatrixLayout(int numColumns) {
    this(numColumns, DEFAULT_HGAP, DEFAULT_VGAP, DEFAULT_HMARGIN, DEFAULT_VMARGIN);
  }

  /** 
   * Constructs a matrix layout manager
   *
   * @param numColumns The number of columns
   * @param hGap The horizontal gap between matrix components
   * @param vGap The vertical gap between matrix components
   * @param hMargin The horizontal margin between the matrix components and the container border
   * @param vMargin The vertical margin between the matrix components and the container border
   */
  public PMatrixLayout(int numColumns, int hGap, int vGap, int hMargin, int vMargin) {
    myNumColumns = numColumns;
    myHgap = hGap;
    myVgap = vGap;
    myHMargin = hMargin;
    myVMargin = vMargin;
  }

  /**
   * Returns the number of columns 
   *
   * @result The number of columns
   */
  public int getNumColumns() {
    return myNumColumns;
  }

  /**
   * Sets the number of columns
   *
   * @param numColumns The number of columns
   */
  public void setNumColumns(int numColumns) {
    myNumColumns = numColumns;
  }

  /**
   * Returns the horizontal gap between matrix components
   *
   * @result The horizontal gap between matrix components
   */
  public int getHgap() {
    return myHgap;
  }

  /**
   * Sets the horizontal gap between matrix components
   *
   * @param hGap The horizontal gap between matrix components
   */
  public void setHgap(int hGap) {
    myHgap = hGap;
  }

  /**
   * Returns the vertical gap between matrix components
   *
   * @result The vertical gap between matrix components
   */
  public int getVgap() {
    return myVgap;
  }

  /**
   * Sets the vertical gap between matrix components
   *
   * @param vGap The vertical gap between matrix components
   */
  public void setVgap(int vGap) {
    myVgap = vGap;
  }

  /**
   * Returns the horizontal margin between the matrix components and the container border
   *
   * @result The horizontal margin between the matrix components and the container border
   */
  public int getHMargin() {
    return myHMargin;
  }

  /**
   * Sets the horizontal margin between the matrix components and the container border
   *
   * @param hMargin The horizontal margin between the matrix components and the container border
   */
  public void setHMargin(int hMargin) {
    myHMargin = hMargin;
  }

  /**
   * Returns the vertical margin between the matrix components and the container border
   *
   * @result The vertical margin between the matrix components and the container border
   */
  public int getVMargin() {
    return myVMargin;
  }

  /**
   * Sets the vertical margin between the matrix components and the container border
   *
   * @param vMargin The vertical margin between the matrix components and the container border
   */
  public void setVMargin(int vMargin) {
    myVMargin = vMargin;
  }

  /**
   * Gets the horizontal component alignment<br>
   * Possible values are LEFT (default), RIGHT, CENTER, STRETCH, LEADING and TRAILING
   *
   * @return The horizontal component alignment
   */
  public int getComponentHorizontalAlignment() {
    return myComponentHorizontalAlignment;
  }
  /**
   * Sets the horizontal component alignment<br>
   * Possible values are LEFT (default), RIGHT, CENTER, STRETCH, LEADING and TRAILING
   *
   * @param align The horizontal component alignment
   */
  public void setComponentHorizontalAlignment(int align) {
    if (align != LEFT && align != RIGHT && align != CENTER && align != STRETCH && align != LEADING && align != TRAILING) {
      throw new IllegalArgumentException("Illegal horizontal alignment value: " + align);
    } else {
      myComponentHorizontalAlignment = align;
    }
  }

  /**
   * Gets the vertical component alignment<br>
   * Possible values are TOP (default), BOTTOM, CENTER and STRETCH
   *
   * @return The vertical component alignment
   */
  public int getComponentVerticalAlignment() {
    return myComponentVerticalAlignment;
  }
  /**
   * Sets the vertical component alignment<br>
   * Possible values are TOP (default), BOTTOM, CENTER and STRETCH
   *
   * @param align The vertical component alignment
   */
  public void setComponentVerticalAlignment(int align) {
    if (align != TOP && align != BOTTOM && align != CENTER && align != STRETCH) {
      throw new IllegalArgumentException("Illegal vertical alignment value: " + align);
    } else {
      myComponentVerticalAlignment = align;
    }
  }

  /**
   * Gets the horizontal matrix alignment<br>
   * Possible values are LEFT (default), RIGHT, CENTER, STRETCH, LEADING and TRAILING
   *
   * @return The horizontal matrix alignment
   */
  public int getMatrixHorizontalAlignment() {
    return myMatrixHorizontalAlignment;
  }
  /**
   * Sets the horizontal matrix alignment<br>
   * Possible values are LEFT (default), RIGHT, CENTER, STRETCH, LEADING and TRAILING
   *
   * @param align The horizontal matrix alignment
   */
  public void setMatrixHorizontalAlignment(int align) {
    if (align != LEFT && align != RIGHT && align != CENTER && align != STRETCH && align != LEADING && align != TRAILING) {
      throw new IllegalArgumentException("Illegal horizontal alignment value: " + align);
    } else {
      myMatrixHorizontalAlignment = align;
    }
  }

  /**
   * Gets the vertical matrix alignment<br>
   * Possible values are TOP (default), BOTTOM, CENTER and STRETCH
   *
   * @return The vertical matrix alignment
   */
  public int getMatrixVerticalAlignment() {
    return myMatrixVerticalAlignment;
  }
  /**
   * Sets the vertical matrix alignment<br>
   * Possible values are TOP (default), BOTTOM, CENTER and STRETCH
   *
   * @param align The vertical matrix alignment
   */
  public void setMatrixVerticalAlignment(int align) {
    if (align != TOP && align != BOTTOM && align != CENTER && align != STRETCH) {
      throw new IllegalArgumentException("Illegal vertical alignment value: " + align);
    } else {
      myMatrixVerticalAlignment = align;
    }
  }

  /**
   * @see java.awt.LayoutManager#addLayoutComponent(java.lang.String, java.awt.Component)
   */
  @Override
  public void addLayoutComponent(String name, Component comp) {
  }

  /**
   * @see java.awt.LayoutManager#removeLayoutComponent(java.awt.Component)
   */
  @Override
  public void removeLayoutComponent(Component comp) {
  }

  /**
   * @see java.awt.LayoutManager#preferredLayoutSize(java.awt.Container) 
   */
  @Override
  public Dimension preferredLayoutSize(Container target) {
    // Determine the number of rows
    int numComponents = target.getComponentCount();
    // Ceiling division, for example 7 components in 3 columns give (7 + 2) / 3 = 3 rows. A column
    // count of zero throws ArithmeticException here, and no constructor or setter rejects it.
    int numRows = (numComponents + myNumColumns - 1) / myNumColumns;

    // For each column determine its width
    int[] columnWidths = new int[myNumColumns];
    for (int column = 0; column < myNumColumns; column++) {
      columnWidths[column] = 0;
    }

    // For each row determine its height
    int[] rowHeights = new int[numRows];
    for (int row = 0; row < numRows; row++) {
      rowHeights[row] = 0;
    }

    // Now do the horizontal and height elements
    for (int componentNumber = 0; componentNumber < numComponents; componentNumber++) {
      Component comp = target.getComponent(componentNumber);

      // Invisible components keep their index, so they still occupy a cell and shift no later
      // component. A row or column whose components are all invisible keeps size zero but still
      // takes its gap.
      if ( comp.isVisible() ) {
        // Determine the column and row numbers
        int column = componentNumber % myNumColumns;
        // Component i sits in row i / columns, column i % columns. With 3 columns, index 4 lands
        // in row 1, column 1.
        int row = componentNumber / myNumColumns;

        // Obtain the components preferred size
        Dimension compPrefSize = getComponentPrefSize(comp);

        // Adjust the heights and widths of the columns and rows if required
        columnWidths[column] = Math.max(columnWidths[column],compPrefSize.width);
        rowHeights[row] = Math.max(rowHeights[row],compPrefSize.height);
      }
    }

    // Calculate the preferred size for the table 
    Dimension prefSize = new Dimension(0,0);

    // Gaps are added only between columns, so n columns contribute n - 1 gaps. The width comes to
    // the column widths plus (n - 1) * hgap.
    for (int column = 0; column < myNumColumns; column++) {
      if (column > 0) {
        prefSize.width = prefSize.width + myHgap;
      }
      prefSize.width = prefSize.width + columnWidths[column];
    }
    for (int row = 0; row < numRows; row++) {
      if (row > 0) {
        prefSize.height = prefSize.height + myVgap;
      }
      prefSize.height = prefSize.height + rowHeights[row];
    }

    Insets insets = target.getInsets();
    // Each margin is applied on both sides, inside the container insets.
    prefSize.width = prefSize.width + insets.left + insets.right + myHMargin * 2;
    prefSize.height = prefSize.height + insets.top + insets.bottom + myVMargin * 2;

    return prefSize;
  }

  /**
   * @see java.awt.LayoutManager#minimumLayoutSize(java.awt.Container)
   */
  @Override
  public Dimension minimumLayoutSize(Container target) {
    // The minimum equals the preferred size, so a parent layout that honours minimums never
    // shrinks this matrix below its preferred size.
    return preferredLayoutSize(target);
  }

  /**
   * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
   */
  @Override
  public void layoutContainer(Container target) {

    Insets insets = target.getInsets();
    Dimension size = target.getSize();

      //  Determine the number of rows
    int numComponents = target.getComponentCount();
    int numRows = (numComponents + myNumColumns - 1) / myNumColumns;

      //  Determine the preference widths and heights of the columns and rows
    int[] columnWidths = new int[myNumColumns];
    for (int column = 0; column < myNumColumns; column++) {
      columnWidths[column] = 0;
    }
    int[] rowHeights = new int[numRows];
    for (int row = 0; row < numRows; row++) {
      rowHeights[row] = 0;
    }
    for (int componentNumber = 0; componentNumber < numComponents; componentNumber++) {
      Component comp = target.getComponent(componentNumber);

      if ( comp.isVisible() ) {
        // Determine the component's column and row numbers
        int column = componentNumber % myNumColumns;
        int row = componentNumber / myNumColumns;

        // Obtain the component's preferred size
        Dimension compPrefSize = getComponentPrefSize(comp);

        // Adjust the heights and widths of the columns and rows if required
        columnWidths[column] = Math.max(columnWidths[column],compPrefSize.width);
        rowHeights[row] = Math.max(rowHeights[row],compPrefSize.height);
      }
    }

      //  Determine the coordinates of the columns and rows. If the container
      //  is too small, use the preferred sizes. If it is larger and the matrix
      //  alignment is STRETCH, stretch them
    int matrixWidth = insets.left + insets.right + (2 * myHMargin)
      + total(columnWidths) + ((myNumColumns - 1) * myHgap);
    // This total includes the insets and both margins, so comparing it directly with the container
    // size is valid. With zero components numRows is 0, giving a gap term of -vgap.
    int matrixHeight = insets.top + insets.bottom + (2 * myVMargin)
      + total(rowHeights) + ((numRows - 1) * myVgap);
    // Stretching is applied only when the container is larger than the matrix. A smaller container
    // keeps the preferred cell sizes, and the cells may then overflow the container.
    boolean stretchingHori = myMatrixHorizontalAlignment == STRETCH
      && matrixWidth < size.width;
    boolean stretchingVert = myMatrixVerticalAlignment == STRETCH
      && matrixHeight < size.height;

    if ( stretchingHori ) {
      int extraWidth = size.width - matrixWidth;
      for (int column = 0; column < myNumColumns; column++) {
        // Taking the difference of cumulative integer shares spreads the remainder with no loss.
        // For example, 10 extra pixels over 3 columns give 3, 3 and 4, summing to exactly 10.
        int extra = ((column + 1) * extraWidth / myNumColumns)
          - (column * extraWidth / myNumColumns);
        columnWidths[column] += extra;
      }
      // After stretching, the matrix fills the container, so the alignment offsets below add
      // nothing.
      matrixWidth = size.width;
    } 
    if ( stretchingVert ) {
      int extraHeight = size.height - matrixHeight;
      // With zero rows this loop does not run, so the extra-height division by numRows is never
      // reached.
      for (int row = 0; row < numRows; row++) {
        int extra = ((row + 1) * extraHeight / numRows)
          - (row * extraHeight / numRows);
        rowHeights[row] += extra;
      }
      matrixHeight = size.height;
    }

    // The orientation decides only the edge the columns start from. Rows are always placed from
    // the top.
    boolean layoutFromLeft = target.getComponentOrientation().isLeftToRight();

    // Calculate column coords. Place them from the left or right side 
    // depending upon the component orientation
    int[] columnStarts = new int[myNumColumns];
    {
      int columnX = 0;
      if (layoutFromLeft) {
        columnX = insets.left + myHMargin;
        switch (myMatrixHorizontalAlignment) {
        case LEFT:
        case STRETCH:
        case LEADING:
          break;
        case RIGHT:
        case TRAILING:
          // The offset applies only when space is left over. Otherwise the matrix stays at the
          // leading margin and overflows on the trailing side.
          if ( matrixWidth < size.width ) {
            columnX = columnX + size.width - matrixWidth;
          }
          break;
        case CENTER:
          if ( matrixWidth < size.width ) {
            // With an odd amount of spare space, integer division puts the extra pixel on the
            // right.
            columnX = columnX + (size.width - matrixWidth) / 2;
          }
          break;
        default:
          // The setters allow only listed values, so this is reached only if the field holds a
          // value they would reject.
          throw new RuntimeException("Invalid myMatrixHorizontalAlignment value");
        }
        for (int column = 0; column < myNumColumns; column++) {
          columnStarts[column] = columnX;
          columnX = columnX + columnWidths[column] + myHgap;
        }
      } else {
        // In right-to-left order, columnX is the right edge of the current column. Column 0 is
        // placed rightmost.
        columnX = size.width - insets.right - myHMargin;
        switch (myMatrixHorizontalAlignment) {
        // In right-to-left order, RIGHT and LEADING both mean the starting edge, so no offset is
        // needed.
        case RIGHT:
        case STRETCH:
        case LEADING:
          break;
        case LEFT:
        case TRAILING:
          if (matrixWidth < size.width) {
            columnX = columnX - (size.width - matrixWidth);
          }
          break;
        case CENTER:
          if (matrixWidth < size.width) {
            columnX = columnX - (size.width - matrixWidth) / 2;
          }
          break;
        default:
          throw new RuntimeException("Invalid myMatrixHorizontalAlignment value");
        }
        for (int column = 0; column < myNumColumns; column++) {
          // The start is the column's left edge, found by subtracting its width from the running
          // right edge.
          columnStarts[column] = columnX - columnWidths[column];
          columnX = columnX - (columnWidths[column] + myHgap);
        }
      }
    }

    // Calculate row coords. Place rows from top of container
    int[] rowStarts = new int[numRows];
    {
      int rowY = insets.top + myVMargin;
      switch (myMatrixVerticalAlignment) {
      case TOP:
      case STRETCH:
        break;
      case CENTER:
        if ( matrixHeight < size.height )
        {
          rowY = rowY + (size.height - matrixHeight) / 2;
        }
        break;
      case BOTTOM:
        if ( matrixHeight < size.height )
        {
          rowY = rowY + size.height - matrixHeight;
        }
        break;
      default:
        throw new RuntimeException("Invalid myMatrixVerticalAlignment value");
      }
      for (int row = 0; row < numRows; row++) {
        rowStarts[row] = rowY;
        rowY = rowY + rowHeights[row] + myVgap;
      }
    }

    // Layout the components
    for (int componentNumber = 0; componentNumber < numComponents; componentNumber++) {
      Component comp = target.getComponent(componentNumber);
      if ( comp.isVisible() ) {
        Dimension compPrefSize = getComponentPrefSize(comp);
        int newWidth = compPrefSize.width;
        int newHeight = compPrefSize.height;

          // Determine the component's column and row numbers
        int column = componentNumber % myNumColumns;
        int row = componentNumber / myNumColumns;

        // These cells come from the same row and column formula used when sizing, so both passes
        // must keep that mapping identical.
        int x = columnStarts[column];
        int y = rowStarts[row];
        // Adjust the component's horizontal position according to 
        // the column's width and component orientation
        if ( layoutFromLeft ) {
          switch (myComponentHorizontalAlignment) {
          case LEFT:
          case LEADING:
            break;
          case RIGHT:
          case TRAILING:
            // If a stretched column is wider than the component, this aligns it. The column width
            // is never smaller than the component's preferred width, so the offset is never
            // negative.
            x = x + columnWidths[column] - compPrefSize.width;
            break;
          case CENTER:
            x = x + (columnWidths[column] - compPrefSize.width) / 2;
            break;
          case STRETCH:
            newWidth = columnWidths[column];
            break;
          default:
              throw new RuntimeException("Invalid myComponentHorizontalAlignment value");
          }
        } else {
          // In right-to-left order, the meanings of LEADING and TRAILING are swapped relative to
          // the branch above.
          switch (myComponentHorizontalAlignment) {
          case LEFT:
          case TRAILING:
            break;
          case RIGHT:
          case LEADING:
            x = x + columnWidths[column] - compPrefSize.width;
            break;
          case CENTER:
            x = x + (columnWidths[column] - compPrefSize.width) / 2;
            break;
          case STRETCH:
            newWidth = columnWidths[column];
            break;
          default:
            throw new RuntimeException("Invalid myComponentHorizontalAlignment value");
          }
        }

        // Adjust the component's vertical position according to 
        // the row's height and vertical justification
        switch (myComponentVerticalAlignment) {
        case TOP:
          break;
        case BOTTOM:
          y = y + rowHeights[row] - compPrefSize.height;
          break;
        case CENTER:
          y = y + (rowHeights[row] - compPrefSize.height) / 2;
          break;
        case STRETCH:
          newHeight = rowHeights[row];
          break;
        default:
          throw new RuntimeException("Invalid myComponentVerticalAlignment value");
        }

        // Now reposition size and reposition the component
        comp.setLocation(x, y);
        // Without STRETCH, components keep their preferred size even when the cell is larger.
        comp.setSize(new Dimension(newWidth, newHeight));
      }
    }

  }

  /**
   * Returns a string representation of this object and its values.
   * @return a string representation of this object
   */
  @Override
public String toString() {
    // The alignment parts are collected first and then spliced into the final string after the
    // numeric fields.
    String str = "";
    switch (myComponentHorizontalAlignment) {
      case LEFT:
      str = str + ", cmpHori=left";
      break;
    case RIGHT:
      str = str + ", cmpHori=right";
      break;
    case CENTER:
      str = str + ", cmpHori=center";
      break;
    case STRETCH:
      str = str + ", cmpHori=stretch";
      break;
    case LEADING:
      str = str + ", cmpHori=leading";
      break;
    case TRAILING:
      str = str + ", cmpHori=trailing";
      break;
    default:
      str = str + ", cmpHori=INVALID(" + myComponentHorizontalAlignment + ")";
      break;
    }

    switch (myComponentVerticalAlignment) {
    case TOP:
      str = str + ", cmpVert=top";
      break;
    case BOTTOM:
      str = str + ", cmpVert=bottom";
      break;
    case CENTER:
      str = str + ", cmpVert=center";
      break;
    case STRETCH:
      str = str + ", cmpVert=stretch";
      break;
    default:
      str = str + ", cmpVert=INVALID(" + myComponentVerticalAlignment + ")";
      break;
    }

    switch (myMatrixHorizontalAlignment) {
      case LEFT:
      str = str + ", mtxHori=left";
      break;
    case RIGHT:
      str = str + ", mtxHori=right";
      break;
    case CENTER:
      str = str + ", mtxHori=center";
      break;
    case STRETCH:
      str = str + ", mtxHori=stretch";
      break;
    case LEADING:
      str = str + ", mtxHori=leading";
      break;
    case TRAILING:
      str = str + ", mtxHori=trailing";
      break;
    default:
      str = str + ", mtxHori=INVALID(" + myMatrixHorizontalAlignment + ")";
      break;
    }

    switch (myMatrixVerticalAlignment) {
    case TOP:
      str = str + ", mtxVert=top";
      break;
    case BOTTOM:
      str = str + ", mtxVert=bottom";
      break;
    case CENTER:
      str = str + ", mtxVert=center";
      break;
    case STRETCH:
      str = str + ", mtxVert=stretch";
      break;

    default:
      str = str + ", mtxVert=INVALID(" + myMatrixVerticalAlignment + ")";
      break;
    }


    str = getClass().getName() + " [ columns=" + myNumColumns + ", hgap=" + myHgap
      + ", vgap=" + myVgap + ", hMargin=" + myHMargin + ", vMargin=" + myVMargin + str + " ]";

    return str;
  }

  /**
   * Returns the preferred size for the specified component. If the preferred size is empty,
   * the component's minimum size is used instead.
   *
   * @param comp The component
   * @result The preferred size
   */
  private final Dimension getComponentPrefSize(Component comp) {
    Dimension compPrefSize = comp.getPreferredSize();
    // The minimum size is used only when both preferred dimensions are zero. A zero in just one
    // dimension is kept as it is.
    if (compPrefSize.height == 0 && compPrefSize.width == 0) {
      compPrefSize = comp.getMinimumSize();
    }

    return compPrefSize;
  }

  /**
   * Returns the sum of the items in a one dimensional array
   *
   * @param array The array
   * @return The sum
   */
  private final int total(int[] array) {
    int total = 0;
    for (int index = 0; index < array.length; index++) {
      // There is no overflow check. The sums are pixel sizes and are expected to stay small.
      total = total + array[index];
    }
    return total;
  }

  /**
   * Establish each component's preferred size
   *
   * @param target The container to be laid out
   */
  private static void establishPreferredSizes(Container target) {

    int numComponents = target.getComponentCount();
    for (int componentNumber = 0; componentNumber < numComponents;
         componentNumber++) {
      Component comp = target.getComponent(componentNumber);
      if ( comp instanceof JComponent ) {
        JComponent jcomp = (JComponent) comp;
        // Storing the current preferred size fixes it, so that later content changes no longer
        // alter the size this component reports.
        Dimension size = jcomp.getPreferredSize();
        jcomp.setPreferredSize(size);
      }
    }
  }

  /**
   * Default horizontal and vertical space between matrix components (in logical pixels)
   */
  private static final int DEFAULT_HGAP = NORMAL_SPACING;
  private static final int DEFAULT_VGAP = NORMAL_SPACING;

  /**
   * Default margin between the matrix components and container border (in logical pixels)
   */
  private static final int DEFAULT_HMARGIN = NORMAL_SPACING;
  private static final int DEFAULT_VMARGIN = NORMAL_SPACING;

  /**
   * The horizontal and vertical spaces between the matrix components (logical pixels)
   */
  private int myHgap;
  private int myVgap;

  /**
   * The horizontal and vertical margins between the matrix components and the container border (logical pixels)
   */
  private int myHMargin;
  private int myVMargin;

  /**
   * The number of columns in the matrix
   */
  private int myNumColumns;

  /**
   * The horizontal and vertical alignment of the components in their cells
   */
  private int myComponentHorizontalAlignment = LEFT;
  private int myComponentVerticalAlignment = TOP;

  /**
   * The horizontal and vertical alignment of the matrix in its container
   */
  private int myMatrixHorizontalAlignment = LEFT;
  private int myMatrixVerticalAlignment = TOP;
}
