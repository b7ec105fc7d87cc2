/*
 * Metal theme that fixes a palette of ColorUIResource constants and three shared fonts, and
 * answers several DefaultMetalTheme colour and font queries from them. The fonts are built once in
 * the static block from getFontName, so the font family is decided when the class loads and does
 * not change afterwards. loadFont is a separate helper that reads a font file from this class's
 * resources and falls back to a given font.
 */
package com.jalsalor.laf;

import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

public class NetTheme extends DefaultMetalTheme
{

    public static final ColorUIResource COLOR_BLACK_1 = new ColorUIResource(0, 0, 0);
    public static final ColorUIResource COLOR_BLUE_2 = new ColorUIResource(0, 0, 102);
    public static final ColorUIResource COLOR_GRAY_3 = new ColorUIResource(102, 102, 102);
    public static final ColorUIResource COLOR_BLUE_4 = new ColorUIResource(102, 102, 153);
    public static final ColorUIResource COLOR_BLUE_5 = new ColorUIResource(121, 121, 151);
    public static final ColorUIResource COLOR_GRAY_6 = new ColorUIResource(153, 153, 153);
    public static final ColorUIResource COLOR_BLUE_7 = new ColorUIResource(187, 214, 252);
    public static final ColorUIResource COLOR_GRAY_8 = new ColorUIResource(165, 165, 165);
    public static final ColorUIResource COLOR_GRAY_9 = new ColorUIResource(183, 183, 183);
    public static final ColorUIResource COLOR_GRAY_10 = new ColorUIResource(187, 187, 187);
    public static final ColorUIResource COLOR_GRAY_11 = new ColorUIResource(204, 204, 204);
    public static final ColorUIResource COLOR_BLUE_12 = new ColorUIResource(204, 204, 255);
    public static final ColorUIResource COLOR_GRAY_13 = new ColorUIResource(207, 207, 207);
    public static final ColorUIResource COLOR_GRAY_14 = new ColorUIResource(211, 211, 211);
    public static final ColorUIResource COLOR_GRAY_15 = new ColorUIResource(230, 230, 230);
    public static final ColorUIResource COLOR_GRAY_16 = new ColorUIResource(238, 238, 238);
    public static final ColorUIResource COLOR_GRAY_17 = new ColorUIResource(242, 242, 242);
    public static final ColorUIResource COLOR_YELLOW_18 = new ColorUIResource(245, 240, 171);
    public static final ColorUIResource COLOR_RED_19 = new ColorUIResource(255, 0, 0);
    public static final ColorUIResource COLOR_WHITE_20 = new ColorUIResource(255, 255, 255);
    public static final ColorUIResource COLOR_PINK_21 = new ColorUIResource(255, 0, 255);
    public static final ColorUIResource COLOR_YELLOW_22 = new ColorUIResource(255, 255, 0);
    public static final ColorUIResource COLOR_GREEN_23 = new ColorUIResource(0, 255, 0);
    public static final ColorUIResource COLOR_BLUE_24 = new ColorUIResource(0, 0, 128);
    public static final ColorUIResource COLOR_YELLOW_25 = new ColorUIResource(255, 153, 0);
    public static final ColorUIResource COLOR_BLUE_26 = new ColorUIResource(0, 0, 255);
    public static final ColorUIResource COLOR_BLUE_27 = new ColorUIResource(178, 187, 228);
    public static final ColorUIResource COLOR_BLUE_28 = new ColorUIResource(240, 240, 255);
    /**
     * ColorUIResource keeps the alpha of 160 out of 255, so this shadow paints partly see-through.
     */
    public static final ColorUIResource COLOR_SHADOW = new ColorUIResource(new Color(50, 50, 50, 160));
    public static final ColorUIResource COLOR_TABLE_TEXT = new ColorUIResource(51, 51, 51);
    /**
     * Same RGB as COLOR_YELLOW_25, so the two are equal by equals() though they are separate
     * objects.
     */
    public static final ColorUIResource COLOR_ORANGE_1 = new ColorUIResource(255, 153, 0);
    public static final ColorUIResource COLOR_ORANGE_2 = new ColorUIResource(255, 211, 145);
    public static final ColorUIResource COLOR_BLUE_44 = new ColorUIResource(141, 174, 245);
    public static final ColorUIResource COLOR_BLUE_55 = new ColorUIResource(192, 206, 236);
    public static final ColorUIResource COLOR_GRAY_55 = new ColorUIResource(192, 192, 192);
    /**
     * The three fonts are final but are assigned in the static block at the end of the class,
     * which runs after the colour constants above are set.
     */
    public static final FontUIResource FONT_NORMAL;
    public static final FontUIResource FONT_TOOLTIP;
    public static final FontUIResource FONT_BOLD;

    public NetTheme()
    {
    }

    public ColorUIResource getControl()
    {
        return COLOR_GRAY_15;
    }

    public FontUIResource getControlTextFont()
    {
        return FONT_NORMAL;
    }

    public FontUIResource getUserTextFont()
    {
        return FONT_NORMAL;
    }

    public ColorUIResource getControlShadow()
    {
        return COLOR_GRAY_13;
    }

    public ColorUIResource getTextHighlightColor()
    {
        return COLOR_BLUE_7;
    }

    public ColorUIResource getMenuSelectedBackground()
    {
        return COLOR_BLUE_7;
    }

    public ColorUIResource getSeparatorForeground()
    {
        return COLOR_BLUE_5;
    }

    public ColorUIResource getFocusColor()
    {
        return COLOR_BLUE_44;
    }

    /**
     * Picks the family for FONT_NORMAL. The "OrangeTouch.fontName" system property wins if set.
     * Otherwise it uses "Dialog" on Windows or when Arial cannot render the default locale, and
     * "Arial" in every other case.
     */
    public static String getFontName()
    {
        String name = null;
        // System.getProperty can throw SecurityException under a security manager; swallowing it
        // leaves name null so the platform checks below decide.
        try
        {
            name = System.getProperty("OrangeTouch.fontName");
        }
        catch(Exception e) { }
        if(name != null)
            return name;
        if(SystemUtils.isWindows() || !SystemUtils.canRenderText("Arial", Locale.getDefault()))
            name = "Dialog";
        else
            name = "Arial";
        return name;
    }

    /**
     * Reads a TrueType font from "fonts/" resolved relative to this class's package and sizes it
     * to size points. On a FontFormatException (stack trace printed) or an IOException (silent) it
     * returns alternate unchanged.
     */
    public static FontUIResource loadFont(String fontName, float size, FontUIResource alternate)
    {
        InputStream inputStream = com.jalsalor.laf.NetTheme.class.getResourceAsStream((new StringBuffer()).append("fonts/").append(fontName).toString());
        FontUIResource font = alternate;
        try
        {
            // Type 0 is Font.TRUETYPE_FONT; deriveFont(float) changes only the size, e.g. 14F
            // gives a 14 pt copy.
            font = new FontUIResource(Font.createFont(0, inputStream).deriveFont(size));
        }
        catch(FontFormatException e)
        {
            e.printStackTrace();
        }
        catch(IOException e) { }
        return font;
    }

    static 
    {
        // Style 0 is plain, at 12 pt.
        FONT_NORMAL = new FontUIResource(getFontName(), 0, 12);
        // The float overload sets size only, giving the same family, plain, at 10 pt.
        FONT_TOOLTIP = new FontUIResource(FONT_NORMAL.deriveFont(10F));
        // The int overload sets style only: 1 is bold, so this stays 12 pt.
        FONT_BOLD = new FontUIResource(FONT_NORMAL.deriveFont(1));
    }
}
