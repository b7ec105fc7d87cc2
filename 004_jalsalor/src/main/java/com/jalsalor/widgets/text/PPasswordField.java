package com.jalsalor.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Display a single line of text. This class extends javax.swing.JPasswordField
 * to implement functional enhancements provided by OrangeTouch. Please see
 * PTextField for further information.
 */

public class PPasswordField extends JPasswordField implements PropertyChangeListener, PTextComponent 
{
   // Used to fire events of validation.
   static Class validationListenerClass;

   // Document handler will be updated where ever the document used by this
   // component changes
   protected transient DocumentListener myHandler = new UpdateHandler();

   // Field flasher used to flash the field to indicate invalid entry
   private PFlasher myFlasher;

   // Rest of the constructors trivially recalled the constructors of the super.
   public PPasswordField() {
       // All constructors route through the three-argument one, so init runs exactly once.
       this( null, null, 0 );
   }

   public PPasswordField(int theColumns) {
       this( null, null, theColumns );
   }

   public PPasswordField(String theText) {
       this( null, theText, 0 );
   }

   public PPasswordField(String theText, int theColumns) {
       this( null, theText, theColumns );
   }

   public PPasswordField(Document theStorage, String theText, int theColumns) {
       // A null document lets JPasswordField create its default model.
       super( theStorage, theText, theColumns );
       init();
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
      // Flashes unconditionally; unlike PFormattedTextField, there is no flash-usage flag here.
      myFlasher.flash();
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
   
   public boolean isInvalidEntry()
   {
      return Boolean.TRUE.equals( getClientProperty( "invalidEntry" ) ); 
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
      // No need go deal with the handler removal, since we
      // don't want to violate internal behavior of the class.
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
   
   // Main initialization method for the component.
   protected void init()
   {
      // Runs after super(), when the field initializer has already assigned myHandler.
      getDocument().addDocumentListener( myHandler );

      // The same handler object moves with document swaps, so this property keeps referring to the
      // attached handler.
      putClientProperty( "OrangeTouch.handler", myHandler );
      addPropertyChangeListener("document", this);
      addPropertyChangeListener( "mandatoryEntry", this);

      myFlasher = new PFlasher( this );
   }


   
   /**
    * Notifies all validation listeners about the current content and sets the
    * invalid entry and missing state properties correspondingly.
    */
   protected void fireValidation()
   {
      // Stays false unless a listener throws, so no listeners means valid.
      boolean isInvalid = false;

      // Notify all listeners that have registered interest for
      // notification on this event type.  The listener list is
      // processed last to first.
      Object[] listeners = listenerList.getListenerList();
      
      try
      {
         PValidationEvent evt = new PValidationEvent( this, getDocument() );

         // The array alternates listener class and listener, hence the step of 2 and the listener
         // at i+1. The first PValidationException ends the loop.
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
      }
      catch( PValidationException pe )
      {
         isInvalid = true;
      }

      // update the invalid entry property according the current
      // validation state
      putClientProperty("invalidEntry", Boolean.valueOf( isInvalid ) );

      putClientProperty("requiredButMissing",
                          isMandatoryEntry() && isMissing() );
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
    * The document updates are handled by this class.
    */
   private class UpdateHandler implements DocumentListener
   {
      /**
       * Fired when text attributes change.
       */
      public void changedUpdate(DocumentEvent theEvent)
      {
          // Insert, remove and attribute changes all route here. This handler has no error
          // callback, so rejected input does not flash the field.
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
