/*
 * A Swing Metal theme that supplies the colors, fonts and corner radii used for painting. It does
 * this through overridden MetalTheme getters and extra static helpers. Every value is a constant
 * fixed during class initialization, except for a few getters that compute their result on each
 * call. Several constants and getEmphasisColor depend on SystemUtils.isOrangeTouch(). The font
 * constants are created in declaration order, and some are derived from FONT_NORMAL, so they must
 * stay below it.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.NSNColors;
import com.jalsalor.widgets.util.SystemUtils;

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

public class NetTheme extends DefaultMetalTheme {

	private static final Color MID_GRAY = Color.decode("#EFEFEF");

	/**
	 * Chosen once, when the class is initialized. If the flag reads differently later, this
	 * constant does not follow it.
	 */
	private static final ColorUIResource SELECTION_MID_ORANGE = new ColorUIResource(Color.decode(SystemUtils.isOrangeTouch() ? "#FFAA00" : "#0B6BAF"));
	private static final ColorUIResource COLOR_HOVER = new ColorUIResource(NetUtils.decodeColor(SystemUtils.isOrangeTouch() ? "#F47500" : "#00A1CC"));

	/**
	 * Wrapping colors in ColorUIResource marks them as look-and-feel values. Swing UI delegates
	 * then replace them on a theme change, but leave colors that application code set explicitly.
	 */
	public static final ColorUIResource COLOR_BLACK_1 = new ColorUIResource(0, 0, 0);
	public static final ColorUIResource COLOR_BLUE_2 = new ColorUIResource(0, 0, 102);
	public static final ColorUIResource COLOR_GRAY_3 = new ColorUIResource(NetUtils.decodeColor("#092232"));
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

	/**
	 * Has the same RGB value as COLOR_GRAY_11, yet it is a separate object.
	 */
	public static final ColorUIResource COLOR_GRAY_18 = new ColorUIResource(204, 204, 204);

	/**
	 * Has the same hex value as MID_GRAY, but is typed as a UIResource.
	 */
	public static final ColorUIResource COLOR_GRAY_14 = new ColorUIResource(NetUtils.decodeColor("#EFEFEF"));
	public static final ColorUIResource COLOR_GRAY_15 = new ColorUIResource(NetUtils.decodeColor("#EBEBEB"));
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
	public static final ColorUIResource COLOR_BLACK_29 = new ColorUIResource(27, 27, 27);
	public static final ColorUIResource COLOR_SHADOW = new ColorUIResource(new Color(50, 50, 50, 160));
	public static final ColorUIResource COLOR_TABLE_TEXT = new ColorUIResource(51, 51, 51);
	/**
	 * Has the same RGB value as COLOR_YELLOW_25.
	 */
	public static final ColorUIResource COLOR_ORANGE_1 = new ColorUIResource(255, 153, 0);
	public static final ColorUIResource COLOR_ORANGE_2 = new ColorUIResource(255, 211, 145);
	public static final ColorUIResource COLOR_BLUE_44 = new ColorUIResource(141, 174, 245);
	public static final ColorUIResource COLOR_BLUE_55 = new ColorUIResource(192, 206, 236);
	public static final ColorUIResource COLOR_GRAY_55 = new ColorUIResource(192, 192, 192);

	/**
	 * These outline and text colors are private and are exposed only through the getters below.
	 */
	private static final ColorUIResource COLOR_COMPONENT_OUTLINE = new ColorUIResource(NetUtils.decodeColor("#B2B2B2"));
	private static final ColorUIResource CONTAINER_OUTLINE_COLOR = new ColorUIResource(NetUtils.decodeColor("#CECECE"));
	private static final ColorUIResource COLOR_DISABLED_COMPONENT_OUTLINE = new ColorUIResource(NetUtils.decodeColor("#DBDBDB"));

	private static final ColorUIResource COLOR_CONTROL_TEXT = new ColorUIResource(NetUtils.decodeColor("#000000"));
	private static final ColorUIResource COLOR_DISABLED_CONTROL_TEXT = new ColorUIResource(NetUtils.decodeColor("#AAAAAA"));
	private static final ColorUIResource COLOR_FOCUS = new ColorUIResource(NetUtils.decodeColor("#333333"));
	private static final ColorUIResource TEXT_SHADOW_COLOR = new ColorUIResource(new Color(252, 252, 252));

	// FONTS
	// *************************
	public static final FontUIResource FONT_INFO = new FontUIResource(loadFont("Dialog", 12f));
	/**
	 * Looked up through the two-argument loadFont, so no font file is read. FONT_LARGE,
	 * FONT_SMALL, FONT_BOLD and FONT_DATEPICKER_MONTH derive from this font, so it must be
	 * declared before them.
	 */
	public static final FontUIResource FONT_NORMAL = new FontUIResource(loadFont("Dialog", 12f));
	public static final FontUIResource FONT_NORMAL_700 = new FontUIResource(loadFont("Dialog", 14f));
	public static final FontUIResource FONT_LARGE = new FontUIResource(FONT_NORMAL.deriveFont(18f));
	/**
	 * Deriving 12f from a 12-point font keeps the same size.
	 */
	public static final FontUIResource FONT_SMALL = new FontUIResource(FONT_NORMAL.deriveFont(12f));
	public static final FontUIResource FONT_TOOLTIP = FONT_NORMAL;
	/**
	 * deriveFont(int) changes only the style, so this font stays at 12 points.
	 */
	public static final FontUIResource FONT_BOLD = new FontUIResource(FONT_NORMAL.deriveFont(Font.BOLD));
	// DATEPICKER FONTS
	public static final FontUIResource FONT_DATEPICKER_MONTH = new FontUIResource(FONT_NORMAL.deriveFont(14f));
	/**
	 * Returned by getSmallChartTextFont.
	 */
	public static final FontUIResource FONT_DATEPICKER_DAYS = new FontUIResource(loadFont("Dialog", 12f));

	private static final ColorUIResource CONTROL_HIGHLIGHT = new ColorUIResource(Color.decode("#FAFAFA"));
	// fully transparent, so no control shadow is painted
	private static ColorUIResource CONTROL_SHADOW = new ColorUIResource(new Color(207, 207, 207, 0));

	/**
	 * A static accessor, not a MetalTheme override, so callers reach it without a theme instance.
	 */
	public static Font getInfoTextFont() {
		return FONT_INFO;
	}

	@Override
	public ColorUIResource getControl() {
		return COLOR_GRAY_15;
	}

	@Override
	public ColorUIResource getSystemTextColor() {
		// Builds a new ColorUIResource from NSNColors on every call. Unlike the other getters, it
		// does not return a shared constant.
		return new ColorUIResource(NSNColors.getDarkGray());
	}

	@Override
	public ColorUIResource getControlDisabled() {
		// Disabled controls and inactive system text share the same gray.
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

	public static Color getMidGrayOutline() {
		return MID_GRAY;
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
		return CONTROL_SHADOW;
	}

	@Override
	public ColorUIResource getControlInfo() {
		return COLOR_CONTROL_TEXT;
	}

	public static int getComponentOutlineRounding(JComponent comp) {
		// Heights are in pixels. A small component 24 high gets 10, one exactly 20 high gets 8
		// because the test is strictly greater, and a non-small component gets 14. The height is
		// read at call time, so a small component that has not been laid out yet (height 0) gets
		// 8.
		return (ComponentUtils.isSmall(comp) ? (comp.getHeight() > 20 ? 10 : 8) : 14);
	}

	/**
	 * Equals the radius that small components taller than 20 get.
	 */
	public static int getNormalRounding() {
		return 10;
	}

	/**
	 * Equals the radius that small components 20 or shorter get.
	 */
	public static int getSmallRounding() {
		return 8;
	}

	@Override
	public ColorUIResource getTextHighlightColor() {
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

	public static ColorUIResource getEmphasisColor() {
		// Evaluates the flag on every call. When it is true, it returns the selection color,
		// otherwise the hover color; both of those were already picked by the same flag at class
		// load.
		return SystemUtils.isOrangeTouch() ? getSelectionColor() : getHoverColor();
	}

	public static ColorUIResource getSelectionColor() {
		return SELECTION_MID_ORANGE;
	}

	public static ColorUIResource getTextHoverColor() {
		// Delegates to NetLookAndFeel rather than returning a constant from this class.
		return NetLookAndFeel.getBlack();
	}

	public static ColorUIResource getTextShadowColor() {
		return TEXT_SHADOW_COLOR;
	}

	public static ColorUIResource getContainerBorderColor() {
		return CONTAINER_OUTLINE_COLOR;
	}

	@Override
	public ColorUIResource getControlHighlight() {
		return CONTROL_HIGHLIGHT;
	}

	@Override
	protected ColorUIResource getSecondary1() {
		return getContainerBorderColor();
	}

	/**
	 * Reads "fonts/" plus fileName relative to this class's package, derives the requested size,
	 * and registers the font with the local GraphicsEnvironment. It then returns the font that
	 * StyleContext finds for fontFamily, not the created Font object. The returned font therefore
	 * reflects the file only when fontFamily names the family that the file registers.
	 */
	public static FontUIResource loadFont(String fileName, String fontFamily, float size, FontUIResource defaultFont) {
		InputStream in = NetTheme.class.getResourceAsStream("fonts/" + fileName);

		try {
			Font font = Font.createFont(Font.PLAIN, in);
			font = font.deriveFont(size);

			in.close();

			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			ge.registerFont(font);

			// The float size is truncated by the int cast, so 12.5f becomes 12.
			Font composite = StyleContext.getDefaultStyleContext().getFont(fontFamily, Font.PLAIN, (int) size);

			return new FontUIResource(composite);
		} catch (FontFormatException ffe) {
			ffe.printStackTrace();
		} catch (IOException ioex) {}

		return defaultFont;
	}

	/**
	 * Reads no file and registers nothing. It only asks the default StyleContext for the family at
	 * the truncated int size. Every static font constant above is built this way.
	 */
	public static FontUIResource loadFont(String fontFamily, float size) {
		Font composite = StyleContext.getDefaultStyleContext().getFont(fontFamily, Font.PLAIN, (int) size);

		return new FontUIResource(composite);
	}
}
