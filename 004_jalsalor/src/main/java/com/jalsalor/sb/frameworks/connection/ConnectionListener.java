package com.jalsalor.sb.frameworks.connection;

/**
 * Interface for receiving connection information.
 */
public interface ConnectionListener {

  /**
   * Connected to Site.
   */
  void connected();

  /**
   * Disconnected from Site.
   */
  void disconnected();

  /**
   * Connection failed.
   * 
   * @param fatal is exception fatal by its nature.
   */
  void connectionFailed(boolean fatal);
}
