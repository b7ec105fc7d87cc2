package com.jalsalor.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Grip label that resizes its parent window by dragging, shown only while that window can be
 * resized.
 */
public class ResizeCorner extends JLabel {

    /**
     * Parent window (dialog or frame). null means no corner.
     */
    private Window myParentWindow;

    /**
     * True if the window is resizable.
     */
    private boolean myParentIsResizable = true;

    private Point myStartingPoint;
    private Point myEndPoint;

    private WindowStateListener myWindowStateListener;

    /**
     * Construct the corner with no parent. The parent needs to be set.
     */
    public ResizeCorner() {
        // With no parent the grip is still painted, since the flag starts true, but dragging does
        // nothing until setParent is called.
        init();
    }

    /**
     * Construct the corner with parent.
     * Parent can be null, in this case no corner will be visible.
     * @param parent the parent window
     */
    public ResizeCorner(Window parent) {
        init();
        setParent(parent);
    }

    /**
     * Init resize corner.
     */
    private void init() {
        setIcon(new GripCornerIcon());
        setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));

        addMouseListener(new MyMouseListener());
        addMouseMotionListener(new MyMouseMotionListener());
    }

    /**
     * Sets parent (can be null).
     * @param parent the parent window
     */
    public void setParent(Window parent) {
        // Detach from the previous window so its state changes no longer drive this corner.
        if (myWindowStateListener != null && myParentWindow != null) {
            myParentWindow.removeWindowStateListener(myWindowStateListener);
        }

        myParentWindow = parent;
        if (myParentWindow != null) {
            myWindowStateListener = new MyWindowStateListener();
            myParentWindow.addWindowStateListener(myWindowStateListener);

            testIfParentResizable();
        }
        else {
            // A null parent hides the grip and clears the cursor.
            doParentNonResizable();
        }
    }


    /**
     * Tests if this parent is resizable in state and displays accordingly the icon.
     */
    private void testIfParentResizable() {

        if (myParentWindow instanceof Frame && ((Frame)myParentWindow).isResizable()) {
            int state = ((Frame)myParentWindow).getExtendedState();

            // Only the NORMAL state allows resizing; maximized or iconified frames hide the grip.
            if (state == Frame.NORMAL) {
                doParentResizable();
            }
            else {
                doParentNonResizable();
            }
        }
        else if (myParentWindow instanceof Dialog && ((Dialog)myParentWindow).isResizable()) {
            doParentResizable();
        }
        else {
            doParentNonResizable();
        }
    }


    /**
     * Parent non resizable.
     */
    private void doParentNonResizable() {
        myParentIsResizable = false;
        // A null cursor makes the label use its parent's cursor.
        setCursor(null);
    }

    
    /**
     * Parent resizable.
     */
    private void doParentResizable() {
        myParentIsResizable = true;
        setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
    }


    /**
     * Listen to the window state off its parent.
     */
    public class MyWindowStateListener implements WindowStateListener {
        public void windowStateChanged(WindowEvent e) {
            int state = e.getNewState();
            // Any state other than NORMAL hides the grip and clears the cursor.
            if (state == Frame.NORMAL) {
                testIfParentResizable();
            }
            else {
                doParentNonResizable();
            }
        }
    }


    /**
     * Record starting point.
     */
    protected class MyMouseListener extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            // Converted to screen coordinates so later drags can be measured against a fixed
            // reference.
            int x = ((Component)e.getSource()).getLocationOnScreen().x + e.getX();
            int y = ((Component)e.getSource()).getLocationOnScreen().y + e.getY();
            myStartingPoint = new Point (x, y);
        }
    }


    /**
     * Resizes the parent window while dragging.
     */
    private class MyMouseMotionListener extends MouseMotionAdapter {
        
        @Override
        public void mouseDragged(MouseEvent e) {
            if (myParentWindow != null && myParentIsResizable) {
                // Needs a prior mousePressed to set the start point. For example, start (500,400)
                // and pointer at screen (503,405) gives end (503,405), so the window grows 3 wide
                // and 5 high.
                myEndPoint = new Point(e.getXOnScreen(), e.getYOnScreen());
                Dimension s = myParentWindow.getSize();

                // Update size.
                s.height -= myStartingPoint.y - myEndPoint.y;
                s.width -= myStartingPoint.x - myEndPoint.x;

                myParentWindow.setSize(s);

                // Carry the end point forward so each drag event applies only its own increment.
                myStartingPoint = myEndPoint;
            }
        }
    }


    /**
     * Draws corner resize grip.
     */
    private class GripCornerIcon implements Icon {

        /**
         * Grey color of the icon.
         */
        private final Color myColor = new Color(173, 173, 173);

        public int getIconHeight() {
            return 14;
        }

        public int getIconWidth() {
            return 14;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {

            // If not resizable, draw nothing
            if (!myParentIsResizable) {
                // Paints nothing, but the icon keeps its 14x14 size, so the layout does not shift.
                return;
            }

            int width = getIconWidth();
            int height = getIconHeight();

            // Get the color and restore it at the end
            Color savedColor = g.getColor();

            // Draw the icon
            g.setColor(Color.WHITE);
            // A 1x1 drawRect covers 2x2 pixels; the white dots sit one pixel right of and below
            // the grey ones as a highlight, forming a 3-2-1 triangle in the corner.
            g.drawRect(width-2, height-2, 1, 1);
            g.drawRect(width-6, height-2, 1, 1);
            g.drawRect(width-10, height-2, 1, 1);

            g.drawRect(width-2, height-6, 1, 1);
            g.drawRect(width-6, height-6, 1, 1);
            g.drawRect(width-2, height-10, 1, 1);

            // Grey dots form the same triangle, offset one pixel up and left from the white dots.
            g.setColor(myColor);
            g.drawRect(width-3, height-3, 1, 1);
            g.drawRect(width-7, height-3, 1, 1);
            g.drawRect(width-11, height-3, 1, 1);

            g.drawRect(width-3, height-7, 1, 1);
            g.drawRect(width-7, height-7, 1, 1);
            g.drawRect(width-3, height-11, 1, 1);

            // Restore color
            g.setColor(savedColor);
        }
    }
}
