/*
 * Tracks the mouse over one component by keeping its latest position in the
 * "BlueTouch.rolloveredCell" client property and repainting the whole component after each change.
 * Call installTo first, because every handler uses the component it stores.
 */
package com.jalsalor.laf;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

public class RolloverHandler extends MouseInputAdapter {

    private JComponent myComponent;

    public void installTo(JComponent component) {
        myComponent = component;
        myComponent.addMouseListener(this);
        myComponent.addMouseMotionListener(this);
    }

    /**
     * Detaches from the component saved by installTo, not from the argument.
     */
    public void uninstallFrom(JComponent component) {
        myComponent.removeMouseListener(this);
        myComponent.removeMouseMotionListener(this);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        mouseMoved(e);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // reset the rollovered cell so that nothing is rollovered any more
        Point point = (Point) myComponent.getClientProperty("BlueTouch.rolloveredCell");
        if (point != null) {
            // Mutated in place, so anything holding this same Point sees the reset.
            point.move(-1, -1);
        }

        myComponent.repaint();
    }

    /**
     * Dragging leaves the stored position unchanged.
     */
    @Override
    public void mouseDragged(MouseEvent e) {
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        Point point = (Point) myComponent.getClientProperty("BlueTouch.rolloveredCell");
        // Created on the first move if no Point is stored yet.
        if (point == null) {
            point = new Point();
            myComponent.putClientProperty("BlueTouch.rolloveredCell", point);
        }

        Point newPoint = e.getPoint();

        point.move((int) newPoint.getX(), (int) newPoint.getY());

        myComponent.repaint();
    }
}
