/*
 * Gives list cells the insets of the UIManager border "List.noFocusCellBorder". A static block
 * uses reflection to overwrite the four inset fields of the EmptyBorder stored in
 * DefaultListCellRenderer's private static SAFE_NO_FOCUS_BORDER. If any step there throws, the
 * border keeps whatever fields were already set. The constructor also assigns the UIManager border
 * to the inherited noFocusBorder, but only while a static flag is still false.
 */
package com.jalsalor.laf;

import java.awt.Insets;
import java.lang.reflect.Field;

import javax.swing.DefaultListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class NetListCellRenderer extends DefaultListCellRenderer{

    static {

        try {
            final Border defaultBorder = UIManager.getBorder("List.noFocusCellBorder");
            // The border must report its insets without a component, since null is passed here. A
            // missing border throws, and the catch absorbs that.
            final Insets defInsets = defaultBorder.getBorderInsets(null);
            

            //Set Reflected Access to allow SAFE_NO_FOCUS_BORDER modifaction
            Class clazz = NetListCellRenderer.defaultListCellRendererClass == null ?
                defaultListCellRendererClass = classForName("javax.swing.DefaultListCellRenderer")
                : NetListCellRenderer.defaultListCellRendererClass;
            // getDeclaredField reaches the private field, and setAccessible allows the get below.
            final Field safeBorderField = clazz.getDeclaredField("SAFE_NO_FOCUS_BORDER");
            safeBorderField.setAccessible(true);

            // The field is static, so get takes null as its receiver.
            final EmptyBorder safeBorder = (EmptyBorder)safeBorderField.get(null);
            
            // get top and set new insets value
            final Field top = safeBorder.getClass().getDeclaredField("top");
            top.setAccessible(true);
            // Field.set unboxes the Integer into the int field.
            top.set(safeBorder, new Integer(defInsets.top));
            
            // get left and set new insets value
            final Field left = safeBorder.getClass().getDeclaredField("left");
            left.setAccessible(true);
            left.set(safeBorder, new Integer(defInsets.left));
            
            // get bottom and set new insets value
            final Field bottom = safeBorder.getClass().getDeclaredField("bottom");
            bottom.setAccessible(true);
            bottom.set(safeBorder, new Integer(defInsets.bottom));
            
            // get right and set new insets value
            final Field right = safeBorder.getClass().getDeclaredField("right");
            right.setAccessible(true);
            right.set(safeBorder, new Integer(defInsets.right));
        } catch (Throwable t) {
        }
    }

    /**
     * This runs after the static block, because static initializers run in textual order.
     */
    private static boolean theNoFocusBorderChanged = false;

    public NetListCellRenderer() {
        super();
        if (!theNoFocusBorderChanged) {
            noFocusBorder = UIManager.getBorder("List.noFocusCellBorder");
            theNoFocusBorderChanged = true;
        }
    }

    /**
     * A missing class becomes an unchecked Error, so callers have no checked exception to handle.
     */
    static Class classForName(final String name) {
        try {
            return Class.forName(name);
        }catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Implementing UIResource marks this renderer as supplied by the look and feel, so Swing may
     * replace it when the UI is updated.
     */
    public static class UIResource extends NetListCellRenderer implements javax.swing.plaf.UIResource { }
    /**
     * This caches the looked-up class after the first use in the static block.
     */
    static Class defaultListCellRendererClass;
}
