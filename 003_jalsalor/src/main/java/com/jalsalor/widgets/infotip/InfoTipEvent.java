/*
 * Pairs an event source with a mouse position and tests that position against a circle around a
 * point.
 */
package com.jalsalor.widgets.infotip;

import java.awt.Point;
import java.awt.geom.Ellipse2D;
import java.util.EventObject;

/**
 * Wraps underlying events in an object for passing
 */
public class InfoTipEvent extends EventObject {
    private Point myMousePosition;

    public InfoTipEvent(Object source, Point mousePosition) {
        super(source);
        this.myMousePosition = mousePosition;
    }

    public InfoTip getInfoTip() {
        return getSource() instanceof InfoTip ? (InfoTip) getSource() : null;
    }

    public Point getMouseLocation() {
        return myMousePosition;
    }

    /**
     * With point (100,100) and distance 10, (105,105) is near but (108,108), about 11.3 away, is
     * not; a null stored position always counts as near.
     */
    public boolean isInProximity(Point point, int maxDistance) {
        if (myMousePosition == null) {
            return true;
        }
        Ellipse2D.Double ellipse = new Ellipse2D.Double(point.getX() - maxDistance, point.getY() - maxDistance, 2 * maxDistance, 2 * maxDistance);
        return ellipse.contains(myMousePosition);
    }
}
