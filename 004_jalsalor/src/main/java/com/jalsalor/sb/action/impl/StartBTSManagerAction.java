/*
 * Starts the BTS manager through the network model from a separate thread, so execute returns
 * without waiting for startBTSManager to finish.
 */
package com.jalsalor.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.frameworks.network.NetworkModel;

public class StartBTSManagerAction extends SBAction {

  public StartBTSManagerAction() {
    super(StartBTSManagerAction.class);
  }

  protected BTSManagerStartHandler createExecutable() {
    return new BTSManagerStartHandler();
  }

  protected class BTSManagerStartHandler implements SBExecutable {
    public void execute() {
      // Each call starts a new thread; nothing joins it or reports its outcome.
      new Thread() {
        @Override
        public void run() {
          NetworkModel model = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
          model.startBTSManager();
        }
      }.start();
    }
  }
}
