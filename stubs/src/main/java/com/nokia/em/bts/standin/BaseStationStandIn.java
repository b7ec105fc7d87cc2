/* Stand-in for the base stations that the Site Browser manages: a set of stand-in sites living in
   this process, each answering its site web page (/SiteEM.xml) on its own loopback address. The host
   start calls start(...) with the addresses when it is asked to; no other address is ever used. */
package com.nokia.em.bts.standin;

import com.nokia.em.poseidon.util.PSettings;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BaseStationStandIn
{
    /** The port of the site web page: the first one that the Site Browser asks (80 needs root). */
    public static final int SITE_PAGE_PORT = 6000;

    /** The settings that hold the user name and password that the sites accept. */
    public static final String SETTINGS = "BaseStationStandIn";

    public static final String USER_NAME = "User.Name";

    public static final String PASSWORD = "User.Password";

    private static final Map<String, StandInSite> theSites = new ConcurrentHashMap<String, StandInSite>();

    private BaseStationStandIn()
    {
    }

    /**
     * Starts a stand-in site and its web page for each loopback address of the list, for example
     * "127.0.0.2,127.0.0.3,127.0.0.4". Each site keeps its files in a fresh folder under the temp dir.
     */
    public static synchronized void start(String someAddresses) throws IOException
    {
        File root = new File(System.getProperty("java.io.tmpdir"), "base-station-stand-in");
        for (String address : someAddresses.trim().split("[,;\\s]+"))
        {
            if (address.isEmpty() || theSites.containsKey(address))
            {
                continue;
            }
            if (!address.matches("127\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}"))
            {
                throw new IllegalArgumentException("A stand-in site needs a loopback address (127.x.x.x): " + address);
            }
            final StandInSite site = new StandInSite(address, theSites.size(), new File(root, address));
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(address), SITE_PAGE_PORT), 0);
            server.createContext("/SiteEM.xml", new HttpHandler()
            {
                public void handle(HttpExchange anExchange) throws IOException
                {
                    byte[] page = site.isUp() ? site.getSitePage().getBytes("UTF-8") : null;
                    if (page == null)
                    {
                        anExchange.sendResponseHeaders(503, -1);
                    }
                    else
                    {
                        anExchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
                        anExchange.sendResponseHeaders(200, page.length);
                        OutputStream out = anExchange.getResponseBody();
                        out.write(page);
                        out.close();
                    }
                    anExchange.close();
                }
            });
            server.start();
            theSites.put(address, site);
        }
    }

    /**
     * The stand-in site at the address, or null.
     */
    public static StandInSite getSite(String anAddress)
    {
        return anAddress == null ? null : theSites.get(anAddress);
    }

    /**
     * True for the user name and password of the settings; a first use writes the defaults there.
     */
    public static boolean isAccepted(String aUserName, char[] aPassword)
    {
        PSettings settings = PSettings.getInstance(SETTINGS);
        return setting(settings, USER_NAME, "admin").equals(aUserName)
            && setting(settings, PASSWORD, "admin").equals(new String(aPassword));
    }

    private static String setting(PSettings aSettings, String aKey, String aDefault)
    {
        String value = aSettings.get(aKey, null);
        if (value == null)
        {
            aSettings.set(aKey, aDefault);
            aSettings.save();
            value = aDefault;
        }
        return value;
    }

    public static void pause(int aMillis)
    {
        try
        {
            Thread.sleep(aMillis);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }
}
