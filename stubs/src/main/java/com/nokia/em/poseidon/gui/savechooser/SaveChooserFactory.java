/* Stand-in for the host platform: creates save choosers. */
package com.nokia.em.poseidon.gui.savechooser;

import java.awt.Component;

public class SaveChooserFactory
{
   public static SaveChooserController createFileChooserController(SaveChooserModel aModel, Component aParent)
   {
      return new SaveChooserController(aModel, aParent);
   }
}
