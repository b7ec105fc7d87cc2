/* Stand-in for the host platform: gives named Swing components their texts from a bundle. A
 * component named N gets the text of N_Text, the mnemonic of N_Mnemonic and the tool tip of
 * N_ToolTip, where the bundle has them. */
package com.nokia.em.poseidon.frameworks.i18n.localizer;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class Localizer
{
   private ResourceBundle myBundle;

   public void setResourceBundle(ResourceBundle aBundle)
   {
      myBundle = aBundle;
   }

   public void localizeObjectHierarchy(SwingHierarchyIterator anIterator)
   {
      while (anIterator.hasNext())
      {
         localizeObject(anIterator.next());
      }
   }

   public void localizeObject(Object anObject)
   {
      if (!(anObject instanceof JComponent) || ((JComponent) anObject).getName() == null)
      {
         return;
      }
      JComponent component = (JComponent) anObject;
      String name = component.getName();
      if (myBundle.containsKey(name + "_Text"))
      {
         String text = myBundle.getString(name + "_Text");
         if (component instanceof AbstractButton)
         {
            ((AbstractButton) component).setText(text);
         }
         else if (component instanceof JLabel)
         {
            ((JLabel) component).setText(text);
         }
      }
      if (myBundle.containsKey(name + "_Mnemonic"))
      {
         int mnemonic = myBundle.getMnemonic(name + "_Mnemonic");
         if (component instanceof AbstractButton)
         {
            ((AbstractButton) component).setMnemonic(mnemonic);
         }
         else if (component instanceof JLabel)
         {
            ((JLabel) component).setDisplayedMnemonic(mnemonic);
         }
      }
      if (myBundle.containsKey(name + "_ToolTip"))
      {
         component.setToolTipText(myBundle.getString(name + "_ToolTip"));
      }
   }
}
