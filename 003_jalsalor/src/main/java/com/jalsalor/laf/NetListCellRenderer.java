/*
 * List cell renderer that makes the unfocused cell border match the look and feel's
 * "List.noFocusCellBorder" insets. At class load, reflection copies those insets into the top,
 * left, bottom and right fields of DefaultListCellRenderer's shared no-focus EmptyBorder, and any
 * Throwable is ignored so the border is simply left as it was. The first constructor call also
 * replaces the inherited static noFocusBorder, guarded by a flag.
 */
package com.jalsalor.laf;

import java.awt.Insets;
import java.lang.reflect.Field;

import javax.swing.DefaultListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Default Copa List Cell renderer.
 */
public class NetListCellRenderer extends DefaultListCellRenderer {

    static {
        // Align the shared no-focus border of DefaultListCellRenderer with the look and feel's insets.
        try {
            Border b = UIManager.getBorder("List.noFocusCellBorder");
            Insets insets = b.getBorderInsets(null);

            Field f = DefaultListCellRenderer.class.getDeclaredField("SAFE_NO_FOCUS_BORDER");
            f.setAccessible(true);
            // The field is static, so it is read with a null target.
            EmptyBorder eb = (EmptyBorder) f.get(null);

            Field top = eb.getClass().getDeclaredField("top");
            top.setAccessible(true);
            top.set(eb, insets.top);
            Field left = eb.getClass().getDeclaredField("left");
            left.setAccessible(true);
            left.set(eb, insets.left);
            Field bottom = eb.getClass().getDeclaredField("bottom");
            bottom.setAccessible(true);
            bottom.set(eb, insets.bottom);
            Field right = eb.getClass().getDeclaredField("right");
            right.setAccessible(true);
            right.set(eb, insets.right);

        }
        catch (Throwable e) {
            // no problem
        }
    }

    /**
     * Makes the noFocusBorder replacement happen only once per class load.
     */
    private static boolean theNoFocusBorderChanged = false;

    public NetListCellRenderer() {
        super();
        if (!theNoFocusBorderChanged) {
            // noFocusBorder is static in DefaultListCellRenderer, so this assignment changes the
            // border for every renderer of that class, not only this instance.
            noFocusBorder = UIManager.getBorder("List.noFocusCellBorder");
            theNoFocusBorderChanged = true;
        }

    }

    /** UIResource Marker. */
    public static class UIResource extends NetListCellRenderer implements javax.swing.plaf.UIResource {
    }

}
