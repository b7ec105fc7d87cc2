package com.jalsalor.sb.frameworks.connection;

import com.nokia.em.bts.coreasset.connection.BTSConnection;

/**
 * Interface for bts connection.
 */
public interface Connection {

  /**
   * Add connection listener.
   * 
   * @param listener connection listener.
   */
  void addConnectionListener(ConnectionListener listener);

  /**
   * Remove connection listener.
   * 
   * @param listener connection listener.
   */
  void removeConnectionListener(ConnectionListener listener);

  /**
   * Start the connection.
   * 
   */
  void connect();

  /**
   * Close the connection.
   */
  void disconnect();

  /**
   * Is the execution runnning or finished.
   * 
   * @return is the execution runnning or finished.
   */
  boolean isUnderExecution();

  /**
   * Check the connectivity towards site.
   * 
   * @return if the connection is still open.
   */
  boolean isConnected();

  /**
   * Check whether the login was ok.
   * 
   * @return whether the login was ok.
   */
  boolean isLoginOK();

  /**
   * Get the BTS Connection.
   * 
   * @return bts connection.
   */
  BTSConnection getBTSConnection();
}
