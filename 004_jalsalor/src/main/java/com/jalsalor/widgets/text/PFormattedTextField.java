package com.jalsalor.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.Format;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JFormattedTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * This class is an extension to the javax.swing.JFormattedTextField widgets.
 * 
 * This component introduces new behavior, which allows the following:
 * 
 * 1) Mandatory state of the field. This identifies the field "mandatory" state.
 *    If the field value is empty and mandatory state is set to true, this field is
 *    considered to be missing a required value.
 * 2) Validation support. Validators implementing PValidationListener are notified
 *    whenever the text changes, and the invalid entry state is set accordingly.
 * 3) Flashing field functionality, which flashes the field with 'invalid' color. This 
 *    may be used as visual feedback for further enhancing error reporting. Flashes only
 *    if enabled.
 */

public class PFormattedTextField extends JFormattedTextField implements PropertyChangeListener, PTextComponent 
{
   // Used to fire events of validation.
   static Class validationListenerClass;

   // Document handler will be updated where ever the document used by this
   // component changes
   protected transient DocumentListener myHandler = new UpdateHandler();

   // Field flasher used to flash the field to indicate invalid entry
   private PFlasher myFlasher;

   // No-arg component constructor.
   public PFormattedTextField()
   {
      super();
      init();
   }
   
   public PFormattedTextField( Object theValue )
   {
      super(theValue);
      init();
   }
   
   public PFormattedTextField( Format theFormat)
   {
      super( theFormat);
      init();
   }

   public PFormattedTextField( AbstractFormatter theFormatter)
   {
      super( theFormatter);
      init();
   }
   
   public PFormattedTextField( AbstractFormatterFactory theFactory)
   {
      super( theFactory);
      init();
   }

   public PFormattedTextField( AbstractFormatterFactory theFactory, Object theValue)
   {
      super( theFactory, theValue);
      init();
   }
   
   public void setMandatoryEntry( boolean isMandatory )
   {
      // Setting this client property fires the "mandatoryEntry" change that propertyChange uses to
      // update requiredButMissing.
      putClientProperty( "mandatoryEntry", isMandatory );
   }
   
   public boolean isMandatoryEntry()
   {
      // An absent property means not mandatory.
      return Boolean.TRUE.equals( getClientProperty( "mandatoryEntry" ) ); 
   }
   
   public boolean isRequiredButMissing()
   {
      return Boolean.TRUE.equals( getClientProperty( "requiredButMissing" ) ); 
   }
   
   public void setFlashUsage( boolean flashUsage )
   {
      putClientProperty("useflash", flashUsage);
   }
   
   public boolean isFlashUsed()
   {
      return Boolean.TRUE.equals( getClientProperty( "useflash" ) ); 
   }

   //
   // These are needed, since component internally uses the document handler to check for the user entry errors, 
   // and our handler must stay the last document listener.
   //
   public void addDocumentListener( DocumentListener listener )
   {
      // remove our handler, so it won't be called before any other listeners
      getDocument().removeDocumentListener( myHandler );      
      // add new listener to the tail
      getDocument().addDocumentListener( listener );
      // and finally... add ourselves 
      getDocument().addDocumentListener( myHandler );
   }
   
   public void removeDocumentListener( DocumentListener listener )
   {
      // no need go and deal with removing of our handler, it never would get removed.
      getDocument().removeDocumentListener( listener );
   }


   /**
    * Listeners are keyed by the PValidationListener class object, loaded once and cached.
    * fireValidation matches entries by identity against that same object.
    */
   public void addValidationListener( PValidationListener theListener )
   {
      listenerList.add( ( validationListenerClass == null ) ?
                           ( validationListenerClass = 
                              loadClass("com.jalsalor.widgets.text.PValidationListener") ) :
                           validationListenerClass, 
                        theListener
                        );
     // We fire validation at the very moment this listener
     // is installed.
     fireValidation();
   }

   public void removeValidationListener( PValidationListener theListener )
   {
      listenerList.remove( ( validationListenerClass == null ) ?
                              ( validationListenerClass = 
                                 loadClass("com.jalsalor.widgets.text.PValidationListener") ) :
                              validationListenerClass, 
                           theListener
                           );
     // We fire validation at the very moment this listener
     // is removed.
     fireValidation();
   }

   public boolean isInvalidEntry()
   {
      return Boolean.TRUE.equals(getClientProperty( "invalidEntry" )); 
   }
   

   /**
    * Invoked when the target of the listener has changed its state.
    * Here we deal with replacing the document handler to the document listener
    * list.
    *
    * @param theEvent a PropertyChangeEvent object
    */
   public void propertyChange(PropertyChangeEvent theEvent)
   {
      String propName   = theEvent.getPropertyName();
      if( "document".equals(propName) )
      {
         // if the property that has changed was the 'document', we have to replace
         // the document update handler with the new document
         // so that updates can be handled in every document
         Document newDoc   = (Document) theEvent.getNewValue();
         Document oldDoc   = (Document) theEvent.getOldValue();

         // Moves the handler to the new document. It becomes that document's last listener there,
         // matching the order addDocumentListener keeps.
         oldDoc.removeDocumentListener( myHandler );
         newDoc.addDocumentListener( myHandler );
      }
      else if ( "mandatoryEntry".equals( propName) )
      {
         // Figure out whether the component is missing its required value and
         // modify the missing state correspondingly
         Object mandatoryState = theEvent.getNewValue();
         // Recomputes the missing state at once, without waiting for the next document edit.
         putClientProperty( "requiredButMissing",
                            Boolean.TRUE.equals( mandatoryState ) && isMissing() );
      }
   }
   
   public void setValidateOnFocusLost(boolean theValue)
   {
      putClientProperty("TextField.validateOnFocusLost", theValue);
   }

   public void setValidateOnFocusLost(boolean theValue, AbstractButton[] theButtons)
   {
      putClientProperty("TextField.validateOnFocusLost", theValue);
      // Arrays.asList wraps the array without copying, and it throws NullPointerException for a
      // null array.
      putClientProperty("TextField.associatedButtons", 
         Arrays.asList(theButtons) );
   }

   public boolean isValidateOnFocusLost()
   {
      return Boolean.TRUE.equals(getClientProperty("TextField.validateOnFocusLost"));
   }

   /**
    * Flashes the textfield.
    */
   public void flashField()
   {
      myFlasher.flash();
   }

   // Main initialization method for the component.
   protected void init()
   {
      // Runs from every constructor after super(). myHandler is already assigned by then because
      // field initializers run before init.
      getDocument().addDocumentListener( myHandler );
      addPropertyChangeListener("document", this);
      addPropertyChangeListener( "mandatoryEntry", this);
      // Must be created before flashField can be called.
      myFlasher = new PFlasher( this );
   }


   
   /**
    * Returns whether the document of the field is empty.
    */

   protected boolean isMissing()
   {
      // Only the length counts, so whitespace-only text is not missing.
      return getDocument().getLength() == 0;
   }   

   /**
    * Notifies all validation listeners about the current content and sets the
    * invalid entry and missing state properties correspondingly.
    */
   protected void fireValidation()
   {
      // Notify all listeners that have registered interest for
      // notification on this event type.  The listener list is
      // processed last to first.

      boolean invalidEntry = false;

      // The array alternates listener class and listener, hence the step of 2 and the listener at
      // i+1.
      Object[] listeners = listenerList.getListenerList();
      
      try
      {
         PValidationEvent evt = new PValidationEvent( this, getDocument() );

         // The first PValidationException ends the loop, so later listeners are not consulted for
         // that change.
         for ( int i = listeners.length - 2; i >= 0; i -= 2 )
         {
            if ( listeners[i] == ( ( validationListenerClass == null ) ?
                                  ( validationListenerClass = 
                                    loadClass("com.jalsalor.widgets.text.PValidationListener") ):
                                    validationListenerClass ) )
            {
               ( (PValidationListener) listeners[i+1] ).validate( evt );
            }
         }
         // no validation exception, so the entry is valid
         invalidEntry = false;
      }
      catch( PValidationException pve)
      {
         // catch validation exception and the state is changed in consequence
         invalidEntry = true;
      }

      // the invalid entry property is changed according the current
      // validation state
      putClientProperty("invalidEntry", Boolean.valueOf( invalidEntry ) );

      // And the missing state too
      putClientProperty("requiredButMissing",
                          isMandatoryEntry() && isMissing() );
   }

   /**
    * The document updates are handled by this class.
    * This class implements the <code>ErrorReportingDocumentListener</code> class,
    * since it accepts the message from the document interface.
    */
   private class UpdateHandler implements ErrorReportingDocumentListener
   {
      /**
       * Fired when text attributes change.
       */
      public void changedUpdate(DocumentEvent theEvent)
      {
          // Insert, remove and attribute changes all route here, so every edit revalidates and
          // refreshes both state properties.
          fireValidation();
      }
      /**
       * Fired when text is inserted.
       */
      public void insertUpdate(DocumentEvent theEvent)
      {
         changedUpdate( theEvent );
      }

      /**
       * Fired when text is removed.
       */
      public void removeUpdate(DocumentEvent theEvent)
      {
         changedUpdate( theEvent );
      }

      /**
       * Called for rejected input. It flashes only when enabled through setFlashUsage; otherwise
       * there is no visual cue.
       */
      public void notifyUpdateError()
      {
         // Notify flash use
         if (isFlashUsed())
            flashField();
      }

   }   

   // Utility Functions.
   
   static Class loadClass(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch(java.lang.ClassNotFoundException e)
      {
         // Turned into an unchecked error so the callers need no throws clause.
         throw new java.lang.NoClassDefFoundError(e.getMessage());
      }
   }
}
