package com.jalsalor.widgets.infotip;

import com.jalsalor.laf.borders.NetTooltipBorder;
import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.UIResource;

/**
 * InfoTip is basically a ToolTip that can hold other Swing components in
 * addition to a single label. A user can hover the mouse over an enabled
 * {@code Component} and the specified tip will be displayed.
 * 
 */
public class InfoTip extends JPopupMenu implements ActionListener {
	
	private boolean myDismissOnTooltipPress;
	
    public static final int DISPLAY_ON_MOUSE_ENTER = 0;
    public static final int DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE = 2;
    public static final int DISPLAY_ON_NONE = 3;
    
    private Timer myAutoShowTimer;
    private Timer myDismissTimer;
    private MouseEvent myLastMouseEvent;
    private boolean isMouseMovingTowardsTip;
    private Point myLastTipPosition = new Point(-1, -1);
    private Point myPreferredLocation = null;
    private boolean myTipContentActive = false;    
    private int myDisplayStrategy = DISPLAY_ON_MOUSE_ENTER;
	
	/**
     * Add a listener that can veto the showing of this InfoTip and is
     * notified before it becomes invisible.
     * 
     * @see VetoableInfoTipListener
     */
    public void addInfoTipListener(VetoableInfoTipListener l) {
        listenerList.add(VetoableInfoTipListener.class, l);
    }
    
	/**
     * Remove a VetoableInfoTipListener from this InfoTip.
     */
    public void removeInfoTipListener(VetoableInfoTipListener l) {
        listenerList.remove(VetoableInfoTipListener.class, l);
    }
    
    /**
     * Return all VetoableInfoTipListeners currently registered. Will return
     * an empty array if none exist. The caller is allowed to modify this array
     * since the data is copied.
     */
    public VetoableInfoTipListener[] getInfoTipListeners() {
        return (VetoableInfoTipListener[]) listenerList
                .getListeners(VetoableInfoTipListener.class);
    }
    
    /**
     * Set a fixed location, relative to the invoker, at which the InfoTip
     * should be displayed. This location is used instead of the one derived
     * from the current strategy; it is still adjusted to fit the screen.
     * 
     * @param where
     *            Location relative to the invoker to display the tip.
     *            {@code null} can be passed to unset and use the current
     *            {@code displayStrategy} for positional information.
     */
    public void setPreferredLocation(Point where) {
        Point oldLocation = myPreferredLocation;
        if (where != null) {
            myPreferredLocation = new Point(where);
        } else {
            myPreferredLocation = null;
        }
        
        firePropertyChange("preferredLocation", oldLocation, myPreferredLocation);
    }
    
    /**
     * Return the preferred location of this InfoTip if one was set.
     * 
     * @return Preferred location of InfoTip or {@code null} if one was not set.
     */
    public Point getPreferredLocation() {
        return myPreferredLocation;
    }
	    
    /**
     * Set how the InfoTip is displayed when the mouse is over the
     * {@code Component} that InfoTip is attached to. A location set via
     * {@code setPreferredLocation} takes precedence over the strategy.
     *<p>
     * Individual InfoTips can be configured to only appear for a limited amount
     * of time after they have been displayed via {@link InfoTip#setDismissDelay}.
     * 
     * @param displayStrategy
     *            one of the display strategy constants
     * @see #DISPLAY_ON_MOUSE_ENTER
     * @see #DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE
     * @see #DISPLAY_ON_NONE
     */
    public void setDisplayStrategy(int displayStrategy) {
        int oldStrategy = myDisplayStrategy;
        
        if (displayStrategy == DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE
            || displayStrategy == DISPLAY_ON_MOUSE_ENTER
            || displayStrategy == DISPLAY_ON_NONE) {
            myDisplayStrategy = displayStrategy;
        } else {
            throw new IllegalArgumentException("Invalid info tip display strategy: " + displayStrategy);
        }
        
        firePropertyChange("displayStrategy", oldStrategy, myDisplayStrategy);
    }

    public InfoTip(Component invoker, JComponent tipContent) {        
        initInfoTip(invoker, tipContent);
    }
    
    public InfoTip(Component invoker, String tip) {        
        initInfoTip(invoker, createTipLabel(tip));
    }
    
    /**
     * Create an InfoTip that will be attached to {@code invoker}
     * 
     * @param invoker
     *            Component that the InfoTip will be attached to
     */
    public InfoTip(Component invoker) {
        this(invoker, "");
    }
    
    /**
     * Create an InfoTip that will have a tip style (combination java.awt.Color
     * for foreground,java.awt.Color background and java.awt.Font)
     */
    public InfoTip(Component invoker, boolean useTipStyle) {
        myTooltipStyle = useTipStyle;
        initInfoTip(invoker, createTipLabel(""));
    }
    
    /**
     * Provide a tip in the form of a {@code JComponent}. This Component will be
     * local to this InfoTip and will be displayed directly. It is considered
     * 'owned' by this InfoTip; sharing it between InfoTips may cause it to be
     * unparented and leave the InfoTip blank.
     * 
     * @param comp
     *            New Component to use as the base of the InfoTip, or
     *            {@code null} to remove the current content
     */
    public void setTipContent(JComponent comp) {
        if (comp == null) {
            removeAll();
        } else if (getComponentCount() == 0 || getComponent(0) != comp) {
            removeAll();
            add(comp);
            configureTipContent(comp);
            comp.addMouseListener(myHandler);
        }
        
        pack();
        revalidate();
        repaint();
    }
    
	/**
     * Convenience method to create a JComponent from a String so it can be given
     * to {@linkplain #setTipContent}
     * 
     * @param tip
     *            Message to display in new JComponent
     * @see #createTipLabel
     */
    public void setTipContent(String tip) {
        JComponent tipContent = createTipLabel(tip);        
        setTipContent(tipContent);
    }
    
    public JComponent getTipContent() {
        return (JComponent) ((getComponentCount() > 0) ? getComponent(0) : null);
    }
    
    public void setTipContentActive(boolean active) {
        myTipContentActive = active;
    }
    
 	/**
     * Set the delay from contained component receiving a mouseEntered until the
     * InfoTip actually appears. Set 0 for instant showing
     */
    public void setShowDelay(int delay) {
        int oldDelay = myAutoShowTimer.getInitialDelay();
        myAutoShowTimer.setInitialDelay(delay);
        firePropertyChange("showDelay", oldDelay, delay);
    }
    
    public int getShowDelay() {
        return myAutoShowTimer.getInitialDelay();
    }
    
    /**
     * Set the delay after which a shown InfoTip is hidden again. By default
     * no dismiss delay is set.
     * 
     * @param dismissDelay
     *            delay in milliseconds
     */
    public void setDismissDelay(int dismissDelay) {
        int oldDelay = -1;
        
        if (myDismissTimer == null) {
            myDismissTimer = new Timer(dismissDelay, this);
            myDismissTimer.setRepeats(false);
        } else {
            oldDelay = myDismissTimer.getInitialDelay();
            myDismissTimer.setInitialDelay(dismissDelay);
        }
        
        firePropertyChange("dismissDelay", oldDelay, dismissDelay);
    }
    /**
     * Remove this InfoTip from the invoking component, it will no longer display
     */
    public void disposeTip() {
        myAutoShowTimer.stop();
        Component invoker = getInvoker();        
        invoker.removeMouseListener(myHandler);
        invoker.removeMouseMotionListener(myHandler);  
        setInvoker(null);
    }
    
    public int getDismissDelay() {
        return (myDismissTimer != null) ? myDismissTimer.getInitialDelay() : -1;
    }
    
    /**
     * Hiding notifies listeners and stops both timers before the popup goes away, so a pending
     * show or dismiss cannot fire after hiding. Showing (true) goes straight to the popup with no
     * veto check.
     */
    public void setVisible(boolean liar) {
        if (!liar) {
            fireInfoTipWillBecomeInvisible();
            myAutoShowTimer.stop();
            if (myDismissTimer != null) {
        		myDismissTimer.stop();
        	}	
        }
        super.setVisible(liar);
    }
    
    /**
     * Does not show at once: starts the non-repeating show timer, and actionPerformed shows the
     * popup when it fires. A show delay of 0 still goes through the timer and the event queue.
     */
    public void show() {
        myAutoShowTimer.start();
    }
    
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == myAutoShowTimer) {
            // Abandons the show if the invoker left the screen during the delay or any listener
            // vetoed. Nothing is shown and the dismiss timer is not started.
            if (!getInvoker().isShowing() || !fireInfoTipWillBecomeVisible()) {
                return;
            }
            
            replaceTipContent();
            
            Component invoker = getInvoker();            
            // Stored before showing because the border's arrow and inset logic compares the last
            // mouse point with this position while painting.
            Point displayHere = getTipLocation(myLastMouseEvent);
            myLastTipPosition.setLocation(displayHere);
            show(invoker, displayHere.x, displayHere.y);
            // Set after show because showing may reset the popup's opacity. The rounded outline
            // needs the corners left unpainted.
            setOpaque(false);
       
             // The dismiss countdown starts only once the tip is actually shown, so the dismiss
             // delay is measured from appearance, not from mouse entry.
             if (myDismissTimer != null) {
                 myDismissTimer.start();
            }  
        } else if (ae.getSource() == myDismissTimer) {
            setVisible(false);
        }
    }
    
    /**
     * Allow subclasses to pick what the tip content is going to be before it
     * appears. This will be called immediately before an InfoTip becomes
     * visible.
     */
    protected void replaceTipContent() {
        /* Default implementation is as its name states no-op */
    }
    
    public Point getLastTipLocation() {
        return myLastTipPosition;
    }
    
    public Point getTipLocation(MouseEvent e) {
        Point location = getPreferredLocation();
        
        if (location == null) {
            if (e != null && myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE) {
                Point mouseLocation = e.getPoint();
                // Follow-mouse placement sits 20 pixels below the pointer, shifted left by 28 plus
                // half the invoker's preferred width. For a mouse at (100, 10) and width 60 this
                // gives (42, 30).
                location = new Point(mouseLocation.x - 28 - getInvoker().getPreferredSize().width / 2,
                		mouseLocation.y + 20);
            } else {
                // Default placement is 5 pixels below the invoker's preferred height and 18 pixels
                // left of its edge, relative to the invoker.
                location = new Point(-18, getInvoker().getPreferredSize().height + 5);
            }
        }
        
        // Every path, including a preferred location, is clamped to the screen. The clamp works on
        // this new Point, so the stored preferred location is never mutated.
        adjustTipLocation(location);
        
        return location;
    }
    
    /**
     * @return if show is allowed (true), or vetoed (false).
     */
    protected boolean fireInfoTipWillBecomeVisible() {
        InfoTipEvent infoTipEvent = null;
        
        if (myLastMouseEvent != null) {
            infoTipEvent = new InfoTipEvent(this, myLastMouseEvent.getPoint());
        } else {
            infoTipEvent = new InfoTipEvent(this, null);
        }
        
        boolean showVetoed = false;
        Object[] listeners = getInfoTipListeners();
        
        // Iterates every listener in reverse registration order with no early exit. A veto from
        // one listener still lets the later ones be notified.
        for (int i = listeners.length - 1; i >= 0; i--) {
            boolean isAllIsWell = ((VetoableInfoTipListener) listeners[i]).infoTipWillBecomeVisible(infoTipEvent);
            
            if (!isAllIsWell) {
                showVetoed = true;
            }
        }
        
        return !showVetoed;
    }
    
    protected void fireInfoTipWillBecomeInvisible() {
        InfoTipEvent infoTipEvent = null;
        
        if (myLastMouseEvent != null) {
            infoTipEvent = new InfoTipEvent(this, myLastMouseEvent.getPoint());
        } else {
            infoTipEvent = new InfoTipEvent(this, null);
        }
        
        Object[] listeners = getInfoTipListeners();
        
        for (int i = listeners.length - 1; i >= 0; i--) {
            ((VetoableInfoTipListener) listeners[i]).infoTipWillBecomeInvisible(infoTipEvent);
        }
    }
    
    /**
     * Called from constructors only. The invoker and the content must be non-null because
     * listeners are attached to both.
     */
    protected void initInfoTip(Component invoker, JComponent tipContent) {
        
        setLayout(new BorderLayout());    
        setBorder(new TipShadowBorder());
        add(tipContent);
        setOpaque(false);
        setFocusable(false);
        
        
        myAutoShowTimer = new Timer(0, this);
        myAutoShowTimer.setRepeats(false);
        configureTipContent(tipContent);
        
        // The same handler listens on the invoker and on the initial content. That is how
        // mouseEntered can tell that the mouse reached the tip, since its source is not the
        // invoker.
        myHandler = new MouseHandler();
        invoker.addMouseListener(myHandler);
        invoker.addMouseMotionListener(myHandler);
        tipContent.addMouseListener(myHandler);
        setInvoker(invoker);
        
        // The tooltip style replaces the shadow border set above. The background is copied into a
        // plain Color, so it is no longer a UIResource and paintComponent fills it flat instead of
        // using the gradient.
        if (myTooltipStyle) {
        	setBorder(new NetTooltipBorder());
        	// Assumes the look and feel defines "ToolTip.background"; a missing entry fails here.
        	setBackground(new Color(UIManager.getColor("ToolTip.background").getRGB()));
        }
    }
    
    /**
     * Falls back to (0,0) before any mouse event so the border's arrow logic can always read a
     * point.
     */
    public Point getLasMouseLocation() {
        return (myLastMouseEvent == null) ? new Point(0, 0) : myLastMouseEvent.getPoint();
    }
    
    /**
     * Allow a single place for fonts and colour
     * to be configured. Looks best with a EmptyBorder
     */
    private void configureTipContent(JComponent comp) {
        comp.setOpaque(false);
        
        if (!myTooltipStyle) {
	        comp.setForeground(UIManager.getColor("Label.tipLabelForeground"));
	
	        if (NetUtils.lookAndFeelCanReplace(comp.getFont())) {                    
	            comp.setFont(UIManager.getFont("BalloonInternalFrame.font"));
	        }
        }
    }
    
    /**
     * Create a label for the given text with an empty border. Foreground and
     * font are set later when the label is configured as tip content.
     * 
     * @param tip
     *            text of the label
     * @return tip label (look'n'feel customized)
     */    
    protected JComponent createTipLabel(String tip) {
    	JComponent balloonLabel = null;
        
    	if (myTooltipStyle) {
    		balloonLabel = PLabel.createValueText(tip);
    	} else {
	        balloonLabel = PLabel.createTipLabel(tip);
    	}
    	
        balloonLabel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        return balloonLabel;
    }
    
    protected void paintComponent(Graphics g) {
        // A heavyweight popup window is painted over a screen capture so the transparent corners
        // show what lies beneath.
        if (ClientPropertyUtil.booleanValue(this, "OrangeTouch.isHeavyweight")) {
            NetUtils.paintScreenCapture(g, 
            		SwingUtilities.getWindowAncestor(this).getBounds());
        }
     
        Insets bi = getInsets();
        RectangularShape ri = null;
        
        if (myTooltipStyle) {
        	// The +1 on width and height makes the shape reach the far edge of the inset area. The
        	// 5.0 corner arcs give the tooltip-style rounding.
        	ri = new RoundRectangle2D.Double(bi.left,
        			bi.top,
        			getWidth() - (bi.left + bi.right) + 1,
        			getHeight() - (bi.top + bi.bottom) + 1,
        			5.0,
        			5.0);
        } else {
        	ri = NetUtils.getOutline(this);
            ri.setFrame(bi.left,
                    bi.top,
                    ri.getWidth() - (bi.left + bi.right) + 1,
                    ri.getHeight() - (bi.top + bi.bottom) + 1);
        }
        
        // A UIResource background means the look and feel owns the colour, so the gradient is
        // used. A colour set by the user is filled as is.
        if (getBackground() instanceof UIResource) {
            GradientUtils.drawVerticalGradient(this, g, "Balloon.backgroundGradient", ri);
        } else {
            Object gass = NetUtils.antiAliasingOn(g);            
            Color oldColor = g.getColor();
            g.setColor(getBackground());
            ((Graphics2D) g).fill(ri);
            g.setColor(oldColor);
            NetUtils.setAntialiasing(g, gass);
        }
    }
	    private class MouseHandler extends MouseInputAdapter {
        public void mouseReleased(MouseEvent e) {
            if (!getInvoker().isEnabled()) {
                return;
            }
            
            myLastMouseEvent = e;
        }
        
        /**
         * Entering the content while it is active means the user reached the tip. The pending
         * dismiss is stopped so the tip stays while it is being used.
         */
        public void mouseEntered(MouseEvent e) {
            myLastMouseEvent = e;
            isMouseMovingTowardsTip = false;
            
            if (myTipContentActive
                && (!e.getSource().equals(InfoTip.this.getInvoker()))) {
                isMouseMovingTowardsTip = true;
                
                if (myDismissTimer != null) {
                    myDismissTimer.stop();
                }
            }
            
            if (myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE) {
                // If we are using mouse chasing behaviour we need to
                // disappear instantly
                setVisible(false);
            }
        }
        
        public void mouseExited(MouseEvent e) {
            // Exit events that still fall inside the invoker's bounds, or that come from a
            // disabled invoker, are ignored.
            if (!getInvoker().isEnabled() || getInvoker().contains(e.getX(), e.getY())) {
            } else {
                myLastMouseEvent = e;
                
                // Leaving the invoker towards active content keeps the tip up. If no dismiss timer
                // exists, a 2000 ms one is created so the tip still goes away if the content is
                // never entered. The timer is started here; entering the content stops it.
                if (myTipContentActive
                    && e.getSource().equals(InfoTip.this.getInvoker())
                    && isMouseMovingTowardsTip) {
                    if (myDismissTimer == null) {
                        setDismissDelay(2000);
                    }
                    myDismissTimer.restart();
                    
                    return;
                }
                
                if (myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE
                    || myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER) {
                    // Following the mouse, the tip is hidden on exit only if the mouse was not
                    // heading for it. In plain mouse-enter mode it is always hidden.
                    if (myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER
                        || !isMouseMovingTowardsTip) {
                        setVisible(false);
                    }
                    
                    isMouseMovingTowardsTip = false;
                }
            }
        }
        
        public void mouseMoved(MouseEvent e) {
            // While the pointer heads for a visible active tip, movement must not restart or hide
            // it. Otherwise the tip would jump away as the user reaches for it.
            if (isVisible()
                && myDisplayStrategy != DISPLAY_ON_NONE
                && isMouseApproachingTip(myLastMouseEvent, e)) {
                myLastMouseEvent = e;
                isMouseMovingTowardsTip = true;
                
                return;
            } 
            
            	
            	isMouseMovingTowardsTip = false;
            
            
            if (myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE
                || myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER) {
                myLastMouseEvent = e;
                
                // Only hide and show again instantly when following mouse and no show is pending
                if (myAutoShowTimer.isRunning() || myDisplayStrategy != DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE) {
                    myAutoShowTimer.restart();
                } else {
                    setVisible(false);
                    show();
                }
            }
        }

		@Override
		public void mousePressed(MouseEvent e) {
			if (myDismissOnTooltipPress) {
				if (e.getSource().equals(InfoTip.this.getInvoker())) {
					setVisible(false);
                }
			}
		}
    }

	private boolean myTooltipStyle = false;
	protected MouseHandler myHandler;
	
    /**
     * Whether the mouse got closer to (or stayed at the same distance from)
     * the last shown tip between the two events.
     */
     private boolean isMouseApproachingTip(MouseEvent oldPoint, MouseEvent newPoint) {
        // Only active content is worth approaching. Otherwise movement always counts as moving
        // away.
        if (!myTipContentActive) {
            return false;
        }

        Point oldMouse = oldPoint.getPoint();
        Point newMouse = newPoint.getPoint();
        Rectangle tipLocation = new Rectangle((int) myLastTipPosition.getX(),
                (int) myLastTipPosition.getY(), getWidth(), getHeight());

        // The comparison uses <=, so staying at an equal distance counts as approaching. The
        // rectangle uses the last shown position, which is relative to the invoker, the same space
        // as the mouse points.
        return getDistance(newMouse, tipLocation) <= getDistance(oldMouse, tipLocation);
    }

    /**
     * Shortest distance from the point to the rectangle's four edges. A point inside still gets
     * its distance to the nearest edge, not 0.
     */
    private static double getDistance(Point2D p, Rectangle2D rect) {

        Line2D leftEdge = new Line2D.Double(rect.getMinX(), rect.getMinY(), rect.getMinX(), rect.getMaxY());
        double result = leftEdge.ptSegDist(p);

        leftEdge.setLine(rect.getMaxX(), rect.getMinY(), rect.getMaxX(), rect.getMaxY());
        result = Math.min(result, leftEdge.ptSegDist(p));

        leftEdge.setLine(rect.getMinX(), rect.getMaxY(), rect.getMaxX(), rect.getMaxY());
        result = Math.min(result, leftEdge.ptSegDist(p));

        leftEdge.setLine(rect.getMinX(), rect.getMinY(), rect.getMaxX(), rect.getMinY());
        result = Math.min(result, leftEdge.ptSegDist(p));

        return result;

    }

    /**
     * Adjust the tip location, relative to the invoker, so the tip fits on
     * the screen.
     *
     * @param location Location point which needs to be adjusted
     */
    protected void adjustTipLocation(Point location) {
        if (!getInvoker().isShowing()) {
            return;
        }
        
        // convert the location to screen coordinates
        Point screenLocation = getInvoker().getLocationOnScreen();
        
        // Works in screen space: invoker screen origin plus the relative offset, clamped, then
        // converted back.
        Point fakePoint = new Point(screenLocation.x + location.x , screenLocation.y + location.y);
        int w = getPreferredSize().width;
        int h = getPreferredSize().height;
        
        GraphicsConfiguration gc = getInvoker().getGraphicsConfiguration();
        Rectangle screenBounds = gc.getBounds();
        
        // remove the Insets to avoid bottom taskbars
        Insets in = Toolkit.getDefaultToolkit().getScreenInsets(gc);
        screenBounds.x += in.left;
        screenBounds.y += in.top;
        screenBounds.width -= (in.left + in.right);
        screenBounds.height -= (in.top + in.bottom);
        
        // constraint to width
        if (fakePoint.x < screenBounds.x) {
            fakePoint.x = screenBounds.x;
        } else if (fakePoint.x - screenBounds.x + w > screenBounds.width) {
            // Math.max(0, …) pins the tip to the left edge when it is wider than the usable
            // screen, instead of pushing it off to the left.
            fakePoint.x = screenBounds.x + Math.max(0, screenBounds.width - w);
        }
        
        // constraint to height
        if (fakePoint.y < screenBounds.y) {
            fakePoint.y = screenBounds.y;
        } else if (fakePoint.y + h > screenBounds.y + screenBounds.height) {
            fakePoint.y = screenBounds.y + Math.max(0, screenBounds.height - h);
        }
        
        // keep the tip off the Component vertically
        if (myDisplayStrategy != DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE) {
            // If clamping pushed the tip to the top edge, it is placed 6 pixels under the invoker.
            // If it overlaps the invoker vertically, it is moved above with a 6 pixel gap.
            if (fakePoint.y == screenBounds.y) {
                // can't locate above Component, locate under
                fakePoint.y = screenLocation.y + getInvoker().getHeight() + 6;
            } else if (fakePoint.y < screenLocation.y + getInvoker().getHeight()) {
                // tip overlaps Component
                fakePoint.y = Math.max(screenBounds.y, screenLocation.y - h - 6);
            }
        }
        
        // move the tip above or below the invoker if they still overlap
        Rectangle tipRect = new Rectangle(fakePoint.x, fakePoint.y, w, h);
        Rectangle invokerRect = new Rectangle(screenLocation.x, screenLocation.y,
                getInvoker().getWidth(), getInvoker().getHeight());
		if (myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER
				&& tipRect.intersects(invokerRect)) {
            // Above is tried first, then below, only if that fits on the screen. If neither fits,
            // the overlap is left as is.
            if (invokerRect.y - tipRect.height > screenBounds.y) {
                fakePoint.y = invokerRect.y - tipRect.height;
            } else if ((invokerRect.y + invokerRect.height + tipRect.height)
					< (screenBounds.y + screenBounds.height)) {
                fakePoint.y = invokerRect.y + invokerRect.height;
            }
        }
        
        // convert the adjusted location back to relative to component
        location.x = fakePoint.x - screenLocation.x;
        location.y = fakePoint.y - screenLocation.y;
        
        // A follow-mouse tip taller than the screen is pinned to y = 0 at the mouse x, replacing
        // the clamped result.
        if (h > screenBounds.height && myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE) {
            location.y = 0;
            location.x = InfoTip.this.getLasMouseLocation().x;
        }
    }

    /**
     * This will dismiss the tooltip if the mouse
     * pressed the invoker
     * @param b
     *            whether a press on the invoker hides the tooltip
     */
	public void setDismissOnTooltipPress(boolean b) {
		myDismissOnTooltipPress = b;
	}
	
	public Integer getArrowXLocation() {
		return myArrowXLocation;
	}

	public void setArrowXLocation(Integer arrowXLocation) {
		this.myArrowXLocation = arrowXLocation;
	}
	private Integer myArrowXLocation = null;
}
