package com.jalsalor.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * This class can be used to add mandatory state support to the text component
 * that lacks mandatory handling out of the box, but uses client properties for
 * changing its background for example.
 * No validation takes place, so this rather represents missing
 * value state than invalid state.
 * 
 */

public class PMandatoryStateHandler implements PropertyChangeListener, DocumentListener
{
   private JTextComponent myTextComponent;

   public PMandatoryStateHandler( JTextComponent theTextComponent )
   {
      myTextComponent = theTextComponent;
      // Receives every property change; propertyChange filters for "mandatoryEntry".
      myTextComponent.addPropertyChangeListener( this );
      // Only the document present now is observed; a later document swap is not followed.
      myTextComponent.getDocument().addDocumentListener( this );
   }

   public boolean isMandatoryEntry()
   {
      return Boolean.TRUE.equals( myTextComponent.getClientProperty( "mandatoryEntry" ) ); 
   }
   
   public void changedUpdate(DocumentEvent theEvent)
   {
      updateMissingState();
   }

   /**
    * Triggered when a document is changed.
    */
   public void insertUpdate(DocumentEvent theEvent)
   {
      // Check if anything is entered in the text field so we can clear the missing
      // state if it is present
      updateMissingState();
   }

   /**
    * Reacts only to the mandatory flag, so toggling it updates the state without a text edit.
    */
   public void propertyChange(PropertyChangeEvent theEvent)
   {
      // Only the mandatory state change is of interest
      if ( theEvent.getPropertyName().equals( "mandatoryEntry" ) )
      {
         // We update the missing state, because the mandatory state
         // changed.
         updateMissingState();
      }
   }
   
   public void removeUpdate(DocumentEvent theEvent)
   {
      // The document may now be empty, so the missing state must be updated.
      updateMissingState();
   }
   
   private void updateMissingState()
   {
      // Required-but-missing means mandatory and zero length; whitespace counts as entered text.
      myTextComponent.putClientProperty( "requiredButMissing",
                        isMandatoryEntry() && myTextComponent.getDocument().getLength() == 0 );
   }
}
