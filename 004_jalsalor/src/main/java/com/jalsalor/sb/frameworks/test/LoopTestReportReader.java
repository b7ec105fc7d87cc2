package com.jalsalor.sb.frameworks.test;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.sb.util.TimeInfo;
import com.jalsalor.sb.util.XMLUtils;

import java.io.File;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Reads failure info for report
 * 
 * 
 */
public class LoopTestReportReader {
    /** Map containing filtered failed connections info */
    private Map < String, Integer > myFullFailureInfo;
    /**Count of test failures. */
    private int myErrorCount;
    /** Count of passed tests */
    private int myPassedCount = 0;
    /** Count of all tests */
    private int myTotalCount = 0;
    /** Pointer to local resource bundle */
    private ResourceBundle myBundle = I18n.getI18n().getBundle(this.getClass());

    /** Errors that should not be included in failure message */
    private static final List < String > theFilteredErrorsList = Arrays.asList(new String[] {
        "Resources Not Reserved",
        "Common Channels Reserved",
        "Physical Shared Channel Reserved",
        "Ok",
        "Skipped",
        "Interrupted",
        "WSP Not Allocated",
        "Cell Overload",
        "Loop Level Unfounded",
        "CH Code conflict"
    });
    /**
     * Counts amount of failed connections from file
     * 
     * @param report
     *            Test Report file from which failed connections are searched.
     */
    public void read(final File report) {
        // The error count and failure map are reset on each read, but the passed and total counts
        // keep adding up over repeated reads.
        myErrorCount = 0;
        Document doc = XMLUtils.parseDoc(report);
        // A LinkedHashMap keeps the failure kinds in the order they first appear in the report.
        myFullFailureInfo = new LinkedHashMap < String, Integer > ();
        for (String nodeValue : XMLUtils.getNodeValues(doc, "_connectionSuccess")) {
            // Values in the filtered list count as passed; every other value is a failure, grouped
            // by its text.
            if (!theFilteredErrorsList.contains(nodeValue)) {
                int value = 0;
                if (myFullFailureInfo.containsKey(nodeValue)) {
                    value = myFullFailureInfo.get(nodeValue);
                }
                // For example, three "X" values and one "Ok" give the map {X=3}, 3 errors, 1
                // passed and 4 in total.
                myFullFailureInfo.put(nodeValue, ++value);
                myErrorCount++;
                myTotalCount++;
            } else {
                myPassedCount++;
                myTotalCount++;
            }
        }
    }
    
    /**
     * @return Count of test failures.
     */
    public int getErrorCount() {
        return myErrorCount;
    }
    
    /**
     * @return Failure info for logs
     */
    public String getFilteredFailureInfo() {
        StringBuilder str = new StringBuilder();
        for (String key : myFullFailureInfo.keySet()) {
            str.append(key);
            str.append("\n");
        }
        String result = str.toString();
        // This drops the trailing newline; with no failures the string is empty and is returned
        // as it is.
        return result.isEmpty() ? result : result.substring(0, result.length() - 1);
    }

    /**
     * @return Failure info for failure message
     */
    public String getFullFailureInfo() {
        StringBuilder str = new StringBuilder();
        String timeStamp = TimeInfo.getTimeStamp(false);
        String failHead = timeStamp + " " + myBundle.getString("LoopTest.SaveReports.Title");
        str.append(failHead);
        str.append("\n");
        str.append("\n");
        String failReason = "";
        // The failure-reasons block is left out entirely when nothing failed.
        if (!myFullFailureInfo.isEmpty()) {
            failReason = myBundle.getString("LoopTest.FailureResons");
            str.append(failReason);
            str.append("\n");
            str.append("\n");
            for (String key : myFullFailureInfo.keySet()) {
                // A count is shown only for repeated failures, for example "3 X", while a single
                // one appears as just "X".
                String value =  myFullFailureInfo.get(key) > 1 ? myFullFailureInfo.get(key) + " "
                                                                + key : key;
                str.append(value);
                str.append("\n");
            }
            str.append("\n");
        }
        String total = myBundle.getString("LoopTest.ReportSuccessfully");
        // The bundle text takes the passed count as {0} and the total as {1}.
        total = MessageFormat.format(total, Integer.valueOf(myPassedCount),
                Integer.valueOf(myTotalCount));
        str.append(total);
        return str.toString();
    }
}
