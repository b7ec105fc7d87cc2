package com.jalsalor.widgets;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Records the screen point where the resize corner was pressed.
 */
public class ResizeCorner$MyMouseListener extends MouseAdapter {
    /** parent field */
    private final ResizeCorner owner;
    
    // -- Constructors --------------------------------------------------------

    protected ResizeCorner$MyMouseListener(ResizeCorner o) {
        owner = o;
    }

    // -- Instance methods ---------------------------------------------

    public void mousePressed(MouseEvent e) {
        int mouseX = ((Component)e.getSource())
            .getLocationOnScreen().x + e.getX();
        int mouseY = ((Component)e.getSource())
            .getLocationOnScreen().y + e.getY();
        ResizeCorner.setPressPoint(owner, new Point(mouseX, mouseY));
    }
}
