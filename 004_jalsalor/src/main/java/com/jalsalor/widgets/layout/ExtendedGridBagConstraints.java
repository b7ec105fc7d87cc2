package com.jalsalor.widgets.layout;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/** A GridBagConstraints extension class and a mini-API for easily defining
 *  your own grid constraints.
 */
public class ExtendedGridBagConstraints
    extends GridBagConstraints {

    //~ Static fields/initializers ---------------------------------------------

    /** Zero spacing or grid between components */
    public static final int EMPTY_SPACING = 0;

    /** Small spacing or grid between components */
    public static final int SMALL_SPACING = 3;

    /** Grouped spacing or grid between components */
    public static final int GROUPED_SPACING = 6;

    /** Medium spacing or grid between components */
    public static final int MEDIUM_SPACING = 6;

    /** Normal spacing or grid between components */
    public static final int NORMAL_SPACING = 12;

    /** normal insets */
    private static final Insets theNormalInsets = new Insets(SMALL_SPACING,
                                                             NORMAL_SPACING,
                                                             SMALL_SPACING,
                                                             EMPTY_SPACING);

    /** grouped insets */
    private static final Insets theGroupedInsets = new Insets(GROUPED_SPACING,
                                                              GROUPED_SPACING,
                                                              EMPTY_SPACING,
                                                              EMPTY_SPACING);

    /** header insets */
    private static final Insets theHeaderInsets = new Insets(GROUPED_SPACING,
                                                             EMPTY_SPACING,
                                                             GROUPED_SPACING,
                                                             EMPTY_SPACING);

    //~ Constructors -----------------------------------------------------------

    /**
     * This is constructor sets the following Constraints: <br>
     * Insets to the normal insets <br>
     * Horizontal alignment LEFT <br>
     * Vertical alignment CENTER <br>
     * Position is grid.x 0 and grid.y 0 <br>
     * Weight is <b>de</b>actived <br>
     * Size is 1 x 1 <br>
     *
     */
    public ExtendedGridBagConstraints() {
        // The shared insets are cloned so later inset setters change only this instance and never
        // the static default.
        this.insets = (Insets) theNormalInsets.clone();
        // Fill, weights and size keep the GridBagConstraints defaults; only insets, anchor and
        // position are changed here.
        this.anchor = GridBagConstraints.WEST;
        this.gridx = 0;
        this.gridy = 0;
    }

    //~ Methods ----------------------------------------------------------------

    /**
     *
     *  Sets the constraint to next row, and resets the column to 0.
     */
    public void nextRow() {
        // Moves down one row and back to column 0, as for the start of a new line of a form.
        this.gridy++;
        this.gridx = 0;
    }

    /**
     *
     *  Sets the constraint to next row, in the same column.
     */
    public void nextRowSameColumn() {
        // Only gridy changes, so the next component lines up under the current column.
        this.gridy++;
    }

    /**
     *
     *  Sets the constraint to next column.
     */
    public void nextColumn() {
        this.gridx++;
    }

    /** Skip rows in grid, and reset column to 0.
     *  @param rows negative or positive number of rows to skip
     *  @throws IllegalArgumentException when trying to skip past
     *  the first row (gridy == 0) in the grid.
     */
    public void skipRows(int rows)
        throws IllegalArgumentException {

        // The target row must stay at or above 0; for example gridy 2 with rows -3 is rejected and
        // leaves the position as it was.
        if ((this.gridy + rows) < 0) {
            throw new IllegalArgumentException(this.getClass().getName() +
                                               ": Illegal row skip count " +
                                               rows);
        } else {
            // The column is reset only when the skip succeeds.
            this.gridy += rows;
            this.gridx = 0;
        }
    }

    /** skip columns in grid.
     *  @param columns negative or positive number of columns to skip
     *  @throws IllegalArgumentException when trying to skip past
     *  the first column (gridx == 0) in the grid.
     */
    public void skipColumns(int columns)
        throws IllegalArgumentException {

        // Rejects a skip that would end left of column 0; for example gridx 1 with columns -2
        // throws and the position is unchanged.
        if ((this.gridx + columns) < 0) {
            throw new IllegalArgumentException(this.getClass().getName() +
                                               ": Illegal column skip count " +
                                               columns);
        } else {
            // Unlike skipRows, the row is kept as it is.
            this.gridx += columns;
        }
    }

    /** @param row to move to
     *  @throws IllegalArgumentException if row < 0
     */
    public void jumpToRow(int row)
        throws IllegalArgumentException {

        // Negative rows are refused; the column goes back to 0 only on success.
        if (row < 0) {
            throw new IllegalArgumentException(this.getClass().getName() +
                                               ": Illegal row " + row);
        } else {
            this.gridy = row;
            this.gridx = 0;
        }
    }

    /** @param column to move to
     *  @throws IllegalArgumentException if column < 0
     */
    public void jumpToColumn(int column)
        throws IllegalArgumentException {

        // Only the column changes; the row stays as it is.
        if (column < 0) {
            throw new IllegalArgumentException(this.getClass().getName() +
                                               ": Illegal column " + column);
        } else {
            this.gridx = column;
        }
    }

    /** @param row to move to
     *  @param column to move to
     *  @throws IllegalArgumentException if row < 0 or column < 0
     */
    public void jumpTo(int row, int column)
        throws IllegalArgumentException {

        // Either coordinate being negative rejects the whole move, so neither field is updated.
        if ((row < 0) || (column < 0)) {
            throw new IllegalArgumentException(this.getClass().getName() +
                                               ": Illegal row " + row + " or column " + column);
        } else {
            this.gridy = row;
            this.gridx = column;
        }
    }

    /** use headerInsets for one row in current position
     */
    public void useHeaderInsets() {
        // Header insets give 6 pixels above and below and none at the sides; a clone keeps the
        // shared default unchanged.
        this.insets = (Insets) theHeaderInsets.clone();
    }

    /** use groupedInsets for a
     *  complete property grouping.
     */
    public void useGroupedInsets() {
        // Grouped insets give 6 pixels at top and left and none at bottom and right.
        this.insets = (Insets) theGroupedInsets.clone();
    }

    /** use normalInsets
     */
    public void useNormalInsets() {
        // Restores the 3, 12, 3, 0 normal insets as a fresh copy.
        this.insets = (Insets) theNormalInsets.clone();
    }

    /** use specific Insets for current constraint
     *  @param insets the insets to use
     */
    public void useSpecificInsets(Insets insets) {
        // The given object is stored as is, so the setters below write into the caller's Insets,
        // not a copy.
        this.insets = insets;
    }

    /** set bottom inset
     *  @param value the value to use
     */
    public void setBottomInset(int value) {
        // Changes the current insets object in place; after useSpecificInsets this is the caller's
        // object.
        this.insets.bottom = value;
    }

    /** set top inset
     *  @param value the value to use
     */
    public void setTopInset(int value) {
        this.insets.top = value;
    }

    /** set left inset
     *  @param value the value to use
     */
    public void setLeftInset(int value) {
        this.insets.left = value;
    }

    /** set right inset
     *  @param value the value to use
     */
    public void setRightInset(int value) {
        this.insets.right = value;
    }

    /**
     * Sets NONE fill mode, which means that the component does not fill
     * all available space in its cell.
     */
    public void fillNone() {
        this.fill = GridBagConstraints.NONE;
    }

    /**
     * Sets BOTH fill mode, which means that the component fill
     * all available space in its cell.
     */
    public void fillBoth() {
        this.fill = GridBagConstraints.BOTH;
    }

    /**
     * Sets HORIZONTAL fill mode, which means that the component
     * fill all horizontally available space in its cell.
     */
    public void fillHorizontal() {
        this.fill = GridBagConstraints.HORIZONTAL;
    }

    /**
     * Sets VERTICAL fill mode, which means that the component
     * fill all vertically available space in its cell.
     */
    public void fillVertical() {
        this.fill = GridBagConstraints.VERTICAL;
    }

    /**
     * Sets anchor
     * @param anchor the anchor
     * @see GridBagConstraints
     */
    public void setAnchor(int anchor) {
        // Only values from CENTER up to LAST_LINE_END are accepted, using the numeric order of the
        // GridBagConstraints constants.
        if ((anchor < GridBagConstraints.CENTER) ||
             (anchor > GridBagConstraints.LAST_LINE_END)) {
            throw new IllegalArgumentException(this.getClass().getName() +
                                               ": Illegal anchor value " +
                                               anchor);
        } else {
            this.anchor = anchor;
        }
    }

    /**
     * Sets column width
     * @param width width, 0 means fill
     * @see GridBagConstraints
     */
    public void setColumnWidth(int width) {
        // No range check is done here; the value goes straight to gridwidth.
        this.gridwidth = width;
    }

    /**
     * Sets column height
     * @param height height, 0 means fill
     * @see GridBagConstraints
     */
    public void setColumnHeight(int height) {
        this.gridheight = height;
    }

    /**
     * Sets horizontal weight indicating resize ratio. For components without weigth
     * the weight is 0.0, and least resized component with weight should have 1.0 and all others
     * a value relative that.
     * @param weightX the weight value to use
     * @throws IllegalArgumentException if weightX is negative.
     * @see GridBagConstraints
     */
    public void setColumnHorizontalWeigth(double weightX)
        throws IllegalArgumentException {

        // Zero is allowed and means the column takes no extra space; only negative values are
        // refused.
        if (weightX < 0) {
            throw new IllegalArgumentException(this.getClass().getName() +
                                               ": Illegal horizontal weight " +
                                               weightX);
        }

        this.weightx = weightX;
    }

    /**
     * Sets vertical weight indicating resize ratio. For components without weight the
     * weight is 0.0, and least resized component with weight should have 1.0 and all others
     * a value relative that.
     * @param weightY the weight value to use
     * @throws IllegalArgumentException if weightY is negative.
     * @see GridBagConstraints
     */
    public void setColumnVerticalWeigth(double weightY)
        throws IllegalArgumentException {

        // Same rule as the horizontal weight: zero is allowed and negative values throw.
        if (weightY < 0) {
            throw new IllegalArgumentException(this.getClass().getName() +
                                               ": Illegal vertical weight " +
                                               weightY);
        }

        this.weighty = weightY;
    }

}
