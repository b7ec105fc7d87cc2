/*
 * Paints and lays out a Swing scroll bar as a BasicScrollBarUI delegate: a rounded gradient track
 * and thumb between arrow buttons sized to the configured bar width. The track listener below
 * records whether the pointer is over the thumb and whether the thumb is pressed, and paintThumb
 * reads those flags to pick the thumb gradient. installDefaults must run before the buttons are
 * created, because they take their size from myScrollBarWidth. The custom vertical and horizontal
 * layouts place the buttons, track and thumb themselves, with the thumb always clamped one pixel
 * inside the track.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.combobox.NetComboPopup;
import com.jalsalor.laf.scrollbar.NetArrowButton;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * Also listens to its own scroll bar, so that a unit increment set by client code is kept when
 * defaults are installed again.
 */
public class NetScrollBarUI extends BasicScrollBarUI implements PropertyChangeListener {
    /**
     * Shared by every instance and read from UIManager only on the first configureScrollBarColors
     * call, so later changes to that key are not picked up.
     */
    private static Color theScrollBorderColor;
    /**
     * Thickness of the bar and the length of each arrow button; update also uses it to find the
     * area between the buttons.
     */
    private int myScrollBarWidth;
    private JButton myDecreaseButton;
    private JButton myIncreaseButton;

    /**
     * Written by NetTrackListener and read by paintThumb; myWasRollover holds the rollover state
     * at the last thumb repaint, so a repaint happens only when the state flips.
     */
    protected boolean myIsRollover = false, myWasRollover = false, myThumbPressed = false;
    /**
     * Inset of the rounded track and thumb shapes from each long edge of the bar, so a 17 pixel
     * bar gets a 7 pixel wide shape.
     */
    protected static final int TRACK_MARGIN = 5;
    /**
     * Fixed when the class loads, so a rounding changed later in the theme does not reach this
     * value.
     */
    protected static final int TRACK_ROUNDING = NetTheme.getSmallRounding();

    public static ComponentUI createUI(JComponent component) {
        return new NetScrollBarUI();
    }

    @Override
    protected void installDefaults() {
        // A missing or non-positive UIManager value falls back to 17 pixels.
        myScrollBarWidth = UIManager.getInt("ScrollBar.width");
        if (myScrollBarWidth <= 0) {
            myScrollBarWidth = 17;
        }
        super.installDefaults();
        // A unit increment that client code has already changed is left alone; propertyChange sets
        // this flag.
        if (!Boolean.TRUE
                .equals(scrollbar.getClientProperty("OrangeTouch.scrollBarUnitIncrementChangedByClient"))) {
            int unitIncrement = UIManager.getInt("ScrollBar.unitIncrement");
            if (unitIncrement > 0) {
                // The listener is detached while the UI applies its own increment, so that change
                // is not recorded as a client change; it is attached again only on this path.
                scrollbar.removePropertyChangeListener(this);
                scrollbar.setUnitIncrement(unitIncrement);
                scrollbar.addPropertyChangeListener(this);
            }
        }
        // Set after the superclass defaults; with opacity turned off, update skips the background
        // gradient unless opacity is turned on again later.
        scrollbar.putClientProperty("clearOppositeBorder", Boolean.TRUE);
        scrollbar.setOpaque(false);
    }

    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();
        // Removing the listener stops changes made while no UI is installed from being recorded.
        if (scrollbar != null) {
            scrollbar.removePropertyChangeListener(this);
        }
    }

    /**
     * Paints the background gradient (when opaque and not in a combo box popup) and the gradient
     * between the arrow buttons before painting the scroll bar itself.
     */
    @Override
    public void update(Graphics g, JComponent c) {
        // The background gradient is skipped for scroll bars inside a combo box popup.
        if (scrollbar.isOpaque() && !ClientPropertyUtil.booleanValue(c, "ScrollBar.comboBoxPopup")) {
            GradientUtils.drawVerticalBackgroundGradient(c, g);
        }
        Color oldColor = g.getColor();
        g.setColor(c.getBackground());
        // paint the gradient in the area between the arrow buttons
        if (isVertical()) {
            // The rectangle leaves one button length at each end; for a 17 by 200 vertical bar it
            // is x 1, y 16, width 16, height 167.
            GradientUtils.drawHorizontalGradient(c, g, "ScrollPane.arrowButtonGradient", 1, myScrollBarWidth - 1,
                    c.getWidth() - 1, c.getHeight() - 2 * myScrollBarWidth + 1);
        } else {
            GradientUtils.drawVerticalGradient(c, g, "ScrollPane.arrowButtonGradient", myScrollBarWidth - 1, 1,
                    c.getWidth() - 2 * myScrollBarWidth + 1, c.getHeight() - 2);
        }
        g.setColor(oldColor);
        // Calls paint directly instead of super.update, so the default opaque background fill is
        // not done.
        paint(g, c);
    }

    @Override
    protected void configureScrollBarColors() {
        super.configureScrollBarColors();
        // Only the first instance to configure colours loads the shared border colour.
        if (theScrollBorderColor == null) {
            theScrollBorderColor = UIManager.getColor("Scrollbar.NormalBorder");
        }
    }

    @Override
    protected JButton createDecreaseButton(int orientation) {
        // Both arrow buttons take their size from myScrollBarWidth, which installDefaults sets
        // before the superclass installs the components.
        myDecreaseButton = new NetArrowButton(orientation, myScrollBarWidth);
        return myDecreaseButton;
    }

    @Override
    protected JButton createIncreaseButton(int orientation) {
        myIncreaseButton = new NetArrowButton(orientation, myScrollBarWidth);
        return myIncreaseButton;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Anti-aliasing stays on for everything the superclass paints, including paintTrack and
        // paintThumb, and is switched off afterwards.
        super.paint(g, c);
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    @Override
    protected void paintTrack(Graphics g, JComponent comp, Rectangle trackBounds) {
        // Translating lets the track helpers draw in coordinates relative to the track; the
        // translation is undone at the end.
        g.translate(trackBounds.x, trackBounds.y);
        Color borderColor = getBorderColor(comp);
        Color outerBorderColor = getOuterBorderColor(comp);
        if (isVertical()) {
            paintVerticalTrack(g, comp, trackBounds, borderColor, outerBorderColor);
        } else {
            paintHorizontalTrack(g, comp, trackBounds, borderColor, outerBorderColor);
        }
        g.translate(-trackBounds.x, -trackBounds.y);
    }

    private Color getBorderColor(JComponent comp) {
        return comp.isEnabled() ? theScrollBorderColor : theScrollBorderColor;
    }

    private Color getOuterBorderColor(JComponent comp) {
        // A scroll bar whose scroll pane shows a table takes the table outline colour for its
        // outer edge.
        if (comp.getParent() instanceof JScrollPane) {
            JScrollPane parent = (JScrollPane) comp.getParent();
            if (parent.getViewport().getView() instanceof JTable) {
                return NetUtils.getTableOutlineColor(parent);
            }
        }
        // In a combo box popup, the scroll bar's parent's parent is the popup, and a focused combo
        // gives the outer edge the focus colour.
        if (ClientPropertyUtil.booleanValue(comp, "ScrollBar.comboBoxPopup") && (comp.getParent() != null)
                && (comp.getParent().getParent() instanceof NetComboPopup)) {
            NetComboPopup popup = (NetComboPopup) comp.getParent().getParent();
            JComboBox combo = popup.getComboBox();
            if (NetUtils.isFocused(combo)) {
                return NetLookAndFeel.getCurrentTheme().getFocusColor();
            }
        }
        // Every other case uses the plain border colour.
        return getBorderColor(comp);
    }

    private void paintHorizontalTrack(Graphics g, JComponent comp, Rectangle trackBounds, Color borderColor,
            Color outerBorderColor) {
        // The top line is drawn in the border colour and the bottom line in the outer colour,
        // which may be the table or focus colour.
        g.setColor(borderColor);
        int trackShapeSize = getTrackSize(trackBounds);
        g.drawLine(0, 0, trackBounds.width, 0);
        g.setColor(outerBorderColor);
        g.drawLine(0, trackBounds.height - 1, trackBounds.width, trackBounds.height - 1);
        g.setColor(UIManager.getColor("ScrollBar.trackShape"));
        // The rounded shape spans the full length and is inset TRACK_MARGIN from the top and
        // bottom edges.
        Shape trackShape = new RoundRectangle2D.Double(0, TRACK_MARGIN, trackBounds.width, trackShapeSize,
                TRACK_ROUNDING, TRACK_ROUNDING);
        GradientUtils.drawVerticalGradient(comp, g, "ScrollBar.trackGradient", trackShape);
    }

    private void paintVerticalTrack(Graphics g, JComponent comp, Rectangle trackBounds, Color borderColor,
            Color outerBorderColor) {
        g.setColor(borderColor);
        int trackShapeSize = getTrackSize(trackBounds);
        // The left edge gets the border colour and the right edge the outer colour.
        g.drawLine(0, 0, 0, trackBounds.height);
        g.setColor(outerBorderColor);
        g.drawLine(trackBounds.width - 1, 0, trackBounds.width - 1, trackBounds.height);
        g.setColor(UIManager.getColor("ScrollBar.trackShape"));
        // The shape is inset TRACK_MARGIN from the left and right edges and runs the full height
        // of the track.
        Shape trackShape = new RoundRectangle2D.Double(TRACK_MARGIN, 0, trackShapeSize, trackBounds.height,
                TRACK_ROUNDING, TRACK_ROUNDING);
        GradientUtils.drawHorizontalGradient(comp, g, "ScrollBar.trackGradient", trackShape);
    }

    private int getTrackSize(Rectangle trackBounds) {
        // Returns the cross-axis size minus both margins; applying it to the thumb bounds gives
        // the thumb the same width as the track shape.
        return isVertical() ? trackBounds.width - 2 * TRACK_MARGIN : trackBounds.height - 2 * TRACK_MARGIN;
    }

    @Override
    protected void paintThumb(Graphics g, JComponent comp, Rectangle thumbBounds) {
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.translate(thumbBounds.x, thumbBounds.y);
        // Rollover selects its own gradient, and a pressed thumb overrides both.
        Color[] thumbGradient = myIsRollover ? (Color[]) UIManager.get("ScrollBar.rolloverThumb") : (Color[]) UIManager
                .get("ScrollBar.thumb");
        if (myThumbPressed) {
            thumbGradient = (Color[]) UIManager.get("ScrollBar.pressedThumb");
        }
        int trackShapeSize = getTrackSize(thumbBounds);
        if (isVertical()) {
            Shape trackShape = new RoundRectangle2D.Double(TRACK_MARGIN, 0, trackShapeSize, thumbBounds.height,
                    TRACK_ROUNDING, TRACK_ROUNDING);
            GradientUtils.drawHorizontalGradient(comp, g, thumbGradient, trackShape);
            // The one-pixel highlight is drawn only when the pointer is not over the thumb, 3
            // pixels in from the top and 4 from the bottom, along the shape's left edge.
            if (!myIsRollover) {
                g.setColor(UIManager.getColor("ScrollBar.thubmHighlight"));
                g.drawLine(TRACK_MARGIN, 3, TRACK_MARGIN, thumbBounds.height - 4);
            }
        } else {
            Shape trackShape = new RoundRectangle2D.Double(0, TRACK_MARGIN, thumbBounds.width, trackShapeSize,
                    TRACK_ROUNDING, TRACK_ROUNDING);
            GradientUtils.drawVerticalGradient(comp, g, thumbGradient, trackShape);
            if (!myIsRollover) {
                // The horizontal highlight runs along the shape's top edge, with the same insets
                // from the ends.
                g.setColor(UIManager.getColor("ScrollBar.thubmHighlight"));
                g.drawLine(3, TRACK_MARGIN, thumbBounds.width - 4, TRACK_MARGIN);
            }
        }
        g.translate(-thumbBounds.x, -thumbBounds.y);
    }

    private boolean isVertical() {
        return scrollbar.getOrientation() == JScrollBar.VERTICAL;
    }

    @Override
    protected TrackListener createTrackListener() {
        return new NetTrackListener();
    }

    protected class NetTrackListener extends TrackListener {
        @Override
        public void mousePressed(MouseEvent evt) {
            super.mousePressed(evt);
            if (!scrollbar.isEnabled())
                return;
            // Pressed state is set only when the press lands inside the thumb; a press on the
            // track clears it.
            myThumbPressed = thumbRect.contains(currentMouseX, currentMouseY);
            scrollbar.repaint(thumbRect);
        }

        @Override
        public void mouseReleased(MouseEvent evt) {
            super.mouseReleased(evt);
            // Releasing anywhere clears the pressed look.
            myThumbPressed = false;
            scrollbar.repaint(thumbRect);
        }

        @Override
        public void mouseEntered(MouseEvent evt) {
            // Entering resets both flags, so the next move repaints the thumb if the pointer is
            // over it.
            myIsRollover = false;
            myWasRollover = false;

            if (getThumbBounds().contains(evt.getX(), evt.getY())) {
                myIsRollover = true;
            }
        }

        @Override
        public void mouseExited(MouseEvent evt) {
            // myIsRollover was true before this line only if the thumb was last painted as rolled
            // over, so the repaint happens only then.
            myIsRollover = false;

            if (myIsRollover != myWasRollover) {
                scrollbar.repaint(thumbRect);
                myWasRollover = myIsRollover;
            }
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            // A drag that passes over the thumb marks rollover but never clears it, and
            // myWasRollover is not updated here.
            if (getThumbBounds().contains(e.getX(), e.getY())) {
                myIsRollover = true;
            }
            super.mouseDragged(e);
            // Horizontal bars repaint in full on every drag; vertical bars rely on the superclass
            // repaint.
            if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL) {
                scrollbar.repaint();
            }
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            // Both branches repaint only the thumb and only when the rollover state has changed
            // since the last repaint.
            if (getThumbBounds().contains(e.getX(), e.getY())) {
                myIsRollover = true;
                if (myIsRollover != myWasRollover) {
                    scrollbar.repaint(thumbRect);
                    myWasRollover = myIsRollover;
                }
            } else {
                myIsRollover = false;
                if (myIsRollover != myWasRollover) {
                    scrollbar.repaint(thumbRect);
                    myWasRollover = myIsRollover;
                }
            }
        }
    }

    /**
     * Ensures that the unit increment is not changed by next call to
     * {@link #installDefaults()} if previous unit increment was already changed by client (UI can
     * not know that it is called from installUI or installDefaults, so we use property).
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if ("unitIncrement".equals(evt.getPropertyName()) && (scrollbar != null)) {
            scrollbar.putClientProperty("OrangeTouch.scrollBarUnitIncrementChangedByClient", Boolean.TRUE);
        }
    }

    // repaints the whole scroll bar after scrolling by a unit
    @Override
    protected void scrollByUnit(int direction) {
        super.scrollByUnit(direction);
        scrollbar.repaint();
    }

    @Override
    protected void layoutVScrollbar(JScrollBar sb) {
        // Lays out the same parts as the superclass but builds its own bounds, so the thumb sits
        // one pixel inside the track.
        Dimension sbSize = sb.getSize();
        Insets sbInsets = sb.getInsets();

        final int itemW = sbSize.width - (sbInsets.left + sbInsets.right);
        final int itemX = sbInsets.left;

        int decrButtonH = decrButton.getPreferredSize().height;
        int decrButtonY = sbInsets.top;

        int incrButtonH = incrButton.getPreferredSize().height;
        int incrButtonY = sbSize.height - (sbInsets.bottom + incrButtonH);

        final int sbInsetsH = sbInsets.top + sbInsets.bottom;
        final int sbButtonsH = decrButtonH + incrButtonH;
        // The track length leaves out the insets and both preferred button heights, and can be
        // negative on a very short bar.
        final float trackH = sbSize.height - (sbInsetsH + sbButtonsH);

        /*
         * Compute the height and origin of the thumb. The thumbs vertical origin depends on whether or not the thumb is at the maximum value.
         */
        final float min = sb.getMinimum();
        final float extent = sb.getVisibleAmount();
        final float range = sb.getMaximum() - min;
        final float value = sb.getValue();

        // Thumb length is the track length scaled by extent over range; with a 166 pixel track,
        // extent 20 and range 100, it is (int) 33.2, which is 33, then clamped between the minimum
        // and maximum thumb sizes.
        int thumbH = (range <= 0) ? getMaximumThumbSize().height : (int) (trackH * (extent / range));
        thumbH = Math.max(thumbH, getMinimumThumbSize().height);
        thumbH = Math.min(thumbH, getMaximumThumbSize().height);

        // By default the thumb rests against the increase button, which is where a value at its
        // maximum puts it.
        int thumbY = incrButtonY - thumbH;
        // The division below is done only when the value is below its maximum, so a range equal to
        // the extent never reaches a zero divisor.
        if (sb.getValue() < (sb.getMaximum() - sb.getVisibleAmount())) {
            float thumbRange = trackH - thumbH;
            // Continuing the example with value 40: the free range is 166 minus 33, which is 133,
            // and 133 times 40 over 80 is 66.5; adding 0.5 and truncating gives 67, and the
            // decrease button's height of 17 then moves it to 84.
            thumbY = (int) (0.5f + (thumbRange * ((value - min) / (range - extent))));
            thumbY += decrButtonY + decrButtonH;
        }

        /*
         * If there isn't enough room for the buttons, give each of them half of the available height.
         */
        final int sbAvailButtonH = (sbSize.height - sbInsetsH);
        // With a 30 pixel bar and two 17 pixel buttons, each button gets 15 pixels; the track
        // length was computed from the preferred heights, so it is negative and the thumb is
        // hidden below.
        if (sbAvailButtonH < sbButtonsH) {
            incrButtonH = decrButtonH = sbAvailButtonH / 2;
            incrButtonY = sbSize.height - (sbInsets.bottom + incrButtonH);
        }

        decrButton.setBounds(itemX, decrButtonY, itemW, decrButtonH);
        incrButton.setBounds(itemX, incrButtonY, itemW, incrButtonH);
        // The track fills the space between the two buttons' final bounds.
        final int itrackY = decrButtonY + decrButtonH;
        final int itrackH = incrButtonY - itrackY;
        trackRect.setBounds(itemX, itrackY, itemW, itrackH);

        /* If the thumb is not smaller than the track, set its size to 0 */
        if (thumbH >= (int) trackH) {
            // When the thumb would fill the whole track, for example when the extent equals the
            // range, it gets empty bounds and is not painted.
            setThumbBounds(0, 0, 0, 0);
        } else {
            /* Make sure the thumb is visible between the buttons */
            if ((thumbY + thumbH) > (incrButtonY - 1)) {
                // This clamp keeps a one-pixel gap above the increase button, so a value at its
                // maximum ends one pixel short of the button.
                thumbY = incrButtonY - 1 - thumbH;
            }
            // The lower clamp keeps a one-pixel gap below the decrease button.
            if (thumbY < decrButtonY + decrButtonH + 1) {
                thumbY = decrButtonY + decrButtonH + 1;
            }
            /*
             * Set the bounds of the thumb rectangle.
             */
            setThumbBounds(itemX, thumbY, itemW, thumbH);
        }
    }

    @Override
    protected void layoutHScrollbar(JScrollBar sb) {
        // Every bound the superclass sets here is replaced by the computation below.
        super.layoutHScrollbar(sb);

        Dimension sbSize = sb.getSize();
        Insets sbInsets = sb.getInsets();

        int itemH = sbSize.height - (sbInsets.top + sbInsets.bottom);
        int itemY = sbInsets.top;

        // In right-to-left layouts the increase button sits on the left and the decrease button on
        // the right.
        boolean ltr = sb.getComponentOrientation().isLeftToRight();

        int leftButtonW = (ltr ? decrButton : incrButton).getPreferredSize().width;
        int rightButtonW = (ltr ? incrButton : decrButton).getPreferredSize().width;

        int leftButtonX = sbInsets.left;
        int rightButtonX = sbSize.width - (sbInsets.right + rightButtonW);

        final int sbInsetsW = sbInsets.left + sbInsets.right;
        final int sbButtonsW = leftButtonW + rightButtonW;
        final float trackW = sbSize.width - (sbInsetsW + sbButtonsW);

        final float min = sb.getMinimum();
        final float max = sb.getMaximum();
        final float extent = sb.getVisibleAmount();
        final float range = max - min;
        final float value = sb.getValue();

        // Thumb width uses the same extent-over-range scaling and clamping as the vertical layout.
        int thumbW = (range <= 0) ? getMaximumThumbSize().width : (int) (trackW * (extent / range));
        thumbW = Math.max(thumbW, getMinimumThumbSize().width);
        thumbW = Math.min(thumbW, getMaximumThumbSize().width);

        // A value at its maximum puts the thumb against the right button in left-to-right layouts,
        // and just after the left button in right-to-left layouts.
        int thumbX = ltr ? rightButtonX - thumbW : leftButtonX + leftButtonW;
        if (sb.getValue() < (max - sb.getVisibleAmount())) {
            float thumbRange = trackW - thumbW;
            if (ltr) {
                thumbX = (int) (0.5f + (thumbRange * ((value - min) / (range - extent))));
            } else {
                // Right-to-left layouts mirror the position: with range 100, extent 20 and value
                // 0, the ratio is 80 over 80, so the thumb lands at the right end of the track.
                thumbX = (int) (0.5f + (thumbRange * (((max - extent - value)) / (range - extent))));
            }
            thumbX += leftButtonX + leftButtonW;
        }

        /*
         * If there isn't enough room for the buttons, give each of them half of the available width.
         */
        final int sbAvailButtonW = sbSize.width - sbInsetsW;
        // When the two buttons do not fit, each gets half of the width inside the insets.
        if (sbAvailButtonW < sbButtonsW) {
            leftButtonW = rightButtonW = sbAvailButtonW / 2;
            rightButtonX = sbSize.width - (sbInsets.right + rightButtonW);
        }

        (ltr ? decrButton : incrButton).setBounds(leftButtonX, itemY, leftButtonW, itemH);
        (ltr ? incrButton : decrButton).setBounds(rightButtonX, itemY, rightButtonW, itemH);
        /* Update track */
        final int itrackX = leftButtonX + leftButtonW;
        // The track fills the space between the final left and right button bounds.
        final int itrackW = rightButtonX - itrackX;
        trackRect.setBounds(itrackX, itemY, itrackW, itemH);

        /*
         * If the thumb is not smaller than the track, set its size to 0
         */
        if (thumbW >= (int) trackW) {
            // A thumb at least as wide as the track is hidden by giving it empty bounds.
            setThumbBounds(0, 0, 0, 0);
        } else {
            /* Make sure the thumb is all the way visible */
            if ((thumbX + thumbW) > (rightButtonX - 1)) {
                // The thumb is kept one pixel short of the right button.
                thumbX = rightButtonX - 1 - thumbW;
            }
            // The thumb is kept at least one pixel past the left button.
            if (thumbX < (leftButtonX + leftButtonW + 1)) {
                thumbX = leftButtonX + leftButtonW + 1;
            }

            /*
             * Set the bounds of the thumb rectangle.
             */
            setThumbBounds(thumbX, itemY, thumbW, itemH);
        }
    }
}
