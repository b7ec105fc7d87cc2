/*
 * Connects one site node to its BTS and reports the outcome to registered ConnectionListener
 * objects. connect hands this object to ConnectionThreadService. run reads the SiteEM, rejects the
 * two manager site types, opens the BTS connection and then waits until a callback or
 * disconnectFromCA releases it. The connection and login callbacks share the myLoginOk,
 * myConnectionOk and myConnectionInformed flags under myLock, so CONNECTED is announced once, and
 * only when both are true. A four minute timer, started before connecting, turns a stalled attempt
 * into CONNECTION_FAILED, and each terminal callback cancels it.
 */
package com.jalsalor.sb.frameworks.connection;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManager;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.connection.BTSConnectionImpl;
import com.nokia.em.bts.coreasset.connection.ConnectionInfoListener;
import com.nokia.em.bts.coreasset.connection.HandShakeListener;
import com.nokia.em.bts.coreasset.security.AuthenticationListener;
import com.nokia.em.bts.coreasset.security.AuthenticationManagerImpl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteType;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * SiteConnection creates and controls CA BTS connection towards BTS and handles all the actions
 * bound with current BTS.
 */
public class SiteConnection
    extends Thread
    implements Connection, HandShakeListener, ConnectionInfoListener, AuthenticationListener {

  /**
   * Valid connection status values.
   */
  private enum ConnectionStatus {
  CONNECTION_FAILED,
  CONNECTED,
  DISCONNECTED
  }

  static {
    // Runs once when the class is loaded, so every instance shares the same snapshot adapter and
    // file transfer protocol setting.
    CoreAsset.initSnapshotManager(new SnapshotAdapter());
    CoreAsset.setNeedsQueryFileTransferProtocol(true);
  }

  // ** Settings and input variables **

  private boolean myUnderExecution = false;
  private final SiteNode myNode;
  private final String myUserName;
  private final String myPassword;
  private final Logger myLogger;
  private BTSConnection myBTSConnection;
  private com.nokia.em.bts.coreasset.security.AuthenticationManager myAuthenticationManager;
  private BTSConfigurationManager myBtsConfigurationManager;
  private boolean myLoginOk;
  private boolean myConnectionOk;
  private boolean myConnectionInformed;
  private final List<ConnectionListener> myConnectionListeners;
  private final ResourceBundle myRB;
  /**
   * Checked twice in run: before the SiteEM read and again after it. A disconnect during the read
   * therefore stops the BTS connection from being opened.
   */
  private boolean myDisconnect = false;
  /**
   * Guards the login and connection flags so that loginGranted and btsConnected cannot both fire
   * CONNECTED.
   */
  private final Object myLock = new Object();
  private final Object runLock = new Object();
  /**
   * Stays true once set. run loops on it, so a release that comes before run starts waiting is not
   * lost.
   */
  private boolean myThreadReleased = false;
  private Timer myTimer;
  /**
   * Static, so it counts the run calls in progress across all instances. It is only used in debug
   * messages.
   */
  static int count = 0;

  /**
   * SiteConnection opens and manages connection from Software Bank to Single BTS.
   */
  public SiteConnection(final SiteNode node, final String userName, final String password) {
    // The thread is named after the node's IP address, so log lines from concurrent connections
    // can be told apart.
    super("Thread " + node.getIPAddress());
    myRB = I18n.getI18n().getBundle(getClass());

    myNode = node;
    myConnectionListeners = new CopyOnWriteArrayList<ConnectionListener>();
    myUserName = userName;
    myPassword = password;

    myLoginOk = false;
    myConnectionOk = false;
    myConnectionInformed = false;
    myLogger = Logger.getLogger(this.getClass());
  }

  /**
   * Establish the connection.
   */
  public void connect() {
    myUnderExecution = true;
    ((ConnectionThreadService)PoseidonRuntime.getRuntime()
        .getService(ConnectionThreadService.class)).execute(this);
  }

  /**
   * Stays blocked after doBTSConnection until allowThreadTermination is called by btsConnected,
   * btsDisconnected or disconnectFromCA. The work thread is therefore held for the whole
   * connection attempt.
   */
  @Override
  public void run() {
    myLogger.debug("Reading SiteEM for " + myNode.getIPAddress());
    count += 1;
    myLogger.debug("starting thread" + count);

    // Skip everything if disconnect was already called
    if (!myDisconnect) {
      // First get siteEM
      if (myNode.getSiteEMReader().readSiteEM()) {
        // Sites of these two manager types fail at once with a non-fatal CONNECTION_FAILED, and no
        // BTS connection is created.
        if (SiteType.Manager.AXCMGR.getType().equals(myNode.getBTSType()) ||
            SiteType.Manager.STANDALONEFTMMGR.getType().equals(myNode.getBTSType())) {
          myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("No.Operations.Supported"));
          fireConnectionChanged(ConnectionStatus.CONNECTION_FAILED, false);
        }
        else {
          // Check if disconnect has been called during SiteEM load
          if (!myDisconnect) {
            myLogger.debug("Connecting to site " + myNode.getIPAddress());
            doBTSConnection(myNode.getBTSIPAddress(), myUserName, myPassword);
            // Wait until the connection attempt releases this thread
            synchronized (runLock) {
              try {
                myLogger.debug("going to wait " + count);
                // The loop handles spurious wakeups. It also skips waiting entirely if a callback
                // already set myThreadReleased while doBTSConnection was running.
                while (!myThreadReleased) {
                  runLock.wait();
                }
                myLogger.debug(myNode.getIPAddress() + " Execution thread released");

              }
              catch (InterruptedException e) {
                myLogger.error(e);
              }
            }

          }
        }
      }
      else {
        myLogger.debug(myNode.getIPAddress() + " SiteEM failed, no need to create BTS connection");
        myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Down"));
        fireConnectionChanged(ConnectionStatus.CONNECTION_FAILED, false);
      }
    }
    myUnderExecution = false;
    count -= 1;
    myLogger.debug("run ends. " + count);
  }

  /**
   * Disconnect.
   */
  public void disconnect() {

    // always set the value in case of SiteEM is still being handled
    myDisconnect = true;
    // The flag is set before abort, so a run call still inside readSiteEM sees it and skips the
    // BTS connection.
    myNode.getSiteEMReader().abort();

    // The CA disconnect runs on its own thread, so the caller returns without waiting for the BTS
    // to answer.
    new Thread() {

      @Override
      public void run() {
        disconnectFromCA();
      }
    }.start();
  }

  /**
   * Disconnect from the CA.
   */
  private void disconnectFromCA() {

    // no reason to close/disconnect possibly non-existing connection
    try {
      if (myBTSConnection != null) {
        myBTSConnection.disconnect();
      }

    }
    catch (Exception e) {
      myLogger.error(myNode.getIPAddress() + " disconnect failed", e);
    }
    finally {
      // Listeners are removed in finally, so this object stops getting callbacks even when
      // disconnect throws.
      if (myBTSConnection != null) {
        myBTSConnection.removeHandShakeListener(this);
        myBTSConnection.removeConnectionInfoListener(this);
      }
      if (myBtsConfigurationManager != null) {
        myBtsConfigurationManager.destroy();
      }

      // Releases run even when no BTS connection was ever created. Without this, a disconnect
      // during SiteEM handling could leave the run thread waiting.
      allowThreadTermination();
    }
  }

  /**
   * Get current BTS CA connection.
   */
  public BTSConnection getBTSConnection() {
    return myBTSConnection;
  }

  /**
   * Check whether connection is up and is not requested to be disconnected.
   * 
   * @return whether we are connected to BTS
   */
  public boolean isConnected() {
    // Returns false as soon as disconnect has been requested, even while the underlying connection
    // still reports connected.
    return myBTSConnection != null && myBTSConnection.isBTSConnected() && !myDisconnect;
  }

  /**
   * Is the runnable still running or is it finished?
   * 
   * @return runnable is still running (true) or is it finished (false).
   */
  public boolean isUnderExecution() {
    return myUnderExecution;
  }

  /**
   * Is the login ok or refused.
   * 
   * @return is the login ok or refused.
   */
  public boolean isLoginOK() {
    return myLoginOk;
  }

  /**
   * Connect to BTS server.
   * 
   * @param ip ip address.
   * @param userName BTS user name.
   * @param password BTS password.
   */
  private void doBTSConnection(final String ip, final String userName, final String password) {
    BTSConnectionImpl connection = new BTSConnectionImpl();
    connection.start();

    // Listeners are registered before connect is called, so no connection or handshake callback is
    // missed.
    myBTSConnection = connection;
    myAuthenticationManager = new AuthenticationManagerImpl(myBTSConnection);

    myBTSConnection.addConnectionInfoListener(this);
    myBTSConnection.addHandShakeListener(this);

    myLogger.debug(myNode.getIPAddress() + " connecting ");
    // if connection is not connected in time frame (4min*60s*1000ms)
    myTimer = new Timer();
    // 4 * 60 * 1000 = 240000 ms. The timer exists before connect is called, so the callbacks that
    // cancel it find it set.
    myTimer.schedule(new ConnectionTimerTask(), 4 * 60 * 1000);
    myBTSConnection.connect(ip, 12000);
  }

  @Override
  public void authorisationRequired(boolean required) {
    myLogger.debug(myNode.getIPAddress() + " authorisation required " + required);
    // When no authorisation is needed, myLoginOk becomes true here. A later btsConnected alone
    // then fires CONNECTED.
    if (required) {
      try {
        myLogger.debug(myNode.getIPAddress() + " loging in");
        myAuthenticationManager.logIn(this, myUserName, myPassword.toCharArray());
      }
      catch (Exception e) {
        myLogger.debug(myNode.getIPAddress() + " loging in failed");
        myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Login.Denied"));
        myLogger.error(myNode.getBTSIPAddress() + " authentication failed ", e);
      }
    }
    else {
      myLoginOk = true;

    }
  }

  @Override
  public void interfaceMajorVersionMismatch(int intfId, int ver) {
  }

  @Override
  public void interfaceMinorVersionMismatch(int intfId, int ver) {
  }

  @Override
  public void interfaceUnknown(int id) {
    myLogger.debug(myNode.getIPAddress() + " interface unknown");
  }

  @Override
  public void loginGranted() {
    myLogger.debug(myNode.getIPAddress() + " login granted");

    // Whichever of loginGranted and btsConnected runs second fires CONNECTED. For example, login
    // granted first leaves myConnectionOk false, so nothing fires until btsConnected sets it.
    synchronized (myLock) {
      myLoginOk = true;
      if (myConnectionOk && !myConnectionInformed) {
        myTimer.cancel();
        myConnectionInformed = true;
        fireConnectionChanged(ConnectionStatus.CONNECTED, false);
      }
    }
  }

  @Override
  public void loginDenied(int reason) {
    myLogger.debug(myNode.getBTSIPAddress() + " loging failed with reason " + reason
        + ". Cannot continue.");
    myLoginOk = false;
    myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Login.Denied"));
    myTimer.cancel();
    disconnectFromCA();

    // A denied login is reported as fatal, unlike a refused connection or a reserved site.
    fireConnectionChanged(ConnectionStatus.CONNECTION_FAILED, true);
  }

  @Override
  public void loginFailed() {
    myLogger.debug(myNode.getIPAddress() + " loging failed");
    myLoginOk = false;
    myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Login.Denied"));
    myTimer.cancel();
    disconnectFromCA();

    // Handled the same way as loginDenied: cancel the timer, disconnect, then a fatal failure.
    fireConnectionChanged(ConnectionStatus.CONNECTION_FAILED, true);
  }

  @Override
  public void superUserActionFailed(int code) {
  }

  @Override
  public void superUserActionSucceeded() {
  }

  @Override
  public void loginActiveConnectionExist(String host, String port) {
    myLogger.debug(myNode.getIPAddress() + " loging failed, connection exist from " + host + ":"
        + port);
    myLoginOk = false;
    // The node state shows the host and port that hold the site. The failure is non-fatal.
    myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Reserved") + " " + host
        + " (" + port + ")");
    myTimer.cancel();
    disconnectFromCA();

    fireConnectionChanged(ConnectionStatus.CONNECTION_FAILED, false);
  }

  @Override
  public void btsDisconnected() {
    allowThreadTermination();
    myLogger.debug(" disconnected from " + myNode.getIPAddress());
    // Null when the callback arrives before doBTSConnection has created the timer.
    if (myTimer != null) {
      myTimer.cancel();
    }

    fireConnectionChanged(ConnectionStatus.DISCONNECTED, false);
  }

  /**
   * Releases the thread waiting in {@link #run()}.
   */
  private void allowThreadTermination() {
    // notify wakes the single waiter in run, and setting the flag under runLock keeps the check in
    // run's loop consistent.
    synchronized (runLock) {
      myLogger.debug("releasing thread");
      myThreadReleased = true;
      runLock.notify();
    }
  }

  @Override
  public void btsConnected() {
    // run is released as soon as the connection comes up, before the login result is known.
    allowThreadTermination();
    myLogger.debug("connected to " + myNode.getIPAddress());
    synchronized (myLock) {
      myConnectionOk = true;
      if (myLoginOk && !myConnectionInformed) {
        myTimer.cancel();
        myConnectionInformed = true;
        fireConnectionChanged(ConnectionStatus.CONNECTED, false);
      }
    }
  }

  @Override
  public void disconnectingFailed() {
    myLogger.debug(myNode.getIPAddress() + " disconnecting failed");

  }

  @Override
  public void disconnectingSucceeded() {
    myLogger.debug(myNode.getIPAddress() + " disconnecting succeeded");
  }

  @Override
  public void btsConnectionRefused(String host) {
    myLogger.debug("connection from " + myNode.getIPAddress() + " refused. Connection from " + host
        + " exists. Cannot continue.");
    // Marks the site as held by the given host and reports a non-fatal failure, without calling
    // disconnectFromCA.
    myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Reserved") + " " + host);
    myLoginOk = false;
    myTimer.cancel();

    fireConnectionChanged(ConnectionStatus.CONNECTION_FAILED, false);
  }

  @Override
  public boolean btsRequestUnsecureConnection() {
    // Always answers false when the connection asks whether it may continue without security.
    return false;
  }

  /**
   * Fire connection listeners
   * 
   * @param status connection status
   * @param fatal is error fatal
   */
  private void fireConnectionChanged(final ConnectionStatus status, final boolean fatal) {
    // Iterates a copy, so a listener added or removed during notification does not change the
    // current round. Listeners run on whichever thread raised the event.
    for (ConnectionListener listener : new ArrayList<ConnectionListener>(myConnectionListeners)) {
      if (status == ConnectionStatus.CONNECTED) {
        myLogger.debug(myNode.getIPAddress() + " informing connected");
        listener.connected();
      }
      else if (status == ConnectionStatus.DISCONNECTED) {
        myLogger.debug(myNode.getIPAddress() + " informing disconnected");
        listener.disconnected();
      }
      else {
        myLogger.debug(myNode.getIPAddress() + " informing connection fail");
        listener.connectionFailed(fatal);
      }
    }
  }

  @Override
  public void addConnectionListener(final ConnectionListener listener) {
    myConnectionListeners.add(listener);
  }

  @Override
  public void removeConnectionListener(final ConnectionListener listener) {
    myConnectionListeners.remove(listener);
  }

  @Override
  public void btsCertificateRejected() {
  }

  /**
   * TimerTask to indicate that connecting has failed.
   */
  private class ConnectionTimerTask
      extends TimerTask {

    /**
     * Runs on the timer thread 240000 ms after scheduling unless a callback cancelled the timer
     * first.
     */
    @Override
    public void run() {
      myLogger.debug(myNode.getIPAddress() + " connection timeouted");
      myLoginOk = true;
      myNode.setState(SiteNode.ProcessIconState.FAILED, myRB.getString("Site.Down"));

      myLogger.debug(myNode.getIPAddress() + " connection timeouted");

      // Disconnects before notifying listeners, and this also releases the thread waiting in run.
      disconnectFromCA();
      fireConnectionChanged(ConnectionStatus.CONNECTION_FAILED, false);
      // Cancelling from inside its own task is allowed. It ends the timer thread, because this
      // timer holds only this task.
      myTimer.cancel();
    }
  }

}
