/*
 * Field view that shifts text right by a configurable offset and enlarges its preferred size so
 * that the offset and extra height fit. lineToRect moves the rectangle used to map text positions
 * to screen coordinates, with an extra nudge for fields that NetUtils reports as table editors.
 * getPreferredSpan pads the width and height to match.
 */
package com.jalsalor.laf.text;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.text.Element;
import javax.swing.text.FieldView;
import javax.swing.text.View;

public class NetFieldView extends FieldView
{

   /**
    * Defaults of 3 and 2 apply unless a constructor overrides them.
    */
   private int myTextOffset = 3;
   private int myViewHeightIncrement = 2;

   public NetFieldView( Element elem, int viewHeightIncrement, int textOffset )
   {
      super( elem );
      myViewHeightIncrement = viewHeightIncrement;
      myTextOffset = textOffset;
   }

   public NetFieldView( Element elem, int viewHeightIncrement )
   {
      super( elem );
      myViewHeightIncrement = viewHeightIncrement;
   }

   public NetFieldView( Element elem )
   {
      super( elem );
   }

   @Override
   protected Rectangle lineToRect( Shape shape, int line )
   {
      Rectangle rect = super.lineToRect( shape, line );

      rect.x += myTextOffset;

      Container container = getContainer();
      if( container instanceof JTextField )
      {
         JTextField field = (JTextField) container;

         if( NetUtils.isTableEditorTextField( field ) )
         {
            // In table editors, right alignment adds 1 more pixel inside a combo box and 3
            // elsewhere, while left alignment takes 1 back; e.g. a right aligned non-combo editor
            // with offset 3 ends up at x + 6.
            boolean rightAligned =
                  field.getHorizontalAlignment() == JTextField.RIGHT || field.getHorizontalAlignment() == JTextField.TRAILING;
            rect.y++;
            boolean comboEditor = field.getParent() instanceof JComboBox;
            int rightAligOffset = comboEditor ? 1 : 3;
            int leftAlignedOffset = -1;
            rect.x += rightAligned ? rightAligOffset : leftAlignedOffset;
         }
      }

      return rect;
   }

   @Override
   public float getPreferredSpan( int axis )
   {
      float span = super.getPreferredSpan( axis );

      if( axis == View.X_AXIS )
      {
         // Width grows by twice the text offset, but by at least 2: an offset of 3 adds 6, and an
         // offset of 0 adds 2.
         span += Math.max( 2 * myTextOffset,
               2 );
      }
      else if( axis == View.Y_AXIS )
      {
         span += myViewHeightIncrement;
      }

      return (span);
   }

}
