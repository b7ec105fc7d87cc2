/*
 * Binds this action to a SendVendorParameters executable; createExecutable returns a new instance
 * each time the base class asks for one.
 */
package com.jalsalor.sb.action.impl;

import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.frameworks.commissioning.SendVendorParameters;

public class SendRDParametersAction extends SBAction<SBExecutable> {

  public SendRDParametersAction() {
    super(SendRDParametersAction.class);
  }

  protected SBExecutable createExecutable() {
    return new SendVendorParameters();
  }
}
