package com.jalsalor.sb.ui.testreport;

import com.nokia.em.poseidon.frameworks.model.ModelBase;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Model contains test failure reports.
 */
public class TestReportModel extends ModelBase {

    /**
     * Reports are kept in insertion order; duplicates are kept as separate entries.
     */
    List<String> myReports = new ArrayList<String>();

    /**
     * @return report data
     */
    public String getReports() {
        // Reports are separated by one blank line, e.g. "a" and "b" give "a\n\nb"; an empty list
        // gives "".
        StringBuilder builder = new StringBuilder();
        boolean firstReport = true;
        for (String report : myReports) {
            if (!firstReport) {
                builder.append("\n");
                builder.append("\n");
            }
            builder.append(report);
            firstReport = false;
        }
        
        return builder.toString();
    }

    public void addReport(String inReport) {
        myReports.add(inReport);
        // Every addition notifies observers, so an open view refreshes once per report.
        notifyObservers(this);

    }

    public boolean isEmpty() {
        return myReports.isEmpty();
    }

    /**
     * @return false if the report could not be written, so the caller can tell the user
     */
    public boolean save(File inFile) {
        PrintWriter out;
        try {
            // The false flag overwrites an existing file instead of appending to it.
            out = new PrintWriter(new FileWriter(inFile, false));
            writeContent(out);
            out.flush();
            out.close();
            // PrintWriter keeps its write errors to itself; checkError reports them.
            return !out.checkError();
        } catch (Exception e) {
            // Failures are logged and returned; a partial file may remain.
            Logger.getLogger(getClass()).error("Test report writing failed.", e);
            return false;
        }

    }

    private void writeContent(PrintWriter inOut) {
        // Splitting on "\n" and using println writes the platform line separator, so Windows
        // output gets CRLF line endings.
        String[] items = getReports().split("\n");
        for (String i : items) {
            inOut.println(i);
        }
    }
}
