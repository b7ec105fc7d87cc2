/*
 * Keeps a text component's margins and invalid-entry display in step with its client properties.
 * The constructor installs the handler as focus, property-change and document listener on one
 * component. A permanent focus loss may mark an invalid entry for display, edits in the focused
 * field clear that mark, and property changes react to validation, mandatory, enabled/editable,
 * document and size-variant updates. Color keys are built from the prefix, e.g. TextField gives
 * TextField.invalidBackground. Colors change only when displayErrorIcon is false; otherwise only
 * the OrangeTouch.displayInvalidEntry flag changes.
 */
package com.jalsalor.laf.text;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ClientPropertyUtil;
import com.jalsalor.widgets.util.ComponentUtils;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Handles listeners and properties needed for {@link JTextComponent}s to function properly
 * in regard to OrangeTouch
 */
public class NetTextComponentHandler implements FocusListener, DocumentListener, PropertyChangeListener
{
   /**
    * Prefix joined with suffixes such as .background or .smallmargin to form UIManager keys.
    */
   private String myPropertyPrefix;
   /**
    * The component given at construction. Document-change handling and the displayErrorIcon checks
    * in propertyChange read this component, not the event source.
    */
   private JTextComponent myComponent; 
   
   /**
    * @param propertyPrefix used for properties like background/foreground
    * which have different prefixes for different top level widgets (e.g. TextField, Panel, ComboBox)
    * @param component The component that should be handled
    */
   public NetTextComponentHandler(String propertyPrefix, JTextComponent component)
   {
      myPropertyPrefix = propertyPrefix;
      myComponent = component;
      installTo(component);
   }

   /**
    * Null is ignored. Margins are set first, then normal colors unless an error icon is shown, and
    * then the listeners are added.
    */
   public void installTo(JTextComponent comp)
   {
      if (comp != null)
      {
         setSizeVariant(comp);
         // Normal colors are installed only when the error icon is turned off; the property
         // defaults to true.
         if (!ClientPropertyUtil.booleanValue(comp, "OrangeTouch.displayErrorIcon", true))
            LookAndFeel.installColors(comp, myPropertyPrefix + ".background", myPropertyPrefix + ".foreground");
         comp.addFocusListener(this);
         comp.addPropertyChangeListener(this);
         if (comp.getDocument() != null) {
            /*
             * The handler stored as client property is re-added after this
             * listener, so the notification order of both listeners stays fixed.
             */
            DocumentListener handler = (DocumentListener) comp.getClientProperty("OrangeTouch.handler");
            if (handler != null) {
               comp.getDocument().removeDocumentListener(handler);
            }
            comp.getDocument().addDocumentListener(this);
            if (handler != null) {
               comp.getDocument().addDocumentListener(handler);
            }
         }
      }
   }
   
   /**
    * Removes the three listeners; margins, colors and the client-property handler stay as they
    * were set.
    */
   public void uninstallFrom(JTextComponent comp)
   {
      if (comp != null)
      {
         comp.removeFocusListener(this);
         comp.removePropertyChangeListener(this);
         if (comp.getDocument() != null) {
            comp.getDocument().removeDocumentListener(this);
         }
      }
   }

   /**
    * Repaints the event source; the cast assumes the handler only listens on text components.
    */
   @Override
   public void focusGained(FocusEvent e)
   {
      JTextComponent src = (JTextComponent)e.getSource();
      if (src != null)
      {
          src.repaint();
      }
   }

   @Override
  public void focusLost(final FocusEvent evt)
  {
      /*
       * don't validate when focus lost is temporary -> should
       * happen when opening combo or popup
       */
      JTextComponent src = (JTextComponent)evt.getSource();
     if (src != null) {
        src.repaint();
     }
      if(evt.isTemporary())
      {
        return;
      }

      if (src != null && src.isEnabled() && src.isEditable()) {
         if (evt.getOppositeComponent() instanceof AbstractButton)
         {
            List buttons = (List) src.getClientProperty("TextField.associatedButtons");
            AbstractButton btn = (AbstractButton) evt.getOppositeComponent();
            if (btn.getModel().isPressed() && buttons != null && buttons.contains(btn))
            {
               /*
                * a button associated with the field is being pressed; the field is
                * not validated in this case
                */
               return;
            }
         }
         // Fields without TextField.validateOnFocusLost set to TRUE get no mark here;
         // propertyChange handles them.
         if (!Boolean.TRUE.equals(src.getClientProperty("TextField.validateOnFocusLost")))
         {
            return;
         }
         /* the property-change is only fired if property is really changed */
         if (Boolean.TRUE.equals(src.getClientProperty("invalidEntry")) && !Boolean.TRUE.equals(src.getClientProperty("requiredButMissing")))
         {
            // Example: invalidEntry TRUE with requiredButMissing unset shows the mark; an empty
            // mandatory field (requiredButMissing TRUE) does not.
            src.putClientProperty("OrangeTouch.displayInvalidEntry", true);
            // With the error icon off, the field keeps its normal background and takes the invalid
            // foreground.
            if (!ClientPropertyUtil.booleanValue(src, "OrangeTouch.displayErrorIcon", true))
               LookAndFeel.installColors(src, myPropertyPrefix + ".background", myPropertyPrefix + ".invalidForeground");
         }
      }
   }

   /*
    * Document changes in the focused field hide the invalid mark
    * while the user is editing
    */
    @Override
    public void insertUpdate(DocumentEvent e) {
        // Inserts and removes are handled the same way as attribute changes.
        changedUpdate(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    @Override
   public void changedUpdate(DocumentEvent evt)
    {
        // Edits made while the component lacks focus, such as programmatic text changes, leave the
        // mark alone.
        if (!myComponent.hasFocus()) {
            return;
        }

        // Only fields validated on focus lost drop the mark while typing; it comes back on the
        // next permanent focus loss if the entry is still invalid.
        if (Boolean.TRUE.equals(myComponent.getClientProperty("invalidEntry")) && Boolean.TRUE.equals(myComponent.getClientProperty("TextField.validateOnFocusLost")))
        {
            myComponent.putClientProperty("OrangeTouch.displayInvalidEntry", false);
            if (!ClientPropertyUtil.booleanValue(myComponent, "OrangeTouch.displayErrorIcon", true))
                LookAndFeel.installColors(myComponent, myPropertyPrefix + ".background", myPropertyPrefix + ".foreground");
        }
    }

   @Override
  public void propertyChange(PropertyChangeEvent evt)
  {
      JComponent field = (JComponent) evt.getSource();
      String propertyName = evt.getPropertyName();
      // Read once per event from the source's client properties and the UI defaults; getBoolean
      // gives false when the key is absent.
      final boolean requiredButMissing = Boolean.TRUE.equals(field.getClientProperty("requiredButMissing"));
      final boolean validateOnFocusLost = Boolean.TRUE.equals(field.getClientProperty("TextField.validateOnFocusLost"));
      final boolean allowEmptyValuesAsInvalid = UIManager.getBoolean("OrangeTouch.TextComponent.allowEmptyValuesAsInvalid");

      // On a mandatory-state change, an empty mandatory field is shown as valid unless the UI
      // default lets empty values count as invalid. Otherwise an invalid entry is marked when it
      // is not validated on focus lost or when the field is unfocused.
      if ("mandatoryEntry".equals(propertyName) || "requiredButMissing".equals(propertyName)) {
           if (requiredButMissing && !allowEmptyValuesAsInvalid)
           {
              /*
               * Mandatory fields that are empty should not show as invalid,
               * unless empty values are allowed to count as invalid
               */
              field.putClientProperty("OrangeTouch.displayInvalidEntry", false);
              if (!ClientPropertyUtil.booleanValue(myComponent, "OrangeTouch.displayErrorIcon", true))
                  LookAndFeel.installColors(field, myPropertyPrefix + ".background", myPropertyPrefix + ".foreground");
           }
           else if (Boolean.TRUE.equals(field.getClientProperty("invalidEntry")) && (!validateOnFocusLost || !field.hasFocus()))
         {
              field.putClientProperty("OrangeTouch.displayInvalidEntry", true);
              if (!ClientPropertyUtil.booleanValue(myComponent, "OrangeTouch.displayErrorIcon", true))
                  LookAndFeel.installColors(field, myPropertyPrefix + ".invalidBackground", myPropertyPrefix + ".foreground");
         }
         field.repaint();
      }
      else if("invalidEntry".equals(propertyName))
      {
         /* 
          * a combo box editor validated on focus lost gets no invalid mark
          * while it is not focused
          */
         if (!validateOnFocusLost || field.hasFocus() || !(field.getParent() instanceof JComboBox))
         {
            // Example: a field without validateOnFocusLost gets invalid colors when invalidEntry
            // turns TRUE, unless it is an empty mandatory field. A focused field validated on
            // focus lost gets the mark but keeps normal colors.
            field.putClientProperty("OrangeTouch.displayInvalidEntry", true);
            // True only when the field is unfocused and is not an empty mandatory field.
            boolean notFocusedOrMissing = !field.hasFocus() && !requiredButMissing;
            String background, foreground;
            if (Boolean.TRUE.equals(evt.getNewValue()) && (notFocusedOrMissing || (!validateOnFocusLost && !requiredButMissing))) {
               background = ".invalidBackground";
               foreground = ".invalidForeground";
            } else {
               background = ".background";
               foreground = ".foreground";
            }
            if (!ClientPropertyUtil.booleanValue(myComponent, "OrangeTouch.displayErrorIcon", true))
               LookAndFeel.installColors(field, myPropertyPrefix + background, myPropertyPrefix + foreground);
         }
      }
      else if("document".equals(propertyName))
      {
         // Moves this listener from the replaced document to the new one so that edits keep
         // reaching changedUpdate; the client-property handler is not re-ordered here.
         Document oldDocument = (Document) evt.getOldValue();
         Document newDocument = (Document) evt.getNewValue();
         if (oldDocument != null) {
            oldDocument.removeDocumentListener(this);
         }
           if (newDocument != null) {
               newDocument.addDocumentListener(this);
           }
      }
      else if ("enabled".equals(evt.getPropertyName()) || "editable".equals(evt.getPropertyName()))
      {
         // When the field becomes enabled or editable again and is invalid, the mark returns
         // unless it is an empty mandatory field; a FALSE new value changes nothing.
         if ((Boolean.TRUE.equals(evt.getNewValue())) && (ComponentUtils.isInvalid(field)) && !requiredButMissing)
         {
            field.putClientProperty("OrangeTouch.displayInvalidEntry", true);
              if (!ClientPropertyUtil.booleanValue(myComponent, "OrangeTouch.displayErrorIcon", true))
                  LookAndFeel.installColors(field, myPropertyPrefix + ".background", myPropertyPrefix + ".invalidForeground");
         }
      }
      else if("JComponent.sizeVariant".equals(propertyName) && field instanceof JTextComponent)
      {
         // The margins follow the size variant whenever this client property changes.
         JTextComponent textComponent = (JTextComponent)field;
         setSizeVariant(textComponent);
      }
   }

   private void setSizeVariant(JTextComponent comp)
   {
      // Margins are replaced only when lookAndFeelCanReplace allows it for the current margin;
      // small components take the .smallmargin key, others take .margin.
      if (NetUtils.lookAndFeelCanReplace(comp.getMargin()))
      {
         if(ComponentUtils.isSmall(comp))
         {
            comp.setMargin(UIManager.getInsets(myPropertyPrefix + ".smallmargin"));
         }
         else
         {
            comp.setMargin(UIManager.getInsets(myPropertyPrefix + ".margin"));
         }
      }
   }
}
