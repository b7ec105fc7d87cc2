/*
 * Paints the editor outline of a table cell from client properties set on the renderer: enabled,
 * hover, focus, editable and selected. A cell that is neither editable nor focused paints nothing.
 * Otherwise a top highlight is drawn for cells that are neither selected nor hovered, then one
 * outline chosen in priority order: focus, hover, selection, default. Editable cells use a rounded
 * shape inset by one pixel; non-editable focused cells use a plain rectangle.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class NetTableCellBorder extends BaseBorder {

    public NetTableCellBorder() {
        //---- This left and right distance is the effective horizontal padding of the table
        //---- whenever it's drawing a cell renderer
        super(1, 4, 1, 4);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        final JComponent jComp = (JComponent) c;
        final boolean enabled = Boolean.TRUE.equals(jComp.getClientProperty("Table.isEnabled"));
        // Hover counts only when "Table.isEnabled" is TRUE; a missing property counts as not
        // enabled.
        final boolean hovered = (Boolean.TRUE.equals(jComp.getClientProperty("Table.isRollovered")) && enabled) ? true : false;
        final boolean focused = Boolean.TRUE.equals(jComp.getClientProperty("Table.hasFocus"));
        final boolean editable = Boolean.TRUE.equals(jComp.getClientProperty("Table.isEditable"));
        final boolean selected = Boolean.TRUE.equals(jComp.getClientProperty("Table.isSelected"));

        //---- For the non editable table we will only paint in case there is a focus on a cell and that's it
        if (!editable && !focused) {
            return;
        }

        final Object oldAa = NetUtils.antiAliasingOn(g);

        Color outline = UIManager.getColor("Table.editorBorder");
        final int rounding = NetTheme.getSmallRounding();
        
        // The shape is only used by the focus, selected-hover and default branches. The other two
        // branches draw their own rounded outline at width-3 and height-3.
        final Shape rect = editable ? NetUtils.getRoundedRect(jComp, 1, 1, c.getWidth() - 2, c.getHeight() - 2, rounding) : new Rectangle(0, 0, c.getWidth() - 1, c.getHeight() - 1);

        if (!selected && !hovered) {
            paintTopHighlight(g, x, y, width, height, jComp, rounding);
        }

        // Focus wins over hover, and hover over selection, so a focused cell always gets the focus
        // color.
        if (focused) {
            outline = NetLookAndFeel.getFocusColor();
            g.setColor(outline);
            ((Graphics2D) g).draw(rect);
        } else if (hovered) {
            if (selected) {
                outline = NetTheme.getHoverColor();
                g.setColor(outline);
                ((Graphics2D) g).draw(rect);
            } else {
                // Unselected hover reuses the text field's two-color outline for the top and
                // bottom halves.
                final Color[] top = (Color[]) UIManager.get("TextField.topOutline");
                final Color[] bottom = (Color[]) UIManager.get("TextField.bottomOutline");
                NetUtils.drawRoundedRect((Graphics2D) g, top, bottom, 1, 1, c.getWidth() - 3, c.getHeight() - 3, rounding);
            }
        } else if (selected) {
            final Color[] top = (Color[]) UIManager.get("Table.selectedEditorOutline");
            // The UIManager entry must be an array with at least two colors, read as index 0 and
            // index 1.
            NetUtils.drawRoundedRect((Graphics2D) g, top[0], top[1], 1, 1, c.getWidth() - 3, c.getHeight() - 3, rounding);
        } else {
            g.setColor(outline);
            ((Graphics2D) g).draw(rect);
        }

        NetUtils.setAntialiasing(g, oldAa);
    }

    /**
     * The rounded path starts at x+2,y+2 and is shortened by half the rounding. The clip trims 3
     * pixels on the right and 4 at the bottom, so mostly the upper edge shows. For rounding 6 the
     * path height is height-3 with radius 4. The old clip is restored afterwards.
     */
    private void paintTopHighlight(Graphics g, int x, int y, int width, int height, JComponent jComp, int rounding) {
        g.setColor(UIManager.getColor("Table.editorTopHighlight"));
        final Shape shape = NetUtils.getRoundedPath(jComp,
                x + 2,
                y + 2,
                width - 3,
                height - (rounding / 2),
                rounding - 2,
                5,
                true);

        final Shape clip = g.getClip();
        g.clipRect(x, y, width - 3, height - 4);
        ((Graphics2D) g).draw(shape);
        g.setClip(clip);
    }

}
