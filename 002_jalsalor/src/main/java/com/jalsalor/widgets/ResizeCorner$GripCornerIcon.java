package com.jalsalor.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/** Grip icon painted in the resize corner while resizing is enabled.
 */
class ResizeCorner$GripCornerIcon
    implements Icon {
    private final Color gripColor;

    private final ResizeCorner owner;
    
    // -- Constructors --------------------------------------------------------
    
    private ResizeCorner$GripCornerIcon(ResizeCorner o) {
        owner = o;
        gripColor = new Color(173, 173, 173);
    }

    ResizeCorner$GripCornerIcon(ResizeCorner o, ResizeCorner$1 unused) {
        this(o);
    }

    // -- Overriden methods --------------------------------------------
    
    public int getIconHeight() {
        return 14;
    }
    
    public int getIconWidth() {
        return 14;
    }
    
    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (!ResizeCorner.isResizeEnabled(owner)) {
            return;
        }
        x = getIconWidth();
        y = getIconHeight();

        Color origColor;
        origColor = g.getColor();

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
