package com.jalsalor.sb.frameworks.test;

import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTest;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.util.TimeInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Write site tests report
 * 
 */
public class SiteTestsReportWriter {
    /** Logger  */
    private Logger myLogger;
    /** Local bundle for resources */
    private ResourceBundle myBundle;
    /** Site Node for site tests report */
    private SiteNode siteNode;
    
    /** Path where to save Cabinet test report */
    private String savingPath;
    
    /** List of Site tests */
    private List < CabinetTest > tests;
     
    /**
     * Constructor
     *         
     * @param sNode - site node of the report
     * @param whereToSave - path where to save the report
     */
    public SiteTestsReportWriter(final SiteNode sNode, final String whereToSave) {
        siteNode = sNode;
        savingPath = whereToSave;
        
        myBundle = I18n.getI18n().getBundle(getClass());
        myLogger = Logger.getLogger(getClass());       
    }    
     
    /**
     * External method for saving calls. All information for saving is given in constructor call
     */
    public void saveSiteTestsReport() {
        // This writes the whole file fresh (append is false) to the path given in the constructor.
        saveSiteTestReport(savingPath, false);
    }    
    
    /**
     * When site test report user may specify file path where to save results.
     * If nothing specified results are not saved to any file
     * 
     * @param savingName
     *            - path and name for file
     * @param append
     *            - defines that file contents is appended to current
     */
    public void saveSiteTestReport(final String savingName, final boolean append) {
        // When the writer cannot be created, the error is already logged and nothing is written.
        PrintWriter out = getResultsFileWriter(savingName, append);
        if (out != null) {
            writeSeparatorLine(out);
            String header = getSaveHeader();
            out.println(header);
            writeSeparatorLine(out);
            out.println();

            // The test list must be set through setSiteTestsResultList first, or the loops fail on
            // null.
            writeTestLines(out);

            out.close();
        }
    }
    
    /**
     * @return Failure info for failure message
     */
    public String generateFailureInfo() {
        StringBuilder str = new StringBuilder();
        // Only failed tests, those with verdict 2, are collected here.
        writeTestLines(str);
        return str.toString();
    }    
      
    /**
     * Set site test results list
     * @param results Cabinet test list
     */
    public void setSiteTestsResultList(final List < CabinetTest > results) {
        this.tests = results;
    }
    
    /**
     * Write all site tests
     * 
     * @param out
     *            is printstream for outcoming data
     */
    private void writeTestLines(final PrintWriter out) {

        // write Ethernet tests        
        writeOrganizedTestLines(out, "ethTest", myBundle.getString("EthernetTestName"));
        // write Tilt exercise test
        writeOrganizedTestLines(out, "tiltExerc", myBundle.getString(
                "TiltTestName"));

        // write Antenna communication tests
        writeOrganizedTestLines(out, "antComm", myBundle.getString(
                "AntCommTestName"));
    }
    
    /**
     * Write all failed site tests
     * 
     * @param str
     *            is stringBuilder for outcoming data
     */
    private void writeTestLines(final StringBuilder str) {
        writeFailedTest(str, "ethTest", " "
                + myBundle.getString("RunSiteTests.Failed.Units.For") + " "
                + myBundle.getString("EthernetTestName") + " ");
     // write Tilt exercise test
        writeFailedTest(
                str,
                "tiltExerc",
                " "
                        + myBundle
                                .getString("RunSiteTests.Failed.Units.For")
                        + " "
                        + myBundle.getString("TiltTestName")
                        + " ");

        // write Antenna communication tests
        writeFailedTest(
                str,
                "antComm",
                " "
                        + myBundle
                                .getString("RunSiteTests.Failed.Units.For")
                        + " "
                        + myBundle.getString("AntCommTestName") + " ");
    }
    
    /**
     * Write failed tets into failure report
     */
    public void writeTestLinesForFailureReport() {
        StringBuilder str = new StringBuilder();
        str.append(TimeInfo.getTimeStamp(false)
                + " " + myBundle.getString("RunSiteTestsTitle_Text"));
        str.append("\n");
        
        // write Ethernet tests        
        writeReportForTestReport(str, "ethTest", myBundle
                .getString("RunSiteTests.Failed.Units.For")
                + " "
                + myBundle.getString("EthernetTestName"), 
                myBundle.getString("RunSiteTests.AllPassedEthernetTest"));
        // write Tilt exercise test
        writeReportForTestReport(str, "tiltExerc", myBundle
                .getString("RunSiteTests.Failed.Units.For")
                + " "
                + myBundle.getString("TiltTestName"), 
                myBundle.getString("RunSiteTests.AllPassedTiltExerciseTest"));

        // write Antenna communication tests
        writeReportForTestReport(str, "antComm", myBundle
                .getString("RunSiteTests.Failed.Units.For")
                + " "
                + myBundle.getString("AntCommTestName"),
                myBundle.getString("RunSiteTests.AllPassedTiltCommTest"));
        

        // The failure report text is handed to the site node's failure report model.
        siteNode.getTestFailureReportModel().addReport(str.toString());
    }

    /**
     * write test report for cluster
     * 
     * @param str
     *            is stringBuilder
     * @param pattern
     *            is Test type as String
     * @param head
     *            is test description
     * @param passed pass text
     */
    private void writeReportForTestReport(final StringBuilder str, 
            final String pattern, final String head, final String passed) {

        boolean isHeader = false;
        int errors = 0;
        // The tests list must be set first; a null list makes this throw.
        for (CabinetTest test : tests) {
            
            // Test types are matched without regard to case.
            if (test.getCabTestType().equalsIgnoreCase(pattern)) {
                // verdict 2: failed
                if (test.getTestVerdict() == 2) {

                    // The header is written once, before the first failed test of this type.
                    if (!isHeader) {
                        str.append("\n");
                        str.append(head);
                        str.append("\n");
                        str.append("\n");
                        isHeader = true;
                    }
                    String componentName = test.getComponent();
                    isHeader = true;
                    str.append(componentName + "\n");
                    errors++;

                }
            }
        }
        // No errors
        if (errors == 0) {
            str.append("\n");
            str.append(passed);
            str.append("\n");
        }
        str.append("\n");
        // The bundle text takes the passed count as {0} and the total count of this type as {1};
        // verdicts other than 1 are not counted as passed.
        String txt = MessageFormat.format(myBundle
                .getString("TestFailureReport.Passed_Text"), new Object[] {
                getPassedTestsCount(pattern), getTestsCount(pattern) });
        str.append(txt + "\n");

    }
    
    /**
     * GEt amount of passed tests for given test type
     * 
     * @param pattern
     *            is Test type
     * @return test passed count
     * 
     */
    private int getPassedTestsCount(final String pattern) {
        int passed = 0;
        for (CabinetTest test : tests) {
            if (test.getCabTestType().equalsIgnoreCase(pattern)) {
                // verdict 1: passed
                if (test.getTestVerdict() == 1) {
                    passed++;
                }
            }
        }
        return passed;
    }    

    /**
     * GEt amount of tests for given test type
     * 
     * @param pattern
     *            is Test type
     * @return test count
     * 
     */
    private int getTestsCount(final String pattern) {
        int all = 0;
        for (CabinetTest test : tests) {
            
            if (test.getCabTestType().equalsIgnoreCase(pattern)) {
                all++;
            }
        }
        return all;
    }

    /**
     * writes cabinet tests under specific test pattern
     * 
     * @param out
     *            is write stream
     * @param pattern
     *            is test type as String
     * @param head
     *            is test description
     */
    private void writeOrganizedTestLines(final PrintWriter out, 
            final String pattern, final String head) {
        out.println();
        boolean isHeader = false;
        for (CabinetTest test : tests) {

            if (test.getCabTestType().equalsIgnoreCase(pattern)) {
                String unitType;
                // The header is printed only before the first matching test, and the rows under it
                // are indented with two spaces.
                if (!isHeader) {
                    unitType = head;
                    isHeader = true;
                } else {
                    unitType = "  ";
                }
                // Only the first row of a type matches the head here, so the header is printed
                // once with a blank line after it.
                if (unitType.equalsIgnoreCase(head)) {
                    out.println(unitType);
                    out.println();
                    unitType = "  ";
                }
                String componentName = test.getComponent();
                // A verdict outside 0 to 3 gives empty result text.
                String txt = getTestResultText(test.getTestVerdict());
                out.println(unitType + componentName + ":   " + txt);
            }
        }
    }

    /**
     * write failed device tests
     * 
     * @param str is stringBuilder
     * @param pattern is Test type as String
     * @param head is test description
     */
    private void writeFailedTest(final StringBuilder str, 
            final String pattern, final String head) {
        boolean isHeader = false;
        for (CabinetTest test : tests) {

            if (test.getCabTestType().equalsIgnoreCase(pattern)) {
                // verdict 2: failed
                if (test.getTestVerdict() == 2) {

                    String unitType;
                    // The first failed test of a type writes the header; later ones are just
                    // indented.
                    if (!isHeader) {
                        unitType = head;
                        isHeader = true;
                    } else {
                        unitType = "  ";
                    }
                    if (unitType.equalsIgnoreCase(head)) {
                        str.append(unitType);
                        str.append("\n");
                        unitType = "  ";
                    }
                    String componentName = test.getComponent();
                    isHeader = true;
                    str.append(unitType + componentName + "\n");
                }
            }
        }
    }

    /**
     * Get test result
     * 
     * @param testVerdict
     *            use to find correct result for the test
     * @return String representing the result
     */
    private String getTestResultText(final int testVerdict) {
        String txt = "";
        // Verdict codes: 0 ok, 1 pass, 2 fail, 3 not tested.
        switch (testVerdict) {
        
        case 0:
            txt = myBundle.getString("TestResultOk");
            break;
        case 1:
            txt = myBundle.getString("TestResultPass");
            break;        
        case 2:
            txt = myBundle.getString("TestResultFail");
            break;
        case 3:
            txt = myBundle.getString("TestResultNotTested");
            break;
        default:
            break;
        }
        return txt;
    }    
    
    /**
     * write separator to output parameter
     * 
     * @param printOut
     *            is output parameter.
     */
    private void writeSeparatorLine(final PrintWriter printOut) {
        // Writes a rule of 72 equals signs followed by a line break.
        for (int index = 0; index < 72; index++) {
            printOut.print("=");
        }
        printOut.println();
    }    

    /**
     * @return the Header of the saving in Cabinet test result save
     */
    private String getSaveHeader() {
        // Site name and date
        final String siteName = siteNode.getName();
        // The save time is formatted with the default locale's short date and time pattern.
        Object[] objs = new Object[] {siteName, new SimpleDateFormat().format(new Date())};

        String header = MessageFormat.format(myBundle.getString(
                "CabinetTestResultsSave_Header"), objs);
        return header;
    }    
    
    /**
     * Get file writer
     * 
     * @param savingName
     *            - path and name of file
     * @param append
     *            - defines that file contents is appended to current
     * @return PrintWriter
     * 
     */
    private PrintWriter getResultsFileWriter(final String savingName, final boolean append) {
        File resultsFile = new File(savingName);
        PrintWriter out = null;
        try {
            // On failure, null is returned after logging, and the caller then skips writing.
            out = new PrintWriter(new FileWriter(resultsFile, append));
        } catch (IOException e) {
            myLogger.error("Can't create Cabinet Tests Results File", e);
        }
        return out;
    }    
}
