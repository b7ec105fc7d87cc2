/*
 * Paints JSlider on top of the Metal delegate with a fixed thumb size, a track offset by the thumb
 * overhang with a rounded outline and inner shading, an optional fill from one track end to the
 * thumb centre, and ticks offset by a shared buffer. Colours are read from UIManager on the first
 * installUI into static fields that every instance shares. A RolloverHandler, added next to the
 * superclass mouse listeners, stores the thumb's rollover and pressed state as slider client
 * properties and repaints.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalSliderUI;

/**
 * Custom look & feel for JSlider.
 */

public class NetSliderUI extends MetalSliderUI {
    /**
     * Shared by all instances and loaded together in installUI only while theFilledColor is null,
     * so later changes to the UIManager defaults do not reach them once they are loaded.
     */
    protected static Color theFilledColor;
    protected static Color theDisabledColor;
    protected static Color theTickColor;
    public static Color theLightTrackHighlight;
    public static Color theDarkTrackHighlight;
    public static Color theShadowColor;
    public static int theTickBuffer;

    /**
     * One per UI, created with it and given this UI so it can read slider and thumbRect; add and
     * remove must use this same object.
     */
    protected MouseInputListener myMouseHandler = new RolloverHandler(this);

    public static ComponentUI createUI(JComponent b) {
        return new NetSliderUI();
    }

    protected NetSliderUI() {
        super();
    }

    public void installUI(JComponent c) {
        if (theFilledColor == null) {
            theFilledColor = UIManager.getColor("Slider.filledColor");
            theDisabledColor = UIManager.getColor("Slider.disabledColor");
            theTickColor = UIManager.getColor("Slider.tickColor");
            theLightTrackHighlight = UIManager.getColor("Slider.lightTrackHighlight");
            theDarkTrackHighlight = UIManager.getColor("Slider.darkTrackHighlight");
            theShadowColor = UIManager.getColor("Slider.shadowColor");

            theTickBuffer = 2;
        }

        super.installUI(c);
    }

    protected void installListeners(JSlider s) {
        super.installListeners(s);
        // Override superclass listeners using our handler class
        s.addMouseListener(myMouseHandler);
        s.addMouseMotionListener(myMouseHandler);
    }

	@Override
	public int getTickLength() {
		// Horizontal adds 2 to tickLength and vertical adds 7; a tickLength of 8 gives 10 and 15.
		return slider.getOrientation() == JSlider.HORIZONTAL ? tickLength + 4 - 2
				: tickLength + 4 + 3;
	}

    protected void uninstallListeners(JSlider s) {
        super.uninstallListeners(s);
        s.removeMouseListener(myMouseHandler);
        s.removeMouseMotionListener(myMouseHandler);
    }

    public void paintFocus(Graphics g) {
        // When labels are painted, the dashed focus outline stops 2 pixels short of the bottom.
        int labelOffset = slider.getPaintLabels() ? 2 : 0;
        NetUtils.drawDash(g, 0, 0 ,  slider.getWidth(), slider.getHeight() - labelOffset);
    }

    protected int getTrackWidth() {
        return super.getTrackWidth() - 1;
    }

    protected Dimension getThumbSize() {
        Dimension size = new Dimension();

        // Vertical thumbs are 20 wide and 9 tall, and horizontal ones are 9 wide and 19 tall.
        if (slider.getOrientation() == JSlider.VERTICAL) {
            size.width = 20;
            size.height = 9;
        } else {
            size.width = 9;
            size.height = 19;
        }

        return size;
    }

    protected int getThumbOverhang() {
        // Half of how far the thumb sticks out past the track, truncated by integer division: a
        // 19-tall horizontal thumb over a 7-wide track gives (19 - 7) / 2 = 6.
        if (slider.getOrientation() == JSlider.HORIZONTAL)
            return (int)(getThumbSize().getHeight() - getTrackWidth()) / 2;
        else
            return (int)(getThumbSize().getWidth() - getTrackWidth()) / 2;
    }

    protected void paintHorizontalLabel(Graphics g, int value, Component label) {
        // On runtimes that SystemUtils does not report as later than 1.4, a JLabel takes the
        // slider's enabled state before the Metal code paints it.
        if ( !SystemUtils.isAfterJava14() && (label instanceof JLabel) ) {
            label.setEnabled(slider.isEnabled()); // Java 1.4 compatibility
        }
        super.paintHorizontalLabel(g, value, label);
    }

    protected void paintVerticalLabel(Graphics g, int value, Component label) {
        if ( !SystemUtils.isAfterJava14() && (label instanceof JLabel) ) {
            label.setEnabled(slider.isEnabled()); // Java 1.4 compatibility
        }
        super.paintVerticalLabel(g, value, label);
    }

    public void paintTrack(Graphics g) {
        boolean leftToRight = ComponentUtils.isLeftToRight(slider);

        // Everything below uses coordinates relative to trackRect; the reverse translate at the
        // end restores the caller's origin and must stay paired with this one.
        g.translate(trackRect.x, trackRect.y);

        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;

        if (slider.getOrientation() == JSlider.HORIZONTAL) {
            // The horizontal track sits at the bottom of trackRect, lifted by the overhang, and
            // spans trackWidth rows: with height 19, overhang 6 and trackWidth 7, bottom is 12 and
            // top is 6.
            bottom = trackRect.height - 1 - getThumbOverhang();
            top = bottom - (getTrackWidth() - 1);
            right = trackRect.width - 1;
        }
        else {
            // Vertical tracks sit the overhang away from the right edge for left-to-right sliders,
            // or from the left edge otherwise, and span the full trackRect height.
            if (leftToRight) {
                left = trackRect.width - getThumbOverhang() - getTrackWidth();
                right = trackRect.width - getThumbOverhang() - 1;
            } else {
                left = getThumbOverhang();
                right = getThumbOverhang() + getTrackWidth() - 1;
            }

            bottom = trackRect.height - 1;
        }

        // Enabled tracks get a blue rounded outline, with shadow lines inside along the top and
        // left and highlight lines along the bottom and right; disabled tracks get only a gray
        // outline.
        if(slider.isEnabled()) {
            NetUtils.drawRoundedRect(g, NetTheme.COLOR_BLUE_5,
                    left, top, right-left-1, bottom-top-1);

            g.setColor(theShadowColor);
        	g.drawLine(left + 1, top + 1, right - 2, top + 1); // top
        	g.drawLine(left + 1, top + 1, left + 1, bottom - 2); // left
            g.setColor(highlightColor);
        	g.drawLine(left + 1, bottom - 2, right - 2, bottom - 2); // bottom
        	g.drawLine(right - 2, top + 2, right - 2, bottom - 2 );	// right
        }
        else {
            NetUtils.drawRoundedRect(g, NetTheme.COLOR_GRAY_6,
                    left, top, right - left - 1, bottom - top - 1);
        }

        if (filledSlider) {
            int middleOfThumb = 0;
            int fillTop = 0;
            int fillLeft = 0;
            int fillBottom = 0;
            int fillRight = 0;

            if (slider.getOrientation() == JSlider.HORIZONTAL) {
                // The thumb centre is in slider coordinates, so trackRect.x is subtracted; the
                // fill runs from the track start to that centre, or from the centre to the track
                // end when drawInverted is true.
                middleOfThumb = thumbRect.x + thumbRect.width / 2;
                middleOfThumb -= trackRect.x; // To compensate for the g.translate()

                // When enabled, the bounds step in 1 at the start and 2 at the end so that the
                // fill stays inside the outline and shading; when disabled, they step in 0 and 1.
                // The bounds are computed in both states, but the fill is drawn only when the
                // slider is enabled.
                fillTop = slider.isEnabled() ? top + 1 : top;
                fillBottom = slider.isEnabled() ? bottom - 2 : bottom - 1;

                if (!drawInverted()) {
                    fillLeft = slider.isEnabled() ? left + 1 : left;
                    fillRight = middleOfThumb;
                }
                else {
                    fillLeft = middleOfThumb;
                    fillRight = slider.isEnabled() ? right - 2 : right - 1;
                }
            }
            else {
                middleOfThumb = thumbRect.y + thumbRect.height / 2;
                middleOfThumb -= trackRect.y; // To compensate for the g.translate()
                fillLeft = slider.isEnabled() ? left + 1 : left;
                fillRight = slider.isEnabled() ? right - 2 : right - 1;

                // A non-inverted vertical slider fills from the thumb centre down to the bottom,
                // and an inverted one fills from the top down to the centre.
                if (!drawInverted()) {
                    fillTop = middleOfThumb;
                    fillBottom = slider.isEnabled() ? bottom - 2 : bottom - 1;
                } else {
                    fillTop = slider.isEnabled() ? top + 1 : top;
                    fillBottom = middleOfThumb;
                }
            }

            if ( slider.isEnabled() ) {
                g.setColor(theFilledColor);
				if (slider.getOrientation() == JSlider.HORIZONTAL) {
					// The fill starts one row below fillTop, followed by a filledHighlight edge
					// along the top and left, then a light and a dark highlight row 1 and 2 below
					// fillTop.
					g.fillRect(fillLeft, fillTop + 1, fillRight - fillLeft,
							fillBottom - fillTop);

					g.setColor(
							UIManager.getColor("Slider.filledHighlight"));
					g.drawLine(fillLeft, fillTop, fillRight, fillTop);
					g.drawLine(fillLeft, fillTop, fillLeft, fillBottom - 1);

					g.setColor(theLightTrackHighlight);
					g.drawLine(fillLeft + 1, fillTop+1, fillRight, fillTop + 1);

					g.setColor(theDarkTrackHighlight);
					g.drawLine(fillLeft + 1, fillTop + 2, fillRight,
							fillTop + 2);
				} else { // vertical
					// The vertical fill is one column wider than fillRight - fillLeft; its
					// highlight row sits 5 below fillTop, and the light and dark columns at
					// fillLeft + 1 and + 2 start 6 below fillTop.
					g.fillRect(fillLeft, fillTop + 1, fillRight - fillLeft + 1,
							fillBottom - fillTop);

					g.setColor(
							UIManager.getColor("Slider.filledHighlight"));
					g.drawLine(fillLeft, fillTop + 5, fillRight - 1,
							fillTop + 5);
					g.drawLine(fillLeft, fillTop, fillLeft, fillBottom);

					g.setColor(theLightTrackHighlight);
					g.drawLine(fillLeft + 1, fillTop + 6, fillLeft + 1,
							bottom - top - 2);

					g.setColor(theDarkTrackHighlight);
					g.drawLine(fillLeft + 2, fillTop + 6, fillLeft + 2,
							bottom - top - 2);
				}
            }
        }

        g.translate(-trackRect.x, -trackRect.y);
    }

    public void setThumbLocation(int x, int y) {
        super.setThumbLocation(x, y);

       // The whole slider is repainted, not only the thumb areas, so the fill that ends at the
       // thumb centre is redrawn as the thumb moves.
       if (slider.getOrientation() == JSlider.VERTICAL)
           slider.repaint(); // Workaround repaint bug for vertical scrubber with filled slider
    }

    protected void paintMinorTickForHorizSlider(Graphics g, Rectangle tickBounds, int x) {
        // Each tick painter uses theTickColor when the slider is enabled and theDisabledColor
        // otherwise. With a buffer of 2 and a tickLength of 8, a horizontal minor tick spans y 2
        // to 5 and a major tick spans y 2 to 9.
        g.setColor(slider.isEnabled() ? theTickColor : theDisabledColor);

        // Half height line
        g.drawLine( x, theTickBuffer, x, theTickBuffer + tickLength / 2 - 1 );
    }

    protected void paintMajorTickForHorizSlider(Graphics g, Rectangle tickBounds, int x) {
        g.setColor(slider.isEnabled() ? theTickColor : theDisabledColor);

        // Increased height line
        g.drawLine(x, theTickBuffer, x, theTickBuffer + (tickLength - 1));
    }

    protected void paintMinorTickForVertSlider(Graphics g, Rectangle tickBounds, int y) {
        g.setColor(slider.isEnabled() ? theTickColor : theDisabledColor);

        // Offset differs if left to right
        boolean leftToRight = ComponentUtils.isLeftToRight(slider);

        // Left-to-right ticks start at theTickBuffer; right-to-left ticks start at x 0 and reach
        // tickLength / 2, one pixel longer than the buffered form.
        if (leftToRight)
            g.drawLine( theTickBuffer, y, theTickBuffer + tickLength / 2 - 1, y );
        else
            g.drawLine( 0, y, tickLength / 2, y );
    }

    protected void paintMajorTickForVertSlider(Graphics g, Rectangle tickBounds, int y) {
        g.setColor(slider.isEnabled() ? theTickColor : theDisabledColor);

        // Offset differs if left to right
        boolean leftToRight = ComponentUtils.isLeftToRight(slider);

        // Increased height line
        if (leftToRight)
            g.drawLine( theTickBuffer, y, theTickBuffer + tickLength - 1, y );
        else
            g.drawLine( 0, y, tickLength, y );
    }

    /**
     * Hit-tests against the owning UI's thumbRect and writes componentMouseOver and
     * componentPressed on the slider, repainting after each change.
     */
    public static class RolloverHandler extends MouseInputAdapter {
        private final NetSliderUI ui;

        public RolloverHandler(NetSliderUI ui) {
            this.ui = ui;
        }

        public void mouseEntered(MouseEvent e) {
            // Entering is handled as a move, so arriving directly over the thumb sets rollover at
            // once.
            mouseMoved(e);
        }

        public void mousePressed(MouseEvent e) {
            // Mouse can be pressed without being over the thumb if user does a
            // large block increment or on the track

            ui.slider.putClientProperty("componentPressed", Boolean.valueOf(
                    ui.thumbRect.contains(e.getPoint())));
            ui.slider.repaint(ui.thumbRect);
        }

        public void mouseReleased(MouseEvent e) {
            // mouseOver? does not need to be updated since the mouse is probably
            // over the thumb rect since the press was on the thumb

            ui.slider.putClientProperty("componentPressed", Boolean.FALSE);
            ui.slider.repaint();
        }

        public void mouseExited(MouseEvent e) {
            // Pressed does not need to be updated since a good drag requires it to
            // be in the thumb rectangle, and a bad drag requires it NOT to be in the
            // thumb rectangle. A user could start a drag in the thumb rect, end the
            // drag outside and the slider and then come back to cause the exit event

            ui.slider.putClientProperty("componentMouseOver", Boolean.FALSE);
            ui.slider.putClientProperty("componentPressed", Boolean.FALSE);
            ui.slider.repaint(ui.thumbRect);
        }

        // Do not need to implement mouseDragged() since a good drag requires an
        // initial press on the thumb button and so results in colors consistent
        // with the mouseMoved() event. A bad drag (initial press outside the
        // thumb button) uses mouse pressed color regardless of the mouse position

        public void mouseMoved(MouseEvent e) {
            // Rollover is true only while the pointer is inside thumbRect, and each move repaints
            // just that rectangle.
            ui.slider.putClientProperty("componentMouseOver", Boolean.valueOf(
                    ui.thumbRect.contains(e.getPoint())));
            ui.slider.repaint(ui.thumbRect);
        }
    }
}
