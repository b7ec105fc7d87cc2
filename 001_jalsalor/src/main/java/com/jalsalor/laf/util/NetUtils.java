package com.jalsalor.laf.util;

import com.jalsalor.laf.NetComboBoxUI;
import com.jalsalor.laf.NetIconFactory;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.borders.TablePanelBorder;
import com.jalsalor.laf.borders.TableShadowBorder;
import com.jalsalor.laf.combobox.NetComboBoxButton;
import com.jalsalor.laf.painters.GradientAlphaFilter;
import com.jalsalor.laf.text.TextComponentPopupMenu;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.labels.highlight.DefaultLabelHighlightPainter;
import com.jalsalor.widgets.labels.highlight.DefaultLabelHighlighter;
import com.jalsalor.widgets.labels.highlight.LabelHighlighter;
import com.jalsalor.widgets.table.PDisabledTableModel;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.ImageUtils;
import com.jalsalor.widgets.util.NSNColors;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.AWTException;
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;

public class NetUtils {

	/**
	 * Taken from the platform's line.separator system property; breakupLines and highlight use it
	 * as the primary line separator.
	 */
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

	/**
	 * Cached length of LINE_SEPARATOR, so breakupLines can step past a whole separator: 2 for
	 * "\r\n", 1 for "\n".
	 */
	public static final int LINE_SEPARATOR_LEN = LINE_SEPARATOR.length();

	/**
	 * Loaded once, when the class is first used. getResource returns null if the resource is
	 * absent from the classpath, and the icon is then empty.
	 */
	protected static final Icon ASTERISK_ICON = new ImageIcon(NetUtils.class.getResource("/com/jalsalor/laf/icons/asterisk.png"));
	
	public static boolean stripeFlag;
	
	/**
	 * Shared screen robot for getRobot and paintScreenCapture. It stays null when the environment
	 * refuses to create one, so callers must check for null.
	 */
	private static Robot theRobot;
	
	/**
	 * Scratch image reused by drawDropShadow for the bottom corners. It only grows and is shared
	 * by all callers, so painting that reaches it must stay on one thread.
	 */
	private static BufferedImage theDropShadowImage = null;
	
	/**
	 * Scratch image reused by drawCurvedDropShadow. It is only replaced when a wider shadow is
	 * requested, and it is always 10 pixels high.
	 */
	private static BufferedImage theCurvedShadowImage = null;
	
	static {
		// Creating a Robot fails with AWTException in environments without screen access. The
		// class must still load in that case, so the error is swallowed and theRobot stays null.
		try {
			theRobot = new Robot();
		}
		catch (AWTException e) {
		}
	}
	
	/**
     * The default constructor, not public, since a utility class can have no instances
     */
	private NetUtils() {
	}

	/**
	 * Checks if we should ignore this mouse event.
	 * One should ignore if:<br>
	 * 1. the component is null or disabled<br>
	 * 2. the left mouse button was not pressed<br>
	 * 3. the event is already consumed
	 * @param me
	 * @param c
	 * @return
	 */
	public static boolean shouldIgnore(MouseEvent me, JComponent c) {

		return c == null || !c.isEnabled() || !SwingUtilities.isLeftMouseButton(me) || me.isConsumed();
	}

	/**
	 * Sets the lead and anchor while keeping the selection state of the lead.
	 * A missing anchor defaults to the lead.
	 */
	public static void setLeadAnchorWithoutSelection(ListSelectionModel model,
	                                          int lead,
	                                          int anchor) {
		// An anchor of -1 means "no anchor", so the lead takes its place.
		if (anchor == -1) {
			anchor = lead;
		}

		// A lead of -1 clears both indices without touching the selection.
		if (lead == -1) {
			model.setAnchorSelectionIndex(-1);
			model.setLeadSelectionIndex(-1);
		} 
		else {
			// Re-adding or re-removing the single lead index moves the lead to it without changing
			// whether that row is selected.
			if (model.isSelectedIndex(lead)) {
				model.addSelectionInterval(lead, lead);
			} 
			else {
				model.removeSelectionInterval(lead, lead);
			}
			// this will preserve the selection state of the anchor
			model.setAnchorSelectionIndex(anchor);
		}
	}

	/**
	 * Returns the black color with the specified alpha value
	 * @param alpha The alpha value.
	 * @return The new Color object.
	 */
	public static Color getBlack(int alpha) {

		return getColor(NetLookAndFeel.getBlack(), alpha);
	}

	/**
	 * Returns the color looked up with the specified key and updated with the specified alpha value.
	 * @param key The key to look up.
	 * @param alpha The alpha value to use.
	 * @return The new Color object.
	 */
	public static Color getColor(String key, int alpha) {

		// UIManager returns null for an unknown key, and getColor(Color, int) then fails with a
		// NullPointerException.
		return getColor(UIManager.getColor(key), alpha);
	}

	/**
	 * Creates a color object that has the RGB values of the original one, but has the 
	 * new specified alpha value.
	 * @param color The original color.
	 * @param alpha The new alpha.
	 * @return The new color.
	 */
	public static Color getColor(Color color, int alpha) {

		// Only RGB is copied, and the original alpha is discarded. alpha must be in 0..255, or the
		// Color constructor throws IllegalArgumentException.
		return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
	}

	/**
	 * Checks if the given component is within a dialog or a JWindow.
	 * @param comp The component
	 * @return true if component is within a dialog or a JWindow, false if it is not
	 */
	public static boolean isInDialog(JComponent comp) {

		// Light containers are treated as dialogs
		if (Boolean.TRUE.equals(comp.getClientProperty("OrangeTouch.isInLightContainer"))) {

			return true;
		}
		// The root pane is cached in a client property, so later calls skip walking the parent
		// chain. A cached null is not an instance of JRootPane, so a component without a root pane
		// is looked up again on every call.
		Object property = comp.getClientProperty("OrangeTouch.rootPane");

		JRootPane rootPane = null;
		if (property instanceof JRootPane) {

			rootPane = (JRootPane)property;
		}
		else {

			rootPane = SwingUtilities.getRootPane(comp);
			comp.putClientProperty("OrangeTouch.rootPane", rootPane);
		}
		if (rootPane != null) {
			
			// Only Dialog and JWindow parents count. Frames and applets return false.
			return rootPane.getParent() instanceof Dialog || rootPane.getParent() instanceof JWindow;
		}
		return false;
	}

	/**
	 * A button is drawn in its "negative" style when the client property says so. If the property
	 * is absent, it is negative when it is enabled and either shows painted focus or is the
	 * default button.
	 */
	public static boolean isNegative(AbstractButton button) {

		Object property = button.getClientProperty("OrangeTouch.darkBackground");
		// An explicit property wins in both directions, and any non-TRUE value means false.
		if (property != null) {

			return Boolean.TRUE.equals(property);
		}

		if (button.isFocusable() && button.isFocusPainted() && button.isFocusOwner() && button.isEnabled()) {

			return true;
		}
		if (button instanceof JButton && ((JButton)button).isDefaultButton() && button.isEnabled()) {

			return true;
		}
		return false;
	}

	/**
	 * Returns the previous hint, so callers can restore it with setAntialiasing. The Graphics must
	 * be a Graphics2D, or the cast throws ClassCastException.
	 */
	public static Object antiAliasingOn(Graphics g) {

		Graphics2D g2d = (Graphics2D)g;
		Object oldValue = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		return oldValue;
	}

	public static Object antiAliasingOff(Graphics g) {

		Graphics2D g2d = (Graphics2D)g;
		Object oldValue = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		return oldValue;
	}

	/**
	 * value is normally the result of antiAliasingOn or antiAliasingOff.
	 */
	public static void setAntialiasing(Graphics g, Object value) {

		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, value);
	}
	
	public static void setActiveCursor(Component comp) {
	}
	
	public static void setInactiveCursor(Component comp) {
	}
	
	/**
	 * Sets a cursor on the given component depending on the state of the component. If
	 * component is enabled and editable cursor will be set as active. If component is
	 * disabled or in read only mode the cursor will be inactive.
	 * @param comp
	 */
	public static void setCursor(JComponent comp) {

		if (comp == null) {
			return;
		}
		// Read-only components get the inactive cursor even when they are enabled.
		if (comp.isEnabled() && !ComponentUtils.isReadOnly(comp)) {

			setActiveCursor(comp);
		}
		else
			setInactiveCursor(comp);
	}


	/**
	 * Paints a curved shadow 10 pixels high and width pixels wide at (x, y), drawing one curve per
	 * color from the UIManager array. A light shadow and a normal shadow use different color keys.
	 */
	public static void drawCurvedDropShadow(Graphics2D g, int x, int y, int width, boolean light) {

		// Everything below draws relative to (x, y), and the translation is undone at the end.
		g.translate(x, y);
		Object oldAa = antiAliasingOn(g);

    	// Anti-aliasing is being performance taxing, so do it to a buffered image
    	if (theCurvedShadowImage == null || theCurvedShadowImage.getWidth() < width) {

    		// The old buffer is flushed before it is replaced, so its native resources are
    		// released.
    		if (theCurvedShadowImage != null) {
    			
    			theCurvedShadowImage.flush();
    		}

    		theCurvedShadowImage = ImageUtils.createCompatibleTranslucentImage(width, 10);
    	}

    	// Clear the image
    	Graphics2D gImg = theCurvedShadowImage.createGraphics();
    	Composite oldComposite = gImg.getComposite();
    	// Clear composite erases the whole buffer, because the cached image still holds the
    	// previous shadow, which may have been wider.
    	gImg.setComposite(AlphaComposite.Clear);
    	gImg.fillRect(0, 0, theCurvedShadowImage.getWidth(), theCurvedShadowImage.getHeight());
    	gImg.setComposite(oldComposite);

    	antiAliasingOn(gImg);
  		// Example: width 200 gives midx 100. Each curve rises from (0, it) to the apex (100, 0)
  		// and falls to (200, it).
  		int midx = width / 2;
    	Color[] colors;
    	if (light) {

    		// The array length sets the number of curves. Each curve sits one pixel lower at its
    		// ends, so more than 10 colors run past the 10-pixel buffer.
    		colors = (Color[])UIManager.get("Panel.lightCurvedShadow");
    	}
    	else {
    		colors = (Color[])UIManager.get("Panel.curvedShadow");
    	}
    	int it = 0;
    	for (Color color : colors) {
    		gImg.setColor(color);
    		GeneralPath path = new GeneralPath();
    		path.moveTo(0, it);
    		path.quadTo(midx / 2 - 1, 0, midx, 0);
    		// it++ makes the next color's curve start and end one row lower, which spreads the
    		// shadow at the edges.
    		path.quadTo(1.5f * midx + 1, 0, width, it++);
    		gImg.draw(path);
    	}
    	// Alpha fading is applied by a filter over the finished buffer, not per curve. Wider
    	// shadows (over 800) get a larger fade value.
    	gImg.dispose();
    	// Alpha filter for buffered image
    	ImageFilter filter = new GradientAlphaFilter(width > 800 ? 40 : 20, width);
    	
    	ImageProducer producer = new FilteredImageSource(theCurvedShadowImage.getSource(), filter);
    	Image img = Toolkit.getDefaultToolkit().createImage(producer);
    	// Only the image area is drawn, which is the full buffer width even when it is wider than
    	// width. The extra area is transparent after the clear.
    	g.drawImage(img, 0, 0, null);
    	img.flush();

    	setAntialiasing(g, oldAa);
    	g.translate(-x, -y);
	}
	
    /**
     * Paints an ultra light drop shadow on panels
     * @param g The graphics.
     * @param x The x coordinate.
     * @param y The y coordinate.
     * @param width The shadow width.
     */
    public static void drawCurvedDropShadow(Graphics2D g, int x, int y, int width) {

    	drawCurvedDropShadow(g, x, y, width, true);
    }

	/**
	 * Builds the outline from quadratic corners inside a box of width x height at the origin. The
	 * last pixel column and row are at width-1 and height-1, so a stroke stays inside the
	 * component.
	 */
	public static Shape getRoundedRect(JComponent comp, int width, int height, int rounding) {

		GeneralPath result = new GeneralPath();
		result.moveTo(rounding, 0);

		result.lineTo(width - rounding - 1, 0);
		result.quadTo(width - 1, 0, width - 1, rounding);

		result.lineTo(width - 1, height - rounding - 1);
		result.quadTo(width - 1, height - 1, width - rounding - 1, height - 1);

		result.lineTo(rounding, height - 1);
		result.quadTo(0, height - 1, 0, height - rounding - 1);

		result.lineTo(0, rounding);
		result.quadTo(0, 0, rounding, 0);

		return result;
	}

	public static RectangularShape getRoundedRect(JComponent comp, int x, int y, int width, int height, int rounding) {

		// The last pixel is subtracted here too, so a 20x10 request yields a 19x9 frame.
		return new RoundRectangle2D.Double(x, y, width - 1, height - 1, rounding, rounding);
	}

	/**
	 * Draws a rounded shape with one straight edge on the side named by straightSegment. The shape
	 * is built with the straight edge on the west and then rotated or mirrored into place. If
	 * isStraightEdgeOpen is true, that edge is left undrawn.
	 */
	public static Shape getRoundedPath(JComponent comp, int x, int y, int width, int height, int rounding, int straightSegment, boolean isStraightEdgeOpen) {

		// The arc size is halved into a control-point offset. Example: rounding 12 gives 7.
		rounding = rounding / 2 + 1;

		// North and south shapes are built as west shapes with the axes swapped and are rotated
		// afterwards, so the sizes swap here.
		if (straightSegment == SwingConstants.SOUTH || straightSegment == SwingConstants.NORTH) {

			int oldWidth = width;
			width = height;
			height = oldWidth;
		}

		GeneralPath path = new GeneralPath();
		path.moveTo(0, 0);
		path.lineTo(width - 1 - rounding, 0);
		path.quadTo(width - 1, 0, width - 1, rounding);

		path.lineTo(width - 1, height - 1 - rounding);
		path.quadTo(width - 1, height - 1, width - 1 - rounding, height - 1);

		path.lineTo(0, height - 1);
		if (!isStraightEdgeOpen) {
			
			path.closePath();
		}

		if (straightSegment == SwingConstants.SOUTH) {

			// Rotating by -90 degrees moves the west edge to the bottom. The translate by width-1
			// (the original height after the swap) brings the shape back into the positive
			// quadrant.
			path.transform(AffineTransform.getRotateInstance(-Math.PI / 2));
			path.transform(AffineTransform.getTranslateInstance(0, width - 1));
		}
		else if (straightSegment == SwingConstants.NORTH) {

			// Rotating by +90 degrees moves the west edge to the top. The translate by height-1
			// (the original width) brings the shape back into the positive quadrant.
			path.transform(AffineTransform.getRotateInstance(Math.PI / 2));
			path.transform(AffineTransform.getTranslateInstance(height - 1, 0));
		}
		else if (straightSegment == SwingConstants.EAST) {

			// A mirror on x puts the straight edge on the east. The translate shifts the mirrored
			// shape back into 0..width-1.
			path.transform(AffineTransform.getScaleInstance(-1, 1));
			path.transform(AffineTransform.getTranslateInstance(width - 1, 0));
		}
		// The shape is built at the origin, and the final offset is applied last so it is never
		// rotated.
		path.transform(AffineTransform.getTranslateInstance(x, y));

		return path;
	}

	/**
	 * Like getRoundedPath, but all edges are closed. The north-west corner is the sharp one in the
	 * base shape, and the other sharp corners come from rotating or mirroring it.
	 */
	public static Shape getRoundedRectWithSharpCorner(JComponent comp, int x, int y, int width, int height, int rounding, int sharpCorner) {

		// Example: rounding 12 gives a control offset of 7.
		rounding = rounding / 2 + 1;

		if (sharpCorner == SwingConstants.NORTH_EAST || sharpCorner == SwingConstants.SOUTH_WEST) {

			int oldWidth = width;
			width = height;
			height = oldWidth;
		}

		GeneralPath path = new GeneralPath();
		path.moveTo(0, 0);
		path.lineTo(width - 1 - rounding, 0);
		path.quadTo(width - 1, 0, width - 1, rounding);

		path.lineTo(width - 1, height - 1 - rounding);
		path.quadTo(width - 1, height - 1, width - 1 - rounding, height - 1);

		path.lineTo(rounding, height - 1);
		path.quadTo(0, height - 1, 0, height - 1 - rounding);

		path.closePath();

		if (sharpCorner == SwingConstants.SOUTH_WEST) {

			path.transform(AffineTransform.getRotateInstance(-Math.PI / 2));
			path.transform(AffineTransform.getTranslateInstance(0, width - 1));
		}
		else if (sharpCorner == SwingConstants.NORTH_EAST) {

			path.transform(AffineTransform.getRotateInstance(Math.PI / 2));
			path.transform(AffineTransform.getTranslateInstance(height - 1, 0));
		}
		else if (sharpCorner == SwingConstants.SOUTH_EAST) {

			// A point reflection through the origin moves the sharp corner from north-west to
			// south-east. The translate shifts the shape back into place.
			path.transform(AffineTransform.getScaleInstance(-1, -1));
			path.transform(AffineTransform.getTranslateInstance(width - 1, height - 1));
		}
		path.transform(AffineTransform.getTranslateInstance(x, y));

		return path;
	}

	public static Shape getRoundedRect(JComponent comp, int x, int y, int width, int height, int rounding, int straightSegment) {

		return getRoundedPath(comp, x, y, width, height, rounding, straightSegment, false);
	}

	/**
	 * Rounds only the corner between the two curved sides. When both edges name the same side,
	 * this falls back to the single-edge version.
	 */
	public static Shape getRoundedRect(JComponent comp, int x, int y, int width, int height, int rounding, int firstStraightEdge, int secondStraightSegment) {

		// The rounding is halved here, and the single-edge fallback halves it again, so equal
		// edges get a smaller arc. Example: 12 becomes 7 and then 4.
		rounding = rounding / 2 + 1;

		if (firstStraightEdge == secondStraightSegment) {

			return getRoundedRect(comp, x, y, width, height, rounding, firstStraightEdge);
		}

		GeneralPath path = new GeneralPath();
		path.moveTo(0, 0);
		path.lineTo(width - 1 - rounding, 0);
		path.quadTo(width - 1, 0, width - 1, rounding);

		// The base shape keeps only the north-east corner round. It assumes the straight edges are
		// south and west, and the flips below move them.
		path.lineTo(width - 1, height - 1);
		path.lineTo(0, height - 1);

		path.closePath();

		if (firstStraightEdge == SwingConstants.NORTH || secondStraightSegment == SwingConstants.NORTH) {

			path.transform(AffineTransform.getScaleInstance(1, -1));
			path.transform(AffineTransform.getTranslateInstance(0, height - 1));
		}
		if (firstStraightEdge == SwingConstants.EAST || secondStraightSegment == SwingConstants.EAST) {

			path.transform(AffineTransform.getScaleInstance(-1, 1));
			path.transform(AffineTransform.getTranslateInstance(width - 1, 0));
		}
		path.transform(AffineTransform.getTranslateInstance(x, y));

		return path;
	}

	/**
	 * Draws the four edges one pixel short of each corner, so the corners stay uncut and look
	 * rounded. Anti-aliasing is always left off afterwards, whatever it was before.
	 */
	public static void drawRoundedRect(Graphics g, Color lineColor, int x, int y, int width, int height) {

		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color oldColor = g.getColor();
		g.setColor(lineColor);

		g.translate(x, y);
		g.drawLine(1, 0, width - 1, 0);
		g.drawLine(width, 1, width, height - 1);
		g.drawLine(0, 1, 0, height - 1);
		g.drawLine(1, height, width - 1, height);

		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g.setColor(oldColor);
		g.translate(-x, -y);
	}

	public static void drawPressed3DBorder(Graphics g, Color background, int x, int y, int w, int h) {

		Color borderColor = NetTheme.getComponentOutlineColor();
		// The outline is drawn one pixel smaller than the area. The inner 3D shadow is inset by
		// another pixel on each side.
		drawRoundedRect(g, borderColor, background, x, y, w - 1, h - 1);

		Color upperShadow = NetLookAndFeel.getControlDarkShadow();
		Color lowerShadow = NetLookAndFeel.getWhite();
		draw3DShadowRect(g, upperShadow, lowerShadow, x + 1, y + 1, w - 3, h - 3);
	}

	public static void drawDefaultButtonBorder(Graphics g, Color background, int x, int y, int w, int h) {

		Color upperShadow = NetTheme.COLOR_GRAY_9;
		Color lowerShadow = NetLookAndFeel.getControlDarkShadow();
		drawRoundedRect(g, lowerShadow, background, x, y, w - 1, h - 1);
		draw3DShadowRect(g, upperShadow, lowerShadow, x + 1, y + 1, w - 3, h - 3);
	}

	public static void drawButtonBorder(Graphics g, Color background, int x, int y, int w, int h) {

		Color borderColor = NetTheme.getComponentOutlineColor();
		// The last 3 extra pixels of height are left below the outline, presumably for the drop
		// shadow drawn under buttons by paintDropShadow.
		drawRoundedRect(g, borderColor, x, y, w - 1, h - 4, 12);
	}

	public static void drawDisabledBorder(Graphics g, Color background, int x, int y, int w, int h) {

		drawRoundedRect(g, NetTheme.getDisabledComponentOutlineColor(), background, x, y, w - 1, h - 1);
	}

	/**
	 * Draws a filled rounded rect with shadow borders.
	 * @param g The graphics.
	 * @param back The background color to paint the corners in.
	 * @param fillColor The color to fill the rectangle with.
	 * @param lineColor The rectangle's border color.
	 * @param upperShadow The shadow color above the border.
	 * @param lowerShadow The shadow color below the border.
	 * @param x The rectangle x coordinate.
	 * @param y The rectangle y coordinate.
	 * @param w The rectangle width.
	 * @param h The rectangle height.
	 */
	public static void drawFilledRounded3DRect(Graphics g, Color back, Color fillColor, Color lineColor, Color upperShadow, Color lowerShadow, int x, int y, int w, int h) {

		g.setColor(fillColor);
		g.fillRect(x + 2, y + 2, w - 4, h - 4);
		drawRounded3DRect(g, back, lineColor, upperShadow, lowerShadow, x, y, w, h);
	}

	/**
	 * Draws an unfilled rounded rect with shadow borders.
	 * @param g The graphics.
	 * @param back The background color to paint the corners in.
	 * @param lineColor The rectangle's border color.
	 * @param upperShadow The shadow color above the border.
	 * @param lowerShadow The shadow color below the border.
	 * @param x The rectangle x coordinate.
	 * @param y The rectangle y coordinate.
	 * @param w The rectangle width.
	 * @param h The rectangle height.
	 */
	public static void drawRounded3DRect(Graphics g, Color back, Color lineColor, Color upperShadow, Color lowerShadow, int x, int y, int w, int h) {

		drawRoundedRect(g, lineColor, back, x, y, w, h);
		draw3DShadowRect(g, upperShadow, lowerShadow, x + 1, y + 1, w - 2, h - 2);
	}

	/**
	 * Draws a rounded rectangle with anti aliasing.
	 * @param g The graphics.
	 * @param lineColor The line's color.
	 * @param back The background color to paint the corners in.
	 * @param x The rectangle's x.
	 * @param y The rectangle's y.
	 * @param width The rectangle width.
	 * @param height The rectangle height.
	 */
	public static void drawRoundedRect(Graphics g, Color lineColor, Color back, int x, int y, int width, int height) {

		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color oldColor = g.getColor();

		g.setColor(back);
		// These four single pixels mask the square corners behind the 4x4 rounded outline.
		g.fillRect(0, 0, 1, 1);
		g.fillRect(width, 0, 1, 1);
		g.fillRect(0, height, 1, 1);
		g.fillRect(width, height, 1, 1);

		g.setColor(lineColor);
		g.translate(x, y);
		// The arc size is fixed at 4 whatever the rectangle size, and anti-aliasing is forced off
		// afterwards.
		g.drawRoundRect(0, 0, width, height, 4, 4);

		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g.setColor(oldColor);
		g.translate(-x, -y);
	}

	/**
	 * Fills a rounded rect.
	 * @param g The graphics.
	 * @param color The fill color.
	 * @param x The rectangle's x.
	 * @param y The rectangle's y.
	 * @param width The rectangle width.
	 * @param height The rectangle height.
	 */
	public static void fillRoundedRect(Graphics g, Color color, int x, int y, int width, int height) {

		Color oldColor = g.getColor();
		g.setColor(color);
		g.translate(x, y);
		// The fill leaves the first and last columns empty except for their middle rows, which
		// gives one-pixel cut corners.
		g.fillRect(1, 0, width - 1, height);
		g.drawLine(0, 1, 0, height - 1);
		g.drawLine(width, 1, width, height - 1);

		g.setColor(oldColor);
		g.translate(-x, -y);
	}

	/**
	 * Draws the top and left edges in upperColor and the bottom and right edges in lowerColor,
	 * which gives a raised or sunken look. width and height are inclusive end coordinates.
	 */
	public static void draw3DShadowRect(Graphics g, Color upperColor, Color lowerColor, int x, int y, int width, int height) {

		Color oldColor = g.getColor();

		g.setColor(upperColor);
		g.translate(x, y);
		g.drawLine(0, 0, width, 0);
		g.drawLine(0, 1, 0, height);
		g.setColor(lowerColor);
		g.drawLine(width, 1, width, height);
		g.drawLine(1, height, width, height);

		g.setColor(oldColor);
		g.translate(-x, -y);
	}

	public static void draw2ColorRect(Graphics g, Color outerColor, Color innerColor, int x, int y, int width, int height) {

		g.translate(x, y);
		Color oldColor = g.getColor();
		g.setColor(outerColor);
		// The outer rectangle fills the full area. The inner one is inset by 1 on each side, so
		// its size is reduced by 2 more.
		g.drawRect(0, 0, width - 1, height - 1);
		g.setColor(innerColor);
		g.drawRect(1, 1, width - 3, height - 3);
		g.setColor(oldColor);
		g.translate(-x, -y);
	}

	/**
	 * The rounding argument is not used; this draws the same square rectangles as the overload
	 * without it.
	 */
	public static void draw2ColorRect(Graphics g, Color outerColor, Color innerColor, int x, int y, int width, int height, int rounding) {

		g.translate(x, y);
		Color oldColor = g.getColor();
		g.setColor(outerColor);
		g.drawRect(0, 0, width - 1, height - 1);
		g.setColor(innerColor);
		g.drawRect(1, 1, width - 3, height - 3);
		g.setColor(oldColor);
		g.translate(-x, -y);
	}

	public static ImageIcon loadIcon(String fileName) {

		if (fileName == null) {

			return null;
		}
		// The name is resolved relative to the NetIconFactory package. A missing resource yields a
		// null URL passed to ImageIcon.
		return new ImageIcon(NetIconFactory.class.getResource("icons/" + fileName));
	}

	/**
	 * Loads and rotates an icon.
	 * @param name The icon resource name as a string.
	 * @param clockwise Whether the rotation is clockwise.
	 * @return The rotated icon.
	 */
	public static Icon loadRotatedIcon(String name, boolean clockwise) {

		return new ImageIcon(ImageUtils.createRotatedImage(ImageUtils.readImage(name), clockwise));
	}

	public static boolean hasVoidBorder(JComponent comp) {

		// A missing border counts as void. Otherwise only a border with all-zero insets counts.
		if (comp.getBorder() == null) {

			return true;
		}
		Insets insets = comp.getInsets();
		return insets.top == 0 && insets.bottom == 0 && insets.left == 0 && insets.right == 0;
	}

	/**
	 * Determines whether a setting can be replaced by a L&F-specific setting.
	 * Developer settings take precedence over L&F settings.
	 *
	 * @param resource   the current resource, null if no resource is set.
	 * @return  whether a new setting can be set
	 */
	public static boolean lookAndFeelCanReplace(Object resource) {

		// Values that are UIResource were installed by a look and feel and may be replaced. Other
		// non-null values were set by the application and are kept.
		return resource == null || resource instanceof UIResource;
	}

	/**
	 * Installs the default TextComponent popup menu if requested.
	 *
	 * @param textComponent  the component to install the popup menu on
	 */
	public static void installDefaultPopupMenu(JTextComponent textComponent) {

		// Only installs the menu when the application has not set its own popup menu and the
		// defaults enable it.
		if (lookAndFeelCanReplace(textComponent.getComponentPopupMenu()) && UIManager.getBoolean("TextComponent.defaultPopupMenuInUse")) {

			textComponent.setComponentPopupMenu(new TextComponentPopupMenu(textComponent));
		}
	}
	
	/**
	 * Installs the specified font to the specified component if it has no font yet.
	 * @param comp The component to update.
	 * @param key The key to look up.
	 */
	public static void installFont(Component comp, String key) {
		
		if(lookAndFeelCanReplace(comp.getFont())) {
			
			comp.setFont(UIManager.getFont(key));
		}
	}
	
	public static void setVisualPadding(JComponent comp, Insets insets) {
		
		// Padding is only kept for borders installed by the look and feel. An application border
		// clears any previous padding.
		if (comp.getBorder() instanceof UIResource) {
			
			comp.putClientProperty("visualPadding", insets);
		} 
		else {
			
			comp.putClientProperty("visualPadding", null);
		}
		// Padding changes the layout size, so a relayout and a repaint are both needed.
		comp.revalidate();
        comp.repaint();
	}
	
	/**
	 * Checks whether the cell is disabled
	 * @param table
	 * @param row
	 * @param column
	 * @return
	 */
	public static boolean isCellDisabled(JTable table, int row, int column){
		
		// Cells of other models are never disabled, and a null table gives false.
		if (table != null && table.getModel() instanceof PDisabledTableModel){
			
			PDisabledTableModel disabledTableModel = (PDisabledTableModel)table.getModel();
			return disabledTableModel.isCellDisabled(row, column);
		}
		return false;
	}
	
	public static void drawRollover(Graphics g, AbstractButton btn) {

		ButtonModel model = btn.getModel();
		// The rollover look is skipped while the button is pressed. The 1-pixel inset keeps it
		// inside the border.
		if (model.isRollover() && !model.isPressed()) {

			int width = btn.getWidth();
			int height = btn.getHeight();

			// Draw rollover
			if (model.isSelected()) {

				drawSelectedRollover(g, 1, 1, width - 2, height - 2);
			}
			else {

				drawRollover(g, 1, 1, width - 2, height - 2);
			}
		}
	}

	public static void drawRollover(Graphics g, int x, int y, int width, int height) {

		// Up to 11 pixels high, a second inner rectangle does not fit, so a single-line rollover
		// is drawn.
		if (height > 11) {

			draw2ColorRect(g, UIManager.getColor("Button.rolloverColor"), UIManager.getColor("Button.rolloverColor2"), x, y, width, height);
		}
		else {

			drawThinRollover(g, x, y, width, height);
		}
	}

	public static void drawThinRollover(Graphics g, int x, int y, int width, int height) {

		Color oldColor = g.getColor();
		g.setColor(UIManager.getColor("Button.rolloverColor"));
		g.drawRect(x, y, width - 1, height - 1);
		g.setColor(oldColor);
	}

	public static void drawSelectedRollover(Graphics g, int x, int y, int width, int height) {

		// The shadow takes the outer pixel, and the rollover is inset by one inside it.
		draw3DShadowRect(g, NetLookAndFeel.getControlDarkShadow(), NetLookAndFeel.getWhite(), x, y, width - 1, height - 1);
		drawRollover(g, x + 1, y + 1, width - 2, height - 2);
	}

	public static void drawRollover(Graphics2D g, Shape outline) {

		Color oldColor = g.getColor();
		Object oldAa = antiAliasingOn(g);
		g.setColor(NetTheme.getHoverColor());
		g.draw(outline);
		g.setColor(oldColor);

		setAntialiasing(g, oldAa);
	}

	public static void drawFocus(Graphics g, AbstractButton btn) {

		ButtonModel model = btn.getModel();
		// Focus is only drawn when the button both has focus and paints it.
		if (btn.hasFocus() && btn.isFocusPainted()) {

			int width = btn.getWidth();
			int height = btn.getHeight();
			// Draw focus
			if (model.isSelected()) {

				drawSelectedFocus(g, 1, 1, width - 2, height - 2);
			}
			else {

				drawFocus(g, 1, 1, width - 2, height - 2);
			}
		}
	}

	public static void drawFocus(Graphics g, int x, int y, int width, int height) {

		Color oldColor = g.getColor();
		g.setColor(NetLookAndFeel.getFocusColor());
		// drawRect covers width+1 x height+1 pixels, so this draws one pixel wider and taller than
		// drawThinRollover for the same arguments.
		g.drawRect(x, y, width, height);
		g.setColor(oldColor);
	}

	/**
	 * Draws dashes on the edges of the given rectangle.
	 * @param g The graphics.
	 * @param x The rect x.
	 * @param y The rect y.
	 * @param width The rect width.
	 * @param height The rect height.
	 */
	public static void drawDash(Graphics g, int x, int y, int width, int height) {

		Color oldColor = g.getColor();
		g.setColor(new Color(140, 140, 140));
		g.translate(x, y);

		// Bottom and right dots shift by one on even sizes, so the dot pattern continues around
		// the corners. Example: width 6 puts top dots at 0,2,4 and bottom dots at 1,3,5.
		int bottomOffset = height % 2 == 0 ? 1 : 0;
		int rightOffset = width % 2 == 0 ? 1 : 0;

		for (int vx = 0; vx < width; vx += 2) {

			// Draw top and bottom
			g.fillRect(vx, 0, 1, 1);
			// Guards the shifted dot from going past the last column.
			if (bottomOffset + vx < width) {
				
				g.fillRect(bottomOffset + vx, height - 1, 1, 1);
			}
		}
		for (int vy = 0; vy < height; vy += 2) {

			// Draw left and right
			g.fillRect(0, vy, 1, 1);
			if (rightOffset + vy < height) {
				
				g.fillRect(width - 1, rightOffset + vy, 1, 1);
			}
		}

		g.translate(-x, -y);
		g.setColor(oldColor);
	}

	public static void drawFocus(Graphics2D g, Shape outline) {

		Color oldColor = g.getColor();
		Object oldAa = antiAliasingOn(g);
		g.setColor(NetLookAndFeel.getFocusColor());
		g.draw(outline);

		setAntialiasing(g, oldAa);
		g.setColor(oldColor);
	}

	public static void drawDash(Graphics2D g, Shape outline) {

		drawDash(g, outline, 0.0f);
	}

	public static void drawDash(Graphics2D g, Shape outline, float dashPhase) {

		drawDash(g, outline, dashPhase, 1.0f);
	}

	public static void drawDash(Graphics2D g, Shape outline, float dashPhase, float width) {

		Color oldColor = g.getColor();
		g.setColor(NetTheme.COLOR_TABLE_TEXT);
		Stroke oldStroke = g.getStroke();
		// A dash of {1,1} gives alternating one-pixel dots. dashPhase shifts where the pattern
		// starts.
		Stroke stroke = new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 0.0f, new float[]{1.0f, 1.0f}, dashPhase);
		g.setStroke(stroke);
		g.draw(outline);
		g.setColor(oldColor);
		g.setStroke(oldStroke);
	}

	public static void drawSelectedFocus(Graphics g, int x, int y, int width, int height) {

		drawFocus(g, x, y, width, height);
	}

	/**
	 * Draws a 3-pixel stroke clipped to the shape, so only its inner half shows, then a 1-pixel
	 * outer line. The stroke is left at width 1, not restored.
	 */
	public static void draw2ColorShape(Graphics2D g, Shape outline, Color outerColor, Color innerColor, boolean drawDash) {

		Shape oldClip = g.getClip();
		// Clipping to the outline keeps the wide stroke and the dashes inside the shape.
		g.clip(outline);

		Color oldColor = g.getColor();
		g.setColor(innerColor);
		g.setStroke(new BasicStroke(3));
		g.draw(outline);

		if (drawDash) {

			BasicStroke stroke = new BasicStroke(3.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f, new float[]{1.0f, 1.0f}, 2.0f);
			g.setColor(NetTheme.COLOR_TABLE_TEXT);
			g.setStroke(stroke);
			g.draw(outline);
		}
		g.setColor(outerColor);

		// The clip is restored before the final line, so the outer color can cover the full stroke
		// on the edge.
		g.setClip(oldClip);
		g.setStroke(new BasicStroke(1));
		g.draw(outline);

		g.setColor(oldColor);
	}

	public static void paintMandatoryStripe(Graphics g, JComponent comp, int x, int y, int width, int height, boolean drawBorder) {

		g.translate(x, y);
		Color oldColor = g.getColor();

		// With a border, the gradient is inset by one pixel, so the outline stays visible.
		int offset = 0;
		if (drawBorder) {

			offset = 1;
			drawRoundedRect(g, NetTheme.getComponentOutlineColor(), 0, 0, width - 1, height - 1);

			g.setColor(NetTheme.getComponentOutlineColor());
			if (ComponentUtils.isLeftToRight(comp)) {

				// The corner pixels on the side facing the text are redrawn so that side looks
				// square. The side depends on orientation.
				g.drawLine(width - 1, 0, width - 1, 0);
				g.drawLine(width - 1, height - 1, width - 1, height - 1);
			}
			else {

				g.drawLine(0, 0, 0, 0);
				g.drawLine(0, height - 1, 0, height - 1);
			}
		}

		GradientUtils.drawHorizontalGradient(comp, g, "TextField.stripeGradient", offset, offset, width - 1 - offset, height - 1 - offset);

		// The asterisk is centered. If the stripe is smaller than the icon, the offsets go
		// negative.
		ASTERISK_ICON.paintIcon(comp, g, (width - ASTERISK_ICON.getIconWidth()) / 2, (height - ASTERISK_ICON.getIconHeight()) / 2);

		g.setColor(oldColor);
		g.translate(-x, -y);
	}
	
	public static void paintMandatoryAsterisk(Graphics g, JComponent comp, int xOffset, int yOffset) {
		
		paintMandatoryAsterisk(g, comp, xOffset, yOffset, 12);
	}
	
	public static void paintMandatoryAsterisk(Graphics g, JComponent comp, int xOffset, int yOffset, int fontIncrement) {
		
    	// Disabled components never show the asterisk.
    	if(!comp.isEnabled()) {
    		
    		return;
    	}
		Graphics2D g2d = (Graphics2D)g;
        Font font = comp.getFont();
        // Example: a 12-point font with the default increment of 12 gives a 24-point asterisk.
        font = font.deriveFont((float)(font.getSize() + fontIncrement));
        
    	Font oldFont = g.getFont();
        g.setFont(font);
        Color oldColor = g.getColor();
        
        Object oldAa = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		// Shape anti-aliasing is turned off, and text anti-aliasing is left to
		// toggleTextAntialiasing. The text hint is not restored afterwards.
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		NetLookAndFeel.toggleTextAntialiasing(g2d);
        
        final int fontHeight = font.getSize();
    	g.setColor(UIManager.getColor("TextField.mandatoryAsterisk"));
        
    	// Make a white border for comboboxes.
    	if(comp instanceof NetComboBoxButton) {
    		
    		NetComboBoxButton button = (NetComboBoxButton)comp;
    		// A focused combo gets a white asterisk first, then a much brighter one drawn over it
    		// at the same position.
    		if(button.getComboBox().isFocusOwner()) {
    			
    			g.setColor(NetLookAndFeel.getWhite());
                // The asterisk sits 19 pixels from the right edge (the width minus 21, plus 2)
                // plus the offsets, vertically centered on the font size.
                g.drawString("*", comp.getWidth() - 21 + xOffset + 2, comp.getHeight() / 2 + fontHeight / 2 + yOffset + 1);
                
                g.setColor(UIManager.getColor("TextField.mandatoryAsterisk").brighter().brighter().brighter());
    		}
    	}
    	
        // Text components sit one pixel lower than other components.
        int offset = comp instanceof JTextComponent ? 1 : 0;
        
        g.drawString("*", comp.getWidth() - 21 + xOffset + 2, comp.getHeight() / 2 + fontHeight / 2 + yOffset + 1 + offset); 
        
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAa);
        g.setColor(oldColor);
        g.setFont(oldFont);	
	}
	
	/**
	 * Returns an array substring of lines (ignoring the line separator)
	 * @param text
	 * @return
	 */
	public static String[] breakupLines(String text) {
		
		// text must not be null. An empty string yields a single empty line, not an empty array.
		int len = text.length();
		if (len == 0) {
			
			return new String[] { "" };
		}
		List<String> data = new ArrayList<String>(10);
		int start = 0;
		for (int i = 0; i < len;) {
			
			// lookup for the system line separator
			if (text.startsWith(LINE_SEPARATOR, i)) {
				
				data.add(text.substring(start, i));
				i = start = i + LINE_SEPARATOR_LEN;
			}
			// Check for a plain \n as line separator
			else if (text.charAt(i) == '\n') {
				
				data.add(text.substring(start, i));
				i = start = i + 1;
			}
			else {
				
				i++;
			}
		}
		// A trailing separator adds no empty last line. Example: "a\nb\n" gives ["a", "b"], and
		// "a\n\nb" gives ["a", "", "b"].
		if (start != len) {
			
			data.add(text.substring(start));
		}
		final int numlines = data.size();
		String[] lines = new String[numlines];
		return data.toArray(lines);
	}

    /**
     * Lays out the icon and text of the label inside its insets and returns
     * the text to paint, clipped if requested.
     */
	public static String layoutCompoundLabel(JLabel label, FontMetrics fm, Rectangle viewR, Rectangle iconR, Rectangle textR, boolean clipIt) {

		// viewR is overwritten with the label area inside its insets. iconR and textR are filled
		// in by the layout.
		Insets insets = label.getInsets();
		viewR.x = insets.left;
		viewR.y = insets.top;
		viewR.width = label.getWidth() - (insets.left + insets.right);
		viewR.height = label.getHeight() - (insets.top + insets.bottom);
		return layoutCompoundLabel(label, fm, label.getText(), label.getIcon(), label.getVerticalAlignment(), label.getHorizontalAlignment(), label.getVerticalTextPosition(), label.getHorizontalTextPosition(), viewR, iconR, textR, label.getIconTextGap(), fm.getHeight(), clipIt);
	}

	public static String layoutCompoundLabel(JComponent c, FontMetrics fm, String text, Icon icon, int verticalAlignment, int horizontalAlignment, int verticalTextPosition, int horizontalTextPosition, Rectangle viewR, Rectangle iconR, Rectangle textR, int textIconGap, int textHeight, boolean clipIt) {

		boolean orientationIsLeftToRight = true;
		int hAlign = horizontalAlignment;
		int hTextPos = horizontalTextPosition;
		if (c != null) {

			if (!(c.getComponentOrientation().isLeftToRight())) {

				orientationIsLeftToRight = false;
			}

			// LEADING and TRAILING are turned into LEFT or RIGHT according to the component
			// orientation, because layoutCompoundLabelImpl only knows absolute positions.
			switch (horizontalAlignment) {
			case SwingConstants.LEADING:
				hAlign = (orientationIsLeftToRight) ? SwingConstants.LEFT : SwingConstants.RIGHT;
				break;
			case SwingConstants.TRAILING:
				hAlign = (orientationIsLeftToRight) ? SwingConstants.RIGHT : SwingConstants.LEFT;
				break;
			}

			switch (horizontalTextPosition) {
			case SwingConstants.LEADING:
				hTextPos = (orientationIsLeftToRight) ? SwingConstants.LEFT : SwingConstants.RIGHT;
				break;
			case SwingConstants.TRAILING:
				hTextPos = (orientationIsLeftToRight) ? SwingConstants.RIGHT : SwingConstants.LEFT;
				break;
			}

			// Which side of the text is clipped comes from a client property. The exact default
			// depends on ClientPropertyUtil, but any value other than LEFT clips at the end.
			int orientation = ClientPropertyUtil.integerValue(c, "OrangeTouch.textClipOrientation");

			return layoutCompoundLabelImpl(c, fm, text, icon, verticalAlignment, hAlign, verticalTextPosition, hTextPos, viewR, iconR, textR, textIconGap, textHeight, clipIt, orientation);
		}
		else {

			// A null component is rejected here, unlike in the Swing layoutCompoundLabel.
			throw new NullPointerException("JComponent must not be null");
		}
	}

	/**
	 * Clips at the end of the text by default.
	 */
	public static String getClippedText(String text, FontMetrics fm, int availTextWidth) {

		return getClippedText(text, fm, availTextWidth, SwingConstants.RIGHT);
	}

	/**
	 * Builds the text from one end and adds characters until it no longer fits with "..." added.
	 * The ellipsis itself is always counted, so a text that fits only without it is still clipped.
	 */
	public static String getClippedText(String text, FontMetrics fm, int availTextWidth, int clipOrientation) {
		String clipString = "...";
		int nChars;
		int totalWidth = SwingUtilities.computeStringWidth(fm, clipString);

		if (clipOrientation == SwingConstants.LEFT) {

			// LEFT keeps the tail of the text. Example: if only the last 3 characters fit, the
			// result is "..." plus those 3.
			for (nChars = text.length() - 1; nChars >= 0; nChars--) {
				totalWidth += fm.charWidth(text.charAt(nChars));
				if (totalWidth > availTextWidth) {
					return clipString + text.substring(nChars + 1);
				}
			}

			return text;
		}
		else {
			    for ( nChars = 0 ; nChars < text.length() ; nChars++ ) {
				totalWidth += fm.charWidth(text.charAt(nChars));
				if (totalWidth > availTextWidth) {
				    // Other orientations keep the head. If not even one character fits, the result
				    // is just "...".
				    return text.substring(0, nChars) + clipString;
				}
			    }
		}
		return text;
	}

    /** 
     * Draws the text with the given range painted in a different color and
     * underlines the char at the given index.
     */
    public static boolean drawStringWithRange(Graphics g, String text, final int x,
                                       final int y, int underlinedCharIndex, final int rangeStartIndex, final int rangeEndIndex) {

		int index = -1;

		index = underlinedCharIndex;
		FontMetrics fm = g.getFontMetrics();
		String str = text.substring(0, rangeStartIndex);
		g.drawString(str, x, y);
		int xOffset = x + fm.stringWidth(str);
		Color oldColor = g.getColor();
		
		Color rangeColor = UIManager.getColor("Label.unitForeground");
		g.setColor(rangeColor);
		String rangeText = text.substring(rangeStartIndex, rangeEndIndex);
		g.drawString(rangeText, xOffset, y);
		xOffset += fm.stringWidth(rangeText);
		g.setColor(oldColor);
		
		if(rangeEndIndex < text.length()) {
			
			g.drawString(text.substring(rangeEndIndex), xOffset, y);
		}
		
		// Change the color if the index is inside the range
		if(underlinedCharIndex >= rangeStartIndex && underlinedCharIndex <= rangeEndIndex) {
			
			g.setColor(rangeColor);
		}
		else {
		
			g.setColor(oldColor);
		}
		// A mnemonic index past the end of the text is not checked here and throws.
		if (index != -1) {

			int underlineRectX = x + fm.stringWidth(text.substring(0, index));
			int underlineRectY = y;
			int underlineRectWidth = fm.charWidth(text.charAt(index));
			int underlineRectHeight = 1;
			g.fillRect(underlineRectX, underlineRectY + fm.getDescent() - 1, underlineRectWidth, underlineRectHeight);
		}
		return index != -1;
    }
    
    
    /**
     * Draws the <code>text</code> with the character at <code>underlinedCharIndex</code>
     * underlined.
     *
     * @param g Graphics to draw the text in
     * @param text String to draw
     * @param underlinedChar character value of the char to draw
     *        underlined (not used)
     * @param x x coordinate to draw the text at
     * @param y y coordinate to draw the text at
     * @param underlinedCharIndex index of underlinedCharIndex in the passed
     *        in text
     * @return true if an underline index was given
     */
    public static boolean drawString(Graphics g, String text, int underlinedChar,
                           int x, int y, int underlinedCharIndex) {
	int index = -1;

	index = underlinedCharIndex;
	g.drawString(text, x, y);
	// An index past the text is ignored, but the method still returns true for any value other
	// than -1.
	if (index != -1 && text.length() > index) {
	    FontMetrics fm =g.getFontMetrics();

	    int underlineRectX = x + fm.stringWidth(text.substring(0, index));
	    int underlineRectY = y;
	    int underlineRectWidth = fm.charWidth(text.charAt(index));
	    int underlineRectHeight = 1;
	    g.fillRect(underlineRectX, underlineRectY + fm.getDescent() - 1, underlineRectWidth, underlineRectHeight);
	}
	return index != -1;
    }
    
    /**
     * Draws the label with an offset to improve readibility.
     * @param component The component to draw the label for.
     * @param g The graphics.
     * @param s The string to draw.
     * @param textX The x coordinate to draw the text at.
     * @param textY The y coordinate to draw the text at.
     * @param accChar The char to underline.
     * @param accCharIndex The index of the char to underline.
     * @return true if an underline index was given
     */
    public static boolean drawStringWithOffset(JComponent component, Graphics g, String s, int textX, int textY, int accChar, int accCharIndex) {
    	
        g.setColor(component.getForeground());
    	paintOffsetText(component, g, s, textX, textY, accChar, accCharIndex);
    	
        return drawString(g, s, accChar, textX, textY, accCharIndex);
    }
    
    /**
     * Draws a one-pixel embossed copy before the main text. It is only drawn when an offset color
     * is set.
     */
    private static void paintOffsetText(JComponent component, Graphics g, String s, int textX, int textY, int accChar, int accCharIndex) {
    
        Color offsetForeground = (Color)component.getClientProperty("OrangeTouch.labelOffsetColor");
        
        if(offsetForeground == null) {
        	
        	return;
        }
        Object oldValue = ((Graphics2D)g).getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        
        Color oldColor = g.getColor();
		
        g.setColor(offsetForeground);
		// Light offset colors (red over 239) go below the text and darker ones above it.
		if(offsetForeground.getRed() > 239) {
			
			drawString(g, s, accChar, textX, textY + 1, accCharIndex);
		}
		else {
			
			drawString(g, s, accChar, textX, textY - 1, accCharIndex);
		}
		g.setColor(oldColor);
		
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldValue);
    }

	/**
	 * This is NetUtils representation of javax.swing.plaf.basic.BasicGraphicsUtils.layoutCompoundLabel
	 * with support for clipping the text on the given side.
	 * @param c
	 * @param fm
	 * @param text
	 * @param icon
	 * @param verticalAlignment
	 * @param horizontalAlignment
	 * @param verticalTextPosition
	 * @param horizontalTextPosition
	 * @param viewR
	 * @param iconR
	 * @param textR
	 * @param textIconGap
	 * @param textHeight
	 * @return
	 */
	private static String layoutCompoundLabelImpl(JComponent c, FontMetrics fm, String text, Icon icon, int verticalAlignment, int horizontalAlignment, int verticalTextPosition, int horizontalTextPosition, Rectangle viewR, Rectangle iconR, Rectangle textR, int textIconGap, int textHeight, boolean clipIt, int clipOrientation) {

		/* Initialize the icon bounds rectangle iconR.
		 */

		if (icon != null) {
			iconR.width = icon.getIconWidth();
			iconR.height = icon.getIconHeight();
		}
		else {
			iconR.height = 0;
			iconR.width = 0;
		}

		/* Initialize the text bounds rectangle textR.  If a null
		 * or and empty String was specified we substitute "" here
		 * and use 0,0,0,0 for textR.
		 */

		boolean textIsEmpty = (text == null) || text.equals("");
		View v = null;
		if (textIsEmpty) {
			textR.height = 0;
			textR.width = 0;
			text = "";
		}
		else {
			// Labels with HTML keep their View in the "html" client property, and its preferred
			// span replaces the string metrics.
			v = (c != null) ? (View)c.getClientProperty("html") : null;
			if (v != null) {
				textR.width = (int)v.getPreferredSpan(View.X_AXIS);
				textR.height = (int)v.getPreferredSpan(View.Y_AXIS);
			}
			else {
				textR.width = SwingUtilities.computeStringWidth(fm, text);
				textR.height = textHeight;
			}
		}

		/* Unless both text and icon are non-null, we effectively ignore
		 * the value of textIconGap.
		 */

		int gap = (textIsEmpty || (icon == null)) ? 0 : textIconGap;

		if (!textIsEmpty) {
			int availTextWidth;

			if (horizontalTextPosition == SwingConstants.CENTER) {
				availTextWidth = viewR.width;
			}
			else {
				availTextWidth = viewR.width - (iconR.width + gap);
			}

			// An HTML view cannot be cut with an ellipsis, so only its rectangle is narrowed.
			if (clipIt && textR.width > availTextWidth) {
				if (v != null) {

					textR.width = availTextWidth;
				}
				else {

					text = getClippedText(text, fm, availTextWidth, clipOrientation);
					textR.width = SwingUtilities.computeStringWidth(fm, text);
				}
			}
		}

		/* Compute textR.x,y given the verticalTextPosition and
		 * horizontalTextPosition properties
		 */

		if (verticalTextPosition == SwingConstants.TOP) {
			if (horizontalTextPosition != SwingConstants.CENTER) {
				textR.y = 0;
			}
			else {
				// Text above a centered icon sits fully above it, with the gap between them.
				textR.y = -(textR.height + gap);
			}
		}
		else if (verticalTextPosition == SwingConstants.CENTER) {
			textR.y = (iconR.height / 2) - (textR.height / 2);
		}
		else { // (verticalTextPosition == BOTTOM)
			if (horizontalTextPosition != SwingConstants.CENTER) {
				textR.y = iconR.height - textR.height;
			}
			else {
				textR.y = iconR.height + gap;
			}
		}

		if (horizontalTextPosition == SwingConstants.LEFT) {
			textR.x = -(textR.width + gap);
		}
		else if (horizontalTextPosition == SwingConstants.CENTER) {
			textR.x = (iconR.width / 2) - (textR.width / 2);
		}
		else { // (horizontalTextPosition == RIGHT)
			textR.x = iconR.width + gap;
		}

		/* labelR is the rectangle that contains iconR and textR.
		 * Move it to its proper position given the labelAlignment
		 * properties.
		 *
		 * To avoid actually allocating a Rectangle, Rectangle.union
		 * has been inlined below.
		 */
		int labelR_x = Math.min(iconR.x, textR.x);
		// This is the union of iconR and textR, computed inline. Both are still relative to the
		// icon origin at this point.
		int labelR_width = Math.max(iconR.x + iconR.width, textR.x + textR.width) - labelR_x;
		int labelR_y = Math.min(iconR.y, textR.y);
		int labelR_height = Math.max(iconR.y + iconR.height, textR.y + textR.height) - labelR_y;

		int dx, dy;

		if (verticalAlignment == SwingConstants.TOP) {
			dy = viewR.y - labelR_y;
		}
		else if (verticalAlignment == SwingConstants.CENTER) {
			// Centering uses integer halves, so odd leftover space puts the extra pixel at the
			// bottom or right.
			dy = (viewR.y + (viewR.height / 2)) - (labelR_y + (labelR_height / 2));
		}
		else { // (verticalAlignment == BOTTOM)
			dy = (viewR.y + viewR.height) - (labelR_y + labelR_height);
		}

		if (horizontalAlignment == SwingConstants.LEFT) {
			dx = viewR.x - labelR_x;
		}
		else if (horizontalAlignment == SwingConstants.RIGHT) {
			dx = (viewR.x + viewR.width) - (labelR_x + labelR_width);
		}
		else { // (horizontalAlignment == CENTER)
			dx = (viewR.x + (viewR.width / 2)) - (labelR_x + (labelR_width / 2));
		}

		// The same shift moves both rectangles, so their relative placement is kept.
		textR.x += dx;
		textR.y += dy;

		iconR.x += dx;
		iconR.y += dy;

		return text;
	}
	
	/**
	 * Check if the editor is a part of a table
	 * @param comp
	 * @return
	 */
	public static boolean isTableCellEditor(JComponent comp) {
		// File chooser combos are excluded even when they are flagged as table editors.
		return comp != null && Boolean.TRUE.equals(comp.getClientProperty("JComboBox.isTableCellEditor")) && !Boolean.TRUE.equals(comp.getClientProperty("JComboBox.isFileChooserCombo"));
	}

	/**
	 * check if the  textfield is a editor of a table
	 * @param comp
	 * @return
	 */
	public static boolean isTableEditorTextField(Component comp) {
		
		// Checks up to three parent levels, so editors nested in one or two wrappers inside the
		// table still count.
		Container parent = comp.getParent();
		if (parent instanceof JTable){
			return true;
		}
		if (parent != null && parent.getParent() instanceof JTable) {
			return true;
		}
		if (parent != null && parent.getParent() != null && parent.getParent().getParent() instanceof JTable) {
			return true;
		}
		return false;
	}
	
	/**
	 * Zero-sized components count as not visible even when isVisible is true.
	 */
	public static boolean isNotNullAndVisible(Component comp) {
		return comp != null && comp.isVisible() && comp.getWidth() > 0 && comp.getHeight() > 0;
	}

	/**
	 * Gets the background color of the closest opaque parent.
	 * @param comp
	 * @return
	 */
	public static Color getParentBackground(Component comp) {
		
		// The component itself is not checked; the search starts at its parent.
		for(Container p = comp.getParent(); p != null; p = p.getParent()) {
			
			if(p.isOpaque()) {
				
				return p.getBackground();
	        }
		}

		// Fall back to a theme gray.
	    return NetTheme.COLOR_GRAY_15;
	}
	
	public static Color decodeColor(String color) {
		
		if(color == null) {
			
			return null;
		}
		
		// The leading '#' is optional. Only the first six hex digits are read, so an alpha suffix
		// is ignored.
		if(color.startsWith("#")) {
			
			color = color.substring(1);
		}
		// A string shorter than six digits throws StringIndexOutOfBoundsException, which is not
		// caught. Only bad hex digits lead to null.
		try {
			return new Color(Integer.parseInt(color.substring(0,2), 16),
					Integer.parseInt(color.substring(2,4), 16),
					Integer.parseInt(color.substring(4,6), 16));
		} 
		catch(NumberFormatException e) {
			
		}
		return null;
	}
	
	/**
	 * Encodes the given color as a html string (in form of '#FFFFFF')
	 * @param color
	 * @return
	 */
	public static String encodeColor(Color color) {
		
		// Example: Color(255, 128, 0) becomes "#FF8000". Alpha is dropped.
		return String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
	}
	
	/**
	 * Computes the preferred size for areas with one text and/or icon.
	 * @param button The button.
	 * @param textIconGap The gap between the text and the icon.
	 * @param ignorePreferredSizeIfChildren Whether null is returned if the button has children.
	 * @return The preferred button size or null.
	 */
	public static Dimension getPreferredButtonSize(AbstractButton button, int textIconGap, boolean ignorePreferredSizeIfChildren) {
		
		// Buttons with child components return null, so the caller can fall back to the layout
		// manager.
		if(ignorePreferredSizeIfChildren && button.getComponentCount() > 0) {
		
			return null;
		}
		Icon icon = button.getIcon();
		String text = button.getText();

		Font font = button.getFont();
		FontMetrics fm = button.getFontMetrics(font);
		
		Rectangle iconR = new Rectangle();
		Rectangle textR = new Rectangle();
		// A practically unbounded view lets the layout place the text without clipping, so the
		// rectangles keep their natural size.
		Rectangle viewR = new Rectangle(Short.MAX_VALUE, Short.MAX_VALUE);

		SwingUtilities.layoutCompoundLabel(button, fm, text, icon, button.getVerticalAlignment(), button.getHorizontalAlignment(), button.getVerticalTextPosition(), button.getHorizontalTextPosition(), viewR, iconR, textR, text == null ? 0 : textIconGap);
		
        /* The preferred size of the button is the size of 
         * the text and icon rectangles plus the buttons insets.
         */
        
        Insets insets = button.getInsets();
        
        Insets margin = button.getMargin();

        boolean defaultAlignment = button.getVerticalAlignment()==AbstractButton.CENTER && 
        button.getHorizontalAlignment() ==AbstractButton.CENTER && 
        button.getVerticalTextPosition()==AbstractButton.CENTER && 
        button.getHorizontalTextPosition()==AbstractButton.TRAILING;

        // With default alignment and look-and-feel margins, a small font is made the height of the
        // icon area. This keeps the size from growing past the text height.
        if (icon != null && fm.getHeight() < 16 && text != null && text.length() > 0 && defaultAlignment && 
        		margin instanceof UIResource && !ClientPropertyUtil.booleanValue(button, "toolButton")) {
        	/* If the height of the text is smaller than the height of the
        	 * small icon, then we want the text and the small icon to be
        	 * top and bottom aligned.
        	 */
        	iconR.height = fm.getHeight();
        	iconR.y = textR.y;      
        }
        
        // Only the insets are added. The margin is read for the check above only, because for
        // AbstractButton it is usually already part of the insets.
        Rectangle r = iconR.union(textR);

        r.width += insets.left + insets.right;
        r.height += insets.top + insets.bottom;
        
        return r.getSize();
	}
	
	public static Dimension getPreferredButtonSize(AbstractButton button, int textIconGap) {
		
		Dimension result = getPreferredButtonSize(button, textIconGap, true);
		if(result != null && ComponentUtils.isRounded(button)) {
			
			// Rounded buttons are made square from the larger side, so the circle is not squashed.
			int size = Math.max(result.width, result.height);
			return new Dimension(size, size);
		}
		return result;
	}
	
	/**
	 * Shows the text as tooltip if it is truncated, otherwise removes the tooltip.
	 * @param g
	 * @param comp
	 * @param text
	 * @param icon
	 * @param horizontalTextPosition
	 * @param viewRect
	 * @param iconRect
	 * @param textIconGap
	 */
	public static void updateAutomaticTooltipVisibility(Graphics g,
			JComponent comp,
			String text,
			Icon icon,
			int horizontalTextPosition,
			Rectangle viewRect,
			Rectangle iconRect,
			int textIconGap) {
		
		if (!(g instanceof Graphics2D)) {
			
			return;
		}
		
		// Don't do that for html
		if(text != null && !text.startsWith("<html>")) {
			
			String tooltipText = null;
			boolean singleRow = true;
			
			if(text != null && text.length() > 0) {
				
				String longestRow = text;
				// indexOf > 0 misses a newline at index 0, so such text is measured as a single
				// row.
				if(text.indexOf("\n") > 0) {
					
					singleRow = false;
					longestRow = "";
					String[] rows = text.split("\\n");
					for (int idx = 0; idx < rows.length; idx++) {
						
						if(longestRow.length() < rows[idx].length()) {
							
							longestRow = rows[idx];
						}
					}
				}
				
				Font font = comp.getFont();
				
				boolean textIsEmpty = (text == null) || text.length() == 0;
				int gap = (textIsEmpty || (icon == null)) ? 0 : textIconGap;
				int availableTextWidth;
				if (horizontalTextPosition == SwingConstants.CENTER) {
					
					availableTextWidth = viewRect.width;
				}
				else {
					availableTextWidth = viewRect.width - (iconRect.width + gap);
				}
				
				// Only the longest row, by character count, is measured. It stands in for the
				// widest row.
				int textWidth = SwingUtilities.computeStringWidth(comp.getFontMetrics(font), longestRow);

				// Check if the text is truncated
				if(textWidth > availableTextWidth) {
					
					tooltipText = text;
				}
			}

			// if the text is in one row and too long, wrap the tooltip
			if(singleRow && tooltipText != null && text.length() > 80) {
				
				tooltipText = "<html>" + forcedTextWrap(text, "<br>", 80);
			}
			comp.setToolTipText(tooltipText);
		}
	}
	
	/**
	 * Force a text wrap. The wrap needs to be triggered by adding a separator. This is useful
	 * because otherwise the html would be literary wrapped. 
	 * @param text The text to wrap.
	 * @param lineSeparator The separator to use (&lt;br&gt;, \n, ...).
	 * @param rowLength The maximum row length.
	 * @return The wrapped text.
	 */
	public static String forcedTextWrap(String text, String lineSeparator, int rowLength) {

		final int length = text.length();
		// Text shorter than rowLength is returned unchanged. At exactly rowLength no separator is
		// added anyway, because index 0 is skipped.
		if(length < rowLength) {
			
			return text;
		}
		
		StringBuffer result = new StringBuffer();
		for (int idx = 0; idx < length; idx++) {

			// A separator goes before every rowLength-th character. Example: 200 characters at 80
			// give breaks before indices 80 and 160.
			if(idx % rowLength == 0 && idx > 0) {
				
				result.append(lineSeparator);
			}
			result.append(text.charAt(idx));
		}
		return result.toString();
	}
	
	/**
	 * Resets the values of the rectangle.
	 * @param rect The rectangle.
	 */
	public static void resetRectangle(Rectangle rect) {
		
		rect.height = 0;
		rect.width = 0;
		rect.y = 0;
		rect.x = 0;
	}
	
	/**
	 * Computes the mid position of the given rectangle and places a new rect 
	 * of the given size there. If the given width and height are larger
	 * than the area the offsets will be negative. The returned rectangle is meant to be used
	 * in painting methods.
	 * @param area
	 * @param width
	 * @param height
	 * @param result The rectangle that will store the result or null.
	 * @return The given rect if not null or a new rectangle if result is null.
	 */
	public static Rectangle calculateMidPosition(Rectangle area, int width, int height, Rectangle result) {
		
		if(result == null) {
			
			result = new Rectangle();
		}
		
		// Example: a 100-wide area at x 10 with a width of 40 gives x 40. A wider content gives a
		// negative offset.
		result.x = area.x + (area.width - width) / 2;
		result.y = area.y + (area.height - height) / 2;
		result.width = width;
		result.height = height;
		return result;
	}
	
	/**
	 * Computes the mid position of the given rectangle for a rect
	 * that has the size of the icon. If the icon is larger
	 * than the area the offsets will be negative. The returned rectangle is meant to be used
	 * in painting methods.
	 * @param area The rectangle of the area to place the icon at.
	 * @param icon The icon to center.
	 * @param result The rectangle that will store the result or null.
	 * @return The given rect if not null or a new rectangle if result is null.
	 */
	public static Rectangle calculateMidPosition(Rectangle area, Icon icon, Rectangle result) {
		
		return calculateMidPosition(area, icon.getIconWidth(), icon.getIconHeight(), result);
	}
	
	/**
	 * Installs the read only focus input map on read only text components.
	 */
	public static void installReadOnlyFocusInputMap(JTextComponent textComponent) {
		
		if(ComponentUtils.isReadOnly(textComponent)) {
			
			InputMap inputMap = (InputMap)UIManager.get("TextField.readOnlyFocusInputMap");
			// Replaces only the look-and-feel input map for WHEN_FOCUSED. Bindings the application
			// set in the component's own map stay in effect.
			SwingUtilities.replaceUIInputMap(textComponent, JComponent.WHEN_FOCUSED, inputMap);
		}
	}
	
	/**
	 * Draws a simple rounded rectangle.
	 * @param g The graphics.
	 * @param lineColor The line color.
	 * @param x The rectangle x coordinate.
	 * @param y The rectangle y coordinate.
	 * @param width The rectangle width.
	 * @param height The rectangle height.
	 * @param rounding The corner rounding.
	 */
	public static void drawRoundedRect(Graphics g, Color lineColor, int x, int y, int width, int height, int rounding) {

		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color oldColor = g.getColor();
		g.setColor(lineColor);

		// The stroke is not inset, so the outline covers x..x+width. The arc is rounding+1 on both
		// axes.
		RoundRectangle2D rect = new RoundRectangle2D.Float(
		    x, y,
		    width, height,
		    rounding + 1, // round corner width
		    rounding + 1); // round corner height
		((Graphics2D)g).draw(rect);
		
		g.setColor(oldColor);
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
	}
	
	public static Shape getButtonOutline(JComponent comp) {
		
		return getButtonOutline(comp, 0, 0, comp.getWidth(), comp.getHeight());
	}
	
	public static Shape getButtonOutline(JComponent comp, int x, int y, int width, int height) {
		
		if(ComponentUtils.isRounded(comp)) {
			
			// Rounded buttons use an ellipse, one pixel smaller so its stroke stays inside the
			// bounds.
			return new Ellipse2D.Double(x, y, width - 1, height - 1);
		}
		else if(isMinimalistic(comp)) {
			
			// The rounding depends on the component height, not on the height passed in.
			int rounding = comp.getHeight() > 20 ? NetTheme.getNormalRounding() : NetTheme.getSmallRounding();
			return new RoundRectangle2D.Double(x, y, width - 1, height - 2, rounding, rounding);
		}
		else {
			
			// Full buttons leave room for the drop shadow: 2 on the left, 3 on the right and 4 at
			// the bottom, measured from the bounds.
			return getOutline(comp, x + 2, y + 1, width - 5, height - 5);
		}
	}
	
	public static boolean isMinimalistic(JComponent comp) {
		
		Object property = comp.getClientProperty(ClientProperties.IS_MINIMALISTIC);
		// An explicit property decides directly. Otherwise it is inferred only for plain buttons;
		// segmented toggle buttons are excluded.
		if(property == null && comp instanceof AbstractButton && comp.getClientProperty("JToggleButton.segmentPosition") == null) {
			
			boolean isToolButton = Boolean.TRUE.equals(comp.getClientProperty("toolButton")) || comp.getParent() instanceof JToolBar;
			
			// Tool buttons are never minimalistic
			if(isToolButton) {
				
				return false;
			}
			// If it is used in the renderer or smaller than a reasonable button we use the simple mode
			boolean result = comp.getParent() instanceof CellRendererPane || 
					(comp.getParent() != null && comp.getParent().getParent() instanceof CellRendererPane) ||
					comp.getWidth() < 20 || comp.getHeight() < 20 || comp.getWidth() + comp.getHeight() < 46;
			return result;
		}
		return Boolean.TRUE.equals(property);
	}
	
	public static Shape getButtonOutlineForFill(JComponent comp) {
		
		return getButtonOutlineForFill(comp, 0, 0, comp.getWidth(), comp.getHeight());
	}
	
	public static Shape getButtonOutlineForFill(JComponent comp, int x, int y, int width, int height) {
		
		if(ComponentUtils.isRounded(comp)) {
			
			return new Ellipse2D.Double(x, y, width, height);
		}
		else if(isMinimalistic(comp)) {
			
			return getOutline(comp, x, y, width, height - 1);
		}
		else if(comp.getParent() instanceof JToolBar || ClientPropertyUtil.booleanValue(comp, "toolButton")) { 
			
			return getOutline(comp, x + 2, y + 1, width - 4, height - 4);
		}
		else {
			
			// Look-and-feel borders reserve space for the shadow, so their fill is inset further
			// than with application borders.
			return comp.getBorder() instanceof UIResource ? getFillRect(comp, x + 2, y + 2, width - 4, height - 6) : getFillRect(comp, x + 1, y + 1, width - 2, height - 2); 
		}
	}
	
	/**
	 * Check the size of the given component and picks an appropriate shape
	 * from the rounding values.
	 * @param comp
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @return
	 */
	private static RectangularShape getFillRect(Component comp, int x, int y, int width, int height) {
		
		if(ComponentUtils.isSmall(comp)) {
			
			// Small components get 8 above 25 pixels of height and 6 otherwise. Larger components
			// always get 12.
			int rouding = comp.getHeight() > 25 ? 8 : 6;
			return new RoundRectangle2D.Double(x, y, width, height, rouding, rouding);
		}
		else {
			
			return new RoundRectangle2D.Double(x, y, width, height, 12, 12);
		}
	}
	
	/**
	 * Draws a rounded outline with gradient.
	 * @param g The graphics.
	 * @param comp The component.
	 * @param lineColor The colors to paint the border - null for default.
	 */
	public static void drawButtonOutline(Graphics g, JComponent comp, Color... lineColor) {
		
		drawButtonOutline(g, comp, 0, 0, comp.getWidth(), comp.getHeight(), lineColor);
	}
	
	/**
	 * Draws a rounded outline with gradient.
	 * @param g The graphics.
	 * @param lineColor The colors to paint the border - null for default.
	 * @param x The x coordinate.
	 * @param y The y coordinate.
	 * @param width The button width.
	 * @param height The button height.
	 */
	public static void drawButtonOutline(Graphics g, JComponent comp, int x, int y, int width, int height, Color... lineColor) {

		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		Shape rect = null;
		// Straight-edge properties let buttons that join a neighbour keep one side flat. These
		// checks come before the normal outline.
		if(ClientPropertyUtil.booleanValue(comp, "OrangeTouch.isStraightBottomEdge")) {

			rect = getRoundedRect(comp, x + 2, y + 1, width - 3, height - 4, 14, SwingConstants.SOUTH);
		}
		else if(ClientPropertyUtil.booleanValue(comp, "OrangeTouch.isStraightTopEdge")) {
			
			rect = getRoundedRect(comp, x + 2, y + 1, width - 3, height - 4, 14, SwingConstants.NORTH);
		}
		else if(ClientPropertyUtil.booleanValue(comp, "OceanTouch.searchButton")){
			
			rect = getRoundedRect(comp, x, y, width - 1, height - 2, height - 4, SwingConstants.WEST);
		}
		else {

			rect = getButtonOutline(comp, x, y, width, height);
		}

		// A varargs call with no colors passes an empty array, not null, and then nothing is
		// drawn. Null only arrives when it is passed explicitly. Arrays longer than 2 also draw
		// nothing.
		if(lineColor == null) {
			
			GradientUtils.drawVerticalGradientOutline(comp, g, "Button.outlineGradient", rect);
		} 
		else if(lineColor.length == 1) {
			
			Color oldColor = g.getColor();
			g.setColor(lineColor[0]);
			((Graphics2D)g).draw(rect);
			g.setColor(oldColor);
		}
		else if(lineColor.length == 2) {
			
			GradientUtils.drawVerticalGradientOutline(comp, g, lineColor, rect);
		}
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
	}
	
	public static RectangularShape getOutline(Component comp, int x, int y, int width, int height) {
		
		if(ComponentUtils.isSmall(comp)) {
			
			int rouding = comp.getHeight() > 20 ? NetTheme.getNormalRounding() : NetTheme.getSmallRounding();
			return new RoundRectangle2D.Double(x, y, width, height, rouding, rouding);
		}
		else {
			
			return new RoundRectangle2D.Double(x, y, width, height, 14, 14);
		}
	}
	
	public static RectangularShape getOutline(JComponent comp) {
		
		return getOutline(comp, 0, 0, comp.getWidth() - 1, comp.getHeight() - 1);
	}
	
	public static RectangularShape getOutline(JComponent comp, int widthOffset, int heightOffset) {
		
		if(ClientPropertyUtil.booleanValue(comp, "OrangeTouch.searchField")) {
			
			return new RoundRectangle2D.Double(0, 0, comp.getWidth() - 1 + widthOffset, comp.getHeight() - 1 + heightOffset, comp.getHeight() - 1, comp.getHeight() - 1);
		}
		else {
			
			return getOutline(comp, 0, 0, comp.getWidth() - 1 + widthOffset, comp.getHeight() - 1 + heightOffset);
		}
	}
	
	public static RectangularShape getOutlineForFill(JComponent comp) {
		
		if(ClientPropertyUtil.booleanValue(comp, "OrangeTouch.searchField")) {
			
			return new RoundRectangle2D.Double(1, 1, comp.getWidth() - 2, comp.getHeight() - 2, comp.getHeight() - 2, comp.getHeight() - 2);
		}
		else if(ComponentUtils.isSmall(comp)) {
			
			return getOutline(comp, 1, 1, comp.getWidth() - 2, comp.getHeight() - 2);
		}
		else {
			
			return getOutline(comp, 1, 1, comp.getWidth() - 2, comp.getHeight() - 3);
		}
	}
	
	/**
	 * Draws the default outline for components with the given color
	 * @param g
	 * @param comp
	 * @param lineColor
	 */
	public static void drawOutline(Graphics2D g, JComponent comp, Color lineColor) {
		
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color oldColor = g.getColor();
		g.setColor(lineColor);

		Shape rect = getOutline(comp);
		g.draw(rect);
		
		g.setColor(oldColor);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
	}
	
	/**
	 * Draws the default rounded rect outline with the given color
	 * @param g
	 * @param lineColor
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public static void drawOutline(Graphics2D g, JComponent c, Color lineColor, int x, int y, int w, int h) {

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color oldColor = g.getColor();

		RectangularShape rect = getOutline(c);
		// The outline shape only provides the rounding. Its frame is replaced with the given
		// bounds, inset by the final pixel.
		rect.setFrame(x, y, w - 1, h - 1);
		
		if(lineColor == null) {
			
			GradientUtils.drawVerticalGradientOutline(c, g, "Button.outlineGradient", rect);
		} 
		else {
			
			g.setColor(lineColor);
			g.draw(rect);
		}
		g.setColor(oldColor);
		
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
	}
	
	/**
	 * Draws a rounded rect that consists of several overlaying rects with
	 * shadow borders.
	 * @param g The graphics.
	 * @param lineColors The colors of the individual 3D shadow rects. The outer colors have to be first.
	 * @param x The x coordinate.
	 * @param y The y coordinate.
	 * @param width The width.
	 * @param height The height.
	 * @param rounding The side edge rounding.
	 */
	public static void drawRoundedRect(Graphics2D g, Color[] lineColors, int x, int y, int width, int height, int rounding) {

		final Object oldHints = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color oldColor = g.getColor();

		for (int idx = 0; idx < lineColors.length; idx++) {

			g.setColor(lineColors[idx]);
			// Each color is drawn one pixel further inside, with a smaller arc, so the index-0
			// color ends up outermost.
			RoundRectangle2D rect = new RoundRectangle2D.Float(
			    idx + x, idx + y,
			    width - 2 * idx, height - 2 * idx, // x2, y2
			    rounding + 1 - idx, // round corner width
			    rounding + 1 - idx); // round corner height
			g.draw(rect);
		}

		g.setColor(oldColor);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHints);
	}
	
	/**
	 * Draws a complete rounded rect that consists of two rects with different colors
	 * @param g The graphics.
	 * @param upperLineColor The color of the upper half of the rect.
	 * @param lowerLineColor The color of the lower half of the rect.
	 * @param x The x coordinate.
	 * @param y The y coordinate.
	 * @param width The width.
	 * @param height The height.
	 * @param rounding The side edge rounding.
	 */
	public static void drawRoundedRect(Graphics2D g, Color upperLineColor, Color lowerLineColor, int x, int y, int width, int height, int rounding) {
		
		drawRoundedRect(g, new Color[]{ upperLineColor }, new Color[]{ lowerLineColor }, x, y, width, height, rounding);
	}
	
	/**
	 * Draws a complete rounded rect that consists of several overlaying rects with
	 * shadow borders.
	 * @param g The graphics.
	 * @param upperLineColors The colors of the upper halfs of the individual 3D shadow rects. The outer colors have to be first.
	 * @param lowerLineColors The colors of the lower surrounding rects. The outer colors have to be first.
	 * @param x The x coordinate.
	 * @param y The y coordinate.
	 * @param width The width.
	 * @param height The height.
	 * @param rounding The side edge rounding.
	 */
	public static void drawRoundedRect(Graphics2D g, Color[] upperLineColors, Color[] lowerLineColors, int x, int y, int width, int height, int rounding) {

		// Both arrays must be non-null and of equal length, because the colors are paired ring by
		// ring.
		if(upperLineColors == null || lowerLineColors == null || upperLineColors.length != lowerLineColors.length) {
			
			throw new IllegalArgumentException();
		}
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color oldColor = g.getColor();
		Shape oldClip = g.getClip();

		g.translate(x, y);

		// The clip splits along the diagonals from each corner to a point halfway in. Example:
		// 100x40 gives a turning point of 20, so the upper piece covers the top and the left.
		// Integer division rounds the turning point down before it is stored as a float.
		float turningPoint = Math.min(width + 1, height + 1) / 2;

		GeneralPath clip = new GeneralPath();
		clip.moveTo(0, 0);
		clip.lineTo(width + 1, 0);
		clip.lineTo(width - turningPoint + 1, turningPoint);
		clip.lineTo(turningPoint, turningPoint);
		clip.lineTo(0, height + 1);
		clip.closePath();
		g.clip(clip);

		drawRectangles(g, upperLineColors, width, height, rounding);

		// The clip is restored before the second clip, because g.clip only narrows the current
		// clip.
		g.setClip(oldClip);
		clip.reset();

		clip.moveTo(width + 1, 0);
		clip.lineTo(width + 1 - turningPoint, turningPoint);
		clip.lineTo(turningPoint, turningPoint);
		clip.lineTo(0, height + 1);
		clip.lineTo(width + 1, height + 1);
		clip.closePath();
		g.clip(clip);

		drawRectangles(g, lowerLineColors, width, height, rounding);
		
		g.translate(-x, -y);
		g.setClip(oldClip);
		g.setColor(oldColor);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
	}
	
	public static void drawMultiColorLine(Graphics2D g, Color[] lineColors, int x, int y, int length, boolean isVertical) {
		
		Color oldColor = g.getColor();
		int idx = 0;
		for (Color color : lineColors) {

			g.setColor(color);
			if(isVertical) {
				
				g.drawLine(x + idx, y, x + idx, y + length);
			}
			else {
				
				g.drawLine(x, y + idx, x + length, y + idx);
			}
			idx++;
		}
		g.setColor(oldColor);
	}
	
	/**
	 * Draws a drop shadow with the given line properties.
	 * @param g
	 * @param colors The key of the shadow colors.
	 * @param lineWidths
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param rounding
	 */
	public static void drawDropShadow(Graphics2D g, String colors, Insets lineWidths, int x, int y, int width, int height, int rounding) {
		
		drawDropShadow(g, (Color[])UIManager.get(colors), lineWidths, x, y, width, height, rounding);
	}
	
	/**
	 * Draws a drop shadow with the given line properties.
	 * @param g
	 * @param lineColors
	 * @param lineWidths
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param rounding
	 */
	public static void drawDropShadow(Graphics2D g, Color[] lineColors, Insets lineWidths, int x, int y, int width, int height, int rounding) {
		
		// Spread the rounding value to avoid overlays
		rounding = rounding / 2 + 1;
		final Object oldHints = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color oldColor = g.getColor();
		g.translate(x, y);

		// Paint the left line
		int verticalStraightSegmentLength = height - 2 * rounding - lineWidths.top - lineWidths.bottom - 1;
		// lineWidths gives how many colors each side uses. A side needs no more colors than
		// lineColors has, or arraycopy throws.
		Color[] leftColors = new Color[lineWidths.left];
		System.arraycopy(lineColors, 0, leftColors, 0, leftColors.length);
		drawMultiColorLine(g, leftColors, 0, lineWidths.top + rounding, verticalStraightSegmentLength, true);
		
		// Paint right line
		Color[] rightColors = new Color[lineWidths.right];
		System.arraycopy(lineColors, 0, rightColors, 0, rightColors.length);
		// Arrays.asList writes through to the array, so reversing the list reverses rightColors in
		// place. Outer colors then end up on the outside of the right edge too.
		List<Color> rightList = Arrays.asList(rightColors);
		Collections.reverse(rightList);
		rightList.toArray(rightColors);
		drawMultiColorLine(g, rightColors, width - rightColors.length, rounding + lineWidths.top, verticalStraightSegmentLength, true);
		
		// Paint top line
		int horizontalStraightSegmentLength = width - 2 * rounding - lineWidths.left - lineWidths.right - 1;
		Color[] topColors = new Color[lineWidths.top];
		System.arraycopy(lineColors, 0, topColors, 0, topColors.length);
		drawMultiColorLine(g, topColors, lineWidths.left + rounding, 0, horizontalStraightSegmentLength, false);
		
		// Paint bottom line
		Color[] bottomColors = new Color[lineWidths.bottom];
		System.arraycopy(lineColors, 0, bottomColors, 0, bottomColors.length);
		List<Color> list = Arrays.asList(bottomColors);
		Collections.reverse(list);
		list.toArray(bottomColors);
		drawMultiColorLine(g, bottomColors, rounding + leftColors.length, height - bottomColors.length, horizontalStraightSegmentLength, false);

		// Paint all four corners with antialiasing
		int cornerWidth = Math.max(lineWidths.left, lineWidths.top);
		int arcCenterX = lineWidths.left + rounding;
		int arcCenterY = lineWidths.top + rounding;

		// Draw top left line
		for (int idx = 0; idx < cornerWidth; idx++) {
			Color color = leftColors[idx];
			if (idx >= topColors.length) {

				g.setPaint(new GradientPaint(0, topColors.length - 1, new Color(color.getRed(), color.getGreen(), color.getBlue(), 0), 0, topColors.length + rounding, color));
				drawArc(g, arcCenterX, arcCenterY, arcCenterX - idx, rounding + 1, 180, -90);
			}
			else {

				g.setColor(color);
				drawArc(g, arcCenterX, arcCenterY, arcCenterX - idx, arcCenterY - idx, 180, -90);
			}
		}

		// Draw top right line
		cornerWidth = Math.max(lineWidths.right, lineWidths.top);
		arcCenterX = width - lineWidths.right - rounding + 1;
		arcCenterY = lineWidths.top + rounding;
		for (int idx = 0; idx < cornerWidth; idx++) {

			if (idx >= topColors.length) {
				
				Color color = rightColors[rightColors.length - 1 - idx];
				
				g.setPaint(new GradientPaint(0, topColors.length - 1, new Color(color.getRed(), color.getGreen(), color.getBlue(), 0), 0, topColors.length + rounding, color));
				drawArc(g, arcCenterX, arcCenterY, rounding + lineWidths.right - idx - 1, rounding + 1, 0, 90);
			}
			else {
				
				g.setColor(topColors[idx]);
				drawArc(g, arcCenterX, arcCenterY, rounding + lineWidths.right - idx - 1, rounding + lineWidths.top - idx, 0, 90);
			}
		}
		
		// Bottom Left
		cornerWidth = Math.max(lineWidths.left, lineWidths.bottom);
		arcCenterX = lineWidths.left + rounding;
		arcCenterY = height - lineWidths.bottom - rounding + 1;

		// The bottom corners are drawn in a scratch image with the Src composite. This replaces
		// pixels instead of blending, so overlapping arcs do not add up to darker spots.
		if(theDropShadowImage == null || theDropShadowImage.getHeight() < rounding + lineWidths.bottom || theDropShadowImage.getWidth() < rounding + lineWidths.left) {
			
			if(theDropShadowImage != null) {
				
				theDropShadowImage.flush();
			}
			theDropShadowImage = ImageUtils.createCompatibleTranslucentImage(rounding + lineWidths.left, rounding + lineWidths.bottom);
		}
		Graphics2D gImg = theDropShadowImage.createGraphics();
		gImg.setComposite(AlphaComposite.Clear);
		gImg.fillRect(0, 0, theDropShadowImage.getWidth(), theDropShadowImage.getHeight());
		gImg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		gImg.setComposite(AlphaComposite.Src);
	
		for (int idx = 0; idx < cornerWidth; idx++) {
			if (idx >= leftColors.length) {

				Color color = bottomColors[bottomColors.length - 1 - idx];
				Color leftColor = leftColors[leftColors.length - 1];
				
				gImg.setPaint(new GradientPaint(0, 0, leftColor, 0, rounding, color));
				drawArc(gImg, rounding + lineWidths.left, 1, rounding + 1, rounding + lineWidths.bottom - idx, 180, 90);
			}
			else {

				gImg.setColor(leftColors[idx]);
				drawArc(gImg, arcCenterX, 1, arcCenterX - idx, rounding + lineWidths.bottom - idx, 180, 90);
			}
		}
		// The image is placed so that its top row meets the bottom of the left straight line.
		g.drawImage(theDropShadowImage, 0, height - lineWidths.bottom - rounding, null);
		
		// Bottom right
		cornerWidth = Math.max(lineWidths.bottom, lineWidths.right);

		// The same buffer is cleared again and reused for the bottom right corner, after the left
		// one has been copied out.
		gImg.setComposite(AlphaComposite.Clear);
		gImg.fillRect(0, 0, theDropShadowImage.getWidth(), theDropShadowImage.getHeight());
		gImg.setComposite(AlphaComposite.Src);
		arcCenterX = width - lineWidths.right - rounding;
		arcCenterY = height - lineWidths.bottom - rounding + 1;
		
		for (int idx = 0; idx < cornerWidth; idx++) {
			if(idx >= rightColors.length) {

				Color color = bottomColors[bottomColors.length - 1 - idx];
				Color rightColor = rightColors[0];

				gImg.setPaint(new GradientPaint(0, 0, rightColor, 0, rounding, color));
				drawArc(gImg, 0, 1, rounding + 1, rounding + lineWidths.bottom - idx, 0, -90);
			}
			else {
				
				gImg.setColor(bottomColors[bottomColors.length - 1 - idx]);
				drawArc(gImg, 0, 1, rounding + lineWidths.right - idx, rounding + lineWidths.bottom - idx, 0, -90);
			}
		}
		g.drawImage(theDropShadowImage, width - rounding - lineWidths.right, height - lineWidths.bottom - rounding, null);
		
		g.setColor(oldColor);
		g.translate(-x, -y);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHints);
	}
	
	/**
	 * Draws an arc.
	 * @param g The graphics.
	 * @param centerX The center x.
	 * @param centerY The center y.
	 * @param radiusWidth The radius width.
	 * @param radiusHeight The radius height.
	 * @param startAngle The start angle.
	 * @param arcAngle The arc angle.
	 */
	public static void drawArc(Graphics g, int centerX, int centerY, int radiusWidth, int radiusHeight, int startAngle, int arcAngle) {
		
		int x = centerX - radiusWidth;
		int y = centerY - radiusHeight;
		// The height is 2*radius-2, one pixel flatter than the width, which stays 2*radius-1.
		g.drawArc(x, y, 2 * radiusWidth - 1, 2 * radiusHeight - 2, startAngle, arcAngle);
	}
	
	public static void drawShadowRounding(Graphics2D g, Color[] lineColors, int x, int y, int width, int height) {

		g.translate(x, y);
		final int cornerWidth = lineColors.length;
		
		// A new image is made on every call. Src composite keeps each arc's gradient from blending
		// with the previous arcs.
		BufferedImage image = ImageUtils.createCompatibleTranslucentImage(width, height);
		Graphics2D gImg = image.createGraphics();
		gImg.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC));
		gImg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		for (int idx = 0; idx < cornerWidth; idx++) {
			
			Color leftColor = lineColors[idx];
			Color bottomColor = lineColors[lineColors.length - 1];
			gImg.setPaint(new GradientPaint(0, 0, leftColor, 0, height, bottomColor));
			drawArc(gImg, width - 1, 0, width - idx, height, 180, 90);
		}
		gImg.dispose();
		g.drawImage(image, 0, 0, null);
		g.translate(-x, -y);
	}
	
	public static void drawRoundedRect(Graphics2D g, Color[] lineColors, Insets lineWidths, int x, int y, int width, int height, int rounding) {

		final Object oldHints = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color oldColor = g.getColor();
		Shape oldClip = g.getClip();

		g.translate(x, y);

		float turningPoint = Math.min(width + 1, height + 1) / 2;

		GeneralPath clip = new GeneralPath();

		// Each side draws only as many rings as its line width, inside its own triangular clip.
		if(lineWidths.top > 0) {
			
			clip.moveTo(0, 0);
			clip.lineTo(width + 1, 0);
			clip.lineTo(width - turningPoint + 1, turningPoint);
			clip.lineTo(turningPoint, turningPoint);
			clip.closePath();
			g.clip(clip);
	
			drawRectangles(g, lineColors, lineWidths.top, width, height, rounding);
	
			g.setClip(oldClip);
		}
		
		if(lineWidths.left > 0) {
			
			clip.reset();
			clip.moveTo(0, 0);
			clip.lineTo(turningPoint, turningPoint);
			clip.lineTo(0, height + 1);
			clip.closePath();
			g.clip(clip);
			
			drawRectangles(g, lineColors, lineWidths.left, width, height, rounding);
			
			g.setClip(oldClip);
		}
		
		if(lineWidths.right > 0) {
			
			clip.reset();
			clip.moveTo(width + 1, 0);
			clip.lineTo(width + 1 - turningPoint, turningPoint);
			clip.lineTo(width + 1, height + 1);
			clip.closePath();
			g.clip(clip);
			
			drawRectangles(g, lineColors, lineWidths.right, width, height, rounding);
			
			g.setClip(oldClip);
		}

		if(lineWidths.bottom > 0) {
			
			clip.reset();
			clip.moveTo(width + 1, height + 1);
			clip.lineTo(width + 1 - turningPoint, turningPoint);
			clip.lineTo(turningPoint, turningPoint);
			clip.lineTo(0, height + 1);
			clip.closePath();
			g.clip(clip);

			drawRectangles(g, lineColors, lineWidths.bottom, width, height, rounding);
		}

		// Overdraw top
		clip.moveTo(0, 0);
		clip.lineTo(width + 1, 0);
		clip.lineTo(width - turningPoint + 1, turningPoint);
		clip.lineTo(turningPoint, turningPoint);
		clip.closePath();
		g.clip(clip);

		drawRectangles(g, lineColors, lineWidths.top, width, height, rounding);

		g.setClip(oldClip);
		clip.reset();
		
		// Overdraw left
		clip.moveTo(0, 0);
		clip.lineTo(turningPoint, turningPoint);
		clip.lineTo(0, height + 1);
		clip.closePath();
		g.clip(clip);
		
		drawRectangles(g, lineColors, lineWidths.left, width, height, rounding);
		
		g.setClip(oldClip);
		clip.reset();
		
		// Overdraw right
		clip.moveTo(width + 1, 0);
		clip.lineTo(width + 1 - turningPoint, turningPoint);
		clip.lineTo(width + 1, height + 1);
		clip.closePath();
		g.clip(clip);
		
		drawRectangles(g, lineColors, lineWidths.right, width, height, rounding);
		
		g.setClip(oldClip);
		clip.reset();

		// Overdraw bottom
		clip.moveTo(width + 1, height + 1);
		clip.lineTo(width + 1 - turningPoint, turningPoint);
		clip.lineTo(turningPoint, turningPoint);
		clip.lineTo(0, height + 1);
		clip.closePath();
		g.clip(clip);

		drawRectangles(g, lineColors, lineWidths.bottom, width, height, rounding);
		
		g.translate(-x, -y);
		g.setClip(oldClip);
		g.setColor(oldColor);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHints);
	}
	
	public static void drawRoundRectWithFilledCap(JComponent component, Graphics g, int x, int y, int width, int height, Color background, Color outline, int straightSegment) {
		
		Graphics2D g2d = (Graphics2D)g;
		Object oldAa = antiAliasingOn(g);
		
		Shape outlineShape = NetUtils.getRoundedRect(component, x, y, width, height, 10, straightSegment);
		Shape clip = g.getClip();
		g2d.clip(outlineShape);
		// For a north edge, the fill is narrowed to a 4-pixel band just above the bottom, so only
		// that cap is filled.
		if(SwingConstants.NORTH == straightSegment) {
			
			g.clipRect(x, y + height - 5, width, 4);
		}
		g.setColor(background);
		g2d.fill(outlineShape);
		
		g.setClip(clip);
		g.setColor(outline);
		g2d.draw(outlineShape);
		
		setAntialiasing(g, oldAa);
	}

	/**
	 * The offset is always 0, so ring idx is inset by idx pixels and its arc shrinks by idx.
	 */
	private static void drawRectangles(Graphics2D g, Color[] lineColors, int numberOfColors, int width, int height, int rounding) {

		RoundRectangle2D rect;
		int offset = 0;
		for (int idx = 0; idx < numberOfColors; idx++) {

			g.setColor(lineColors[idx]);
			rect = new RoundRectangle2D.Float(
			    idx + offset, idx + offset,
			    width - 2 * (idx + offset), height - 2 * (idx + offset), // x2, y2
			    rounding - (idx + offset), // round corner width
			    rounding - (idx + offset)); // round corner height
			g.draw(rect);
		}
	}
	
	private static void drawRectangles(Graphics2D g, Color[] lineColors,int width, int height, int rounding) {
		
		drawRectangles(g, lineColors, lineColors.length, width, height, rounding);
	}
	
	/**
	 * Paints the given string with the given color.
	 * @param g The graphics to use.
	 * @param text The text to paint.
	 * @param underlinedIndex The index to underline.
	 * @param x The string x.
	 * @param y The string y.
	 * @param textColor The text's color.
	 * @param offsetColor The offset color or null if no offset should be drawn.
	 * @param offset The offset to text.
	 */
	public static void paintText(Graphics g, String text, int underlinedIndex, int x, int y, Color textColor, Color offsetColor, int offset) {
		
		// Shapes are drawn without anti-aliasing, and text anti-aliasing comes from the look and
		// feel. The offset copy turns shape anti-aliasing on only for its own call.
		Object oldAa = antiAliasingOff(g);
		NetLookAndFeel.toggleTextAntialiasing(g);
		
		Color oldColor = g.getColor();
    	if(offsetColor != null) {
    		
    		g.setColor(offsetColor);
    		g.translate(0, offset);
    		antiAliasingOn(g);
			BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, underlinedIndex, x, y);
    		antiAliasingOff(g);
			g.translate(0, -offset);
    	}

    	g.setColor(textColor);
		BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, underlinedIndex, x, y);
    	g.setColor(oldColor);
    	
    	NetUtils.setAntialiasing(g, oldAa);
	}
	
	/**
	 * Paint the text from the prompt client property.
	 * @param g The graphics.
	 * @param comp The text component.
	 */
	public static void paintPrompt(Graphics g, JTextComponent comp) {
		
		Object prompt = comp.getClientProperty("OrangeTouch.prompt");
        // The prompt only shows in an empty, editable, enabled, unfocused and writable field.
        if (prompt != null && !ComponentUtils.isReadOnly(comp) && !comp.isFocusOwner() && comp.isEditable() && comp.isEnabled() && comp.getText().length() == 0) {
        	
            g.setColor(UIManager.getColor("TextField.promptColor"));
            // Fields under 20 pixels high move the prompt up by 1 pixel instead of 2.
            int offset = comp.getHeight() < 20 ? 1 : 2;
			g.drawString(prompt.toString(), comp.getInsets().left + 3, comp.getHeight() / 2 + comp.getFont().getSize() / 2 - offset);
        }
	}
	
	/**
	 * Paint the text from the label client property.
	 * @param g The graphics.
	 * @param comp The text component.
	 * @return true if a label was drawn.
	 */
	public static boolean paintLabel(Graphics g, JTextComponent comp) {
		
		Object label = comp.getClientProperty("OrangeTouch.label");
        if (label != null && !ComponentUtils.isReadOnly(comp) && !comp.isFocusOwner() && comp.isEditable() && comp.isEnabled() && comp.getText().length() == 0) {
        	
            g.setColor(UIManager.getColor("TextField.labelColor"));
            g.setFont(g.getFont());
			g.drawString(label.toString(), comp.getInsets().left + 3, comp.getHeight() / 2 + comp.getFont().getSize() / 2 - 2);
			return true;
        }
		return false;
	}
	
	/**
	 * Paints the label or, if no label was painted, the prompt.
	 * @param g The graphics.
	 * @param comp The text component.
	 */
	public static void paintLabelOrPrompt(Graphics g, JTextComponent comp) {
		
		// A label takes the place of the prompt. Both are never drawn at once.
		if(!NetUtils.paintLabel(g, comp)) {
			
			NetUtils.paintPrompt(g, comp);
		}
	}
	
	/**
	 * Checks if an editable combo box has a focused editor or if it is the focus owner.
	 * @param comboBox
	 * @return
	 */
	public static boolean isFocused(JComboBox comboBox) {
		
		if (comboBox.isEditable()) {
			
			// In an editable combo the focus sits on the editor component, so that is checked too.
			return comboBox.isFocusOwner() || comboBox.getEditor().getEditorComponent().isFocusOwner();
		}
		return comboBox.isFocusOwner();
	}

	/**
	 * Installs margin and font for the given button.
	 * @param button
	 * @param propertyPrefix
	 */
	public static void setMarginAndFont(AbstractButton button, String propertyPrefix) {
	    
	    // Install correct margin for button
	    Object sizeVariant = button.getClientProperty("JComponent.sizeVariant");
	    
	    // The small variant is always used
	    sizeVariant = "small";
	    
	    if (lookAndFeelCanReplace(button.getMargin())) {
	        
	        if (button.getIcon() != null && (button.getText() == null || "".equals(button.getText()))) {
	            // Icon only
	            
	            // Install correct icon only margin
	            button.setMargin(ComponentUtils.isSmall(button) && !ComponentUtils.isRounded(button) ? 
	            UIManager.getInsets(propertyPrefix + "smallIconOnlyMargin") :
	            UIManager.getInsets(propertyPrefix + "iconOnlyMargin"));
	        }
	        else {
	            // Buttons with icon and text
	            if ("normal".equals(sizeVariant) || sizeVariant == null)
	                sizeVariant = "";
	            // Choose the corresponding margin pattern
	            String iconKey = "";
	            if (button.getIcon() != null) iconKey = "icon";
	            // Buttons with text
	            // Install normal margin with approppriate size variant
	            String marginKey = propertyPrefix + iconKey + sizeVariant + "margin";
	            Insets margin = UIManager.getInsets(marginKey);
	            if (margin != null) {
	                // The Insets from UIManager is changed in place when left and right are
	                // swapped.
	                if (isIconAfterText(button)) {
	                  // swap the left and right margin
	                    int leftMargin = margin.left;
	                    margin.left = margin.right;
	                    margin.right = leftMargin;
	                }
	                
	                button.setMargin(margin);
	            }
	        }
	    }
	    
	    // Rounded buttons should have default margins
	    if (ComponentUtils.isRounded(button) && lookAndFeelCanReplace(button.getMargin())) {
	        
	        button.setMargin(new InsetsUIResource(3, 3, 3, 3));
	    }
	    
	    if (lookAndFeelCanReplace(button.getFont())) {
	        // Install correct font
	        String fontKey = propertyPrefix + sizeVariant + "font";
	        Font font = UIManager.getFont(fontKey);
	        
	        if (font != null)
	            button.setFont(font);
	    }
	}
	
	private static boolean isIconAfterText(AbstractButton button) {
		return button.getIcon() != null && button.getHorizontalTextPosition() == AbstractButton.LEADING && 
				!ComponentUtils.isLeftToRight(button) && button.getHorizontalTextPosition() == SwingConstants.LEFT;
	}
	
	public static void paintTableCellBackground(Graphics g, JComponent c) {

		final Object value = c.getClientProperty("Table.isEditable");
		// Transparent cells marked editable or not still get their background filled, so the table
		// does not show through.
		if (!c.isOpaque() && value != null) {

			g.setColor(c.getBackground());
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
		}

		if (Boolean.TRUE.equals(value) && c.isEnabled()) {

			Object oldAa = NetUtils.antiAliasingOn(g);
			RectangularShape roundRect = NetUtils.getRoundedRect(c, 2, 2, c.getWidth() - 3, c.getHeight() - 3, 5);
			Color oldColor = g.getColor();
			// The client property overrides the white default.
			Color color = (Color)c.getClientProperty("Table.tableCellBackground") == null ? NetLookAndFeel.getWhite() : (Color)c.getClientProperty("Table.tableCellBackground");
			g.setColor(color);
			((Graphics2D)g).fill(roundRect);
			NetUtils.setAntialiasing(g, oldAa);
			g.setColor(oldColor);
		}
	}
	
    /**
     * Creates a color object that is brigther than the given color.
     * @param color The color to adjust.
     * @param factor The amount of brightness to adjust - depending on the hue.
     * @return The updated color.
     */
    public static Color brighter(Color color, double factor) {
    	
        float hsbval[] = Color.RGBtoHSB(color.getRed(), color.getGreen(), 
            color.getBlue(), null);
        // A factor below 1 brightens, because brightness is divided by it. Example: factor 0.7
        // turns 0.5 into about 0.714. The result is capped at 1.
        hsbval[2] = (float)Math.min(hsbval[2] / factor, 1.0);
        // HSBtoRGB returns an opaque color, so any alpha is lost.
        return new Color(Color.HSBtoRGB(hsbval[0], hsbval[1], hsbval[2]));
    }
    
    /**
     * Creates a color object that is darker than the given color.
     * @param color The color to adjust.
     * @param factor The amount of darkness to adjust - depending on the hue.
     * @return The updated color.
     */
    public static Color darker(Color color, double factor) {

    	float hsbval[] = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
    	// A factor below 1 darkens. Example: 0.7 turns 0.5 into 0.35. The max with 0 only matters
    	// for negative factors.
    	hsbval[2] = (float)Math.max(hsbval[2] * factor, 0.0);
    	return new Color(Color.HSBtoRGB(hsbval[0], hsbval[1], hsbval[2]));
    }
    
    /**
	 * Makes the given window transparent if translucency is supported.
	 * @param window The window to make transparent.
	 */
	public static void setTransparent(Window window) {

		try {
			// AWTUtilities is reached by reflection, so the class loads on runtimes that lack it.
			// Any failure leaves the window opaque.
			final Class<?> awtUtilities = Class.forName("com.sun.awt.AWTUtilities");
			final Class<?> translucency = Class.forName("com.sun.awt.AWTUtilities$Translucency");
			// method: isTranslucencySupported(Translucency.TRANSLUCENT)
			final Method method = awtUtilities.getMethod("isTranslucencySupported", translucency);
			final Field field = translucency.getField("TRANSLUCENT");
			final boolean isTranslucencySupported = (Boolean)method.invoke(null, field.get(null));
			if (isTranslucencySupported) {
				// method: setWindowOpaque(frame, false)
				final Method setWindowOpaque = awtUtilities.getMethod("setWindowOpaque", Window.class, boolean.class);
				setWindowOpaque.invoke(null, window, false);
			}
		}
		catch (Exception e) {
			
		}
	}
    
	public static void paintEmptyText(Graphics g, Component comp, String emptyText) {

		if (emptyText == null) {
			
			return;
		}
		
		Color oldColor = g.getColor();
        final FontMetrics fm = g.getFontMetrics();
        
        // Opaque tables are filled with the background of their parent
		if (comp instanceof JTable && comp.isOpaque() && comp.getParent() != null) {

			g.setColor(comp.getParent().getBackground());
			g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
		}
        NetLookAndFeel.toggleTextAntialiasing(g);
		g.setColor(UIManager.getColor("Table.emptyText"));
		// The text is placed 10 pixels from the left, with its top at the top edge.
		g.drawString(emptyText, 10, fm.getMaxAscent());
		g.setColor(oldColor);
	}
	
	public static GeneralPath createCurvedOutline(Graphics g, JComponent comp, int outlineWidth, int outlineHeight) {

		final GeneralPath path = new GeneralPath();
		final Insets insets = comp.getInsets();

		// The curve begins outlineHeight above the bottom inset. It sweeps over a fixed area 68
		// wide and 22 high down to the inner bottom edge.
		final float menuHeight = comp.getHeight() - insets.bottom - outlineHeight;
		path.moveTo(0, menuHeight);

		path.lineTo(outlineWidth, menuHeight);

		int curvedAreaWidth = 68;
		int curvedAreaHeight = 22;

		path.quadTo(outlineWidth + curvedAreaWidth / 2 - 12, menuHeight,
		    outlineWidth + curvedAreaWidth / 2 - 2, menuHeight + 3 + curvedAreaHeight / 2);
		path.quadTo(outlineWidth + curvedAreaWidth / 2 + 12, menuHeight + 3 + curvedAreaHeight + 14,
		    outlineWidth + curvedAreaWidth, comp.getHeight() - insets.bottom);

		path.lineTo(0, comp.getHeight() - insets.bottom);
		path.closePath();
		return path;
	}

	public static void paintDropShadow(Graphics graphics, JComponent comp, int x, int y, int w, int h, int rounding) {

		if(ClientPropertyUtil.booleanValue(comp, "OceanTouch.searchButton")) {
			
			return;
		}
		
		Color[] colors = null;
		// The insets give how many shadow color rings are drawn on each side: top 1, left 2,
		// bottom 3, right 2.
		Insets lineWidths = new Insets(1, 2, 3, 2);
		
		if (comp instanceof AbstractButton) {
			
			final AbstractButton btn = (AbstractButton)comp;
			if (btn.getModel().isRollover()) {
				
				colors = (Color[])UIManager.get("Button.hoverShadow");
			}
			else {
				
				colors = (Color[])UIManager.get("Button.shadow");
			}
		}
		else if (comp instanceof JComboBox) {

			JComboBox combo = (JComboBox)comp;
			ComboBoxUI ui = combo.getUI();
			// Combos with other UIs get the plain editor shadow, without the rollover variant.
			if(ui instanceof NetComboBoxUI) {

				NetComboBoxUI netUI = (NetComboBoxUI)ui;
				if (netUI.getArrowButton().getModel().isRollover()) {
					
					colors = (Color[])UIManager.get("Editor.hoverShadow");
				}
				else {
					
					colors = (Color[])UIManager.get("Editor.shadow");
				}
				lineWidths = new Insets(1, 1, 2, 1);
			}
			else {

				colors = (Color[])UIManager.get("Editor.shadow");
				lineWidths = new Insets(1, 1, 2, 1);
			}
		}
		else {

			colors = (Color[])UIManager.get("Editor.shadow");
			lineWidths = new Insets(1, 1, 2, 1);
		}
		
		if(ClientPropertyUtil.booleanValue(comp, "OrangeTouch.isStraightBottomEdge")) {
			// Stretching the shadow 1000 pixels past the straight edge pushes that side's corners
			// out of view. This leaves the shadow open on that side.
			h += 1000;
		}
		else if(ClientPropertyUtil.booleanValue(comp, "OrangeTouch.isStraightTopEdge")) {
			h += 1000;
			y -= 1000;
		}
		
		drawDropShadow((Graphics2D)graphics, colors, lineWidths, x, y, w, h, rounding);
	}

	public static void paintDropShadow(Graphics graphics, JComponent comp, int x, int y, int w, int h) {

		paintDropShadow(graphics, comp, x, y, w, h, NetTheme.getComponentOutlineRounding(comp));
	}
	
	public static void paintEmphasis(Graphics2D g, JComponent jComponent, int width) {
		
		paintEmphasis(g, jComponent, 0, 0, width, 12);
	}
	
	public static void paintEmphasis(Graphics2D g, JComponent jComponent, int x, int y, int width, int rounding) {
		
		int topOutlineY = y;
		int topOutlineHeight = 6;
		// Three stacked open arcs, each one pixel lower, with the bottom edge straight and left
		// open. They form a top highlight in the emphasis color, then white with a translucent
		// emphasis overlay, then white.
		Shape topOutline = NetUtils.getRoundedPath(jComponent, x, topOutlineY, width - 1, topOutlineHeight, rounding, SwingConstants.SOUTH, true);
		g.setColor(NetTheme.getEmphasisColor());
		g.draw(topOutline);
		
		topOutlineY++;
		topOutline = NetUtils.getRoundedPath(jComponent, x, topOutlineY, width - 1, topOutlineHeight, rounding, SwingConstants.SOUTH, true);		
		g.setColor(NetLookAndFeel.getWhite());
		g.draw(topOutline);
		g.setColor(NetUtils.getColor(NetTheme.getEmphasisColor(), 160));
		g.draw(topOutline);
		
		g.setColor(NetLookAndFeel.getWhite());
		topOutlineY++;

		topOutline = NetUtils.getRoundedPath(jComponent, x, topOutlineY, width - 1, topOutlineHeight, rounding, SwingConstants.SOUTH, true);
		g.draw(topOutline);	
	}
	
	public static boolean isMenuShortcutKeyDown(InputEvent event) {
	     // getModifiers holds the old-style masks, which is what getMenuShortcutKeyMask returns,
	     // so the two are compatible.
	     return (event.getModifiers() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) != 0;
	}
	
	/**
	 * Returns the visual padding for the given component.
	 * @param comp The component.
	 * @return The padding or null.
	 */
	public static Insets getVisualPadding(JComponent comp) {
		
		// Application borders never get padding. Only look-and-feel borders have a known shadow
		// size.
		if(!(comp.getBorder() instanceof UIResource)) {
			
			return null;
		}
		
		if(comp instanceof AbstractButton) {
			
			return new Insets(1, 2, 3, 2);
		}
		else if(comp instanceof JComboBox || comp instanceof JSpinner) {
			
			return new Insets(1, 0, 2, 1);
		}
		else if(comp instanceof JTextComponent) {
			
			return new Insets(0, 0, 1, 0);
		}
		else if(comp instanceof JScrollPane && comp.getBorder() instanceof TableShadowBorder) {
			
			return new Insets(2,2,2,2);
		}
		else if(comp instanceof JPanel && comp.getBorder() instanceof TablePanelBorder) {
			
			return new Insets(2,2,2,2);
		}
		return null;
	}

	/**
	 * Adds the values of both insets and returns the result.
	 * @param insets1
	 * @param insets2
	 * @return
	 */
	public static Insets add(Insets insets1, Insets insets2) {
		
		// Returns a new object, and the arguments are left unchanged.
		return new Insets(insets1.top + insets2.top, insets1.left + insets2.left, insets1.bottom + insets2.bottom, insets1.right + insets2.right); 
	}
	
	/**
	 * Copies the highest values of the both insets objects to the first one.
	 * @param insets
	 * @param insetsToAdd
	 */
	public static void merge(Insets insets, Insets insetsToAdd) {
		
		// insets is changed in place, and insetsToAdd is left as it is.
		insets.top = Math.max(insets.top, insetsToAdd.top);
		insets.left = Math.max(insets.left, insetsToAdd.left);
		insets.bottom = Math.max(insets.bottom, insetsToAdd.bottom);
		insets.right = Math.max(insets.right, insetsToAdd.right);
	}
	
	public static Robot getRobot() {
		
		return theRobot;
	}
	
	public static void paintScreenCapture(Graphics g, Rectangle screenArea) {
		
		if(theRobot != null) {
			
			// Draws at the Graphics origin whatever the screen position of the capture. Nothing is
			// drawn when no robot could be created.
			BufferedImage image = theRobot.createScreenCapture(screenArea);
			g.drawImage(image, 0, 0, null);
		}
	}
	
	public static boolean isWarningOrErrorBox(JRootPane root) {
		
		// Check if it is a warning or error box
		return root.getWindowDecorationStyle() == JRootPane.WARNING_DIALOG || root.getWindowDecorationStyle() == JRootPane.ERROR_DIALOG;
	}
	
	public static boolean isMessageBox(JRootPane root) {
		
		return root.getWindowDecorationStyle() == JRootPane.WARNING_DIALOG || root.getWindowDecorationStyle() == JRootPane.ERROR_DIALOG
				|| root.getWindowDecorationStyle() == JRootPane.INFORMATION_DIALOG  || root.getWindowDecorationStyle() == JRootPane.QUESTION_DIALOG;
	}
	
	/**
	 * Highlights a (not case sensitive) search term in the given label.
	 * @param label
	 * @param text
	 */
	public static void highlight(JLabel label, String text) {
		
		String lowerCaseText = label.getText().toLowerCase();
		//newline fix
		lowerCaseText = lowerCaseText.replaceAll(LINE_SEPARATOR, "").replaceAll("\n", "");
		if(text == null || lowerCaseText.indexOf(text.toLowerCase()) < 0) {
			
			clearHighlights(label);
			return;
		}
		
		//Make a regex from the search text
		text = text.toLowerCase(); 
		// Quoting treats the search text literally, so characters like '.' or '(' match
		// themselves.
		text = Pattern.quote(text); 
		Pattern p = Pattern.compile(text);
		Matcher m = p.matcher(lowerCaseText);
		// Existing highlights are not cleared when there is a match, so repeated calls add up.
		// Matches do not overlap.
		while (m.find()) {
			
			addHighlight(label, m.start(), m.end(), NSNColors.getGreen());
		}
	}
	
	public static void clearHighlights(JLabel label) {
		
		LabelHighlighter highlighter = (LabelHighlighter)label.getClientProperty("OrangeTouch.highlighter");
		if(highlighter == null) {
			
			return;
		}
		highlighter.removeAllHighlights();
	}
	
	public static void addHighlight(JLabel label, int start, int end, Color color) {
		
		LabelHighlighter highlighter = (LabelHighlighter)label.getClientProperty("OrangeTouch.highlighter");
		if(highlighter == null) {
			
			highlighter = new DefaultLabelHighlighter();
			label.putClientProperty("OrangeTouch.highlighter", highlighter);
		}
		// The range is clamped to the text. An inverted range becomes (-1,-1) and is still added
		// to the highlighter.
		if (start < 0) {

			start = 0;
		}
		final int length = label.getText().length();
		if (start > length) {

			start = length;
		}
		if (end > length) {
			
			end = length;
		}
		if (end < start) {
			
			start = -1;
			end = -1;
		}
		highlighter.addHighlight(start, end, new DefaultLabelHighlightPainter(color));
	}
	
	public static void paintTextComponentBackground(Graphics g, JTextComponent comp) {

		Object oldAa = NetUtils.antiAliasingOn(g);
		Color oldColor = g.getColor();
		RectangularShape outlineForFill = getOutlineForFill(comp);
		if(ClientPropertyUtil.booleanValue(comp, "OrangeTouch.openRightEdge")) {
			
			// Extending 1000 pixels past the edge leaves the rounded corners on that side outside
			// the component, so the side looks open.
			outlineForFill.setFrame(outlineForFill.getX(), outlineForFill.getY(), outlineForFill.getWidth() + 1000, outlineForFill.getHeight());
		}
		if(ClientPropertyUtil.booleanValue(comp, "OrangeTouch.openBottomEdge")) {
			
			outlineForFill.setFrame(outlineForFill.getX(), outlineForFill.getY(), outlineForFill.getWidth(), outlineForFill.getHeight() + 1000);
		}
		
		// Disabled or read only components get the background gradient,
		// with a filled overlay only if they are in a dialog
		if (!comp.isEnabled() || ComponentUtils.isReadOnly(comp)) {

			GradientUtils.drawVerticalBackgroundGradient(comp, g);
			if(isInDialog(comp)) {

				g.setColor(UIManager.getColor("TextComponent.disabledFill"));
				((Graphics2D)g).fill(outlineForFill);
			}
		}
		else {
			
			if (comp.isEditable()) {
				
				// Inside a table, the whole cell gets the selection color, and the fill shape is
				// inset by 2 on each side.
				if (comp.getParent() instanceof JTable) {
					
					final JTable table = (JTable)comp.getParent();
					g.setColor(table.getSelectionBackground());
                    final int rounding = NetTheme.getComponentOutlineRounding(comp);
                    outlineForFill = new RoundRectangle2D.Double(2, 2, comp.getWidth() - 4, comp.getHeight() - 4, rounding, rounding);
					g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
				}
				g.setColor(comp.getBackground());
				((Graphics2D)g).fill(outlineForFill);
			}
		}

		g.setColor(oldColor);

		NetUtils.setAntialiasing(g, oldAa);
	}

	public static void paintHoverEffect(Graphics g, Component component, int x, int y, int width, int height) {
		
		paintHoverEffect(g, component, x, y, width, height, null);
	}
	
	public static void paintHoverEffect(Graphics g, Component component, int x, int y, int width, int height, Rectangle textRect) {

		if (SystemUtils.isOrangeTouch()) {

			final Object oldAa = NetUtils.antiAliasingOn(g);
			g.setColor(NetTheme.getSelectionColor());
			// drawRoundRect covers width+1 x height+1 pixels.
			g.drawRoundRect(x, y, width, height, 8, 8);
			NetUtils.setAntialiasing(g, oldAa);
		}
		else {

			g.setColor(NetTheme.getHoverColor());
			if(textRect == null) {
				
				// Just underline the text, the text beginning is not known for this case
				int xOffset = 5;
				// Without a text rectangle, the underline spans the preferred width, 5 pixels in
				// from each side.
				g.drawLine(x + xOffset, y + height - 1, x + component.getPreferredSize().width - xOffset - 1, y + height - 1);
			}
			else {
				
				g.drawLine(textRect.x, textRect.y + textRect.height, textRect.x + textRect.width, textRect.y + textRect.height);
			}
		}
	}

	public static Color getTableOutlineColor(JComponent component) {
		
		if (NetUtils.isInDialog(component)) {
			
			return UIManager.getColor("Table.dialogOutlineColor");
		} 
		else if (component.getParent() instanceof JPanel) {
			
			return UIManager.getColor("Table.panelOutlineColor");
		}
		return  UIManager.getColor("TableHeader.outlineColor");
	}

	public static void paintTableBackgroundFilter(Graphics g, JTable table, Shape shapeToFill) {
		
		// Only standalone enabled tables get the translucent white layer at alpha 100.
		if(ComponentUtils.isStandalone(table) && table.isEnabled()) {
		 
			Color oldColor = g.getColor();
			g.setColor(getColor(Color.WHITE, 100));
			((Graphics2D)g).fill(shapeToFill);
			g.setColor(oldColor);
		}
	}
	
	public static void drawTableShadow(Component c, Graphics g, int x, int y, int width, int height, Insets shadowSize, int rounding) {

		// c must be a JComponent, or the cast throws.
		final Color[] colors = (Color[])(isInDialog((JComponent)c) ? UIManager.get("Table.dialogShadow") : UIManager.get("Table.shadow"));
		drawDropShadow((Graphics2D)g, colors, shadowSize, x, y, width, height, rounding);
	}
	
	public static void fillShapeInPopup(JComponent c, Graphics2D g2d, Shape shape) {

		if (ClientPropertyUtil.booleanValue(c, "OrangeTouch.isLightbox")) {
			
			GradientUtils.drawVerticalBackgroundGradient(c, g2d, shape);
		}
		else {
			
			Color oldColor = g2d.getColor();
			g2d.setColor(c.getBackground());
			g2d.fill(shape);
			g2d.setColor(oldColor);
		}
	}
}
