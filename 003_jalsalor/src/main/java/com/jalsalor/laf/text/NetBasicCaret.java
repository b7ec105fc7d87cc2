/*
 * Extends the default caret so that a right-click or popup trigger on an unfocused text component
 * that has a popup menu moves the caret to the click point and focuses the component.
 */
package com.jalsalor.laf.text;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

public class NetBasicCaret extends DefaultCaret {
   @Override
   public void mousePressed(MouseEvent e)
   {
      super.mousePressed(e);

      if ((SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger()) && 
            getComponent().getComponentPopupMenu() != null &&
            !getComponent().hasFocus()) {
         positionCaret(e);
         adjustFocus();
      }
   }

   private void adjustFocus() {
      final JTextComponent comp = getComponent();
      // Skips the focus request for disabled components or ones that refuse focus requests.
      if (comp != null && comp.isEnabled() && comp.isRequestFocusEnabled())
         comp.requestFocus();
   }
   
   /** ui resource wrapper **/
   public static class UIResource extends NetBasicCaret {}

}
