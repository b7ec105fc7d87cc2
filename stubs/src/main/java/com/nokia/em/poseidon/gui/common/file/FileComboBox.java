/* Stand-in for the host platform: an editable combo box of files or folders. Its last entry opens
 * a file chooser or a folder browser; what is chosen there becomes the selected item, and the
 * chosen entries are kept in the settings under the key given. */
package com.nokia.em.poseidon.gui.common.file;

import com.nokia.em.poseidon.util.PSettings;
import com.jalsalor.widgets.folderbrowser.FolderBrowser;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;

public class FileComboBox extends JComboBox<Object>
{
   public enum SELECTION_TYPE
   {
      FILE_SELECTION, FOLDER_SELECTION
   }

   private static final String BROWSE_ITEM = "the_browse_item";
   private static final String SETTINGS = "FileComboBox";

   private final String mySettingsKey;
   private final JFileChooser myFileChooser = new JFileChooser();
   private final FolderBrowser myFolderBrowser = new FolderBrowser(this);
   private SELECTION_TYPE mySelectionType = SELECTION_TYPE.FILE_SELECTION;
   private Object myLastSelection;

   public FileComboBox(String aSettingsKey)
   {
      mySettingsKey = aSettingsKey;
      String saved = PSettings.getInstance(SETTINGS).get(aSettingsKey, "");
      for (String path : saved.split(File.pathSeparator))
      {
         if (path.length() > 0)
         {
            addItem(new File(path));
         }
      }
      addItem(BROWSE_ITEM);
      setSelectedItem(null);
      setRenderer(new DefaultListCellRenderer()
      {
         public Component getListCellRendererComponent(JList<?> aList, Object aValue, int anIndex, boolean anIsSelected,
                                                       boolean aHasFocus)
         {
            return super.getListCellRendererComponent(aList, BROWSE_ITEM.equals(aValue) ? "Browse..." : aValue, anIndex,
                                                      anIsSelected, aHasFocus);
         }
      });
      addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            if (BROWSE_ITEM.equals(getSelectedItem()))
            {
               browse();
            }
            else
            {
               myLastSelection = getSelectedItem();
            }
         }
      });
   }

   public void setSelectionType(SELECTION_TYPE aType)
   {
      mySelectionType = aType;
   }

   public JFileChooser getFileChooser()
   {
      return myFileChooser;
   }

   public FolderBrowser getFolderBrowser()
   {
      return myFolderBrowser;
   }

   private void browse()
   {
      File chosen = null;
      if (mySelectionType == SELECTION_TYPE.FILE_SELECTION)
      {
         if (myFileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
         {
            chosen = myFileChooser.getSelectedFile();
         }
      }
      else
      {
         myFolderBrowser.setVisible(true);
         if (myFolderBrowser.isOKClicked())
         {
            chosen = myFolderBrowser.getSelectedDirectory();
         }
      }
      if (chosen == null)
      {
         setSelectedItem(myLastSelection);
         return;
      }
      if (((DefaultComboBoxModel<Object>) getModel()).getIndexOf(chosen) < 0)
      {
         insertItemAt(chosen, 0);
         StringBuilder saved = new StringBuilder();
         for (int i = 0; i < getItemCount(); i++)
         {
            if (getItemAt(i) instanceof File)
            {
               saved.append(saved.length() == 0 ? "" : File.pathSeparator).append(((File) getItemAt(i)).getPath());
            }
         }
         PSettings.getInstance(SETTINGS).set(mySettingsKey, saved.toString());
         PSettings.getInstance(SETTINGS).save();
      }
      setSelectedItem(chosen);
   }
}
