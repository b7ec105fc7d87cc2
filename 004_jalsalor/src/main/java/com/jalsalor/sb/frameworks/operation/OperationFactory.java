/*
 * Maps an ExecutableOperation to a new concrete Operation and then wires it up. The site node is
 * added as an observer, and the parameters are applied, which may add further observers. Some
 * operation classes take the site node in their constructor (hardware model, alarms, software
 * version, hardware model scan, BTS log level), while the others receive the site only when they
 * are executed. Kinds without a case produce null, with no observer or parameters set.
 */
package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.operation.commissioning.BackupSCFOperation;
import com.jalsalor.sb.frameworks.operation.commissioning.GetLegacySCFOperation;
import com.jalsalor.sb.frameworks.operation.commissioning.GetSCFOperation;
import com.jalsalor.sb.frameworks.operation.commissioning.SendLegacySCFOperation;
import com.jalsalor.sb.frameworks.operation.commissioning.SendSCFOperation;
import com.jalsalor.sb.frameworks.operation.commissioning.SendVendorParametersOperation;
import com.jalsalor.sb.frameworks.operation.commissioning.UpdateSWOperation;
import com.jalsalor.sb.frameworks.operation.tests.LoopTestOperation;
import com.jalsalor.sb.frameworks.operation.tests.RunSiteTestsOperation;

public class OperationFactory
{
    private static final ResourceBundle theRB = I18n.getI18n().getBundle(OperationFactory.class);

    public static Operation createOperation(SiteNode aSiteNode, ExecutableOperation anOperation,
            OperationParameters someParameters)
    {
        // The operation stays null for kinds that have no case below, such as COMMISSIONING_DATA
        // and COMMISSIONING_BACKUP.
        Operation operation = null;

        // A null anOperation throws a NullPointerException at this switch.
        switch ( anOperation )
        {
            case HW_MODEL:
                operation = new HWOperation(aSiteNode);
                break;
            case ALARMS:
                operation = new AlarmOperation(aSiteNode);
                break;
            case SW_VERSION:
                operation = new SWVersionOperation(aSiteNode);
                break;
            case COMMISSIONING:
                operation = new SendSCFOperation();
                break;
            case LEGACY_COMMISSIONING:
                operation = new SendLegacySCFOperation();
                break;
            case RESET:
                operation = new ResetOperation();
                break;
            case SW_UPDATE:
                operation = new UpdateSWOperation();
                break;
            case RUN_SITE_TESTS:
                operation = new RunSiteTestsOperation();
                break;
            case GET_SCF:
                // GET_SCF and GET_VENDOR_SCF build the same class and differ only in this flag:
                // false here and true for the vendor case.
                operation = new GetSCFOperation(false);
                break;
            case GET_LEGACY_SCF:
                operation = new GetLegacySCFOperation();
                break;
            case GET_VENDOR_SCF:
                operation = new GetSCFOperation(true);
                break;
            case SW_UPDATE_REPORT:
                operation = new SWUpdateReportOperation();
                break;
            case GET_PM_FILES:
                operation = new GetPMFilesOperation();
                break;
            case CELL_BLOCK_UNBLOCK:
                operation = new BlockUnblockOperation();
                break;
            case HW_MODEL_SCAN:
                // HW_MODEL_SCAN builds a BlockUnblockHwOperation. Only HW_MODEL builds an
                // HWOperation.
                operation = new BlockUnblockHwOperation(aSiteNode);
                break;
            case LOOP_TEST:
                operation = new LoopTestOperation();
                break;
            case SEND_FAULT_LOG_TRIGGERS:
                operation = new SendFaultLogTriggersOperation();
                break;
            case SEND_BTS_LOG_LEVEL:
                operation = new BTSLogLevelOperation(aSiteNode);
                break;
            case BACKUP_SCF:
                operation = new BackupSCFOperation();
                break;
            case DOWNLOAD_CERTIFICATES:
                operation = new DownloadCertificatesOperation();
                break;
            case SEND_VENDOR_PARAMETERS:
                operation = new SendVendorParametersOperation();
                break;
            case DOWNLOAD_LICENCE:
                operation = new DownloadLicenceOperation();
                break;
        }

        if ( operation != null )
        {
            // The site node is added before the parameter observers. Because finishOperation
            // releases all observers, this wiring lasts for one run only.
            operation.addObserver(aSiteNode);
            operation.setParameters(someParameters);
        }

        return operation;
    }
}
