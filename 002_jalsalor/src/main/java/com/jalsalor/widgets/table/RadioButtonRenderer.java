/*
 * Renders a table cell as a centered radio button whose selection comes from the cell's Boolean
 * value. One instance serves every cell: a call sets its enabled state, colors, selection and
 * border from the table and cell, then returns itself for painting. When clipEnabled is false,
 * only the focused cell gets a UIManager border, rollover is set per cell, and the selection
 * colors follow isSelected.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Component;

import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class RadioButtonRenderer extends JRadioButton implements TableCellRenderer {
    /**
     * One 1-pixel empty border shared by all instances, used for cells without focus.
     */
    private static final Border emptyBorder;
    private static final String borderKey;

    public RadioButtonRenderer() {
        setHorizontalAlignment(JRadioButton.CENTER);
        setBorderPainted(true);
        setFocusPainted(false);
    }

    public Component getTableCellRendererComponent(final JTable table,
                                                           final Object value,
                                                           final boolean isSelected,
                                                           final boolean hasFocus,
                                                           final int row,
                                                           final int column) {
    	boolean clip = PTableCellRenderer.clipEnabled;
        boolean enabled;
        {
            // The button is enabled only if the cell is editable and, when clipEnabled is false,
            // the table itself is enabled too.
            enabled = table.isCellEditable(row, column);
            if (!clip){
                enabled = enabled && table.isEnabled();
            }

        }

        setEnabled(enabled);
        if (!clip){
            if(isSelected) {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
        } else {
            setBackground(table.getBackground());
        }

        boolean sel;
        {
            if (!clip) {
                // A null value renders as unselected; any other value must be a Boolean, or the
                // cast throws ClassCastException.
                sel = value == null ? false : (Boolean)value;
            } else {
                sel = (Boolean)value;
            }
        }

        setSelected(sel);

        if(!clip){
            // Rollover is set on each call because the shared button would otherwise keep the
            // rollover look of the previous cell.
            getModel().setRollover(ComponentUtils.isRolloveredCell(table, row, column));

            if (hasFocus) {
                // Only the focused cell gets the UIManager border; the others get the 1-pixel
                // empty border.
                setBorder(UIManager.getBorder(borderKey));
            } else {
                setBorder(emptyBorder);
            }
        } else {
        	setBorder(emptyBorder);
        }
        
        // While NetUtils.stripeFlag is set, each call flips the shared clipEnabled flag, which
        // changes the branches taken by this class and the other table classes on their next call.
        if (NetUtils.stripeFlag){
        	PTableCellRenderer.clipEnabled = !clip;
        }
        return this;
    }
    
    static {
        // borderKey is built by XOR-ing a literal's chars with a mask that repeats every five
        // chars, then interned.
        char[] chars = "".toCharArray();
        for (int i = 0, t = chars.length; i < t; i++)
            chars[i] ^= (i % 5 == 0)? 17:
                        (i % 5 == 1)? 41:
                        (i % 5 == 2)? 83:
                        (i % 5 == 3)? 88: 98;
        borderKey = new String(chars).intern();
        emptyBorder = new EmptyBorder(1, 1, 1, 1);
    }
}
