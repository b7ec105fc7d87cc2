/*
 * Paints a Swing progress bar as a rounded, gradient-filled track for the look and feel, with
 * three modes: a determinate fill sized from the model's percent complete, an indeterminate box
 * that sweeps across the track, and a circular indeterminate mode that just paints an icon.
 * installUI reads colours and sizes from UIManager, attaches change, property and hierarchy
 * listeners, and sets up the animation state if the bar is indeterminate. While indeterminate, an
 * Animator timer advances an animation index on each tick. setAnimationIndex turns that index into
 * a box through getBox and repaints only the region the box left and entered. Client properties
 * switch text painting on or off the track, the percent label, circular mode and the size variant,
 * and each change triggers a revalidate and repaint.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.icons.CommonIcons;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.SystemUtils;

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
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoundedRangeModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ProgressBarUI;
import javax.swing.plaf.UIResource;

/**
 * Progress bar UI delegate
 *
 */

public class NetProgressBarUI extends ProgressBarUI
{
    /**
     * Length in pixels of the indeterminate box along the bar's axis; updateSizes sets it to
     * two-thirds of the inner length.
     */
    private int myLength = 0;
    /**
     * Inner sizes before insets are added; getPreferredSize copies them before changing them, so
     * these shared instances are never modified.
     */
    private static final Dimension PREFERRED_STANDRAD_INNER_HORIZONTAL = new Dimension( 146, 15 );
    private static final Dimension PREFERRED_STANDRAD_INNER_VERTICAL = new Dimension( 15, 146 );
    private static final Dimension PREFERRED_SMALL_INNER_HORIZONTAL = new Dimension( 146, 10 );
    private static final Dimension PREFERRED_SMALL_INNER_VERTICAL = new Dimension( 10, 146 );

    //Cached values
    private int myCachedPercent;

    //Track Properties
    private int myCellLength;
    private int myCellSpacing;
    private Color mySelectionForeground;
    private Color mySelectionBackground;

    private boolean myIsIndeterminate = false;

    private Animator myAnimator;
    private PropertyChangeListener myPropertyListener;


    protected JProgressBar myProgressBar;
    protected ChangeListener myChangeListener;
    protected HierarchyChangeHandler myHierarchyListener;

    //Animation fields
    private int myAnimationIndex = 0;
    private int myNumFrames;
    private int myRepaintInterval;
    private int myCycleTime;
    /**
     * When true, the Animator drives a non-repeating timer and restarts it by hand on each tick
     * with a corrected delay, so frame timing does not drift.
     */
    private static boolean ADJUSTTIMER = true;
    /**
     * Reused scratch rectangle for the current indeterminate box, so painting and repainting do
     * not allocate a new one each frame.
     */
    private Rectangle myBoxRect;
    /**
     * Region to repaint on the next frame: the old box joined with the new one.
     */
    private Rectangle myNextPaintRect;
    /**
     * Inner area (bounds minus insets) from the last sizeChanged call; the box geometry is
     * measured within it.
     */
    private Rectangle myComponentInnards;
    /**
     * Copy of the previous inner area that sizeChanged compares against; both rectangles are null
     * outside indeterminate mode.
     */
    private Rectangle myOldComponentInnards;
    /**
     * Pixels the box's leading edge moves per frame; a value of 0 makes getBox recompute the
     * sizes.
     */
    private double myDelta = 0;
    /**
     * Position at which the box has fully left the far end of the track: inner start plus inner
     * length plus box length.
     */
    private int myMaxPosition = 0;
    private boolean myIsCircularDeterminate = false;
    /**
     * Set from the JComponent.sizeVariant client property; any value other than "normal",
     * including null, selects the small preferred sizes.
     */
    private String mySizeVariant = "normal";

    /**
     * Both icons are read once when the class loads, so later UIManager changes do not reach them.
     */
    private static Icon myCircularIcon = UIManager.getIcon( "ProgressBar.circularIcon" );

    private static Icon myCircularSmallIcon = CommonIcons.getProgressOngoingIcon();

    /**
     * This is a UI delegate factory method
     */
    public static ComponentUI createUI( JComponent c )
    {
        return new NetProgressBarUI();
    }


    /**
     * Listeners must be installed before the indeterminate setup, because initIndeterminateValues
     * registers the hierarchy listener that installListeners creates. The circular property is
     * only checked here when the bar starts out indeterminate.
     */
    public void installUI( JComponent c )
    {
        myProgressBar = ( JProgressBar ) c;
        installDefaults();
        installListeners();
        myIsIndeterminate = myProgressBar.isIndeterminate();
        if( myIsIndeterminate )
        {
            initIndeterminateValues();
            Boolean isCircular = ( Boolean ) myProgressBar.getClientProperty( "OrangeTouch.circularIndeterminate" );
            if( isCircular != null && isCircular.booleanValue() )
            {
                setCircular();
            }
        }

    }


    /**
     * Indeterminate cleanup runs first, while myProgressBar is still set, so the timer stops and
     * the hierarchy listener is removed before the reference is dropped.
     */
    public void uninstallUI( JComponent c )
    {
        if( myIsIndeterminate )
        {
            cleanUpIndeterminateValues();
        }
        uninstallDefaults();
        uninstallListeners();

        myAnimator = null;

        myProgressBar = null;
    }

    /**
     * Cell length and spacing are read here but replaced by 1 and 0 whenever a string is painted.
     * The two client properties are installed and then revalidated, so a preferred size that
     * depends on them is recomputed.
     */
    protected void installDefaults()
    {
        myProgressBar.setOpaque( true );

        LookAndFeel.installBorder( myProgressBar, "ProgressBar.border" );
        LookAndFeel.installColorsAndFont( myProgressBar, "ProgressBar.background", "ProgressBar.foreground",
                                          "ProgressBar.font" );

        myCellLength = UIManager.getInt( "ProgressBar.cellLength" );
        myCellSpacing = UIManager.getInt( "ProgressBar.cellSpacing" );

        mySelectionForeground = UIManager.getColor( "ProgressBar.selectionForeground" );
        mySelectionBackground = UIManager.getColor( "ProgressBar.selectionBackground" );

        ClientPropertyUtil.installProperty( myProgressBar, "OrangeTouch.stringPaintedOnTrack" );
        ClientPropertyUtil.installProperty( myProgressBar, "OrangeTouch.percentPainted" );

        stringPaintedOnTrackChanged();
    }

    protected void uninstallDefaults()
    {
        LookAndFeel.uninstallBorder( myProgressBar );
        mySelectionForeground = null;
        mySelectionBackground = null;
    }

    protected void installListeners()
    {
        myChangeListener = new ChangeHandler();
        myProgressBar.addChangeListener( myChangeListener );
        myPropertyListener = new PropertyChangeHandler();
        myProgressBar.addPropertyChangeListener( myPropertyListener );
        // The hierarchy listener is only created here; it is added to the bar while indeterminate
        // mode is active and removed again when that mode ends.
        myHierarchyListener = new HierarchyChangeHandler();
    }

    protected void uninstallListeners()
    {
        myProgressBar.removePropertyChangeListener( myPropertyListener );
        myPropertyListener = null;
        myProgressBar.removeChangeListener( myChangeListener );
        myChangeListener = null;
        myProgressBar.removeHierarchyListener( this.myHierarchyListener );
        myHierarchyListener = null;
    }

    /**
     * Selects the painter from two flags: circular mode only applies while the bar is
     * indeterminate, and otherwise the determinate fill is drawn.
     */
    public void paint( Graphics g, JComponent c )
    {

        if( myIsIndeterminate )
        {
            if( myIsCircularDeterminate )
            {
                paintCircularIndeterminate( g, c );
            }
            else
            {
                paintIndeterminate( g, c );
            }
        }
        else
        {
            paintDeterminate( g, c );
        }


    }

    /**
     * Draws the icon at the component origin with no scaling, so the fixed 37 by 37 preferred size
     * from getPreferredSize holds it.
     */
    private void paintCircularIndeterminate( Graphics g, JComponent c )
    {
        if( ComponentUtils.isSmall( myProgressBar ) )
        {
            myCircularSmallIcon.paintIcon( c, g, 0, 0 );
        }
        else
        {
            myCircularIcon.paintIcon( c, g, 0, 0 );
        }
    }

    /**
     * Draws the track and outline, then fills the current indeterminate box with the gradient. The
     * text is drawn last, so it sits on top of the box.
     */
    public void paintIndeterminate( Graphics g, JComponent c )
    {

        if( !( g instanceof Graphics2D ) )
        {
            return;
        }

        Insets b = myProgressBar.getInsets(); // area for border
        int barRectWidth = myProgressBar.getWidth() - ( b.left + b.right );
        int barRectHeight = myProgressBar.getHeight() - ( b.top + b.bottom );
        int amountFull = getAmountFull( b, barRectWidth, barRectHeight );

        Rectangle box = null;
        box = getBox( box );
        boolean leftToRight = ComponentUtils.isLeftToRight( c );

        int radius = ComponentUtils.isSmall( c ) ? NetTheme.getSmallRounding() : NetTheme.getNormalRounding();

        // Horizontal bars get the full rounded track, two shadow lines below its top edge and the
        // outline. The box is drawn clipped to the rounded track shape.
        if( isHorizontal() ) //Horizontal
        {
            //draw background
            g.setColor( UIManager.getColor( "ProgressBar.trackColor" ) );
            ( ( Graphics2D ) g ).fillRoundRect( 0, b.top, c.getWidth() - 1, c.getHeight() - 1 - b.top, radius, radius );

            g.setColor( UIManager.getColor( "ProgressBar.darkTrackShadow" ) );
            g.drawLine( 2, b.top + 1, c.getWidth() - 3, b.top + 1 );
            g.setColor( UIManager.getColor( "ProgressBar.midTrackShadow" ) );
            g.drawLine( 2, b.top + 2, c.getWidth() - 3, b.top + 2 );

            //draw the outline
            if( myProgressBar.isEnabled() )
            {
                GradientUtils.drawVerticalGradientOutline( c, g, "ProgressBar.outlineGradient", new RoundRectangle2D.Double( 0, b.top, c.getWidth() - 1, c.getHeight() - 1 - b.top, radius, radius ) );
            }
            else
            {
                ( ( Graphics2D ) g ).drawRoundRect( 0, 0, c.getWidth() - 1, c.getHeight() - 1, radius, radius );
            }

            // The box can start before the track or run past its end; for example, at frame 0 with
            // a 146-pixel inner width its x is about -95. Intersecting with the rounded track
            // trims it to the visible, rounded part.
            Area rect = new Area( new Rectangle( box.x, b.top,
                                                 box.width, barRectHeight + 1 ) );
            Area area = new Area( new RoundRectangle2D.Double( 0, b.top,
                                                               c.getWidth(), c.getHeight() - b.top, radius, radius ) );

            area.intersect( rect );

            GradientUtils.drawVerticalGradient( myProgressBar, g, "ProgressBar.nsnGradient", area );

            // Passes a top of 0 rather than b.top, so the highlight lines are drawn from the
            // component's top row, inside the fill area clip.
            paintTopHighlight( g, box.x, 0, box.width, area );


        }
        else //Vertical
        {
            // The vertical branch paints the gradient straight over the box rectangle, with no
            // track, outline or rounded clipping.
            GradientUtils.drawProgressBarGradient( myProgressBar,
                                                   g, "ProgressBar.nsnGradient",
                                                   true,
                                                   leftToRight,
                                                   false,
                                                   b.left,
                                                   box.y,
                                                   barRectWidth,
                                                   box.height );

        }

        // Deal with possible text painting
        paintString( g, b, barRectWidth, barRectHeight, amountFull );
    }

    /**
     * Starts from a fixed inner size for the orientation and size variant, grows it to fit the
     * progress string, then adds the insets. For example, a horizontal normal bar with a 200-pixel
     * string on the track and a 13-point font becomes 200 by 17 before insets, because 13 exceeds
     * 15 - 3.
     */
    public Dimension getPreferredSize( JComponent c )
    {
        Insets border = myProgressBar.getInsets();
        int fontSize = myProgressBar.getFont().getSize();
        FontMetrics fontSizer = myProgressBar.getFontMetrics( myProgressBar.getFont() );
        Dimension size;
        if( myIsCircularDeterminate )
        {
            size = new Dimension( 37, 37 );
        }
        else if( isHorizontal() ) // Horizontal
        {
            // Copying the constant here is what lets the code below change width and height
            // without touching the shared static Dimension.
            size = new Dimension( getPreferredInnerHorizontal() );
            boolean stringPaintedOnTrack = ClientPropertyUtil.booleanValue( myProgressBar,
                                                                            "OrangeTouch.stringPaintedOnTrack" );
            if( myProgressBar.isStringPainted() )
            {
                String progString = myProgressBar.getString();
                int stringWidth = fontSizer.stringWidth( progString );
                if( stringWidth > size.width )
                {
                    size.width = stringWidth;
                }

                // Height only grows when the text is drawn on the track; text drawn above the
                // track does not affect the bar's height.
                if( stringPaintedOnTrack && fontSize > size.height - 3 )
                {
                    size.height = fontSize + 4;
                }
            }
        }
        else  // Vertical
        {
            size = new Dimension( getPreferredInnerVertical() );
            if( myProgressBar.isStringPainted() )
            {
                String progString = myProgressBar.getString();
                if( fontSize > size.width )
                {
                    size.width = fontSize;
                }
                int stringWidth = fontSizer.stringWidth( progString );
                if( stringWidth > size.height )
                {
                    size.height = stringWidth;
                }
            }
        }
        // Insets are added in every branch, including the 37 by 37 circular size.
        size.width += border.left + border.right;
        size.height += border.top + border.bottom;
        return size;
    }

    public Dimension getMinimumSize( JComponent c )
    {
        // Starts from the preferred size, so the cross-axis keeps its preferred extent and only
        // the length along the orientation is replaced.
        Dimension pref = getPreferredSize( myProgressBar );
        if( myProgressBar.getOrientation() == JProgressBar.HORIZONTAL )
        { //Horizontal.
            pref.width = 10; // This is dumb, but a consistent minimum.
        }
        else
        { //Vertical
            pref.height = 10; // This is dumb, but a consistent minimum.
        }
        return pref;
    }

    public Dimension getMaximumSize( JComponent c )
    {
        Dimension pref = getPreferredSize( myProgressBar );
        if( myProgressBar.getOrientation() == JProgressBar.HORIZONTAL )
        { //Horizontal.
            pref.width = Short.MAX_VALUE; // This is dumb, but a consistent Maximum.
        }
        else
        { //Vertical
            pref.height = Short.MAX_VALUE; // This is dumb, but a consistent Maximum.
        }
        return pref;
    }

    /**
     * The Animator is created lazily and reused, so stopping and starting the timer keeps the same
     * Timer instance.
     */
    protected void startAnimationTimer()
    {
        if( myAnimator == null )
        {
            myAnimator = new Animator();
        }
        myAnimator.start( getRepaintInterval() );
    }

    protected void stopAnimationTimer()
    {
        if( myAnimator != null )
        {
            myAnimator.stop();
        }
    }

    /**
     * Uses "normal".equals so that a null size variant falls through to the small size instead of
     * throwing.
     */
    protected Dimension getPreferredInnerHorizontal()
    {
        if( "normal".equals( mySizeVariant ) )
        {
            return PREFERRED_STANDRAD_INNER_HORIZONTAL;
        }
        else
        {
            return PREFERRED_SMALL_INNER_HORIZONTAL;
        }
    }

    protected Dimension getPreferredInnerVertical()
    {
        if( "normal".equals( mySizeVariant ) )
        {
            return PREFERRED_STANDRAD_INNER_VERTICAL;
        }
        else
        {
            return PREFERRED_SMALL_INNER_VERTICAL;
        }
    }

    protected Color getSelectionForeground()
    {
        return mySelectionForeground;
    }

    protected Color getSelectionBackground()
    {
        return mySelectionBackground;
    }

    /**
     * A painted string makes the fill continuous: cell length 1 and spacing 0, whatever the
     * UIManager defaults are.
     */
    protected int getCellLength()
    {
        if( myProgressBar.isStringPainted() )
        {
            return 1;
        }
        return myCellLength;
    }

    protected void setCellLength( int cellLen )
    {
        myCellLength = cellLen;
    }

    protected int getCellSpacing()
    {
        if( myProgressBar.isStringPainted() )
        {
            return 0;
        }
        return myCellSpacing;
    }

    protected void setCellSpacing( int cellSpace )
    {
        myCellSpacing = cellSpace;
    }


    /**
     * Scales the inner length along the orientation by the model's percent complete and rounds.
     * For example, a width of 146 at 50 percent gives 73. A model whose maximum equals its minimum
     * gives 0.
     */
    protected int getAmountFull( Insets b, int width, int height )
    {
        int amountFull = 0;

        BoundedRangeModel model = myProgressBar.getModel();
        if( model.getMaximum() - model.getMinimum() != 0 )
        {
            if( isHorizontal() )
            {
                amountFull = ( int ) Math.round( width * myProgressBar.getPercentComplete() );
            }
            else
            { // vertical
                amountFull = ( int ) Math.round( height * myProgressBar.getPercentComplete() );
            }
        }

        return amountFull;
    }

    /**
     * Calculates the rectangle which is to be used to paint the indeterminate
     * animation.  This is used to animate the regular indeterminate progressbar
     * usage.
     *
     * If there is a problem with the setup of the bar it will return null.
     *
     * @param r the rectangle to use if possible, in the case when one is already allocated.
     * @return a properly configured rectangle, or null if there is a problem.
     */
    protected Rectangle getBox( Rectangle r )
    {
        // Only the first half of the frames is played. Steps that length across twice the travel
        // distance, so the last frame puts the box near its end position.
        int currentFrame = getAnimationIndex();
        int middleFrame = myNumFrames / 2;

        // sizeChanged is evaluated first because it also refreshes myComponentInnards. Zero delta
        // or zero max position means the values were reset, so they are rebuilt.
        if( sizeChanged() || SystemUtils.isEqual( myDelta, 0.0 ) || SystemUtils.isEqual( myMaxPosition, 0.0 ) )
        {
            updateSizes();
        }
        r = getGenericBox( r );

        if( r == null || middleFrame <= 0 )
        {
            return null;
        }

        // Worked example: inner x 2, width 146, so length 97, max position 245, and with 60 frames
        // delta is about 8.17. Frame 0 puts the box at x -95, fully off the left edge. Frame 29
        // gives a leading edge of 237 and x 142.
        int leadingBoxEdge = ( int ) Math.round( myDelta * currentFrame );

        if( isHorizontal() )
        { // Horizontal
            //for indeterminate this needs to be moving left to right
            r.x = myComponentInnards.x + leadingBoxEdge - myLength;
        }
        else
        { // vertical
            //for indeterminate this needs to be moving bottom to top
            r.y = myComponentInnards.y + ( myComponentInnards.height - leadingBoxEdge );
        }

        return r;
    }

    protected void paintDeterminate( Graphics g, JComponent c )
    {

        if( !( g instanceof Graphics2D ) )
        {
            return;
        }

        Insets b = myProgressBar.getInsets(); // area for border
        int barRectWidth = myProgressBar.getWidth() - ( b.left + b.right );
        int barRectHeight = myProgressBar.getHeight() - ( b.top + b.bottom );
        int amountFull = getAmountFull( b, barRectWidth, barRectHeight );

        //Record the oriignal clip so we can restore it later
        Shape oldClip = g.getClip();

        // Determinate mode uses fixed radii of 8 (small) and 10 (normal) rather than the theme
        // rounding used in indeterminate mode.
        int radius = ComponentUtils.isSmall( c ) ? 8 : 10;

        if( myProgressBar.isEnabled() )
        {
            //draw background
            g.setColor( UIManager.getColor( "ProgressBar.trackColor" ) );
            ( ( Graphics2D ) g ).fillRoundRect( 0, b.top, c.getWidth() - 1, c.getHeight() - 1 - b.top, radius, radius );

            g.setColor( UIManager.getColor( "ProgressBar.darkTrackShadow" ) );
            g.drawLine( 2, b.top + 1, c.getWidth() - 3, b.top + 1 );
            g.setColor( UIManager.getColor( "ProgressBar.midTrackShadow" ) );
            g.drawLine( 2, b.top + 2, c.getWidth() - 3, b.top + 2 );

        }

        //draw the outline around the bar
        paintDeterminateOutline( g, c, radius );

        if( isHorizontal() )
        {
            // The fill rectangle is intersected with the rounded track, so the start of the fill
            // and any end that reaches the corners follow the rounded outline.
            Area rect = new Area( new Rectangle( b.left, b.top, amountFull + b.left, barRectHeight ) );
            Area area = new Area( new RoundRectangle2D.Double( 0, b.top, c.getWidth(), c.getHeight() - b.top, radius, radius ) );

            area.intersect( rect );
            GradientUtils.drawVerticalGradient( myProgressBar,
                                                g,
                                                "ProgressBar.nsnGradient",
                                                area );
            paintTopHighlight( g, b.left, b.top, amountFull, area );
        }
        else // vertical
        {
            //clip the rest of the gradient to be rounded
            g.setClip( new RoundRectangle2D.Double( 0, 0, c.getWidth(), c.getHeight(), radius, radius ) );

            // The vertical fill grows upward: it starts amountFull pixels above the bottom of the
            // inner area. The rounded clip set just before it trims the corners.
            GradientUtils.drawProgressBarGradient( myProgressBar,
                                                   g, "ProgressBar.nsnGradient",
                                                   true,
                                                   false,
                                                   true,
                                                   b.left,
                                                   b.top + ( barRectHeight - amountFull ) - 0,
                                                   barRectWidth,
                                                   barRectHeight + 0 );
        }


        //Restore the original clip
        g.setClip( oldClip );

        // Deal with possible text painting
        paintString( g, b, barRectWidth, barRectHeight, amountFull );

    }

    /**
     * Clips to the fill shape, so the two highlight lines only show over the filled part. The
     * lines extend 1 pixel before and 2 past the box, and the clip removes the excess. The
     * caller's clip is restored afterwards.
     */
    private void paintTopHighlight( Graphics g, int boxLeft, int boxTop,
                                    int boxWidth, Shape progressTrack )
    {
        Shape oldClip = g.getClip();
        g.setClip( progressTrack );

        g.setColor( UIManager.getColor( "ProgressBar.topBorder" ) );
        g.drawLine( boxLeft - 1, boxTop, boxLeft + boxWidth + 2, boxTop );
        g.setColor( UIManager.getColor( "ProgressBar.topBorder2" ) );
        g.drawLine( boxLeft - 1, boxTop + 1, boxLeft + boxWidth + 2, boxTop + 1 );
        g.setClip( oldClip );
    }

    /**
     * An enabled bar gets the gradient outline. A disabled bar gets a flat antialiased outline in
     * the theme's disabled colour, and the previous colour and antialiasing hint are restored.
     */
    private void paintDeterminateOutline( Graphics g, JComponent c, int radius )
    {
        Insets insets = c.getInsets();
        //paint the outline of the bar

        Object oldAa = null;


        if( myProgressBar.isEnabled() )
        {
            GradientUtils.drawVerticalGradientOutline( c, g, "ProgressBar.outlineGradient", new RoundRectangle2D.Double( 0, insets.top, c.getWidth() - 1, c.getHeight() - 1 - insets.top, radius, radius ) );
        }
        else
        {
            // Keeps the previous antialiasing hint so it can be put back after the outline,
            // leaving later painting unaffected.
            oldAa = NetUtils.antiAliasingOn( g );
            Color oldColor = g.getColor();
            g.setColor( NetTheme.getDisabledComponentOutlineColor() );
            ( ( Graphics2D ) g ).drawRoundRect( 0, insets.top, c.getWidth() - 1, c.getHeight() - 1 - insets.top, radius, radius );
            g.setColor( oldColor );
            NetUtils.setAntialiasing( g, oldAa );
        }

    }

    /**
     * Sets a base colour, draws the progress string if enabled and then the percent label, which
     * only horizontal bars get. The caller's colour is restored at the end.
     */
    private void paintString( Graphics g, Insets b, int barRectWidth,
                              int barRectHeight, int amountFull )
    {
        Color oldColor = g.getColor();
        g.setColor( myProgressBar.isEnabled() ? getSelectionBackground() : UIManager.getColor( "Label.disabledForeground" ) );
        if( myProgressBar.isStringPainted() )
        {
            // Passes the inner-area origin and size; the overload below works out which part of
            // that area is filled.
            paintString( g, b.left, b.top, barRectWidth, barRectHeight, amountFull, b );
        }
        if( myProgressBar.getOrientation() == JProgressBar.HORIZONTAL )
        {
            boolean percentsPainted =
                    ClientPropertyUtil.booleanValue( myProgressBar,
                                                     "OrangeTouch.percentPainted" );
            if( percentsPainted )
            {
                paintPercents( g, b.left, b.top, barRectWidth, barRectHeight );
            }
        }

        g.setColor( oldColor );
    }

    /**
     * Works out the filled span that the text overlay must match. Indeterminate bars use the
     * current box. Left-to-right bars fill from x. Right-to-left bars fill from x + width -
     * amountFull. Vertical determinate bars fill up from the bottom.
     */
    protected void paintString( Graphics g, int x, int y, int width, int height, int amountFull, Insets b )
    {

        if( isHorizontal() )
        { // Horizontal
            if( ComponentUtils.isLeftToRight( myProgressBar ) )
            {
                if( myProgressBar.isIndeterminate() )
                {
                    myBoxRect = getBox( myBoxRect );
                    paintString( g, x, y, width, height, myBoxRect.x, myBoxRect.width, b );
                }
                else
                {
                    paintString( g, x, y, width, height, x, amountFull, b );
                }
            }
            else
            {
                // right-to-left: the filled part starts at the right edge
                paintString( g, x, y, width, height, x + width - amountFull, amountFull, b );
            }
        }
        else
        { // Vertical

            if( myProgressBar.isIndeterminate() )
            {
                myBoxRect = getBox( myBoxRect );
                paintString( g, x, y, width, height, myBoxRect.y, myBoxRect.height, b );
            }
            else
            {
                // For example, with y 2, height 146 and amountFull 73, the filled span starts at
                // 75 and runs 73 pixels down to the bottom edge.
                paintString( g, x, y, width, height, y + height - amountFull, amountFull, b );
            }
        }

    }


    /**
     * Returns the baseline origin for drawString. For horizontal text the baseline is y + (height
     * + ascent - leading - descent) / 2. For example, height 15, ascent 11, leading 0 and descent
     * 3 give y + 11.
     */
    protected Point getStringPlacement( Graphics g, String progressString,
                                        int x, int y, int width, int height )
    {
        //Get the string size
        FontMetrics fontSizer = myProgressBar.getFontMetrics( myProgressBar.getFont() );
        int stringWidth = fontSizer.stringWidth( progressString );
        boolean stringPaintedOnTrack =
                ClientPropertyUtil.booleanValue( myProgressBar,
                                                 "OrangeTouch.stringPaintedOnTrack" );

        if( isHorizontal() )
        {
            if( stringPaintedOnTrack )
            {
                // Text on the track is centred horizontally; otherwise it starts at the left inner
                // edge, and the caller shifts it above the bar.
                return new Point( x + Math.round( width / 2.0f - stringWidth / 2.0f ),
                                  y + ( height + fontSizer.getAscent() - fontSizer.getLeading() - fontSizer.getDescent() ) / 2 );
            }
            else
            {
                return new Point( x,
                                  y + ( height + fontSizer.getAscent() - fontSizer.getLeading() - fontSizer.getDescent() ) / 2 );
            }
        }
        else //vertical
        {
            // For rotated text, x centres the glyph thickness across the bar's width, plus one
            // pixel, and y centres the string's length along the bar.
            return new Point( x + ( width - fontSizer.getAscent() + fontSizer.getLeading() + fontSizer.getDescent() ) / 2 + 1,
                              y + Math.round( height / 2.0f - stringWidth / 2.0f ) );
        }
    }

    protected int getAnimationIndex()
    {
        return myAnimationIndex;
    }

    /**
     * Repaints only the union of the box at the old index and the box at the new index. That
     * clears the box's old pixels and draws the new ones without repainting the whole bar.
     */
    protected void setAnimationIndex( int newValue )
    {
        if( myAnimationIndex == newValue )
        {
            return;
        }

        // When the inner area has changed, the cached geometry is stale. Zeroing delta and max
        // position makes the next getBox rebuild them, and a full repaint replaces the partial
        // one.
        if( sizeChanged() )
        {
            myAnimationIndex = newValue;
            myMaxPosition = 0; //this will force recalc
            myDelta = 0; //this will force recalc
            myProgressBar.repaint();
            return;
        }


        // The box at the old index must be computed before the index changes, or the area it
        // leaves would not be repainted.
        myNextPaintRect = getBox( myNextPaintRect );
        myAnimationIndex = newValue;
        if( myNextPaintRect != null )
        {
            myBoxRect = getBox( myBoxRect );
            if( myBoxRect != null )
            {
                myNextPaintRect.add( myBoxRect );
            }
        }
        if( myNextPaintRect != null )
        {
            myProgressBar.repaint( myNextPaintRect );
        }
        else
        {
            myProgressBar.repaint();
        }
    }

    /**
     * With 60 frames the index runs 0 to 29 and then wraps to 0. A vertical bar starts at
     * myNumFrames, so its first tick wraps straight to 0.
     */
    protected void incrementAnimationIndex()
    {
        int newValue = getAnimationIndex() + 1;

        //Only the first half of the frames is used; after that the animation restarts
        if( newValue < myNumFrames / 2 )
        {
            setAnimationIndex( newValue );
        } //otherwise reset the animation
        else
        {
            setAnimationIndex( 0 );
        }
    }

    private int getCachedPercent()
    {
        return myCachedPercent;
    }

    private void setCachedPercent( int cachedPercent )
    {
        myCachedPercent = cachedPercent;
    }

    private void updateSizes()
    {
        if( isHorizontal() )
        { // Horizontal
            // The box length along the axis is two-thirds of the inner width; for example, 146
            // gives 97.
            myLength = getBoxLength( myComponentInnards.width, myComponentInnards.height );
            //the box travels until it is completely outside the fill range
            myMaxPosition = myComponentInnards.x + myComponentInnards.width + myLength;
        }
        else
        { // vertical
            myLength = getBoxLength( myComponentInnards.height, myComponentInnards.width );
            //the box travels until it is completely outside the fill range
            myMaxPosition = myComponentInnards.y + myComponentInnards.height + myLength;
        }
        // Doubles the travel distance because only half of the frames are shown, so the last shown
        // frame lands near myMaxPosition.
        myDelta = 2 * myMaxPosition / ( double ) myNumFrames;
    }

    /**
     * Sizes the box across the full inner thickness and sets its cross-axis position. The axis
     * position is left for getBox to set. A negative length yields null.
     */
    private Rectangle getGenericBox( Rectangle r )
    {

        if( r == null )
        { //no prealocated rect
            r = new Rectangle();
        }

        if( isHorizontal() )
        { // "horizontal"
            // The length is recomputed from the current inner area rather than read from myLength.
            r.width = getBoxLength( myComponentInnards.width, myComponentInnards.height );
            if( r.width < 0 )
            { // we won't have enough room to draw this
                r = null;
            }
            else
            {
                r.height = myComponentInnards.height;
                r.y = myComponentInnards.y;
            }
        }
        else
        { // vertical
            r.height = getBoxLength( myComponentInnards.height, myComponentInnards.width );
            if( r.height < 0 )
            { //not enough room. Fallback
                r = null;
            }
            else
            {
                r.width = myComponentInnards.width;
                r.x = myComponentInnards.x;
            }
        }
        return r;
    }

    /**
     * Only the available length is used; the result is its two-thirds, rounded.
     */
    private int getBoxLength( int availableLength, int otherDimension )
    {
        return ( int ) Math.round( availableLength / 1.5 );
    }

    /**
     * Draws the progress string in one of three ways: over the track, above the track, or rotated
     * for vertical bars. Returns without drawing when the graphics is not a Graphics2D.
     */
    private void paintString( Graphics g, int x, int y, int width, int height,
                              int fillStart, int amountFull, Insets b )
    {

        if( !( g instanceof Graphics2D ) )
        {
            return;
        }

        NetLookAndFeel.toggleTextAntialiasing( g );
        Graphics2D g2 = ( Graphics2D ) g;

        String progressString = myProgressBar.getString();
        Font font = myProgressBar.getFont();
        // A font set by the application is kept as is; only a look-and-feel default font is
        // swapped for ProgressBar.trackFont on vertical bars or when text is on the track.
        if( font instanceof UIResource && ( !isHorizontal() ||
                                            ClientPropertyUtil.booleanValue( myProgressBar,
                                                                             "OrangeTouch.stringPaintedOnTrack" ) ) )
        {
            font = UIManager.getFont( "ProgressBar.trackFont" );
        }
        g2.setFont( font );
        Point renderLocation = getStringPlacement( g2, progressString,
                                                   x, y,
                                                   width, height );
        g2.setColor( myProgressBar.isEnabled() ? UIManager.getColor( "ProgressBar.topBorder" )
                                               : UIManager.getColor( "Label.disabledForeground" ) );
        if( isHorizontal() )
        {
            if( ClientPropertyUtil.booleanValue( myProgressBar,
                                                 "OrangeTouch.stringPaintedOnTrack" ) )
            {
                // The text is drawn twice: once in full in the track text colour, then again in
                // white clipped to the filled span. Letters over the fill therefore change colour
                // exactly at the fill edge.
                g2.drawString( progressString, renderLocation.x, renderLocation.y );
                Shape oldClip = g.getClip();
                g.clipRect( fillStart, y, amountFull, height );
                g.setColor( NetLookAndFeel.getWhite() );
                g2.drawString( progressString, renderLocation.x, renderLocation.y );
                g.setClip( oldClip );
            }
            else
            {
                int fontHeight = g2.getFontMetrics().getHeight();
                Color oldColor = g2.getColor();
                g2.setColor( UIManager.getColor( "Label.foreground" ) );
                // Text drawn off the track is moved up by one font height plus 2 pixels, so it
                // sits above the bar, and the translation is undone right after.
                g2.translate( 0, -fontHeight - 2 );
                g2.drawString( progressString, renderLocation.x, renderLocation.y );
                g2.translate( 0, fontHeight + 2 );
                g2.setColor( oldColor );
            }
        }
        else
        { //vertical

            //rotate the string 90 degrees to the right
            AffineTransform rotate = AffineTransform.getRotateInstance( Math.PI / 2 );
            // The font is rotated a quarter turn clockwise, and the placement is computed again
            // with it so the rotated metrics are used.
            g2.setFont( font.deriveFont( rotate ) );

            //place the string
            renderLocation = getStringPlacement( g2, progressString,
                                                 x, y,
                                                 width, height );
            g2.drawString( progressString, renderLocation.x, renderLocation.y );

        }
    }


    /**
     * Draws the cached integer percent, which is refreshed only by model change events, so it
     * stays 0 until the first one arrives.
     */
    private void paintPercents( Graphics g, int x, int y, int width, int height )
    {
        FontMetrics fontSizer = myProgressBar.getFontMetrics( myProgressBar.getFont() );
        //Make sure we set our font every update
        g.setFont( myProgressBar.getFont() );
        int fontHeight = fontSizer.getHeight();
        String percents = getCachedPercent() + "%";
        boolean stringPaintedOnTrack =
                ClientPropertyUtil.booleanValue( myProgressBar,
                                                 "OrangeTouch.stringPaintedOnTrack" );
        if( stringPaintedOnTrack )
        {
            // On the track, the label is right-aligned to the width of "100%", so its start does
            // not move as the digit count changes. It is centred vertically with its ascent.
            g.drawString( percents,
                          myProgressBar.getWidth() - fontSizer.stringWidth( "100%" ),
                          y + ( height - fontHeight ) / 2 + fontSizer.getAscent() );
        }
        else
        {
            // Off the track, the baseline is one font height below the bar's inner bottom edge.
            g.drawString( percents, x, y + height + fontSizer.getHeight() );
        }
    }

    /**
     * Determines if the painting size has changed since the last paint. If the size has
     * changed, we need to reassess the size of the box.
     * @return true if teh size has changed, false otherwise
     */

    private boolean sizeChanged()
    {
        // With no rectangles, as during setup before they are created, this always reports a
        // change.
        if( myOldComponentInnards == null || myComponentInnards == null )
        {
            return true;
        }

        // Saves the current inner area and then recalculates it in place. Calling this method
        // therefore also updates myComponentInnards.
        myOldComponentInnards.setRect( myComponentInnards );

        myComponentInnards = SwingUtilities.calculateInnerArea( myProgressBar, myComponentInnards );
        return !myOldComponentInnards.equals( myComponentInnards );
    }

    /**
     * Returns the current repaint interval in milliseconds.
     */
    private int getRepaintInterval()
    {
        return myRepaintInterval;
    }

    private int initRepaintInterval()
    {
        myRepaintInterval = UIManager.getInt( "ProgressBar.repaintInterval" );
        return myRepaintInterval;
    }

    private int initCycleTime()
    {
        myCycleTime = UIManager.getInt( "ProgressBar.cycleTime" );
        return myCycleTime;
    }

    /**
     * Reads the repaint interval and cycle time, defaults the interval to 100 ms, and rounds the
     * cycle time to an even number of intervals.
     */
    private void initIndeterminateDefaults()
    {
        initRepaintInterval();
        initCycleTime();
        if( myRepaintInterval <= 0 )
        {
            myRepaintInterval = 100;
        }
        // For example, an interval of 100 with a cycle of 0 gives a cycle of 2000. An interval of
        // 50 with a cycle of 3050 gives ceil(30.5) = 31, so the cycle becomes 3100.
        if( myRepaintInterval > myCycleTime )
        {
            myCycleTime = myRepaintInterval * 20;
        }
        else
        {
            // Determine the nearest multiple.
            int factor = ( int ) Math.ceil( myCycleTime / ( myRepaintInterval * 2.0 ) );
            // Because the cycle is always an even multiple of the interval, the frame count
            // divides exactly and is even.
            myCycleTime = myRepaintInterval * factor * 2;
        }
    }

    /**
     * Initializes the values for indeterminate progress mode.
     */
    private void initIndeterminateValues()
    {
        initIndeterminateDefaults();
        // Gives the number of frames in one cycle; for example, 3000 / 50 = 60, of which
        // incrementAnimationIndex plays the first 30.
        myNumFrames = myCycleTime / myRepaintInterval;
        // Runs before the rectangles exist, so setAnimationIndex either returns on an unchanged
        // index or takes its size-changed path; no box is computed yet.
        initAnimationIndex();

        myBoxRect = new Rectangle();
        myNextPaintRect = new Rectangle();
        myComponentInnards = new Rectangle();
        myOldComponentInnards = new Rectangle();

        // The timer only starts if the bar is already displayable; otherwise the hierarchy
        // listener starts it when the bar becomes displayable.
        myProgressBar.addHierarchyListener( myHierarchyListener );
        if( myProgressBar.isDisplayable() )
        {
            startAnimationTimer();
        }
    }

    /**
     * Stops the timer and resets all animation state. Zeroed delta and max position, together with
     * null rectangles, make the next indeterminate setup start from scratch.
     */
    private void cleanUpIndeterminateValues()
    {
        if( myProgressBar.isDisplayable() )
        {
            stopAnimationTimer();
        }
        myRepaintInterval = 0;
        myCycleTime = 0;
        myAnimationIndex = 0;
        myNumFrames = 0;
        myMaxPosition = 0;
        myDelta = 0;

        myBoxRect = null;
        myNextPaintRect = null;
        myOldComponentInnards = null;
        myComponentInnards = null;

        myProgressBar.removeHierarchyListener( myHierarchyListener );
    }

    private boolean isHorizontal()
    {
        return myProgressBar.getOrientation() == JProgressBar.HORIZONTAL;
    }

    /**
     * A horizontal bar starts at frame 0, which leaves the box off the left edge. A vertical bar
     * starts at the last frame.
     */
    private void initAnimationIndex()
    {
        if( isHorizontal() )
        {
            setAnimationIndex( 0 );
        }
        else
        {
            setAnimationIndex( myNumFrames );
        }
    }

    private void stringPaintedOnTrackChanged()
    {
        myProgressBar.revalidate();
        myProgressBar.repaint();
    }

    /**
     * Circular mode makes the bar transparent and removes its border, so only the icon shows.
     * Nothing here switches the mode off again.
     */
    private void setCircular()
    {
        myProgressBar.setOpaque( false );
        LookAndFeel.uninstallBorder( myProgressBar );
        myIsCircularDeterminate = true;
    }

    /**
     * The default update fills an opaque component with its flat background colour. This branch
     * replaces that fill with a vertical gradient when the background is a look-and-feel default.
     */
    public void update( Graphics g, JComponent c )
    {
        //if the progress bar is opaque and has a compound background (+potential texture/gradient),
        //we need to handle the background painting differently
        if( c.isOpaque() && c.getBackground() instanceof UIResource )
        {
            // The gradient is drawn before paint, so the track and fill are drawn on top of it.
            GradientUtils.drawVerticalBackgroundGradient( c, g );
            paint( g, c );
        }
        else
        {
            super.update( g, c );
        }
    }

    /**
     * Calls incrementAnimationIndex on each tick. With ADJUSTTIMER set, it reschedules a one-shot
     * timer so that lateness on one tick shortens the next delay.
     */
    private class Animator implements ActionListener
    {

        private Timer myTimer;
        private long myPreviousDelay;
        private long myLastCall;
        private int myMinDelay = 5;

        /**
         * Setting myLastCall to 0 makes the first tick after a start skip the delay correction.
         */
        private void start( int interval )
        {
            myPreviousDelay = (long) interval;
            myLastCall = 0;
            if( myTimer == null )
            {
                myTimer = new Timer( interval, this );
            }
            else
            {
                myTimer.setDelay( interval );
            }
            // Without repeating or coalescing, each tick fires once and actionPerformed decides
            // when the next one comes.
            if( ADJUSTTIMER )
            {
                myTimer.setRepeats( false );
                myTimer.setCoalesce( false );
            }
            myTimer.start();
        }

        private void stop()
        {
            myTimer.stop();
        }

        /**
         * Reschedules the timer, then advances the animation one frame.
         */
        public void actionPerformed( ActionEvent e )
        {
            if( ADJUSTTIMER )
            {
                long time = System.currentTimeMillis();
                if( myLastCall > 0 )
                {
                    // For example, with a previous delay of 100, the last tick at 1000, now at
                    // 1120 and an interval of 100, the next delay is 100 - 1120 + 1000 + 100 = 80.
                    // The result is raised to at least 5 ms.
                    int nextDelay = ( int ) ( myPreviousDelay -
                                              time + myLastCall + getRepaintInterval() );
                    if( nextDelay < myMinDelay )
                    {
                        nextDelay = myMinDelay;
                    }
                    myTimer.setInitialDelay( nextDelay );
                    myPreviousDelay = nextDelay;
                }
                myTimer.start();
                myLastCall = time;
            }
            incrementAnimationIndex();
        }
    }

    /**
     * Each handled client property calls the same revalidate-and-repaint method, so any of them
     * can change the preferred size.
     */
    private class PropertyChangeHandler implements PropertyChangeListener
    {

        public void propertyChange( PropertyChangeEvent e )
        {
            String prop = e.getPropertyName();

            if( "indeterminate".equals( prop ) )
            {
                myIsIndeterminate = myProgressBar.isIndeterminate();
                if( myIsIndeterminate )
                {
                    initIndeterminateValues();
                }
                else
                {
                    cleanUpIndeterminateValues();
                }
                myProgressBar.repaint();
            }
            else if( "OrangeTouch.stringPaintedOnTrack".equals( prop ) )
            {
                stringPaintedOnTrackChanged();
            }
            else if( "OrangeTouch.percentPainted".equals( prop ) )
            {
                stringPaintedOnTrackChanged();
            }
            else if( "OrangeTouch.circularIndeterminate".equals( prop ) )
            {
                // Only a true value switches circular mode on; false or removal leaves the bar as
                // it is.
                if( Boolean.TRUE.equals( myProgressBar.getClientProperty( "OrangeTouch.circularIndeterminate" ) ) )
                {
                    setCircular();
                }
            }
            else if( "JComponent.sizeVariant".equals( prop ) )
            {
                // The property is cast to String and may be null, which selects the small size.
                mySizeVariant = ( String ) myProgressBar.getClientProperty( "JComponent.sizeVariant" );
                stringPaintedOnTrackChanged();                
            }
        }
    }

    /**
     * Keeps the timer tied to the bar's on-screen life: it starts when the bar becomes displayable
     * and stops when it stops being displayable, but only in indeterminate mode.
     */
    private class HierarchyChangeHandler implements HierarchyListener
    {

        public void hierarchyChanged( HierarchyEvent e )
        {
            if( ( e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED ) !=
                0 && myProgressBar.isIndeterminate() )
            {
                if( myProgressBar.isDisplayable() )
                {
                    startAnimationTimer();
                }
                else
                {
                    stopAnimationTimer();
                }
            }
        }
    }

    public class ChangeHandler implements ChangeListener
    {

        public void stateChanged( ChangeEvent e )
        {
            BoundedRangeModel model = myProgressBar.getModel();
            // Recomputes the integer percent on each model change: 100 times the offset from the
            // minimum, divided by the range. For example, min 0, max 200 and value 50 give 25. The
            // product is computed in long so a large offset times 100 cannot overflow int.
            int newRange = model.getMaximum() - model.getMinimum();
            int oldPercent = getCachedPercent();
            int newPercent;
            if( newRange > 0 )
            {
                //Use long because of possible math overflow
                newPercent = ( int ) ( ( long ) 100 * ( model.getValue() - model.getMinimum() ) / newRange );
            }
            else
            {
                newPercent = 0;
            }

            // Repaints only when the whole-number percent changes, so value changes within the
            // same percent do not repaint.
            if( newPercent != oldPercent )
            {
                setCachedPercent( newPercent );
                myProgressBar.repaint();
            }
        }
    }
}
