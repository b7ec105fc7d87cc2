/*
 * Aborts the network model's work when run; unlike most sibling actions, its constructor sets its
 * own display name and mnemonic from the resource bundle.
 */
package com.jalsalor.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import javax.swing.Action;

public class StoppAllAction extends SBAction<SBExecutable> {

  public StoppAllAction() {
    super(StoppAllAction.class);
    // myBundle comes from SBAction and is read after super has run; keys use the StopAllAction_
    // prefix.
    putValue(Action.NAME, myBundle.getString("StopAllAction_Text"));
    // The mnemonic character from the bundle is boxed into an Integer, as MNEMONIC_KEY values are.
    putValue(Action.MNEMONIC_KEY, new Integer(myBundle.getMnemonic("StopAllAction_Mnemonic")));
  }

  protected SBExecutable createExecutable() {
    return new StoppAllActionActionController();
  }

  protected class StoppAllActionActionController implements SBExecutable {
    public void execute() {
      NetworkModel model = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
      model.abort();
    }
  }
}
