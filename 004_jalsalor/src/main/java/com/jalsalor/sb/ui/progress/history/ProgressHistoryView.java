package com.jalsalor.sb.ui.progress.history;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewButtonBar;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.frameworks.progress.history.ProgressHistory;
import com.jalsalor.sb.ui.base.SBDialogViewBase;
import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.table.PTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * View for showing site operations progress history to user
 */
public class ProgressHistoryView extends SBDialogViewBase {
  /**
   * May be null when the controller has no node; the table model then shows no rows.
   */
  private ProgressHistory myHistory;
  private ProgressHistoryTableModel myTableModel;

  /**
   * Constructs history details view
   * @param theController contols what is shown in this view
   */
  public ProgressHistoryView(ProgressHistoryController theController) {
    super(theController, "BTS_Progresshistory");

    // getNode is called twice; a null node leaves the history null.
    myHistory = theController.getNode() != null ? theController.getNode().getHistory() : null;

    buildUI();

    // Closing destroys the dialog, so dispose() runs and detaches the table model from the
    // history.
    setDestroyOnClose(true);
  }

  /**
   * build view up
   */
  private void buildUI() {
    setTitle(getString("Progress.History.Title"));

    JPanel panel = new JPanel();
    panel.setLayout(new MigLayout("insets 12"));

    myTableModel = new ProgressHistoryTableModel(myHistory);
    PTable table = new PTable(myTableModel);
    table.setName("ProgressTable");
    table.setRowSelectionAllowed(false);
    table.setColumnSelectionAllowed(false);

    JScrollPane scrollPane = new JScrollPane();
    scrollPane.setViewportView(table);
    panel.add(scrollPane, "wrap, push, grow");

    PButton close = createCancellButton("Progress.History.Close");
    PButton saveProgressHistory = createSaveButton();

    AbstractButton[] buttons = {
        saveProgressHistory,
        close,
        createHelpButton(),
    };

    panel.add(new PTaskViewButtonBar(buttons), "dock south");

    close.setDefaultButton(true);

    setContentPane(panel);
    localise(this);
    setResizable(true);
    // Modal, so the dialog blocks other input until closed.
    setModal(true);
  }

  /**
   * Do clean up here
   */
  @Override
  public void dispose() {
    if (myTableModel != null) {
      // Removes the table model observer so the history keeps no reference to a closed dialog.
      myTableModel.clear();
    }

    super.dispose();
  }

  /**
   * Creates button which allows saving progress history, and adds an action to it
   * @return initialised button for saving
   */
  private PButton createSaveButton() {
    PButton saveProgressHistory = new PButton();
    saveProgressHistory.setEnabled(true);
    saveProgressHistory.setName("Progress.History_SaveAs");
    saveProgressHistory.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        File selectedFile = getSavingLocation();
        // A null file means no file was chosen, so nothing is saved.
        if (selectedFile != null) {
          // Saving assumes a history is present.
          myHistory.save(selectedFile);
        }
      }
    });

    return saveProgressHistory;
  }

  /**
   * @return file selected for saving
   */
  public File getSavingLocation() {
    final SaveChooserController saveController = SaveChooserFactory.createFileChooserController(
        new SaveChooserModel(), this);
    final SaveChooserModel sModel = saveController.getModel();

    // default file name
    sModel.setDefaultFileName(addDateToFileName
        (getString("Progress.History_ReportDefaultFileName_Text"), getString("FileFilterExtension")));

    // dialog title
    sModel.setDialogTitle(getString("Progress.History_FileChooser.Title"));
    // initial directory
    sModel.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
    // filter files to specific extension (file format)
    sModel.setFileFilter(new PFileFilter(getString("FileExtension"), getString("FileFilterDescription")));

    saveController.setVisible(true);

    // Returns the chosen file, or null when the chooser gives none.
    return saveController.selectFile();
  }

  /**
   * Adds date to given filename
   * @param theFileName where date is added
   * @param theExtension for the filename
   * @return filename which contains given name and date
   */
  public static String addDateToFileName(String theFileName, String theExtension) {
    // Builds names such as "Report_SiteA_20240131.ext"-style: base, optional site name, date as
    // yyyyMMdd, then the extension appended without a separator.
    String baseName = theFileName;
    // add name of the selected site to the filename
    NetworkModel model = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
    // Needs at least one selected site; only the first one is used.
    SiteNode node = model.getSelectedSites().get(0);

    String siteName = node.getName();

    // A site without a name leaves it out of the file name.
    if (siteName != null) {
      baseName = theFileName + "_" + siteName;
    }

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    String name = baseName + "_" + dateFormat.format(new Date());
    // The extension is appended as given, so it must include its own leading dot if one is wanted.
    name = name + theExtension;

    return name;
  }
}
