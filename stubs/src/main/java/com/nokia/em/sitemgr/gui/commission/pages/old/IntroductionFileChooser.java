/* Stand-in for the host platform: the chooser of a legacy commissioning file. */
package com.nokia.em.sitemgr.gui.commission.pages.old;

public class IntroductionFileChooser extends com.nokia.em.sitemgr.gui.commission.pages.IntroductionFileChooser
{
   public IntroductionFileChooser(String aCurrentDirectory)
   {
      super(aCurrentDirectory);
   }
}
