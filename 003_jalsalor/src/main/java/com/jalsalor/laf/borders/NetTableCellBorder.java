/*
 * Border for table editor cells that reads the cell's state from client properties and draws an
 * outline only when the cell is editable or focused. Editable cells get a rounded shape and the
 * others a plain rectangle. The outline's color is chosen by focus first, then hover, then
 * selection, then the default editor color.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.NetLookAndFeel;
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
        super(1, 4, 1, 4);
    }

    @Override
    public void paintBorder(final Component c, final Graphics g, final int x,
                            final int y, final int width, final int height) {
        final JComponent jComp = (JComponent) c;

        //get client props
        final boolean enabled = Boolean.TRUE.equals(jComp.getClientProperty("Table.isEnabled"));
        // Hover counts only on an enabled table; a missing property counts as false.
        final boolean hovered = Boolean.TRUE.equals(jComp.getClientProperty("Table.isRollovered")) && enabled;
        final boolean focused = Boolean.TRUE.equals(jComp.getClientProperty("Table.hasFocus"));
        final boolean editable = Boolean.TRUE.equals(jComp.getClientProperty("Table.isEditable"));
        final boolean selected = Boolean.TRUE.equals(jComp.getClientProperty("Table.isSelected"));

        if (!editable && !focused) {
            return;
        }

        final Object oldAa = NetUtils.antiAliasingOn(g);
        Color outline = UIManager.getColor("Table.editorBorder");
        final int rounding = 8;
        // The rounded shape is inset by 1 pixel; the plain rectangle uses width - 1 and height - 1
        // so the stroke stays inside the component, e.g. columns 0 to 99 for width 100.
        final Shape rect = editable ? NetUtils.getRoundedRect(jComp, 1, 1,
                c.getWidth() - 2, c.getHeight() - 2, 8) : new Rectangle(0, 0,
                c.getWidth() - 1, c.getHeight() - 1);

        if (focused) {
            outline = NetLookAndFeel.getFocusColor();
            g.setColor(outline);
            ((Graphics2D) g).draw(rect);
        }
        else if (hovered) {
            final Color[] top = (Color[]) UIManager.get("TextField.topOutline");
            final Color[] bottom = (Color[]) UIManager.get("TextField.bottomOutline");
            // Hover and selection ignore rect and always draw a rounded outline inset by 1 and 3
            // pixels narrower and shorter than the component.
            NetUtils.drawRoundedRect((Graphics2D) g, top, bottom, 1, 1, c
                    .getWidth() - 3, c.getHeight() - 3, rounding);
        }
        else if (selected) {
            // The array must hold at least two colors; its first and second entries are passed as
            // the outline colors.
            final Color[] top = (Color[]) UIManager.get("Table.selectedEditorOutline");
            NetUtils.drawRoundedRect((Graphics2D) g, top[0], top[1], 1, 1, c
                    .getWidth() - 3, c.getHeight() - 3, rounding);
        }
        else {
            g.setColor(outline);
            ((Graphics2D) g).draw(rect);
        }
        NetUtils.setAntialiasing(g, oldAa);
    }
}
