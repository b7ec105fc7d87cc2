package com.jalsalor.widgets;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/** Resizes the parent window while the resize corner is dragged.
 */
class ResizeCorner$MyMouseMotionListener 
    extends MouseMotionAdapter {
    
// -- Constants fields ----------------------------------------------
    
    private final ResizeCorner owner;
    
    // -- Constructors --------------------------------------------------------
    
    private ResizeCorner$MyMouseMotionListener(ResizeCorner o) {
        owner = o;
    }

    ResizeCorner$MyMouseMotionListener(ResizeCorner o, ResizeCorner$1 unused) {
        this(o);
    }

    // -- Instance methods ---------------------------------------------
        
    public void mouseDragged(MouseEvent e) {
        if (ResizeCorner.getParentWindow(owner)==null) {
            return;
        }
        if (!ResizeCorner.isResizeEnabled(owner)) {
            return;
        }
        ResizeCorner.setDragPoint(owner, new Point(e.getXOnScreen(), e.getYOnScreen()));
        Dimension dim = ResizeCorner.getParentWindow(owner).getSize();
        dim.height -= (ResizeCorner.getPressPoint(owner).y - 
        ResizeCorner.getDragPoint(owner).y);
        dim.width -= (ResizeCorner.getPressPoint(owner).x - 
        ResizeCorner.getDragPoint(owner).x);
        ResizeCorner.getParentWindow(owner).setSize(dim);
        ResizeCorner.getParentWindow(owner).validate();
        ResizeCorner.setPressPoint(owner, ResizeCorner.getDragPoint(owner));
    }

}
