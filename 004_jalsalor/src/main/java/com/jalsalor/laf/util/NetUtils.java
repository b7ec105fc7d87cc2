package com.jalsalor.laf.util;

import com.jalsalor.laf.NetIconFactory;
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
import java.awt.Font;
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
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.text.View;

/**
 * <p>Several utility methods for look & feel implementation</p>
 */
public class NetUtils {

    /**
     * The system line separator.
     */
    private static String LINE_SEPARATOR =
        System.getProperty("line.separator");

    /**
     * The length of the system line separator.
     */
    private static int LINE_SEPARATOR_LEN =
        LINE_SEPARATOR.length();

    /**
     * The icon used by JTextField to show that a field is
     * mandatory.
     * @see #paintMandatoryStripe
     */

    protected static final Icon ASTERISK_ICON =
        new ImageIcon(NetUtils.class.getResource("/com/jalsalor/laf/icons/asterisk.png"));

    private NetUtils() {
    }

    /**
     * Draw a rectangle with clear corners in the specified color.
     */

     public static void drawRoundedRect(Graphics g, Color shadowColor,
                                        int x, int y, int width, int height) {
        final Color saveColor = g.getColor();
        g.setColor(shadowColor);
        g.translate(x, y);

        // The corner pixels are left out, so the rectangle looks rounded; the outline spans
        // width+1 by height+1 pixels.
        g.drawLine(1, 0, width - 1, 0);
        g.drawLine(width, 1, width, height - 1);
        g.drawLine(0, 1, 0, height - 1);
        g.drawLine(1, height, width - 1, height);

        g.setColor(saveColor);
        g.translate(-x, -y);
    }

    /**
     * Border for the pressed state.
     * The corners of the outer border are drawn in background color.
     * @param g graphics context
     * @param backgroundColor background color of the border
     * @param width width of the painted border
     * @param height height of the painted border
     */
    public static void drawPressed3DBorder(Graphics g, Color backgroundColor,
                                           int x, int y, int width, int height) {
        // The outer outline is one pixel smaller because drawRect covers width+1 pixels. The inner
        // shadow sits 1 pixel inside with 2 pixels less on each dimension.
        drawRoundedRect(g, NetTheme.COLOR_BLUE_5, backgroundColor, x, y, width - 1, height - 1);
        draw3DShadowRect(g, NetLookAndFeel.getControlDarkShadow(), NetLookAndFeel.getWhite(),
                         x + 1, y + 1, width - 3, height - 3);
    }

    /**
     * Draw border for the default button.
     * @param g graphics context
     * @param backgroundColor background color of the border
     * @param width width of the painted border
     * @param height height of the painted border
     */
    public static void drawDefaultButtonBorder(Graphics g, Color backgroundColor,
                                               int x, int y, int width, int height) {
        final ColorUIResource defaultButtonColor = NetTheme.COLOR_GRAY_9;
        final ColorUIResource controlDarkShadow = NetLookAndFeel.getControlDarkShadow();
        drawRoundedRect(g, controlDarkShadow, backgroundColor,
                        x, y, width - 1, height - 1);
        draw3DShadowRect(g, defaultButtonColor, controlDarkShadow,
                         x + 1, y + 1, width - 3, height - 3);
    }

    /**
     * Draw the border of a button. This is not the button's focus
     * @param g graphics context
     * @param backgroundColor background color of the border
     * @param width width of the painted border
     * @param height height of the painted border
     */
    public static void drawButtonBorder(Graphics g, Color backgroundColor,
                                        int x, int y, int width, int height) {
        drawRoundedRect(g, NetTheme.COLOR_BLUE_5, backgroundColor,
                        x, y, width - 1, height - 1);
        draw3DShadowRect(g, NetLookAndFeel.getWhite(), NetTheme.COLOR_GRAY_55,
                         x + 1, y + 1, width - 3, height - 3);
    }

    /**
     * Paints a disabled button/menu border.
     */
    public static void drawDisabledBorder(Graphics g, Color backgroundColor,
                                          int x, int y, int width, int height) {
        drawRoundedRect(g, NetTheme.COLOR_GRAY_6, backgroundColor,
                        x, y, width - 1, height - 1);
    }

    /**
     * Draw 3D rounded rectangle with 'clear' corners.
     */
    public static void drawFilledRounded3DRect(Graphics g, Color backgroundColor,
            Color roundedFillColor,
            Color outlineColor,
            Color shadowColor, Color highlightColor,
            int x, int y, int width, int height) {
        // Fill the inner area
        g.setColor(roundedFillColor);
        // The fill is inset by 2 pixels so it stays inside both the outline and the 3D line drawn
        // afterwards.
        g.fillRect(x + 2, y + 2, width - 4, height - 4);
        drawRounded3DRect(g, backgroundColor, outlineColor, shadowColor, highlightColor,
                          x, y, width, height);
    }

    /**
     * Draw 2 colored rectangle with 'clear' corners.
     */
    public static void drawRounded3DRect(Graphics g, Color backgroundColor, Color outlineColor,
                                         Color shadowColor, Color highlightColor,
                                         int x, int y, int width, int height) {
        drawRoundedRect(g, outlineColor, backgroundColor,
                        x, y, width, height);
        draw3DShadowRect(g, shadowColor, highlightColor,
                         x + 1, y + 1, width - 2, height - 2);
    }

    /**
     * Draw 2 colored rectangle with 'clear' corners.
     */
    public static void drawRoundedRect(Graphics g, Color outlineColor, Color cornerColor,
                                       int x, int y, int width, int height) {
        final Color saveColor = g.getColor();
        g.setColor(outlineColor);
        g.translate(x, y);

        // Draw the outline
        g.drawRect(0, 0, width, height);

        // Color the corners
        g.setColor(cornerColor);
        // The corners are repainted in the corner colour after the outline, so the outline looks
        // rounded against the background.
        g.fillRect(0, 0, 1, 1);
        g.fillRect(width, 0, 1, 1);
        g.fillRect(0, height, 1, 1);
        g.fillRect(width, height, 1, 1);

        g.setColor(saveColor);
        g.translate(-x, -y);
    }

    /**
     * Fill a 'clear' rounded rectangle.
     */
    public static void fillRoundedRect(Graphics g, Color fillColor,
                                       int x, int y, int width, int height) {
        final Color saveColor = g.getColor();
        g.setColor(fillColor);
        g.translate(x, y);
        // The fill leaves out the first column, and the side lines leave out the corner pixels, so
        // the ends look rounded. The right line is at x = width, one pixel past the filled area.
        g.fillRect(1, 0, width - 1, height);

        // Draw lines on each side to round both ends of the rect
        g.drawLine(0, 1, 0, height - 1);
        g.drawLine(width, 1, width, height - 1);

        g.setColor(saveColor);
        g.translate(-x, -y);
    }

    /**
     * 3D border for a shadowed step (top and left lines in one color,
     * bottom and right lines in highlight color)
     */
    public static void draw3DShadowRect(Graphics g, Color shadowColor,
                                        Color highlightColor,
                                        int x, int y, int width, int height) {
        final Color saveColor = g.getColor();
        g.setColor(shadowColor);
        g.translate(x, y);
        // Top
        g.drawLine(0, 0, width, 0);
        // Left
        g.drawLine(0, 1, 0, height);
        // Top and left use the first colour, right and bottom the second; the shared corners go to
        // the first colour, because the second colour's lines start at 1.
        g.setColor(highlightColor);
        // Right and bottom lines
        g.drawLine(width, 1, width, height);
        g.drawLine(1, height, width, height);
        g.setColor(saveColor);
        g.translate(-x, -y);
    }

    /**
     * Draw a rectangle with 2 colors. The outer line is drawn in
     * insideColor, the inner line in outsideColor.
     */
    public static void draw2ColorRect(Graphics g, Color insideColor,
                                      Color outsideColor, int x, int y, int width, int height) {
        g.translate(x, y);
        final Color saveColor = g.getColor();

        g.setColor(insideColor);
        // drawRect covers width+1 pixels, so width-1 keeps the outer line inside the given bounds;
        // the inner line sits 1 pixel inside it.
        g.drawRect(0, 0, width - 1, height - 1);
        g.setColor(outsideColor);
        g.drawRect(1, 1, width - 3, height - 3);
        g.setColor(saveColor);
        g.translate(-x, -y);
    }

    /**
     * Helper method which generate an icon from file
     * @param fileName fileName: if null no icon
     */
    public static Icon loadIcon(String fileName) {
        if (fileName == null) {
            return null;
        } else {
            // The path is resolved relative to the NetIconFactory package. A missing resource
            // makes getResource return null, which the ImageIcon constructor rejects.
            return new ImageIcon(NetIconFactory.class.getResource("icons/" + fileName));
        }
    }

    /**
     * Load an image and return as a rotated icon.
     */
    public static Icon loadRotatedIcon(String fileName, boolean leftToRight) {
        return new ImageIcon(ImageUtils.createRotatedImage(ImageUtils.readImage(fileName), leftToRight));
    }

    /**
     * Returns true if the component has no border or a border
     * with empty insets.
     */
    public static boolean hasVoidBorder(JComponent c) {
        if (c.getBorder() == null) {
            return true;
        } else {
            Insets insets = c.getInsets();
            // Any border that produces insets counts as non-void, even when it paints nothing.
            return ((insets.top == 0) && (insets.bottom == 0) &&
                    (insets.left == 0) && (insets.right == 0));
        }
    }

    /**
     * Check if the look & feel can replace an object with an instance
     * of a new look & feel created class.
     */

    public static boolean lookAndFeelCanReplace(Object obj) {
        // Null or UIResource values were installed by the look and feel and may be replaced;
        // values set by the application are kept.
        return ((obj == null) || (obj instanceof UIResource));
    }

    /**
     * Install the specified font if the old one was replaceable by
     * the look & feel.
     */
    public static void installFont(Component c, String resource) {
        if (lookAndFeelCanReplace(c.getFont())) {
            c.setFont(UIManager.getFont(resource));
        }
    }

    /**
     * Is the cell in this model disabled?
     */
    public static boolean isCellDisabled(JTable table, int row, int column) {
        if (table != null) {
            if (table.getModel() instanceof PDisabledTableModel) {
                final PDisabledTableModel model = (PDisabledTableModel)table.getModel();
                return model.isCellDisabled(row, column);
            }
        }
        return false;
    }

    /**
     * Draw a rectangle for the roll over state for the button.
     */
    public static void drawRollover(Graphics g, AbstractButton btn) {
        ButtonModel btnModel = btn.getModel();
        // No rollover is painted while pressed, so the pressed border is not covered.
        if (btnModel.isRollover() && !btnModel.isPressed()) {
            int btnWidth = btn.getWidth();
            int btnHeight = btn.getHeight();
            // make sure the rollover doesn't overlap with the selected rect
            if (btnModel.isSelected()) {
                // The selected state already draws a 3D frame; the rollover goes one pixel further
                // inside.
                drawSelectedRollover(g, 1, 1, btnWidth - 2, btnHeight - 2);
            } else {
                drawRollover(g, 1, 1, btnWidth - 2, btnHeight - 2);
            }
        }
    }

    /**
     * Draw a rectangle for the roll over state.
     */
    public static void drawRollover(Graphics g, int x, int y,
                                    int width, int height) {
        // buttons up to 11 pixels high get a thin rollover
        if (height > 11) {
            // draw the rollover
            draw2ColorRect(g, UIManager.getColor("Button.rolloverColor"),
                           UIManager.getColor("Button.rolloverColor2"), x, y, width, height);
        } else {
            drawThinRollover(g, x, y, width, height);
        }
    }

    /**
     * Draw a rectangle for the roll over state for small buttons
     */
    public static void drawThinRollover(Graphics g, int x, int y,
                                        int width, int height) {
        final Color saveColor = g.getColor();
        g.setColor(UIManager.getColor("Button.rolloverColor"));
        g.drawRect(x, y, width - 1, height - 1);
        g.setColor(saveColor);
    }

    /**
     * Draw a rectangle for the selected roll over state.
     */
    public static void drawSelectedRollover(Graphics g, int x, int y,
                                            int width, int height) {
        // make sure the rollover doesn't overlap with the selected rect
        draw3DShadowRect(g, NetLookAndFeel.getControlDarkShadow(),
                         NetLookAndFeel.getWhite(), x, y, width - 1, height - 1);
        drawRollover(g, x + 1, y + 1, width - 2, height - 2);
    }

    /**
     * Draw the roll over state along a shape.
     */
    public static void drawRollover(Graphics2D g2, Shape s) {
        draw2ColorShape(g2, s,
                        UIManager.getColor("Button.rolloverColor"),
                        UIManager.getColor("Button.rolloverColor2"), false);
    }

    public static void drawFocus(Graphics g, AbstractButton btn) {
        ButtonModel btnModel = btn.getModel();
        if (btn.hasFocus() &&
            btn.isFocusPainted()) {
            int btnWidth = btn.getWidth();
            int btnHeight = btn.getHeight();
            // make sure the focus doesn't overlap with the selected rect
            if (btnModel.isSelected()) {
                drawSelectedFocus(g, 1, 1, btnWidth - 2, btnHeight - 2);
            } else {
                drawFocus(g, 1, 1, btnWidth - 2, btnHeight - 2);
            }
        }
    }

    /**
     * Draw a dashed rectangle for the focus state.
     */
    public static void drawFocus(Graphics g, int x, int y,
                                 int width, int height) {
        // The dash is inset by 1 pixel from the given rectangle.
        drawDash(g, x + 1, y + 1, width - 2, height - 2);
    }

    public static void drawDash(Graphics g, int x, int y, int width, int height) {
        final Color saveColor = g.getColor();
        g.setColor(NetTheme.COLOR_TABLE_TEXT);
        g.translate(x, y);
        // Parity offsets keep the dots on opposite edges in step with the corner dots. For an even
        // height the bottom row starts one pixel later, so the dot pattern continues around the
        // corner instead of doubling up.
        int incH = height % 2 == 0 ? 1 : 0;
        int incW = width % 2 == 0 ? 1 : 0;

        // Every second pixel is set, giving a 1-on/1-off dotted outline; the bound check keeps the
        // shifted dot inside the width.
        for (int i = 0; i < width; i += 2) {
            g.fillRect(i, 0, 1, 1);
            if ((i + incH) < width) {
                g.fillRect(i + incH, height - 1, 1, 1);
            }
        }
        for (int i = 0; i < height; i += 2) {
            g.fillRect(0, i, 1, 1);
            if ((i + incW) < height) {
                g.fillRect(width - 1, i + incW, 1, 1);
            }
        }

        g.translate(-x, -y);
        g.setColor(saveColor);

    }

    /**
     * Draw a dashed outline of the shape for the focus state.
     */
    public static void drawFocus(Graphics2D g2, Shape s) {
        drawDash(g2, s);
    }

    public static void drawDash(Graphics2D g2, Shape s) {
        drawDash(g2, s, 0.0f);
    }

    public static void drawDash(Graphics2D g2, Shape s, float dashPhase) {
        drawDash(g2, s, dashPhase, 1.0f);
    }

    public static void drawDash(Graphics2D g2, Shape s, float dashPhase, float width) {
        final Color saveColor = g2.getColor();
        g2.setColor(NetTheme.COLOR_TABLE_TEXT);
        final Stroke saveStroke = g2.getStroke();
        // Dotted line: dashes and gaps of equal length
        BasicStroke dashStroke = new BasicStroke(width, BasicStroke.CAP_BUTT,
                                 BasicStroke.JOIN_ROUND, 0f, new float[] { 1f, 1f }, dashPhase);
        g2.setStroke(dashStroke);
        g2.draw(s);
        g2.setColor(saveColor);
        g2.setStroke(saveStroke);
    }

    /**
     * Draw a dashed rectangle for the selected focus state.
     */
    public static void drawSelectedFocus(Graphics g, int x, int y,
                                         int width, int height) {
        // make sure the focus doesn't overlap with the selected rect
        draw3DShadowRect(g, NetLookAndFeel.getControlDarkShadow(),
                         NetLookAndFeel.getWhite(), x, y, width - 1, height - 1);
        drawFocus(g, x + 1, y + 1, width - 2, height - 2);
    }

    /**
     * Draw the shape with two colors: outsideColor is drawn 3 pixels wide,
     * clipped to the inside of the shape. insideColor is then drawn as a
     * 1 pixel line on top.
     */
    public static void draw2ColorShape(Graphics2D g2, Shape shape,
                                       Color insideColor, Color outsideColor, boolean dashedLine) {
        Shape oldClip = g2.getClip();
        // set clip to shape so color wider than 1px is only visible on inside
        g2.setClip(shape);
        Color oldC = g2.getColor();
        // set wide line for outside color
        g2.setColor(outsideColor);
        g2.setStroke(new BasicStroke(3));
        g2.draw(shape);

        // If the shape should look dashed, we draw a dashed line on top
        if (dashedLine) {
            // A dash phase of 2 with a 1/1 pattern offsets the dots by a whole cycle.
            BasicStroke dashStroke = new BasicStroke(3.0f, BasicStroke.CAP_BUTT,
                                     BasicStroke.JOIN_MITER, 1f, new float[] { 1f, 1f }, 2.0f);
            g2.setColor(NetTheme.COLOR_TABLE_TEXT);
            g2.setStroke(dashStroke);
            g2.draw(shape);
        }

        // reset clip and draw in inside color
        g2.setColor(insideColor);
        g2.setClip(oldClip);
        g2.setStroke(new BasicStroke(1));
        g2.draw(shape);

        g2.setColor(oldC);
    }

    /**
     * Paint the stripe at the left or right side of the field with a
     * gradient and a centered asterisk. A mandatory field gets a border
     * around the stripe.
     */
    public static void paintMandatoryStripe(Graphics g,
                                            JComponent c,
                                            int x,
                                            int y,
                                            int width,
                                            int height,
                                            boolean isMandatory) {
        g.translate(x, y);
        final Color saveColor = g.getColor();

        int stripeTopY = 0;
        if (isMandatory) {
            // With the mandatory border, the gradient starts one pixel inside it.
            stripeTopY = 1;
            // Draw a mandatory rectangle
            drawRoundedRect(g, NetTheme.COLOR_BLUE_5, 0, 0, width - 1, height - 1);

            // Fill the corners on the field side
            g.setColor(NetTheme.COLOR_BLUE_5);
            // The stripe joins the field on the field side, so the corners there are filled and
            // look square instead of rounded.
            if (ComponentUtils.isLeftToRight(c)) {
                g.drawLine(width - 1, 0, width - 1, 0);
                g.drawLine(width - 1, height - 1, width - 1, height - 1);
            } else {
                g.drawLine(0, 0, 0, 0);
                g.drawLine(0, height - 1, 0, height - 1);
            }
        }
        // Draw background rectangle
        GradientUtils.drawHorizontalGradient(c, g, "TextField.stripeGradient",
                                             stripeTopY, stripeTopY, width - 1 - stripeTopY, height - 1 - stripeTopY);

        // Center the asterisk
        ASTERISK_ICON.paintIcon(c, g,
                                (width - ASTERISK_ICON.getIconWidth()) / 2,
                                (height - ASTERISK_ICON.getIconHeight()) / 2);
        g.setColor(saveColor);
        g.translate(-x, -y);
    }

    /**
     * Splits the passed text into separate lines.
     */
    public static String[] breakupLines(String text) {
        // A null text throws here; an empty text yields one empty line rather than an empty array,
        // so callers always get at least one element.
        final int length = text.length();
        if (length == 0) {
            return new String[] { "" };
        }
        // Estimated number of lines
        final Vector<String> componentString = new Vector<String>(10);
        int idx = 0;
        int lastIdx = 0;
        while (idx < length) {
            // First check for system default line separator
            if (text.startsWith(LINE_SEPARATOR, idx)) {
                // Save that string
                componentString.addElement(text.substring(lastIdx, idx));
                // Increase to length of default line separator
                idx += LINE_SEPARATOR_LEN;
                lastIdx = idx;
            } else if (text.charAt(idx) == '\n') {
                componentString.addElement(text.substring(lastIdx, idx));
                idx++;
                lastIdx = idx;
            } else {
                idx++;
            }
        }

        // Add the remaining text as last line
        if (lastIdx != length) {
            componentString.addElement(text.substring(lastIdx));
        }
        // Copy string contents
        final String[] nStr = new String[componentString.size()];
        componentString.copyInto(nStr);
        return (nStr);
    }

    /**
     * Variant of SwingUtilities.layoutCompoundLabel() with the difference that
     * the string can be clipped inside the method, such that the clipped string
     * is returned as result of the call.
     * Compounds a label text, label icon, view (usually a button or menu item)
     * and layout rectangles together and calculates the text and icon rectangle
     * for the text position (left, right, center) with a given gap.
     * After this call the text can be filled in at the resulting text rectangle.
     * @param c The component to layout this compound label in. Must not be null.
     * @param text The text, or null if empty.
     * @param icon The icon or null if empty.
     * @param verticalAlignment Same as SwingUtilities.layoutCompoundLabel().
     * @param horizontalAlignment Same as SwingUtilities.layoutCompoundLabel().
     * @param verticalTextPosition Same as SwingUtilities.layoutCompoundLabel().
     * @param horizontalTextPosition Same as SwingUtilities.layoutCompoundLabel().
     * @param viewR Same as SwingUtilities.layoutCompoundLabel().
     * @param iconR Same as SwingUtilities.layoutCompoundLabel().
     * @param textR Same as SwingUtilities.layoutCompoundLabel().
     * @param textIconGap Same as SwingUtilities.layoutCompoundLabel().
     * @param labelFontHeight Height used for the text rectangle.
     * @param clip true if the text should be clipped to the available width.
     * @see SwingUtilities#layoutCompoundLabel(FontMetrics, String, Icon, int, int, int, int, Rectangle, Rectangle, Rectangle, int)
     */
    public static String layoutCompoundLabel(JComponent c,
            FontMetrics fontMetrics,
            String text,
            Icon icon,
            int verticalAlignment,
            int horizontalAlignment,
            int verticalTextPosition,
            int horizontalTextPosition,
            Rectangle viewR,
            Rectangle iconR,
            Rectangle textR,
            int textIconGap,
            int labelFontHeight,
            boolean clip) {

        int useHorizontalAlignment = horizontalAlignment;
        int useHorizontalTextPosition = horizontalTextPosition;
        // LEADING and TRAILING are resolved to LEFT or RIGHT using the component orientation,
        // because the implementation only handles absolute positions. A null component throws
        // below.
        if (c != null) {
            final boolean ltr = c.getComponentOrientation().isLeftToRight();
            // Calculate influence of leading and trailing
            switch (horizontalAlignment) {
                case SwingConstants.LEADING:  {
                    useHorizontalAlignment = ltr ? SwingConstants.LEFT : SwingConstants.RIGHT;
                    break;
                }
                case SwingConstants.TRAILING: {
                    useHorizontalAlignment = ltr ? SwingConstants.RIGHT : SwingConstants.LEFT;
                    break;
                }
            }
            switch (horizontalTextPosition) {
                case SwingConstants.LEADING:  {
                    useHorizontalTextPosition = ltr ? SwingConstants.LEFT : SwingConstants.RIGHT;
                    break;
                }
                case SwingConstants.TRAILING: {
                    useHorizontalTextPosition = ltr ? SwingConstants.RIGHT : SwingConstants.LEFT;
                    break;
                }
            }
            return layoutCompoundLabelImpl(c, fontMetrics, text, icon,
                                           verticalAlignment, useHorizontalAlignment,
                                           verticalTextPosition, useHorizontalTextPosition,
                                           viewR, iconR, textR, textIconGap, labelFontHeight, clip,
                                           ClientPropertyUtil.integerValue(c, "OrangeTouch.textClipOrientation"));
        }
        throw new NullPointerException("JComponent must not be null");
    }

    /**
     * Shorten a text to the specified width and append "...".
     * Use forward filling.
     * Result string can be directly painted.
     */
    public static String getClippedText(String text, FontMetrics fm, int width) {
        return getClippedText(text, fm, width, SwingConstants.RIGHT);
    }

    /**
     * Shorten a text to the specified width and add "...".
     * @param text The text to be formated.
     * @param fm Used font metrics for width calculation.
     * @param width The available width on the screen in pixels (drawing area).
     * @param textClipOrientation Use SwingConstants.RIGHT for forward
     *                            and SwingConstants.LEFT for reverse
     *                            string filling.
     * @return Result string can be directly painted.
     */
    public static String getClippedText(String text, FontMetrics fm, int width, int textClipOrientation) {
        // A width smaller than the "..." itself yields just "..." for forward filling, and
        // likewise for reverse filling.
        final String addChars = "...";
        int fontWidth = SwingUtilities.computeStringWidth(fm, addChars);
        int i;
        if (textClipOrientation == SwingConstants.LEFT) {
            // Count backwards
            for (i = text.length() - 1; i >= 0; i--) {
                fontWidth += fm.charWidth(text.charAt(i));
                if (fontWidth > width) {
                    break;
                }
            }
            return (addChars + text.substring(i + 1));
        } else {
            // Count forwards
            for (i = 0; i < text.length(); i++) {
                fontWidth += fm.charWidth(text.charAt(i));
                if (fontWidth > width) {
                    break;
                }
            }
            return (text.substring(0, i) + addChars);
        }
    }

    /**
     * Variant of drawString that also expects a range of chars.
     * The range is painted in the Label.systemForeground color.
     * @param g Graphics context.
     * @param text to be painted.
     * @param x Start pixel coordinate in x-direction.
     * @param y Start pixel coordinate in y-direction.
     * @param mnemonicIndex index of the char to underline. -1 indicates no underline.
     * @param rangeStart start char index for the range.
     * @param rangeEnd end char index for the range.
     * @return true if an underline has been drawn.
     * @see javax.swing.plaf.basic.BasicGraphicsUtils#drawString(Graphics, String, int, int, int)
     */
    public static boolean drawStringWithRange(Graphics g, String text, int x, int y,
            int mnemonicIndex, int rangeStart, int rangeEnd) {
        // rangeStart and rangeEnd must satisfy 0 <= rangeStart <= rangeEnd <= text.length(),
        // otherwise substring throws.
        int rangeIdx = -1;
        int i = mnemonicIndex;
        FontMetrics fm = g.getFontMetrics();
        int pxlPos = x;
        String preRangeText = text.substring(0, rangeStart);
        g.drawString(preRangeText, pxlPos, y);
        pxlPos += fm.stringWidth(preRangeText);

        // Draw range
        Color tempFg = g.getColor();
        Color fg = UIManager.getColor("Label.systemForeground");
        g.setColor(fg);
        String rangeText = text.substring(rangeStart, rangeEnd);
        g.drawString(rangeText, pxlPos, y);
        pxlPos += fm.stringWidth(rangeText);

        // Set previous color again and draw rest of string
        g.setColor(tempFg);
        if (rangeEnd < text.length()) {
            String postRangeText = text.substring(rangeEnd);
            g.drawString(postRangeText, pxlPos, y);
        }
        // Set new color
        if ((mnemonicIndex < rangeStart) || (mnemonicIndex > rangeEnd)) {
            g.setColor(tempFg);
        } else {
            g.setColor(fg);
        }

        // Unlike drawString, there is no length check here, so mnemonicIndex must be a valid index
        // or -1.
        if (i != -1) {
            int underlineX = x +
                             fm.stringWidth(text.substring(0, i));
            int underlineY = y;
            int underlineWidth = fm.charWidth(text.charAt(i));
            // The underline is one pixel high, placed one pixel above the bottom of the descent.
            g.fillRect(underlineX, underlineY + fm.getDescent() - 1,
                       underlineWidth, 1);
        }

        return (i != -1);
    }

    /**
     * Variant of BasicGraphicsUtils.drawString that paints the underline
     * in the current color of the specified graphics context.
     * @param g Graphics context.
     * @param text to be painted.
     * @param i not used.
     * @param x Start pixel coordinate in x-direction.
     * @param y Start pixel coordinate in y-direction.
     * @param mnemonicIndex index of the char to underline. -1 indicates no underline.
     * @return true if mnemonicIndex is not -1.
     * @see javax.swing.plaf.basic.BasicGraphicsUtils#drawString(Graphics, String, int, int, int)
     */
    public static boolean drawString(Graphics g,
                                     String text,
                                     int i,
                                     int x,
                                     int y,
                                     int mnemonicIndex) {
        int mimicIndex = -1;
        int mIndex = mnemonicIndex;
        g.drawString(text, x, y);
        // The index is checked against the text length, so a mnemonic past the end draws no
        // underline but still returns true.
        if ((mIndex != -1) && (text.length() > mIndex)) {
            FontMetrics fm = g.getFontMetrics();
            int underlineX = x + fm.stringWidth(text.substring(0, mIndex));
            int underlineY = y;
            int underlineWidth = fm.charWidth(text.charAt(mIndex));
            g.fillRect(underlineX,
                       underlineY + fm.getDescent() - 1,
                       underlineWidth, 1);
        }
        return (mIndex != -1);
    }

    private static String layoutCompoundLabelImpl(JComponent c,
            FontMetrics fontMetrics,
            String text,
            Icon icon,
            int verticalAlignment,
            int horizontalAlignment,
            int verticalTextPosition,
            int horizontalTextPosition,
            Rectangle viewR,
            Rectangle iconR,
            Rectangle textR,
            int inTextIconGap,
            int fontHeight,
            boolean clip,
            int textClipOrientation) {
        /* Initialize the icon bounds rectangle iconR.
         */

        if (icon != null) {
            iconR.width = icon.getIconWidth();
            iconR.height = icon.getIconHeight();
        } else {
            iconR.height = 0;
            iconR.width = 0;
        }

        /* Initialize the text bounds rectangle textR.  If a null
         * or and empty String was specified we substitute "" here
         * and use 0,0,0,0 for textR.
         */

        boolean textIsEmpty = (text == null) || text.equals("");
        String clippedString = text;
        View v = null;
        if (textIsEmpty) {
            textR.height = 0;
            textR.width = 0;
            clippedString = text = "";
        } else {
            v = (c != null) ? (View) c.getClientProperty(javax.swing.plaf.basic.BasicHTML.propertyKey) : null;
            if (v != null) {
                textR.width = (int)v.getPreferredSpan(View.X_AXIS);
                textR.height = (int)v.getPreferredSpan(View.Y_AXIS);
            } else {
                textR.width = SwingUtilities.computeStringWidth(fontMetrics, text);
                textR.height = fontHeight;
            }
        }

        // The gap only counts when both text and icon are present, so a lone icon or lone text is
        // not shifted by a gap.
        int textIconGap = (((text == null) || (text.length() == 0)) || (icon == null)) ? 0 : inTextIconGap;

        if (!textIsEmpty) {
            int gapWidth = textIconGap;
            int clipWidth;
            // With the text centred over or under the icon, the text may use the full view width;
            // otherwise the icon and gap are taken off first.
            if (horizontalTextPosition == SwingConstants.CENTER) {
                clipWidth = viewR.width;
            } else {
                clipWidth = viewR.width - (iconR.width + gapWidth);
            }
            if (clip && (textR.width > clipWidth)) {
                // HTML text rendered through a View cannot be shortened as a string, so only its
                // rectangle is narrowed and the returned string stays unchanged.
                if (v != null) {
                    textR.width = clipWidth;
                } else {
                    // The width is recomputed from the clipped string because it can be narrower
                    // than clipWidth.
                    clippedString = getClippedText(text, fontMetrics,
                                                   clipWidth, textClipOrientation);
                    textR.width = SwingUtilities.computeStringWidth(fontMetrics, clippedString);
                }
            }
        }

        /* Compute textR.y.
         */

        if (verticalTextPosition == SwingConstants.TOP) {
            // Text beside the icon is top-aligned with it; only text centred horizontally is
            // placed fully above the icon, separated by the gap.
            if (horizontalTextPosition != SwingConstants.CENTER) {
                textR.y = 0;
            } else {
                textR.y = -(textR.height + textIconGap);
            }
        } else if (verticalTextPosition == SwingConstants.CENTER) {
            textR.y = (iconR.height / 2) - (textR.height / 2);
        } else { //  (verticalTextPosition == BOTTOM)
            if (horizontalTextPosition != SwingConstants.CENTER) {
                textR.y = iconR.height - textR.height;
            } else {
                textR.y = iconR.height + textIconGap;
            }
        }

        /* Compute textR.x.
         */
        if (horizontalTextPosition == SwingConstants.LEFT) {
            textR.x = -(textR.width + textIconGap);
        } else if (horizontalTextPosition == SwingConstants.CENTER) {
            textR.x = (iconR.width / 2) - (textR.width / 2);
        } else { // (horizontalTextPosition == RIGHT)
            textR.x = iconR.width + textIconGap;
        }

        /* labelR is the rectangle that contains iconR and textR.
         * Move it to its proper position given the labelAlignment
         * properties.
         *
         * To avoid actually allocating a Rectangle, Rectangle.union
         * has been inlined below.
         */
        int labelR_x = Math.min(iconR.x, textR.x);
        int labelR_width = Math.max(iconR.x + iconR.width,
                                    textR.x + textR.width) - labelR_x;

        int labelR_y = Math.min(iconR.y, textR.y);
        int labelR_height = Math.max(iconR.y + iconR.height,
                                     textR.y + textR.height) - labelR_y;

        int dx, dy;
        if (verticalAlignment == SwingConstants.TOP) {
            dy = viewR.y - labelR_y;
        } else if (verticalAlignment == SwingConstants.CENTER) {
            // Centring uses integer halves, so odd sizes round toward the top or left by one
            // pixel.
            dy = (viewR.y + (viewR.height / 2)) -
                 (labelR_y + (labelR_height / 2));
        } else { // (verticalAlignment == BOTTOM)
            dy = (viewR.y + viewR.height) - (labelR_y + labelR_height);
        }

        if (horizontalAlignment == SwingConstants.LEFT) {
            dx = viewR.x - labelR_x;
        } else if (horizontalAlignment == SwingConstants.RIGHT) {
            dx = (viewR.x + viewR.width) - (labelR_x + labelR_width);
        } else {
            dx = (viewR.x + (viewR.width / 2)) -
                 (labelR_x + (labelR_width / 2));
        }

        // Text and icon are moved by the same offset, so their relative layout from above is kept.
        textR.x += dx;
        textR.y += dy;

        iconR.x += dx;
        iconR.y += dy;
        return clippedString;
    }

    /**
     * Returns true if the specified component is a combo box used as
     * table cell editor and not a file chooser combo.
     */
    public static boolean isTableCellEditor(JComponent component) {
        return component != null &&
               Boolean.TRUE.equals(component.getClientProperty("JComboBox.isTableCellEditor")) &&
               !Boolean.TRUE.equals(component.getClientProperty("JComboBox.isFileChooserCombo"));
    }

    public static boolean isNotNullAndVisible(Component component) {
        return component != null && component.isVisible() && component.getWidth() > 0 && component.getHeight() > 0;
    }

    /**
     * For non opaque components we try to figure out the background color from the parent component.
     */
    public static Color getParentBackground(final Component component) {
        // The first opaque ancestor determines the colour; without one a theme default is used.
        for (Container parent = component.getParent(); parent != null; parent = parent.getParent()) {
            if (parent.isOpaque()) {
                return parent.getBackground();
            }
        }
        return NetTheme.COLOR_GRAY_15;
    }

    /**
     * Decode a color string.
     * Allows the use of the '#' prefix to specify the color value.
     * @param r the color string in the form RRGGBB, optionally prefixed by '#'
     * @return The decoded color or null if the value was null or no hex number.
     */
    public static Color decodeColor(String r) {
        if (r == null) {
            return null;
        }
        if (r.startsWith("#")) {
            r = r.substring(1);
        }
        try {
            // Only the first six hex digits are read. A string shorter than six characters throws
            // StringIndexOutOfBoundsException, which is not caught, unlike non-hex digits, which
            // return null. For example "#FF8000" gives red 255, green 128, blue 0.
            return new Color(Integer.parseInt(r.substring(0, 2), 16),
                             Integer.parseInt(r.substring(2, 4), 16),
                             Integer.parseInt(r.substring(4, 6), 16));
        } catch (final NumberFormatException e) {
            return null;
        }
    }

    /**
     * Computes the preferred size of a button from its icon, text and insets.
     * Returns null if the button contains child components.
     * For buttons aligned like a label with an icon, a text and a small font,
     * the icon area is aligned to the text line.
     */
    public static Dimension getPreferredButtonSize(final AbstractButton b, int textIconGap) {
        if (b.getComponentCount() > 0) {
            return null;
        }
        final Icon icon = b.getIcon();
        final String text = b.getText();
        final FontMetrics fm = b.getFontMetrics(b.getFont());
        final Rectangle iconR = new Rectangle();
        final Rectangle textR = new Rectangle();
        // The view is made very large so the layout never clips, giving the natural size of icon
        // and text.
        final Rectangle viewR = new Rectangle(Short.MAX_VALUE, Short.MAX_VALUE);
        SwingUtilities.layoutCompoundLabel(b,
                                           fm,
                                           text,
                                           icon,
                                           b.getVerticalAlignment(),
                                           b.getHorizontalAlignment(),
                                           b.getVerticalTextPosition(),
                                           b.getHorizontalTextPosition(),
                                           viewR,
                                           iconR,
                                           textR,
                                           text == null ? 0 : textIconGap);

        final Insets i = b.getInsets();
        final Insets am = b.getMargin();

        boolean isAlignLikeLabel = b.getVerticalAlignment() == AbstractButton.CENTER &&
                                   b.getHorizontalAlignment() == AbstractButton.CENTER &&
                                   b.getVerticalTextPosition() == AbstractButton.CENTER &&
                                   b.getHorizontalTextPosition() == AbstractButton.TRAILING;
        // With small fonts, the icon area is shrunk to the text line height and moved onto it, so
        // a tall icon does not enlarge a label-like button. A button whose margin was set by the
        // application, or a tool button, keeps the full icon height.
        if (icon != null && fm.getHeight() < 20 && text != null && text.length() > 0 &&
            isAlignLikeLabel && am instanceof UIResource && !ClientPropertyUtil.booleanValue(b, "toolButton")) {
            // Align the icon area with the text line
            iconR.height = fm.getHeight();
            iconR.y = textR.y;
        }
        final Rectangle r = iconR.union(textR);

        // The margin is read but not added here; only the insets are added.
        r.width += i.left + i.right;
        r.height += i.top + i.bottom;
        return r.getSize();
    }

    /**
     * Repaints the stripe area beside the component.
     */
    public static void refreshStripe(final JComponent comp) {
        if (ComponentUtils.isLeftToRight(comp)) {
            // The stripe is 9 pixels wide outside the component, on the left for left-to-right
            // orientation and on the right otherwise. The probe point lies inside that strip to
            // find the ancestor that paints it.
            final Component c = ComponentUtils.getDeepestAncestorAt(comp, -8,
                                                                    comp.getHeight() / 2);
            if (c != null) {
                final Point pCoord = comp.getLocation();
                c.repaint(pCoord.x - 8, pCoord.y,
                          9, comp.getHeight());
            }
        } else {
            final Component c = ComponentUtils.getDeepestAncestorAt(comp,
                                comp.getWidth() + 7,
                                comp.getHeight() / 2);
            if (c != null) {
                final Point pCoord = comp.getLocation();
                c.repaint(pCoord.x + comp.getWidth(), pCoord.y,
                          9, comp.getHeight());
            }
        }
    }

    /**
     * Shows the text as tooltip if its widest line doesn't fit into the
     * available width, otherwise removes the tooltip.
     */
    public static void updateAutomaticTooltipVisibility(final Graphics g,
            final JComponent c,
            final String text,
            final Icon icon,
            final int horizontalTextPosition,
            final Rectangle viewR,
            final Rectangle iconR,
            final int textIconGap) {
        // Without a Graphics2D the tooltip is left unchanged rather than cleared.
        if (!(g instanceof Graphics2D)) {
            return;
        }
        String tooltip = null;
        if (text != null && text.length() > 0) {
            String widestString = text;
            // indexOf > 0 means text that starts with a newline is measured as a whole. The widest
            // line is picked by char count, not pixel width.
            if (text.indexOf("\n") > 0) {
                widestString = "";
                final String[] brokenup = text.split("\\n");
                for (int l = 0; l < brokenup.length; l++) {
                    if (widestString.length() < brokenup[l].length()) {
                        widestString = brokenup[l];
                    }
                }
            }
            final Font f = c.getFont();
            boolean emptyText = ((text == null) || (text.length() == 0));
            int gapWidth = emptyText || (icon == null) ? 0 : textIconGap;

            int clipWidth;
            if (horizontalTextPosition == SwingConstants.CENTER) {
                clipWidth = viewR.width;
            } else {
                clipWidth = viewR.width - (iconR.width + gapWidth);
            }
            if (SwingUtilities.computeStringWidth(c.getFontMetrics(f), widestString) > clipWidth) {
                tooltip = text;
            }
        }
        c.setToolTipText(tooltip);
    }

    public static void resetRectangle(Rectangle r) {
        r.height = r.width = r.y = r.x = 0;
    }

    public static Rectangle calculateMidPosition(final Rectangle reference,
            int width,
            int height,
            Rectangle r) {
        if (r == null) {
            r = new Rectangle();
        }
        // The rectangle is centred with integer division. For example a reference of width 10 and
        // a width of 3 gives x = reference.x + 3. A passed rectangle is reused and returned, and a
        // new one is created only for null.
        r.x = reference.x + (reference.width - width) / 2;
        r.y = reference.y + (reference.height - height) / 2;
        r.width = width;
        r.height = height;
        return r;
    }

    public static Rectangle calculateMidPosition(final Rectangle reference, final Icon icon, Rectangle r) {
        return calculateMidPosition(reference, icon.getIconWidth(), icon.getIconHeight(), r);
    }

}
