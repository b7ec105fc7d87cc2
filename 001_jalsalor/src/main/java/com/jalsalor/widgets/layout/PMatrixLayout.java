package com.jalsalor.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;

/**
 * A MatrixLayout places components in a grid of cells (like GridLayout), filled row by row.
 * The difference with GridLayout is that the columns and rows in the matrix are only as wide
 * or as high as needed to fit the largest component found in a column or row.
 * <br>
 * By default, it has a horizontal and vertical gap and margin of 12 pixels.<br>
 * It uses the preferred sizes of its components, or the minimum sizes when the preferred size is zero.<br>
 * The component alignment controls the position of a component inside its cell, the matrix alignment
 * controls the position of the whole matrix inside the container. With STRETCH the extra space is
 * distributed over the cells.<br>
 * The horizontal margin is applied before the first column and after the last column, the vertical margin
 * before the first row and after the last row.
 */
public class PMatrixLayout implements LayoutManager {
    /**
     * Gaps between rows (vertical) and columns (horizontal).
     */
    public static final int
            NO_SPACING = 0,
            SMALL_SPACING = 6,
            NORMAL_SPACING = 12;
    /**
     * Alignment options for a horizontal axis (think of widths).
     */
    public static final int LEFT = 0, RIGHT = 1, LEADING = 4, TRAILING = 5;
    /**
     * Alignment options for a vertical axis (think of heights); CENTER and STRETCH also apply horizontally.
     */
    public static final int TOP = 0, BOTTOM = 1, CENTER = 2, STRETCH = 3;

    /**
     * Creates a PMatrixLayout with the default horizontal and vertical gaps.
     *
     * @param columns the number of columns.
     */
    public PMatrixLayout(int columns) {
        this(columns, DEFAULT_HGAP, DEFAULT_VGAP, DEFAULT_HMARGIN, DEFAULT_VMARGIN);
    }

    /**
     * Creates a PMatrixLayout with the specified number of columns, and gaps and margins.
     * 
     * @param columns the number of columns.
     * @param hgap horizontal gap in pixels.
     * @param vgap vertical gap in pixels.
     * @param hmargin horizontal margin in pixels.
     * @param vmargin vertical margin in pixels.
     */
    public PMatrixLayout(int columns, int hgap, int vgap, int hmargin, int vmargin) {
        myNumColumns = columns;
        myHgap = hgap;
        myVgap = vgap;
        myHMargin = hmargin;
        myVMargin = vmargin;
    }

    /**
     * The number of columns being used.
     * @return the number of columns.
     */
    public int getNumColumns() {
        return myNumColumns;
    }

    /**
     * Set the number of columns.
     * 
     * @param columns new number of columns.
     */
    public void setNumColumns(int columns) {
        myNumColumns = columns;
    }

    /**
     * Obtain the horizontal gap.
     * 
     * @return the horizontal gap in pixels.
     */
    public int getHgap() {
        return myHgap;
    }

    /**
     * Set the horizontal gap.
     * 
     * @param hgap new horizontal gap in pixels.
     */
    public void setHgap(int hgap) {
        myHgap = hgap;
    }

    /**
     * Obtain the vertical gap.
     * 
     * @return the vertical gap in pixels.
     */
    public int getVgap() {
        return myVgap;
    }

    /**
     * Set the vertical gap.
     * 
     * @param vgap new vertical gap in pixels
     */

    public void setVgap(int vgap) {
        myVgap = vgap;
    }

    /**
     * Obtain the horizontal margin - the space before the first column and after last column.
     * 
     * @return the horizontal margin in pixels.
     */
    public int getHMargin() {
        return myHMargin;
    }

    /**
     * Set the horizontal margin - the space before the first column and after last column.
     * 
     * @param hmargin new horizontal margin in pixels.
     */
    public void setHMargin(int hmargin) {
        myHMargin = hmargin;
    }

    /**
     * Obtain  the vertical margin - the space before the first row and after last row.
     * 
     * @return the vertical margin in pixels.
     */
    public int getVMargin() {
        return myVMargin;
    }
    /**
     * Set the vertical margin.
     * 
     * @param vmargin new vertical margin in pixels
     */
    public void setVMargin(int vmargin) {
        myVMargin = vmargin;
    }

    /**
     * Get the horizontal alignment of the component in the cell.
     * 
     * @return the horizontal alignment of the component in the cell.
     */
    public int getComponentHorizontalAlignment() {
        return myComponentHorizontalAlignment;
    }

    /**
     * Set the horizontal alignment of the component in the cell.
     * 
     * @param align the new horizontal alignement.
     */
    public void setComponentHorizontalAlignment(int align) {
        if (align != LEFT && align != RIGHT && align != CENTER 
            && align != STRETCH && align != LEADING && align != TRAILING) {
            throw new IllegalArgumentException("Illegal horizontal alignment " 
                        + "value: " + align);
        }
        myComponentHorizontalAlignment = align;
    }

    /**
     * Get the vertical alignment of the component in the cell.
     * 
     * @return the vertical alignment of the component in the cell.
     */
    public int getComponentVerticalAlignment() {
        return myComponentVerticalAlignment;
    }
    /**
     * Set the vertical alignment of the component in the cell.
     * 
     * @param align the new vertical alignement.
     */
    public void setComponentVerticalAlignment(int align) {
        if (align != TOP && align != BOTTOM && align != CENTER && align != STRETCH) {
            throw new IllegalArgumentException("Illegal vertical alignment "
                        + "value: " + align);
        }
        myComponentVerticalAlignment = align;
    }

    /**
     * Get the horizontal alignment of the matrix in the container.
     * 
     * @return the horizontal alignment of the matrix.
     */
    public int getMatrixHorizontalAlignment() {
        return myMatrixHorizontalAlignment;
    }

    /**
     * Set the horizontal alignment of the matrix in the container.
     * 
     * @param align the new horizontal alignment.
     */
    public void setMatrixHorizontalAlignment(int align) {
        if (align != LEFT && align != RIGHT && align != CENTER 
                && align != STRETCH && align != LEADING && align != TRAILING) {
            throw new IllegalArgumentException("Illegal horizontal alignment" 
                    + " value: " + align);
        }
        myMatrixHorizontalAlignment = align;
    }

    /**
     * Get the vertical alignment of the matrix in the container.
     * 
     * @return vertical alignment of the matrix.
     */
    public int getMatrixVerticalAlignment() {
        return myMatrixVerticalAlignment;
    }

    /**
     * Set the vertical alignment of the matrix in the container.
     * 
     * @param align the new vertical alignment.
     */
    public void setMatrixVerticalAlignment(int align) {
        if (align != TOP && align != BOTTOM && align != CENTER && align != STRETCH) {
            throw new IllegalArgumentException("Illegal vertical alignment"
                    + " value: " + align);
        }
        myMatrixVerticalAlignment = align;
    }

    /**
     * Does nothing; components are laid out in container order.
     * 
     * @param name the name of the component; ignored.
     * @param comp the component to add.
     */
    @Override
    public void addLayoutComponent(String name, Component comp) {
        
    }

    /**
     * Does nothing; components are laid out in container order.
     * 
     * @param comp the component to remove.
     */
    @Override
    public void removeLayoutComponent(Component comp) {
        
    }

    /**
     * Get the preferred size of the MatrixLayout.
     * 
     * @param target the container for which to get the preferred size.
     * 
     * @return the preferred size of the container.
     */
    @Override
    public Dimension preferredLayoutSize(Container target) {
        int components = target.getComponentCount();
        // Ceiling division; e.g. 7 components in 3 columns gives 3 rows. A column count of zero
        // fails here with division by zero.
        int rows = (components + myNumColumns - 1) / myNumColumns;

        // Initialize max size for each column.
        int[] colWidths = new int[myNumColumns];
        for (int i = 0; i < myNumColumns; i++) {
            colWidths[i] = 0;
        }

        // Initialize max size for each row.
        int[] rowHeights = new int[rows];
        for (int i = 0; i < rows; i++) {
            rowHeights[i] = 0;
        }

        // examine pref sizes of the components to get the max sizes of rows and columns
        for (int i = 0; i < components; i++) {
            Component comp = target.getComponent(i);
            // Invisible components still hold their cell, so later components keep their row and
            // column, but they add nothing to the sizes.
            if (comp.isVisible()) {
                int col = i % myNumColumns;
                int row = i / myNumColumns;
                Dimension compPrefSize = getComponentPrefSize(comp);
                colWidths[col] = Math.max(colWidths[col], compPrefSize.width);
                rowHeights[row] = Math.max(rowHeights[row], compPrefSize.height);
            }
        }
        Dimension prefSize = new Dimension(0, 0);
        // width is sum of column widths + horizontal gaps.
        for (int col = 0; col < myNumColumns; col++) {
            if (col > 0) {
                prefSize.width += myHgap;
            }
            prefSize.width += colWidths[col];
        }
        // height is sum of row heights + vertical gaps.
        for (int row = 0; row < rows; row++) {
            if (row > 0) {
                prefSize.height += myVgap;
            }
            prefSize.height += rowHeights[row];
        }
        // add in insets and margins
        Insets insets = target.getInsets();
        // The margin is counted on both sides, so the default 12 pixel margin adds 24 pixels to
        // each axis.
        prefSize.width += insets.left + insets.right + myHMargin * 2;
        prefSize.height += insets.top + insets.bottom + myVMargin * 2;
        return prefSize;
    }

    /**
     * Get the minimum size of the MatrixLayout.
     * Just calls preferredLayoutSize().
     *
     * @param target the container for which to get the minimum size.
     * 
     * @return the minimum size of the container.
     */
    @Override
    public Dimension minimumLayoutSize(Container target) {
        // Minimum equals preferred, so a parent layout that honours minimum sizes never shrinks
        // this container below its preferred size.
        return preferredLayoutSize(target);
    }

    /**
     * Layout the container.
     * 
     * @param target the container whose components to layout.
     */
    @Override
    public void layoutContainer(Container target) {     
        Insets insets = target.getInsets();
        Dimension size = target.getSize();
        int components = target.getComponentCount();
        int rows = (components + myNumColumns - 1) / myNumColumns;

        // Initialize max size for each column.
        int[] colWidths = new int[myNumColumns];
        for (int i = 0; i < myNumColumns; i++) {
            colWidths[i] = 0;
        }

        // Initialize max size for each row.
        int[] rowHeights = new int[rows];
        for (int i = 0; i < rows; i++) {
            rowHeights[i] = 0;
        }

        // examine pref sizes of the components to get the max sizes of rows and columns
        for (int i = 0; i < components; i++) {
            Component comp = target.getComponent(i);
            if (comp.isVisible()) {
                int col = i % myNumColumns;
                int row = i / myNumColumns;
                Dimension compPrefSize = getComponentPrefSize(comp);
                colWidths[col] = Math.max(colWidths[col], compPrefSize.width);
                rowHeights[row] = Math.max(rowHeights[row], compPrefSize.height);
            }
        }

        // calculate preferred width and height
        int prefWidth = insets.left + insets.right + 2 * myHMargin + 
                                total(colWidths) + (myNumColumns - 1) * myHgap;
        // With no components rows is 0, and the minus one removes a gap, so the height can come
        // out one gap smaller than preferredLayoutSize gives.
        int prefHeight = insets.top + insets.bottom + 2 * myVMargin + 
                                total(rowHeights) + (rows - 1) * myVgap;

        // change column widths and row heights if needed for stretch alignment
        if (myMatrixHorizontalAlignment == STRETCH && prefWidth < size.width) {
            int extraWidth = size.width - prefWidth;
            for (int col = 0; col < myNumColumns; col++) {
                // Extra space is spread without rounding loss; e.g. 10 extra pixels over 3 columns
                // gives 3, 3 and 4, summing exactly to 10.
                int add = ((col + 1) * extraWidth) / myNumColumns 
                            - (col * extraWidth) / myNumColumns;
                colWidths[col] += add;
            }
            // After stretching, the matrix fills the container, so the alignment offsets below add
            // nothing.
            prefWidth = size.width;
        }
        if (myMatrixVerticalAlignment == STRETCH && prefHeight < size.height) {
            int extraHeight = size.height - prefHeight;
            for (int row = 0; row < rows; row++) {
                int add = ((row + 1) * extraHeight) / rows 
                            - (row * extraHeight) / rows;
                rowHeights[row] += add;
            }
            prefHeight = size.height;
        }

        // calculate starting x-position for each column
        int[] xStart = new int[myNumColumns];
        int x = 0;
        // In right-to-left orientation column 0 is placed at the right edge and columns run
        // leftwards, and LEADING and TRAILING swap meaning.
        boolean ltr = target.getComponentOrientation().isLeftToRight();
        if (ltr) {
            x = insets.left + myHMargin;
            switch (myMatrixHorizontalAlignment) {
                case LEFT:
                case STRETCH:
                case LEADING:
                    break;
                case RIGHT:
                case TRAILING:
                    // Offsets apply only when there is spare room; a too-small container keeps the
                    // matrix at the margin and lets it overflow.
                    if (prefWidth < size.width) {
                        x += size.width - prefWidth;
                    }
                    break;
                case CENTER:
                    if (prefWidth < size.width) {
                        x += (size.width - prefWidth) / 2;
                    }
                    break;
                default: throw new RuntimeException("Invalid myMatrixHorizontalAlignment value");
            }
            for (int col = 0; col < myNumColumns; col++) {
                xStart[col] = x;
                x += colWidths[col] + myHgap;
            }
        } else {
            x = size.width - insets.right - myHMargin;
            switch (myMatrixHorizontalAlignment) {
                case LEFT:
                case TRAILING:
                    if (prefWidth < size.width) {
                        x -= size.width - prefWidth;
                    }
                    break;
                case RIGHT:
                case STRETCH:
                case LEADING:
                    break;
                case CENTER:
                    if (prefWidth < size.width) {
                        x -= (size.width - prefWidth) / 2;
                    }
                    break;
                default: throw new RuntimeException("Invalid myMatrixHorizontalAlignment value");
            }
            for (int col = 0; col < myNumColumns; col++) {
                // Columns are laid out from their right edge, so the start is that edge minus the
                // column width.
                xStart[col] = x - colWidths[col];
                x -= colWidths[col] + myHgap;
            }
        }

        // calculate starting y-position for each row
        int[] yStart = new int[rows];
        // Rows always run top to bottom, whatever the component orientation.
        int y = insets.top + myVMargin;
        switch (myMatrixVerticalAlignment) {
            case TOP:
            case STRETCH:
                break;
            case BOTTOM:
                if (prefHeight < size.height) {
                    y += size.height - prefHeight;
                }
                break;
            case CENTER:
                if (prefHeight < size.height) {
                    y += (size.height - prefHeight) / 2;
                }
                break;
            default: throw new RuntimeException("Invalid myMatrixVerticalAlignment value");
        }
        for (int row = 0; row < rows; row++) {
            yStart[row] = y;
            y += rowHeights[row] + myVgap;
        }

        // Resize all of the components to the preferred size, and set location and new size.
        for (int i = 0; i < components; i++) {
            Component comp = target.getComponent(i);
            if (comp.isVisible()) {
                Dimension compPrefSize = getComponentPrefSize(comp);
                int newWidth = compPrefSize.width;
                int newHeight = compPrefSize.height;
                int col = i % myNumColumns;
                int row = i / myNumColumns;
                x = xStart[col];
                y = yStart[row];
                if (ltr) {
                    switch (myComponentHorizontalAlignment) {
                        case LEFT:
                        case LEADING:
                            break;
                        case RIGHT:
                        case TRAILING:
                            // A component larger than its cell cannot occur here, since column
                            // widths are the maximum over the column's visible components.
                            x += colWidths[col] - compPrefSize.width;
                            break;
                        case CENTER:
                            x += (colWidths[col] - compPrefSize.width) / 2;
                            break;
                        case STRETCH:
                            // STRETCH makes the component fill the full cell, including any extra
                            // width added by matrix stretching.
                            newWidth = colWidths[col];
                            break;
                        default: throw new RuntimeException("Invalid myComponentHorizontalAlignment value");
                    }
                } else {
                    switch (myComponentHorizontalAlignment) {
                        case LEFT:
                        case TRAILING:
                            break;
                        case RIGHT:
                        case LEADING:
                            x += colWidths[col] - compPrefSize.width;
                            break;
                        case CENTER:
                            x += (colWidths[col] - compPrefSize.width) / 2;
                            break;
                        case STRETCH:
                            newWidth = colWidths[col];
                            break;
                        default: throw new RuntimeException("Invalid myComponentHorizontalAlignment value");
                    }
                }
                switch (myComponentVerticalAlignment) {
                    case TOP:
                        break;
                    case BOTTOM:
                        y += rowHeights[row] - compPrefSize.height;
                        break;
                    case CENTER:
                        y += (rowHeights[row] - compPrefSize.height) / 2;
                        break;
                    case STRETCH:
                        newHeight = rowHeights[row];
                        break;
                    default: throw new RuntimeException("Invalid myComponentVerticalAlignment value");
                }
                comp.setLocation(x, y);
                // Every visible component is given a size here, so its own preferred size only
                // matters through getComponentPrefSize.
                comp.setSize(new Dimension(newWidth, newHeight));
            }
        }
    }

    @Override
    public String toString() {
        String s = "";
        switch (myComponentHorizontalAlignment) {
            case LEFT:
                s += ", cmpHori=left";
                break;
            case RIGHT:
                s += ", cmpHori=right";
                break;
            case CENTER:
                s += ", cmpHori=center";
                break;
            case STRETCH:
                s += ", cmpHori=stretch";
                break;
            case LEADING:
                s += ", cmpHori=leading";
                break;
            case TRAILING:
                s += ", cmpHori=trailing";
                break;
            default:
                s += ", cmpHori=INVALID(" + myComponentHorizontalAlignment + ")";
                break;
        }
        switch (myComponentVerticalAlignment) {
            case TOP:
                s += ", cmpVert=top";
                break;
            case BOTTOM:
                s += ", cmpVert=bottom";
                break;
            case CENTER:
                s += ", cmpVert=center";
                break;
            case STRETCH:
                s += ", cmpVert=stretch";
                break;
            default:
                s += ", cmpVert=INVALID(" + myComponentVerticalAlignment + ")";
                break;
        }
        switch (myMatrixHorizontalAlignment) {
            case LEFT:
                s += ", mtxHori=left";
                break;
            case RIGHT:
                s += ", mtxHori=right";
                break;
            case CENTER:
                s += ", mtxHori=center";
                break;
            case STRETCH:
                s += ", mtxHori=stretch";
                break;
            case LEADING:
                s += ", mtxHori=leading";
                break;
            case TRAILING:
                s += ", mtxHori=trailing";
                break;
            default:
                s += ", mtxHori=INVALID(" + myMatrixHorizontalAlignment + ")";
                break;
        }
        switch (myMatrixVerticalAlignment) {
            case TOP:
                s += ", mtxVert=top";
                break;
            case BOTTOM:
                s += ", mtxVert=bottom";
                break;
            case CENTER:
                s += ", mtxVert=center";
                break;
            case STRETCH:
                s += ", mtxVert=stretch";
                break;
            default:
                s += ", mtxVert=INVALID(" + myMatrixVerticalAlignment + ")";
                break;
        }
        s = getClass().getName() + " [ columns=" + myNumColumns + ", hgap=" + myHgap + ", vgap=" 
                + myVgap + ", hMargin=" + myHMargin + ", vMargin=" + myVMargin + s + " ]";
        return s;
    }

    /**
     * Get the preferred size of a component, or the minimum size if the preferred size is zero.
     * 
     * @param comp the components for which to establish the preferred size.
     * 
     * @return the preferred size of the component.
     */
    private Dimension getComponentPrefSize(Component comp) {
        Dimension compPrefSize = comp.getPreferredSize();
        // The minimum size is used only when both preferred dimensions are zero; a zero in only
        // one dimension is kept.
        if (compPrefSize.height == 0 && compPrefSize.width == 0) {
            compPrefSize = comp.getMinimumSize();
        }
        return compPrefSize;
    }

    /**
     * Calculate the total of an array of values.
     * 
     * @param cells the values to total.
     * 
     * @return the total.
     */
    private int total(int[] cells) {
        int n = 0;
        for (int i = 0; i < cells.length; i++) {
            n += cells[i];
        }
        return n;
    }

    /**
     * Fix the preferred size of each JComponent child to its currently computed preferred size.
     * 
     * @param target the container whose components to process.
     */
    private static void establishPreferredSizes(Container target) {
        int components = target.getComponentCount();
        Component comp;
        Dimension size;
        for (int i = 0; i < components; i++) {
            comp = target.getComponent(i);
            if (comp instanceof JComponent) {           
                JComponent jcomp = (JComponent) comp;
                size = jcomp.getPreferredSize();
                // Setting the preferred size to its current value freezes it, so later content
                // changes no longer alter what the layout measures.
                jcomp.setPreferredSize(size);
            }
        }
    }

    /**
     * the number of vertical divisions
     */
    private int myNumColumns;

    /**
     * the number of pixels between the columns
     */
    private int myHgap;
    /**
     * the number of pixels between the rows
     */
    private int myVgap;
    /**
     * The margin is added before the first and after the last column, outside the container
     * insets.
     */
    private int myHMargin;
    /**
     * The margin is added above the first and below the last row, outside the container insets.
     */
    private int myVMargin;
    /**
     * horizontal alignment of a component inside a cell. Default horizontal left
     */
    private int myComponentHorizontalAlignment = LEFT;
    /**
     * vertical alignment of a component inside a cell. Default vertical top
     */
    private int myComponentVerticalAlignment = TOP;
    /**
     * Horizontal alignment of the matrix itself. Default horizontal left
     */
    private int myMatrixHorizontalAlignment = LEFT;
    /**
     * Vertical alignment of the matrix itself. Default vertical top
     */
    private int myMatrixVerticalAlignment = TOP;

    /**
     * the default horizontal gap is set to 12 pixels
     */
    private final static int DEFAULT_HGAP = NORMAL_SPACING;
    /**
     * the default vertical gap is set to 12 pixels
     */
    private final static int DEFAULT_VGAP = NORMAL_SPACING;
    /**
     * the default horizontal margin is set to 12 pixels.
     */
    private final static int DEFAULT_HMARGIN = NORMAL_SPACING;
    /**
     * the default vertical margin is set to 12 pixels.
     */
    private final static int DEFAULT_VMARGIN = NORMAL_SPACING;

}
