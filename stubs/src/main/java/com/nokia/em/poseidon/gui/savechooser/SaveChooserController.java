/* Stand-in for the host platform: a save dialog on JFileChooser, set up from its model. */
package com.nokia.em.poseidon.gui.savechooser;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

public class SaveChooserController
{
   private final SaveChooserModel myModel;
   private final Component myParent;
   private File mySelectedFile;

   SaveChooserController(SaveChooserModel aModel, Component aParent)
   {
      myModel = aModel;
      myParent = aParent;
   }

   public SaveChooserModel getModel()
   {
      return myModel;
   }

   /**
    * Showing the dialog waits until the user has chosen a file or cancelled.
    */
   public void setVisible(boolean aVisible)
   {
      if (!aVisible)
      {
         return;
      }
      JFileChooser chooser = new JFileChooser(myModel.myDefaultPath);
      chooser.setDialogTitle(myModel.myDialogTitle);
      if (myModel.myFileFilter != null)
      {
         chooser.setFileFilter(myModel.myFileFilter);
      }
      if (myModel.myDefaultFileName != null)
      {
         chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), myModel.myDefaultFileName));
      }
      mySelectedFile = chooser.showSaveDialog(myParent) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
   }

   /**
    * @return the file chosen when the dialog was last shown, or null if it was cancelled
    */
   public File selectFile()
   {
      return mySelectedFile;
   }
}
