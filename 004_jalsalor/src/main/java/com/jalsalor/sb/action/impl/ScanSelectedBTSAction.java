/*
 * Starts a scan on the network model, passing true to startScan, from a separate thread so that
 * execute returns at once.
 */
package com.jalsalor.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.frameworks.network.NetworkModel;

public class ScanSelectedBTSAction extends SBAction {

  public ScanSelectedBTSAction() {
    super(ScanSelectedBTSAction.class);
  }

  protected ScanHandler createExecutable() {
    return new ScanHandler();
  }

  protected class ScanHandler implements SBExecutable {

    public void execute() {
      // Each call starts its own unnamed thread; nothing waits for it or reports when it ends.
      new Thread() {
        @Override
        public void run() {
          NetworkModel model = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
          model.startScan(true);
        }

      }.start();
    }

  }
}
