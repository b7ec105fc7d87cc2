/*
 * Attaches a popup tip to an owner component and decides when to show, place and hide it.
 * Construction installs a MouseHandler on the owner; it records the latest mouse event and,
 * depending on the display strategy, restarts the non-repeating show timer or hides the tip. When
 * that timer fires, actionPerformed consults the vetoable listeners, computes a position through
 * getTipLocation and adjustTipLocation, and pops the tip up relative to the owner. An optional
 * dismiss timer later hides it through setVisible(false).
 */
package com.jalsalor.widgets.infotip;

import com.jalsalor.laf.NetTheme;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.Timer;
import javax.swing.event.MouseInputAdapter;

public class InfoTip extends JPopupMenu implements ActionListener
{
    public InfoTip(Component owner, JComponent content)
	{
        initInfoTip(owner, content);
    }

    public InfoTip(Component owner, String text)
	{
        initInfoTip(owner, createTipLabel(text));
    }

    /**
     * Listeners are keyed in the inherited listener list by the VetoableInfoTipListener class,
     * which is loaded by name on first use and cached in a static field; remove and get resolve
     * the same key the same way.
     */
    public void addInfoTipListener(VetoableInfoTipListener l)
	{
        listenerList.add(vetoableInfoTipListenerClass == null ? (
                vetoableInfoTipListenerClass = classForName("com.jalsalor.widgets.infotip.VetoableInfoTipListener")) : 
				vetoableInfoTipListenerClass, l);
    }

    public void removeInfoTipListener(VetoableInfoTipListener l)
	{
	    listenerList.remove(vetoableInfoTipListenerClass == null ? (
                vetoableInfoTipListenerClass = classForName("com.jalsalor.widgets.infotip.VetoableInfoTipListener")) : 
				vetoableInfoTipListenerClass, l);
    }

    public VetoableInfoTipListener[] getInfoTipListeners()
	{
	    return (VetoableInfoTipListener[])listenerList
		.getListeners(vetoableInfoTipListenerClass == null ? 
		(vetoableInfoTipListenerClass = classForName("com.jalsalor.widgets.infotip.VetoableInfoTipListener")) 
		: vetoableInfoTipListenerClass);
    }

    /**
     * Stores a copy, so later changes to the caller's Point do not move the tip; null returns
     * placement to the strategy-based default in getTipLocation.
     */
    public void setPreferredLocation(Point preferredlocation)
	{
	    Point oldpoint = myPreferredLocation;
	    if(preferredlocation != null)
		{
	        myPreferredLocation = new Point(preferredlocation);
	    }
		else 
		{
		    myPreferredLocation = null;
		}
	    firePropertyChange("preferredLocation", oldpoint, myPreferredLocation);
    }

    public Point getPreferredLocation() 
	{
	    return myPreferredLocation;
    }

    /**
     * The content is the popup's first child; with no children this returns null, which InfoButton
     * treats as nothing to show.
     */
    public JComponent getTipContent()
	{
	    return (JComponent)(getComponentCount() > 0 ? getComponent(0) : null);
    }

    public void setTipContent(String text)
	{
        setTipContent(createTipLabel(text));
    }

    /**
     * Null empties the popup. A component that is already the first child stays in place, and
     * anything else replaces all children. Every path repacks, so the popup's size follows the new
     * content.
     */
    public void setTipContent(JComponent popupContent)
	{
	    if(popupContent == null)
		{
	        removeAll();
	    } 
		else if(getComponentCount() == 0 || getComponent(0) != popupContent) 
		{
	        removeAll();
	        add(popupContent);
	    }
	    pack();
	    revalidate();
	    repaint();
    }

    public void setTipContentActive(boolean active) 
	{
	    myTipContentActive = active;
    }

    /**
     * Only the three DISPLAY_ constants are accepted; any other value throws before the field
     * changes or a property change fires.
     */
    public void setDisplayStrategy(int displayStrategy)
	{
	    int oldDisplayStrategy = myDisplayStrategy;
        if(displayStrategy == DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE || 
		   displayStrategy == DISPLAY_ON_MOUSE_ENTER || 
		   displayStrategy == DISPLAY_ON_NONE) 
		{
            myDisplayStrategy = displayStrategy;
		} 
		else 
		{
		    throw new IllegalArgumentException((new StringBuffer()).append("Invalid info tip display strategy: ")
			.append(displayStrategy).toString());
		}
        firePropertyChange("displayStrategy", oldDisplayStrategy, myDisplayStrategy);
    }

    /**
     * Does not open the popup directly: it starts the show timer, and the popup appears in
     * actionPerformed after the show delay, unless a listener vetoes it.
     */
    public void show()
	{
        myAutoShowTimer.start();
    }

    public void setShowDelay(int delayInMillis)
	{
        int oldDelay = myAutoShowTimer.getInitialDelay();
	    myAutoShowTimer.setInitialDelay(delayInMillis);
	    firePropertyChange("showDelay", oldDelay, delayInMillis);
    }

    public int getShowDelay() 
	{
	    return myAutoShowTimer.getInitialDelay();
    }

    /**
     * The dismiss timer exists only after the first call here. That call reports -1 as the old
     * value, which matches what getDismissDelay returns while no timer exists.
     */
    public void setDismissDelay(int delayInMillis)
	{
        int oldDismissDelay = -1;
        if(myDismissTimer == null)
		{
	        myDismissTimer = new Timer(delayInMillis, this);
	        myDismissTimer.setRepeats(false);
	    } 
		else
		{
		    oldDismissDelay = myDismissTimer.getInitialDelay();
	        myDismissTimer.setInitialDelay(delayInMillis);
	    }
	    firePropertyChange("dismissDelay", oldDismissDelay, delayInMillis);
    }

    /**
     * Must run while the invoker is still set, since the handler is removed from it before
     * setInvoker(null) clears it.
     */
    public void disposeTip()
	{
	    myAutoShowTimer.stop();
	    Component component = getInvoker();
        component.removeMouseListener(myHandler);
        component.removeMouseMotionListener(myHandler);
        setInvoker(null);
    }

    public int getDismissDelay() 
	{
	    return myDismissTimer == null ? -1 : myDismissTimer.getInitialDelay();
    }

    /**
     * Hiding notifies listeners first and stops both timers, so a pending show cannot reopen the
     * tip; the notification goes out on every call with false, even when the tip is already
     * hidden.
     */
    public void setVisible(boolean visible)
	{
	    if(!visible)
		{
	        fireInfoTipWillBecomeInvisible();
	        myAutoShowTimer.stop();
	        if(myDismissTimer != null)
	            myDismissTimer.stop();
	    }
	    super.setVisible(visible);
    }

    public void actionPerformed(ActionEvent ae)
	{
	    // On the show timer, nothing happens if the invoker is off screen or a listener vetoes.
	    // The invoker-relative position is saved so that mouseMoved can test whether the pointer
	    // approaches it. Without a dismiss timer, the tip stays until a mouse event or the caller
	    // hides it.
	    if(ae.getSource() == myAutoShowTimer) 
		{
		    if(!getInvoker().isShowing())
	            return;
	        if(!fireInfoTipWillBecomeVisible())
	            return;
	        Component invoker = getInvoker();
	        Point displayHere = getTipLocation(myLastMouseEvent);
	        myLastTipPosition.setLocation(displayHere);
	        show(invoker, displayHere.x, displayHere.y);
	        setOpaque(true);
	        if(myDismissTimer != null)
	            myDismissTimer.start();
	    } 
		else if(ae.getSource() == myDismissTimer)
		    setVisible(false);
    }

    /**
     * Example: in follow-mouse mode, a mouse event at (50, 30) gives (40, 50); otherwise an
     * invoker 24 pixels wide gives (29, 5). A preferred location skips both cases but is still
     * clamped.
     */
    public Point getTipLocation(MouseEvent e)
	{
	    Point location = getPreferredLocation();
	    if(location == null) 
		{
	        if(e != null && myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE) 
			{
	            Point mouseLocation = e.getPoint();
	            location = new Point(mouseLocation.x - 10, mouseLocation.y + 20);
	        } 
			else
			{
	            location = new Point(getInvoker().getWidth() + 5, 5);
	        }
	    }
	    adjustTipLocation(location);
	    return location;
    }

    // Every listener is asked; a single veto keeps the tip hidden
    protected boolean fireInfoTipWillBecomeVisible()
	{
        // The event carries the last recorded mouse point, or null before any mouse event is seen.
        // Listeners are called from the most recently added back to the first.
        Object infoTipEvent = myLastMouseEvent != null ? new InfoTipEvent(this, myLastMouseEvent.getPoint()) : new InfoTipEvent(this, null);
        boolean showVetoed = false;
        VetoableInfoTipListener listeners[] = getInfoTipListeners();
        for(int i = listeners.length - 1; i >= 0; i--)
		{
		    if(!(listeners[i]).infoTipWillBecomeVisible((InfoTipEvent)infoTipEvent))
	            showVetoed = true;
	    }
	    return !showVetoed;
    }

    protected void fireInfoTipWillBecomeInvisible() 
	{
	    Object infoTipEvent = null;
	    if(myLastMouseEvent != null)
	        infoTipEvent = new InfoTipEvent(this, myLastMouseEvent.getPoint());
	    else
	        infoTipEvent = new InfoTipEvent(this, null);
	    VetoableInfoTipListener listeners[] = getInfoTipListeners();
        for(int i = listeners.length - 1; i >= 0; i--)
	        (listeners[i]).infoTipWillBecomeInvisible((InfoTipEvent)infoTipEvent);
    }

    /**
     * The popup takes the content's current background. The owner receives the mouse handler and
     * becomes the invoker that positioning, showing and disposeTip rely on.
     */
    protected void initInfoTip(Component owner, JComponent content)
	{
	    setLayout(new BorderLayout());
	    setBorder(BorderFactory.createLineBorder(NetTheme.COLOR_BLUE_5));
	    setBackground(content.getBackground());
        add(content);
	    setOpaque(true);
        myAutoShowTimer = new Timer(0, this);
        myAutoShowTimer.setRepeats(false);
        content.setOpaque(true);
        myHandler = new MouseHandler(this);
        owner.addMouseListener(myHandler);
	    owner.addMouseMotionListener(myHandler);
        setInvoker(owner);
    }

    protected JComponent createTipLabel(String text)
	{
	    JComponent label = new JLabel(text);
	    label.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 4));
	    label.setBackground(Color.WHITE);
	    return label;
    }

    /**
     * True when the current point is no farther from the tip's outline than the previous one, so a
     * pointer that stands still also counts. The points and the saved tip position share
     * invoker-relative coordinates. Always false while tip content is inactive.
     */
    private boolean isMouseApproachingTip(MouseEvent previousEvent, MouseEvent currentEvent)
	{
	    if(!myTipContentActive)
	        return false;
	    Point lastPoint = previousEvent.getPoint();
        Point thisPoint = currentEvent.getPoint();
        Rectangle myRectangle = new Rectangle((int)myLastTipPosition.getX(), (int)myLastTipPosition.getY(), getWidth(), getHeight());
        return getDistance(thisPoint, myRectangle) <= getDistance(lastPoint, myRectangle);
    }

    /**
     * Shortest distance to any of the four edges. Example: for a rectangle spanning x 30..130 and
     * y 5..45 and the point (10, 20), the left edge is 20 away and the top edge 25, so the result
     * is 20.
     */
    private static double getDistance(Point2D point2d, Rectangle2D rectangle2d)
	{
	    Line2D line2d = new Line2D.Double(rectangle2d.getMinX(), rectangle2d.getMinY(), rectangle2d.getMinX(), rectangle2d.getMaxY());
	    double leftLineDistance = line2d.ptSegDist(point2d);
	    line2d.setLine(rectangle2d.getMaxX(), rectangle2d.getMinY(), rectangle2d.getMaxX(), rectangle2d.getMaxY());
	    double rightLineDistance = line2d.ptSegDist(point2d);
	    line2d.setLine(rectangle2d.getMinX(), rectangle2d.getMaxY(), rectangle2d.getMaxX(), rectangle2d.getMaxY());
	    double bottomLineDistance = line2d.ptSegDist(point2d);
	    line2d.setLine(rectangle2d.getMinX(), rectangle2d.getMinY(), rectangle2d.getMaxX(), rectangle2d.getMinY());
	    double topLineDistance = line2d.ptSegDist(point2d);
	    double shortestDistance = Math.min(leftLineDistance, rightLineDistance);
	    shortestDistance = Math.min(shortestDistance, bottomLineDistance);
	    shortestDistance = Math.min(shortestDistance, topLineDistance);
	    return shortestDistance;
    }

    /**
     * Converts the invoker-relative point to screen coordinates, clamps it inside the screen minus
     * its insets, then writes it back relative to the invoker. Example: on a screen 1920 wide, a
     * tip 150 wide at screen x 1850 ends at 2000, so x becomes 1770.
     */
    protected void adjustTipLocation(Point point)
	{
	    if(!getInvoker().isShowing())
	        return;
	    Point screenLocation = getInvoker().getLocationOnScreen();
	    Point tipLocation = new Point(screenLocation.x + point.x, screenLocation.y + point.y);
	    int tipWidth = getPreferredSize().width;
	    int tipHeight = getPreferredSize().height;
	    GraphicsConfiguration gc = getInvoker().getGraphicsConfiguration();
	    Rectangle screenBounds = gc.getBounds();
	    Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
	    screenBounds.x += screenInsets.left;
	    screenBounds.y += screenInsets.top;
	    screenBounds.width -= screenInsets.left + screenInsets.right;
	    screenBounds.height -= screenInsets.top + screenInsets.bottom;
	    if(tipLocation.x < screenBounds.x) 
		{
	        tipLocation.x = screenBounds.x;
	    }
		else if((tipLocation.x - screenBounds.x) + tipWidth > screenBounds.width) 
		{
	        tipLocation.x = screenBounds.x + Math.max(0, screenBounds.width - tipWidth);
	    }
	    if(tipLocation.y < screenBounds.y) 
		{
	        tipLocation.y = screenBounds.y;
	    }
		else if((tipLocation.y - screenBounds.y) + tipHeight > screenBounds.height) 
		{
	        tipLocation.y = screenBounds.y + Math.max(0, screenBounds.height - tipHeight);
	    }
	    Rectangle tipBounds = new Rectangle(tipLocation.x, tipLocation.y, tipWidth, tipHeight);
	    Rectangle buttonBounds = new Rectangle(screenLocation.x, screenLocation.y, getInvoker().getWidth(), getInvoker().getHeight());
	    // In DISPLAY_ON_MOUSE_ENTER mode, a tip covering the invoker moves above it when there is
	    // room, otherwise below it when that fits; if neither fits, it keeps its clamped place.
	    if(myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER && tipBounds.intersects(buttonBounds))
		{
	        if(buttonBounds.y - tipBounds.height > screenBounds.y)
	            tipLocation.y = buttonBounds.y - tipBounds.height;
	        else if((buttonBounds.y + buttonBounds.height) + tipBounds.height < screenBounds.y + screenBounds.height)
	            tipLocation.y = buttonBounds.y + buttonBounds.height;
	    }
	    point.x = tipLocation.x - screenLocation.x;
	    point.y = tipLocation.y - screenLocation.y;
    }

    static Class classForName(String className)
	{
        try
		{
            return Class.forName(className);
		}
		catch(ClassNotFoundException ex)
		{
            throw new NoClassDefFoundError(ex.getMessage());
		}
    }

    public static final int DISPLAY_ON_MOUSE_ENTER = 0;
    public static final int DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE = 2;
    public static final int DISPLAY_ON_NONE = 3;

    private Timer myAutoShowTimer;
    private Timer myDismissTimer;
    private int myDisplayStrategy = 0;
    private MouseHandler myHandler;
    private MouseEvent myLastMouseEvent;
    /**
     * Invoker-relative position of the last shown tip; (-1, -1) until the first show.
     */
    private Point myLastTipPosition = new Point(-1, -1);
    private Point myPreferredLocation = null;
    private boolean myTipContentActive = true;
    /**
     * Set by mouseMoved while the pointer heads toward the visible tip; mouseExited reads it to
     * keep a follow-mouse tip open.
     */
    private boolean isMouseMovingTowardsTip;

    static Class vetoableInfoTipListenerClass;

	/**
	 * Runs on the owner's mouse events and writes the tip's shared fields directly.
	 */
	private static class MouseHandler extends MouseInputAdapter
	{
        private MouseHandler(InfoTip inInfoTip)
		{
	        tip = inInfoTip;
	    }

	    public void mouseReleased(MouseEvent e)
		{
	        if(!tip.getInvoker().isEnabled()) 
			{
	            return;
	        } 
			else 
			{
	            tip.myLastMouseEvent = e;
	        }
	    }

	    public void mouseEntered(MouseEvent e)
		{
			tip.myLastMouseEvent = e;
	        tip.isMouseMovingTowardsTip = false;
	        // A follow-mouse tip is hidden on entry and reappears at the pointer once moves
	        // restart the show timer.
	        if(tip.myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE) 
			{
	            tip.setVisible(false);
	        }
	    }

	    public void mouseExited(MouseEvent e)
		{
	        // Ignored when the invoker is disabled or the point is still inside it.
	        // DISPLAY_ON_MOUSE_ENTER always hides; follow-mouse hides only when the pointer was
	        // not heading toward the tip.
	        if(!tip.getInvoker().isEnabled() || tip.getInvoker().contains(e.getX(), e.getY()))
	            return;
	        tip.myLastMouseEvent = e;
	        if(tip.myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE ||
	           tip.myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER) 
			{
	            if(tip.myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER || 
					!tip.isMouseMovingTowardsTip)
	                tip.setVisible(false);
	            tip.isMouseMovingTowardsTip = false;
	        }
	    }

		public void mouseMoved(MouseEvent newEvent)
		{
			// While the visible tip is being approached, the move is only recorded: the show timer
			// is not restarted and the tip does not move.
			if(tip.isVisible() && tip.myDisplayStrategy != DISPLAY_ON_NONE && 
			   tip.isMouseApproachingTip(tip.myLastMouseEvent, newEvent)) 
			{
				tip.myLastMouseEvent = newEvent;
				tip.isMouseMovingTowardsTip = true;
				return;
			} 
			else 
			{
				tip.isMouseMovingTowardsTip = false;
			}
			if(tip.myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE||
			   tip.myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER) 
			{
				tip.myLastMouseEvent = newEvent;
				// Follow-mouse with an idle timer hides and re-arms the tip so it reopens at the
				// new pointer. Otherwise the restart delays showing until the pointer rests for
				// the show delay.
				if(!tip.myAutoShowTimer.isRunning() && tip.myDisplayStrategy == DISPLAY_ON_MOUSE_ENTER_FOLLOW_MOUSE) 
				{
					tip.setVisible(false);
					tip.show();
				} 
				else
				{
					tip.myAutoShowTimer.restart();
				}
			}
	    }

	    private final InfoTip tip;
    }

}
