/* Stand-in for the base station: downloading certificates to the site. */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.RAMLResponse;

public interface DownloadCertificatesListener
{
    void downloadSuccessfull(RAMLResponse aResponse);

    void downloadFailed(int aReason);
}
