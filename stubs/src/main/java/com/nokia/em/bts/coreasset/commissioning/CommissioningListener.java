/* Stand-in for the base station: how sending and distributing a commissioning file went. */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import java.util.List;

public interface CommissioningListener
{
    void fileSent();

    void fileSendingFailed(int aReason);

    void fileDistributed();

    void fileDistributionFailed(int aReason);

    void commissioningInformationUpdated(List<FTPTransferInfo> someInfos);

    void commissioningInformationUpdateFailed(int aReason);
}
