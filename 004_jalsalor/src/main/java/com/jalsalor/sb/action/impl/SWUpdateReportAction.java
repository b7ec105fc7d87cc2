/*
 * Shows a software update report for the selected sites. execute registers the inner controller as
 * an observer on the network model and asks the model to show the report. When modelUpdated later
 * receives an executed SWUpdateReportOperation that has a result, it opens the report window once
 * and detaches the model from each selected site.
 */
package com.jalsalor.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.frameworks.operation.SWUpdateReportOperation;
import com.jalsalor.sb.ui.swupdate.SWUpdateReportController;

public class SWUpdateReportAction extends SBAction<SBExecutable> {

	/**
	 * Belongs to the outer action, so every controller it creates shares it; execute resets it and
	 * modelUpdated sets it, so repeated notifications open no second window.
	 */
	boolean done;
	
  public SWUpdateReportAction() {
    super(SWUpdateReportAction.class);
  }

  protected SBExecutable createExecutable() {
    return new SWUpdateReportActionController();
  }

  protected class SWUpdateReportActionController extends ModelBase implements SBExecutable {
    public void execute() {
      NetworkModel model = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
      // With nothing selected, no observer is added and no report is requested.
      if (model.getSelectedSites().isEmpty()) {
        return;
      }
      // Reset before registering, so the first notification of this run can open a window.
      done = false;
      model.addObserver(this);
      model.showSWUpdateReport();
    }

    public void modelUpdated(Model source) {
      if (source instanceof SWUpdateReportOperation) {
        SWUpdateReportOperation swUpdateGenerator = (SWUpdateReportOperation) source;
        if (swUpdateGenerator.isExecuted()){
          if (swUpdateGenerator.getResult() != null){
        	  // Any later notification after the window opens returns here.
        	  if (done)
        		  return;
        	  done = true;
              
            new SWUpdateReportController(swUpdateGenerator.getResult()).setVisible(true);
            NetworkModel networkModel = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
            // Detaches the network model from each site still selected at the moment the report
            // arrives.
            for (SiteNode siteNode : networkModel.getSelectedSites()) {
              siteNode.removeObserver(networkModel);
            }
          }
        }
      }
    }

  }
}
