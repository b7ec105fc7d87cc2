/*
 * Paints navigation toggle buttons as rounded tabs with layered gradients, borders and shadows,
 * and sizes them from their icon and their wrapped, ellipsis-shortened text. paint picks a state
 * method from the button model. The decorated states build shapes with the static geometry
 * helpers, which all start from getRoundRect, and fill them with colors read from UIManager keys.
 * Every state then calls drawButtonIconAndLabel, which places the icon, records the animation icon
 * position and draws the text through paintText. Sizing and painting both wrap with
 * wrapTextShortened at a width minus 4 and MAX_TEXT_ROWS, so a button laid out at its preferred
 * width paints the same number of rows that calculateSize counted.
 */
package com.jalsalor.widgets.navigation;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.NetToggleButtonUI;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * View bar UI class.
 */
public class NavigationButtonUI extends NetToggleButtonUI {

    /**
     * Width added to the icon width for a button without text, and also the smallest x at which
     * the animation icon is placed.
     */
    protected static final int ANIMATION_ICON_SPACE = 9;

    /**
     * The single instance that createUI hands to every button; all fields are constants, so each
     * call works only from the component passed in.
     */
    public final static NavigationButtonUI SHARED_INSTANCE = new NavigationButtonUI();

    /**
     * Starting width for a button with text, kept unless a NavigationPanel ancestor is found; a
     * button with neither text nor icon ends at 72 after the +2 in calculateSize.
     */
    protected static final int MINIMUM_WIDTH = 70;

    /**
     * Appended to the last allowed row when text is cut; getCorrectMnemonicIndex looks for it to
     * drop a mnemonic that falls in the cut-off part.
     */
    protected static final String CONTINUATION_TEXT = "...";

    /**
     * Row limit used both by calculateSize and by paintText, so the height reserved matches the
     * rows drawn.
     */
    protected static final int MAX_TEXT_ROWS = 3;

    protected static final int TEXT_SPACE = 2;

    // extra padding + border width (5
    // + 1) + width between border and
    // text (2 × 0)
    private static final int EXTRA_PADDING = 6;

    /**
     * Arc size for every rounded rectangle built here; 14 gives corners with a 7 pixel radius.
     */
    static final double VIEWBAR_ARC_WIDTH = 14;

    static final double VIEWBAR_ARC_HEIGHT = 14;

    /**
     * Private so that SHARED_INSTANCE stays the only instance.
     */
    private NavigationButtonUI()
    {
        // Do nothing
    }

    /**
     * Returns the shared instance instead of creating one per component.
     */
    public static ComponentUI createUI(JComponent c)
    {
        return SHARED_INSTANCE;
    }

    /**
     * Minimum and preferred sizes are the same, so a layout that honors the minimum size still
     * leaves room for the wrapped text.
     */
    @Override
    public Dimension getMinimumSize(JComponent c)
    {
        return calculateSize(c);
    }

    @Override
    public Dimension getPreferredSize(JComponent c)
    {
        return calculateSize(c);
    }

    @Override
    public void paint(Graphics g, final JComponent c)
    {
        // The cast assumes this UI is installed only on AbstractButton subclasses.
        final AbstractButton b = (AbstractButton)c;
        Graphics2D g2 = (Graphics2D)g;
        final ButtonModel model = b.getModel();
        Dimension size = b.getSize();
        // Restored at the end so the caller sees the same graphics color after painting.
        Color old = g.getColor();
        // Armed and pressed takes precedence over selected, so clicking a selected button shows
        // the pressed look. A disabled button that is pressed or selected gets
        // paintPressedDisabled, and a disabled unselected one gets paintDisabled.
        if(model.isArmed() && model.isPressed()) { // pressed
            if(model.isEnabled()) {
                paintPressed(g2, b, size);
            }
            else {
                paintPressedDisabled(g2, b, size);
            }
        }
        else if(model.isSelected()) {
            if(model.isEnabled()) {
                paintSelected(g2, b, size);
            }
            else {
                paintPressedDisabled(g2, b, size);
            }
        }
        else if(model.isEnabled()) { // enabled
            if(model.isRollover()) {
                paintRollover(g2, b, size);
            }
            else {
                paintNormal(g2, b, size);
            }
        }
        else {
            paintDisabled(g2, b, size);
        }
        g.setColor(old);
    }

    /**
     * Splits text into rows no wider than maxW: at word boundaries where a space exists, otherwise
     * by characters. On row number rows, the rest is shortened with CONTINUATION_TEXT. Example
     * with 7 px per character and maxW 70: "Inbox messages today" (140) becomes "Inbox" (35), then
     * "messages" (56), then "today" (35), which fits and ends the loop. For rows of one or more,
     * the result has at most rows entries. Text that already fits comes back as a single row.
     */
    public String[] wrapTextShortened(String text, FontMetrics fm, int maxW, int rows)
    {
        List<String> textList = new ArrayList<String>();
        String tempText;
        String firstPart;
        int textWidth = fm.stringWidth(text);
        // Number of the row being built; when it equals rows, that row must take the rest of the
        // text.
        int rowIndex = 1;
        while(textWidth > maxW) {
            boolean lastRow = rowIndex == rows;
            rowIndex++;
            tempText = text;
            firstPart = "";
            // Last row: characters are dropped from the end until the kept part plus "..."
            // measures no more than maxW minus the width of "...". The result is added even if no
            // character is left, giving just "...".
            if(lastRow && textWidth > maxW) {
                int continuationTextWidth = fm.stringWidth(CONTINUATION_TEXT);
                while(textWidth > maxW - continuationTextWidth && tempText.length() > 0) {
                    firstPart = tempText.substring(0, tempText.length() - 1);
                    textWidth = fm.stringWidth(firstPart + CONTINUATION_TEXT);
                    tempText = firstPart;
                }
                textList.add(firstPart + CONTINUATION_TEXT);
                // The shortened row already holds the rest of the text
                text = null;
                break;
            }
            // Cuts at the last space again and again until the first part fits, so a row holds as
            // many whole words as possible.
            while(textWidth > maxW) {
                int i = tempText.lastIndexOf(' ');
                if(i != -1) {
                    // Rows based on word boundaries
                    firstPart = tempText.substring(0, i);
                    textWidth = fm.stringWidth(firstPart);
                    tempText = firstPart;
                }
                else {
                    // Rows based on character amount
                    while(textWidth > maxW && tempText.length() > 0) {
                        firstPart = tempText.substring(0, tempText.length() - 1);
                        textWidth = fm.stringWidth(firstPart);
                        tempText = firstPart;
                    }
                    break;
                }
            }
            textList.add(firstPart);
            // The remainder starts after the row's characters, and trim drops the space at the
            // cut. This removal of spaces is why getCorrectMnemonicIndex has to shift mnemonic
            // positions.
            text = text.substring(firstPart.length(), text.length()).trim();
            textWidth = fm.stringWidth(text);
        }
        // Null only when the last-row branch already added the shortened rest.
        if(text != null) {
            textList.add(text);
        }
        return textList.toArray(new String[textList.size()]);
    }

    /**
     * No background shapes are drawn; the disabled icon is used, falling back to the normal icon.
     */
    protected void paintDisabled(Graphics2D g2, AbstractButton b, Dimension size)
    {
        Icon icon = b.getDisabledIcon();
        if(icon == null) {
            icon = b.getIcon();
        }
        drawButtonIconAndLabel(b, icon, g2, size);
    }

    /**
     * Idle, unselected buttons get only their icon and label, with no background.
     */
    protected void paintNormal(Graphics2D g2, AbstractButton b, Dimension size)
    {
        Icon icon = b.getIcon();
        drawButtonIconAndLabel(b, icon, g2, size);
    }

    /**
     * Draws the same background layers as paintSelected, but with the thin gray top arc instead of
     * the selected top border.
     */
    protected void paintRollover(Graphics2D g2, AbstractButton b, Dimension size)
    {
        Icon icon = b.getRolloverIcon();

        // use non rollover icon for all except orange touch
        if(!SystemUtils.isOrangeTouch()) {
            icon = null;
        }
        if(icon == null) {
            icon = b.getIcon();
        }
        // Layer order matters: the gradients go first, the borders are painted over their edges,
        // and the icon and label go last so that nothing covers them.
        drawGradients(b, g2);
        drawBottomBorder(b, g2);
        drawLeftRightBorders(b, g2);
        drawRolloverTopBorder(b, g2);
        drawButtonIconAndLabel(b, icon, g2, size);
    }

    /**
     * The pressed look uses its own three-color gradient and a stroked outline in place of the
     * bottom, side and top borders.
     */
    protected void paintPressed(Graphics2D g2, AbstractButton b, Dimension size)
    {
        Icon icon = b.getPressedIcon();
        if(icon == null) {
            icon = b.getIcon();
        }
        drawPressedGradients(b, g2);
        drawPressedOutline(b, g2);
        drawButtonIconAndLabel(b, icon, g2, size);
    }

    /**
     * The layers match paintRollover except for the selected top border; the pressed icon is
     * preferred, falling back to the normal icon.
     */
    protected void paintSelected(Graphics2D g2, AbstractButton b, Dimension size)
    {
        Icon icon = b.getPressedIcon();
        if(icon == null) {
            icon = b.getIcon();
        }
        drawGradients(b, g2);
        drawBottomBorder(b, g2);
        drawLeftRightBorders(b, g2);
        drawSelectedTopBorder(b, g2);
        drawButtonIconAndLabel(b, icon, g2, size);
    }

    /**
     * Fills the one-pixel arc from getGrayBorder. Like each drawing helper here, it switches
     * antialiasing on and ends by setting it off instead of restoring the earlier hint.
     */
    private void drawRolloverTopBorder(AbstractButton b, Graphics2D g2)
    {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color old = g2.getColor();
        Shape topHighlightOutline = getGrayBorder(b);
        g2.setColor(UIManager.getColor("NavigationButton.rolloverTopBorder"));
        g2.fill(topHighlightOutline);
        g2.setColor(old);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /**
     * Fills the top band from getOrangeBorder with the selected color, then draws one shadow line
     * just inside it.
     */
    private void drawSelectedTopBorder(AbstractButton b, Graphics2D g2)
    {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color old = g2.getColor();
        Shape topHighlightOutline = getOrangeBorder(b);
        Color orange = UIManager.getColor("NavigationButton.selectedTopBorder");
        g2.setColor(orange);
        g2.fill(topHighlightOutline);
        Color shadow = UIManager.getColor("NavigationButton.selectedTopBorderShadow");
        g2.setColor(shadow);
        Shape roundRect = getRoundRect(b.getWidth() - 4, b.getHeight() + 1);
        int x = (int)roundRect.getBounds().getX();
        int y = (int)roundRect.getBounds().getY();
        int w = (int)roundRect.getBounds().getWidth();
        // The line slopes down by one pixel from left to right. For a 100 px button the bounds are
        // x 2 and w 96, so it runs from (8,2) to (92,3).
        g2.drawLine(x + 6, y + 2, x + w - 6, y + 3);
        g2.setColor(old);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /**
     * Fills the bottom highlight shape, then stacks six horizontal shadow lines above the bottom
     * edge and repaints their end pixels.
     */
    private void drawBottomBorder(AbstractButton b, Graphics2D g2)
    {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color old = g2.getColor();
        Shape bottomHighlightOutline = getViewBarGrayHighlightOutline(b);
        Color color = UIManager.getColor("NavigationButton.bottomBorder");
        g2.setColor(color);
        g2.fill(bottomHighlightOutline);
        Shape roundRect = getRoundRect(b.getWidth() - 4, b.getHeight() + 1);
        int x = (int)roundRect.getBounds().getX();
        int y = (int)roundRect.getBounds().getY();
        int w = (int)roundRect.getBounds().getWidth();
        int h = (int)roundRect.getBounds().getHeight();
        // Bottom shadow
        int commonX = x + 4;
        int commonY = x + w - 5;
        // draw shadows under navibox
        color = UIManager.getColor("NavigationButton.bottomBorderShadow5");
        g2.setColor(color);
        g2.drawLine(commonX, (y + h) - 7, commonY, (y + h) - 7);
        color = UIManager.getColor("NavigationButton.bottomBorderShadow4");
        g2.setColor(color);
        g2.drawLine(commonX, (y + h) - 6, commonY, (y + h) - 6);
        color = UIManager.getColor("NavigationButton.bottomBorderShadow3");
        g2.setColor(color);
        g2.drawLine(commonX, (y + h) - 5, commonY, (y + h) - 5);
        color = UIManager.getColor("NavigationButton.bottomBorderShadow2");
        g2.setColor(color);
        g2.drawLine(commonX, (y + h) - 4, commonY, (y + h) - 4);
        color = UIManager.getColor("NavigationButton.bottomBorderShadow1");
        g2.setColor(color);
        g2.drawLine(commonX, (y + h) - 3, commonY, (y + h) - 3);
        color = UIManager.getColor("NavigationButton.bottomBorderShadow1");
        g2.setColor(color);
        g2.drawLine(commonX, (y + h) - 2, commonY, (y + h) - 2);
        // compensate antialias by drawing the underlay colors at both ends
        Object[] colors = (Object[])UIManager.getDefaults().get("NavigationButton.whiteunderlay");
        for(int i = 0; i < 6; i++) {
            g2.setColor((Color)colors[i]);
            g2.drawLine(commonX, (y + h) - (i + 2), commonX, (y + h) - (i + 2));
            g2.drawLine(commonY, (y + h) - (i + 2), commonY, (y + h) - (i + 2));
        }
        g2.setColor(old);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /**
     * Fills the four areas from getOutlineParts with white and NavigationButton.gradient1, then
     * draws three vertical shadow lines just inside each side.
     */
    private void drawGradients(AbstractButton b, Graphics2D g2)
    {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color old = g2.getColor();
        Shape[] gradientAreas = getOutlineParts(b);
        Color color1 = Color.white;
        Color color2 = UIManager.getColor("NavigationButton.gradient1");
        // Paint gradient for edges
        GradientUtils.drawHorizontalGradient(b, g2, new Color[] {color1, color2}, gradientAreas[0]);
        GradientUtils.drawHorizontalGradient(b, g2, new Color[] {color2, color1}, gradientAreas[1]);
        // Paint gradient for centers
        GradientUtils.drawHorizontalGradient(b, g2, new Color[] {color2, color1}, gradientAreas[2]);
        GradientUtils.drawHorizontalGradient(b, g2, new Color[] {color1, color2}, gradientAreas[3]);
        // The shadows use a rectangle one pixel narrower than the fill. For a 100 px button x is 2
        // and width is 95, so the lines fall at x 2, 3 and 4 and at x 97, 96 and 95.
        Shape roundRect = getRoundRect(b.getWidth() - 5, b.getHeight() + 1);
        int x = (int)roundRect.getBounds().getX();
        int y = (int)roundRect.getBounds().getY();
        int width = (int)roundRect.getBounds().getWidth();
        int height = (int)roundRect.getBounds().getHeight();
        // draw shadows along the left and right sides
        Color shadow = UIManager.getColor("NavigationButton.gradientShadow1");
        g2.setColor(shadow);
        g2.drawLine(x, y + 5, x, (y + height) - 8);
        // compensate right edge
        g2.drawLine(x + width, y + 5, x + width, (y + height) - 8);
        shadow = UIManager.getColor("NavigationButton.gradientShadow2");
        g2.setColor(shadow);
        g2.drawLine(x + 1, y + 3, x + 1, (y + height) - 9);
        // compensate right edge
        g2.drawLine(x + width - 1, y + 3, x + width - 1, (y + height) - 9);
        shadow = UIManager.getColor("NavigationButton.gradientShadow3");
        g2.setColor(shadow);
        g2.drawLine(x + 2, y + 3, x + 2, (y + height) - 9);
        g2.drawLine(x + width - 2, y + 3, x + width - 2, (y + height) - 9);
        // Restore old values.
        g2.setColor(old);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /**
     * Draws one vertical line per side, from y + 4 to y + h - 5, on the same width minus 5
     * rectangle as the gradient shadows.
     */
    private void drawLeftRightBorders(AbstractButton b, Graphics2D g2)
    {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color old = g2.getColor();
        Shape roundRect = getRoundRect(b.getWidth() - 5, b.getHeight() + 1);
        int x = (int)roundRect.getBounds().getX();
        int y = (int)roundRect.getBounds().getY();
        int w = (int)roundRect.getBounds().getWidth();
        int h = (int)roundRect.getBounds().getHeight();
        Color shadow = UIManager.getColor("NavigationButton.leftrightBorder");
        g2.setColor(shadow);
        g2.drawLine(x, y + 4, x, (y + h) - 5);
        // compensate right edge
        g2.drawLine(x + w, y + 4, x + w, (y + h) - 5);
        g2.setColor(old);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /**
     * Uses the same four areas as drawGradients, with edges going between pressedGradient1 and 2
     * and centers between 2 and 3, mirrored per side. No side shadows are added.
     */
    private void drawPressedGradients(AbstractButton b, Graphics2D g2)
    {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color old = g2.getColor();
        Shape[] gradientAreas = getOutlineParts(b);
        Color color1 = UIManager.getColor("NavigationButton.pressedGradient1");
        Color color2 = UIManager.getColor("NavigationButton.pressedGradient2");
        Color color3 = UIManager.getColor("NavigationButton.pressedGradient3");
        // Paint gradient for edges
        GradientUtils.drawHorizontalGradient(b, g2, new Color[] {color1, color2}, gradientAreas[0]);
        GradientUtils.drawHorizontalGradient(b, g2, new Color[] {color2, color1}, gradientAreas[1]);
        // Paint gradient for centers
        GradientUtils.drawHorizontalGradient(b, g2, new Color[] {color2, color3}, gradientAreas[2]);
        GradientUtils.drawHorizontalGradient(b, g2, new Color[] {color3, color2}, gradientAreas[3]);
        // Restore old values.
        g2.setColor(old);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /**
     * Strokes the open-bottomed outline from getButtonOutline one pixel wide; the stroke stays set
     * on g2 after the call.
     */
    private void drawPressedOutline(AbstractButton b, Graphics2D g2)
    {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color old = g2.getColor();
        Color lineColor = UIManager.getColor("NavigationButton.pressedOutline");
        // Draw outline
        Shape etchedRoundRect = getButtonOutline(b);
        g2.setColor(lineColor);
        g2.setStroke(new BasicStroke(1f));
        g2.draw(etchedRoundRect);
        // Restore old values.
        g2.setColor(old);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /**
     * Draws only the disabled icon, falling back to the normal icon, and the label; no pressed
     * background is drawn.
     */
    protected void paintPressedDisabled(Graphics2D g2, AbstractButton b, Dimension size)
    {
        Icon icon = b.getDisabledIcon();
        if(icon == null) {
            icon = b.getIcon();
        }
        drawButtonIconAndLabel(b, icon, g2, size);
    }

    /**
     * Used only for sizing. Pressed or selected buttons get the pressed icon, others the rollover
     * or normal icon, disabled ones the disabled icon, and any null falls back to getIcon.
     */
    private Icon getCorrectIcon(AbstractButton b)
    {
        ButtonModel model = b.getModel();
        Icon icon = null;
        if((model.isArmed() && model.isPressed()) || model.isSelected()) {
            icon = model.isEnabled() ? b.getPressedIcon() : b.getDisabledIcon();
        }
        else {
            icon = model.isEnabled() ? (model.isRollover() ? b.getRolloverIcon() : b.getIcon()) : b
                .getDisabledIcon();
        }
        if(icon == null) {
            icon = b.getIcon();
        }
        return icon;
    }

    /**
     * Calculate preferred size.
     */
    private Dimension calculateSize(JComponent c)
    {
        AbstractButton b = (AbstractButton)c;
        Icon buttonIcon = getCorrectIcon(b);
        int height = 0;
        int width = MINIMUM_WIDTH;
        // Icon-only buttons are as wide as the icon plus ANIMATION_ICON_SPACE, so a 24 px icon
        // gives 33 before the +2 added below.
        if(b.getText() == null || b.getText().length() == 0) {
            if(buttonIcon != null) {
                width = ANIMATION_ICON_SPACE + buttonIcon.getIconWidth();
            }
        }
        else {
            // Walks four container levels up from the button. The width is taken from the
            // NavigationPanel only when that ancestor is one: a panel width of 100 with a font
            // increment of 1 gives 100 - 6 + 4 = 98.
            Container parent = b.getParent();
            if(parent != null) {
                Container panel = parent.getParent().getParent().getParent();
                if(panel instanceof NavigationPanel) {
                    width = ((NavigationPanel)panel).getPreferredWidth() - EXTRA_PADDING;
                    width += 4 * NetLookAndFeel.getFontSizeIncrement();
                }
            }
        }
        if(buttonIcon != null) {
            height += buttonIcon.getIconHeight() + b.getIconTextGap();
        }
        FontMetrics fm = b.getFontMetrics(b.getFont());
        String buttonText = b.getText();
        // A NavigationButton with empty text is handled like one with no text.
        if(b instanceof NavigationButton && ((NavigationButton)b).getText() != null
           && ((NavigationButton)b).getText().length() == 0) {
            buttonText = null;
        }
        // Without an icon the 15.6 truncates to 15 and 2 more are added, giving 17 before the text
        // rows.
        if(buttonText != null && !buttonText.equals("")) {
            height = (int)(height + 15.600000000000001);
            if(buttonIcon == null)
                height += 2;
            // Wraps at width - 4, the same margin paintText uses with the painted width.
            height += fm.getHeight() * wrapTextShortened(buttonText, fm, width - 4, MAX_TEXT_ROWS).length;
        }
        else {
            // A button without text gets 2 extra pixels of width and 6 of height around the icon.
            width += 2;
            height += 6;
        }
        return new Dimension(width, height);
    }

    /**
     * Chooses the text color, paints the icon centered near the top, records where the animation
     * icon should go, and draws up to MAX_TEXT_ROWS of text below the icon.
     */
    private void drawButtonIconAndLabel(AbstractButton b, Icon currentIcon, Graphics2D g2, Dimension size)
    {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color old = g2.getColor();
        ButtonModel model = b.getModel();
        if(model.isEnabled()) {
            // Use the hover text color when rollovered
            if(model.isRollover() && !model.isPressed()) {
                Color orange = NetTheme.getTextHoverColor();
                g2.setColor(orange);
            }
            else {
                g2.setColor(b.getForeground());
            }
        }
        else {
            g2.setColor(getDisabledTextColor());
        }
        int iconPosition = 0;
        int iconHeight = 0;
        int textTop = 0;
        String buttonText = b.getText();
        if(currentIcon != null) {
            // Example: an 80 px wide button with a 32 px icon, text and a gap of 4 paints the icon
            // at x 80/2 - 16 + 1 = 25 and y 9, and textTop becomes 6 + 32 + 4 = 42. Without an
            // icon, textTop is 12.
            textTop = (buttonText != null && buttonText.trim().length() != 0) ? 6 : 2;
            iconPosition = size.width / 2 - currentIcon.getIconWidth() / 2 + 1;
            currentIcon.paintIcon(b, g2, iconPosition, textTop + 3);
            iconHeight = currentIcon.getIconHeight();
            textTop += iconHeight + b.getIconTextGap();
        }
        else {
            textTop += 12;
        }
        if(b instanceof NavigationButton) {
            NavigationButton naviButton = (NavigationButton)b;
            if(naviButton.isAnimationEnabled()) {
                Icon animationIcon = naviButton.getAnimationIcon();
                if(animationIcon != null) {
                    // The animation icon sits just left of the main icon but never left of x 9.
                    // With the icon at 25, a 16 px animation icon goes at 9 and a 20 px one is
                    // pushed from 5 to 9.
                    int animationIconPosition = iconPosition - animationIcon.getIconWidth();
                    if(animationIconPosition < ANIMATION_ICON_SPACE) {
                        animationIconPosition = ANIMATION_ICON_SPACE;
                    }
                    // With text, the animation icon's bottom aligns with the main icon's height.
                    // Without text, it sits 3 px above the button's bottom. Only the position is
                    // recorded here; the icon is not painted here.
                    int animIconY = (buttonText != null && !b.getText().equals("")) ? (iconHeight - animationIcon
                        .getIconHeight()) : naviButton.getHeight() - animationIcon.getIconHeight()
                        - 3;
                    // Here we correct the position of the anim icon
                    naviButton.setAnimationIconPosition(animationIconPosition, animIconY);
                }
            }
        }
        // Shape antialiasing is turned off before the text, whose antialiasing is handled by
        // NetLookAndFeel.toggleTextAntialiasing.
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        NetLookAndFeel.toggleTextAntialiasing(g2);
        // Enabled text is first drawn in NetLookAndFeel.getWhite() one pixel lower, then in the
        // main color on top, leaving a one-pixel light copy under it; disabled text is drawn once.
        if(buttonText != null && !buttonText.equals("")) {
            if(b.isEnabled()) {
                Color mainColor = g2.getColor();
                g2.setColor(NetLookAndFeel.getWhite());
                paintText(b, g2, size, textTop - 2, buttonText);
                g2.setColor(mainColor);
            }
            paintText(b, g2, size, textTop - 3, buttonText);
        }
        g2.setColor(old);
    }

    /**
     * Each row is centered horizontally, and row i has its baseline at textTop + (i + 1) * height
     * - descent. With textTop 39, height 16 and descent 4, the rows sit at 51 and 67.
     */
    private void paintText(AbstractButton b, Graphics2D g2, Dimension size, int textTop, String buttonText)
    {
        Font font = b.getFont();
        FontMetrics fm = b.getFontMetrics(font);
        g2.setFont(font);
        // Wraps at the same width minus 4 that calculateSize uses, so the painted rows match the
        // reserved height.
        String[] texts = wrapTextShortened(buttonText, fm, size.width - 4, MAX_TEXT_ROWS);
        // Turns the mnemonic index into the original text into a row and a column. An index of -1
        // makes drawStringUnderlineCharAt draw no underline.
        int mnemonicIndex = getCorrectMnemonicIndex(b.getDisplayedMnemonicIndex(), texts, buttonText);
        int[] mnemonicWordIndex = getWordLocation(mnemonicIndex, texts);
        for(int textIndex = 0; textIndex < texts.length; textIndex++) {
            if(textIndex == mnemonicWordIndex[0]) {
                BasicGraphicsUtils.drawStringUnderlineCharAt(g2, texts[textIndex], mnemonicWordIndex[1],
                                                             size.width / 2 - fm.stringWidth(texts[textIndex]) / 2,
                                                             textTop + (textIndex + 1) * fm.getHeight()
                                                                     - fm.getDescent());
            }
            else {
                g2.drawString(texts[textIndex],
                              size.width / 2 - fm.stringWidth(texts[textIndex]) / 2,
                              textTop + (textIndex + 1) * fm.getHeight() - fm.getDescent());
            }
        }
    }

    /**
     * @param texts
     *            String array containing button text
     * @return returns int array, which contains word location of a mnemonic
     * @note index[0] = index of the word which contains mnemonic
     * @note index[1] = index of mnemonic in the word
     */
    public int[] getWordLocation(int displayMnemonicIndex, String[] texts)
    {
        // Finds the row whose cumulative length first exceeds the index and the offset inside it.
        // Example: rows "Inbox", "messages" and index 5 give {1, 0}. An index past all rows leaves
        // {0, 0}, and -1 gives {0, -1}.
        int[] result = { 0, 0 }; // Index, position initialised
        int count = 0; // Current length of strings
        int prevCount = 0; // String length before previous appending
        for(int textIndex = 0; textIndex < texts.length; textIndex++) {
            // Add length of current string to the boundary
            int stringBound = texts[textIndex].length();
            count += stringBound;
            // Mnemonic is after previous appended string, but before current
            // bound
            if(displayMnemonicIndex < count) {
                // correct word to result, result.mnemonic is word index in the
                // text array
                result[0] = textIndex;
                result[1] = displayMnemonicIndex - prevCount;
                break;
            }
            // Increase previous counter
            prevCount += stringBound;
        }
        return result;
    }

    /*
     * This method returns mnemonic index after being wrapped. This is required
     * all displayed mnemonic is shifted up to one when text is wrapped and
     * there is word before mnemonic
     */
    public int getCorrectMnemonicIndex(int displayMnemonicIndex, String[] texts, String oldText)
    {
        int mnemonicIndex = displayMnemonicIndex;
        StringBuffer textBuffer = new StringBuffer();
        for(int i = 0; i < texts.length; i++) {
            textBuffer.append(texts[i]);
        }
        String newText = textBuffer.toString();
        // Each row is found in the original and in the joined rows; if it starts earlier in the
        // joined text, removed spaces came before it, and a mnemonic inside that row moves back by
        // the difference. Example: "Inbox messages today" with the mnemonic on 'm' at 6:
        // "messages" starts at 6 in the original and at 5 in the joined text, so the index becomes
        // 5.
        for(int i = 0; i < texts.length; i++) {
            int oldTextIndex = oldText.indexOf(texts[i]);
            int startLetter = oldTextIndex;
            int endLetter = startLetter + texts[i].length() - 1;
            int newTextIndex = newText.indexOf(texts[i]);
            if(newTextIndex < oldTextIndex) {
                // Mnemonic in this row must be shifted by the removed characters
                if(mnemonicIndex >= startLetter && mnemonicIndex <= endLetter)
                mnemonicIndex -= (oldTextIndex - newTextIndex);
            }
        }
        // check if cropped text
        if(newText.endsWith(CONTINUATION_TEXT) && newText.lastIndexOf(CONTINUATION_TEXT) <= mnemonicIndex)
            return -1;
        // Reached when no ellipsis was added or the mnemonic falls before it; the index now counts
        // positions in the joined rows that getWordLocation walks.
        return mnemonicIndex;
    }

    /**
     * Keeps the top band of the rounded rectangle by subtracting a copy moved down 3 pixels and
     * shortened by 3. For a 100 by 60 button the shape is (2,0,96,61) minus (2,3,96,58), a curved
     * band about 3 pixels thick.
     */
    public static Shape getOrangeBorder(JComponent comp)
    {
        Shape roundRect = getRoundRect(comp.getWidth() - 4, comp.getHeight() + 1);
        int x = (int)roundRect.getBounds().getX();
        int y = (int)roundRect.getBounds().getY();
        int w = (int)roundRect.getBounds().getWidth();
        int h = (int)roundRect.getBounds().getHeight();
        RoundRectangle2D.Double downRect = new RoundRectangle2D.Double(x, y + 3, w, h - 3, VIEWBAR_ARC_WIDTH,
                                                                       VIEWBAR_ARC_HEIGHT);
        Area downRectArea = new Area(downRect);
        Area roundRectArea = new Area(roundRect);
        roundRectArea.subtract(downRectArea);
        return roundRectArea;
    }

    /**
     * Subtracts a 10 pixel tall rounded rectangle moved down by one pixel from the same rectangle,
     * leaving a one-pixel arc along the top. Because getRoundRect always places y at 0, y + 10 is
     * a height of 10.
     */
    public static Shape getGrayBorder(JComponent comp)
    {
        Shape roundRect = getRoundRect(comp.getWidth() - 4, comp.getHeight() + 1);
        int x = (int)roundRect.getBounds().getX();
        int y = (int)roundRect.getBounds().getY();
        int w = (int)roundRect.getBounds().getWidth();
        RoundRectangle2D.Double upRect = new RoundRectangle2D.Double(x, y, w, y + 10, VIEWBAR_ARC_WIDTH,
                                                                     VIEWBAR_ARC_HEIGHT);
        Area upRectArea = new Area(upRect);
        RoundRectangle2D.Double downRect = new RoundRectangle2D.Double(x, y + 1, w, y + 10, VIEWBAR_ARC_WIDTH,
                                                                       VIEWBAR_ARC_HEIGHT);
        Area downRectArea = new Area(downRect);
        upRectArea.subtract(downRectArea);
        return upRectArea;
    }

    /**
     * Unlike the others, it uses the plain component height. A 7 pixel tall rounded strip at the
     * bottom loses a rectangle starting 5 px in from each side and 3 px down, leaving a band with
     * rounded ends. For 100 by 60 this is (2,53,96,7) minus (7,56,86,15).
     */
    public static Shape getViewBarGrayHighlightOutline(JComponent comp)
    {
        Shape roundRect = getRoundRect(comp.getWidth() - 4, comp.getHeight());
        int x = (int)roundRect.getBounds().getX();
        int y = (int)roundRect.getBounds().getY();
        int w = (int)roundRect.getBounds().getWidth();
        int h = (int)roundRect.getBounds().getHeight();
        RoundRectangle2D.Double bottomRect = new RoundRectangle2D.Double(x, y + h - 7, w, 7, VIEWBAR_ARC_WIDTH,
                                                                         VIEWBAR_ARC_HEIGHT);
        Area bottomRectArea = new Area(bottomRect);
        Rectangle2D.Double bottomEdge = new Rectangle2D.Double(x + 5, y + h - 4, w - 10, 15);
        Area bottomEdgeArea = new Area(bottomEdge);
        bottomRectArea.subtract(bottomEdgeArea);
        return bottomRectArea;
    }

    /**
     * Subtracts a rectangle from the bottom 5 pixels, 3 px in from each side, so the stroked
     * outline has an open bottom where the bottom border is drawn.
     */
    public static Shape getButtonOutline(JComponent comp)
    {
        Shape roundRect = getRoundRect(comp.getWidth() - 5, comp.getHeight() + 1);
        Area rectArea = new Area(roundRect);
        int x = (int)roundRect.getBounds().getX();
        int y = (int)roundRect.getBounds().getY();
        int w = (int)roundRect.getBounds().getWidth();
        int h = (int)roundRect.getBounds().getHeight();
        Rectangle2D.Double bottomCrop = new Rectangle2D.Double(x + 3, y + h - 5, w - 6, 15);
        Area bottomCropArea = new Area(bottomCrop);
        rectArea.subtract(bottomCropArea);
        return rectArea;
    }

    /**
     * Splits the button into four areas, in the order left edge, right edge, left center and right
     * center; drawGradients and drawPressedGradients rely on this order.
     */
    public static Shape[] getOutlineParts(JComponent comp)
    {
        Shape[] parts = new Shape[4];
        Shape roundRect = getRoundRect(comp.getWidth() - 4, comp.getHeight() + 1);
        Area roundRectArea = new Area(roundRect);
        int x = (int)roundRect.getBounds().getX();
        int y = (int)roundRect.getBounds().getY();
        int width = (int)roundRect.getBounds().getWidth();
        int h = (int)roundRect.getBounds().getHeight();
        Rectangle2D.Double leftEdge = new Rectangle2D.Double();
        // Each edge strip is 20 px wide and is intersected with the rounded rectangle so its fill
        // follows the corners.
        leftEdge.setFrame(x, y, 20, h);
        Area leftEdgeArea = new Area(leftEdge);
        Rectangle2D.Double rightEdge = new Rectangle2D.Double();
        rightEdge.setFrame(width - 19, y, 20, h);
        Area rightEdgeArea = new Area(rightEdge);
        leftEdgeArea.intersect(roundRectArea);
        rightEdgeArea.intersect(roundRectArea);
        Rectangle2D.Double leftCenter = new Rectangle2D.Double();
        // Example: a 100 px button gives x 2, width 96 and a span of 28, so the left center covers
        // 22 to 50 and the right center covers 50 to 78. The centers start more than the 7 px
        // corner radius in from the sides, so they are not intersected with the rounded shape.
        int spanOfGradient = (width / 2) - 20;
        leftCenter.setFrame(x + 20, y, spanOfGradient, h);
        Area leftCenterArea = new Area(leftCenter);
        Rectangle2D.Double rightCenter = new Rectangle2D.Double();
        rightCenter.setFrame(x + (width / 2), y, spanOfGradient, h);
        Area rightCenterArea = new Area(rightCenter);
        // The bottom 5 pixels, except 4 px at each side, are cut from all four areas, leaving that
        // strip to the bottom border.
        Rectangle2D.Double cropEdge = new Rectangle2D.Double(x + 4, y + h - 5, width - 8, 15);
        Area cropEdgeArea = new Area(cropEdge);
        leftEdgeArea.subtract(cropEdgeArea);
        leftCenterArea.subtract(cropEdgeArea);
        rightCenterArea.subtract(cropEdgeArea);
        rightEdgeArea.subtract(cropEdgeArea);
        parts[0] = leftEdgeArea;
        parts[1] = rightEdgeArea;
        parts[2] = leftCenterArea;
        parts[3] = rightCenterArea;
        return parts;
    }

    /**
     * Every shape starts from this rectangle at x 2 and y 0. Callers pass the width minus 4 or 5
     * and usually the height plus 1, which puts the bottom edge one pixel below the component.
     */
    public static RectangularShape getRoundRect(int width, int height)
    {
        return new RoundRectangle2D.Double(2, 0, width, height, VIEWBAR_ARC_WIDTH, VIEWBAR_ARC_HEIGHT);
    }
}
