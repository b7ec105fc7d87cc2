/*
 * Swing look-and-feel delegate that paints a progress bar as a gradient fill sized by the model's
 * percent complete or, while the bar is indeterminate, as a gradient box swept across the inner
 * area by a Swing timer. installUI reads UIManager defaults and registers change and property
 * listeners. Entering the indeterminate state derives an even frame count, allocates the shared
 * rectangles and runs the timer only while the bar is displayable. Each tick advances the
 * animation index, getBox turns index, step size and inner area into a box position, and only the
 * union of the old and new boxes is repainted.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ProgressBarUI;
import javax.swing.plaf.UIResource;

/**
 * A implementation of ProgressBarUI for NET applications. Indeterminate
 * bars are painted as a gradient box moving along the track. It uses the
 * same fonts and colors as other NET components.
 *
 */
public class NetProgressBarUI extends ProgressBarUI {

    /**
     * Length of the animation box, either width if the bar is horizontal,
     * or height, if the bar is vertical.
     */
    private int myLength = 0;

    /**
     * Preferred inner size of a horizontal progress bar.
     */
    private final static Dimension PREFERRED_INNER_HORIZONTAL =
            new Dimension(146, 14);

    /**
     * Preferred inner size of a vertical progress bar.
     */
    private final static Dimension PREFERRED_INNER_VERTICAL =
            new Dimension(14, 146);

    /** Last computed percent complete of the model. */
    private int myCachedPercent;

    /** Pixels per unit square. */
    private int myCellLength;

    /** Pixels between unit squares. */
    private int myCellSpacing;

    /**
     * Foreground color on a filled cell.
     */
    private Color mySelectionForeground;

    /**
     * Background color on a filled cell.
     */
    private Color mySelectionBackground;

    /**
     * True, if the current state is indeterminate.
     */
    private boolean myIsIndeterminate = false;

    /**
     * Drives the repainting of indeterminate progress bars.
     */
    private Animator myAnimator;

    /**
     * Listens for changes to the states of the progress bar and takes
     * action based on property names fired.
     */
    private PropertyChangeListener myPropertyListener;

    /**
     * Progress bar referenced by this UI.
     */
    protected JProgressBar myProgressBar;

    /**
     * Listener on the bar model, used for repainting the bar when the
     * percent complete changes.
     */
    protected ChangeListener myChangeListener;

    /**
     * Used to listen for HierarchyChangeEvents. This code starts the
     * animation timer when displayed, stops it when not displayed.
     */
    protected HierarchyChangeHandler myHierarchyListener;

    /**
     * Index that determines current animation position.
     */
    private int myAnimationIndex = 0;

    /**
     * Number of animation frames for an indeterminate progress bar.
     */
    private int myNumFrames;

    /**
     * The time interval for repainting during indeterminate animation.
     */
    private int myRepaintInterval;

    /**
     * The time for a complete animation during indeterminate animation.
     */
    private int myCycleTime;

    /**
     * Used to determine if the repainting timer should be adjusted for each
     * animation step.
     */
    private static boolean ADJUSTTIMER = true;

    /**
     * Holds where the bar should paint during indeterminate animation.
     */
    private Rectangle myBoxRect;

    /**
     * Used to determine the next repainting region during indeterminate
     * animation.
     */
    private Rectangle myNextPaintRect;

    /**
     * The area of the bar that is able to be painted.
     */
    private Rectangle myComponentInnards;

    /**
     * Previous value of myComponentInnards.
     */
    private Rectangle myOldComponentInnards;

    /**
     * The distance the box moves per animation frame.
     */
    private double myDelta = 0;

    /**
     * The maximum horizontal or vertical position for the animation.
     */
    private int myMaxPosition = 0;


    /**
     * The animation moves from left to right for horizonatal or top to
     * bottom for a vertical progress bar.
     */
    private static final int DIRECTION_BEGINNING_TO_END = 1;

    /**
     * The animation moves from right to left for horizontal or bottom to
     * top for a vertical progress bar.
     */
    private static final int DIRECTION_END_TO_BEGINNING = 2;


    /**
     * Creates a new instance of NetProgressBarUI.
     *
     * @return the new instance.
     */
    public static ComponentUI createUI(JComponent theComponent) {
        // A fresh delegate is returned per component because each instance keeps per-bar state:
        // the bar reference, cached percent, animation index and rectangles.
        return new NetProgressBarUI();
    }


    /**
     * Defaults go in before listeners, and listeners before the indeterminate set-up, because
     * initIndeterminateValues attaches myHierarchyListener, which installListeners creates. The
     * indeterminate flag is read once here; later changes arrive through the property listener.
     */
    public void installUI(JComponent theComponent) {
        myProgressBar = (JProgressBar) theComponent;
        installDefaults();
        installListeners();
        myIsIndeterminate = myProgressBar.isIndeterminate();
        if (myIsIndeterminate) {
            initIndeterminateValues();
        }
    }


    /**
     * Cleanup runs first, while myProgressBar and myHierarchyListener are still set, because it
     * stops the timer and detaches the hierarchy listener; uninstallListeners and the assignments
     * below then clear those references.
     */
    public void uninstallUI(JComponent theComponent) {
        if (myIsIndeterminate) {
            cleanUpIndeterminateValues();
        }
        uninstallDefaults();
        uninstallListeners();
        // Dropping the animator means a later install builds a new timer through
        // startAnimationTimer.
        myAnimator = null;
        myProgressBar = null;
    }


    protected void installDefaults() {
        // Being opaque makes the inherited ComponentUI.update fill the bar with its background
        // before paint runs, so paint only has to draw the track line, fill and text.
        myProgressBar.setOpaque(true);
        // These border and font values are provisional: forTipChanged and
        // stringPaintedOnTrackChanged below install them again, depending on client properties.
        LookAndFeel.installBorder(myProgressBar, "ProgressBar.border");
        LookAndFeel.installColorsAndFont(
                myProgressBar
               , "ProgressBar.background"
               , "ProgressBar.foreground"
               , "ProgressBar.font"
               );
        // Cell length and spacing are cached for getCellLength and getCellSpacing, which return 1
        // and 0 instead while a string is painted.
        myCellLength = UIManager.getInt("ProgressBar.cellLength");
        myCellSpacing = UIManager.getInt("ProgressBar.cellSpacing");
        mySelectionForeground = UIManager.getColor(
                "ProgressBar.selectionForeground");
        mySelectionBackground = UIManager.getColor(
                "ProgressBar.selectionBackground");
        // Both client properties are later read back with ClientPropertyUtil.booleanValue during
        // layout and painting.
        ClientPropertyUtil.installProperty(
                myProgressBar, "OrangeTouch.stringPaintedOnTrack");
        ClientPropertyUtil.installProperty(
                myProgressBar, "OrangeTouch.percentPainted");
        // Order matters: forTipChanged installs the status or normal border and font, then
        // stringPaintedOnTrackChanged may replace the font with the track font unless the bar is a
        // tip, and finally revalidates and repaints.
        forTipChanged(myProgressBar);
        stringPaintedOnTrackChanged();
    }


    protected void uninstallDefaults() {
        // Only the border is removed; the colors and font installed earlier stay on the bar.
        LookAndFeel.uninstallBorder(myProgressBar);
        mySelectionForeground = null;
        mySelectionBackground = null;
    }


    protected void installListeners() {
        // The hierarchy listener is only created here; it is attached to the bar solely while
        // indeterminate, in initIndeterminateValues, so the timer follows displayability only in
        // that state.
        myChangeListener = new ChangeHandler();
        myProgressBar.addChangeListener(myChangeListener);
        myPropertyListener = new PropertyChangeHandler();
        myProgressBar.addPropertyChangeListener(myPropertyListener);
        myHierarchyListener = new HierarchyChangeHandler();
    }


    protected void uninstallListeners() {
        // Removing a hierarchy listener that is not attached, as for a determinate bar, has no
        // effect in AWT, so this step holds for both states.
        myProgressBar.removePropertyChangeListener(myPropertyListener);
        myPropertyListener = null;
        myProgressBar.removeChangeListener(myChangeListener);
        myChangeListener = null;
        myProgressBar.removeHierarchyListener(myHierarchyListener);
        myHierarchyListener = null;
    }


    /**
     * myIsIndeterminate is kept in step with the bar by the property listener, so the branch
     * matches the state whose rectangles and timer have been set up.
     */
    public void paint(Graphics theGraphics, JComponent theComponent) {
        if (myIsIndeterminate) {
            paintIndeterminate(theGraphics, theComponent);
        } else {
            paintDeterminate(theGraphics, theComponent);
        }
    }


    /**
     * Paints the progress bar in its indeterminate state.
     *
     * @param theComponent Progress bar to paint.
     */
    public void paintIndeterminate(Graphics theGraphics
                                  , JComponent theComponent) {
        // Non-Graphics2D contexts are skipped, so only the background filled by update appears.
        if (!(theGraphics instanceof Graphics2D)) {
            return;
        }
        Insets b = myProgressBar.getInsets();  // area for border
        // barRectX and barRectY are the inner width and height, not coordinates: full size minus
        // the insets on both sides. Example: a 150 by 18 bar with 2-pixel insets gives 146 by 14.
        int barRectX = myProgressBar.getWidth() - (b.left + b.right);
        int barRectY = myProgressBar.getHeight() - (b.top + b.bottom);
        // amountFull is only passed on to paintString here; the moving box does not depend on the
        // model value.
        int amountFull = getAmountFull(b, barRectX, barRectY);

        // getBox refreshes myComponentInnards and, when needed, the step size before placing the
        // box, so the clip set below uses the current inner area.
        Rectangle boxRect = getBox(null);

        int startX = b.left;
        int startY = b.top;

        if (isHorizontal()) {
            if (myProgressBar.isEnabled()) {
                theGraphics.setColor(
                    UIManager.getColor("ProgressBar.trackShadow"));
                // The shadow line marks the top edge of the track, and only when the bar is
                // enabled.
                theGraphics.drawLine(startX, startY, barRectX, startY);
            }
            // The box starts one box length before the inner area and slides past its end, so
            // clipping to myComponentInnards keeps the gradient off the border; the previous clip
            // is restored afterwards.
            Shape oldClip = theGraphics.getClip();
            theGraphics.setClip(myComponentInnards);
            // The horizontal box spans the full inner height; only its x and width come from
            // getBox.
            GradientUtils.drawProgressBarGradient(
                    myProgressBar
                  , theGraphics
                  , "ProgressBar.nsnGradient"
                  , false
                  , true
                  , false
                  , boxRect.x
                  , b.top
                  , boxRect.width
                  , barRectY
                  );
            theGraphics.setClip(oldClip);
        } else {
            if (myProgressBar.isEnabled()) {
                // Vertical bars draw their left track edge in a fixed theme color instead of the
                // trackShadow default.
                theGraphics.setColor(NetTheme.COLOR_GRAY_9);
                theGraphics.drawLine(startX, startY, startX, barRectY);
            }
            // The vertical box spans the full inner width; its y, which moves upward as the frame
            // index grows, comes from getBox.
            GradientUtils.drawProgressBarGradient(
                    myProgressBar
                  , theGraphics
                  , "ProgressBar.nsnGradient"
                  , true
                  , true
                  , false
                  , b.left
                  , boxRect.y
                  , barRectX
                  , boxRect.height
                  );
        }
        // The color saved here, after the gradient, is restored once the text has been drawn.
        Color oldColor = theGraphics.getColor();
        if (myProgressBar.isEnabled()) {
            theGraphics.setColor(getSelectionBackground());
        } else {
            theGraphics.setColor(UIManager.getColor("Label.disabledForeground"));
        }
        // The progress string and the percent label are independent: either, both or neither may
        // be drawn.
        if (myProgressBar.isStringPainted()) {
            paintString(
                    theGraphics
                  , b.left
                  , b.top
                  , barRectX
                  , barRectY
                  , amountFull
                  , b
                  );
        }
        // The percent label is drawn on horizontal bars only; its number is the cached whole
        // percent kept by ChangeHandler.
        if (myProgressBar.getOrientation() == JProgressBar.HORIZONTAL
                && ClientPropertyUtil.booleanValue(
                        myProgressBar
                      , "OrangeTouch.percentPainted")) {
            paintPercents(theGraphics, b.left, b.top, barRectX, barRectY);
        }
        theGraphics.setColor(oldColor);
    }


    /**
     * Get the preferred size of the bar. If the string is painted on the
     * track, the bar is made large enough for the string to fit.
     *
     * @param theComponent Progress bar to get preferred size for.
     */
    public Dimension getPreferredSize(JComponent theComponent) {
        // Insets are added only after the inner size is settled, so the string tests compare
        // against inner space.
        Insets b = myProgressBar.getInsets();
        int fontSize = myProgressBar.getFont().getSize();
        FontMetrics fontSizer =
                myProgressBar.getFontMetrics(myProgressBar.getFont());

        Dimension retval;
        if (isHorizontal()) {
            // Copying the constant matters: width and height are changed below and must not alter
            // the shared static Dimension.
            retval = new Dimension(getPreferredInnerHorizontal());
            boolean stringPaintedOnTrack = ClientPropertyUtil.booleanValue(
                    myProgressBar, "OrangeTouch.stringPaintedOnTrack");
            if (myProgressBar.isStringPainted() && stringPaintedOnTrack) {
                // only care about size of text if it's drawn on bar
                // and on track
                int txtSize = fontSizer.stringWidth(myProgressBar.getString());
                // Example: a string 180 pixels wide on the track makes the inner width 180.
                if (txtSize > retval.width) {
                    retval.width = txtSize;
                }
                // The inner height is kept at least three pixels above the font size. Example:
                // with a 14-pixel inner height and a 12-point font, 12 > 11, so the height becomes
                // 15.
                if (fontSize > retval.height - 3) {
                    retval.height = fontSize + 3;
                }
            }
        } else {
            retval = new Dimension(getPreferredInnerVertical());
            // Vertical text is drawn rotated, so the font size bounds the width and the string
            // width bounds the height; unlike the horizontal case, this does not depend on the
            // on-track property.
            if (myProgressBar.isStringPainted()) {
                String txt = myProgressBar.getString();
                if (fontSize > retval.width) {
                    retval.width = fontSize;
                }
                int txtSize = fontSizer.stringWidth(txt);
                if (txtSize > retval.height) {
                    retval.height = txtSize;
                }
            }
        }

        // Example: a 146 by 15 inner size with 2-pixel insets on every side gives 150 by 19.
        retval.width += b.left + b.right;
        retval.height += b.top + b.bottom;
        return retval;
    }


    /**
     * Get the minimum size, which is a 10 pixel-by-preferred dimension on
     * the primary axis.
     *
     * @param theComponent Progress bar to get minimum size for.
     */
    public Dimension getMinimumSize(JComponent theComponent) {
        // Only the main axis is overridden; the cross axis keeps the preferred value, so the bar
        // can shrink to 10 pixels long without getting thinner.
        Dimension retval = getPreferredSize(myProgressBar);
        if (myProgressBar.getOrientation() == SwingConstants.HORIZONTAL) {
            retval.width = 10;
        } else {
            retval.height = 10;
        }
        return retval;
    }


    /**
     * Get the maximum size, which is a 32767 pixel-by-preferred dimension
     * on the primary axis.
     *
     * @param theComponent Progress bar to get maximum size for.
     */
    public Dimension getMaximumSize(JComponent theComponent) {
        Dimension retval = getPreferredSize(myProgressBar);
        if (myProgressBar.getOrientation() == SwingConstants.HORIZONTAL) {
            // 32767 equals Short.MAX_VALUE; the cross axis keeps the preferred thickness.
            retval.width = 32767;
        } else {
            retval.height = 32767;
        }
        return retval;
    }


    protected void startAnimationTimer() {
        // The animator and its timer are created lazily and reused across stop and start, for
        // example when the bar leaves and re-enters a displayable hierarchy.
        if (myAnimator == null) {
            myAnimator = new Animator();
        }
        // The interval is the one set by initIndeterminateDefaults, which is at least 1 after that
        // call.
        myAnimator.start(getRepaintInterval());
    }


    protected void stopAnimationTimer() {
        // Stopping before any start does nothing, since no animator exists yet.
        if (myAnimator != null) {
            myAnimator.stop();
        }
    }


    /**
     * Provide a wrapper for PREFERRED_INNER_HORIZONTAL.
     */
    protected Dimension getPreferredInnerHorizontal() {
        // The shared instance itself is returned, so callers must copy it before changing it, as
        // getPreferredSize does.
        return PREFERRED_INNER_HORIZONTAL;
    }


    /**
     * Provide a wrapper for PREFERRED_INNER_VERTICAL.
     */
    protected Dimension getPreferredInnerVertical() {
        return PREFERRED_INNER_VERTICAL;
    }


    protected Color getSelectionForeground() {
        return mySelectionForeground;
    }


    protected Color getSelectionBackground() {
        return mySelectionBackground;
    }


    /**
     * Either 1 (if a String is painted), or the cached cell length.
     * <p/>
     * {@link javax.swing.plaf.basic.BasicProgressBarUI#getCellLength()}
     */
    protected int getCellLength() {
        if (myProgressBar.isStringPainted()) {
            return 1;
        }
        return myCellLength;
    }


    protected void setCellLength(int theCellLength) {
        myCellLength = theCellLength;
    }


    /**
     * Either 0 (if a String is painted), or the cached cell spacing.
     * <p/>
     * {@link javax.swing.plaf.basic.BasicProgressBarUI#getCellSpacing()}
     */
    protected int getCellSpacing() {
        if (myProgressBar.isStringPainted()) {
            return 0;
        }
        return myCellSpacing;
    }


    protected void setCellSpacing(int theCellSpacing) {
        myCellSpacing = theCellSpacing;
    }


    protected int getAmountFull(Insets b, int theWidth, int theHeight) {
        int retval = 0;
        BoundedRangeModel model = myProgressBar.getModel();
        // A model range of zero width gives an amount of 0.
        if (model.getMaximum() - model.getMinimum() != 0) {
            if (isHorizontal()) {
                // The fill length is the main-axis inner size times the fraction complete,
                // rounded. Example: a 146-pixel track at 0.5 gives 73; at 0.999 it gives 146, the
                // full length.
                retval = (int) Math.round(
                        theWidth * myProgressBar.getPercentComplete());
            } else {
                retval = (int) Math.round(
                        theHeight * myProgressBar.getPercentComplete());
            }
        }
        return retval;
    }


    /**
     * Compute a rectangle for the given indeterminate ({@code boxRect}.
     * The animation starts from the start of the progress area and continues
     * to past the end. Size changes can invalidate the values and result in
     * instances when {@code boxRect} will be null. This should be treated
     * as if nothing has to be painted, as subsequent calls will fix the
     * rectangle.
     *
     * @param boxRect The rectangle to use (or possibly modify).
     */
    protected Rectangle getBox(Rectangle boxRect) {

        int currentFrame = getAnimationIndex();
        // Only half of myNumFrames is used because the index cycles through the first half; see
        // incrementAnimationIndex.
        int frameCount = myNumFrames / 2;

        // sizeChanged is always evaluated first and has a side effect: it refreshes
        // myComponentInnards from the bar, so the box lands in the current inner area even when
        // the cached sizes are kept. A zero step or maximum, as set by setAnimationIndex after a
        // resize, also forces recomputation.
        if (sizeChanged() || myDelta == 0 || myMaxPosition == 0) {
            updateSizes();
        }
        // getGenericBox sets the cross-axis position and both sizes; only the main-axis position
        // is set below.
        boxRect = getGenericBox(boxRect);

        // A null result tells callers to paint nothing or to repaint everything; frameCount is 0
        // while myNumFrames is below 2, as after cleanup.
        if (boxRect == null || frameCount <= 0) {
            return null;
        }

        // Example: inner x 2 and width 150 give a box length of 100, a maximum of 252, and with 62
        // frames a step of 504 / 62, about 8.13. Frame 0 puts x at 2 - 100 = -98, wholly before
        // the track; frame 30 gives offset 244 and x = 146.
        int offset = (int) Math.round(myDelta * currentFrame);

        if (isHorizontal()) {
            boxRect.x = myComponentInnards.x + offset - myLength;
        } else {
            // Vertical boxes run the other way: offset 0 puts the top edge at the inner bottom,
            // and growing offsets move the box upward.
            boxRect.y = myComponentInnards.y + (
                    myComponentInnards.height - offset);
        }
        return boxRect;
    }


    protected void paintDeterminate(Graphics theGraphics
                                  , JComponent theComponent) {
        if (!(theGraphics instanceof Graphics2D)) {
            return;
        }

        Graphics2D g = (Graphics2D) theGraphics;
        Insets b = myProgressBar.getInsets();  // area for border
        int barRectX = myProgressBar.getWidth() - (b.right + b.left);
        int barRectY = myProgressBar.getHeight() - (b.top + b.bottom);

        int amountFull = getAmountFull(b, barRectX, barRectY);

        // Draw the track top and left borders
        if (myProgressBar.isEnabled()) {
            g.setColor(UIManager.getColor("ProgressBar.trackShadow"));

            if (isHorizontal()) {
                g.drawLine(b.left, b.top, b.left + barRectX, b.top);
            } else {
                g.drawLine(b.left, b.top, b.left, b.top + barRectY);
            }
        }

        g.setColor(myProgressBar.getForeground());

        // Only horizontal bars honor component orientation; vertical bars always fill from the
        // bottom.
        boolean leftToRight = ComponentUtils.isLeftToRight(theComponent);

        // Nothing is filled at 0, so an empty bar shows only the background and the track line.
        if (isHorizontal() && amountFull > 0) {
            // Only a completely full bar gets the 4 extra pixels; any smaller amount uses its
            // exact length.
            int extraPaint = amountFull == barRectX ? 4 : 0;

            if (leftToRight) {
                // The width argument also includes b.left, so at full length the gradient runs
                // past the inner area; the background fill that follows repaints the right inset
                // strip over it.
                GradientUtils.drawProgressBarGradient(
                        myProgressBar
                      , theGraphics
                      , "ProgressBar.nsnGradient"
                      , false
                      , leftToRight
                      , true
                      , b.left
                      , b.top
                      , b.left + amountFull + extraPaint
                      , barRectY
                      );

                // Covering the right inset after the gradient keeps the fill out of the border
                // area; Swing paints the border itself after this delegate's paint.
                theGraphics.setColor(myProgressBar.getBackground());
                theGraphics.fillRect(
                        myProgressBar.getWidth() - b.right
                      , 0
                      , b.right
                      , myProgressBar.getHeight()
                      );
            } else {
                // Right-to-left bars fill from the right: the gradient starts amountFull plus
                // b.right before the right inner edge. Example: inner width 146, amount 73 and
                // b.right 2 give x 71 and width 75.
                GradientUtils.drawProgressBarGradient(
                        myProgressBar
                      , theGraphics
                      , "ProgressBar.nsnGradient"
                      , false
                      , leftToRight
                      , true
                      , barRectX - amountFull - b.right
                      , b.top
                      , amountFull + b.right
                      , barRectY
                      );
            }
        } else if (amountFull > 0) {
            // Vertical bars fill upward from the inner bottom, with the top edge amountFull above
            // it. Example: inner height 146, amount 73 and b.top 2 give y 75; at full height the
            // extra 4 pixels move the top up 4 and add 4 to the height.
            int extraPaint = amountFull == barRectY ? 4 : 0;
            GradientUtils.drawProgressBarGradient(
                    myProgressBar
                  , theGraphics
                  , "ProgressBar.nsnGradient"
                  , true
                  , false
                  , true
                  , b.left
                  , b.top + (barRectY - amountFull) - extraPaint
                  , barRectX
                  , barRectY + extraPaint
                  );
        }

        Color oldColor = theGraphics.getColor();

        // Same text color rule as the indeterminate path: selection background when enabled, the
        // disabled label color otherwise.
        if (myProgressBar.isEnabled()) {
            theGraphics.setColor(getSelectionBackground());
        } else {
            theGraphics.setColor(UIManager.getColor("Label.disabledForeground"));
        }

        if (myProgressBar.isStringPainted()) {
            paintString(
                    theGraphics
                  , b.left
                  , b.top
                  , barRectX
                  , barRectY
                  , amountFull
                  , b
                  );
        }
        // As in the indeterminate path, the percent label is drawn on horizontal bars only.
        if (isHorizontal()
                && ClientPropertyUtil.booleanValue(
                        myProgressBar
                      , "OrangeTouch.percentPainted")) {
            paintPercents(theGraphics, b.left, b.top, barRectX, barRectY);
        }

        theGraphics.setColor(oldColor);
    }


    /**
     * Paint the string of the progress bar, relative to the filled part
     * of the bar or, for indeterminate bars, to the animated box.
     *
     * @param theGraphics the graphics context.
     * @param theX the horizontal starting position.
     * @param theY the vertical starting position.
     * @param theWidth the width of the progress bar.
     * @param theHeight the height of the progress bar.
     * @param theAmountFull calculated value indicating how far in the model
     * data the progress bar has progressed.
     * @param theInsets border space.
     */
    protected void paintString(
            Graphics theGraphics
          , int theX
          , int theY
          , int theWidth
          , int theHeight
          , int theAmountFull
          , Insets theInsets) {
        // This overload only picks a start and a length along the main axis and hands them to the
        // private eight-argument paintString, which does the drawing.
        if (isHorizontal()) {
            if (ComponentUtils.isLeftToRight(myProgressBar)) {
                // Indeterminate bars use the current animation box, recomputed into the shared
                // myBoxRect that setAnimationIndex also writes; the bar's own flag is read here,
                // not the cached one.
                if (myProgressBar.isIndeterminate()) {
                    myBoxRect = getBox(myBoxRect);
                    paintString(
                            theGraphics
                          , theX
                          , theY
                          , theWidth
                          , theHeight
                          , myBoxRect.x
                          , myBoxRect.width
                          , theInsets
                          );
                } else {
                    paintString(
                            theGraphics
                          , theX
                          , theY
                          , theWidth
                          , theHeight
                          , theX
                          , theAmountFull
                          , theInsets
                          );
                }
            } else {
                // Right-to-left bars measure from the right end: start = x + width - amount.
                // Example: x 2, width 146 and amount 73 give 75.
                paintString(
                        theGraphics
                      , theX
                      , theY
                      , theWidth
                      , theHeight
                      , theX + theWidth - theAmountFull
                      , theAmountFull
                      , theInsets
                      );
            }
        } else {
            if (myProgressBar.isIndeterminate()) {
                myBoxRect = getBox(myBoxRect);
                paintString(
                        theGraphics
                      , theX
                      , theY
                      , theWidth
                      , theHeight
                      , myBoxRect.y
                      , myBoxRect.height
                      , theInsets
                      );
            } else {
                // Vertical determinate bars fill from the bottom, so the start is y + height -
                // amount.
                paintString(
                        theGraphics
                      , theX
                      , theY
                      , theWidth
                      , theHeight
                      , theY + theHeight - theAmountFull
                      , theAmountFull
                      , theInsets
                      );
            }
        }
    }


    /**
     * Get the location where the String will be drawn on the bar.
     *
     * @param g Graphics context
     * @param progressString String being drawn
     * @param theX Origin X
     * @param theY Origin Y
     * @param theWidth Bar length
     * @param theHeight Bar height
     *
     * @return The x/y position for the string.
     */
    protected Point getStringPlacement(Graphics g
                                     , String progressString
                                     , int theX
                                     , int theY
                                     , int theWidth
                                     , int theHeight) {
        FontMetrics fontSizer =
                myProgressBar.getFontMetrics(myProgressBar.getFont());
        int stringWidth = fontSizer.stringWidth(progressString);
        boolean stringPaintedOnTrack = ClientPropertyUtil.booleanValue(
                myProgressBar, "OrangeTouch.stringPaintedOnTrack");

        if (isHorizontal()) {
            // On-track text is centered both ways. Example: width 146 and a 30-pixel string give x
            // = theX + 58; the y term places the baseline so the glyph body, ascent minus leading
            // and descent, sits midway in the height.
            if(stringPaintedOnTrack) {
                return new Point(theX + Math.round(
                        theWidth / 2.0f - stringWidth / 2.0f
                      ),
                        theY +
                        (theHeight + fontSizer.getAscent() -
                         fontSizer.getLeading() - fontSizer.getDescent()) / 2);
            } else {
                // Off-track horizontal text starts at theX with its baseline one font height below
                // the bar's top, regardless of theY and theWidth.
                int h = fontSizer.getHeight();
                return new Point(theX, h);
            }

        } else {
            // For text turned a quarter turn, the x term centers the glyphs across the width plus
            // one pixel, and the y term centers the string length along the height.
            return new Point(theX + (
                    theWidth - fontSizer.getAscent() +
                    fontSizer.getLeading() + fontSizer.getDescent()) / 2 + 1 ,
                    theY + Math.round(
                            theHeight / 2.0f - stringWidth / 2.0f));
        }
    }


    protected int getAnimationIndex() {
        return myAnimationIndex;
    }


    /**
     * Sets the current animation frame and repaints the affected area.
     */
    protected void setAnimationIndex(int newValue) {
        // Equal values do nothing, so no repaint is queued when the index does not move.
        if (myAnimationIndex != newValue) {
            // sizeChanged also refreshes myComponentInnards here. After a resize, the cached step
            // and maximum are zeroed so the next getBox recomputes them, and the whole bar is
            // repainted because the old box bounds no longer apply.
            if (sizeChanged()) {
                myAnimationIndex = newValue;
                myMaxPosition = 0;
                myDelta = 0;
                myProgressBar.repaint();
                return;
            } else {
                // The box at the old index is captured before the index changes, then the box at
                // the new index is merged in, so the repaint region both erases the old box and
                // draws the new one.
                myNextPaintRect = getBox(myNextPaintRect);
                myAnimationIndex = newValue;
                if (myNextPaintRect != null) {
                    myBoxRect = getBox(myBoxRect);
                    if (myBoxRect != null) {
                        myNextPaintRect.add(myBoxRect);
                    }
                }
                // A null rectangle means the box could not be computed, so the whole bar is
                // repainted instead.
                if (myNextPaintRect != null) {
                    myProgressBar.repaint(myNextPaintRect);
                } else {
                    myProgressBar.repaint();
                }
            }
        }
    }


    protected void incrementAnimationIndex() {
        // The index cycles from 0 to myNumFrames / 2 - 1 and then wraps to 0. Example: 62 frames
        // give indexes 0 to 30. A vertical bar starts at myNumFrames, so its first tick wraps
        // straight to 0.
        int newValue = getAnimationIndex() + 1;
        if (newValue < (myNumFrames / 2)) {
            setAnimationIndex(newValue);
        } else {
            setAnimationIndex(0);
        }
    }


    private int getCachedPercent() {
        return myCachedPercent;
    }


    private void setCachedPercent(int cachedPercent) {
        myCachedPercent = cachedPercent;
    }


    private void updateSizes() {
        // The maximum is the inner end coordinate plus one box length, so the box can slide fully
        // past the end. Example: x 2 and width 150 give length 100 and maximum 252.
        if (isHorizontal()) {
            myLength = getBoxLength(
                    myComponentInnards.width, myComponentInnards.height);
            myMaxPosition =
                    myComponentInnards.x + myComponentInnards.width + myLength;
        } else {
            myLength = getBoxLength(
                    myComponentInnards.height, myComponentInnards.width);
            myMaxPosition =
                    myComponentInnards.y + myComponentInnards.height + myLength;
        }
        // The step is twice the maximum over myNumFrames; since only half the frames are used, the
        // last frame lands one step short of the maximum.
        myDelta = (myMaxPosition * 2) / (double) myNumFrames;
    }


    private Rectangle getGenericBox(Rectangle boxRect) {
        // Passing null allocates a new rectangle; otherwise the caller's rectangle is reused and
        // returned.
        if (boxRect == null) {
            boxRect = new Rectangle();
        }

        if (isHorizontal()) {
            boxRect.width =
                    getBoxLength(myComponentInnards.width, myComponentInnards.height);
            // A negative length, which occurs only when the inner size is negative, as on a bar
            // smaller than its insets, makes the result null.
            if (boxRect.width < 0) {
                boxRect = null;
            } else {
                boxRect.height = myComponentInnards.height;
                boxRect.y = myComponentInnards.y;
            }
        } else {
            boxRect.height =
                    getBoxLength(myComponentInnards.height, myComponentInnards.width);
            if (boxRect.height < 0) {
                boxRect = null;
            } else {
                boxRect.width = myComponentInnards.width;
                boxRect.x = myComponentInnards.x;
            }
        }
        return boxRect;
    }


    private int getBoxLength(int availableLength, int otherDimension) {
        // The box is two thirds of the available length, rounded. Example: 150 gives 100 and 146
        // gives 97.
        return (int) Math.round(availableLength / 1.5);
    }


    private void paintString(Graphics theGraphics
                           , int theX
                           , int theY
                           , int theWidth
                           , int theHeight
                           , int theAmountFull
                           , int thePerpindicularAmount
                           , Insets theInsets) {
        if (!(theGraphics instanceof Graphics2D)) {
            return;
        }

        Graphics2D g = (Graphics2D) theGraphics;
        String progressString = myProgressBar.getString();
        Font font = myProgressBar.getFont();

        // A font that came from the look and feel, a UIResource, is swapped for the track font on
        // vertical bars or when the text is on the track; a font the application set is kept.
        if (font instanceof UIResource
                && (! isHorizontal()
                    || ClientPropertyUtil.booleanValue(
                            myProgressBar, "OrangeTouch.stringPaintedOnTrack"))) {
            font = UIManager.getFont("ProgressBar.trackFont");
        }

        g.setFont(font);

        Point location =
                getStringPlacement(
                        g, progressString, theX, theY, theWidth, theHeight);

        // Horizontal text is drawn unrotated at the computed point.
        if (isHorizontal()) {
            g.drawString(progressString
                        , (int)location.getX(), (int)location.getY());
        } else {
            // A rotation of pi/2 turns the glyphs clockwise on screen, so the vertical string
            // reads from top to bottom.
            AffineTransform rotate =
                    AffineTransform.getRotateInstance(Math.PI / 2.0);
            font = font.deriveFont(rotate);
            g.setFont(font);
            // The placement is computed again after the rotated font is set on g.
            location = getStringPlacement(
                    g, progressString, theX, theY, theWidth, theHeight);
            g.drawString(progressString
                        , (int)location.getX(), (int)location.getY());
        }
    }


    private void paintPercents(
            Graphics theGraphics
          , int theX
          , int theY
          , int theWidth
          , int theHeight) {

        FontMetrics fontSizer =
                myProgressBar.getFontMetrics(myProgressBar.getFont());
        theGraphics.setFont(myProgressBar.getFont());

        // The label box is one font height thick; that height centers the text vertically below.
        int boxThickness = fontSizer.getHeight();

        // The text is the cached whole percent, for example 66%, updated only by ChangeHandler.
        String txt = (new StringBuffer())
                .append(getCachedPercent())
                .append("%")
                .toString();

        // On the track, the label starts at the bar width minus the width of 100%, so every value
        // starts at the same x and the widest label ends at the bar's right edge; the baseline
        // centers a font-height box in the inner height.
        if (ClientPropertyUtil.booleanValue(
                myProgressBar, "OrangeTouch.stringPaintedOnTrack")) {
            theGraphics.drawString(txt
                              , myProgressBar.getWidth() -
                                fontSizer.stringWidth("100%")
                              , theY + (theHeight - boxThickness) / 2 +
                                fontSizer.getAscent());
        }
        else {
            // Off the track, the baseline lies one font height below the inner bottom edge.
            theGraphics.drawString(txt, theX,
                    theY + theHeight + fontSizer.getHeight());
        }

    }


    private boolean sizeChanged() {
        // Null rectangles, as before indeterminate set-up or after cleanup, count as a change.
        if (myOldComponentInnards == null || myComponentInnards == null) {
            return true;
        }

        // This check has a side effect: the current inner area is copied to myOldComponentInnards
        // and myComponentInnards is recomputed from the bar into the same rectangle. Each call
        // therefore compares against the area seen by the previous call, not by the last paint.
        myOldComponentInnards.setRect(myComponentInnards);
        myComponentInnards =
                SwingUtilities.calculateInnerArea(myProgressBar, myComponentInnards);
        return !myOldComponentInnards.equals(myComponentInnards);
    }


    private int getRepaintInterval() {
        return myRepaintInterval;
    }


    private int initRepaintInterval() {
        myRepaintInterval = UIManager.getInt("ProgressBar.repaintInterval");
        return myRepaintInterval;
    }


    private int initCycleTime() {
        myCycleTime = UIManager.getInt("ProgressBar.cycleTime");
        return myCycleTime;
    }


    private void initIndeterminateDefaults() {
        initRepaintInterval();
        initCycleTime();
        // A missing or non-positive interval falls back to 100 ms, which also keeps the division
        // in initIndeterminateValues away from zero.
        if (myRepaintInterval <= 0) {
            myRepaintInterval = 100;
        }
        // An interval longer than the cycle makes the cycle 20 intervals, giving 20 frames.
        if (myRepaintInterval > myCycleTime) {
            myCycleTime = 20 * myRepaintInterval;
        } else {
            // make sure the cycleTime is evenly divisible by repaintInterval
            int cycleFrames =
                    (int) Math.ceil(myCycleTime / (2.0 * myRepaintInterval));
            // Example: interval 50 and cycle 3030 give ceil(30.3) = 31, so the cycle becomes 3100.
            // Rounding up to a multiple of two intervals makes myNumFrames even, so halving it
            // loses nothing.
            myCycleTime = (2 * myRepaintInterval) * cycleFrames;
        }
    }


    private void initIndeterminateValues() {
        initIndeterminateDefaults();
        // myNumFrames is always even here and at least 2: it is 20, or twice the rounded count,
        // for example 3100 / 50 = 62.
        myNumFrames = myCycleTime / myRepaintInterval;
        // The rectangles are still null during this call, so a vertical bar's index change takes
        // the size-changed branch and schedules a full repaint.
        initAnimationIndex();
        // Fresh empty rectangles make the first sizeChanged compare against a 0 by 0 area and load
        // the real inner area.
        myBoxRect = new Rectangle();
        myNextPaintRect = new Rectangle();
        myComponentInnards = new Rectangle();
        myOldComponentInnards = new Rectangle();

        // The hierarchy listener is attached only for the indeterminate state and detached in
        // cleanUpIndeterminateValues; if the bar is not displayable yet, the timer starts when it
        // becomes so.
        myProgressBar.addHierarchyListener(myHierarchyListener);
        if (myProgressBar.isDisplayable()) {
            startAnimationTimer();
        }
    }


    private void cleanUpIndeterminateValues() {
        // The timer is stopped here only for a displayable bar; a bar that lost displayability
        // while indeterminate had its timer stopped through the hierarchy listener.
        if (myProgressBar.isDisplayable()) {
            stopAnimationTimer();
        }
        // Zeroing these values and nulling the rectangles returns the instance to its determinate
        // state; switching back re-reads the defaults and reallocates.
        myRepaintInterval = 0;
        myCycleTime = 0;
        myAnimationIndex = 0;
        myNumFrames = 0;
        myMaxPosition = 0;
        myDelta = 0;
        myNextPaintRect = null;
        myBoxRect = null;
        myOldComponentInnards = null;
        myComponentInnards = null;
        myProgressBar.removeHierarchyListener(myHierarchyListener);
    }


    private boolean isHorizontal() {
        return (myProgressBar.getOrientation() == SwingConstants.HORIZONTAL);
    }


    private void initAnimationIndex() {
        if (isHorizontal()) {
            setAnimationIndex(0);
        } else {
            setAnimationIndex(myNumFrames);
        }
    }


    private void stringPaintedOnTrackChanged() {
        boolean stringOnTrack = ClientPropertyUtil.booleanValue(
                myProgressBar, "OrangeTouch.stringPaintedOnTrack");

        // A tip bar keeps the status font installed by forTipChanged; other bars switch between
        // the track font and the normal font.
        if (!ClientPropertyUtil.booleanValue(myProgressBar, "forTip")) {
            NetUtils.installFont(myProgressBar, stringOnTrack ?
                    "ProgressBar.trackFont" : "ProgressBar.font");
        }
        // Revalidation is needed because getPreferredSize depends on this property and on the
        // font.
        myProgressBar.revalidate();
        myProgressBar.repaint();
    }


    private void forTipChanged(JProgressBar theProgressBar) {
        String borderType;
        String fontType;
        Object property = theProgressBar.getClientProperty("forTip");
        // Only an explicit Boolean.TRUE selects the status style; null or any other value gives
        // the normal border and font.
        if (Boolean.TRUE.equals(property)) {
            borderType = "ProgressBar.statusBorder";
            fontType = "ProgressBar.statusFont";
        } else {
            borderType = "ProgressBar.border";
            fontType = "ProgressBar.font";
        }

        // LookAndFeel.installBorder and installColorsAndFont replace only values that are null or
        // UIResource, so a border, color or font set by the application stays.
        LookAndFeel.installBorder(theProgressBar, borderType);
        LookAndFeel.installColorsAndFont(
                theProgressBar
              , "ProgressBar.background"
              , "ProgressBar.foreground"
              , fontType
              );
    }


    public class ChangeHandler implements ChangeListener {

        public void stateChanged(ChangeEvent e) {
            BoundedRangeModel model = myProgressBar.getModel();

            // This is the width of the model's range, not its maximum value.
            int maximum = model.getMaximum() - model.getMinimum();
            int currentPercent = getCachedPercent();
            int cachedVal;

            if (maximum > 0) {
                // Multiplying as a long keeps 100 * value from overflowing int. The result is
                // truncated: a range of 300 and a value 200 above the minimum give 66.
                cachedVal = (int) (100L * (model.getValue() - model.getMinimum()) / maximum);
            } else {
                // A range of zero or less reports 0 percent.
                cachedVal = 0;
            }
            // Repainting only when the whole percent changes skips repaints for changes inside the
            // same percent; the cached value feeds the percent label.
            if (cachedVal != currentPercent) {
                setCachedPercent(cachedVal);
                myProgressBar.repaint();
            }
        }
    }


    private class Animator implements ActionListener {

        private javax.swing.Timer myTimer;
        /**
         * The delay used for the last scheduling, and the time of the last tick in ms, which is 0
         * before the first tick.
         */
        private long myPreviousDelay;
        private long myLastCall;
        /**
         * Lower bound in ms for a corrected delay, so a late tick still waits briefly.
         */
        private int myMinDelay = 5;


        private void start(int delay) {
            // Resetting myLastCall to 0 makes the first tick after a start skip the correction.
            myPreviousDelay = delay;
            myLastCall = 0;

            if (myTimer == null) {
                myTimer = new javax.swing.Timer(delay, this);
            } else {
                myTimer.setDelay(delay);
            }
            // In adjusting mode the timer fires once per start; actionPerformed restarts it on
            // each tick with a corrected delay, and coalescing is off because each firing is
            // rescheduled explicitly.
            if (ADJUSTTIMER) {
                myTimer.setRepeats(false);
                myTimer.setCoalesce(false);
            }
            myTimer.start();
        }


        private void stop() {
            // Reached only through stopAnimationTimer, after startAnimationTimer has created the
            // animator and started it, so the timer exists.
            myTimer.stop();
        }


        public void actionPerformed(ActionEvent theEvent) {
            if (ADJUSTTIMER) {
                long currentTime = System.currentTimeMillis();
                if (myLastCall > 0) {
                    // The next wait is the previous delay minus the time since the last tick, plus
                    // one interval, so lateness is taken out of the next wait. Example: interval
                    // 50, previous delay 50 and 60 ms elapsed give 50 - 60 + 50 = 40.
                    int delay = (int) (myPreviousDelay - currentTime +
                            myLastCall + getRepaintInterval());
                    if (delay < myMinDelay) {
                        delay = myMinDelay;
                    }
                    // A non-repeating Swing timer waits its initial delay after start, so the
                    // correction goes there.
                    myTimer.setInitialDelay(delay);
                    myPreviousDelay = delay;
                }
                myTimer.start();
                myLastCall = currentTime;
            }
            // The index advances on every tick in either timer mode, and setAnimationIndex
            // schedules the repaint.
            incrementAnimationIndex();
        }
    }


    private class HierarchyChangeHandler implements HierarchyListener {

        public void hierarchyChanged(HierarchyEvent e) {
            // Only displayability changes matter here; other hierarchy changes leave the timer
            // alone.
            if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0) {
                // The bar itself is asked, so an event arriving after the bar became determinate
                // does not restart the timer.
                if (myProgressBar.isIndeterminate()) {
                    if (myProgressBar.isDisplayable()) {
                        startAnimationTimer();
                    } else {
                        stopAnimationTimer();
                    }
                }
            }
        }
    }


    private class PropertyChangeHandler implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent e) {
            String propertyName = e.getPropertyName();
            if ("indeterminate".equals(propertyName)) {
                // The cached flag is updated before the set-up or cleanup, so paint follows the
                // new state.
                myIsIndeterminate = myProgressBar.isIndeterminate();
                if (myIsIndeterminate) {
                    initIndeterminateValues();
                } else {
                    cleanUpIndeterminateValues();
                }
                myProgressBar.repaint();
            } else if ("forTip".equals(propertyName)) {
                JComponent jc = (JComponent) e.getSource();
                if (jc instanceof JProgressBar) {
                    forTipChanged((JProgressBar) jc);
                }
            } else if ("OrangeTouch.stringPaintedOnTrack".equals(propertyName)) {
                stringPaintedOnTrackChanged();
            } else if ("OrangeTouch.percentPainted".equals(propertyName)) {
                // Percent painting changes need relayout and repaint but no new defaults.
                myProgressBar.revalidate();
                myProgressBar.repaint();
            }
        }
    }

}
