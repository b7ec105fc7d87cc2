/* Stand-in for the host platform: a file chooser filter for one file extension. */
package com.nokia.em.poseidon.util.file;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class PFileFilter extends FileFilter
{
   private final String myExtension;
   private final String myDescription;

   /**
    * @param anExtension the extension, with or without its leading dot, e.g. "txt"
    */
   public PFileFilter(String anExtension, String aDescription)
   {
      myExtension = anExtension.startsWith(".") ? anExtension.substring(1) : anExtension;
      myDescription = aDescription;
   }

   public boolean accept(File aFile)
   {
      return aFile.isDirectory() || aFile.getName().toLowerCase().endsWith("." + myExtension.toLowerCase());
   }

   public String getDescription()
   {
      return myDescription;
   }
}
