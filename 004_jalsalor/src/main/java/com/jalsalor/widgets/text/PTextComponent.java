package com.jalsalor.widgets.text;

/**
 * All text components should implement or extend this class.
 * This class is used mainly by the validation handler to allow extension
 * of the class hierarchy. This should be used always for any new text input 
 * components.
 */
public interface PTextComponent
{
   /**
    * The implementations here revalidate immediately when a validation listener is added or
    * removed.
    */
   void addValidationListener( PValidationListener theListener );
   void removeValidationListener( PValidationListener theListener );

   void setMandatoryEntry( boolean isMandatory );
   boolean isMandatoryEntry();
   void flashField();
}
