/* Stand-in for the host platform: a log entry of a RAML header (who wrote the file and when). */
package com.nokia.em.poseidon.frameworks.raml;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class RAMLLogEntry
{
    private final Map<String, String> myAttributes = new LinkedHashMap<String, String>();

    private String myText = "";

    RAMLLogEntry(String aDateTime, String anAction, String anAppInfo)
    {
        myAttributes.put("dateTime", aDateTime);
        myAttributes.put("action", anAction);
        myAttributes.put("appInfo", anAppInfo);
    }

    private RAMLLogEntry()
    {
    }

    public String getDateTime()
    {
        return myAttributes.get("dateTime");
    }

    static RAMLLogEntry read(Element aLog)
    {
        RAMLLogEntry entry = new RAMLLogEntry();
        RAMLFile.readAttributes(aLog, entry.myAttributes);
        entry.myText = aLog.getTextContent();
        return entry;
    }

    void write(Element aParent)
    {
        Element log = RAMLFile.append(aParent, "log");
        RAMLFile.writeAttributes(log, myAttributes);
        log.setTextContent(myText);
    }
}
