package com.jalsalor.widgets;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowStateListener;

import javax.swing.JLabel;

/** Resize corner label added to status bar when it is attached to 
 * a resizable frame. 
 */
public class ResizeCorner extends JLabel {

    // -- Variables -----------------------------------------------------------
    
    private Window parentWindow;
    private Point pressPoint;
    private Point dragPoint;
    private WindowStateListener windowStateListener;
    private boolean resizeEnabled = true;
   
    // -- Constructors --------------------------------------------------------
    
    public ResizeCorner() {
        init();
    }
    
    public ResizeCorner(final Window parentWindow) {
        init();
        setParent(parentWindow);
    }
    
    // -- Private methods -----------------------------------------------------
    
    private void init() {
        setIcon(new ResizeCorner$GripCornerIcon(this, null));
        setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
        addMouseListener(new ResizeCorner$MyMouseListener(this));
        addMouseMotionListener(new ResizeCorner$MyMouseMotionListener(this, null));
    }
    
    // -- Public methods ------------------------------------------------------
    
    /** Attaches ResizeCorner and listeners to the parent Window */
    public void setParent(final Window parent) {
        if (windowStateListener != null && parentWindow != null) {
            parentWindow.removeWindowStateListener(windowStateListener);
        }
        parentWindow = parent;
        if (parentWindow != null) {
            // Add window state listener
            windowStateListener = new ResizeCorner$MyWindowStateListener(this);
            parentWindow.addWindowStateListener(windowStateListener);
            updateResizable();
        } else {
            disableResize();
        }
    }
    
    // -- Private methods -----------------------------------------------------
    
    private void updateResizable() {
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
        setCursor(null);
    }
    
    private void enableResize() {
        resizeEnabled = true;
        setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
    }
    
    // -- Accessors for the helper classes ------------------------------------
    
    static void enableResizeFor(ResizeCorner corner) {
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
    
}
