/* Stand-in for the host platform: creates the dialogs that show validation details. */
package com.nokia.em.poseidon.gui.raml;

import java.awt.Frame;

public class ValidationDetailsUIFactory
{
   private static final ValidationDetailsUIFactory theInstance = new ValidationDetailsUIFactory();

   public static ValidationDetailsUIFactory getInstance()
   {
      return theInstance;
   }

   public ValidationDetailsController createControllerWithDialog(Frame anOwner, String aTitle)
   {
      return new ValidationDetailsController(anOwner, aTitle);
   }
}
