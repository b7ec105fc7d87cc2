/* Stand-in for the host platform: the dialog for choosing a licence file to open, on
 * JFileChooser. */
package com.nokia.em.poseidon.gui.licence;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

public class PLicenceModifiedOpen
{
   private final JFileChooser myChooser;
   private PDefaultLicenceFileNameValidator myValidator;

   public PLicenceModifiedOpen(File aDirectory, String aTitle)
   {
      myChooser = new JFileChooser(aDirectory);
      myChooser.setDialogTitle(aTitle);
   }

   public void setFileNameValidator(PDefaultLicenceFileNameValidator aValidator)
   {
      myValidator = aValidator;
      myChooser.setFileFilter(aValidator);
   }

   /**
    * @return the chosen file, or null when the dialog was cancelled or the file is not a licence file
    */
   public Object open(Component aParent)
   {
      if (myChooser.showOpenDialog(aParent) != JFileChooser.APPROVE_OPTION)
      {
         return null;
      }
      File file = myChooser.getSelectedFile();
      return file.isFile() && (myValidator == null || myValidator.accept(file)) ? file : null;
   }

   public File getSelectedFile()
   {
      return myChooser.getSelectedFile();
   }
}
