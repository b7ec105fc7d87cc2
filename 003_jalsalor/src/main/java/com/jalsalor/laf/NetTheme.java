/*
 * Metal theme supplying this look and feel's palette and fonts: ColorUIResource and FontUIResource
 * constants built once at class load, overrides of DefaultMetalTheme getters that hand Metal those
 * constants, and static getters that other delegates call directly for outline, hover, selection
 * and shadow colors and for outline rounding. The font constants are resolved through StyleContext
 * during initialization, and loadFont can also register a TrueType file from a fonts resource
 * folder beside this class. Being UIResource instances, these values are replaced by Swing on a
 * look-and-feel switch, while values an application set itself are left alone.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.NSNColors;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JComponent;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.text.StyleContext;

/**
 * Implements default Theme.
 */
public class NetTheme extends DefaultMetalTheme {

  /**
   * Returned by getSelectionColor; being private, callers reach it only through that getter.
   */
  private static final ColorUIResource SELECTION_MID_ORANGE = new ColorUIResource(Color.decode("#FFAA00"));

  /*
   * UIResource colors.
   */
  public static final ColorUIResource COLOR_BLACK_1 = new ColorUIResource(0, 0, 0); // 000000
  /**
   * Several public constants share a value, such as COLOR_GRAY_11 and COLOR_GRAY_18 or
   * COLOR_GRAY_14 and COLOR_GRAY_15, yet are distinct objects, so compare them with equals rather
   * than ==.
   */
  public static final ColorUIResource COLOR_BLUE_2 = new ColorUIResource(0, 0, 102); // 000066
  /**
   * Built from a hex string through NetUtils.decodeColor at class initialization, unlike its
   * neighbours, which pass RGB components.
   */
  public static final ColorUIResource COLOR_GRAY_3 = new ColorUIResource(NetUtils.decodeColor("#092232"));
  public static final ColorUIResource COLOR_BLUE_4 = new ColorUIResource(102, 102, 153); // 666699
  public static final ColorUIResource COLOR_BLUE_5 = new ColorUIResource(121, 121, 151); // 797997
  public static final ColorUIResource COLOR_GRAY_6 = new ColorUIResource(153, 153, 153); // 999999
  public static final ColorUIResource COLOR_BLUE_7 = new ColorUIResource(187, 214, 252); // BBD6FC
  public static final ColorUIResource COLOR_GRAY_8 = new ColorUIResource(165, 165, 165); // A5A5A5
  public static final ColorUIResource COLOR_GRAY_9 = new ColorUIResource(183, 183, 183); // B7B7B7
  public static final ColorUIResource COLOR_GRAY_10 = new ColorUIResource(187, 187, 187); // BBBBBB
  public static final ColorUIResource COLOR_GRAY_11 = new ColorUIResource(204, 204, 204); // CCCCCC
  public static final ColorUIResource COLOR_BLUE_12 = new ColorUIResource(204, 204, 255); // CCCCFF
  public static final ColorUIResource COLOR_GRAY_13 = new ColorUIResource(207, 207, 207); // CFCFCF
  public static final ColorUIResource COLOR_GRAY_18 = new ColorUIResource(204, 204, 204); // CCCCCC
  
  public static final ColorUIResource COLOR_GRAY_14 = new ColorUIResource(NetUtils.decodeColor("#EFEFEF"));
  public static final ColorUIResource COLOR_GRAY_15 = new ColorUIResource(NetUtils.decodeColor("#EFEFEF"));
  public static final ColorUIResource COLOR_GRAY_16 = new ColorUIResource(238, 238, 238);
  public static final ColorUIResource COLOR_GRAY_17 = new ColorUIResource(242, 242, 242); // F2F2F2
  public static final ColorUIResource COLOR_YELLOW_18 = new ColorUIResource(245, 240, 171); // F5F0AB
  public static final ColorUIResource COLOR_RED_19 = new ColorUIResource(255, 0, 0); // FF0000
  public static final ColorUIResource COLOR_WHITE_20 = new ColorUIResource(255, 255, 255); // FFFFFF
  public static final ColorUIResource COLOR_PINK_21 = new ColorUIResource(255, 0, 255); // FF00FF
  public static final ColorUIResource COLOR_YELLOW_22 = new ColorUIResource(255, 255, 0); // FFFF00
  public static final ColorUIResource COLOR_GREEN_23 = new ColorUIResource(0, 255, 0); // 00FF00
  public static final ColorUIResource COLOR_BLUE_24 = new ColorUIResource(0, 0, 128); // 000080
  public static final ColorUIResource COLOR_YELLOW_25 = new ColorUIResource(255, 153, 0); // ff9900
  public static final ColorUIResource COLOR_BLUE_26 = new ColorUIResource(0, 0, 255); // 0000FF
  public static final ColorUIResource COLOR_BLUE_27 = new ColorUIResource(178, 187, 228); // B2BBE4
  public static final ColorUIResource COLOR_BLUE_28 = new ColorUIResource(240, 240, 255); // F0F0FF
  public static final ColorUIResource COLOR_BLACK_29 = new ColorUIResource(27, 27, 27); // 1B1B1B
  /**
   * Wrapping a Color whose alpha is 160 of 255 keeps that alpha, so this shadow is partly
   * transparent although the trailing note lists only RGB.
   */
  public static final ColorUIResource COLOR_SHADOW = new ColorUIResource(new Color(50, 50, 50, 160)); // 323232
  public static final ColorUIResource COLOR_TABLE_TEXT = new ColorUIResource(51, 51, 51); // 333333
  public static final ColorUIResource COLOR_ORANGE_1 = new ColorUIResource(255, 153, 0); // FF9900
  public static final ColorUIResource COLOR_ORANGE_2 = new ColorUIResource(255, 211, 145); // FFD391
  public static final ColorUIResource COLOR_BLUE_44 = new ColorUIResource(141, 174, 245); // 8DAEF5
  public static final ColorUIResource COLOR_BLUE_55 = new ColorUIResource(192, 206, 236); // C0CEEC
  public static final ColorUIResource COLOR_GRAY_55 = new ColorUIResource(192, 192, 192); // C0C0C0
  
  /**
   * The private outline, hover, text and focus colors below are reachable only through the getters
   * of this class.
   */
  private static final ColorUIResource COLOR_COMPONENT_OUTLINE = new ColorUIResource(NetUtils.decodeColor("#B2B2B2"));
  private static final ColorUIResource CONTAINER_OUTLINE_COLOR = new ColorUIResource(NetUtils.decodeColor("#CECECE"));
  private static final ColorUIResource COLOR_DISABLED_COMPONENT_OUTLINE = new ColorUIResource(NetUtils.decodeColor("#DADADA"));
  private static final ColorUIResource COLOR_HOVER = new ColorUIResource(NetUtils.decodeColor("#F47500"));
  private static final ColorUIResource COLOR_CONTROL_TEXT = new ColorUIResource(NetUtils.decodeColor("#000000"));
  private static final ColorUIResource COLOR_DISABLED_CONTROL_TEXT = new ColorUIResource(NetUtils.decodeColor("#AAAAAA"));
  private static final ColorUIResource COLOR_FOCUS =  new ColorUIResource(NetUtils.decodeColor("#333333"));
  private static final ColorUIResource TEXT_SHADOW_COLOR =  new ColorUIResource(new Color(252, 252, 252));

  /**
   * Static initializers run top to bottom, so FONT_NORMAL must stay above the constants derived
   * from it; placing one of them above it would call deriveFont on null and fail class
   * initialization.
   */
  public static final FontUIResource FONT_INFO = new FontUIResource(loadFont("Dialog", 12));
  public static final FontUIResource FONT_NORMAL = new FontUIResource(loadFont("Dialog", 12));
  public static final FontUIResource FONT_NORMAL_700 = new FontUIResource(loadFont("Dialog", 14));
  public static final FontUIResource FONT_LARGE = new FontUIResource(FONT_NORMAL.deriveFont(18.0F));
  /**
   * Derived at 12 points from the 12-point FONT_NORMAL, so it has the same size as FONT_NORMAL.
   */
  public static final FontUIResource FONT_SMALL = new FontUIResource(FONT_NORMAL.deriveFont(12.0F));
  /**
   * The same object as FONT_NORMAL, not a copy.
   */
  public static final FontUIResource FONT_TOOLTIP = FONT_NORMAL;
  /**
   * deriveFont with an int argument changes only the style, giving FONT_NORMAL's family at 12
   * points in bold.
   */
  public static final FontUIResource FONT_BOLD = new FontUIResource(NetTheme.FONT_NORMAL.deriveFont(Font.BOLD));

  public static final FontUIResource FONT_DATEPICKER_MONTH = new FontUIResource(NetTheme.FONT_NORMAL.deriveFont(14.0F));
  public static final FontUIResource FONT_DATEPICKER_DAYS = new FontUIResource(loadFont("Dialog", 12));

  public static Font getInfoTextFont() {
    return FONT_INFO;
  }

  @Override
  public ColorUIResource getControl() {
    return COLOR_GRAY_15;
  }

  /**
   * Gets the default system text color, a dark gray.
   *
   * @return the default system text color
   */
  @Override
  public ColorUIResource getSystemTextColor() {
    // A new ColorUIResource is built on every call from NSNColors.getDarkGray, unlike the other
    // getters, which return shared constants.
    return new ColorUIResource(NSNColors.getDarkGray());
  }

  @Override
  public ColorUIResource getControlDisabled() {
    // Disabled controls and inactive system text use the same color.
    return COLOR_DISABLED_CONTROL_TEXT;
  }

  @Override
  public ColorUIResource getInactiveSystemTextColor() {
    return COLOR_DISABLED_CONTROL_TEXT;
  }
  @Override
  public FontUIResource getControlTextFont() {
    return FONT_NORMAL;
  }

  public static FontUIResource getLargeControlTextFont() {
    return FONT_LARGE;
  }
  
  public static FontUIResource getSmallControlTextFont() {
    return FONT_SMALL;
  }

  public static FontUIResource getSmallChartTextFont() {
    return FONT_DATEPICKER_DAYS;
  }
  
  @Override
  public FontUIResource getUserTextFont() {
    return FONT_NORMAL;
  }

  @Override
  public ColorUIResource getControlShadow() {
    return COLOR_GRAY_13;
  }

  @Override
  public ColorUIResource getControlInfo() {
    return COLOR_CONTROL_TEXT;
  }
  
  public static int getComponentOutlineRounding(JComponent comp) {
    // Small components get a radius of 10 when taller than 25 pixels and 8 otherwise, and all
    // others get 14; a small component 30 pixels high gets 10, one 25 pixels high gets 8.
    return ComponentUtils.isSmall(comp) ? (comp.getHeight() > 25 ? 10 : 8) : 14;
  }

  @Override
  public ColorUIResource getTextHighlightColor() {
    // The text selection highlight and the selected menu background share COLOR_BLUE_7.
    return COLOR_BLUE_7;
  }

  @Override
  public ColorUIResource getMenuSelectedBackground() {
    return COLOR_BLUE_7;
  }

  @Override
  public ColorUIResource getSeparatorForeground() {
    return COLOR_BLUE_5;
  }

  @Override
  public ColorUIResource getFocusColor() {
    return COLOR_FOCUS;
  }
  
  public static ColorUIResource getComponentOutlineColor() {
    return COLOR_COMPONENT_OUTLINE;
  }
  
  public static ColorUIResource getComponentOutlineHighlightColor() {
    return COLOR_WHITE_20;
  }

  public static ColorUIResource getDisabledComponentOutlineColor() {
    return COLOR_DISABLED_COMPONENT_OUTLINE;
  }

  public static ColorUIResource getHoverColor() {
    return COLOR_HOVER;
  }

  public static ColorUIResource getSelectionColor() {
    return SELECTION_MID_ORANGE;
  }
  
  public static ColorUIResource getTextHoverColor() {
    // Delegates to NetLookAndFeel, so the hover text color follows what that class returns rather
    // than a constant held here.
    return NetLookAndFeel.getBlack();
  }
  
  public static ColorUIResource getTextShadowColor() {
    return TEXT_SHADOW_COLOR;
  }
  
  public static ColorUIResource getContainerBorderColor() {
    return CONTAINER_OUTLINE_COLOR;
  }
  
  // install fonts
  public static FontUIResource loadFont(String fileName, String fontFamily, float size, FontUIResource defaultFont) {
    // The path is resolved relative to this class's package, so fileName names a file in a fonts
    // folder beside it.
    InputStream in = NetTheme.class.getResourceAsStream("fonts/" + fileName);
    try {
      Font font = Font.createFont(Font.TRUETYPE_FONT, in);
      // Font.createFont yields a 1-point font, so the requested size is applied before the font is
      // registered.
      font = font.deriveFont(size);
      in.close();

      GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
      // Registering makes the loaded family available to name-based lookups such as the
      // StyleContext call below.
      ge.registerFont(font);

      // The result is looked up by fontFamily rather than returned directly, so fontFamily must
      // match the loaded font's family name to get that face; size is truncated to an int, so 12.5
      // gives 12.
      Font composite = StyleContext.getDefaultStyleContext().getFont(fontFamily, Font.PLAIN, (int) size);
      return new FontUIResource(composite);
    } catch (FontFormatException ffe) {
      // A malformed font file prints its stack trace and an I/O failure is ignored; both cases
      // fall through to defaultFont.
      ffe.printStackTrace();
    } catch (IOException ioex) {}
    return defaultFont;
  }

  public static FontUIResource loadFont(String fontFamily, float size) {
    // StyleContext may return a cached Font for the same family, style and size; only the plain
    // style is requested, and size is truncated to an int.
    Font composite = StyleContext.getDefaultStyleContext().getFont(fontFamily, Font.PLAIN, (int) size);
    return new FontUIResource(composite);
  }
}
