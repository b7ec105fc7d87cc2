/*
 * Binds this action to an SCFGetter executable; createExecutable hands the base class a new
 * SCFGetter on every call.
 */
package com.jalsalor.sb.action.impl;

import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.frameworks.commissioning.SCFGetter;

public class SCFGetterAction extends SBAction {

  public SCFGetterAction() {
    super(SCFGetterAction.class);
  }

  protected SBExecutable createExecutable() {
    return new SCFGetter();
  }
}
