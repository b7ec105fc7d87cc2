/*
 * Binds this action to an UpdateParameters executable; createExecutable returns a new instance
 * each time the base class asks for one.
 */
package com.jalsalor.sb.action.impl;

import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.frameworks.commissioning.UpdateParameters;

public class UpdateParametersAction extends SBAction {

  public UpdateParametersAction() {
    super(UpdateParametersAction.class);
  }

  protected SBExecutable createExecutable() {
    return new UpdateParameters();
  }
}
