package com.jalsalor.laf.text;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.Element;
import javax.swing.text.FieldView;
import javax.swing.text.View;

/**
 * 
 * Provides text drawing in editable text fields in Net look-and-feel.
 * 
 * @see javax.swing.plaf.basic.BasicTextFieldUI
 * 
 *  
 */
public class NetFieldView extends FieldView {

   private int myViewHeightIncrement = 3;
   private static int TEXT_OFFSET = 3;

   /**
    * Creates a new {@code NetFieldView} object with specified height.
    * 
    * @param e the element of the provided document
    * @param viewHeightIncrement the height increment for the panel
    *  
    */
   public NetFieldView(Element e, int viewHeightIncrement) {
      super(e);
      myViewHeightIncrement = viewHeightIncrement;
   }

   public NetFieldView(Element elem) {
      super(elem);
   }

   /**
    * Moves each line rectangle 3 pixels right and, when there is a height increment, 1 pixel down.
    * Caret and hit testing then match the text padding added in getPreferredSpan.
    */
   protected Rectangle lineToRect(Shape a, int line) {
      Rectangle r = super.lineToRect(a, line);
      if (myViewHeightIncrement > 0) {
         r.y++;
      }
      final int NET_X_OFFSET = TEXT_OFFSET;
      r.x = r.x + NET_X_OFFSET;
      // right-aligned fields inside tables get one more pixel
      Container container = getContainer();
      if (container instanceof JTextField) {
         JTextField textField = (JTextField) container;
         // Only a right-aligned field whose direct parent is a table is shifted the extra pixel;
         // the same field inside a wrapper panel is not.
         if (textField.getHorizontalAlignment() == JTextField.RIGHT && textField.getParent() instanceof JTable) {
            r.x = r.x + 1;
         }
      }
      return r;
   }

   /**
    * The X span grows by 2 * TEXT_OFFSET, that is 6 pixels, for padding on both sides. The Y span
    * grows by the height increment: 3 by default, or whatever the caller passed, which may be 0.
    */
   public float getPreferredSpan(int axis) {
      float span = super.getPreferredSpan(axis);
      if (axis == View.X_AXIS) {
         final int NET_X_OFFSET = 2 * TEXT_OFFSET;
         span = span + NET_X_OFFSET;
      } else if (axis == View.Y_AXIS) {
         span = span + myViewHeightIncrement;
      }
      return span;
   }

}
