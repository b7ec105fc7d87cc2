/*
 * Draws the outline of a table header cell, choosing a shape from position client properties. The
 * leftmost cell gets a rounded left outline, the rightmost a rounded right outline, and other
 * cells a plain rectangle. A bottom rule and a vertical grid line are then added. The outline
 * color depends on whether the header is in a dialog and whether it is enabled. Components that
 * are not JComponents get only a plain rectangle. Antialiasing and the graphics color are restored
 * at the end.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * This is the cell border outline.<br>
 * There are three different drawing behaviors based on the cell: leftmost, rightmost or middle.
 */
public class NetTableHeaderCellBorder extends BaseBorder {
    /**
     * Read once when the class loads; later changes to the theme's rounding do not reach this
     * border.
     */
    private static final int CELL_ROUNDING = NetTheme.getNormalRounding();
    
    /**
     * Both constructors give 1-pixel insets on every side.
     */
    public NetTableHeaderCellBorder(boolean paintShadow) {
        super(1, 1, 1, 1);
    }

    public NetTableHeaderCellBorder() {
        super(1, 1, 1, 1);
    }

    @Override
    public Insets getBorderInsets(Component comp) {
        // A new zeroed Insets is passed on, so a JLabel gets (4, 0, 3, 0) through this form.
        return getBorderInsets(comp, new Insets(0, 0, 0, 0));
    }
 
    @Override
    public Insets getBorderInsets(Component comp, Insets newInsets) {
        // Label renderers get taller top and bottom insets
        if (comp instanceof JLabel) {
            // Only top and bottom are set; left and right keep whatever the caller's Insets held.
            newInsets.top = 4;
            newInsets.bottom = 3;
            return newInsets;
        }
        return super.getBorderInsets(comp, newInsets);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        if (!(c instanceof JComponent)) {
            // The fallback rectangle uses the graphics' current color and skips the antialiasing
            // setup.
            g.drawRect(x, y, width - 1, height - 1);
            return;
        }

        final Object oldAa = NetUtils.antiAliasingOn(g); // Turning on the antialiasing

        final JComponent jComp = (JComponent) c;
        final boolean standalone = ComponentUtils.isStandalone(jComp);

        Color color = NetUtils.isInDialog(jComp) ? NetUtils.getColor("TableHeader.dialogOutlineColor", 189)
                : NetUtils.getColor("TableHeader.outlineColor", 120);

        // A missing "TableHeader.isEnabled" property counts as enabled; a disabled header uses the
        // bottom rule color for its outline.
        final boolean enabled = ClientPropertyUtil.booleanValue(jComp, "TableHeader.isEnabled", true);

        if (!enabled) {
            color = UIManager.getColor("Table.bottomRuleColor");
        }

        final Color oldColor = g.getColor();
        g.setColor(color);

        final boolean straightLeft = Boolean.TRUE.equals(jComp.getClientProperty("OrangeTouch.isStraightLeftEdge"));
        // A straight left edge makes a left-end cell take the rightmost or middle path instead.
        final boolean isLeftmostCell = Boolean.TRUE.equals(jComp.getClientProperty("Table.isLeftEnd")) && !straightLeft;
        final boolean isRightmostCell = Boolean.TRUE.equals(jComp.getClientProperty("Table.isRightEnd"));
        final boolean isEmpty = Boolean.TRUE.equals(jComp.getClientProperty("Table.isEmpty"));

        //---- Painting the cell -------------------------------------------
        if (isLeftmostCell) {
            paintLeftmostCellBorder(jComp, (Graphics2D) g, x, y, width, height, standalone, isRightmostCell, isEmpty); // <- It just draws the left outline using a rounded shaped path
        } else if (isRightmostCell) {
            paintRightmostCellBorder(jComp, (Graphics2D) g, x, y, width, height, standalone, isEmpty);
        } else {
            paintMiddleCellBorder(jComp, g, x, y, width, height, standalone);
        }

        // The bottom rule is skipped only for an empty header that is not standalone, the same
        // case in which the outline methods use their shorter argument list.
        if (standalone || !isEmpty) {
            paintBottomRule(g, x, y, width, height, ClientPropertyUtil.booleanValue(jComp, "OceanTouch.isHeaderGroupRenderer", false));
        }

        if (!isLeftmostCell) {
            // Leftmost cells have no vertical grid line. Below a header group the line is then
            // overdrawn in the filter-area background.
            paintVerticalGridLine(g, jComp, x, y, height);
            if (ClientPropertyUtil.booleanValue(jComp, "Table.isBelowHeaderGroup")) {
                g.setColor(UIManager.getColor("Table.filterAreaBackground"));
                g.drawLine(x, y, x, y + height - 1);
            }
        }
        //-------------------------------------------------------------------
        NetUtils.setAntialiasing(g, oldAa);
        g.setColor(oldColor);
    }

    private void paintLeftmostCellBorder(JComponent comp, Graphics2D g, int x, int y, int width, int height, boolean standalone, boolean isRightMostCell, boolean isEmpty) {
        final Shape roundRect = getLeftmostCellOutline(comp, x, y, width, height, standalone, isRightMostCell, isEmpty);

        // Draw outline
        g.draw(roundRect);
    }

    private Shape getLeftmostCellOutline(JComponent comp, int x, int y, int width, int height, boolean standalone, boolean isRightMostCell, boolean isEmpty) {
        if (standalone || !isEmpty) {
            if (isRightMostCell) {
                // A cell that is both the left and right end gets one outline rounded on both
                // sides.
                return NetUtils.getRoundedRect(comp, x, y, width, height, CELL_ROUNDING, 5);
            } else {
                return NetUtils.getRoundedRect(comp, x, y, width, height, CELL_ROUNDING, 5, 3);
            }
        } else {
            return NetUtils.getRoundedRect(comp, x, y, width, height, CELL_ROUNDING, 3);
        }
    }

    private void paintRightmostCellBorder(JComponent c, Graphics2D g, int x, int y, int width, int height, boolean standalone, boolean isEmpty) {
        final Shape roundRect = getRightmostCellOutline(c, x, y, width, height, standalone, isEmpty);

        // Draw outline
        g.draw(roundRect);
    }

    private Shape getRightmostCellOutline(JComponent c, int x, int y, int width, int height, boolean standalone, boolean isEmpty) {
        if (standalone || !isEmpty) {
            return NetUtils.getRoundedRect(c, x, y, width, height, CELL_ROUNDING,
                    7,
                    5);
        } else {
            return NetUtils.getRoundedRect(c, x, y, width, height, CELL_ROUNDING, 7);
        }
    }

    private void paintBottomRule(Graphics g, int x, int y, int width, int height, boolean headerGroup) {
        g.setColor(UIManager.getColor(headerGroup ? "Table.headerGroupRule" : "Table.bottomRuleColor"));
        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
    }

    private void paintVerticalGridLine(Graphics g, JComponent comp, int x, int y, int height) {
        final boolean enabled = ClientPropertyUtil.booleanValue(comp, "TableHeader.isEnabled", true);

        g.setColor(UIManager.getColor(enabled ? "Table.GridVertical" : "Table.bottomRuleColor"));
        // The grid line spans y+2 to y+height-2. When enabled, a white pixel is added at y+1,
        // above the line.
        g.drawLine(x, y + 2, x, y + height - 2);
        
        if (enabled) {
            g.setColor(NetLookAndFeel.getWhite());
            g.drawLine(x, y + 1, x, y + 1);
        }
    }

    private void paintMiddleCellBorder(JComponent comp, Graphics g, int x, int y, int width, int height, boolean standalone) {

        //---- Cells that are not standalone use the dialog outline color
        if (!standalone) {
            // Only cells that are not standalone switch to the dialog bottom outline color;
            // standalone cells keep the color set in paintBorder.
            g.setColor(UIManager.getColor("Table.dialogBottomOutline"));
        }

        g.drawRect(x, y, width - 1, height - 1); // <- Rectangle that draws the grid

        //---- This is the small line above the header's cell when it's in the second row (therefore it has a header group above)
        final boolean header = ClientPropertyUtil.booleanValue(comp, "Table.isBelowHeaderGroup", false);

        if (header) {
            g.setColor(UIManager.getColor("Table.headerGroupRule"));
            g.drawLine(x, y, x + width - 1, y);
        }

        //---- Left rule
        final boolean enabled = ClientPropertyUtil.booleanValue(comp, "TableHeader.isEnabled", true);
        
        g.setColor(UIManager.getColor(enabled ? "TableHeader.outlineColor" : "Table.bottomRuleColor"));
        // paintBorder later paints the vertical grid line and the white pixel over this same
        // column, and possibly the bottom rule over its last row. So this rule mostly shows only
        // where those leave gaps.
        g.drawLine(x, y + 1, x, y + height - 1);
    }

}
