package com.jalsalor.laf;

import com.jalsalor.laf.painters.BackgroundPainter;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.ReadOnlyHandler;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalSliderUI;

/**
 * This class provides the look-and-feel-specific implementation of the
 * javax.swing.plaf.SliderUI class. A new instance is created for each
 * javax.swing.JSlider.
 */
public class NetSliderUI extends MetalSliderUI {
    protected static Color theFilledColor;
    protected static Color theDisabledColor;
    protected static Color theTickColor;
    public static Color theLightTrackHighlight;
    public static Color theDarkTrackHighlight;
    public static Color theShadowColor;
    public static int theTickBuffer;

    protected MouseInputListener myMouseHandler = new MouseHandler();
    RolloverHandler myRolloverHandler = new RolloverHandler();

    /**
     * Creates a new SliderUI instance for the specified slider.
     *
     * @param jSlider   The <code>JSlider</code> whose new UI will be prepared.
     * @return a new <code>NetSliderUI</code>
     */
    public static ComponentUI createUI(JComponent jSlider) {
        return new NetSliderUI();
    }

    /**
     * Constructor.
     */
    protected NetSliderUI() {
    }

    /**
     * Registers keyboard actions to the given slider unless it is read-only.
     *
     * @param jSlider   JSlider component.
     */
    protected void installKeyboardActions(JSlider jSlider) {
        // Skipping super leaves a read-only slider with no arrow or page key bindings at all.
        if (ComponentUtils.isReadOnly(jSlider)) {
            return;
        }
        super.installKeyboardActions(jSlider);
    }

    /**
     * Installs the UI for a component. On first use the shared slider colors
     * and the tick buffer are loaded from the UI defaults.
     *
     * @param   jComponent   JComponent to which the UI is installed.
     */
    public void installUI(JComponent jComponent) {

        // The colors are static and are shared by every slider. They are loaded only when
        // theFilledColor is still null, so a later change to the UI defaults is not picked up
        // unless this field is reset to null.
        if (theFilledColor == null) {
            theFilledColor = UIManager.getColor("Slider.filledColor");
            theDisabledColor = UIManager.getColor("Slider.disabledColor");
            theTickColor = UIManager.getColor("Slider.tickColor");
            theLightTrackHighlight = UIManager.getColor("Slider.lightTrackHighlight");
            theDarkTrackHighlight = UIManager.getColor("Slider.darkTrackHighlight");
            theShadowColor = UIManager.getColor("Slider.shadowColor");
            // This is the gap in pixels between the tick area edge and the start of every tick
            // line that the tick painters below draw, except right-to-left vertical ticks, which
            // start at 0.
            theTickBuffer = 2;

        }
        super.installUI(jComponent);
    }

    /**
     * Adds listeners to the given slider.
     *
     * @param jSlider   JSlider component as @see javax.swing.JSlider
     */
    @Override
    protected void installListeners(JSlider jSlider) {
        super.installListeners(jSlider);
        // A read-only slider keeps painting but gets no track dragging or clicking and no focus
        // traversal keys. The state is read only once here, so switching read-only later needs the
        // listeners reinstalled.
        boolean readOnly = ComponentUtils.isReadOnly(jSlider);
        if (readOnly) {
            // The trackListener was just added by super.installListeners. Removing it is what
            // stops the thumb from moving with the mouse on a read-only slider.
            jSlider.removeMouseListener(trackListener);
            jSlider.removeMouseMotionListener(trackListener);
        } else {
            myRolloverHandler.installTo(jSlider);
            jSlider.addMouseListener(myMouseHandler);
        }
        // The ReadOnlyHandler is installed in both branches, so it must also be removed in
        // uninstallListeners no matter what state the slider is in.
        ReadOnlyHandler.getInstance().installTo(jSlider);
        jSlider.setFocusTraversalKeysEnabled(!readOnly);
    }

    /**
     * Returns tick length.
     *
     * @return   tick length(for tick marks)
     * @see javax.swing.plaf.basic.BasicSliderUI#getTickLength BasicSliderUI.getTickLength
     * @see #paintMajorTickForVertSlider(Graphics,Rectangle,int)
     * @see #paintMajorTickForHorizSlider(Graphics,Rectangle,int)
     * @see #paintMinorTickForVertSlider(Graphics,Rectangle,int)
     * @see #paintMinorTickForHorizSlider(Graphics,Rectangle,int)
     */
    @Override
    public int getTickLength() {

        // Orientation 0 is JSlider.HORIZONTAL. With the inherited tickLength of 6 (an assumption;
        // the field can be changed), this gives 8 for horizontal sliders and 13 for vertical ones,
        // which leaves room for theTickBuffer and the wider vertical layout.
        return slider.getOrientation() == 0 ? tickLength + 4 - 2 : tickLength + 4 + 3;
    }

    /**
     * Removes listeners from the given slider.
     *
     * @param jSlider   JSlider component.
     */
    @Override
    protected void uninstallListeners(JSlider jSlider) {
        super.uninstallListeners(jSlider);
        // The rollover handler and mouse handler are removed even when they were never added,
        // because a read-only slider skips them. This relies on the remove calls ignoring
        // listeners that are not registered.
        myRolloverHandler.uninstallFrom(jSlider);
        jSlider.removeMouseListener(myMouseHandler);
        ReadOnlyHandler.getInstance().uninstallFrom(jSlider);
    }

    /**
     * Overriden to draw the slider track one pixel smaller.
     *
     * @return the track width, one pixel less than the inherited one.
     */
    @Override
    protected int getTrackWidth() {

        // The overhang and the track edges in paintTrack are computed from this value, so changing
        // it moves the painted track.
        return super.getTrackWidth() - 1;
    }

    /**
     * Returns the dimensions of the slider thumb.
     *
     * @return dimensions of the slider thumb.
     */
    @Override
    protected Dimension getThumbSize() {
        Dimension size = new Dimension();
        size.width = 16;
        size.height = 16;
        return size;
    }

    /**
     * Returns the overhang size in pixels.
     *
     * @return half of the difference between the thumb size and the track width
     *  (height for horizontal sliders, width for vertical ones).
     */
    @Override
    protected int getThumbOverhang() {
        if (slider.getOrientation() == 0) {
            // For example, with a 16 px thumb and a track width that the override below makes one
            // pixel smaller, the overhang is (16 - trackWidth) / 2, with integer division that
            // rounds down.
            return (int) (getThumbSize().getHeight() - getTrackWidth()) / 2;
        }
        return (int) (getThumbSize().getWidth() - getTrackWidth()) / 2;
    }

    /**
     * Invoked to render the current state of this <code>JSlider</code>.
     * This enables to paint a background behind slider.
     * @param graphics - target graphics instance
     * @param jComponent  - instance of a <code>JComponent</code> to paint, not
     *                <code>null</code> is expected
     * @see javax.swing.plaf.ComponentUI#update(Graphics, JComponent) ComponentUI.update(Graphics, JComponent)
     * @see #paint(Graphics, JComponent)
     */
    public void update(Graphics graphics, JComponent jComponent) {
        // The background is painted only for opaque sliders. A BackgroundPainter set as the
        // background color takes priority over the default vertical gradient.
        if (jComponent.isOpaque()) {
            if (jComponent.getBackground() instanceof BackgroundPainter) {
                BackgroundPainter painter = (BackgroundPainter) jComponent.getBackground();
                painter.paintBackground(graphics, jComponent);
                painter.paintBorderContour(graphics, jComponent, jComponent.getWidth(), jComponent.getHeight());
            } else {
                GradientUtils.drawVerticalBackgroundGradient(jComponent, graphics);
            }
        }
        paint(graphics, jComponent);
    }

    /**
     * Resets slider label colors.
     *
     * @param graphics  Graphics for painting.
     * @param i         Value to paint.
     * @param component Label to paint.
     */
    protected void paintHorizontalLabel(Graphics graphics, int i, Component component) {
        // Null labels are skipped entirely, without calling super.
        if (component != null) {
            //Set slider labels color
            if (component.getForeground() instanceof UIResource) {
                component.setForeground(NetLookAndFeel.getCurrentTheme().getControlInfo());
            }
            super.paintHorizontalLabel(graphics, i, component);
        }
    }

    /**
     * Resets slider label colors.
     *
     * @param graphics  Graphics for painting.
     * @param i         Value to paint.
     * @param component Label to paint.
     */
    protected void paintVerticalLabel(Graphics graphics, int i, Component component) {
        if (component != null) {
            //Set slider labels color
            if (component.getForeground() instanceof UIResource) {
                component.setForeground(NetLookAndFeel.getCurrentTheme().getControlInfo());
            }
            super.paintVerticalLabel(graphics, i, component);
        }
    }

    /**
     * Paints track.
     *
     * @param graphics Graphics for painting.
     */
    public void paintTrack(Graphics graphics) {
        boolean leftToRight = ComponentUtils.isLeftToRight(slider);
        // Everything below is drawn in coordinates relative to the track. The translate at the end
        // of this method must run to restore the Graphics origin.
        graphics.translate(trackRect.x, trackRect.y);
        int trackLeft = 0;
        int trackTop = 0;
        int trackRight = 0;
        int trackBottom = 0;

        if (slider.getOrientation() == 0) {
            // In a horizontal track, the bottom is raised by the thumb overhang and the top is one
            // track width above it. The track spans the full trackRect width.
            trackBottom = (trackRect.height - 1) - getThumbOverhang();
            trackTop = trackBottom - (getTrackWidth() - 1);
            trackRight = trackRect.width - 1;
        } else {

            if (leftToRight) {

                // In a vertical left-to-right track, the track sits against the right side, minus
                // the overhang. In right-to-left it sits at the left side, plus the overhang.
                trackLeft = (trackRect.width - getThumbOverhang()) - getTrackWidth();
                trackRight = (trackRect.width - getThumbOverhang()) - 1;
            } else {
                trackLeft = getThumbOverhang();
                trackRight = (getThumbOverhang() + getTrackWidth()) - 1;
            }
            trackBottom = trackRect.height - 1;
        }
        // Paint the background
        if (slider.getOrientation() == 0) {
            ImageIcon midTrack;
            ImageIcon leftEdge;
            ImageIcon rightEdge;

            // A read-only slider is drawn with the same images as a disabled one. All six image
            // keys must be present in the UI defaults; otherwise getImage is called on null.
            if (slider.isEnabled() && !ComponentUtils.isReadOnly(slider)) {
                midTrack = (ImageIcon) UIManager.get("Slider.midTrack");
                leftEdge = (ImageIcon) UIManager.get("Slider.leftEdge");
                rightEdge = (ImageIcon) UIManager.get("Slider.rightEdge");
            } else {
                midTrack = (ImageIcon) UIManager.get("Slider.disabledMidTrack");
                leftEdge = (ImageIcon) UIManager.get("Slider.disabledLeftEdge");
                rightEdge = (ImageIcon) UIManager.get("Slider.disabledRightEdge");
            }

            // The middle piece is stretched across the length of the track and drawn 2 px above
            // trackTop. The edge images are then drawn over its ends.
            graphics.drawImage(midTrack.getImage(),
                    trackLeft, trackTop - 2,
                    (trackRight - trackLeft) - 1, midTrack.getIconHeight(), null);
            graphics.drawImage(leftEdge.getImage(),
                    trackLeft, trackTop - 2,
                    leftEdge.getIconWidth(), leftEdge.getIconHeight(), null);
            graphics.drawImage(rightEdge.getImage(),
                    trackRight - 1, trackTop - 2,
                    rightEdge.getIconWidth(), rightEdge.getIconHeight(), null);

        } else {


            ImageIcon midTrack;
            ImageIcon topEdge;
            ImageIcon bottomEdge;

            if (slider.isEnabled() && !ComponentUtils.isReadOnly(slider)) {
                midTrack = (ImageIcon) UIManager.get("Slider.verticalMidTrack");
                topEdge = (ImageIcon) UIManager.get("Slider.topEdge");
                bottomEdge = (ImageIcon) UIManager.get("Slider.bottomEdge");
            } else {
                midTrack = (ImageIcon) UIManager.get("Slider.disabledVerticalMidTrack");
                topEdge = (ImageIcon) UIManager.get("Slider.disabledTopEdge");
                bottomEdge = (ImageIcon) UIManager.get("Slider.disabledBottomEdge");
            }
            // The vertical middle is stretched from trackTop down to trackBottom - 1. The bottom
            // cap is placed 5 px above trackBottom so it overlaps the end.
            graphics.drawImage(midTrack.getImage(),
                    trackLeft, trackTop,
                    midTrack.getIconWidth(), (trackBottom - trackTop) - 1, null);
            graphics.drawImage(topEdge.getImage(),
                    trackLeft, trackTop - 1,
                    topEdge.getIconWidth(), topEdge.getIconHeight(), null);
            graphics.drawImage(bottomEdge.getImage(),
                    trackLeft, trackBottom - 5,
                    bottomEdge.getIconWidth(), bottomEdge.getIconHeight(), null);
        }
        // If the filled slider property is true, fill the part of the track
        // between the track end and the middle of the thumb with theFilledColor.
        if (filledSlider) {
            int middleOfThumb = 0;

            int fillTop = 0;
            int fillLeft = 0;
            int fillBottom = 0;
            int fillRight = 0;

            if (slider.getOrientation() == 0) {
                // The fill runs from the track start to the thumb centre, both in track-relative
                // x. drawInverted flips it so the fill runs from the thumb to the track end.
                middleOfThumb = thumbRect.x + thumbRect.width / 2;
                middleOfThumb -= trackRect.x;
                // The fill offsets differ by 1 px depending on whether the slider is enabled, to
                // line up with the different track images. Both branches of fillBottom give the
                // same value.
                fillTop = !slider.isEnabled() ? trackTop : trackTop - 1;
                fillBottom = (!slider.isEnabled() ? trackBottom - 1 : trackBottom - 1);

                if (!drawInverted()) {
                    fillLeft = !slider.isEnabled() ? trackLeft : trackLeft + 1;
                    fillRight = middleOfThumb;
                } else {
                    fillLeft = middleOfThumb;
                    fillRight = !slider.isEnabled() ? trackRight - 1 : trackRight - 2;
                }
            } else {
                middleOfThumb = thumbRect.y + thumbRect.height / 2;
                middleOfThumb -= trackRect.y;
                fillLeft = !slider.isEnabled() ? trackLeft : trackLeft;
                fillRight = (!slider.isEnabled() ? trackRight - 1 : trackRight + 1);

                if (!drawInverted()) {
                    fillTop = middleOfThumb;
                    fillBottom = !slider.isEnabled() ? trackBottom - 1 : trackBottom;
                } else {
                    fillTop = !slider.isEnabled() ? trackTop : trackTop + 1;
                    fillBottom = middleOfThumb;
                }
            }

            // A fill is painted only when the slider is enabled. A disabled filled slider shows
            // just the track images.
            if (slider.isEnabled()) {
                graphics.setColor(theFilledColor);
                if (slider.getOrientation() == 0) {
                    graphics.fillRect(fillLeft, fillTop,
                            fillRight - fillLeft,
                            fillBottom - fillTop + 1);

                    // A circle with a diameter equal to the track height rounds off the start of
                    // the fill.
                    graphics.fillOval(trackLeft, trackTop,
                            trackBottom - trackTop, trackBottom - trackTop);
                    // This color is set after the fill is done, so it only affects whatever the
                    // caller paints next with this Graphics.
                    graphics.setColor(UIManager.getColor("Slider.theFilledColor"));
                } else {
                    graphics.fillRect(fillLeft + 1, fillTop + 1,
                            fillRight - fillLeft,
                            fillBottom - fillTop - 3);

                    graphics.fillOval(trackLeft + 2, trackBottom - 7,
                            trackRight - trackLeft, trackRight - trackLeft);
                    graphics.setColor(UIManager.getColor("Slider.theFilledColor"));
                }
            }
        }
        graphics.translate(-trackRect.x, -trackRect.y);
    }

    /**
     * Sets the thumb location and repaints vertical sliders.
     *
     * @param x  X coordinate.
     * @param y  Y coordinate.
     */
    public void setThumbLocation(int x, int y) {
        super.setThumbLocation(x, y);
        // Orientation 1 is JSlider.VERTICAL. A vertical slider is repainted in full on every thumb
        // move, presumably so the fill and track stay in step with the thumb.
        if (slider.getOrientation() == 1) {
            slider.repaint();
        }
    }

    /**
     *
     * @param graphics  Graphics for painting.
     * @param rectangle Tick bounds
     * @param i         x coordinate
     */
    protected void paintMinorTickForHorizSlider(Graphics graphics, Rectangle rectangle, int i) {
        graphics.setColor(slider.isEnabled() ? theTickColor : theDisabledColor);
        // Minor ticks are half the tickLength, and major ticks use the full tickLength. Both start
        // theTickBuffer pixels from the tick area edge.
        graphics.drawLine(i, theTickBuffer, i, (theTickBuffer + tickLength / 2) - 1);
    }

    /**
     *
     * @param graphics  Graphics for painting.
     * @param rectangle Tick bounds
     * @param i         x coordinate
     */
    protected void paintMajorTickForHorizSlider(Graphics graphics, Rectangle rectangle, int i) {
        graphics.setColor(slider.isEnabled() ? theTickColor : theDisabledColor);
        graphics.drawLine(i, theTickBuffer, i, theTickBuffer + (tickLength - 1));
    }

    /**
     *
     * @param graphics  Graphics for painting.
     * @param rectangle Tick bounds
     * @param i         y coordinate
     */
    protected void paintMinorTickForVertSlider(Graphics graphics, Rectangle rectangle, int i) {
        graphics.setColor(slider.isEnabled() ? theTickColor : theDisabledColor);
        if (ComponentUtils.isLeftToRight(slider)) {
            graphics.drawLine(theTickBuffer, i, (theTickBuffer + tickLength / 2) - 1, i);
        } else {
            // Right-to-left vertical ticks start at 0 and ignore theTickBuffer, so they run one
            // pixel longer than the left-to-right ones.
            graphics.drawLine(0, i, tickLength / 2, i);
        }
    }

    /**
     *
     * @param graphics  Graphics for painting.
     * @param rectangle Tick bounds
     * @param i         y coordinate
     */
    protected void paintMajorTickForVertSlider(Graphics graphics, Rectangle rectangle, int i) {
        graphics.setColor(slider.isEnabled() ? theTickColor : theDisabledColor);
        if (ComponentUtils.isLeftToRight(slider)) {
            graphics.drawLine(theTickBuffer, i, theTickBuffer + tickLength - 1, i);
        } else {
            graphics.drawLine(0, i, tickLength, i);
        }
    }

    /**
     * Paints thumb.
     *
     * @param graphics Graphics for painting.
     */
    public void paintThumb(Graphics graphics) {
        if (slider.getOrientation() == 0) {
            // Both thumb icons must exist in the UI defaults. There is no fallback.
            UIManager.getIcon("Slider.horizontalThumbIcon").paintIcon(slider, graphics, thumbRect.x, thumbRect.y);
        } else {
            UIManager.getIcon("Slider.verticalThumbIcon").paintIcon(slider, graphics, thumbRect.x, thumbRect.y);
        }
    }

    /**
     * Mouse listener implementation class.
     */
    public class MouseHandler extends MouseInputAdapter {

        /**
         *
         * @param mouseEvent MouseEvent
         */
        @Override
        public void mouseEntered(MouseEvent mouseEvent) {
            // Entering the slider is treated as a move, so the hover state updates without waiting
            // for the first motion event.
            mouseMoved(mouseEvent);
        }

        /**
         *
         * @param mouseEvent MouseEvent
         */
        @Override
        public void mousePressed(MouseEvent mouseEvent) {
            // The "componentPressed" client property is the pressed flag for painting.
            // mouseReleased resets it, but it does not repaint.
            slider.putClientProperty("componentPressed", Boolean.TRUE);
            slider.repaint();
        }

        /**
         *
         * @param mouseEvent MouseEvent
         */
        @Override
        public void mouseReleased(MouseEvent mouseEvent) {
            super.mouseReleased(mouseEvent);
            slider.putClientProperty("componentPressed", Boolean.FALSE);
        }
    }
}
