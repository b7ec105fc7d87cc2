package com.jalsalor.widgets;

import com.jalsalor.laf.NetTheme;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Central factory for providing style Borders.
 */
public class PBorderFactory {
    private static Border focusBorder;
    private static Border buttonBarBorder;
    private static Map borderCache = new HashMap();

    // static class - no instance needed
    private PBorderFactory() {
    }

    public static Border getBlueBorder() {
        return getBasicNetBorder(NetTheme.COLOR_BLUE_5);
    }

    public static Border getFocusBorder() {
        if (focusBorder == null) {
            focusBorder = new PBorderFactory$FocusBorder();
        }
        return focusBorder;
    }

    public static Border getBasicNetBorder(Color color) {
        if (!borderCache.containsKey(color)) {
            borderCache.put(color, new PBorderFactory$BasicNetBorder(color));
        }
        return (Border) borderCache.get(color);
    }

    public static Border getButtonBarBorder() {
        if (buttonBarBorder == null) {
            buttonBarBorder = new PBorderFactory$ButtonBarBorder();
        }
        return buttonBarBorder;
    }

    /**
     * Get some title border given the title String
     */
    public static Border getTitledBorder(String title) {
        return getTitledBorder(title, false);
    }

    /**
     * Get some title border given the title String
     */
    public static Border getTitledBorder(String title, boolean titleFieldPadding) {
        return new CompoundBorder(new TitledBorder(null, title,
                TitledBorder.LEADING,
                TitledBorder.BELOW_TOP),
                new EmptyBorder(1, titleFieldPadding ? 15 : 3, 0, 2));
    }
}
