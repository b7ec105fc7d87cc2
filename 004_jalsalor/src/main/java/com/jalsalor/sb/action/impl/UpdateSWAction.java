/*
 * Lets the user pick a software update file and starts the update on the network model. A
 * SWUpdateFileHandler goes to the file chooser, the open dialog appears over the main frame, and
 * the handler's target file is passed to updateSw only if the user approves and that file is not
 * null.
 */
package com.jalsalor.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.ui.base.DefaultFileChooser;
import com.jalsalor.sb.ui.swupdate.SWUpdateFileHandler;
import com.jalsalor.sb.util.FileFilterFactory;

import javax.swing.JFileChooser;

public class UpdateSWAction extends SBAction<SBExecutable> {

  public UpdateSWAction() {
    super(UpdateSWAction.class);
  }

  protected SBExecutable createExecutable() {
    return new UpdateSWActionActionController();
  }

  protected class UpdateSWActionActionController implements SBExecutable {
    public void execute() {
      NetworkModel networkModel = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);

      // The chooser receives this handler, and its target file is read back after the dialog
      // closes.
      SWUpdateFileHandler fileHandler = new SWUpdateFileHandler();

      DefaultFileChooser fileChooser = new DefaultFileChooser(fileHandler);
      // The title is looked up in the bundle for this inner class's own type.
      fileChooser.setDialogTitle(I18n.getI18n().getBundle(getClass()).getString("SW.Update.FileChooser.Title"));
      fileChooser.addChoosableFileFilter(FileFilterFactory.getXMLAndZipFilter());

      // Blocks until the dialog closes; the result says whether the user approved.
      int state = fileChooser.showOpenDialog(((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame());

      if (JFileChooser.APPROVE_OPTION != state) {
        //canceled
        return;
      }
      // Approval alone does not update anything; a null target file ends the action here.
      if (fileHandler.getTargetBDFile() == null) {
        return;
      }
      networkModel.updateSw(fileHandler.getTargetBDFile());
      
    }
  }
}
