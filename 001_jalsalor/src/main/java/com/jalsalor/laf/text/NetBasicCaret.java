package com.jalsalor.laf.text;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

/**
 * Caret for the look and feel: a right-click on an unfocused field that has a popup menu also
 * moves the caret and requests focus, so the menu acts at the clicked spot.
 */
public class NetBasicCaret extends DefaultCaret
{


   @Override
   public void mousePressed( MouseEvent e )
   {
      super.mousePressed( e );
      if( (SwingUtilities.isRightMouseButton( e ) || e.isPopupTrigger()) && getComponent().getComponentPopupMenu() != null && !getComponent().hasFocus() )
      {
         positionCaret( e );
         adjustFocus();
      }
   }

   /**
    * Paints the caret inside a clip that is shrunk by one pixel at the top and bottom.
    */
   @Override
   public void paint( Graphics g )
   {

      Shape olpClip = g.getClip();
      Rectangle clip = g.getClipBounds();
      // Clips of 4 pixels or less are left as they are, so shrinking by 2 can never leave an empty
      // or negative height; e.g. a 20 pixel clip at y=0 becomes y=1, height 18.
      if( clip.getHeight() > 4 ) // make height smaller to keep the caret inside the clip bounds
      {
         clip.y++;
         clip.height -= 2;
      }
      g.clipRect( clip.x,
            clip.y,
            clip.width,
            clip.height );

      super.paint( g );
      // Restores the exact original clip shape, not just its bounds, so later painting on the same
      // Graphics is not cut off.
      g.setClip( olpClip );

   }

   private void adjustFocus()
   {
      JTextComponent comp = getComponent();

      // Focus is only requested when the component allows it, so disabled fields are not focused
      // by a right-click.
      if ((comp != null) && comp.isEnabled() && comp.isRequestFocusEnabled())
      {
         comp.requestFocus();
      }
   }
   
   public static class UIResource extends NetBasicCaret
   {

   }
}
