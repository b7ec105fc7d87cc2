/*
 * Static helpers for a Swing look and feel. They paint borders, rollover frames, dotted focus
 * marks and the mandatory-field stripe directly on a Graphics. They split, clip and draw strings
 * with mnemonic underlines. They also lay out the icon and text rectangles of a compound label.
 * The rectangle painters that translate save the color, move to x,y and undo both before
 * returning, so the composite borders can stack calls to drawRoundedRect and draw3DShadowRect.
 * Look-and-feel keys, resource paths and class names come from a shared string table built at
 * class load, and the classes used to locate images are loaded lazily into static caches.
 */
package com.jalsalor.laf.util;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.table.PDisabledTableModel;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.ImageUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.text.View;

/**
 * Utility and helper methods for the look and feel.
 */
public class NetUtils {

	/**
	 * Each entry is built once at class load by decodeChars and then decodeString. Callers reach
	 * entries only by index, so reordering the array changes which key, path or class name every
	 * caller receives.
	 */
	private static final String[] stringTable = {
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars(""))
        };

	/**
	 * Cached class used to locate the asterisk image, filled on first use inside the ASTERISK_ICON
	 * initializer.
	 */
	static Class asteriskResourceClass;

	/**
	 * Cached class used by loadIcon to resolve image paths, filled on its first call with a
	 * non-null path.
	 */
	static Class iconResourceClass;

	/**
	 * Read once at class load; breakupLines splits on this sequence as well as on a lone '\n'.
	 */
	private static String lineSeparator = System.getProperty(decodeString(decodeChars("")));

	/**
	 * Cached so breakupLines can jump over a whole separator in one step.
	 */
	private static int lineSeparatorLength = lineSeparator.length();

	/**
	 * Static fields initialize in textual order, so this initializer relies on stringTable above
	 * it already being filled. If the class cannot be found, loadClass turns that into a
	 * NoClassDefFoundError while the class is loading.
	 */
	protected static final Icon ASTERISK_ICON = new ImageIcon(((asteriskResourceClass == null) ?
			(asteriskResourceClass = loadClass(stringTable[15])) : asteriskResourceClass)
			.getResource(stringTable[14]));
	
	public static boolean stripeFlag;

	/**
	 * All members are static, so the private constructor keeps the class from being instantiated.
	 */
	private NetUtils() {}

	/**
	 * Draws only the four edges, each stopping one pixel short of the corners, so the corner
	 * pixels stay untouched and the frame looks rounded. The frame spans x..x+width and
	 * y..y+height inclusive, which is width+1 by height+1 pixels.
	 */
	public static void drawRoundedRect(Graphics g, Color color, int x, int y,
			int width, int height) {

		Color oldColor = g.getColor();

		g.setColor(color);
		g.translate(x, y);

		g.drawLine(1, 0, width - 1, 0);
		g.drawLine(width, 1, width, height - 1);
		g.drawLine(0, 1, 0, height - 1);
		g.drawLine(1, height, width - 1, height);

		g.setColor(oldColor);
		g.translate(-x, -y);
	}


	/**
	 * Draws a blue outline whose corners take color c, then a shadow rectangle one pixel inside it
	 * with dark top-left and white bottom-right, so the face looks sunken. The width-1 and
	 * height-1 are needed because drawRoundedRect covers one pixel more than it is given.
	 */
	public static void drawPressed3DBorder(Graphics g, Color c, int x, int y,
			int width, int height) {
		drawRoundedRect(g, NetTheme.COLOR_BLUE_5, c, x, y, width - 1, height - 1);

		draw3DShadowRect(g, NetLookAndFeel.getControlDarkShadow(), NetLookAndFeel.getWhite(),
				x + 1, y + 1, width - 3, height - 3);
	}


	/**
	 * Draws a dark outline with inside-colored corners, then an inner ring that is light at
	 * top-left and dark at bottom-right.
	 */
	public static void drawDefaultButtonBorder(Graphics g, Color c, int x,
			int y, int width, int height) {
		Color outsideLight = NetTheme.COLOR_GRAY_9;
		Color outsideDark = NetLookAndFeel.getControlDarkShadow();
		Color inside = c;

		drawRoundedRect(g, outsideDark, inside, x, y, width - 1, height - 1);
		draw3DShadowRect(g, outsideLight, outsideDark, x + 1, y + 1, width - 3,
				height - 3);
	}


	/**
	 * Same layout as the pressed border, but the inner ring is white at top-left and gray at
	 * bottom-right, so the button appears raised.
	 */
	public static void drawButtonBorder(Graphics g, Color c, int x, int y,
			int width, int height) {
		drawRoundedRect(g, NetTheme.COLOR_BLUE_5, c, x, y, width - 1, height - 1);

		draw3DShadowRect(g, NetLookAndFeel.getWhite(), NetTheme.COLOR_GRAY_55, x + 1, y + 1,
				width - 3, height - 3);
	}

	
	/**
	 * Draws the gray outline only, with no inner 3D ring.
	 */
	public static void drawDisabledBorder(Graphics g, Color c, int x, int y,
			int width, int height) {
		drawRoundedRect(g, NetTheme.COLOR_GRAY_6, c, x, y, width - 1, height - 1);
	}
	
	
	/**
	 * The fill is inset two pixels on each side and painted first, so the border drawn afterwards
	 * lies on top of it. For example, x=0 and width=20 fill columns 2 to 17.
	 */
	public static void drawFilledRounded3DRect(Graphics g, Color rectLight,
			Color rectFill, Color rectRounded, Color rectLight2,
			Color rectShadow, int x, int y, int width, int height) {

		g.setColor(rectFill);
		g.fillRect(x + 2, y + 2, width - 4, height - 4);

		drawRounded3DRect(g, rectLight, rectRounded, rectLight2, rectShadow, x,
				  y, width, height);
	}
	
	
	/**
	 * Unlike the button borders, this passes width and height unreduced, so the outline covers
	 * width+1 by height+1 pixels.
	 */
	public static void drawRounded3DRect(Graphics g, Color rectLight,
			Color rectRounded, Color rectLight2, Color rectShadow, int x, int y,
			int width, int height) {

		drawRoundedRect(g, rectRounded, rectLight, x, y, width, height);

		draw3DShadowRect(g, rectLight2, rectShadow, x + 1, y + 1, width - 2,
				height - 2);
	}
	
	
	public static void drawRoundedRect(Graphics g, Color color, Color bg, int x,
			int y, int width, int height) {

		Color oldColor = g.getColor();

		g.setColor(color);
		g.translate(x, y);

		// drawRect covers width+1 by height+1 pixels, so the far corners are at (width,0),
		// (0,height) and (width,height); the four fills below overwrite exactly those corners with
		// bg.
		g.drawRect(0, 0, width, height);

		g.setColor(bg);

		// paint over the corner pixels with the background
		g.fillRect(0, 0, 1, 1);
		g.fillRect(width, 0, 1, 1);
		g.fillRect(0, height, 1, 1);
		g.fillRect(width, height, 1, 1);
		g.setColor(oldColor);
		g.translate(-x, -y);
	}


	/**
	 * The center fill covers columns 1 to width-1 over rows 0 to height-1. The side columns 0 and
	 * width are drawn only from row 1 to height-1, so the two top corner pixels are left
	 * unpainted.
	 */
	public static void fillRoundedRect(Graphics g, Color color, int x, int y,
			int width, int height) {

		Color oldColor = g.getColor();

		g.setColor(color);
		g.translate(x, y);

		g.fillRect(1, 0, width - 1, height);

		g.drawLine(0, 1, 0, height - 1);
		g.drawLine(width, 1, width, height - 1);

		g.setColor(oldColor);
		g.translate(-x, -y);
	}


	/**
	 * The light color takes the top row and the left column, and the shadow takes the right column
	 * and the bottom row. The bottom-right corner therefore gets the shadow. The figure spans
	 * width+1 by height+1 pixels.
	 */
	public static void draw3DShadowRect(Graphics g, Color light, Color shadow,
			int x, int y, int width, int height) {

		Color oldColor = g.getColor();

		g.setColor(light);
		g.translate(x, y);
		g.drawLine(0, 0, width, 0);
		g.drawLine(0, 1, 0, height);
		g.setColor(shadow);
		g.drawLine(width, 1, width, height);
		g.drawLine(1, height, width, height);

		g.setColor(oldColor);
		g.translate(-x, -y);
	}


	public static void draw2ColorRect(Graphics g, Color outsideColor,
			Color insideColor, int x, int y, int width, int height) {
		g.translate(x, y);

		Color oldColor = g.getColor();

		g.setColor(outsideColor);
		// The outer frame fills exactly width by height pixels, and the inner frame sits one pixel
		// inside it. For example, width=10 gives outer columns 0 to 9 and inner columns 1 to 8.
		g.drawRect(0, 0, width - 1, height - 1);

		g.setColor(insideColor);
		g.drawRect(1, 1, width - 3, height - 3);

		g.setColor(oldColor);
		g.translate(-x, -y);
	}
	
	
	/**
	 * A null path returns null without loading anything. Otherwise the path is appended to a fixed
	 * prefix from the string table and resolved as a resource relative to the cached class.
	 */
	public static Icon loadIcon(String path) {
		return (path == null) ? null : new ImageIcon(((iconResourceClass == null) ?
				(iconResourceClass = loadClass(stringTable[1])) : iconResourceClass)
				.getResource(new StringBuffer().append(stringTable[0])
						.append(path).toString()));
	}


	/**
	 * Reads the image through ImageUtils and wraps a rotated copy of it; the boolean picks the
	 * turn direction.
	 */
	public static Icon loadRotatedIcon(String path, boolean clockwise) {
		return new ImageIcon(ImageUtils.createRotatedImage(ImageUtils
				.readImage(path), clockwise));
	}


	/**
	 * A missing border counts as void without asking for insets.
	 */
	public static boolean hasVoidBorder(JComponent c) {
		if (c.getBorder() == null) {
			return true;
		}

		Insets insets = c.getInsets();

		// The non-short-circuit & evaluates all four comparisons; the result is true only when
		// every inset is zero.
		return insets.top == 0 & insets.bottom == 0 & insets.left == 0
				& insets.right == 0;
	}


	/**
	 * Null values and UIResource values are the ones a look and feel installed itself, so only
	 * these may be overwritten; values set by the application are kept.
	 */
	public static boolean lookAndFeelCanReplace(Object uiObject) {
		return (uiObject == null) || (uiObject instanceof UIResource);
	}


	/**
	 * Replaces the font only when it is null or a UIResource, so a font set by the application
	 * survives a look-and-feel install.
	 */
	public static void installFont(Component comp, String key) {
		if (lookAndFeelCanReplace(comp.getFont())) {
			comp.setFont(UIManager.getFont(key));
		}
	}


	/**
	 * Returns false for a null table or for a model that is not a PDisabledTableModel; otherwise
	 * the model decides, using the row and column as given.
	 */
	public static boolean isCellDisabled(JTable table, int row, int column) {

		return (table == null)
				? false
				: (table.getModel() instanceof PDisabledTableModel)
						? ((PDisabledTableModel) table.getModel())
								.isCellDisabled(row, column)
						: false;
	}


	/**
	 * Paints nothing unless the mouse is over the button and the button is not pressed.
	 */
	public static void drawRollover(Graphics g, AbstractButton button) {
		ButtonModel model = button.getModel();

		// Do not draw rollover if the mouse is not over the component
		if (model.isRollover() == false) {
			return;
		}

		// If button is pressed it is drawn with a pressed border instead of
		// the rollover border
		if (model.isPressed()) {
			return;
		}

		int width = button.getWidth();
		int height = button.getHeight();

		if (model.isSelected() == false) {
			// Both variants work one pixel inside the button edge, so x=y=1 and the size shrinks
			// by 2.
			drawRollover(g, 1, 1, width - 2, height - 2);
		} else {
			drawSelectedRollover(g, 1, 1, width - 2, height - 2);
		}
	}


	public static void drawRollover(Graphics g, int x, int y, int width,
			int height) {
		// Frames taller than 11 pixels get the two-color frame, and lower ones get a single line.
		// For example, height 12 uses draw2ColorRect while height 11 uses drawThinRollover.
		if (height > 11) {
			draw2ColorRect(g, UIManager.getColor(stringTable[12]), UIManager
					.getColor(stringTable[11]), x, y, width, height);
		} else {
			drawThinRollover(g, x, y, width, height);
		}
	}


	/**
	 * The single-line frame covers exactly width by height pixels and does not translate the
	 * Graphics.
	 */
	public static void drawThinRollover(Graphics g, int x, int y, int width,
			int height) {
		Color oldColor = g.getColor();
		g.setColor(UIManager.getColor(stringTable[12]));
		g.drawRect(x, y, width - 1, height - 1);
		g.setColor(oldColor);
	}


	public static void drawSelectedRollover(Graphics g, int x, int y,
			int width, int height) {
		// A sunken ring goes on the outer pixels first, then the normal rollover one pixel inside
		// it. The width-1 is needed because draw3DShadowRect spans one pixel more than it is
		// given.
		draw3DShadowRect(g, NetLookAndFeel.getControlDarkShadow(), NetLookAndFeel.getWhite(), x,
				y, width - 1, height - 1);

		drawRollover(g, x + 1, y + 1, width - 2, height - 2);

	}


	/**
	 * Shape version: a two-color outline with no dashed overlay.
	 */
	public static void drawRollover(Graphics2D g2d, Shape s) {
		draw2ColorShape(g2d, s, UIManager.getColor(stringTable[12]),
				UIManager.getColor(stringTable[11]), false);
	}


	/**
	 * Draws only when the button has focus and focus painting is enabled.
	 */
	public static void drawFocus(Graphics g, AbstractButton button) {
		ButtonModel model = button.getModel();

		// Only draw the focus if the button has it
		if (button.hasFocus() == false) {
			return;
		}

		// Return if focus is suppressed
		if (button.isFocusPainted() == false) {
			return;
		}

		int width = button.getWidth();
		int height = button.getHeight();

		if (model.isSelected() == false) {
			drawFocus(g, 1, 1, width - 2, height - 2);
		} else {
			drawSelectedFocus(g, 1, 1, width - 2, height - 2);
		}
	}


	/**
	 * The dotted frame is inset one pixel further than the rectangle passed in.
	 */
	public static void drawFocus(Graphics g, int x, int y, int width, int height) {
		drawDash(g, x + 1, y + 1, width - 2, height - 2);
	}


	/**
	 * Dots go on every second pixel of each edge. horInit and verInit shift the bottom row and
	 * right column by one when the opposite dimension is even, so every dot lands where x+y is
	 * even and the pattern stays continuous around the corners. For example, width=height=4 gives
	 * top dots at x=0,2, bottom at x=1,3, left at y=0,2 and right at y=1,3.
	 */
	public static void drawDash(Graphics g, int x, int y, int width, int height) {

		Color oldColor = g.getColor();

		g.setColor(NetTheme.COLOR_TABLE_TEXT);
		g.translate(x, y);

		// Offsets of the dots on the bottom and right lines
		int horInit = ((height % 2) == 0) ? 1 : 0;
		int verInit = ((width % 2) == 0) ? 1 : 0;

		// Draw horizontal lines
		for (int i = 0; i < width; i += 2) {
			g.fillRect(i, 0, 1, 1);
			// The shifted bottom and right dots are bounds-checked so they never go past width-1
			// or height-1.
			if (horInit + i < width) {
				g.fillRect(horInit + i, height - 1, 1, 1);
			}
		}

		// Draw vertical lines
		for (int i = 0; i < height; i += 2) {
			g.fillRect(0, i, 1, 1);
			if (verInit + i < height) {
				g.fillRect(width - 1, verInit + i, 1, 1);
			}
		}

		// Restore the graphics object
		g.translate(-x, -y);
		g.setColor(oldColor);
	}


	/**
	 * Delegates to the Shape dash painter with phase 0 and a 1-pixel line.
	 */
	public static void drawFocus(Graphics2D g2d, Shape s) {
		drawDash(g2d, s);
	}


	public static void drawDash(Graphics2D g2d, Shape s) {
		drawDash(g2d, s, 0.0f);
	}


	public static void drawDash(Graphics2D g2d, Shape s, float phase) {
		drawDash(g2d, s, phase, 1.0f);
	}


	/**
	 * The dash array {1,1} gives one unit on and one unit off, and phase moves where the pattern
	 * starts. The previous color and stroke are restored afterwards.
	 */
	public static void drawDash(Graphics2D g2d, Shape s, float phase, float width) {
		Color oldColor = g2d.getColor();
		g2d.setColor(NetTheme.COLOR_TABLE_TEXT);

		Stroke stroke = g2d.getStroke();
		g2d.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_ROUND, 0.0f, new float[]{1.0f, 1.0f}, phase));

		g2d.draw(s);

		// Restore the graphics object
		g2d.setColor(oldColor);
		g2d.setStroke(stroke);
	}


	/**
	 * Same structure as drawSelectedRollover: a sunken ring, then the dotted focus one pixel
	 * inside it.
	 */
	public static void drawSelectedFocus(Graphics g, int x, int y, int width,
			int height) {
		draw3DShadowRect(g, NetLookAndFeel.getControlDarkShadow(), NetLookAndFeel.getWhite(), x,
				y, width - 1, height - 1);

		drawFocus(g, x + 1, y + 1, width - 2, height - 2);
	}


	/**
	 * While clipped to the shape, the 3-pixel stroke shows only its inner half, giving a band
	 * inside the outline in insideColor. The optional dashed stroke, with phase 2, is clipped the
	 * same way. After the clip is restored, a 1-pixel line in outsideColor traces the shape edge.
	 * The color is put back, but the stroke is left at width 1.
	 */
	public static void draw2ColorShape(Graphics2D g2d, Shape s,
			Color outsideColor, Color insideColor, boolean dashOutside) {
		Shape oldClip = g2d.getClip();

		// Draw the inside color, clipped to the shape
		g2d.setClip(s);

		Color oldColor = g2d.getColor();
		g2d.setColor(insideColor);
		g2d.setStroke(new BasicStroke(3));
		g2d.draw(s);

		if (dashOutside) { // dashed inner line, e.g. for table cell
			BasicStroke basicStroke = new BasicStroke(3,
					BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER, 1.0f,
					new float[]{1.0f, 1.0f}, 2.0f);

			g2d.setColor(NetTheme.COLOR_TABLE_TEXT);
			g2d.setStroke(basicStroke);
			g2d.draw(s);
		}

		g2d.setColor(outsideColor);
		g2d.setClip(oldClip);
		g2d.setStroke(new BasicStroke(1));
		g2d.draw(s);
		g2d.setColor(oldColor);
	}


	/**
	 * When pressed, the stripe gets a blue outline and its content moves in by one pixel.
	 * drawRoundedRect leaves the corners blank, so the two extra pixels on the right edge, or on
	 * the left edge for right-to-left layouts, square off those corners.
	 */
	public static void paintMandatoryStripe(Graphics g, JComponent comp, int x,
			int y, int width, int height, boolean pressed) {
		g.translate(x, y);
		Color oldColor = g.getColor();

		int offset = 0;
		
		if (pressed) {
			offset = 1;
			drawRoundedRect(g, NetTheme.COLOR_BLUE_5, 0, 0, width - 1, height - 1);
		
			g.setColor(NetTheme.COLOR_BLUE_5);

			if (ComponentUtils.isLeftToRight(comp)) { // top-right and bottom-right edges
				g.drawLine(width - 1, 0, width - 1, 0);
				g.drawLine(width - 1, height - 1, width - 1, height - 1);
			} else { // top-left and bottom-left edges
				g.drawLine(0, 0, 0, 0);
				g.drawLine(0, height - 1, 0, height - 1);
			}
		}
		
		GradientUtils.drawHorizontalGradient(comp, g, NetUtils.stringTable[13],
			offset, offset, width - 1 - offset, height - 1 - offset);
		
		// The asterisk is centered using integer division; for example, width 20 with an 8-pixel
		// icon puts it at x=6.
		ASTERISK_ICON.paintIcon(comp, g,
				(width - ASTERISK_ICON.getIconWidth()) / 2,
				(height - ASTERISK_ICON.getIconHeight()) / 2);

		g.setColor(oldColor);
		g.translate(-x, -y);
	}


	/**
	 * A null text throws NullPointerException at text.length(). Empty text yields one empty line.
	 */
	public static String[] breakupLines(String text) {

		int len;

		if ((len = text.length()) == 0) {
			return new String[]{""};
		}

		int pos = 0;
		int i;

		// collect the lines in a Vector
		Vector v = new Vector(10);

		for (i = 0; i < len;) {
			// The platform separator is tested before the single character, so a multi-character
			// separator is consumed whole instead of leaving a piece behind in a line.
			if (text.startsWith(lineSeparator, i)) {
				v.addElement(text.substring(pos, i));

				i += lineSeparatorLength;
				pos = i;
				continue;
			}

			char ch = text.charAt(i);

			if (ch == '\n') {
				v.addElement(text.substring(pos, i));

				// skip over the character
				i++;
				pos = i;
				continue;
			}

			i++;
		}

		// A trailing separator adds no empty last line, because pos then equals len. For example,
		// "a\nb\n" gives {"a","b"}, while "a\n\nb" gives {"a","","b"}.
		if (pos != len) {
			v.addElement(text.substring(pos));
		}

		// create a new array of lines
		String[] lines = new String[v.size()];

		// copy lines from Vector to array
		v.copyInto(lines);

		return lines;
	}


	/**
	 * c must not be null; otherwise a NullPointerException is thrown with a message from the
	 * string table.
	 */
	public static String layoutCompoundLabel(JComponent c, FontMetrics fm,
			String text, Icon icon, int verticalAlignment, int horizontalAlignment,
			int verticalTextPosition, int horizontalTextPosition,
			Rectangle viewR, Rectangle iconR, Rectangle textR, int iconTextGap,
			int fontHeight, boolean clipText) {

		boolean orientationIsLeftToRight;
		int effectiveHorizontalAlignment = horizontalAlignment;
		int effectiveHorizontalTextPosition = horizontalTextPosition;

		if (c != null && c.getComponentOrientation().isLeftToRight()) {
			orientationIsLeftToRight = true;
		} else if (c != null) {
			orientationIsLeftToRight = false;
		} else {
			throw new NullPointerException(stringTable[3]);
		}

		// LEADING and TRAILING become LEFT or RIGHT according to the component orientation; every
		// other value passes through unchanged. The vertical settings are not touched.
		switch (horizontalAlignment) {
			case SwingConstants.LEADING:
				effectiveHorizontalAlignment = (orientationIsLeftToRight) ? SwingConstants.LEFT
						: SwingConstants.RIGHT;

				break;

			case SwingConstants.TRAILING:
				effectiveHorizontalAlignment = (orientationIsLeftToRight) ? SwingConstants.RIGHT
						: SwingConstants.LEFT;

				break;
		}

		switch (horizontalTextPosition) {
			case SwingConstants.LEADING:
				effectiveHorizontalTextPosition = (orientationIsLeftToRight)
						? SwingConstants.LEFT
						: SwingConstants.RIGHT;

				break;

			case SwingConstants.TRAILING:
				effectiveHorizontalTextPosition = (orientationIsLeftToRight)
						? SwingConstants.RIGHT
						: SwingConstants.LEFT;

				break;
		}

		// The clip side comes from a client property on the component; layoutLabel hands it to
		// getClippedText to decide which end of the text is kept.
		int clipPosition = ClientPropertyUtil.integerValue(c,
				NetUtils.stringTable[2]);

		return layoutLabel(c, fm, text, icon, verticalAlignment,
				effectiveHorizontalAlignment, verticalTextPosition,
				effectiveHorizontalTextPosition, viewR, iconR, textR,
				iconTextGap, fontHeight, clipText, clipPosition);
	}
	
	
	/**
	 * Keeps the start of the text and puts the dots at the end.
	 */
	public static String getClippedText(String text, FontMetrics fm, int width) {
		return getClippedText(text, fm, width, SwingConstants.RIGHT);
	}

	
	public static String getClippedText(String text, FontMetrics fm, int width,
			int horizontalTextPosition) {
		String dots = stringTable[4];

		// The width of the dots is counted first, so they always fit within the width allowed.
		int totalWidth = SwingUtilities.computeStringWidth(fm, dots);
		
		int i;

		// For LEFT the walk runs from the last character backwards and keeps the suffix after
		// index i. Any other position keeps the prefix before i. For example, with 9-pixel dots,
		// 7-pixel characters and width 30, the sum first goes over 30 at the fourth character, so
		// three characters are kept. If every character fits, the whole text is kept and the dots
		// are still added.
		if (horizontalTextPosition == SwingConstants.LEFT) {
			for (i = text.length() - 1; i >= 0; i--) {
				totalWidth += fm.charWidth(text.charAt(i));

				if (totalWidth > width) {
					break;
				}
			}

			text = new StringBuffer().append(dots).append(text.substring(i + 1)).toString();			
		} else { // any other position
			for (i = 0; i < text.length(); i++) {
				totalWidth += fm.charWidth(text.charAt(i));

				if (totalWidth > width) {
					break;
				}
			}

			text = new StringBuffer().append(text.substring(0, i)).append(dots).toString();
		}
		
		return text;
	}


	/**
	 * begin and end must satisfy 0 <= begin <= end <= text.length(). The text is drawn as three
	 * runs at x positions accumulated from stringWidth, and only the middle run uses the selection
	 * color.
	 */
	public static boolean drawStringWithRange(Graphics g, String text, int x,
			int y, int mnemIndex, int begin, int end) {
		FontMetrics fm = g.getFontMetrics();

		// ... non-selected part
		String subString = text.substring(0, begin);
		g.drawString(subString, x, y);
		int pos = x + fm.stringWidth(subString);

		// ... selected part
		Color oldColor = g.getColor();
		Color select = UIManager.getColor(stringTable[5]);

		g.setColor(select);
		subString = text.substring(begin, end);
		g.drawString(subString, pos, y);
		pos += fm.stringWidth(subString);

		// ... remaining part
		g.setColor(oldColor);

		if (end < text.length()) {
			g.drawString(text.substring(end), pos, y);
		}

		// the mnemonic underline takes the color of the part it falls into
		if (mnemIndex >= begin && mnemIndex <= end) {
			g.setColor(select);
		} else {
			g.setColor(oldColor);
		}

		if (mnemIndex != -1) {
			// The underline is one pixel high at baseline+descent-1 and as wide as the mnemonic
			// character.
			int underlineX = x + fm.stringWidth(text.substring(0, mnemIndex));
			g.fillRect(underlineX, y + fm.getDescent() - 1, fm.charWidth(
					text.charAt(mnemIndex)), 1);
		}

		return mnemIndex != -1;
	}


	public static boolean drawString(Graphics g, String subString, int begin,
									  int x, int y, int mnemIndex) {
		// begin not used
		
		g.drawString(subString, x, y);

		if (mnemIndex != -1) {
			int len = subString.length();

			// The underline is drawn only when mnemIndex is inside the string, but the return
			// value is true for any index other than -1.
			if (len > mnemIndex) {
				FontMetrics fm = g.getFontMetrics();

				x += fm.stringWidth(subString.substring(0, mnemIndex));

				g.fillRect(x, y + fm.getDescent() - 1, fm
						.charWidth(subString.charAt(mnemIndex)), 1);
			}
		}

		return mnemIndex != -1;

	}


	/**
	 * Text offsets are computed as if the icon sat at the origin, while the bounding box uses
	 * iconR.x and iconR.y as given. The result lines up when iconR arrives with x=y=0. Results are
	 * written into iconR and textR, and the text that was actually laid out is returned.
	 */
	private static String layoutLabel(JComponent c, FontMetrics fm,
			String text, Icon icon, int verticalAlignment, int horizontalAlignment,
			int verticalTextPosition, int horizontalTextPosition,
			Rectangle viewR, Rectangle iconR, Rectangle textR, int iconTextGap,
			int fontHeight, boolean clipText, int clipPosition) {
		if (icon != null) {
			iconR.width = icon.getIconWidth();
			iconR.height = icon.getIconHeight();
		} else {
			iconR.width = iconR.height = 0;
		}

		boolean textIsEmpty = (text == null) || text.equals("");

        // Get the text.
        View v = null;
		
		if (textIsEmpty) {
			textR.width = textR.height = 0;
			text = "";
		} else {
			// A View stored as a client property gives the preferred text size; without one, the
			// plain string width and fontHeight are used.
			v = (c == null) ? null : (View) c
					.getClientProperty(stringTable[9]);

			if (v != null) {
				textR.width = (int) v.getPreferredSpan(View.X_AXIS);
				textR.height = (int) v.getPreferredSpan(View.Y_AXIS);
			} else {
				textR.width = SwingUtilities.computeStringWidth(fm, text);
				textR.height = fontHeight;
			}
		}

		// Unless both text and icon are non-null, we effectively ignore
		// the value of textIconGap.

		int gap = (textIsEmpty || icon == null) ? 0 : iconTextGap;

		if (!textIsEmpty) {
			// Compute the width available for the text.
			int availTextWidth;

			if (horizontalTextPosition == SwingConstants.CENTER) {
				availTextWidth = viewR.width;
			} else {
				// With the text centered over or under the icon, the full view width is available.
				// Otherwise the icon and the gap are subtracted from it.
				availTextWidth = viewR.width - (iconR.width + gap);
			}

			// The text takes more than the available space:
			// use a truncated string.
			if (clipText && textR.width > availTextWidth) {
				// A View can only be narrowed; plain text is clipped with dots and then measured
				// again.
				if (v != null) {
					textR.width = availTextWidth;
				} else {
					text = getClippedText(text, fm, availTextWidth, clipPosition);

					// Find width of the clipped string.
					textR.width = SwingUtilities.computeStringWidth(fm, text);
				}
			}
		}

		/*
		 * Vertically position the text relative to the icon.
		 */
		if (verticalTextPosition == SwingConstants.TOP) {
			if (horizontalTextPosition != SwingConstants.CENTER) {
				// Text sits to the right or left of the icon
				textR.y = 0;
			} else {
				// Text sits directly above icon
				textR.y = -(textR.height + gap);
			}
		} else if (verticalTextPosition == SwingConstants.CENTER) {
			// For example, a 16-pixel icon and 12-pixel text centered vertically give textR.y = 8
			// - 6 = 2.
			textR.y = iconR.height / 2 - textR.height / 2;
		} else { // verticalTextPosition == BOTTOM
			if (horizontalTextPosition != SwingConstants.CENTER) {
				// Text sits to the right or left of the icon
				textR.y = iconR.height - textR.height;
			} else {
				// Text sits directly below icon
				textR.y = iconR.height + gap;
			}
		}

		/*
		 * Horizontally position the text relative to the icon.
		 */
		if (horizontalTextPosition == SwingConstants.LEFT) {
			textR.x = -(textR.width + gap);
		} else if (horizontalTextPosition == SwingConstants.CENTER) {
			textR.x = iconR.width / 2 - textR.width / 2;
		} else { // horizontalTextPosition == RIGHT
			// For example, a 16-pixel icon with gap 4 puts the text at x=20.
			textR.x = iconR.width + gap;
		}

		// The bounding box is the union of both rectangles and may start at a negative position
		// when the text is left of or above the icon.
		int bboxX = Math.min(iconR.x, textR.x);
		int bboxWidth = Math.max(iconR.x + iconR.width, textR.x + textR.width)
				- bboxX;
		int bboxY = Math.min(iconR.y, textR.y);
		int bboxHeight = Math.max(iconR.y + iconR.height, textR.y + textR.height)
				- bboxY;

		// Align the text and image as a visual unit.

		int translateX;
		int translateY;

		if (verticalAlignment == SwingConstants.TOP) {
			translateY = viewR.y - bboxY;
		} else if (verticalAlignment == SwingConstants.CENTER) {
			translateY = (viewR.y + viewR.height / 2)
					- (bboxY + bboxHeight / 2);
		} else { // verticalAlignment is BOTTOM
			translateY = (viewR.y + viewR.height) - (bboxY + bboxHeight);
		}

		if (horizontalAlignment == SwingConstants.LEFT) {
			translateX = viewR.x - bboxX;
		} else if (horizontalAlignment == SwingConstants.RIGHT) {
			translateX = (viewR.x + viewR.width) - (bboxX + bboxWidth);
		} else { // horizontalAlignment is CENTER
			// For example, centering a 60-pixel box in a 100-pixel view at x=0 gives translateX =
			// 50 - 30 = 20. Alignment values other than LEFT or RIGHT count as CENTER, and
			// vertical values other than TOP or CENTER count as BOTTOM.
			translateX = (viewR.x + viewR.width / 2)
					- (bboxX + bboxWidth / 2);
		}

		// Move the label text and image into their aligned position.

		textR.x += translateX;
		textR.y += translateY;
		iconR.x += translateX;
		iconR.y += translateY;

		return text;
	}

	
	/**
	 * True only when the first client property is Boolean.TRUE and the second is not Boolean.TRUE;
	 * a null component gives false.
	 */
	public static boolean isTableCellEditor(JComponent comp) {
		return (comp != null) &&
			Boolean.TRUE.equals(comp.getClientProperty(
				stringTable[7])) &&
				!Boolean.TRUE.equals(comp.getClientProperty(stringTable[6]));
	}
	
	
	/**
	 * A zero width or height counts as not visible.
	 */
	public static boolean isNotNullAndVisible(Component c) {
		return c == null ? false : c.isVisible() &&
			c.getWidth() > 0 && c.getHeight() > 0;
	}
	
	
	/**
	 * Returns the background of the nearest opaque ancestor, or the theme gray when there is no
	 * parent or no ancestor is opaque.
	 */
	public static Color getParentBackground(Component comp) {
		Container parent = comp.getParent();
		
		while (parent != null) {
			if (parent.isOpaque()) {
				return parent.getBackground();
			}
			
			parent = parent.getParent();
		}
		
		return NetTheme.COLOR_GRAY_15;
	}
	
	
	public static Color decodeColor(String nm) {
		if (nm == null) {
			return null;
		}
		
		if (nm.startsWith("")) {
			nm = nm.substring(1);
		}

		// Reads three two-digit hex pairs as red, green and blue; for example, "ff8000" gives
		// 255,128,0. Non-hex digits return null, but text shorter than six characters throws
		// StringIndexOutOfBoundsException, which is not caught.
		try {
			return new Color(Integer.parseInt(nm.substring(0, 2), 16),
							Integer.parseInt(nm.substring(2, 4), 16),
							Integer.parseInt(nm.substring(4, 6), 16));
		} catch (NumberFormatException e) {
			return null;
		}
	}
	
	
	/**
	 * Returns null when the button holds child components.
	 */
	public static Dimension getPreferredButtonSize(AbstractButton b, int textIconGap) {
		if (b.getComponentCount() > 0) { // button contains other components
			return null;
		}

		Icon icon = b.getIcon();
		String text = b.getText();

		FontMetrics fm = b.getFontMetrics(b.getFont());

		Rectangle iconR = new Rectangle();
		Rectangle textR = new Rectangle();
		// The very large view rectangle keeps the Swing layout from ever clipping the text, so the
		// union gives the full natural size.
		Rectangle viewR = new Rectangle(Short.MAX_VALUE, Short.MAX_VALUE);

		SwingUtilities.layoutCompoundLabel(
				b, fm, text, icon, b.getVerticalAlignment(),
				b.getHorizontalAlignment(), b.getVerticalTextPosition(),
				b.getHorizontalTextPosition(), viewR, iconR, 
				textR, text == null ? 0: textIconGap);

		Rectangle r = iconR.union(textR);
		Insets insets = b.getInsets();
		Insets margin = b.getMargin();
			
		// check for centered alignment with the text trailing the icon
		int alignment = b.getVerticalAlignment();

		// alignment is 1 only when all settings are CENTER and the text trails the icon.
		if (alignment != SwingConstants.CENTER || b.getHorizontalAlignment() !=
				SwingConstants.CENTER || b.getVerticalTextPosition() !=
				SwingConstants.CENTER || b.getHorizontalTextPosition() !=
				SwingConstants.TRAILING) {
			alignment = 0;
		} else {
			alignment = 1;
		}
			
		// For fonts under 20 pixels high with an icon and text, a UIResource margin and the client
		// property not set, the icon area takes the font height and the text row. A taller icon
		// then does not make the button taller.
		if (icon != null && fm.getHeight() < 20) { // very thin buttons 
			//	with icon
						
			if (text != null && text.length() > 0 && alignment != 0 && 
					(margin instanceof UIResource) && 
					!ClientPropertyUtil.booleanValue(
						b, stringTable[8])) {
					
				// use the font height for the icon area
				iconR.height = fm.getHeight();
			    iconR.y = textR.y;
				r = iconR.union(textR);
			}
		}
		
		return new Dimension(r.width + insets.left + insets.right,
							 r.height + insets.top + insets.bottom);
	}
	
	
	/**
	 * wing is the stripe width in pixels. The ancestor is looked up 8 pixels before the left edge,
	 * or just past the right edge for right-to-left layouts, at half the height. A strip 9 pixels
	 * wide and as high as the component is repainted there, using the component location. Nothing
	 * happens when no ancestor is found.
	 */
	public static void refreshStripe(JComponent comp) {
		final int wing = 8;
		Component c;

		if (ComponentUtils.isLeftToRight(comp)) {
			c = ComponentUtils.getDeepestAncestorAt(comp, -wing,
										comp.getHeight() / 2);
			if (c == null) {   // no ancestor found
				return;
			}
			Point pt = comp.getLocation();
			c.repaint(pt.x - wing, pt.y, 1 + wing, comp.getHeight());
			return;
		}
		
		c = ComponentUtils.getDeepestAncestorAt(comp, comp.getWidth() + wing - 1,
										comp.getHeight() / 2);
		if (c != null) {
			Point pt = comp.getLocation();
			c.repaint(pt.x + comp.getWidth(), pt.y, 1 + wing, comp.getHeight());
		}
	}
	
	
	public static void updateAutomaticTooltipVisibility(Graphics g, JComponent textLabel, 
			String text, Icon icon, int horizontalTextPosition,
			Rectangle viewR, Rectangle iconR, int iconTextGap) {
		
		// Only a Graphics2D triggers a recomputation; otherwise the current tooltip stays as it
		// is.
		if (!(g instanceof Graphics2D)) {
			return;
		}
		
		if (text == null || text.length() <= 0) {
			textLabel.setToolTipText(null);
			return;
		}
		
		// Text with a newline after its first character starts from an empty string and is then
		// split. The longest line by character count, not by pixel width, is the one measured.
		String longLine = (text.indexOf("\n") > 0) ? "" : text;

		if (longLine.length() != text.length()) { // multiline text
			String[] lines = text.split(stringTable[10]);

			for (int i = 0; i < lines.length; i++) {
				if (longLine.length() < lines[i].length()) {
					longLine = lines[i];
				}
			}
		}

		int tw = SwingUtilities.computeStringWidth(
				textLabel.getFontMetrics(textLabel.getFont()), longLine);

		int gap = (text == null || text.length() == 0 || icon == null) ?
				0 : iconTextGap;
		
		// The available width is worked out the same way as in layoutLabel.
		int availableTextWidth = (horizontalTextPosition ==
				SwingConstants.CENTER) ?
						viewR.width : viewR.width - iconR.width - gap;
        
		// The full text becomes the tooltip only when the measured line is wider than the
		// available width; otherwise the tooltip is removed.
		boolean showTooltip = tw > availableTextWidth;
		
		textLabel.setToolTipText(showTooltip ? text : null);
	}
	
	
	public static void resetRectangle(Rectangle r) {
		r.height = r.width = r.y = r.x = 0;
	}
	
	
	/**
	 * Centers a width by height box inside bounds, and integer division rounds odd differences
	 * toward zero. For example, bounds 0,0,100,50 with a 20 by 10 box give 40,20. A non-null dst
	 * is reused and returned; a null dst gets a new Rectangle.
	 */
	public static Rectangle calculateMidPosition(Rectangle bounds, int width,
			int height, Rectangle dst) {
		if (dst == null) {
			dst = new Rectangle();
		}
		
		dst.x = bounds.x + (bounds.width - width) / 2;
		dst.y = bounds.y + (bounds.height - height) / 2;
		dst.width = width;
		dst.height = height;
		
		return dst;
	}

	
	/**
	 * Uses the icon's own width and height; icon must not be null.
	 */
	public static Rectangle calculateMidPosition(Rectangle bounds, Icon icon,
			Rectangle dst) {
		return calculateMidPosition(bounds, icon.getIconWidth(),
			icon.getIconHeight(), dst);
	}
	
	
	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the method can be
	 * called inside field initializers and expressions.
	 */
	static Class loadClass(String classname) {
	    try {
	    	return Class.forName(classname);
	    } catch (ClassNotFoundException e) {
	    	throw new NoClassDefFoundError(e.getMessage());
	    }
	}


	// first step of decoding the string table: single characters are masked
	private static char[] decodeChars(String s) {
		// toCharArray returns a fresh array, so masking it leaves the argument unchanged. Only
		// inputs shorter than two characters get their first character XOR-ed with 0x36.
		char[] res = s.toCharArray();
		if (res.length < 2) {
			res[0] ^= 0x36;
		}
	
		return res;
	}

	// second step of decoding the string table: cyclic XOR over all characters
	private static String decodeString(char[] c) {
		// Each character is XOR-ed with a key that repeats every five positions by index. XOR-ing
		// with the same key twice restores a character, so the same routine both encodes and
		// decodes.
		for (int i = 0; i < c.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 12;
					break;
				case 1:
					key = 72;
					break;
				case 2:
					key = 121;
					break;
				case 3:
					key = 108;
					break;
				default:
					key = 54;
					break;
			}
			c[i] ^= key;
		}
		String res = new String(c);
		// Interned, so the table holds the canonical String instance for each entry.
		return res.intern();
	}
}
