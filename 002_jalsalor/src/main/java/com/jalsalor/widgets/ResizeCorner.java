/*
 * Shows a grip icon in a label that resizes its parent window when the user drags it. setParent
 * registers a window-state listener on the new window and decides whether resizing is allowed:
 * only for a resizable Frame in the NORMAL state or a resizable Dialog. The mouse listener records
 * the screen press point. The motion listener turns each drag into a size change and then moves
 * the press point to the drag point, so every event applies only the movement since the last one.
 * The nested listeners reach the corner's private state through the static accessors.
 */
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

/** Resize corner label added to status bar when it is attached to 
 * a resizable frame. 
 */
public class ResizeCorner extends JLabel {

    // -- Variables -----------------------------------------------------------
    
    private Window parentWindow;
    /**
     * Screen point of the last press or the last handled drag, the reference point for the next
     * drag delta.
     */
    private Point pressPoint;
    private Point dragPoint;
    private WindowStateListener windowStateListener;
    /**
     * Gates both dragging and the grip painting; false also clears the resize cursor.
     */
    private boolean resizeEnabled = true;
   
    // -- Constructors --------------------------------------------------------
    
    public ResizeCorner() {
        init();
    }
    
    public ResizeCorner(final Window parentWindow) {
        init();
        // setParent must follow init, because its disable or enable step overrides the cursor that
        // init sets.
        setParent(parentWindow);
    }
    
    // -- Private methods -----------------------------------------------------
    
    private void init() {
        setIcon(new GripCornerIcon(this));
        setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
        addMouseListener(new MyMouseListener(this));
        addMouseMotionListener(new MyMouseMotionListener(this));
    }
    
    // -- Public methods ------------------------------------------------------
    
    /** Attaches ResizeCorner and listeners to the parent Window */
    public void setParent(final Window parent) {
        // Unhooks the listener from the previous window, so a replaced window no longer toggles
        // this corner.
        if (windowStateListener != null && parentWindow != null) {
            parentWindow.removeWindowStateListener(windowStateListener);
        }
        parentWindow = parent;
        if (parentWindow != null) {
            // Add window state listener
            windowStateListener = new MyWindowStateListener(this);
            parentWindow.addWindowStateListener(windowStateListener);
            // Applies the new window's current state at once, since the listener only reacts to
            // later state changes.
            updateResizable();
        } else {
            disableResize();
        }
    }
    
    // -- Private methods -----------------------------------------------------
    
    private void updateResizable() {
        // A Frame must be resizable and exactly NORMAL; a maximized or iconified frame falls
        // through to disableResize.
        if (parentWindow instanceof Frame) {
            if (((Frame) parentWindow).isResizable()) {
                if (((Frame) parentWindow).getExtendedState()==Frame.NORMAL) {
                    enableResize();
                    return;
                }
            }
            disableResize();
        } else if (parentWindow instanceof Dialog) {
            if (((Dialog) parentWindow).isResizable()) {
                enableResize();
                return;
            }
            disableResize();
        } else {
            // disable resize
            disableResize();
        }
    }
    
    private void disableResize() {
        resizeEnabled = false;
        // A null cursor makes the label use its parent's cursor, so the resize arrow disappears
        // while disabled.
        setCursor(null);
    }
    
    private void enableResize() {
        resizeEnabled = true;
        setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
    }
    
    // -- Accessors for the helper classes ------------------------------------
    
    static void enableResizeFor(ResizeCorner corner) {
        // Re-runs the full check rather than forcing the flag on, so a non-resizable window stays
        // disabled after returning to NORMAL.
        corner.updateResizable();
    }
    
    static void disableResizeFor(ResizeCorner corner) {
        corner.disableResize();
    }
    
    static Point setPressPoint(ResizeCorner corner, Point pressPoint) {
        corner.pressPoint = pressPoint;
        return pressPoint;
    }
    
    static Window getParentWindow(ResizeCorner corner) {
        return corner.parentWindow;
    }
    
    static boolean isResizeEnabled(ResizeCorner corner) {
        return corner.resizeEnabled;
    }
    
    static Point setDragPoint(ResizeCorner corner, Point dragPoint) {
        corner.dragPoint = dragPoint;
        return dragPoint;
    }
    
    static Point getPressPoint(ResizeCorner corner) {
        return corner.pressPoint;
    }
    
    static Point getDragPoint(ResizeCorner corner) {
        return corner.dragPoint;
    }
    
    /** Grip icon painted in the resize corner while resizing is enabled.
     */
    static class GripCornerIcon
        implements Icon {
        private final Color gripColor;

        private final ResizeCorner owner;
    
        // -- Constructors --------------------------------------------------------
    
        private GripCornerIcon(ResizeCorner corner) {
            owner = corner;
            gripColor = new Color(173, 173, 173);
        }

        // -- Overriden methods --------------------------------------------
    
        public int getIconHeight() {
            return 14;
        }
    
        public int getIconWidth() {
            return 14;
        }
    
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // Nothing is drawn while resizing is disabled, which hides the grip.
            if (!ResizeCorner.isResizeEnabled(owner)) {
                return;
            }
            // Draws from the icon's own 14x14 size, relative to the component origin, instead of
            // the given x and y; with 14, the first white dot is a 2x2 square at 12,12.
            x = getIconWidth();
            y = getIconHeight();

            Color origColor;
            origColor = g.getColor();

            // White dots offset one pixel down and right of the gray dots give each grip dot a
            // highlight; together they form a triangle of six dots pointing at the bottom-right
            // corner.
            g.setColor(Color.WHITE);
            g.drawRect(x-2, y-2, 1, 1);
            g.drawRect(x-6, y-2, 1, 1);
            g.drawRect(x-10, y-2, 1, 1);
            g.drawRect(x-2, y-6, 1, 1);
            g.drawRect(x-6, y-6, 1, 1);
            g.drawRect(x-2, y-10, 1, 1);
    
            g.setColor(gripColor);
            g.drawRect(x-3, y-3, 1, 1);
            g.drawRect(x-7, y-3, 1, 1);
            g.drawRect(x-11, y-3, 1, 1);
            g.drawRect(x-3, y-7, 1, 1);
            g.drawRect(x-7, y-7, 1, 1);
            g.drawRect(x-3, y-11, 1, 1);
    
            g.setColor(origColor);    
        }

    }

    /** Records the screen point where the resize corner was pressed.
     */
    public static class MyMouseListener extends MouseAdapter {
        /** parent field */
        private final ResizeCorner owner;
    
        // -- Constructors --------------------------------------------------------

        protected MyMouseListener(ResizeCorner corner) {
            owner = corner;
        }

        // -- Instance methods ---------------------------------------------

        public void mousePressed(MouseEvent e) {
            // Adds the component's screen location to the event's component-relative coordinates,
            // giving the same screen coordinates that mouseDragged reads with getXOnScreen.
            int mouseX = ((Component)e.getSource())
                .getLocationOnScreen().x + e.getX();
            int mouseY = ((Component)e.getSource())
                .getLocationOnScreen().y + e.getY();
            ResizeCorner.setPressPoint(owner, new Point(mouseX, mouseY));
        }
    }

    /** Resizes the parent window while the resize corner is dragged.
     */
    static class MyMouseMotionListener 
        extends MouseMotionAdapter {
    
    // -- Constants fields ----------------------------------------------
    
        private final ResizeCorner owner;
    
        // -- Constructors --------------------------------------------------------
    
        private MyMouseMotionListener(ResizeCorner corner) {
            owner = corner;
        }

        // -- Instance methods ---------------------------------------------
        
        public void mouseDragged(MouseEvent e) {
            // Drags are ignored when no parent is attached or resizing is disabled.
            if (ResizeCorner.getParentWindow(owner)==null) {
                return;
            }
            if (!ResizeCorner.isResizeEnabled(owner)) {
                return;
            }
            ResizeCorner.setDragPoint(owner, new Point(e.getXOnScreen(), e.getYOnScreen()));
            Dimension dim = ResizeCorner.getParentWindow(owner).getSize();
            // The window grows by the pointer's movement: a press at 500,400 and a drag to 510,395
            // give height minus (400-395) = 5 smaller and width minus (500-510) = 10 wider.
            dim.height -= (ResizeCorner.getPressPoint(owner).y - 
            ResizeCorner.getDragPoint(owner).y);
            dim.width -= (ResizeCorner.getPressPoint(owner).x - 
            ResizeCorner.getDragPoint(owner).x);
            // validate lays out the window's contents again at the new size.
            ResizeCorner.getParentWindow(owner).setSize(dim);
            ResizeCorner.getParentWindow(owner).validate();
            // Moving the press point to the drag point keeps the next delta incremental; without
            // this, each event would re-apply the whole distance from the original press.
            ResizeCorner.setPressPoint(owner, ResizeCorner.getDragPoint(owner));
        }

    }

    /**
     * Enables resizing only while the parent window is in its normal state.
     */
    public static class MyWindowStateListener 
        implements WindowStateListener {
        /** parent field */
        private final ResizeCorner owner;
    
        // -- Constructors --------------------------------------------------------

        public MyWindowStateListener(ResizeCorner corner) {
            owner = corner;
        }

        // -- Instance methods ---------------------------------------------

        public void windowStateChanged(WindowEvent e) {
            // Any state other than NORMAL, such as maximized or iconified, disables resizing;
            // NORMAL re-enables it only if the window is still resizable.
            if (e.getNewState() != Frame.NORMAL) {
                ResizeCorner.disableResizeFor(owner);
                return;
            }
            ResizeCorner.enableResizeFor(owner);
        }

    }
}
