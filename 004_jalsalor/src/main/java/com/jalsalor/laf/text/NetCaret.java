package com.jalsalor.laf.text;

import com.jalsalor.widgets.labels.PStaticLabel;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

/**
 * Caret for Net look-and-feel.
 *
 * @see javax.swing.plaf.basic.BasicTextUI
 *
 *
 */
public class NetCaret extends DefaultCaret {

   /**
    * Flag used in internal processing. Invoked text fields are checked to see
    * if they should select all text when obtaining keyboard focus.
    */
   private boolean myIsKeyboardFocusEvent = true;

   /**
    * Painting the caret is skipped while a selection exists, so a field whose text was selected on
    * focus shows only the highlight; the caret reappears once mark and dot coincide.
    */
   public void paint(Graphics g) {
      // don't show caret if text in field is selected
      if (getMark() != getDot()) {
         return;
      }
      super.paint(g);
   }

   /**
    * Selects all text only when focus arrives by keyboard; a left-button press or popup trigger
    * clears the flag first, and a permanent focus loss sets it again.
    */
   public void focusGained(final FocusEvent focusEvent) {
      final JTextComponent textComponent = getComponent();
      final Container compParent = textComponent.getParent();
      if (textComponent.isEnabled() && textComponent.isEditable()
            // text fields are wrapped in panels etc. - they need at least 2
            // parents parents to meet "keyboard focus" requirements
            && myIsKeyboardFocusEvent && compParent != null && compParent.getParent() != null
            && !(compParent instanceof PStaticLabel) && !(compParent instanceof JTable)
            && !(compParent.getParent() instanceof JTable) && !(compParent.getParent().getParent() instanceof JTable)) {

         // The text of a formatted field can be reset after focus is gained, so selecting it at
         // once would be lost; deferring to the event queue selects it afterwards.
         if (textComponent instanceof JFormattedTextField) {
            // formatted fields select their text later
            SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                  textComponent.selectAll();
               }
            });
         } else {
            textComponent.selectAll();
         }
      }
      // The superclass call comes after the selection, so the selection is already in place when
      // the caret becomes visible.
      super.focusGained(focusEvent);
   }

   public void focusLost(FocusEvent event) {
      super.focusLost(event);
      // A temporary loss, such as to a popup or another window, keeps the flag as it is, so
      // regaining focus from it does not select all text.
      if (!event.isTemporary()) {
         myIsKeyboardFocusEvent = true;
      }
   }

   public void mousePressed(MouseEvent e) {
      if (SwingUtilities.isLeftMouseButton(e) || e.isPopupTrigger()) {
         // focus gained by mouse must not select all text
         myIsKeyboardFocusEvent = false;
      }
      super.mousePressed(e);
   }

   /**
    * The popup trigger is checked on release as well as on press, because on some platforms it is
    * reported only by the release event.
    */
   public void mouseReleased(MouseEvent e) {
      super.mouseReleased(e);
      if (e.isPopupTrigger()) {
         myIsKeyboardFocusEvent = false;

         // request focus on popup trigger
         JTextComponent textComp = getComponent();
         // Focus is requested only when the field could take it anyway, so a disabled or read-only
         // field is not focused by a right click.
         if (textComp != null && textComp.isEnabled() && textComp.isEditable() && textComp.isRequestFocusEnabled()) {
            textComp.requestFocus();
         }
      }
   }

   /**
    * <code>UIResource</code> version of NetCaret
    */
   public static class UIResource extends NetCaret {
   }

}
