/* Stand-in for the base station: the entry of the site access library. */
package com.nokia.em.bts.coreasset;

import com.nokia.em.bts.coreasset.commissioning.CommissioningManager;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.snapshot.SnapshotManager;

import java.io.File;

public class CoreAsset
{
    public static final String FILE_SEPARATOR = File.separator;

    private static SnapshotManager theSnapshotManager;

    private static boolean theNeedsQueryFileTransferProtocol;

    public static void initSnapshotManager(SnapshotManager aManager)
    {
        theSnapshotManager = aManager;
    }

    public static void setNeedsQueryFileTransferProtocol(boolean aNeeds)
    {
        theNeedsQueryFileTransferProtocol = aNeeds;
    }

    public static CommissioningManager startCommissioningManager(BTSConnection aConnection)
    {
        return new CommissioningManager(aConnection);
    }
}
