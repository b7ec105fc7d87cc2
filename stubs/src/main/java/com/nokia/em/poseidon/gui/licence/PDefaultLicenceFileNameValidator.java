/* Stand-in for the host platform: accepts the names of licence files, which are XML files. */
package com.nokia.em.poseidon.gui.licence;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class PDefaultLicenceFileNameValidator extends FileFilter
{
   public boolean accept(File aFile)
   {
      return aFile.isDirectory() || aFile.getName().toLowerCase().endsWith(".xml");
   }

   public String getDescription()
   {
      return "Licence files (*.xml)";
   }
}
