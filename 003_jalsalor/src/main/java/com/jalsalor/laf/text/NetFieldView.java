/*
 * Single-line field view that shifts each line's rectangle three pixels right and widens the
 * preferred width by twice that. It adds a height increment, two by default, to the preferred
 * height. Text fields used as table editors get a further shift that depends on their alignment
 * and on whether they sit in a combo box.
 */
package com.jalsalor.laf.text;

import com.jalsalor.laf.util.NetUtils;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.Element;
import javax.swing.text.FieldView;
import javax.swing.text.View;

public class NetFieldView extends FieldView {
   private static int TEXT_OFFSET = 3;
   private int myViewHeightIncrement = 2;
   
   /**
    * Constructs a new instance of the FieldView object
    * @param elem
    */
   public NetFieldView(Element elem, int viewHeightIncrement)
   {
      this(elem);
      myViewHeightIncrement = viewHeightIncrement;
   }

   public NetFieldView(Element elem) {
      super(elem);
   }

   /**
    * Determines the bounding box of the given line.
    * 
    * @param shape  the rectangle
    * @param line  the line to translate to a bounding box
    * @return  the resource allocation
    */
   @Override
   protected Rectangle lineToRect(Shape shape, int line) {
      Rectangle rect = super.lineToRect(shape, line);
      rect.x += TEXT_OFFSET;
      Container container = getContainer();
      if (container instanceof JTextField) {
         JTextField field = (JTextField) container;
         if (NetUtils.isTableEditorTextField(field)) {
            boolean rightAligned = field.getHorizontalAlignment() == SwingConstants.RIGHT || field.getHorizontalAlignment() == SwingConstants.TRAILING;
            rect.y += 1;
            boolean comboEditor = field.getParent() instanceof JComboBox;
            // Example: a right-aligned table editor outside a combo box ends at x + 3 + 3; a
            // left-aligned one inside a combo box ends at x + 3 - 1.
            int rightAligOffset = comboEditor? 1 : 3;
            int leftAlignedOffset = comboEditor? -1 : -2;
            rect.x += rightAligned? rightAligOffset : leftAlignedOffset;
         }
      }
      return rect;
   }

   @Override
   public float getPreferredSpan(int axis) {
      float span = super.getPreferredSpan(axis);

      if(axis == View.X_AXIS) {
         // Three pixels for each side, so the width grows by 6.
         span += 2*TEXT_OFFSET;
      } else if(axis == View.Y_AXIS) {
         span += myViewHeightIncrement;
      }

      return span;
   }
}
