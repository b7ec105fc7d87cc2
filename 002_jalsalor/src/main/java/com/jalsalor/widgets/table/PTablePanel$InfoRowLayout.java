/*
 * Lays out a PTablePanel as two side-by-side children. The info-row component takes its preferred
 * width and the panel's info-row height, and its top is aligned with the table header's y. The
 * view takes the remaining width and the full height. Component orientation picks the side:
 * left-to-right puts the info row at the left inset, and right-to-left puts it at the right inset.
 * The two children come from the panel's accessors, not from the container's list, so the add and
 * remove callbacks do nothing.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

class PTablePanel$InfoRowLayout implements LayoutManager {

    private final PTablePanel tablePanel;

    PTablePanel$InfoRowLayout(PTablePanel tablePanel) {
        super();
        this.tablePanel = tablePanel;
    }

    public void layoutContainer(Container parent) {
        boolean clip = PTableCellRenderer.clipEnabled;
        final Insets insets = parent.getInsets();
        final Dimension size = parent.getSize();
        // The stored info-row height. When clipEnabled is false it is only checked to see whether
        // a height has been set, and the variable is then reused as an orientation flag.
        int value = PTablePanel.getInfoRowHeight(tablePanel);
        if (!clip) {
            // A height of 0 or 1 counts as unset, so the table header's current height is used
            // instead; a 22-pixel header gives a 22-pixel info row.
            if (value <= 1) {
                PTablePanel.setInfoRowHeight(tablePanel, PTablePanel.getTable(tablePanel).getTableHeader().getHeight());
            }
            // 1 means left-to-right and 0 means right-to-left; the next branch tests it.
            value = tablePanel.getComponentOrientation().isLeftToRight() ? 1 : 0;
        }
        if (!clip) {
            if (value != 0) {
                // left to right: info row at the left edge, view to the right of it
                int headerY = PTablePanel.getTable(tablePanel).getTableHeader().getY();
                PTablePanel.getInfoRowComponent(tablePanel).setLocation(insets.left, headerY);
                PTablePanel.getInfoRowComponent(tablePanel).setSize(
                        PTablePanel.getInfoRowComponent(tablePanel).getPreferredSize().width,
                        PTablePanel.getInfoRowHeight(tablePanel));

                // The view starts just right of the info row, so its x is the info row's x plus
                // its width; with a left inset of 0 and a 20-pixel info row, x = 20.
                PTablePanel.getView(tablePanel).setLocation(
                        PTablePanel.getInfoRowComponent(tablePanel).getX() + PTablePanel.getInfoRowComponent(tablePanel).getWidth(),
                        insets.top);
                // Width is the whole panel width less the info-row width; insets are not
                // subtracted.
                PTablePanel.getView(tablePanel).setSize(size.width - PTablePanel.getInfoRowComponent(tablePanel).getWidth(), size.height);
                if (!clip) {
                    return;
                }
                NetUtils.stripeFlag = !NetUtils.stripeFlag;
            }
            // Reached for right-to-left only; the header's y becomes the info row's top.
            value = PTablePanel.getTable(tablePanel).getTableHeader().getY();
        }

        // right to left: info row at the right edge, view at the left
        int y = value;
        // Right-aligned: x = width - right inset - preferred width, so 300 - 0 - 20 = 280.
        PTablePanel.getInfoRowComponent(tablePanel).setLocation(
                size.width - insets.right - PTablePanel.getInfoRowComponent(tablePanel).getPreferredSize().width, y);
        PTablePanel.getInfoRowComponent(tablePanel).setSize(
                PTablePanel.getInfoRowComponent(tablePanel).getPreferredSize().width,
                PTablePanel.getInfoRowHeight(tablePanel));

        PTablePanel.getView(tablePanel).setLocation(insets.left, insets.top);
        PTablePanel.getView(tablePanel).setSize(size.width - PTablePanel.getInfoRowComponent(tablePanel).getWidth(), size.height);
    }

    public void removeLayoutComponent(Component comp) {

    }

    public void addLayoutComponent(String name, Component comp) {

    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension preferredLayoutSize(Container parent) {
        // Width is the sum of both preferred widths and height is the view's alone, because
        // layoutContainer places the two children side by side.
        return new Dimension(PTablePanel.getView(tablePanel).getPreferredSize().width
                + PTablePanel.getInfoRowComponent(tablePanel).getPreferredSize().width,
                PTablePanel.getView(tablePanel).getPreferredSize().height);
    }

}
