/* Stand-in for the host platform: what the save chooser starts with. */
package com.nokia.em.poseidon.gui.savechooser;

import javax.swing.filechooser.FileFilter;

public class SaveChooserModel
{
   String myDefaultFileName;
   String myDefaultPath;
   String myDialogTitle;
   FileFilter myFileFilter;

   public void setDefaultFileName(String aName)
   {
      myDefaultFileName = aName;
   }

   public void setDefaultPath(String aPath)
   {
      myDefaultPath = aPath;
   }

   public void setDialogTitle(String aTitle)
   {
      myDialogTitle = aTitle;
   }

   public void setFileFilter(FileFilter aFilter)
   {
      myFileFilter = aFilter;
   }
}
