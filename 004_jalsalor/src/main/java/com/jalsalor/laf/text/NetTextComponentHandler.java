package com.jalsalor.laf.text;

import com.jalsalor.laf.util.NetUtils;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Listener used by Net LaF in text components.
 * 
 * @see javax.swing.plaf.basic.BasicTextUI
 * 
 *  
 */
public class NetTextComponentHandler implements FocusListener, DocumentListener, PropertyChangeListener {

   private JTextComponent myComponent;
   private String myPropertyPrefix;

   /**
    * Listeners are attached to the component straight away; uninstallFrom must be called to remove
    * them.
    */
   public NetTextComponentHandler(String propertyPrefix, JTextComponent comp) {
      myPropertyPrefix = propertyPrefix;
      myComponent = comp;
      installTo(comp);
   }

   public void installTo(JTextComponent comp) {
      if (comp != null) {
         comp.addFocusListener(this);
         comp.addPropertyChangeListener(this);
         if (comp.getDocument() != null) {

            // A document listener stored under this client property is taken off and added again
            // after this handler, so it keeps its position relative to this one in the document's
            // listener list.
            DocumentListener handler = (DocumentListener) comp.getClientProperty("OrangeTouch.handler");

            if (handler != null) {
               comp.getDocument().removeDocumentListener(handler);
            }
            comp.getDocument().addDocumentListener(this);

            if (handler != null) {

               // NetTextFieldHandler* was installed, insert it back
               // in order for it to remain first in the list
               comp.getDocument().addDocumentListener(handler);

            }

         }
      }
   }

   public void uninstallFrom(JTextComponent comp) {
      if (comp != null) {
         comp.removeFocusListener(this);
         comp.removePropertyChangeListener(this);
         if (comp.getDocument() != null) {
            comp.getDocument().removeDocumentListener(this);
         }
      }
   }

   public void focusGained(FocusEvent e) {
   }

   /**
    * Repaints on every focus loss. Invalid colours are applied only for a permanent loss from an
    * enabled, editable field that validates on focus loss.
    */
   public void focusLost(FocusEvent e) {
      JTextComponent comp = (JTextComponent) e.getSource();
      if (comp != null) {
         comp.repaint();
      }
      if (e.isTemporary() || comp == null || !comp.isEnabled() || !comp.isEditable()) {
         return;
      }

      // Leaving for a pressed button listed in the field's associated buttons skips validation.
      // The button must be both pressed and in the list.
      if (e.getOppositeComponent() instanceof AbstractButton) {
         // This piece of code addresses issue when user clicks on
         // button associated to text field (uses either xml
         // description or client property).
         // Validation of text field should not be done in this case
         List associatedButtons = (List) comp.getClientProperty("TextField.associatedButtons");
         AbstractButton oppositeButton = (AbstractButton) e.getOppositeComponent();
         if (oppositeButton.getModel().isPressed() && associatedButtons != null
               && associatedButtons.contains(oppositeButton)) {
            return;
         }

      }

      if (!Boolean.TRUE.equals(comp.getClientProperty("TextField.validateOnFocusLost"))) {
         return;
      }
      // Invalid colours are installed unless requiredButMissing is TRUE; an unset property counts
      // as not missing.
      if (Boolean.TRUE.equals(comp.getClientProperty("invalidEntry"))
            && !Boolean.TRUE.equals(comp.getClientProperty("requiredButMissing"))) {
         LookAndFeel.installColors(comp,
               new StringBuffer().append(myPropertyPrefix).append(".invalidBackground").toString(),
               new StringBuffer().append(myPropertyPrefix).append(".invalidForeground").toString());
      }

   }

   /**
    * Insert and remove share one path, so any edit is treated the same way.
    */
   public void insertUpdate(DocumentEvent e) {
      changedUpdate(e);
   }

   public void removeUpdate(DocumentEvent e) {
      changedUpdate(e);
   }

   /**
    * Reacts only while the field has focus, so changes made from code to an unfocused field keep
    * their invalid colours.
    */
   public void changedUpdate(DocumentEvent e) {
      // this is good but keep in mind that after paste operation focus is lost
      // which means that this handling from changedUpdate is not okay in
      // cases of some behaviors (ie. validation on focus lost)
      if (!myComponent.hasFocus()) {
         return;
      }
      // While the user edits a field that validates on focus loss, normal colours come back;
      // focusLost decides again whether they turn invalid.
      if (Boolean.TRUE.equals(myComponent.getClientProperty("invalidEntry"))
            && Boolean.TRUE.equals(myComponent.getClientProperty("TextField.validateOnFocusLost"))) {
         // shouldn't keep red border no matter what
         LookAndFeel.installColors(myComponent,
               new StringBuffer().append(myPropertyPrefix).append(".background").toString(),
               new StringBuffer().append(myPropertyPrefix).append(".foreground").toString());
      }

   }

   /**
    * All client properties are read before branching, so each branch sees the state the property
    * change left behind.
    */
   public void propertyChange(PropertyChangeEvent evt) {
      JComponent comp = (JComponent) evt.getSource();
      String property = evt.getPropertyName();
      boolean requiredButMissing = Boolean.TRUE.equals(comp.getClientProperty("requiredButMissing"));
      boolean isFocusLostValidation = Boolean.TRUE.equals(comp.getClientProperty("TextField.validateOnFocusLost"));

      if ("mandatoryEntry".equals(property) || "requiredButMissing".equals(property)) {
         // if required but missing then ALWAYS show background and border
         if (requiredButMissing) {
            LookAndFeel.installColors(comp, new StringBuffer().append(myPropertyPrefix).append(".background").toString(),
                  new StringBuffer().append(myPropertyPrefix).append(".foreground").toString());
         } else if (Boolean.TRUE.equals(comp.getClientProperty("invalidEntry"))
               && (!isFocusLostValidation || !comp.hasFocus())) {
            // invalid background can stay if validation
            // is in action on focus lost
            LookAndFeel.installColors(comp,
                  new StringBuffer().append(myPropertyPrefix).append(".invalidBackground").toString(),
                  new StringBuffer().append(myPropertyPrefix).append(".invalidForeground").toString());
         }
         comp.repaint();

         // update striped background, if exists
         NetUtils.refreshStripe(comp);
      } else if ("invalidEntry".equals(property)) {
         // A combo box editor that validates on focus loss and has no focus is left unchanged
         // here.
         if (isFocusLostValidation && !comp.hasFocus() && comp.getParent() instanceof JComboBox) {
            return;
         }
         boolean isFocusOut = !comp.hasFocus() && !requiredButMissing;
         String propertyPostfix;
         // Normal colours are used when the entry became valid, or while the field is focused and
         // either validates on focus loss or is required but missing; otherwise invalid colours.
         if (!Boolean.TRUE.equals(evt.getNewValue()) || (!isFocusOut && (isFocusLostValidation || requiredButMissing))) {
            propertyPostfix = ".background";
            LookAndFeel.installColors(comp, new StringBuffer().append(myPropertyPrefix).append(propertyPostfix)
                  .toString(), new StringBuffer().append(myPropertyPrefix).append(".foreground").toString());
         } else {
            propertyPostfix = ".invalidBackground";
            LookAndFeel.installColors(comp, new StringBuffer().append(myPropertyPrefix).append(propertyPostfix)
                  .toString(), new StringBuffer().append(myPropertyPrefix).append(".invalidForeground").toString());
         }
      } else if ("document".equals(evt.getPropertyName())) {
         // update the listener to the new document
         Document oldDoc = (Document) evt.getOldValue();
         Document newDoc = (Document) evt.getNewValue();
         // The handler is moved from the old document to the new one, so edits on a replaced
         // document still reach changedUpdate.
         if (oldDoc != null) {
            oldDoc.removeDocumentListener(this);
         }
         if (newDoc != null) {
            newDoc.addDocumentListener(this);
         }
      } else if ("enabled".equals(evt.getPropertyName()) || "editable".equals(evt.getPropertyName())) {
         // Becoming enabled or editable again reapplies invalid colours, since another
         // look-and-feel may have reset them while the field was off.
         if (Boolean.TRUE.equals(evt.getNewValue()) && Boolean.TRUE.equals(comp.getClientProperty("invalidEntry"))
               && !requiredButMissing) {
            LookAndFeel.installColors(comp,
                  new StringBuffer().append(myPropertyPrefix).append(".invalidBackground").toString(),
                  new StringBuffer().append(myPropertyPrefix).append(".invalidForeground").toString());
         }

         if (requiredButMissing) {
            NetUtils.refreshStripe(comp);
         }
      }
   }

}
