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
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A ResizeCorner can be used to allow the user
 * to resize its parent <code>Window</code> by
 * dragging the ResizeCorner with the mouse.
 */
public class ResizeCorner extends JLabel {

    /**
     * The parent window.
     */
    private Window myParentWindow;
    /**
     * Read by the drag handler and the grip icon; drags and painting only take effect while this
     * is true.
     */
    private boolean myParentIsResizable = true;

    /**
     * Required for resize calculations.
     */
    private Point myStartingPoint, myEndPoint;

    /**
     * Kept so the listener can be removed from the old window when the parent changes.
     */
    private WindowStateListener myWindowStateListener;

    /**
     * Creates a ResizeCorner with no parent.
     */
    public ResizeCorner() {
        this.init();
    }

    /**
     * Creates a ResizeCorner with a parent <code>Window</code>.
     * @param parent the window this ResizeCorner acts on.
     */
    public ResizeCorner(Window parent) {
        this.init();
        this.setParent(parent);
    }

    /**
     * Starts with the resize cursor, and myParentIsResizable starts true; setParent may then clear
     * both.
     */
    private void init() {
        setIcon(new GripCornerIcon());
        setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));

        MouseListener myMouseListener = new MyMouseListener();
        addMouseListener(myMouseListener);

        MouseMotionListener myMouseMotionListener = new MyMouseMotionListener();
        addMouseMotionListener(myMouseMotionListener);
    }

    /**
     * Specifies the parent of this ResizeCorner which has to be a Window (i.e. a Dialog or a Frame).
     * When the parent window is set to <code>null</code> the drag gripper disappears.
     * And when a minimized parent frame is restored, the listener reacts. Note that the
     * frame itself must still be resizable as well as the dialog.
     * @param parent the <code>Window</code> this ResizeCorner should operate.
     */
    public void setParent(Window parent) {
        // Detaches from the previous window before switching, so the old window no longer drives
        // this corner's state.
        if (myWindowStateListener != null && myParentWindow != null) {
            myParentWindow.removeWindowStateListener(myWindowStateListener);
        }
        myParentWindow = parent;
        if (myParentWindow != null) {
            myWindowStateListener = new MyWindowStateListener();
            myParentWindow.addWindowStateListener(myWindowStateListener);
            testIfParentResizable();
        } else {
            // With no parent the corner turns non-resizable, so the grip is not painted and the
            // cursor is cleared.
            doParentNonResizable();
        }
    }

    private void testIfParentResizable() {
        // A resizable frame allows resizing only in NORMAL state; maximized or iconified counts as
        // non-resizable.
        if (myParentWindow instanceof Frame && ((Frame) myParentWindow).isResizable()) {
            int state = ((Frame) myParentWindow).getExtendedState();
            if (state == Frame.NORMAL) {
                doParentResizable();
            }
            else {
                doParentNonResizable();
            }
        }
        else if (((myParentWindow instanceof Dialog) && ((Dialog) myParentWindow).isResizable())) {
            doParentResizable();
        }
        else {
            doParentNonResizable();
        }
    }

    private void doParentNonResizable() {
        myParentIsResizable = false;
        // A null cursor makes the label use its parent's cursor.
        setCursor(null);
    }

    private void doParentResizable() {
        myParentIsResizable = true;
        setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
    }

    /**
     * Reacts when minimizing or restoring a resizable frame.
     */
    public class MyWindowStateListener implements WindowStateListener {

        public void windowStateChanged(WindowEvent e) {
            int state = e.getNewState();
            // Anything but NORMAL, such as iconified or maximized, disables resizing. A frame
            // that is not resizable stays non-resizable when restored.
            if (state == Frame.NORMAL
                    && (!(myParentWindow instanceof Frame) || ((Frame) myParentWindow).isResizable())) {
                doParentResizable();
            }
            else {
                doParentNonResizable();
            }
        }
    }

    protected class MyMouseListener extends MouseAdapter {

        public void mousePressed(MouseEvent e) {
            // Stored in screen coordinates as the reference for the first drag event.
            int x = ((Component) e.getSource()).getLocationOnScreen().x + e.getX();
            int y = ((Component) e.getSource()).getLocationOnScreen().y + e.getY();
            myStartingPoint = new Point(x, y);
        }
    }

    private class MyMouseMotionListener extends MouseMotionAdapter {

        public void mouseDragged(MouseEvent e) {
            if (myParentWindow == null || !myParentIsResizable) {
                return;
            }

            // Takes the pointer position in screen coordinates; the reference then moves forward
            // each event, so size changes build up step by step.
            int x = ((Component) e.getSource()).getLocationOnScreen().x + e.getX();
            int y = ((Component) e.getSource()).getLocationOnScreen().y + e.getY();
            myEndPoint = new Point(x, y);

            Dimension s = myParentWindow.getSize();
            // Subtracting start minus end means that dragging down or right by d pixels grows the
            // window by d; e.g. a 10 px drag right adds 10 to the width.
            s.height -= myStartingPoint.y - myEndPoint.y;
            s.width -= myStartingPoint.x - myEndPoint.x;
            myParentWindow.setSize(s);
            // Validates so the content is laid out again at the new size.
            myParentWindow.validate();

            myStartingPoint = myEndPoint;
        }
    }

    /**
     * Icon which is painted on bottom right corner
     */
    private class GripCornerIcon implements Icon {

        private final Color myColor = new Color(173, 173, 173);

        public int getIconHeight() {
            return 14;
        }

        public int getIconWidth() {
            return 14;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // The grip disappears whenever resizing is disabled, which fits with the cursor being
            // cleared.
            if (!myParentIsResizable) {
                return;
            }
            // Draws relative to the fixed 14x14 icon size, not the x and y offsets: a six-dot
            // triangle in the bottom-right corner.
            int width = getIconWidth();
            int height = getIconHeight();

            Color savedColor = g.getColor();
            // White dots are drawn one pixel down and right of the gray ones, giving each dot a
            // highlight.
            g.setColor(Color.WHITE);
            // Bottom Row
            g.drawRect(width - 2, height - 2, 1, 1);
            g.drawRect(width - 6, height - 2, 1, 1);
            g.drawRect(width - 10, height - 2, 1, 1);
            // Middle Row
            g.drawRect(width - 2, height - 6, 1, 1);
            g.drawRect(width - 6, height - 6, 1, 1);
            // Top Row
            g.drawRect(width - 2, height - 10, 1, 1);

            g.setColor(myColor);
            // Bottom Row
            g.drawRect(width - 3, height - 3, 1, 1);
            g.drawRect(width - 7, height - 3, 1, 1);
            g.drawRect(width - 11, height - 3, 1, 1);
            // Middle Row
            g.drawRect(width - 3, height - 7, 1, 1);
            g.drawRect(width - 7, height - 7, 1, 1);
            // Top Row
            g.drawRect(width - 3, height - 11, 1, 1);

            // Puts the caller's color back so later painting with this Graphics is unaffected.
            g.setColor(savedColor);
        }
    }
}
