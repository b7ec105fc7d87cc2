/*
 * Opens the test failure report dialog for the first selected site. The constructor takes that
 * site's TestReportModel from the NetworkModel service, creates the view and shows it. Model
 * notifications refresh the view, and doDestroy detaches the controller from the model.
 */
package com.jalsalor.sb.ui.testreport;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.ui.base.SBDialogControllerBase;

public class TestReportController extends SBDialogControllerBase {

    public TestReportController() {
        super();
        NetworkModel networkModel = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        // Needs at least one selected site, because get(0) throws on an empty selection.
        setModel(networkModel.getSelectedSites().get(0).getTestFailureReportModel());
        setView(new TestReportView(this));
        setVisible(true);
    }

    
    public void modelUpdated(Model inModel) {
        if (getView() != null) {
            ((TestReportView) getView()).updateView((TestReportModel) inModel);
        }
    }

    
    public TestReportModel getModel() {
        return (TestReportModel) super.getModel();
    }

   
    public void doDestroy() {
        getModel().removeObserver(this);
        super.doDestroy();
    }

}
