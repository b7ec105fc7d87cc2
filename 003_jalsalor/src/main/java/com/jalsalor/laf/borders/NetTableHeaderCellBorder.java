/*
 * Border for table header cells that chooses an outline from the cell's column position, read from
 * client properties. The leftmost cell, which also covers a single-column header, and the
 * rightmost cell get rounded outlines; middle cells get a rectangle with a redrawn left edge. A
 * bottom rule and a vertical grid line are then added as needed. Whether the header stands alone
 * and whether the table is empty change the outline variant and whether the rule and the
 * lower-edge gradients are drawn. The antialiasing hint and the color are restored at the end.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class NetTableHeaderCellBorder extends BaseBorder {
    /**
     * Corner radius passed to every rounded outline.
     */
    private static final int CELL_ROUNDING = 10;

    @SuppressWarnings("unused")
    public NetTableHeaderCellBorder(final boolean paintShadow) {
        super(1, 1, 1, 1);
    }

    public NetTableHeaderCellBorder() {
        super(1, 1, 1, 1);
    }

    @Override
    public Insets getBorderInsets(final Component comp) {
        return getBorderInsets(comp, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(final Component comp, final Insets newInsets) {
        // Labels get fixed vertical padding of 4 top and 3 bottom; left and right keep what
        // newInsets already held, which is 0 when called through the one-argument method.
        if (comp instanceof JLabel) {
            newInsets.top = 4;
            newInsets.bottom = 3;
            return newInsets;
        } else {
            return super.getBorderInsets(comp, newInsets);
        }
    }

    @Override
    public void paintBorder(final Component c, final Graphics g, final int x,
            final int y, final int width, final int height) {

        // A component without client properties falls back to a plain rectangle in the current
        // color.
        if (!(c instanceof JComponent)) {
            g.drawRect(x, y, width - 1, height - 1);
            return;
        }
        final Object oldAa = NetUtils.antiAliasingOn(g);
        final JComponent jComp = (JComponent) c;
        final boolean standalone = ComponentUtils.isStandalone(jComp);
        // Header cells inside a dialog use a separate outline color key, each key with its own
        // numeric argument to NetUtils.getColor.
        final Color color = (NetUtils.isInDialog(jComp)) ? NetUtils
                .getColor("TableHeader.dialogOutlineColor", 195)
                : NetUtils.getColor("TableHeader.outlineColor", 115);
        final Color oldColor = g.getColor();
        g.setColor(color);

        // A cell marked with a straight left edge is not treated as leftmost, so it takes the
        // rightmost or middle path and also gets the vertical grid line.
        boolean straightLeft = Boolean.TRUE.equals(jComp.getClientProperty("OrangeTouch.isStraightLeftEdge"));
        boolean isLeftmostCell = Boolean.TRUE.equals(jComp.getClientProperty("Table.isLeftEnd")) && !straightLeft;
        boolean isRightmostCell = Boolean.TRUE.equals(jComp.getClientProperty("Table.isRightEnd"));
        boolean isEmpty = Boolean.TRUE.equals(jComp.getClientProperty("Table.isEmpty"));

        // Leftmost is checked first, so a cell that is both ends takes this path with
        // isRightmostCell true.
        if (isLeftmostCell){
            paintLeftmostCellBorder(jComp, (Graphics2D)g, x, y, width, height, standalone, isRightmostCell, isEmpty);
        } else if (isRightmostCell) {
            paintRightmostCellBorder(jComp, (Graphics2D)g, x, y, width, height, standalone, isEmpty);
        } else { // Isn't first or last column
            paintMiddleCellBorder(jComp, g, x, y, width, height, standalone);
        }

        // Skipped only for an empty table in a header that is not standalone.
        if (standalone || !isEmpty){
            paintBottomRule(g, x, y, width, height);
        }

        if (!isLeftmostCell){ // paint the vertical line between columns, leave out left-most vertical grid since that overlaps the border of the rounded rect.
            paintVerticalGridLine(g, x, y, height);
        }

        NetUtils.setAntialiasing(g, oldAa);
        g.setColor(oldColor);
    }

    private void paintLeftmostCellBorder(JComponent comp, Graphics2D g, int x, int y, int width, int height, boolean standalone, boolean isRightmostCell, boolean isEmpty) {
        final Shape roundRect = getLeftmostCellOutline(comp, x, y, width, height, standalone, isRightmostCell, isEmpty);
        g.draw(roundRect);
        if (standalone || !isEmpty){
            // Redraws the lower half of the left edge with a vertical gradient from the current
            // outline color to the table outline color; for y 0 and height 24 it runs from row 12
            // to row 23.
            g.setPaint(new GradientPaint(0, y + height/2, g.getColor(), 0, y + height - 1, NetUtils.getTableOutlineColor(comp)));
            g.drawLine(x, y + height/2, x, y + height - 1);
        }
    }

    private Shape getLeftmostCellOutline(JComponent comp, int x, int y, int width, int height, boolean standalone, boolean isRightmostCell, boolean isEmpty) {
        // An empty header that is not standalone gets the EAST variant; otherwise a single column
        // gets SOUTH alone and a true leftmost cell gets SOUTH and EAST.
        if (!standalone && isEmpty){
            return NetUtils.getRoundedRect(comp, x, y, width, height, CELL_ROUNDING, SwingConstants.EAST);
        } else if (isRightmostCell){
            return NetUtils.getRoundedRect(comp, x, y, width, height, CELL_ROUNDING, SwingConstants.SOUTH);
        } else {
            return NetUtils.getRoundedRect(comp, x, y, width, height, CELL_ROUNDING, SwingConstants.SOUTH, SwingConstants.EAST);
        }
    }

    private void paintRightmostCellBorder(JComponent c, Graphics2D g, int x, int y, int width, int height, boolean standalone, boolean isEmpty) {
        final Shape roundRect = getRightmostCellOutline(c, x, y, width, height, standalone, isEmpty);
        g.draw(roundRect);
        if (standalone || !isEmpty){
            // Same gradient as for the leftmost cell, drawn on the right edge at x + width - 1.
            g.setPaint(new GradientPaint(0, y + height/2, g.getColor(), 0, y + height - 1, NetUtils.getTableOutlineColor(c)));
            g.drawLine(x + width - 1, y + height/2, x + width - 1, y + height - 1);
        }
    }

    private Shape getRightmostCellOutline(JComponent c, int x, int y, int width, int height, boolean standalone, boolean isEmpty) {
        return (!standalone && isEmpty) ? NetUtils.getRoundedRect(c, x, y, width, height, CELL_ROUNDING, SwingConstants.WEST) : NetUtils.getRoundedRect(c, x, y, width, height, CELL_ROUNDING, SwingConstants.WEST, SwingConstants.SOUTH);
    }

    private void paintBottomRule(Graphics g, int x, int y, int width, int height) {
        g.setColor(UIManager.getColor("Table.bottomRule"));
        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
    }

    private void paintVerticalGridLine(Graphics g, int x, int y, int height) {
        g.setColor(UIManager.getColor("Table.GridVertical"));
        // The grid line leaves the top pixel at y + 1 free for the highlight and ends at y +
        // height - 2, above the bottom rule on the last row.
        g.drawLine(x, y + 2, x, y + height - 2);
        // highlight the topmost pixel of the grid line
        g.setColor(NetLookAndFeel.getWhite());
        g.drawLine(x, y + 1, x, y + 1);
    }

    private void paintMiddleCellBorder(JComponent comp, Graphics g, int x, int y, int width, int height, boolean standalone) {
        // paint first part of the border
        if (!standalone) {
            // In a standalone header the rectangle keeps the outline color set in paintBorder;
            // otherwise a fixed color is used.
            g.setColor(Color.decode("#DEDEDE"));
        }
        g.drawRect(x, y, width - 1, height - 1);
        // redraw the left edge in the header outline color
        g.setColor(UIManager.getColor("TableHeader.outlineColor"));
        g.drawLine(x, y + 1, x, y + height - 1);
    }
}
