package com.jalsalor.widgets.table;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.icons.PArrowIcon;
import com.jalsalor.widgets.tristatecheckbox.TristateCheckBox;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Class that renders the value of a {@link TristateCheckBox} in a JTable.
 */
public class TristateCheckBoxRenderer extends TristateCheckBox implements TableCellRenderer {

    /**
     * One shared empty border pads every unfocused cell by one pixel on each side.
     */
    private static final Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

    private boolean myShowArrow = true;
    private PArrowIcon myArrowIcon;

    /**
     * Default constructor for this class.
     */
    public TristateCheckBoxRenderer() {
        super();

        // The arrow icon is built once, with a fixed size and colour, and is reused for every
        // cell.
        myArrowIcon = new PArrowIcon(3, 3, NetLookAndFeel.getBlack());
        setHorizontalAlignment(CENTER);
        setBorderPainted(true);
        setFocusPainted(false);
    }

    /**
     * Tell, if an arrow is to be shown in the table cell.
     *
     * @param showArrow <code>true</code> if the arrow is to be shown,
     *                  <code>false</code> otherwise.
     */
    public void setShowArrow(boolean showArrow) {
        myShowArrow = showArrow;
    }

    /**
     * Get the information, if an arrow is to be shown in the table cell.
     *
     * @return <code>true</code> if the arrow is to be shown,
     *         <code>false</code> otherwise.
     */
    public boolean isShowArrow() {
        return myShowArrow;
    }

    /**
     * Returns the default table cell renderer.
     *
     * @param table      The JTable in which the {@link TristateCheckBox} is used.
     * @param value      The {@link TristateValue} of the cell to be renderer.
     * @param isSelected A boolean - true if the cell is selected.
     * @param hasFocus   A boolean - true if cell has focus.
     * @param row        The row of the cell to render.
     * @param column     The column of the cell to render.
     * @return the default table cell renderer.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        // Enable or disable the component depending on the cell editablity
        boolean editable = table.isCellEditable(row, column) && table.isEnabled();
        // This single component is returned for every cell, so each call must reset all state it
        // uses. Cells that cannot be edited, and disabled tables, render disabled.
        setEnabled(editable);

        // Set the cell foreground and background color depending on the selection in the table
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            super.setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }

        // Set the checkbox value depending on the value object
        TristateValue tristate = (TristateValue) value;

        // A value of any other type fails the cast above with ClassCastException. Null and NONE
        // both render unchecked and not pending.
        if (tristate == null) {
            setPending(false);
            setSelected(false);
        } else if (TristateValue.ALL.equals(tristate)) {
            setSelected(true);
            setPending(false);
        } else if (TristateValue.PARTIAL.equals(tristate)) {
            setPending(true);
        } else {
            setPending(false);
            setSelected(false);
        }

        // Check for rollovered cell
        getModel().setRollover(ComponentUtils.isRolloveredCell(table, row, column));

        // If the cell has focus draw the focus border, otherwise draw the default noFocusBorder
        if (hasFocus) {
            // The focus border comes from the look-and-feel defaults under
            // "Table.focusCellHighlightBorder".
            setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
        } else {
            setBorder(noFocusBorder);
        }

        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);

        if (myShowArrow) {
            // The arrow is drawn 11 px right of the horizontal centre and centred vertically. For
            // example, in a cell 40 px wide it starts at x = 31.
            myArrowIcon.paintIcon(this, graphics, getWidth() / 2 + 11, getHeight() / 2 - myArrowIcon.getIconHeight() / 2);
        }
    }
}
