/*
 * Shows the joined test failure reports read-only in a modal dialog with Close, Help and Save As
 * buttons. The view gets its data through the controller's model: updateView re-reads getModel()
 * and ignores its argument. It runs once from the constructor and again whenever the controller
 * receives a model update. Save As opens a save chooser prefilled with a name built from the first
 * selected site and today's date. It then asks the model to write the file and shows an error
 * dialog when the model returns false.
 */
package com.jalsalor.sb.ui.testreport;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewButtonBar;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.ui.base.SBDialogViewBase;
import com.jalsalor.widgets.buttons.PButton;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

import net.miginfocom.swing.MigLayout;

/**
 * Test failure report viewer.
 */
public class TestReportView extends SBDialogViewBase {

    private JTextArea myTestFailureReportArea;
    private PButton mySaveButton;

    /**
     * @param inController
     *            TestReportController
     * @throws HeadlessException
     */
    public TestReportView(Controller inController) throws HeadlessException {
        // Order matters here: buildUI creates the text area and mySaveButton, and updateView uses
        // both of them.
        super(inController, "BTS_TestFailureReport");
        buildUI();
        // Fills the area when the dialog opens; later refreshes come from the controller's
        // modelUpdated.
        updateView(getModel());
    }

    /**
     * @return TestReportModel
     */
    public TestReportModel getModel() {
        return (TestReportModel) getController().getModel();
    }

    /**
     * Update view
     * 
     * @param inModel
     *            TestReportModel
     */
    public void updateView(TestReportModel inModel) {
        // Reads the controller's model rather than inModel, so the text always comes from the
        // model the controller holds.
        myTestFailureReportArea.setText(getModel().getReports());
        myTestFailureReportArea.setCaretPosition(0); // Scroll top
        // Save As is enabled only while the model holds at least one report, so an empty report
        // can't be written.
        mySaveButton.setEnabled(!getModel().isEmpty());
    }

    private void buildUI() {
        setName("TestFailureReport");
        setPreferredSize(new Dimension(350, 400));
        setTitle(getString("TestFailureReport.Title_Text"));
        JPanel jpanel = new JPanel(new MigLayout("insets 12"));
        myTestFailureReportArea = new JTextArea();
        myTestFailureReportArea.setName("TestFailureReportArea");
        myTestFailureReportArea.setLineWrap(true);
        myTestFailureReportArea.setEditable(false);
        myTestFailureReportArea.setWrapStyleWord(true);
        JScrollPane jscrollpane = new JScrollPane(myTestFailureReportArea);
        jscrollpane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        jpanel
                .add(
                        jscrollpane,
                        "push,grow");
        PTaskViewButtonBar ptaskviewbuttonbar = new PTaskViewButtonBar(new AbstractButton[] {
                createCancellButton("TestFailureReport.CloseButton"),
                createHelpButton() });
        mySaveButton = createSaveButton();
        ptaskviewbuttonbar.addFunctionButton(mySaveButton);
        jpanel.add(ptaskviewbuttonbar, "dock south");
        this.setContentPane(jpanel);
        localise(this);
        setResizable(true);
        this.setModal(true);
    }

    private PButton createSaveButton() {
        PButton btn = new PButton();
        // This initial state is overwritten by updateView straight after buildUI.
        btn.setEnabled(true);
        btn.setName("TestFailureReport.SaveAs");

        btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent inE) {
                File file = getSavingLocation();
                // A null file means no location was chosen, and nothing happens. When the model's
                // save returns false, an error dialog names the file path.
                if (file != null && !getModel().save(file)) {
                    PStaticDialogs.showErrorDialog(getContentPane(), getString("TestReport.FileChooser.Title"),
                            getString("TestReport.SaveFailed_Text"), file.getPath(), null);
                }
            }
        });
        return btn;
    }

    /**
     * Selection operation for saving file
     * 
     * @return selection
     */
    public File getSavingLocation() {
        {

            SaveChooserController scc = SaveChooserFactory.createFileChooserController(
                    new SaveChooserModel(),
                    this);

            SaveChooserModel scm = scc.getModel();
            String defaultFileName = getString("TestReport.ReportDefaultFileName_Text");
            String filterExt = getString("FileFilterExtension");
            // The name has the form prefix_site_yyyyMMdd followed by the extension, for example
            // TestReport_SiteA_<yyyyMMdd>.txt when the resource strings give "TestReport" and
            // ".txt".
            defaultFileName = addDateToFileName(defaultFileName, filterExt);
            scm.setDefaultFileName(defaultFileName);
            scm.setDialogTitle(getString("TestReport.FileChooser.Title"));
            // The chooser starts in the runtime's user home directory.
            final String userHome = PoseidonRuntime.getRuntime().getUserHome();
            scm.setDefaultPath(userHome);

            // Filter:
            scm.setFileFilter(new PFileFilter(getString("FileExtension"), getString(
                    "FileFilterDescription")));

            scc.setVisible(true);
            // The caller treats a null result as no selection.
            return scc.selectFile();
        }
    }

    /**
     * @param prefix
     *            prefix for result
     * @param filterExt
     *            file extension for result
     * @return prefix + current selected site name + date + extension
     */
    public static String addDateToFileName(String prefix, String filterExt) {
        String reportFileName = prefix;
        NetworkModel networkModel = (NetworkModel) PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        // Needs at least one selected site. When that site's name is null, the site part and its
        // underscore are left out.
        String site = networkModel.getSelectedSites().get(0).getName();
        if (site != null) {
            reportFileName = prefix + "_" + site;
        }
        // The date uses the default time zone and has no separators, so only the day is encoded.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd");
        reportFileName = reportFileName + "_" + dateFormatter.format(new Date());
        // filterExt is appended as it is, so it must carry its own leading dot if the name needs
        // one.
        reportFileName = reportFileName + filterExt;
        return reportFileName;
    }

}
