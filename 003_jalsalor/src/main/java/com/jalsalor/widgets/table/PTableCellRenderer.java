package com.jalsalor.widgets.table;

import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Default renderer for table cells.
 */
public class PTableCellRenderer extends DefaultTableCellRenderer
{

    /**
     * Delegates with LEADING, so the text starts at the leading edge and follows the component
     * orientation.
     */
    public PTableCellRenderer() {
        this(SwingConstants.LEADING);
    }

    /** Default constructor.
    @param horizAlignment  the horizontal alignment (e.g. SwingConstants.LEADING, SwingConstants.CENTER, SwingConstants.TRAILING)
     */
    public PTableCellRenderer(int horizAlignment) {
        super();
        setHorizontalAlignment(horizAlignment);
        // Asks the look and feel for its small size variant; this only changes anything if the
        // installed look and feel reads this client property.
        putClientProperty("JComponent.sizeVariant", "small");
    }

    /**
     * Sets the text clip orientation, i.e. where the "..." are added to a
     * clipped text.
     *
     * @param orientationConstant
     *            the clip orientation
     */
    public void setTextClipOrientation(int orientationConstant) {
        // Stored as a client property, so nothing happens unless the look and feel reads
        // "OrangeTouch.textClipOrientation".
        this.putClientProperty("OrangeTouch.textClipOrientation", orientationConstant);
    }

    /**
     * Configures this renderer for the given cell and returns it.
     * 
     * @param table         the receiving table
     * @param value         the value to assign to the renderer component
     * @param isSelected    a boolean specifying whether the cell is selected
     * @param hasFocus      a boolean specifying whether the cell has focus
     * @param row           the row of the cell to render
     * @param column        the column of the cell to render
     */
    @Override
    public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {
        // Computed before the super call, so the tooltip flag is in place before any text or
        // painting state is set up.
        Boolean b = ComponentUtils.isRolloveredCell(table, row, column);
        // the automatic tooltip is only enabled for the rollovered cell
        this.putClientProperty("OrangeTouch.automaticTooltipEnabled", b);
        // The result is ignored because the superclass configures and returns this same renderer.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        return this;
    }

    /** Renderer variant used as default renderer.
     */
    public static class UIResource extends PTableCellRenderer {

        /** Default constructor.
         */
        public UIResource() {
            super();
        }

        /** constructor specifying the horizontal alignment.
        @param horizAlignment  the horizontal alignment (e.g. SwingConstants.LEADING, SwingConstants.CENTER, SwingConstants.TRAILING)
         */
        public UIResource(int horizAlignment) {
            // Calls the no-arg constructor, which sets LEADING, and then overrides it with the
            // given alignment.
            super();
            setHorizontalAlignment(horizAlignment);
        }
    }
}
