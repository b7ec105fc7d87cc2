/*
 * Renders info-row table cells as a read-only, word-wrapping text area styled from UIManager
 * info-row keys, with a border that pads the text and draws vertical lines at both edges. Each
 * render call sets the text, the orientation and the width from the cell's column and returns this
 * one shared component.
 */
package com.jalsalor.laf;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;

/**
 * This class implements a word-wrapping table cell renderer for info rows.
 */
public class NetInfoRowRenderer extends JTextArea implements TableCellRenderer,
        UIResource {

    public NetInfoRowRenderer() {
        setEditable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setFont(UIManager.getFont("Table.infoRowFont"));
        setBorder(new InfoRowBorder(this));
        setBackground((UIManager.getColor("TableHeader.infoRowBackground")));
        setForeground((UIManager.getColor("TableHeader.infoRowForeground")));
    }

    public Component getTableCellRendererComponent(JTable tab, Object value,
            boolean isSel, boolean hasFoc, int row, int column) {
        // A null value renders as empty text rather than the string "null".
        if (value == null) {
            setText("");
        } else {
            setText(value.toString());
        }
        int columnWidth = tab.getColumnModel().getColumn(column).getWidth();
        Class columnClass = tab.getColumnClass(column);
        // numeric columns are laid out right to left
        if (Number.class.isAssignableFrom(columnClass)) {
            setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        } else {
            setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
        // Setting the width to the column's width makes the word wrapping follow that column.
        setSize(columnWidth, 1000);
        return this;
    }

    /**
     * do not provide tooltip
     */
    public String getToolTipText(MouseEvent e) {
        return null;
    }

    private static class InfoRowBorder extends AbstractBorder {
        private final NetInfoRowRenderer renderer;

        private InfoRowBorder(NetInfoRowRenderer renderer) {
            this.renderer = renderer;
        }

        public Insets getBorderInsets(Component c) {
            // Each call allocates fresh insets: 3 pixels at the top and bottom and 4 at the left
            // and right.
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        public Insets getBorderInsets(Component c, Insets insets) {

            insets.bottom = 3;
            insets.top = 3;
            insets.right = 4;
            insets.left = 4;

            return insets;
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int w,
                int h) {
            g.setColor(UIManager.getColor("TableHeader.infoRowBorderColor"));
            // Only the left and right edges get lines in the info-row border colour; the top and
            // bottom padding stays unpainted.
            g.drawLine(x, y, x, y + h - 1);
            g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);

        }
    }
}
