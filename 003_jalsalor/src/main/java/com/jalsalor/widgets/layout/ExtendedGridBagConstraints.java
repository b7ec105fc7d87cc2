package com.jalsalor.widgets.layout;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * A class that allows better coding of the constraints
 * of a {@link java.awt.GridBagConstraints GridBagConstraints}.
 * This class contains a set of "normal" insets that can be used
 * instead of the standard insets. It is also easier to use this
 * {@link java.awt.GridBagConstraints GridBagConstraints} extension,
 * since multiple attributes can be selected in only one statement.
 * Moreover, the layout can definitely remove all
 * {@link java.awt.GridBagConstraints GridBagConstraints}-related
 * references from a code and adjust layout field using set and jump
 * operations.<br>
 * <br>
 * To use this class only one object of this class should be used when
 * adding the components to the container. Simply define the layout
 * fields of the ExtendedGridBagConstraints, and jump in it.
 * Then clone the layout fields to a normal
 * {@link java.awt.GridBagConstraints GridBagConstraints} object and
 * return the clone for setting the constraints of the component.
 */
public class ExtendedGridBagConstraints extends GridBagConstraints {

  // Class data

  // Public spacing constants

  public static final int EMPTY_SPACING      = 0;  // No extra spacing
  /**
   * GROUPED_SPACING and MEDIUM_SPACING are both 6 but kept as separate names, so changing one does
   * not move the other.
   */
  public static final int SMALL_SPACING      = 3;  // Minimum normal vertical spacing
  public static final int GROUPED_SPACING    = 6;  // Small vertical spacing used in groups
  public static final int MEDIUM_SPACING     = 6;  // The medium spacing used between groups
  /**
   * Used as the left inset of the normal insets, giving the horizontal gap between neighbouring
   * components.
   */
  public static final int NORMAL_SPACING     = 12; // The appropriate horizontal spacing between components

  // Insets

  private static final Insets theNormalInsets = new Insets(
    SMALL_SPACING,
    NORMAL_SPACING,
    SMALL_SPACING,
    0);
  /**
   * The inset templates are shared statics, so every use clones them; handing out the template
   * itself would let setTopInset and the like change it for all later users.
   */
  private static final Insets theGroupedInsets = new Insets(
    GROUPED_SPACING,
    MEDIUM_SPACING,
    0,
    0);
  /**
   * Insets to be used when adding header to a region.
   * There are no left and right insets since the alignment of the text
   * varies a lot depending on its view (And since we're dealing with
   * {@link javax.swing.JLabel JLabels}).
   */
  private static final Insets theHeaderInsets = new Insets(
    MEDIUM_SPACING,
    0,
    MEDIUM_SPACING,
    0);

  // Constructor

  /**
   * Default constructor that initializes the insets and the anchor.
   * Both the x and y position are also set to zero so that the
   * developer can use the nextRow(), nextRowSameColumn() and
   * nextColoumn() operations immediately.
   * The default padding for the normal insets is currently used.
   */
  public ExtendedGridBagConstraints() {
    // Super constructor first to set all the fields to default values
    super();
    // Cloned because the set*Inset methods change the insets object in place.
    insets =(Insets) theNormalInsets.clone(); // Use the normal inset per default
    // WEST replaces the CENTER default of GridBagConstraints so components line up on the left of
    // their cell.
    anchor = WEST;  // Use something natural as defaults
    // Explicit 0 replaces the RELATIVE default so the next and skip methods can count from a real
    // cell.
    gridx  = 0;
    gridy  = 0;
  }  //  End of constructor

  // Public methods

  /**
   * The current set of constraints is used for a component. Now we
   * want to change y cell of the component position to a position one
   * row below the old constraint (take effect when we use the same
   * {@link java.awt.GridBagConstraints GridBagConstraints} object
   * next time).
   */
  public void nextRow() {
    // Example: at (gridx 3, gridy 1), nextRow moves to (0, 2).
    gridy++;  // Next row
    gridx = 0;  // Start over in a new row
  }  //  End of method

  /**
   * The current set of constraints is used for a component. Now we
   * want to change y cell of the component position to a position one
   * row below the old constraint (take effect when we use the same
   * {@link java.awt.GridBagConstraints GridBagConstraints} object
   * next time).
   */
  public void nextRowSameColumn() {
    // Unlike nextRow, gridx stays, so the next component goes directly below the last one.
    gridy++;  // Next row
  }  //  End of method

  /**
   * The current set of constraints is used for a component. Now we
   * want to change x cell of the component position to a position to
   * the right in the same row as the old constraint (take effect when
   * we use the same {@link java.awt.GridBagConstraints GridBagConstraints}
   * object next time).
   */
  public void nextColumn() {
    gridx++;  // Next column
  }  //  End of method

  /**
   * Skip rows below. Note that gridx is set to zero for when the new
   * row is inserted components.
   *
   * @param numRows
   *   Number of rows to step down.
   *
   * @throws java.lang.IllegalArgumentException
   *   Illegal row skip value given.
   */
  public void skipRows(final int numRows)
    throws IllegalArgumentException
    {
    // Don't allow negative values even if it is a valid use of the
    // gridwidth property, since we cannot step the calculated row
    // position below zero
    if((gridy + numRows)<0) {
      // Rejected when the result would be negative, e.g. gridy 2 with numRows -3 gives -1; a
      // negative numRows that stays at or above zero moves up.
      throw new IllegalArgumentException
        (getClass().getName() + ": Illegal row skip count " + Integer.toString(numRows));
    }
    // No overflow check; a very large numRows can wrap gridy negative after passing the test.
    gridy = gridy + numRows;  // Step down
    // Each skip resets the column even when numRows is 0.
    gridx = 0;  // Start at beginning
  }  //  End of method

  /**
   * Skip columns to the right. Note that gridy is kept constant
   * (i.e. same row inserted next [if stepping right]).
   *
   * @param numColumns
   *   Number of columns to step to the right. Note that the input
   *   argument can also be negative, which will step columns to the
   *   left.
   *   
   * @throws java.lang.IllegalArgumentException
   *   Illegal column skip value given.
   */
  public void skipColumns(final int numColumns)
    throws IllegalArgumentException
  {
    // Don't allow negative values even if it is a valid use of the
    // gridwidth property, since we cannot step the calculated column
    // position below zero
    if((gridx + numColumns)<0) {
      // Example: gridx 1 with numColumns -2 throws, while -1 moves to column 0.
      throw new IllegalArgumentException
        (getClass().getName() + ": Illegal column skip count " + Integer.toString(numColumns));
    }
    // gridy is unchanged, so the skip stays in the current row.
    gridx = gridx + numColumns;  // Step to new column
  }  //  End of method

  /**
   * Jump to a new row. Note that gridx is set to zero
   * (i.e. the first column of the row is inserted next).
   *
   * @param numRow
   *   The row to jump to.
   * 
   * @throws java.lang.IllegalArgumentException
   *   Illegal row value given.
   */
  public void jumpToRow(final int numRow)
    throws IllegalArgumentException
  {
    // Don't allow negative row positions
    if(numRow < 0) {
      // Zero is allowed, so jumpToRow(0) returns to the first row.
      throw new IllegalArgumentException
        (getClass().getName() + ": Illegal row " + Integer.toString(numRow));
    }
    gridy = numRow;  // Step to new row
    // Same column reset as nextRow, so a jump always starts at the first column.
    gridx = 0;  // Start at beginning of row
  }  //  End of method

  /**
   * Jump to a new column. Note that gridy is kept constant
   * (i.e. same row as before inserted next).
   *
   * @param numColoumn
   *   The column to jump to.
   * 
   * @throws java.lang.IllegalArgumentException
   *   Illegal column value given.
   */
  public void jumpToColumn(final int numColoumn)
    throws IllegalArgumentException
  {
    // Don't allow negative column positions
    if(numColoumn < 0) {
      throw new IllegalArgumentException
        (getClass().getName() + ": Illegal column " + Integer.toString(numColoumn));
    }
    // Only gridx changes; the row is kept.
    gridx = numColoumn;  // Step to new column
  }  //  End of method

  /**
   * Jump to a new position in the
   * {@link java.awt.GridBagLayout GridBagLayout}.
   *
   * @param numRow
   *   The row to jump to.
   *
   * @param numColoumn
   *   The column to jump to.
   * 
   * @throws java.lang.IllegalArgumentException
   *   Illegal row or column values given.
   */
  public void jumpTo(
    final int numRow,
    final int numColoumn)
    throws IllegalArgumentException
  {
    // Don't allow negative values
    if((numRow < 0) || (numColoumn < 0))
      throw new IllegalArgumentException
        (getClass().getName() + ": Illegal row " + Integer.toString(numRow) +
         " or column " + Integer.toString(numColoumn));
    // Both values are checked before either is assigned, so a failed call leaves the position as
    // it was.
    gridy = numRow;  // Step to new row
    gridx = numColoumn;  // Step to new column
  }  //  End of method

  // Set constraint fields methods

  /**
   * Set the layout field inset to a padding that is more suitable
   * for headers.
   */
  public void useHeaderInsets() {
    // Header insets have no left or right spacing, only 6 above and below.
    insets = (Insets) theHeaderInsets.clone();
  }  //  End of method

  /**
   * Set the layout field inset to a padding used for well-grouped
   * components.
   */
  public void useGroupedInsets() {
    insets = (Insets) theGroupedInsets.clone();
  }  //  End of method

  /**
   * Set the layout field inset to a padding used within a well-grouped
   * region of components.
   */
  public void useNormalInsets() {
    insets = (Insets) theNormalInsets.clone();
  }  //  End of method

  /**
   * Set the layout field inset to a dedicated padding.
   *
   * @param newInsets
   *   The padding to use for the component.
   */
  public void useSpecificInsets(final Insets newInsets) {
    // The given object is stored without a copy, so the set*Inset methods then change the caller's
    // Insets, and null makes them throw.
    insets = newInsets;
  }  //  End of method

  /**
   * Change the padding used for the current component and give it
   * the bottom inset specified. A margin 0 means that there is no
   * extra space at the bottom.
   *
   * @param newBottomInset
   *   The minimum amount of space between the bottom of the component
   *   and the bottom of its display area.
   */
  public void setBottomInset(final int newBottomInset) {
    // Changes only the current insets object, which each use*Insets call replaces, so the edit
    // lasts until the next one.
    insets.bottom = newBottomInset;
  }  //  End of method

  /**
   * Change the padding used for the current component and give it
   * the top inset specified. A margin 0 means that there is no space
   * between the top of the component and the top of the display area.
   *
   * @param newTopInset
   *   The minimum amount of space between the top of the component
   *   and the top of its display area.
   */
  public void setTopInset(final int newTopInset) {
    insets.top = newTopInset;
  }  //  End of method

  /**
   * Change the padding used for the current component and give it
   * the left inset specified. A margin 0 means that there is no space
   * between the left edge of the component and the left edge of the
   * display area.
   *
   * @param newLeftInset
   *   The minimum amount of space between the left edge of the
   *   component and the left edge of its display area.
   */
  public void setLeftInset(final int newLeftInset) {
    insets.left = newLeftInset;
  }  //  End of method

  /**
   * Change the padding used for the current component and give it
   * the right inset specified. A margin 0 means that there is no
   * space between the right edge of the component and the right
   * edge of the display area.
   *
   * @param newRightInset
   *   The minimum amount of space between the right edge of the
   *   component and the right edge of its display area.
   */
  public void setRightInset(final int newRightInset) {
    insets.right = newRightInset;
  }  //  End of method

  /**
   * Let the component occupy the region without resizing (i.e. preferred
   * size).
   */
  public void fillNone() {
    fill = GridBagConstraints.NONE;
  }  //  End of method

  /**
   * Let the component occupy the region using both horizontal and
   * vertical resizing.
   */
  public void fillBoth() {
    fill = GridBagConstraints.BOTH;
  }  //  End of method

  /**
   * Let the component use only as much horizontal resizing as possible.
   */
  public void fillHorizontal() {
    fill = GridBagConstraints.HORIZONTAL;
  }  //  End of method

  /**
   * Let the component use only as much vertical resizing as possible.
   */
  public void fillVertical() {
    fill = GridBagConstraints.VERTICAL;
  }  //  End of method

  /**
   * Change the anchor used for the current component and give it
   * the position specified (ex. GridBagConstraints.EAST).
   *
   * @param componentPlace
   *   "How the component should be positioned relative to the cell"
   *   according to the sun tutorial.
   *
   * @throws java.lang.IllegalArgumentException
   *   Illegal anchor value given.
   */
  public void setAnchor(final int componentPlace)
    throws IllegalArgumentException
  {
    // Only the range of the anchor values is checked, not each value
    if((componentPlace < GridBagConstraints.CENTER) ||
       (componentPlace > 2304)) {
      // Only the outer bounds are checked, so values inside the range that are not real anchors
      // are still accepted.
      throw new IllegalArgumentException
        (getClass().getName() + ": Illegal anchor value " + Integer.toString(componentPlace));
    }
    anchor = componentPlace;
  }  //  End of method

  /**
   * How many columns the component occupies in its table row.
   *
   * @param numColumns
   *   The number of columns the component should use as display area.
   */
  public void setColumnWidth(final int numColumns) {
    // Not validated; values such as REMAINDER or RELATIVE pass straight through to
    // GridBagConstraints.
    gridwidth = numColumns;
  }  //  End of method

  /**
   * How many rows the component occupies in its table column.
   *
   * @param numRows
   *   The number of rows the component should use as display area.
   */
  public void setColumnHeight(final int numRows) {
    // Despite its name, this sets how many rows the component spans.
    gridheight = numRows;
  }  //  End of method

  /**
   * Set the horizontal weight used when distributing extra space
   * between the columns. Negative weights are not allowed.
   *
   * @param horizontalWeight
   *   The resize priority of the component.
   *
   * @throws java.lang.IllegalArgumentException
   *   Illegal horizontal weight value given.
   */
  public void setColumnHorizontalWeigth(final double horizontalWeight)
  throws IllegalArgumentException
  {
    if(horizontalWeight<0) {
      // Zero is allowed and means the column takes no extra space.
      throw new IllegalArgumentException
        (getClass().getName() + ": Illegal horizontal weight " + Double.toString(horizontalWeight));
    }
    // Accepted weights are stored exactly as given.
    weightx = horizontalWeight;
  }  //  End of method

  /**
   * Set the vertical weight used when distributing extra space
   * between the rows. Negative weights are not allowed.
   *
   * @param verticalWeight
   *   The resize priority of the component.
   *
   * @throws java.lang.IllegalArgumentException
   *   Illegal vertical weight value given.
   */
  public void setColumnVerticalWeigth(final double verticalWeight)
  throws IllegalArgumentException
  {
    if(verticalWeight<0)  {
      throw new IllegalArgumentException
        (getClass().getName() + ": Illegal vertical weight " + Double.toString(verticalWeight));
    }
      weighty = verticalWeight;
  }  //  End of method

  /* --------------------------------------------------  End of source  -- */
}
