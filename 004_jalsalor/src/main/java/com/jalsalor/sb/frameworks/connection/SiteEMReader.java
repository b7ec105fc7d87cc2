/*
 * Fetches a site's descriptor over HTTP or HTTPS, works out what kind of site answered, and writes
 * type, state, versions and addresses into the SiteNode it was built with. When no port is
 * remembered, readSiteEM submits one fetch task per enum entry to a shared thread pool, one group
 * of entries with the same file at a time, and keeps the first task that returns non-empty text.
 * Later calls reuse that entry and fall back to discovery if it fails. The file that answered
 * picks the parse path: XML for versions and addresses, or text scanning of a settings page or an
 * index page.
 */
package com.jalsalor.sb.frameworks.connection;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.security.Base64;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteType;
import com.jalsalor.sb.util.XMLUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.HttpsURLConnection;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class SiteEMReader {

	/**
	 * Connect and read timeouts in milliseconds, applied by connect to every connection, so one
	 * unresponsive probe gives up after about 30 s per phase.
	 */
	private static int CONNECTION_TIMEOUT = 30000;
	private static int READ_TIMEOUT = 30000;
	/**
	 * Set by abort() and cleared at the start of each readSiteEM; discovery checks it only after a
	 * whole group of probes is collected, so an abort takes effect between groups, not in the
	 * middle of a request.
	 */
	private boolean myAbort;

	/**
	 * Probe targets in order. Consecutive entries naming the same file form one group that
	 * discovery fetches in parallel: P6000, P6001 and P80 form the first group of three, then the
	 * CGI page alone, then the index page alone. Reordering entries changes both grouping and
	 * priority.
	 */
	private static enum siteEMPorts {
		P6000(6000, false, "SiteEM.xml"),
		P6001(6001, true, "SiteEM.xml"),
		P80(80, false, "SiteEM.xml"),
		P80PROTECTEDCGI(80, false, "protected/ShowSettings.cgi"),
		P80INDEX(80, false, "index.html");

		int myPort;
		boolean mySecure;
		String myFileName;
		siteEMPorts(int portnumber, boolean secure, String filename) {
			myPort = portnumber;
			mySecure = secure;
			myFileName = filename;
		}
	}

	/**
	 * Entry that last returned data; kept between readSiteEM calls so later reads skip discovery,
	 * and cleared when it stops working.
	 */
	private siteEMPorts myUsedPort = null;

	/**
	 * abort the reading of sitEM
	 */
	public void abort() {
		myAbort = true;

	}

	/**
	 * Connection behind mySiteEMData; resolveIp passes it on to parseResponseCode.
	 */
	private HttpURLConnection connection = null;


	/**
	 * One probe of one address and entry; call returns the executor itself, so whoever takes the
	 * future gets entry, connection and text together. A connect or read exception propagates and
	 * surfaces as an ExecutionException from the future.
	 */
	private class SiteEMGetterExecutor implements Callable<SiteEMGetterExecutor> {

		private final String myIpAddress;
		private final siteEMPorts mySiteEMPorts;
		private HttpURLConnection myHttpURLConnection;

		public SiteEMGetterExecutor(String ipAddress, siteEMPorts sitePort) {
			myIpAddress = ipAddress ;
			mySiteEMPorts = sitePort;

		}

		@Override
		public SiteEMGetterExecutor call() throws Exception {
			myHttpURLConnection = connect(myIpAddress, mySiteEMPorts.myFileName, mySiteEMPorts.myPort, mySiteEMPorts.mySecure);
			mySiteEMdata = readStream(myHttpURLConnection);
			return this;
		}
		/**
		 * @return the myHttpURLConnection
		 */
		public HttpURLConnection getMyHttpURLConnection() {
			return myHttpURLConnection;
		}
		/**
		 * @return the mySiteEMPorts
		 */
		public siteEMPorts getMySiteEMPorts() {
			return mySiteEMPorts;
		}
		/**
		 * @return the mySiteEMdata
		 */
		public String getMySiteEMdata() {
			return mySiteEMdata;
		}
		/**
		 * @return the myIpAddress
		 */
		public String getMyIpAddress() {
			return myIpAddress;
		}
		private String mySiteEMdata;


	}

	/**
	 * Static, so every reader shares one cached pool; threads are created as probes need them and
	 * reused once idle.
	 */
	private static final ExecutorService myExecutorService = Executors.newCachedThreadPool();
	CompletionService<SiteEMGetterExecutor> executorCompletionService;

	private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
	private final SiteNode myNode;
	private String mySiteEMData;

	/**
	 * Constructor
	 *
	 * @param siteNode
	 */
	public SiteEMReader(SiteNode siteNode) {
		myNode = siteNode;
		executorCompletionService = new ExecutorCompletionService<SiteEMReader.SiteEMGetterExecutor>(myExecutorService);


	}

	/**
	 * Read sitem file from FTM
	 *
	 * @return true if the site was read and identified, false otherwise
	 */
	public boolean readSiteEM() {
		myAbort = false;
		try {
			if (myUsedPort == null) {
				Logger.getLogger(getClass()).debug("SiteEM getter port is not defined going to find out what works");
				// A fresh completion service per discovery, so results left queued by an earlier
				// run that stopped at its first success are never taken here.
				executorCompletionService = new ExecutorCompletionService<SiteEMReader.SiteEMGetterExecutor>(myExecutorService);
				myNode.setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("Site.Connecting"));
				List<Future<SiteEMGetterExecutor>> futures = new ArrayList<Future<SiteEMReader.SiteEMGetterExecutor>>();
				SiteEMGetterExecutor getter = null;
				int portIndex = 0;
				// Starts with the first entry's file, so the first group is every entry sharing
				// it.
				String name = siteEMPorts.values()[0].myFileName;
				// try all ports serving the same file in parallel, then move on to the next file
				while (portIndex < siteEMPorts.values().length && myUsedPort == null) {
					// Submits the current run of entries with the same file; portIndex ends on the
					// first entry with a different file or past the end.
					while (siteEMPorts.values().length > portIndex && siteEMPorts.values()[portIndex].myFileName.equals(name)) {
						futures.add(executorCompletionService.submit(new SiteEMGetterExecutor(myNode.getIPAddress(), siteEMPorts.values()[portIndex])));
						portIndex++;
					}
					// Records the next group's file before waiting, so the outer loop can continue
					// with it if this group yields nothing.
					if (siteEMPorts.values().length > portIndex) {
						name = siteEMPorts.values()[portIndex].myFileName;
					}
					Future<SiteEMGetterExecutor> respFuture = null;
					// take blocks until the next probe finishes in completion order, so the
					// fastest successful port wins; the group is fully drained unless a success
					// breaks out early.
					for (int i = 0; i < futures.size(); i++) {
						respFuture = executorCompletionService.take();
						try {
							getter = respFuture.get();
						} catch (ExecutionException e) {
							// A failed probe is only logged; its entry simply does not win.
							Logger.getLogger(getClass()).debug("Getting siteEM failed ", e.getCause());
						} catch (Exception e) {
							Logger.getLogger(getClass()).debug("Getting siteEM failed " + getter.getMyIpAddress() + " " + getter.getMySiteEMPorts(), e);
						}
						// Only non-empty text counts as success; storing the entry in myUsedPort
						// also ends the outer loop.
						if (getter != null && getter.getMySiteEMdata() != null && getter.getMySiteEMdata().length() > 0) {
							mySiteEMData = getter.getMySiteEMdata();
							connection = getter.getMyHttpURLConnection();
							myUsedPort = getter.getMySiteEMPorts();
							break;
						}
					}
					futures.clear();
					if (myAbort) {
						return false;
					}
				}
			} else {
				Logger.getLogger(getClass()).debug("SiteEM getter port is was defined going to get result");
				try {
					myNode.setState(SiteNode.ProcessIconState.RUNNING, myRB.getString("Site.Connecting"));
					// Reuses the remembered entry with one direct request on the calling thread,
					// without the pool.
					connection = connect(myNode.getIPAddress(), myUsedPort.myFileName, myUsedPort.myPort, myUsedPort.mySecure);
					mySiteEMData = readStream(connection);
				} catch (Exception e) {
					Logger.getLogger(getClass()).debug("SiteEM getter port did not work, retrying");
					// Forgets the entry and recurses; the nested call takes the discovery branch
					// and catches its own exceptions, so recursion goes only one level deep.
					myUsedPort = null;
					return readSiteEM();
				}
			}
			// The body is already in mySiteEMData, so the connection is closed before parsing; the
			// finally block disconnects again on every exit path.
			if (connection != null) {
				connection.disconnect();
			}
			Logger.getLogger(getClass()).debug("Site Em data for " + myNode.getIPAddress() + " File " + myUsedPort.myFileName + " Port " + myUsedPort.myPort + " Secure " + myUsedPort.mySecure);
			// The file that answered picks the parse path; P6000's file name stands for the whole
			// SiteEM.xml group.
			if (connection != null && !mySiteEMData.isEmpty() && myUsedPort.myFileName.equals(siteEMPorts.P6000.myFileName)) {
				Logger.getLogger(getClass()).debug("SiteEM was found parsing");
				mySiteDocument = XMLUtils.parseDoc(mySiteEMData);

				// parseInt inside resolveVersionNumbers throws on non-numeric text, and the outer
				// catch turns that into false.
				int versionNbr[] = resolveVersionNumbers();

				if (versionNbr == null) {
					Logger.getLogger(getClass()).debug("Error in parsing interface version numbers.");
					return false;
				}

				myNode.setInterfaceVersion(versionNbr);

				myNode.setReleaseVersion(resolveReleaseVersion(mySiteEMData));

				// Raw-text checks in a fixed order: LTEBTS first, because text containing it also
				// contains BTS and would fail the AXC test; AXC applies only when BTS appears
				// nowhere; anything else is handled as an FTRS/BTS site.
				if (mySiteEMData.contains(BTSSiteTypes.LTEBTS.toString())) {
					myNode.setBTSType(SiteType.Manager.LTEMGR);
					return resolveIp(BTSSiteTypes.LTETRS.toString(), BTSSiteTypes.LTEBTS.toString(), connection);
				} else if (mySiteEMData.contains(BTSSiteTypes.AXC.toString()) && !mySiteEMData.contains(BTSSiteTypes.BTS.toString())) {
					myNode.setBTSType(SiteType.Manager.AXCMGR);
					myNode.setSWVersion(resolveReleaseVersion(mySiteEMData));
					return resolveIp(BTSSiteTypes.AXC.toString(), "", connection);
				} else {
					return resolveIp(BTSSiteTypes.FTRS.toString(), BTSSiteTypes.BTS.toString(), connection);
				}

			} else if (connection != null && !mySiteEMData.isEmpty() && myUsedPort.myFileName.equals(siteEMPorts.P80PROTECTEDCGI.myFileName)) {
				Logger.getLogger(getClass()).debug("SiteEM was not found, type is Standalone FTM");
				myNode.setState(SiteNode.ProcessIconState.OK, myRB.getString("Site.Ok"));
				String keyword = "";
				String sub = "softwareReleaseVersion=\"";
				// Takes the text between softwareReleaseVersion=" and the next quote: for
				// softwareReleaseVersion="2.1", index lands after the 24-character prefix and
				// index2 on the closing quote, giving 2.1.
				int index = mySiteEMData.indexOf(sub) + sub.length();
				int index2 = mySiteEMData.indexOf("\"", index);
				String version = mySiteEMData.substring(index, index2);
				myNode.setSWVersion(version);
				// The properties view is the text from "Serial number: " up to, but not including,
				// "Function returns".
				index = mySiteEMData.indexOf("Serial number: ");
				index2 = mySiteEMData.indexOf("Function returns");
				myNode.setAlternativePropertiesView(mySiteEMData.substring(index, index2));
				myNode.setBTSType(SiteType.Manager.STANDALONEFTMMGR);
				return true;
			} else if (connection != null && !mySiteEMData.isEmpty() && myUsedPort.myFileName.equals(siteEMPorts.P80INDEX.myFileName)) {
				Logger.getLogger(getClass()).debug("SiteEM was not found, type is legacy AXC");
				// Upper-casing makes the NOKIA AXC search case-insensitive; the stored software
				// version comes out upper-cased too.
				mySiteEMData = mySiteEMData.toUpperCase();
				int index = mySiteEMData.indexOf("NOKIA AXC");
				if (index != -1) {
					myNode.setBTSType(SiteType.Manager.AXCMGR);
					myNode.setState(SiteNode.ProcessIconState.OK, myRB.getString("Site.Ok"));
					// Skips the 9-character marker plus one more character, then takes everything
					// up to the next '<': for NOKIA AXC 4.2</P> the version is 4.2.
					mySiteEMData = mySiteEMData.substring(index + 10, mySiteEMData.length());
					myNode.setSWVersion(mySiteEMData.substring(0, mySiteEMData.indexOf("<")));
					return true;
				} else {
					myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Down"));
				}
			} else {
				// Reached when the fetched text is empty or no connection was kept.
				myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Down"));
			}
		} catch (Exception e) {
			// Any exception in parsing or node updates ends the read as false without setting a
			// failed state.
			Logger.getLogger(getClass()).debug("Exception " + myNode.getIPAddress(), e);
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Index pages without the marker end here as failure.
		return false;
	}

	/**
	 * @param data
	 * @return release version
	 */
	private String resolveReleaseVersion(String data) {
		String version = "";
		String sub = "releaseVersion=\"";
		// Same quote-delimited scan as for the settings page, keyed on the 16-character
		// releaseVersion=" prefix; the match is case-sensitive, so softwareReleaseVersion=" does
		// not satisfy it.
		int index = data.indexOf(sub) + sub.length();
		int index2 = data.indexOf("\"", index);
		version = data.substring(index, index2);
		return version;
	}

	/**
	 * Parsed SiteEM.xml; set in readSiteEM before resolveVersionNumbers and
	 * getIPAddressFromSiteEMxml read it.
	 */
	private Document mySiteDocument;

	/**
	 * @param address
	 * @param fileName
	 * @param port
	 * @param isSecure
	 * @return HttpURLConnection
	 * @throws Exception
	 */
	private HttpURLConnection connect(String address, String fileName, int port, boolean isSecure) throws Exception {
		HttpURLConnection connection;
		if (isSecure) {
			connection = (HttpsURLConnection) new URL("https://" + address + ":" + port + "/" + fileName).openConnection();
		} else {
			connection = (HttpURLConnection) new URL("http://" + address + ":" + port + "/" + fileName).openConnection();
		}

		// Every request carries a Basic Authorization header holding the Base64 form of a fixed
		// user:password string.
		connection.setRequestProperty("Authorization", "Basic " + com.nokia.em.poseidon.util.security.Base64.encodeToString("USERNAME:PASSWORD", false));
		// setDefaultUseCaches changes the default for URLConnections created afterwards, not only
		// for this one.
		connection.setDefaultUseCaches(true);
		connection.setConnectTimeout(CONNECTION_TIMEOUT);
		connection.setReadTimeout(READ_TIMEOUT);
		// connect() blocks up to the connect timeout and throws on failure, which fails the probe.
		connection.connect();

		return connection;
	}

	/**
	 * @param connection
	 * @throws Exception
	 */
	private void parseResponseCode(HttpURLConnection connection) throws Exception {

		// Only 403 changes node state: an empty Active-Connection header marks the node OK,
		// otherwise it fails as reserved with the header value appended. Other codes leave state
		// alone.
		switch (connection.getResponseCode()) {
		case 403:
			String reservationFlag = "Active-Connection";
			String reservedBy = connection.getHeaderField(reservationFlag);
			if (reservedBy.isEmpty()) {
				myNode.setState(SiteNode.ProcessIconState.OK, myRB.getString("Site.Ok"));
			} else {
				myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Reserved")+" "+reservedBy);
			}
			break;
		default:
			break;
		}
		return;
	}

	/**
	 * @param connection
	 * @return
	 * @throws Exception
	 */
	private String readStream(HttpURLConnection connection) throws Exception {

		// For error status codes HttpURLConnection.getInputStream throws, so such probes count as
		// failures.
		BufferedReader in = null;
		in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
		StringBuilder response = new StringBuilder();
		int c;
		// Reads one char at a time until end of stream; decoding uses the platform default
		// charset, since InputStreamReader gets none.
		while ((c = in.read()) != -1) {
			response.append((char) c);
		}
		in.close();

		return response.toString();
	}

	/**
	 * Resolve the ip address of MGR
	 *
	 * @param mgrType
	 * @param fallbackType
	 * @param connection
	 * @return
	 */
	private boolean resolveIp(String mgrType, String fallbackType, HttpURLConnection connection) {
		String mgrAddress = "";
		String fallbackAddress = "";
		mgrAddress = getIPAddressFromSiteEMxml(mgrType.toString());
		fallbackAddress = getIPAddressFromSiteEMxml(fallbackType.toString());
		String btsAddress;
		if (fallbackAddress.length() > 0 && !fallbackAddress.equals("1.1.1.1")) {
			btsAddress = fallbackAddress;
		} else {
			btsAddress = myNode.getIPAddress();
		}
		// The manager address matters only for AXC: a manager address longer than one character
		// triggers the 403 check, whose exception is logged without changing the result.
		if (mgrAddress.length() > 1) {
			if (BTSSiteTypes.AXC.toString().equals(mgrType)) {
				try {
					parseResponseCode(connection);
				} catch (Exception e) {
					Logger.getLogger(getClass()).debug("Exception " + myNode.getIPAddress(), e);
				}
			}
		}

		// Success depends only on a BTS address longer than one character, which is then stored on
		// the node.
		if (btsAddress.length() > 1) {
			myNode.setBTSIpAddress(btsAddress);
			return true;
		}
		return false;
	}

	/**
	 * @param mgrName
	 * @return
	 */
	private String getIPAddressFromSiteEMxml(String mgrName) {
		String address = "";
		// Finds a networkElement under SiteEM whose name attribute equals mgrName and returns its
		// publicIP value, or an empty string when no such element exists.
		Node nodeByAttribute = XMLUtils.getNodeByAttribute(mySiteDocument, "SiteEM", "networkElement", "name", mgrName);
		if (nodeByAttribute != null) {
			address = XMLUtils.getNodeValue(nodeByAttribute, "publicIP");
		}
		return address;
	}

	/**
	 * Supported BTS modules
	 */
	enum BTSSiteTypes {
		/**
		 * Compared by toString() against raw descriptor text and against networkElement name
		 * attributes.
		 */
		BTS, FTRS, LTEBTS, LTETRS, AXC, STANDALONE_TRS
	}

	/**
	 * @return int[3] representing interface versions
	 */
	private int[] resolveVersionNumbers() {

		// get version
		int[] versionNbr = new int[3];
		// Reads major, minor and build from the version node under networkElement into a fixed
		// three-element array, in that order.
		Node verNode = XMLUtils.getNode(mySiteDocument, "version", "networkElement");
		String major = XMLUtils.getNodeValue(verNode, "major");
		String minor = XMLUtils.getNodeValue(verNode, "minor");
		String build = XMLUtils.getNodeValue(verNode, "build");

		versionNbr[0] = Integer.parseInt(major);
		versionNbr[1] = Integer.parseInt(minor);
		versionNbr[2] = Integer.parseInt(build);

		return versionNbr;
	}
}
