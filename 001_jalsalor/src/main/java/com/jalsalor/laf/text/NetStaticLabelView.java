/*
 * Label-style field view that draws its text through NetUtils with offsets 0 and -1 instead of the
 * normal line painting, but only for the system-text and title label types and only when nothing
 * is selected. The check runs at every line draw and reads the field's labelType client property.
 * Any selection, any other label type, or a container that is not a JTextField keeps the inherited
 * drawing.
 */
package com.jalsalor.laf.text;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Container;
import java.awt.Graphics;

import javax.swing.JTextField;
import javax.swing.text.Element;

/**
 * Field view for static labels; unselected system text and title labels are
 * drawn with a vertical offset.
 */
public class NetStaticLabelView extends NetFieldView
{

   public NetStaticLabelView( Element elem, int viewHeightIncrement )
   {
      // A text offset of 0 lets these labels start flush left, unlike the default of 3 in
      // NetFieldView.
      super( elem, viewHeightIncrement, 0 );
   }

   public NetStaticLabelView( Element elem )
   {
      super( elem );
   }

   @Override
   protected void drawLine( int lineIndex, Graphics g, int x, int y )
   {
      Container container = getContainer();
      if( container instanceof JTextField )
      {
         JTextField textField = (JTextField) container;
         
         Integer labelType = ClientPropertyUtil.integerValue( textField,
               "labelType" );

         if( textField.getSelectedText() == null && ( labelType.equals( ClientProperties.LABEL_SYSTEM_TEXT )
             || labelType.equals( ClientProperties.LABEL_TITLE) ) )
         {
            // Draws the field's whole text at the given origin; the last two arguments are the
            // offsets passed to NetUtils.
            NetUtils.drawStringWithOffset( textField,
                  g,
                  textField.getText(),
                  x,
                  y,
                  0,
                  -1 );
         }
         else
         {
            super.drawLine( lineIndex, g, x, y );
         }
      }
      else
      {
         super.drawLine( lineIndex, g, x, y );
      }
   }

}
