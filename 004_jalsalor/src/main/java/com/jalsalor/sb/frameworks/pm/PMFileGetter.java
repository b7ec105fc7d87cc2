package com.jalsalor.sb.frameworks.pm;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.widgets.folderbrowser.FolderBrowser;

import java.io.File;

/**
 * Get PM data files from SCF
 * 
 */
public class PMFileGetter implements SBExecutable {

    /**
     * {@inheritDoc}
     */
    public void execute() {
        // A cancelled or closed dialog yields null, and then nothing is fetched.
        File folder = browseFolder();
        if (folder != null) {
            getPMFiles(folder);
        }
    }

    /**
     * Browse file system folder where PM-files will be saved
     * @return Folder where PM-files will be saved
     */
    private File browseFolder() {
        FolderBrowser folderBrowser = new FolderBrowser(((UserInterface) PoseidonRuntime.getRuntime().getService(
                UserInterface.class)).getFrame(), I18n.getI18n().getBundle(this.getClass()).getString(
                                "PM.FolderBrowser.Title")                );
        folderBrowser.setVisibleExtendedActions(true);

        // Check that preferred folder exists =>
        File parentFolder = new File(PoseidonRuntime.getRuntime().getUserHome());
        // The user home is preselected only when it exists as a directory, so the browser never
        // opens on a missing path.
        if (parentFolder.exists() && parentFolder.isDirectory()) {
            folderBrowser.setSelectedDirectory(parentFolder);
        }
        folderBrowser.setVisible(true);

        // Only an OK click returns a folder; cancelling returns null so that execute does nothing.
        if (folderBrowser.isOKClicked()) {
            return folderBrowser.getSelectedDirectory();
        } else {
            return null;
        }
    }

    /**
     * Get Pm files in SCF
     * 
     * @param folder selected folder
     */
    private void getPMFiles(final File folder) {
        // The fetch itself is delegated to the network model service, which receives the chosen
        // folder.
        NetworkModel model = (NetworkModel) PoseidonRuntime.getRuntime().getService(
                                   NetworkModel.class                                   );
        model.getPMFiles(folder);
    }

}
