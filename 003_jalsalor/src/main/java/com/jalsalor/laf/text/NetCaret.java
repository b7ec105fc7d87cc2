/*
 * Caret that selects all text when an enabled, editable field gains focus other than by mouse. It
 * also draws itself three pixels to the right when the dot is at the text end and the selection is
 * not empty. A flag starts true, is cleared by left, right or popup-trigger presses and by
 * popup-trigger releases, and returns to true on a permanent focus loss. No selection happens for
 * a field whose parent is a PStaticLabel, or that has a JTable as parent, grandparent or
 * great-grandparent.
 */
package com.jalsalor.laf.text;

import com.jalsalor.widgets.labels.PStaticLabel;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public class NetCaret extends NetBasicCaret
{
   public static class UIResource extends NetCaret
   {
   }

   private boolean myIsKeyboardFocusEvent = true;
   
   @Override
   public void paint(Graphics g)
   {
      // Example: text "abc" with mark 0 and dot 3 gives a shifted caret; mark 3 and dot 3 (no
      // selection) draws normally.
      boolean adjustCaretLocation = getMark() >= 0 && getDot() == getComponent().getText().length() && getMark() != getDot();
      if (adjustCaretLocation)
      {
         g.translate(3, 0);
      }
      super.paint(g);
      if (adjustCaretLocation)
      {
         // Undo the shift so later painting with this Graphics is not offset.
         g.translate(-3, 0);
      }
   }

   @Override
   public void focusGained(final FocusEvent e)
   {
      final JTextComponent textComponent = getComponent();
      Object prompt = textComponent.getClientProperty("OrangeTouch.prompt");
      Object label = textComponent.getClientProperty("OrangeTouch.label");
      if(prompt != null || label != null) 
      {
         textComponent.repaint();
      }
      Container parent = textComponent.getParent();
      if (textComponent.isEnabled()
            && textComponent.isEditable()
            && myIsKeyboardFocusEvent
            && parent != null 
            && parent.getParent() != null 
            && !(parent instanceof PStaticLabel)
            && !(parent instanceof JTable) 
            && !(parent.getParent() instanceof JTable)
            && !(parent.getParent().getParent() instanceof JTable))
      {
         // For a JFormattedTextField the selection is deferred with invokeLater, so it runs after
         // the current focus event has been handled.
         if(textComponent instanceof JFormattedTextField)
         {
            SwingUtilities.invokeLater(new Runnable()
            {

               @Override
               public void run()
               {
                  textComponent.selectAll();
               }
            });

         }
         else
         {
            textComponent.selectAll();
         }
      }
      super.focusGained(e);
   }

   @Override
   public void focusLost(FocusEvent e)
   {
      super.focusLost(e);

      // A temporary loss, e.g. to a popup, keeps a flag cleared by a mouse press.
      if (!e.isTemporary())
         myIsKeyboardFocusEvent = true;
   }
   
   @Override
   public void mousePressed(MouseEvent e)
   {
      if (SwingUtilities.isLeftMouseButton(e) || SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger())
         myIsKeyboardFocusEvent = false;

      super.mousePressed(e);
   }
   
   @Override
   public void mouseReleased(MouseEvent e)
   {
      super.mouseReleased(e);

      if (e.isPopupTrigger())
      {
         myIsKeyboardFocusEvent = false;
         JTextComponent component = getComponent();

         if (component != null && component.isEnabled() && component.isEditable() && component.isRequestFocusEnabled())
            component.requestFocus();
      }
   }
}
