package com.jalsalor.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/** Statusbar border paints the statusbar top and bottom lines and
 * provides the border insets.
 */
class Statusbar$StatusbarBorder 
    extends AbstractBorder {
    
    private Color shadowColor = new Color(214, 211, 206);
    
    private Color highlightColor = new Color(240, 240, 240);
    
    /** insets */
    protected Insets myInsets;
    
    // -- Constructors --------------------------------------------------------
    
    /** Statusbar border leaves 2 px on top and 1 px on the other sides */
    public Statusbar$StatusbarBorder() {
        super();
        myInsets = new Insets(2, 1, 1, 1);
    }
    
    /** paints the separation line between content pane and 
     * statusbar */
    public void paintBorder(Component c, Graphics g, int x, int y, 
                    int width, int height) {
        
        Color origColor = g.getColor();
        g.setColor(Color.WHITE);
        g.translate(x, y);
        // paint white upper line
        g.drawLine(0, 0, width-1, 0);        
        // paint light-gray line second
        g.setColor(highlightColor);
        g.drawLine(0, 1, width-1, 1);
        // paint darker bottom line
        g.setColor(shadowColor);
        g.drawLine(0, height-1, width-1, height-1);
        g.translate(-x, -y);
        g.setColor(origColor);
    }    
    
    public Insets getBorderInsets(Component c) {
        return myInsets;
    }

}
