/*
 * Opens the test failure report by creating a TestReportController each time execute runs.
 */
package com.jalsalor.sb.action.impl;

import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.ui.testreport.TestReportController;

public class TestFailureReportAction extends SBAction<SBExecutable> {

  public TestFailureReportAction() {
    super(TestFailureReportAction.class);
  }

  protected SBExecutable createExecutable() {
    return new FailureTestReportLauncher();
  }

  protected class FailureTestReportLauncher implements SBExecutable {
    public void execute() {
      // The instance is not stored, so whatever is shown comes from that constructor.
      new TestReportController();
    }
  }
}
