/*
 * Runs as an executable action that asks the user for a folder and passes it to the network
 * model's backUpCommissioningFile. Cancelling the dialog ends the action without calling the
 * model.
 */
package com.jalsalor.sb.frameworks.commissioning;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.widgets.folderbrowser.FolderBrowser;

import java.io.File;

public class SCFGetter implements SBExecutable {

  @Override
  public void execute() {
    File folder = browseFolder();
    if (folder != null) {
      getSCFFiles(folder);
    }
  }
  
  private File browseFolder() {
    I18n i18n = I18n.getI18n();
    ResourceBundle rb = i18n.getBundle(getClass());
    
    UserInterface ui = ((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class));
    FolderBrowser browser = new FolderBrowser(ui.getFrame(), rb.getString("SCFBackup.FolderBrowser.Title"));
    browser.setVisibleExtendedActions(true);
    File userHome = new File(PoseidonRuntime.getRuntime().getUserHome());
    // The user's home is preselected only when it exists and is a directory; otherwise no
    // directory is set here.
    if (userHome.exists() && userHome.isDirectory()) {
      browser.setSelectedDirectory(userHome);
    }
    browser.setVisible(true);
    // A null return on cancel is what execute() checks to skip the backup.
    return browser.isOKClicked() ? browser.getSelectedDirectory() : null;    
  }
  
  private void getSCFFiles(File scfPath) {
    NetworkModel network = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
    network.backUpCommissioningFile(scfPath);
  }
}
