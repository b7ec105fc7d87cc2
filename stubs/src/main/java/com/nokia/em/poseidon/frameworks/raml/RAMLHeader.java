/* Stand-in for the host platform: the header of a RAML cmData block, holding its log entries. */
package com.nokia.em.poseidon.frameworks.raml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class RAMLHeader
{
    private final List<RAMLLogEntry> myLogs = new ArrayList<RAMLLogEntry>();

    public List getLogs()
    {
        return myLogs;
    }

    /**
     * Adds a log entry, as a program that writes the file does.
     */
    public void addLog(String aDateTime, String anAction, String anAppInfo)
    {
        myLogs.add(new RAMLLogEntry(aDateTime, anAction, anAppInfo));
    }

    void read(Element aHeader)
    {
        for (Element log : RAMLFile.children(aHeader, "log"))
        {
            myLogs.add(RAMLLogEntry.read(log));
        }
    }

    void write(Element aParent)
    {
        Element header = RAMLFile.append(aParent, "header");
        for (RAMLLogEntry log : myLogs)
        {
            log.write(header);
        }
    }
}
