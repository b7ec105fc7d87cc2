/* Stand-in for the host platform: the chooser of a commissioning file. It announces each change of
 * the selected file as "SelectedFileChangedProperty", shows the information of the file that it is
 * given, and lets the file be opened only when some entry of it can be used. */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.sitemgr.services.commission.CommissionUtils;
import com.nokia.em.sitemgr.services.commission.ScfEntry;
import com.nokia.em.sitemgr.services.commission.ScfInformation;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class IntroductionFileChooser extends JFileChooser
{
   private final JTextArea myInfo = new JTextArea();
   private ScfInformation mySelectedFileInfo;
   private boolean myApproveEnabled = true;

   public IntroductionFileChooser(String aCurrentDirectory)
   {
      super(aCurrentDirectory);
      myInfo.setEditable(false);
      JScrollPane infoPane = new JScrollPane(myInfo);
      infoPane.setPreferredSize(new Dimension(300, 200));
      setAccessory(infoPane);
   }

   /**
    * Shows the information and enables opening when some entry of it can be used.
    */
   public void setFileInfo(ScfInformation anInfo)
   {
      mySelectedFileInfo = anInfo;
      StringBuilder text = new StringBuilder();
      for (ScfEntry entry : anInfo.getEntries())
      {
         text.append(entry.getName()).append(entry.getValidity().isUsable() ? "" : " (not valid)").append('\n');
         for (Object item : entry.getInfo().entrySet())
         {
            Map.Entry pair = (Map.Entry) item;
            text.append("  ").append(pair.getKey()).append(": ").append(pair.getValue()).append('\n');
         }
      }
      myInfo.setText(text.toString());
      myInfo.setCaretPosition(0);
      setApproveButtonEnabled(CommissionUtils.canAtLeastOneBeUsed(anInfo));
   }

   public ScfInformation getSelectedFileSCFInfo()
   {
      return mySelectedFileInfo;
   }

   public void setApproveButtonEnabled(boolean anEnabled)
   {
      myApproveEnabled = anEnabled;
      enableApproveButton(this);
   }

   private void enableApproveButton(Container aContainer)
   {
      for (Component c : aContainer.getComponents())
      {
         if (c instanceof JButton && getUI().getApproveButtonText(this).equals(((JButton) c).getText()))
         {
            c.setEnabled(myApproveEnabled);
         }
         else if (c instanceof Container)
         {
            enableApproveButton((Container) c);
         }
      }
   }

   public void approveSelection()
   {
      if (myApproveEnabled)
      {
         super.approveSelection();
      }
   }
}
