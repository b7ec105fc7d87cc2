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
 * A popup menu used as a hover or on-demand tip. One non-repeating timer shows it and an optional
 * one hides it. Listeners may veto showing, and the mouse handler on the invoker and the content
 * decides when to hide.
 */
public class InfoTip extends JPopupMenu implements ActionListener {

	public static final int DISPLAY_ON_MOUSE_ENTER = 0;
	/**
	 * The value 1 is not used; setDisplayStrategy rejects any value other than these three
	 * constants.
	 */
	public static final int DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE = 2;
	public static final int DISPLAY_ON_NONE = 3;
	private Timer myAutoShowTimer;
	private Timer myDismissTimer;
	private int myDisplayStrategy = DISPLAY_ON_MOUSE_ENTER;
	private MouseEvent myLastMouseEvent;
	private boolean isMouseMovingTowardsTip;
	/**
	 * Written on each show and used to measure mouse distance, so it holds the location relative
	 * to the invoker, not a screen position.
	 */
	private Point myLastTipPosition = new Point(-1, -1);
	private Point myPreferredLocation = null; // set by the parent-component
	private boolean myTipContentActive = false; 
	// flag for infotips with a focusable component
	// this flag is set by setTipContentActive()
	private MouseHandler myHandler;
    /**
     * Defaults to false, so pressing the invoker leaves the tip open unless this is enabled.
     */
    private boolean myDismissOnTooltipPress;
	private boolean myTooltipStyle = false;

	public InfoTip(Component invoker, JComponent tipContent) {
		super();
		initInfoTip(invoker, tipContent);
	}

	public InfoTip(Component invoker, String tipText) {
		super();
		JComponent label = createTipLabel(tipText);
		initInfoTip(invoker, label);
	}

	public InfoTip(Component invoker) {
		this(invoker, "");
	}

	public InfoTip(Component invoker, boolean tooltipStyle) {
		super();
		// Must be set before initInfoTip, because configureTipContent and the border choice read
		// this flag.
		myTooltipStyle=tooltipStyle;
		JComponent label = createTipLabel("");		
		initInfoTip(invoker, label);
	}
	
	public void addInfoTipListener(VetoableInfoTipListener l) {
		listenerList.add(VetoableInfoTipListener.class, l);
	}
	
	public void removeInfoTipListener(VetoableInfoTipListener l) {
		listenerList.remove(VetoableInfoTipListener.class, l);
	}
	
	public VetoableInfoTipListener[] getInfoTipListeners() {
		return (VetoableInfoTipListener[])listenerList.getListeners(VetoableInfoTipListener.class);
	}
	
	/** 
	 * Sets the preferred tip position relative to the upper left corner of the invoking component.
	 * The InfoTip  will try to locate itself to this position (though it may not display 
	 * it if the tip does not fit on the screen). 
	 * 
	 * @param preferredLocation
	 *        The preferred tip position relative to the upper left corner of the invoking component.
	 *        If <code>null</code> then a default position is chosen. 
	 */
	public void setPreferredLocation(Point preferredLocation) {
		Point oldValue = myPreferredLocation;
		if(preferredLocation != null) {
			// A copy is stored, so later changes to the caller's Point do not move the tip.
			myPreferredLocation = new Point(preferredLocation);	
		} else {
			myPreferredLocation = null;
		}
		firePropertyChange("preferredLocation", oldValue, myPreferredLocation);
	}
	
	/**
	 * Returns the value adjusted by {@code InfoTip.setPreferredLocation()}.
	 * Returns <code>null</code> if no preferred location is set, in which case
	 * a default position is used.
	 *  
	 * @return the {@code preferredLocation} adjusted by {@code InfoTip.setPreferredLocation()}.
	 */	
	public Point getPreferredLocation() {
		return myPreferredLocation;
	}
	
	/**
	 * Returns the component that is shown as the tip's contents.
	 * 
	 * @return the infoTip's content
	 */
	public JComponent getTipContent() {
		// The content is always child 0. If a non-JComponent child were added at index 0, this
		// cast would throw.
		return (JComponent) (getComponentCount() > 0 ? getComponent(0) : null);
	}

	/**
	 * Sets the content of this InfoTip to a JLabel instance that contains
	 * the specified text.
	 * 
	 * @param tipText
	 *        A string representing the tip content that is set 
	 *        (wrapped into a JLabel).
	 */
	public void setTipContent(String tipText) {
		setTipContent(createTipLabel(tipText));
	}

	/**
	 * Sets the component the InfoTip shall display as its content.
	 * 
	 * @param component
	 *        The component that is to be displayed in the InfoTip.
	 *        If the parameter is set to {@code null} then all tip components
	 *        are removed and the tip is empty.
	 */
	public void setTipContent(JComponent component) {
		// Passing the component already shown skips removing and reconfiguring it, but the tip is
		// still packed and repainted.
		if (component == null)
			removeAll();
		else if ((getComponentCount() == 0)
				|| (getComponent(0) != component)) {
			removeAll(); // remove old content
			add(component); // and add new content
			configureTipContent(component);
			component.addMouseListener(myHandler);
		}
		pack();
		revalidate();
		repaint();
	}

	/** 
	 * Specified if the tip may contain active components that allow the user
	 * to interact with them (e.g. components that can be focused or clicked).
	 * By default the InfoTip is closed automatically once the user moves the
	 * mouse to one of the four borders. Setting this property to <code>true</code>
	 * will force the InfoTip to remain open as long as the user moves the mouse
	 * towards the infotip, e.g. to access the active components.
	 * @param active
	 *        If <code>true</code> then the panel remains visible as long as the
	 *        user moves the mouse towards the tip, e.g. to access active components
	 *        of the infotip.
	 */
	public void setTipContentActive(boolean active) {
		myTipContentActive = active;
	}
	
	/**
	 * Sets how the InfoTip shall be shown on the screen: above the invoker component
	 * or shall it follow the mouse.
	 * 
	 * @param displayStrategy
	 *        The strategy to use for showing the InfoTip.
	 *        Supported strategies are {@code DISPLAY_ON_MOUSE_ENTER} (default), 
	 *        {@code DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE} (follow the mouse pointer), and 
	 *        {@code DISPLAY_ON_NONE} (no automatic display when mouse enters/follows).
	 */
	public void setDisplayStrategy(int displayStrategy) {
		int oldValue = myDisplayStrategy;
		if((displayStrategy==DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE)
				|| (displayStrategy==DISPLAY_ON_MOUSE_ENTER)
				|| (displayStrategy==DISPLAY_ON_NONE))
		{
			myDisplayStrategy = displayStrategy;
			firePropertyChange("displayStrategy", oldValue, myDisplayStrategy);
		} else {
			throw new IllegalArgumentException("Invalid info tip display strategy: "+displayStrategy);
		}
	}
	
	/**
	 * Shows the InfoTip after the show delay has elapsed.
	 */
	public void show() {
		// With the default delay of 0 the tip appears on the next timer event rather than
		// synchronously. Calling this again while the timer runs has no extra effect.
		myAutoShowTimer.start();
	}
	
	/**
	 * Sets the time in milliseconds after which the InfoTip appears on the screen.
	 * 
	 * @param showDelay
	 *        The delay after which the InfoTip shall be shown.
	 */
	public void setShowDelay(int showDelay) {
		int oldValue = myAutoShowTimer.getInitialDelay();
		myAutoShowTimer.setInitialDelay(showDelay);
		firePropertyChange("showDelay", oldValue, showDelay);
	}
	
	/**
	 * Returns the delay in milliseconds after which the InfoTip appears
	 * on the screen.
	 * 
	 * @return the delay in milliseconds
	 */
	public int getShowDelay() {
		return myAutoShowTimer.getInitialDelay();
	}
	
	/**
	 * Sets the delay after which the InfoTip disappears automatically if no action is done
	 * by the user (e.g. no mouse events) [and no user interaction with the tip's content]
	 * takes place.
	 * 
	 * @param dismissDelay
	 *        The delay in milliseconds.
	 */
	public void setDismissDelay(int dismissDelay) {
		// A result of -1 means no dismiss timer exists yet. The tip then stays until it is hidden
		// explicitly, and the property change reports -1 as the old value.
		int oldValue = -1;
		if(myDismissTimer==null) {
			myDismissTimer = new Timer(dismissDelay, this);
			myDismissTimer.setRepeats(false);
		} else {
			oldValue = myDismissTimer.getInitialDelay();
			myDismissTimer.setInitialDelay(dismissDelay);
		}
		firePropertyChange("dismissDelay", oldValue, dismissDelay);
	}
	
	public void disposeTip(){
		myAutoShowTimer.stop();
		Component invoker=getInvoker();
		// The tip content keeps the mouse listener it got in initInfoTip. Calling this twice
		// fails, because the invoker is null after the first call.
		invoker.removeMouseListener(myHandler);
		invoker.removeMouseMotionListener(myHandler);
		setInvoker(null);
	}
	
	/**
	 * Returns the delay in  milliseconds after which the InfoTip disappears automatically
	 * if no user interaction is done.
	 * 
	 * @return the dismiss delay in milliseconds.
	 */
	public int getDismissDelay() {
		return (myDismissTimer != null ? myDismissTimer.getInitialDelay() : -1);
	}
	
	@Override
	public void setVisible(boolean visible) {
		if(!visible) {
			// inform listeners that the tip will disappear
			fireInfoTipWillBecomeInvisible();
			
			// stop pending show and dismiss timers
			myAutoShowTimer.stop();
			if(myDismissTimer!=null)
				myDismissTimer.stop();
		}
		super.setVisible(visible);
	}

	/**
	 * This method is called when the {@code Timer}s for showing and
	 * if it should be dismissed automatically expire.
	 */
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == myAutoShowTimer) {
			// Showing a popup needs an on-screen invoker, so if the invoker is hidden the tip
			// silently stays invisible.
			if(!getInvoker().isShowing()) 
				return;
			if(!fireInfoTipWillBecomeVisible())
				return;
			
			Component invoker = this.getInvoker();
	        Point point = getTipLocation(myLastMouseEvent);			
					
			// show tip
			myLastTipPosition.setLocation(point);			
		    super.show(invoker, point.x, point.y);
		    // Set again after showing because the popup implementation may turn opacity back on,
		    // which would hide the rounded and gradient painting.
		    this.setOpaque(false);
		    if(myDismissTimer!=null) {
		    	myDismissTimer.start();
		    }
		} else if(e.getSource() == myDismissTimer) {
			setVisible(false);
		}		
	}
	
	public Point getLastTipLocation() {
		return myLastTipPosition;
	}
	
	/**
	 * This method returns the location where the tip should be shown next.
	 * If a preferred location is set, then that value is adjusted. Otherwise
	 * a suitable default is used.
	 * 
	 * @param event
	 * 		  The mouse event that caused the tip to become visible (can be <code>null</code>
	 *        if no mouse event occured before tip location is queried again)
	 *        
	 * @return a suitable location for showing the tip
	 */
	public Point getTipLocation(MouseEvent event) {
    	Point location = getPreferredLocation();  
		if(location == null) {
    		if((event != null)&&(myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE)) {
    			Point point = event.getPoint();				
				// Follow-mouse places the tip 20 pixels below the pointer and shifted left by 10
				// plus half the invoker's width. For a 40-pixel-wide invoker and pointer (30,8),
				// the tip goes to (0,28).
				location = new Point(point.x - 10 - 
						getInvoker().getPreferredSize().width/2, point.y + 20 );
	        } else {							            	
				location = new Point(-18, getInvoker().getPreferredSize().height + 5);
	        }
    	}
		adjustTipLocation(location);
		return location;
	}
	/**
	 * Signals that the InfoTip will be shown immediately.
	 * Registered listeners can veto this operation.
	 * 
	 * @return <code>true</code> if the infotip shall really appear, <code>false</code> if
	 * 		   it should not be shown.
	 */
	protected boolean fireInfoTipWillBecomeVisible() {
		// fire event: component will become visible and check listener decisions
		// in case that showing was vetoed no tooltip is shown!
		InfoTipEvent infoTipEvent;
		if(myLastMouseEvent != null) {
			infoTipEvent = new InfoTipEvent(this, myLastMouseEvent.getPoint());
		} else {
			infoTipEvent = new InfoTipEvent(this, null);
		}			
		
		boolean showingVetoed = false;
		boolean shouldBeShown;
		Object[] listeners = getInfoTipListeners();
		// Every listener is asked even after one vetoes, so all of them see the event. A single
		// false vetoes the show.
		for (int i = listeners.length - 1; i >= 0; i -= 1) {
			shouldBeShown = ((VetoableInfoTipListener)listeners[i]).infoTipWillBecomeVisible(infoTipEvent); 
			if(!shouldBeShown) {
				showingVetoed=true;
			}
		}
		
		return !showingVetoed;		
	}

	/**
	 * Signals that the InfoTip will soon disappear.
	 */
	protected void fireInfoTipWillBecomeInvisible() {
		InfoTipEvent infoTipEvent = null;
		if(myLastMouseEvent != null) {
			infoTipEvent = new InfoTipEvent(this, myLastMouseEvent.getPoint());
		} else {
			infoTipEvent = new InfoTipEvent(this, null);
		}
		//Guaranteed to return a non-null array
		Object[] listeners = getInfoTipListeners();
        //Process the listeners last to first, notifying
        //those that are interested in this event
        for (int i = listeners.length - 1; i >= 0; i -= 1) {
            ((VetoableInfoTipListener)listeners[i]).infoTipWillBecomeInvisible(infoTipEvent);
        }
	}
	
	protected void initInfoTip(Component invoker, JComponent tipContent) {
		setLayout(new BorderLayout());
		// This border is replaced below when tooltip style is chosen. myTooltipStyle must already
		// be set when this runs.
		setBorder(new TipShadowBorder());
		
		add(tipContent);		
		setOpaque(false);

		// timer that shows the tip
		myAutoShowTimer = new Timer(0, this);
		myAutoShowTimer.setRepeats(false);
		
		configureTipContent(tipContent);	
		myHandler=new MouseHandler();
		invoker.addMouseListener(myHandler);
		invoker.addMouseMotionListener(myHandler);

		// fixme: it would be nice to have an own listener instead of using the MouseHandler
		tipContent.addMouseListener(myHandler);
		
		setInvoker(invoker);
		
		if(myTooltipStyle) {
			setBorder(new NetTooltipBorder());
			// A new Color is built from the RGB value so the background is not a UIResource.
			// paintComponent then fills with this flat color instead of the balloon gradient.
			setBackground(new Color(UIManager.getColor("ToolTip.background").getRGB()));
		}
	}
	
	public Point getLasMouseLocation() {
		return myLastMouseEvent == null ? new Point(0, 0) : myLastMouseEvent.getPoint();
	}
	
	/** Custom formatting for the tip's content. */
	private void configureTipContent(JComponent tipContent) {			
		tipContent.setOpaque(false);
		if(!myTooltipStyle) {
			tipContent.setForeground(Color.WHITE);
			// The content's font is replaced only when the look and feel is allowed to replace it,
			// so a font the caller set explicitly is kept.
			if (NetUtils.lookAndFeelCanReplace(tipContent.getFont())) {
				tipContent.setFont(UIManager.getFont("BalloonInternalFrame.font"));
			}
		}
	}

	protected JComponent createTipLabel(String tipText) {
		JComponent label = myTooltipStyle ? PLabel.createValueText(tipText) : PLabel.createTipText(tipText);
		label.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		return label;
	}
	
	protected void paintComponent(Graphics g) {
		// A heavyweight popup has its own window, so the screen behind it is painted first to make
		// the transparent corners look see-through.
		if(ClientPropertyUtil.booleanValue(this, "OrangeTouch.isHeavyweight")) {
			NetUtils.paintScreenCapture(g, SwingUtilities.getWindowAncestor(this).getBounds());
		}
			
		Insets insets = getInsets(); 
		RectangularShape internals=null;
		if(myTooltipStyle) {
			internals = new RoundRectangle2D.Double(insets.left, insets.top, 
					getWidth() - (insets.left + insets.right) + 1, 
					getHeight() - (insets.top + insets.bottom) + 1, 5, 5);
		}  else {
			internals = NetUtils.getOutline(this);
			internals.setFrame(insets.left, insets.top, 
					internals.getWidth() - (insets.left + insets.right) + 1, 
					internals.getHeight() - (insets.top + insets.bottom) + 1);
		}
		// UIResource backgrounds get the look-and-feel gradient. A background set explicitly is
		// filled as a flat color with antialiasing on, and the graphics state is restored
		// afterward.
		if (getBackground() instanceof UIResource) {
			GradientUtils.drawVerticalGradient(this, g, "Balloon.backgroundGradient", internals);
		} else {
			Object oldAa = NetUtils.antiAliasingOn(g);
			Color oldColor = g.getColor();
			g.setColor(getBackground());
			((Graphics2D)g).fill(internals);
			g.setColor(oldColor);
			NetUtils.setAntialiasing(g, oldAa);			
		}
	}
	
	private boolean isMouseApproachingTip(MouseEvent oldEvent, MouseEvent currEvent) {
		// Only tips with active content keep the mouse approach logic, so passive tips close as
		// soon as the pointer leaves.
		if(!myTipContentActive) {
			return false;
		}
		
		Point oldPoint = oldEvent.getPoint();
		Point currPoint = currEvent.getPoint();
		Rectangle tipRect = new Rectangle((int)myLastTipPosition.getX(), (int)myLastTipPosition.getY(), getWidth(), getHeight());
		
		double oldDistance = getDistance(oldPoint, tipRect);
		double currDistance = getDistance(currPoint, tipRect);
		// Equal distance also counts as approaching, so a pointer that moves along a path keeping
		// the same distance keeps the tip open.
		return currDistance <= oldDistance;
	}
	
	/**
	 * Distance to the nearest of the four edges. A point inside the rectangle therefore gets its
	 * distance to the closest edge, not 0.
	 */
	private static double getDistance(Point2D pnt, Rectangle2D rect) {
		Line2D line = new Line2D.Double(rect.getMinX(), rect.getMinY(), rect.getMinX(), rect.getMaxY());
		double distance1 = line.ptSegDist(pnt);
		line.setLine(rect.getMaxX(), rect.getMinY(), rect.getMaxX(), rect.getMaxY());
		double distance2 = line.ptSegDist(pnt);
		line.setLine(rect.getMinX(), rect.getMaxY(), rect.getMaxX(), rect.getMaxY());
		double distance3 = line.ptSegDist(pnt);
		line.setLine(rect.getMinX(), rect.getMinY(), rect.getMaxX(), rect.getMinY());
		double distance4 = line.ptSegDist(pnt);
		
		double distance = Math.min(distance1, distance2);
		distance = Math.min(distance, distance3);
		distance = Math.min(distance, distance4);
		return distance;
	}

	/**
	 * Adjusts the tip's location if it does not fit on the screen without overlapping.
	 *
	 * @param locationToAdjust 
	 *        The tip location that is to be adjusted.
	 *        <p>Note: this adjustment leads to a tip that may be on top of the invoker
	 *        (e.g. if no space below the invoker is available).</p>
	 */
	protected void adjustTipLocation(Point locationToAdjust) {
		// the screen location is only available while the invoker is showing
		if(!getInvoker().isShowing()) {
			// The location is left unchanged because getLocationOnScreen would throw if the
			// invoker is not showing.
			return;
		}
				
		// get the invoker's position and size
		Point invokerScreenLocation = getInvoker().getLocationOnScreen();
		// absolute tip position
		Point tipScreenLocation = new Point(invokerScreenLocation.x + locationToAdjust.x,
								  invokerScreenLocation.y + locationToAdjust.y);
		
		// The preferred size is used because the tip is not laid out yet when its position is
		// computed before showing.
		int width = getPreferredSize().width;
		int height = getPreferredSize().height;

		GraphicsConfiguration gc = getInvoker().getGraphicsConfiguration();
		Rectangle screenBounds = gc.getBounds();
	    Toolkit tk = Toolkit.getDefaultToolkit();
	    // Screen insets, such as taskbars, are removed so the tip is clamped to the usable area of
	    // the invoker's screen.
	    Insets insets = tk.getScreenInsets(gc);
	    screenBounds.x += insets.left;
	    screenBounds.y += insets.top;
	    screenBounds.width -= (insets.left + insets.right);
	    screenBounds.height -= (insets.top + insets.bottom);
	    
		// horizontal: check that the tip does still fit completely into the screen
		if(tipScreenLocation.x < screenBounds.x) {
			// check left
			tipScreenLocation.x = screenBounds.x;
		} else if((tipScreenLocation.x - screenBounds.x) + width > screenBounds.width) {
			// check right
			tipScreenLocation.x = screenBounds.x + Math.max(0, screenBounds.width - width);
		}
		// vertical: check that the tip does still fit completely into the screen
		if(tipScreenLocation.y < screenBounds.y) {
			tipScreenLocation.y = screenBounds.y;
		} else if((tipScreenLocation.y + height) > (screenBounds.y + screenBounds.height)) {
			tipScreenLocation.y = screenBounds.y + Math.max(0, screenBounds.height - height);
		}

		// only adjust if not following the mouse
		if(myDisplayStrategy != DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE) {			
			// A tip pushed up to the top edge is placed 6 pixels below the invoker. This can again
			// run past the bottom of the screen.
			if(tipScreenLocation.y == screenBounds.y) {
				// tip was moved to the top of the screen
				// -> set location to be just below the widget
				tipScreenLocation.y = invokerScreenLocation.y + getInvoker().getHeight() + 6;
			} else if(tipScreenLocation.y < (invokerScreenLocation.y + getInvoker().getHeight())) {
				// A tip that ends up above the invoker's bottom edge is moved to 6 pixels above
				// the invoker, but not above the top of the screen area.
				tipScreenLocation.y = Math.max(screenBounds.y, invokerScreenLocation.y - height - 6);
			}
		}
		
		// keep the tip from overlapping the invoker
		Rectangle tipBounds = new Rectangle(tipScreenLocation.x, tipScreenLocation.y,
											width, height);		
		Rectangle invokerBounds = new Rectangle(invokerScreenLocation.x,
												invokerScreenLocation.y,
												getInvoker().getWidth(),
												getInvoker().getHeight());
		// Only the plain hover strategy resolves overlap: above the invoker if there is room,
		// otherwise below it. If neither fits, the overlap stays.
		if((myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER) && tipBounds.intersects(invokerBounds)) {
			if((invokerBounds.y - tipBounds.height)>screenBounds.y)
				tipScreenLocation.y = invokerBounds.y - tipBounds.height;
			else if ((invokerBounds.y + invokerBounds.height) + tipBounds.height < screenBounds.y+screenBounds.height)
				tipScreenLocation.y = invokerBounds.y + invokerBounds.height;
		}
		// The screen coordinates are turned back into an offset from the invoker, because
		// super.show expects invoker-relative coordinates.
		locationToAdjust.x = tipScreenLocation.x - invokerScreenLocation.x;
		locationToAdjust.y = tipScreenLocation.y - invokerScreenLocation.y;
	}

	// setter for myDismissOnTooltipPress
    public void setDismissOnTooltipPress(boolean b) {
        myDismissOnTooltipPress=b;
    }
    
	// mouse handling for the invoker and the tip content
	private class MouseHandler extends MouseInputAdapter {
		
		public void mouseReleased(MouseEvent e) {
			// ignore the event if the button is disabled			
			if(!getInvoker().isEnabled()) {
				return;
			}
			
			myLastMouseEvent = e;
		}
		
		public void mouseEntered(MouseEvent e) {			
			myLastMouseEvent = e;
			isMouseMovingTowardsTip=false;
			//If there is an active component in the Infotip new events need to 
			//be handled differently -> the infotip will disappear
			if(myTipContentActive&&!e.getSource().equals(getInvoker())) {
				isMouseMovingTowardsTip=true;
				//make sure that dismiss timer is not started
				if(myDismissTimer!=null)
					myDismissTimer.stop();
			}
			if(myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE) {
				setVisible(false);
			}
		}
		
		public void mouseExited(MouseEvent e)
		{
			// ignore the event if the button is disabled			
			if(!getInvoker().isEnabled()) {
				return;
			}
			// do not change visibility of InfoTip for events originating from the InfoTip AND
			// having their location still on the invoking component
			// this prevents that the InfoTip becomes hidden immediately.
			if(getInvoker().contains(e.getX(), e.getY())){
				return;
			}
			myLastMouseEvent=e;
			
			//Check if the mouse is moving to the Infotip and
			//if you can interact with the Infotip -> dismiss infotip timer
			if(myTipContentActive&&e.getSource().equals(getInvoker())&&isMouseMovingTowardsTip){
				// When active content is being approached and no dismiss delay is set, a 2000 ms
				// one is created. The timer is started here; entering the content stops it.
				if(myDismissTimer==null)
					InfoTip.this.setDismissDelay(2000);
				myDismissTimer.restart();
				return;
			}
			if ((myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE)||(myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER)) {
				//No time delay will occur when moving inside an active component 
				// (only if DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE)
				// Otherwise the tip disappears...!
				if((myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER)||!isMouseMovingTowardsTip)
				    setVisible(false);
				isMouseMovingTowardsTip=false; //reinit	
			}
		}
		
		public void mouseMoved(MouseEvent e) {
			// restart timer to enable the display of an infoTip
			if(InfoTip.this.isVisible()&&(myDisplayStrategy!=DISPLAY_ON_NONE)
					&&isMouseApproachingTip(myLastMouseEvent, e)) {
				// update position
				myLastMouseEvent = e;
				isMouseMovingTowardsTip=true;
				return;	
			}
			
			isMouseMovingTowardsTip=false;
			if((myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE)||(myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER)) {
				myLastMouseEvent = e;
				
				// re-check if it shall be shown
				if (!myAutoShowTimer.isRunning() && (myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE)) {
					setVisible(false);
				    show();
				} else {
					myAutoShowTimer.restart();
				}					
			}
		}
		
        //If dismiss on tooltip press is on, the InfoTip disappears when
        //the mouse button is pressed on the invoker
		public void mousePressed(MouseEvent e){
		    if(myDismissOnTooltipPress&&e.getSource().equals(getInvoker()))
		        setVisible(false);
		}	

	}
}
