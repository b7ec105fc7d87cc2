/*
 * Opens the certificate download UI. Each run of the lazily created launcher constructs a new
 * DownloadCertificatesController.
 */
package com.jalsalor.sb.action.impl;

import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.ui.certificates.DownloadCertificatesController;

public class DownloadCertificatesAction extends SBAction {

    public DownloadCertificatesAction() {
        super(DownloadCertificatesAction.class);
    }

    @Override
    protected DownloadCertificatesLauncher createExecutable() {
        return new DownloadCertificatesLauncher();
    }

    protected class DownloadCertificatesLauncher implements SBExecutable {

        @Override
        public void execute() {
            new DownloadCertificatesController();
        }
    }
}
