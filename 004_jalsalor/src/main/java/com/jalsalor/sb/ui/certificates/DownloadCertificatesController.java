package com.jalsalor.sb.ui.certificates;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;

/**
 * Lets the user choose the certificate file and has the network model download it to the
 * selected sites; the certificate is handed on as the path of its file. Cancelling sends nothing.
 */
public class DownloadCertificatesController {

    public DownloadCertificatesController() {
        // All the work happens here: creating the controller shows the modal dialog and returns
        // only after it is closed.
        ResourceBundle rb = I18n.getI18n().getBundle(getClass());

        FileChooserBase fileChooser = new FileChooserBase(PoseidonRuntime.getRuntime().getUserHome());
        fileChooser.setDialogTitle(rb.getString("DownloadCertificates.FileChooser.Title"));

        UserInterface ui = (UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class);
        // Only an approved choice sends anything; cancelling or an error of the dialog sends
        // nothing.
        if (JFileChooser.APPROVE_OPTION == fileChooser.showOpenDialog(ui.getFrame())) {
            List<String> certificates = new ArrayList<String>();
            // One absolute path, so the file is found whatever the working directory.
            certificates.add(fileChooser.getSelectedFile().getAbsolutePath());
            ((NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class))
                    .sendCertificates(certificates);
        }
    }
}
