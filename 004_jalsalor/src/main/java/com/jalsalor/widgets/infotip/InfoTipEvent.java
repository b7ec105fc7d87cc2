/*
 * Event given to vetoable info tip listeners; its source is the tip, and its mouse point may be
 * null.
 */
package com.jalsalor.widgets.infotip;

import java.awt.Point;
import java.awt.geom.Ellipse2D;
import java.util.EventObject;

public class InfoTipEvent extends EventObject
{
    public InfoTipEvent(Object source, Point position)
	{
	    super(source);
	    myMousePosition = position;
    }

    public InfoTip getInfoTip()
	{
        return getSource() instanceof InfoTip ? (InfoTip)getSource() : null;
    }

    public Point getMouseLocation()
	{
        return myMousePosition;
    }

    /**
     * Without a mouse point, it always returns true. Example: with centre (100,100) and radius 10,
     * the mouse at (105,105) lies about 7 away, so it is inside.
     */
    public boolean isInProximity(Point point, int i)
	{
	    if(myMousePosition == null)
	        return true;
	    return (new Ellipse2D.Double(point.getX() - i, point.getY() - i, 2 * i, 2 * i)).contains(myMousePosition);
    }

    private Point myMousePosition;
}
