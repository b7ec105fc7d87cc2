/*
 * Names each kind of operation that OperationFactory.createOperation builds. COMMISSIONING_DATA
 * and COMMISSIONING_BACKUP have no case there, so the factory returns null for them.
 */
package com.jalsalor.sb.frameworks.operation;

public enum ExecutableOperation
{
    LOOP_TEST,
    SW_UPDATE,
    SW_VERSION,
    SW_UPDATE_REPORT,
    ALARMS,
    HW_MODEL,
    COMMISSIONING,
    COMMISSIONING_DATA,
    COMMISSIONING_BACKUP,
    GET_SCF,
    GET_LEGACY_SCF,
    GET_VENDOR_SCF,
    RESET,
    RUN_SITE_TESTS,
    GET_PM_FILES,
    CELL_BLOCK_UNBLOCK,
    HW_MODEL_SCAN,
    SEND_FAULT_LOG_TRIGGERS,
    SEND_BTS_LOG_LEVEL,
    BACKUP_SCF,
    DOWNLOAD_CERTIFICATES,
    SEND_VENDOR_PARAMETERS,
    DOWNLOAD_LICENCE,
    LEGACY_COMMISSIONING
}
