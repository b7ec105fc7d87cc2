package com.jalsalor.widgets;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.UIManager;

/**
 * This is a checkbox-based component that displays a color and allows to modify it.
 * By default its size is 12 x 12 pixels and a color is chosen by default.
 * Pressing the button will invoke the opened standard Java color chooser pane.
 * Since this color board extends the checkbox, all events/properties of
 * the checkbox can be used.
 * The checkbox has a default icon which displays the default color or a newly selected color.
 * To change the color, use the setColor() method. A new size can be set by
 * using the setIconHeight()/setIconWidth() methods.
 * <p>
 * Use setChooserPane(..) to change the default color chooser used - from now on
 * any new instance will have the same chooser pane.
 * <p>
 * Usage:
 * <PRE>
 * ColorBox cb = new ColorBox(Color.red);
 * cb.addActionListener(someActionListener);
 * cb.setColor(Color.green);
 * </PRE>
 *
 */
public class ColorBox extends JCheckBox implements ActionListener 
{
    /**
     * This chooser is static, so every ColorBox shares it, and the first instance to open a dialog
     * sets its initial color.
     */
    private static JColorChooser myColorChooser = null;
    private BoxIcon myDefaultIcon;
 
    
    /**
     * Creates a colorbox with the default color white
     *
     */
    public ColorBox() 
    {
        // With no color given, the box starts out white and has no text.
        this(Color.white,null);
    }

    /**
    * Creates a colorbox with the given Color
    * @param aColor color of the ColorBox
    */
    public ColorBox(Color aColor) 
    {
        this(aColor,null);
    }
    
    /**
    * Creates a ColorBox with the given Color
    * @param aColor color of the ColorBox
    * @param s text of the ColorBox 
    */
    public ColorBox(Color aColor,String s) 
    {
    	// Text may be null, and then the check box shows only its icon.
    	super(s);
    	myDefaultIcon = new BoxIcon();
        myDefaultIcon.setColor(aColor);
        // The box icon replaces the normal check mark, so the color is shown in place of the
        // selected or unselected state.
        setIcon(myDefaultIcon);
        // This adds the box as its own listener through super, so the dialog opens on every click.
        super.addActionListener(this);
    }

    /**
     * Adds an action listener to the current ColorBox object
     * @param acl the ActionListener object to be assigned to the Button object
     */
    public void addActionListener(java.awt.event.ActionListener acl) 
    {
        // This removes and re-adds the box's own listener so it always stays last, and user
        // listeners therefore run before the modal chooser opens.
        removeActionListener(this);
        super.addActionListener(acl);
        super.addActionListener(this);
     }
    

 
    /** 
     * change the default icon. The passed color will be filled into the icon.
     */
    public void setColor(Color aColor) 
    {
    	myDefaultIcon.setColor(aColor);
        repaint();
    }
    
    
    /** 
     * get the default icon color. 
     */
    public Color getColor()
    {
    	return myDefaultIcon.getColor();
    }
    
    
    /** 
     * change the default icon height
     */
    public void setIconHeight(int iconHeight)
    {
    	myDefaultIcon.setIconHeight(iconHeight);
        repaint();
    }
    
    /** 
     * change the default icon width
     */
    public void setIconWidth(int iconWidth) 
    {
    	myDefaultIcon.setIconWidth(iconWidth);
        repaint();
    }

    
    /** 
     * get the default icon height
     */
    public int getIconHeight()
    {
    	return myDefaultIcon.getIconHeight();
    }
    
    /** 
     * get the default icon width
     */
    public int getIconWidth()
    {
    	return myDefaultIcon.getIconWidth();
    }
    

    /**
     * Returns the current color chooser pane used by this color board.
     * Please note, that changing this color chooser affects ALL instances
     * of this color board.
     */
    public JColorChooser getChooserPane() 
    {
    	if (myColorChooser == null) 
        {
            // The first chooser takes the color of whichever box asked for it first, and later
            // boxes reuse it without resetting its color.
            myColorChooser = new JColorChooser(getColor());
        }
        return myColorChooser;
    }

    /**
     * Sets the default color chooser pane for the color board.
     * The chooser is shared by all instances.
     */
    public static void setChooserPane(JColorChooser newPane) 
    {
    	// A null chooser is ignored, so the shared chooser never changes back to null through this
    	// call.
    	if (newPane != null)
        {
    		myColorChooser = newPane;
        }
    }
    
    
    /**
     * Open the java default color chooser pane.
     */
    private void openColorChooser() 
    {
        // Translated dialog title
        String colorString = WidgetResources.getString("ColorChooser.Title_text");
        
        ActionListener okListener = new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
            	// This reads the shared static chooser, which is the same pane that getChooserPane
            	// passed to the dialog.
            	setColor(ColorBox.myColorChooser.getColor());
            }
        };

       
        getChooserPane().setColor(getColor());
        // Because the dialog is modal, setVisible blocks until the dialog closes, and a cancel
        // leaves the color as it was.
        JColorChooser.createDialog
        (this, colorString, true, //modal
         getChooserPane(),
         okListener, 		 //OK button handler
         null               //no cancel button listener
         ).setVisible(true);
    }

    public void actionPerformed(ActionEvent e)
    {
    	// This check stops a disabled box from opening the chooser.
    	if (isEnabled()) 
        {
            openColorChooser();
        }
    }
    
    
    /**
     * This class is only used to display the icon. 
     */
    protected class BoxIcon implements Icon 
    {
      private int myWidth = 12;  // width of this icon
      private int myHeight = 12; // height of this icon
      private Color myColor;    

      /**
       * get color of the Icon
       */
      public Color getColor() 
      {
        return myColor;
      }

      
      /**
       * set color of the Icon
       */
      public void setColor(Color c) 
      {
        myColor = c;
      }

      
      /**
       * set the height of the Icon
       */
      public void setIconHeight(int newHeight) 
      {
        myHeight = newHeight;
      }

   
      /**
       * set the width of the Icon
       */
      public void setIconWidth(int newWidth) 
      {
        myWidth = newWidth;
      }

      
      /**
       * get the height of the Icon
       */
      public int getIconHeight() 
      {
        return myHeight;
      }

      
      /**
       * get the width of the Icon
       */
      public int getIconWidth() 
      {
        return myWidth;
      }

      
      /**
       * Paint the Icon
       */
      public void paintIcon(Component c, Graphics g, int x, int y) 
      {
        Color oldColor = g.getColor();
        g.setColor(myColor);

        // The fill is inset by one pixel, so the outline drawn below frames it; a 12 x 12 icon
        // gets an 11 x 11 fill starting at (x+1, y+1).
        g.fillRect(x + 1, y + 1, myWidth-1, myHeight-1);
        // model here belongs to the enclosing ColorBox, so the inner class reads the button's
        // state.
        if (model.isEnabled()) 
        {
          g.setColor(NetTheme.COLOR_BLUE_5);
        } 
        else 
        {
          g.setColor(NetTheme.COLOR_GRAY_6);
        }

        // drawRoundRect with width w covers w+1 pixels, so the outline spans from x to x+12.
        g.drawRoundRect(x, y, myWidth, myHeight,2,2);
        
        //if ColorBox is a ToggleButton the rollover-Icon shall be painted too
        if (model.isRollover()) 
        {
          g.setColor(UIManager.getColor("Button.rolloverColor"));
          g.drawRect(x + 1, y + 1, myWidth-2, myHeight-2);
        }  

        // The caller's Graphics color is restored so painting that follows is not affected.
        g.setColor(oldColor);
      }

    }
}
