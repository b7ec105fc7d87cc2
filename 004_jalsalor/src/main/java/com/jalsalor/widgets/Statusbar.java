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

/**
 * Recreates a Statusbar like component that allows the application to insert text information or
 * buttons at the left side of the control. A resize corner is placed at the right side of the
 * control.
 *
 * @see         javax.swing.JPanel
 * @see         javax.swing.JLabel
 * @see         javax.swing.JProgressBar
 */
@SuppressWarnings("serial")
public class Statusbar extends JPanel
{
    /**
     * Current user area; setUserArea removes it before adding a replacement, so only one user
     * panel ever sits in grid cell 0.
     */
    private JPanel myPanel = null;
    /**
     * Created once in the constructor and never replaced; setParentFrame only redirects it to
     * another window.
     */
    private ResizeCorner myGripCorner = null;
    
    /**
     * Creates a Statusbar instance that by default is equal in height to other controls in the
     * application and is filled with an empty user area. The resize corner has no parent window.
     */
    public Statusbar()
    {
        // A null parent leaves the resize corner with no window to act on until setParentFrame
        // supplies one.
        this(null);
    }

   /**
    * Creates a statusbar whose resize corner acts on the given window.
    * 
    * @param parent The parent window.
    */
   public Statusbar(Window parent)
   {
      // Initialize
      setLayout(new GridBagLayout());
      // The border draws two light lines at the top and one darker line at the bottom, and
      // reserves 2 pixels above and 1 on each other side.
      setBorder(new StatusbarBorder());
      
      // Set up with empty statusbar
      JPanel panel = new JPanel();
      // A zero minimum width lets the user area shrink fully, while 14 pixels keeps the bar from
      // collapsing in height when the area is empty.
      panel.setMinimumSize(new Dimension(0, 14));
      // Similar packing to other panels LHS, and spacing between items
      panel.setLayout(new FlowLayout(FlowLayout.LEADING, 4, 2));
      // The user area is added before the corner, and it must take column 0 so the corner in
      // column 1 always stays at the right edge.
      setUserArea(panel);

      // Add the grip corner to the RHS
      GridBagConstraints gbc = new GridBagConstraints();
      // Column 1 is the rightmost cell, because the user area always occupies column 0.
      gbc.gridx = 1;
      gbc.gridy = 0;
      // Zero weight with no fill keeps the corner at its preferred size, so all spare width goes
      // to the user area.
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.insets = new Insets(0, 0, 0, 0);
      // Pinned to the bottom-right so the grip stays in the window corner when the bar is taller
      // than the grip.
      gbc.anchor = GridBagConstraints.LAST_LINE_END;
      gbc.fill = GridBagConstraints.NONE;
      myGripCorner = new ResizeCorner(parent);
      add(myGripCorner, gbc);
   }

    /**
     * Sets the component to be used as the user enterable area. The component should not have a
     * border area, since this is already added by the control.
     * 
     * @param panel
     *            The JPanel that will occupy the space available to user content.
     */
    public void setUserArea(JPanel panel)
    {
        // Removing the old panel first keeps two components from competing for cell (0,0).
        if (myPanel != null)
            remove(myPanel);
        myPanel = panel;

        // Area that takes the rest of the space
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        // The only weighted cell, so it absorbs all extra width when the window grows.
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.LAST_LINE_START;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.fill = GridBagConstraints.BOTH;
        add(myPanel, gbc);
        // Re-lays out immediately so a swap made after the bar is shown appears without waiting
        // for another layout pass.
        validate();
    }

    /**
     * Returns the panel that holds the user elements.
     * 
     * @return JPanel that is used to hold the user elements of the Statusbar
     */
    public JPanel getUserArea()
    {
        return myPanel;
    }

    /**
     * Sets the parent window for the statusbar, so that the resize corner
     * knows what to resize.
     * 
     * @param parent The parent window.
     */
    public void setParentFrame(Window parent) 
    {
       // Only the corner needs the window; the rest of the bar does not depend on it.
       myGripCorner.setParent(parent);
    }

    /**
    * Border that draws lines at the top and bottom of the span of the Statusbar.
    */
   private static class StatusbarBorder extends AbstractBorder    
   {  
       /**
        * Darker shade, used for the bottom line.
        */
       private Color myColor = new Color(214, 211, 206);
       /**
        * Light shade drawn one pixel below the white top line, giving a two-pixel raised edge.
        */
       private Color myColor2 = new Color(240, 240, 240);
       /**
        * The top inset of 2 matches the two top lines; the others cover the single bottom line and
        * leave a one-pixel side margin.
        */
       protected Insets myInsets = new Insets(2, 1, 1, 1);

       public StatusbarBorder()
       {
       }

       public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
       {
           // The Graphics object is shared with the component, so its color and origin are
           // restored before returning.
           Color oldColor = g.getColor();
           g.setColor(Color.WHITE);
           // Translating lets the lines be drawn from 0 rather than offset by x and y; the reverse
           // translate below must stay paired with it.
           g.translate(x, y);
           // The width - 1 end point keeps the line inside the span, for example 0..199 for a
           // width of 200.
           g.drawLine(0, 0, width - 1, 0);
           g.setColor(myColor2);
           g.drawLine(0, 1, width - 1, 1);           
           g.setColor(myColor);
           // height - 1 is the last pixel row inside the border, within the 1-pixel bottom inset.
           g.drawLine(0, height - 1, width - 1, height - 1);
           g.translate(-x, -y);
           g.setColor(oldColor);
       }

       /**
        * The same Insets instance is returned on every call, so a caller that changes it changes
        * the border for every later layout.
        */
       public Insets getBorderInsets(Component c)
       {
           return myInsets;
       }       
       
   } 
    
}
