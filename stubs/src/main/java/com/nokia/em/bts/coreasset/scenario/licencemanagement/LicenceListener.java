/* Stand-in for the base station: downloading a licence file to the site. */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

public interface LicenceListener
{
    void updateAccepted(String anInstance);

    void updateDenied(String anInstance);

    void updateSuccessful(String anInstance);

    void updateFailed(String anInstance, int aReason);

    void deleteSuccessful(String anInstance);

    void deleteFailed(String anInstance, int aReason);

    void querySuccessful(LicenceQueryData[] someInstances);

    void queryFailed(int aReason);
}
