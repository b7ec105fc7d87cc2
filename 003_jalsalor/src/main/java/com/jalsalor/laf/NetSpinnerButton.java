/*
 * Provides the up or down arrow button of a spinner: it paints a triangle scaled to the button's
 * size, a white drop shadow one pixel below the arrow when enabled, and a white highlight line
 * across the top of the up button. The paint code casts the parent to JSpinner, so the button only
 * works inside a spinner. The inner UI supplies a rounded fill shape that depends on the
 * direction. The inner border draws a partial rounded outline, a left divider line whose color
 * follows the hover and focus state, and, for the up button, a bottom edge.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.basic.BasicBorders;

/**
 * This class provides the arrow button that is displayed in a
 * JSpinner component. It contains definition for SpinnerButtonUI class
 * and background painting. It is intended for internal use of NetSpinnerUI
 * class only.
 *
 */
public class NetSpinnerButton extends JButton {

    /**
     * This field contains direction of displayed arrow.
     * See constants: SwingConstants.NORTH, SwingConstants.SOUTH in
     * SwingConstants class
     */
    private int myDirection;

    /** This field contains enabled arrow color. */
    private Color myEnabledArrowColor;

    /** This field contains disabled arrow color. */
    private Color myDisabledArrowColor;

    /** This field contains default border. */
    protected final Border theButtonBorder = new SpinnerButtonBorder();

    /**
     * Creates a NetSpinnerButton pointed to the given direction.
     */
    public NetSpinnerButton(int direction) {
        myDirection = direction;
        // The outer SpinnerButtonBorder reserves one pixel on each side and paints the outline;
        // the inner MarginBorder adds the button's margin inside it.
        setBorder(new CompoundBorder(new SpinnerButtonBorder(), new BasicBorders.MarginBorder()));
        setFocusable(false);
        // The arrow colors are read only here, so a later updateUI call does not refresh them.
        myEnabledArrowColor = UIManager.getColor("Spinner.enabledArrowColor");
        myDisabledArrowColor = UIManager.getColor("Spinner.disabledArrowColor");
        putClientProperty("BlueTouch.rolloverHighlightDisabled", Boolean.TRUE);
        setUI(new SpinnerButtonUI());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateUI() {
        // A fresh SpinnerButtonUI is installed instead of the default button UI, so a
        // look-and-feel refresh keeps the direction-specific fill shape.
        setUI(new SpinnerButtonUI());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);

        int width = getWidth();
        int height = getHeight();
        // Example: width 15 and height 20 give min(16/3, 11/3) = 3, which the next line raises to
        // the minimum of 4, so yPos = (20 - 4) / 2 + 1 = 9.
        int iconSize = Math.min((height - 4) / 3, (width - 4) / 3);
        JSpinner spinner = (JSpinner) getParent();
        iconSize = Math.max(iconSize, ComponentUtils.isSmall(spinner)
                ? 3 : 4);
        int yPos = (height - iconSize) / 2 + 1;
        // Below 10 pixels the up arrow moves one pixel higher and the down arrow one pixel lower;
        // for height 8 and iconSize 4, yPos is 2 or 4 instead of 3.
        if (height < 10) {
            yPos = myDirection == SwingConstants.NORTH
                    ? (height - iconSize) / 2 : (height - iconSize) / 2 + 2;
        }
        // A spinner used inside a JTable draws its down arrow one pixel higher.
        if (spinner.getParent() instanceof JTable
                && myDirection == SwingConstants.SOUTH) {
            yPos--;
        }
        // The shadow is painted first, one pixel lower, so the arrow painted over it leaves white
        // showing only below its edges.
        if (isEnabled()) {
            Color oldColor = graphics.getColor();
            // Draw shadow
            paintTriangle(
                    graphics,
                    (width - iconSize) / 2 + 1,
                    yPos + 1,
                    iconSize,
                    myDirection,
                    isEnabled(),
                    NetLookAndFeel.getWhite());
            graphics.setColor(oldColor);
        }

        paintTriangle(
                graphics,
                (width - iconSize) / 2 + 1,
                yPos,
                iconSize,
                myDirection,
                isEnabled());
        // For width 15 and rounding 6 the highlight runs from x 0 to 11, so it stops short of the
        // rounded top-right corner.
        if (spinner.isEnabled() && myDirection == SwingConstants.NORTH
                && !getModel().isPressed()) {
            graphics.setColor(NetLookAndFeel.getWhite());
            int rounding = NetTheme.getComponentOutlineRounding(spinner);
            graphics.drawLine(0, 1, getWidth() - rounding + 2, 1);
        }
    }

    public void paintTriangle(
            Graphics graphics,
            int xPos,
            int yPos,
            int iconSize,
            int direction,
            boolean isEnabled) {
        paintTriangle(graphics, xPos, yPos, iconSize, direction, isEnabled, null);
    }

    public void paintTriangle(
            Graphics graphics,
            int xPos,
            int yPos,
            int iconSize,
            int direction,
            boolean isEnabled,
            Color arrowColor) {
        Color oldColor = graphics.getColor();
        int rowOffset = 0;
        // The triangle's apex is at x = mid and each row widens by one pixel per side; for
        // iconSize 4, mid is 1 and the widest row spans x -2 to 4.
        int mid = iconSize / 2 - 1;
        graphics.translate(xPos, yPos);
        // A null color means the color follows the button state: enabled and not read-only gives
        // the enabled color, otherwise the disabled one, and rollover without a press switches to
        // the hover color. The shadow call passes white and skips all of this.
        if (arrowColor == null) {
            graphics.setColor(
                    isEnabled && !ComponentUtils.isReadOnly((JComponent) getParent())
                    ? myEnabledArrowColor : myDisabledArrowColor);
            if (model.isRollover() && !model.isPressed()) {
                graphics.setColor(NetTheme.getHoverColor());
            }
        } else {
            graphics.setColor(arrowColor);
        }
        // A direction other than NORTH or SOUTH draws nothing, but the translation and color are
        // still restored.
        switch (direction) {
        case SwingConstants.NORTH:
            for (int i = 0; i < iconSize; i++) {
                graphics.drawLine(
                        mid - i,
                        i,
                        mid + i,
                        i);
            }
            break;

        case SwingConstants.SOUTH:
            // The rows run from -1 to iconSize - 2, widest first, so the down arrow starts one
            // pixel above yPos; for iconSize 4 the half-widths are 3, 2, 1, 0.
            rowOffset = -1;
        for (int i = iconSize - 1; i >= 0; i--) {
            graphics.drawLine(
                    mid - i,
                    0 + rowOffset,
                    mid + i,
                    0 + rowOffset);
            rowOffset++;
        }
        break;
        }
        // Undoing the translation and the color leaves the caller's Graphics as it was passed in.
        graphics.translate(-xPos, -yPos);
        graphics.setColor(oldColor);
    }

    /**
     * This class provides default UI for the NetSpinnerButton class.
     */
    private class SpinnerButtonUI extends NetButtonUI {

        /**
         * {@inheritDoc}
         */
        @Override
        protected Shape getOutlineForFill(JComponent component) {
            int width = component.getWidth();
            int height = component.getHeight();
            int rounding = NetTheme.getComponentOutlineRounding(component);
            // The up button's fill starts one row lower, at y = 1.
            if (NetSpinnerButton.this.myDirection == SwingConstants.NORTH) {
                return NetUtils.getRoundedRect(component, 0, 1, width, height, rounding, 5, 7);
            }
            return NetUtils.getRoundedRect(component, 0, 0, width, height, rounding, 1, 7);
        }
    }

    /**
     * This is the default border for Net Spinner Button.
     */
    private class SpinnerButtonBorder extends AbstractBorder {

        /**
         * {@inheritDoc}
         */
        @Override
        public Insets getBorderInsets(Component component) {
            // A new Insets is allocated here so the two-argument overload can fill it in place.
            return getBorderInsets(component, new Insets(0, 0, 0, 0));
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Insets getBorderInsets(Component component, Insets insets) {
            insets.right = 1;
            insets.bottom = 1;
            insets.left = 1;
            insets.top = 1;
            return insets;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void paintBorder(Component component, Graphics graphics, int x, int y,
                int width, int height) {
            int rounding = NetTheme.getComponentOutlineRounding((JComponent) component);
            Object oldAa = NetUtils.antiAliasingOn(graphics);

            NetSpinnerButton btn = (NetSpinnerButton) component;
            JSpinner spinner = (JSpinner) btn.getParent();
            ButtonModel model = btn.getModel();
            boolean isEnabled = btn.isEnabled();
            // Draw outline
            graphics.setColor(model.isRollover() && !model.isPressed()
                    ? NetTheme.getHoverColor()
                    : NetTheme.getComponentOutlineColor());
            Shape roundRect = null;
            if (NetSpinnerButton.this.myDirection == SwingConstants.NORTH) {
                // The rectangle reaches 100 pixels past the left and bottom edges for the up
                // button, or past the left and top edges for the down button. Only the right side
                // and one rounded corner fall within the button, so the two buttons together form
                // one rounded right end.
                roundRect = NetUtils.getRoundedRect((JComponent) component, x - 100, y,
                        width + 100, height + 100, rounding);
            } else {
                roundRect = NetUtils.getRoundedRect((JComponent) component, x - 100, y - 100,
                        width + 100, height + 100, rounding);

            }
            Color oldColor = graphics.getColor();
            // A disabled button or a read-only spinner replaces the outline color with the
            // disabled outline color.
            if (!isEnabled
                    || ComponentUtils.isReadOnly(spinner)) {
                graphics.setColor(NetTheme.getDisabledComponentOutlineColor());
            }
            ((Graphics2D) graphics).draw(roundRect);
            // Draw selected border
            if (NetSpinnerButton.this.isEnabled()
                    && !model.isPressed()
                    && (model.isRollover() || ClientPropertyUtil.booleanValue(spinner, "OrangeTouch.editorHovered"))
                    && !(spinner.getParent() instanceof JTable)) {
                graphics.setColor(NetTheme.getHoverColor());
            } else if (spinner.getUI() instanceof NetSpinnerUI
                    && ((NetSpinnerUI) spinner.getUI())
                    .getEditorTextComponent().isFocusOwner()) {
                graphics.setColor(NetLookAndFeel.getFocusColor());
            }
            // This left divider separates the button from the editor. It uses the hover color when
            // the button or the editor is hovered and the spinner is not inside a table, the focus
            // color when the editor has focus, and otherwise the outline color already set.
            graphics.drawLine(0, y, 0, y + height);

            // Draw bottom edge
            if (NetSpinnerButton.this.myDirection == SwingConstants.NORTH) {
                graphics.setColor(
                        NetSpinnerButton.this.isEnabled()
                        ? NetTheme.getComponentOutlineColor()
                        : NetTheme.getDisabledComponentOutlineColor());
                // Only the up button draws a bottom edge, which divides it from the down button
                // below it.
                graphics.drawLine(x + 1, y + height - 1, x + width - 1, y + height - 1);
            }
            graphics.setColor(oldColor);
            NetUtils.setAntialiasing(graphics, oldAa);
        }
    }
}
