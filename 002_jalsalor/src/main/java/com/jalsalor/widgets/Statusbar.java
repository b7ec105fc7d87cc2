package com.jalsalor.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.border.AbstractBorder;

/** This widget is intended to be added as shared between all menu windows. 
 * It provides common behavior, such as a resizing grip.
 * 
 * <p>Use {@link #setParentFrame} to attach the statusbar to its parent frame
 * window.
 */
public class Statusbar extends JPanel {

    // -- Class variables -----------------------------------------------------
    
    private JPanel userArea = null;
    
    private ResizeCorner resizeCorner = null;
    
    // -- Constructors --------------------------------------------------------
    
    /** Instantiates statusbar with default contents. */
    public Statusbar() {
        this(null);
    }
    
    /** Sets the underlying main window, making the statusbar 
     * adjustable accordingly (resizability). */
    public Statusbar(Window mainWindow) {
        super();
        setLayout(new GridBagLayout());
        setBorder(new StatusbarBorder());
        
        // 14 px minimum height of the default user area
        JPanel defaultArea = new JPanel();
        defaultArea.setMinimumSize(new Dimension(0, 14));
        defaultArea.setLayout(new FlowLayout(FlowLayout.LEADING, 4, 2));        
        setUserArea(defaultArea);
        
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.LAST_LINE_END;
        gridBagConstraints.fill = GridBagConstraints.NONE;
                
        // parent window for managing resizer is now available
        resizeCorner = new ResizeCorner(mainWindow);
        add(resizeCorner, gridBagConstraints);
    }
    
    // -- Public methods ------------------------------------------------------
    
    /** The area for the user to interact with. 
     * Default is an empty JPanel (I.e. - user may replace it or not). */
    public void setUserArea(JPanel panel) {
        if (userArea != null) {
            remove(userArea);
        }

        userArea = panel;

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.LAST_LINE_START;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.fill = GridBagConstraints.BOTH;
        add(userArea, gbc);
        validate();
    }
    
    /** Returns user area of the status bar. */
    public JPanel getUserArea() {
        return userArea;
    }
    
    /** Associates panel to the parent frame window. */
    public void setParentFrame(Window mainWindow) {
        resizeCorner.setParent(mainWindow);
    }
    
    /** Statusbar border paints the statusbar top and bottom lines and
     * provides the border insets.
     */
    static class StatusbarBorder 
        extends AbstractBorder {
    
        private Color shadowColor = new Color(214, 211, 206);
    
        private Color highlightColor = new Color(240, 240, 240);
    
        /** insets */
        protected Insets myInsets;
    
        // -- Constructors --------------------------------------------------------
    
        /** Statusbar border leaves 2 px on top and 1 px on the other sides */
        public StatusbarBorder() {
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
}
