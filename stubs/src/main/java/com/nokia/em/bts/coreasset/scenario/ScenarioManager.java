/* Stand-in for the base station: makes the scenarios that run on a site. */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestReportAdapter;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileActivationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.SendFileToBTSListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.DownloadCertificatesListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ResetCoverageListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public interface ScenarioManager
{
    Scenario getSendFileToBTSScenario(SendFileToBTSListener aListener, int aFileType, String aPath, boolean anOverwrite);

    Scenario getSendFileToBTSScenario(SendFileToBTSListener aListener, int aFileType, String aPath, boolean anOverwrite,
                                      Object aFirst, Object aSecond, String aTargetName);

    Scenario getFileActivationScenario(FileActivationListener aListener, int aFileType, long aPlanId);

    Scenario getResetScenario(ResetListener aListener, boolean aTrxCard);

    Scenario getSWVersionScenario(FileTransferAdapter aListener);

    Scenario getSWUpdateReportScenario(FileTransferAdapter aListener);

    Scenario getSWUpdateScenario(FileTransferAdapter aListener, ResetCoverageListener aResetListener, File aTargetBD,
                                 boolean anActivate);

    Scenario getDownloadCertificatesScenario(DownloadCertificatesListener aListener, String aCommand);

    Scenario getUpdateLicenceScenario(LicenceListener aListener, String aPath);

    Scenario getRadParamsSetScenario(RadParamsListener aListener, String anInterface, int aValidity,
                                     Map<Integer, Integer> someParams);

    Scenario getRadParamsSetScenenario(RadParamsListener aListener, int aValidity, List someParams);

    Scenario getCabinetTestScenario(CabinetTestListener aListener, int aDuration, boolean anAntennaTests,
                                    int anAntennaPackets, int anAntennaSuccessLimit, int anAntennaMaxFailures,
                                    int anEthernetPackets, int anEthernetPacketSize, int anEthernetInterval,
                                    int anEthernetSuccessLimit);

    Scenario getWcdmaLoopTestScenario(TestListener aListener, int aDuration, Vector<String> someCells, String anAgent,
                                      int aKind, int aProgressInterval, String aName);

    Scenario getWcdmaLoopTestScenario(TestListener aListener, int aDuration, float aLevel, Vector<String> someCells,
                                      boolean aLoop, String anAgent, int aKind, int aProgressInterval, String aName);

    Scenario getWcdmaLoopTestScenario(TestListener aListener, int aDuration, float aLevel, Vector<String> someCells,
                                      Vector<String> someChannels, Vector<String> someCodes, Vector<String> someRates,
                                      Vector<String> someUnits, boolean aLoop, String anAgent, int aKind,
                                      int aProgressInterval);

    Scenario getWcdmaTestResultsScenario(TestReportAdapter aListener, String anAgent, int aKind);
}
