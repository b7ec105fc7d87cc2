/*
 * Builds the modal BTS log settings dialog with two tabs over one BTSLogSettingsModel: the first
 * picks a log level and validity, the second edits five fault-log trigger numbers in a one-column
 * table. Radio buttons and cell edits write straight into the model, and the view observes the
 * model so that modelUpdated can enable or disable Send from the table's validation state. Each
 * keystroke in the trigger editor is pushed into the model through the document listener, and
 * committing a cell that repeats another row's number raises a balloon warning. Send passes the
 * selected tab index to the model's send and then closes the dialog.
 */
package com.jalsalor.sb.ui.btslogsettings;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewButtonBar;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.sb.ui.base.SBDialogViewBase;
import com.jalsalor.sb.ui.btslogsettings.BTSLogSettingsModel.Loglevel;
import com.jalsalor.sb.ui.btslogsettings.BTSLogSettingsModel.Validity;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.PTabbedPane;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.table.PTable;
import com.jalsalor.widgets.table.TableModelValidator;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextFieldFactory;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

/**
 * Sets BTS Log Settings
 */
@SuppressWarnings("serial")
public class BTSLogSettingsView extends SBDialogViewBase implements ModelObserver, DocumentListener
{
    /** The my bundle. */
    private ResourceBundle myBundle;

    /** The model. */
    private BTSLogSettingsModel myModel;

    /** The my main pane. */
    private PTabbedPane myMainPane;

    /** The my log level panel. */
    private PPanel myLogLevelPanel;

    /** The panel. */
    private PPanel myFaultPanel;

    /** The my send button. */
    private PButton mySendButton;

    /** The my table. */
    private PTable myTable;

    /** The my fault log permanent. */
    private JRadioButton myFaultLogPermanent;

    /** The my fault log uti site reset. */
    private JRadioButton myFaultLogUtilSiteReset;

    /** The my BTS log permanent. */
    private JRadioButton myBTSLogPermanent;

    /** The my BTS log util site reset. */
    private JRadioButton myBTSLogUtilSiteReset;

    /** The trigger jtext field. */
    protected PTextField myTrigField;

    /** The balloon message. */
    protected Balloon myBalloonMessage = null;

    /**
     * Instantiates a new <code>BTSLogSettingsView</code>.
     * @param controller
     *            the controller
     */
    public BTSLogSettingsView(final Controller controller)
    {
        super(controller, "BTS_DefiningBTS faultdiagnosislogsettings");
        myBundle = I18n.getI18n().getBundle(getClass());
        // The controller sets its model before creating this view, so the cast finds the
        // BTSLogSettingsModel set there.
        myModel = (BTSLogSettingsModel) controller.getModel();
        buildUI();
        // The observer is registered only after buildUI, because modelUpdated reads myMainPane,
        // myTable and mySendButton, which buildUI creates.
        myModel.addObserver(this);
    }

    /**
     * Builds the ui.
     */
    private void buildUI()
    {
        setName("BTSLog");
        setPreferredSize(new Dimension(350, 350));

        setTitle(getString("BTSLog.Title_Text"));
        JPanel bsLogPanel = new JPanel(new MigLayout());

        myMainPane = new PTabbedPane();
        // Tab order matters: index 0 is the log data level tab and index 1 the fault tab, matching
        // the model's LOG_DATA_LEVEL and FAULT_DIAGNOSIS_LOG values that Send relies on.
        myMainPane.add(getString("BTSLog.LogDataLevel_Text"), createLogDataLevelPanel());
        myMainPane.setMnemonicAt(0, myBundle.getMnemonic("BTSLog.LogDataLevel_Mnemonic"));
        myMainPane.add(getString("BTSLog.FaultDignosis_Text"), createFaultPanel());
        myMainPane.setMnemonicAt(1, myBundle.getMnemonic("BTSLog.FaultDignosis_Mnemonic"));
        myMainPane.addChangeListener(new ChangeListener()
        {

            @Override
            public void stateChanged(ChangeEvent e)
            {
                // The update is queued on the event thread so it runs after the tab switch has
                // finished.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Both tabs share one validity field in the model, so each switch resets
                        // it from the radio buttons of the tab now shown; e.g. choosing Until site
                        // reset on the fault tab, then returning to the first tab where Permanent
                        // is selected, sets PERMANENT again.
                        BTSLogSettingsModel.Validity validity = null;
                        if (myMainPane.getSelectedIndex() == 1)
                        {
                            validity = myFaultLogUtilSiteReset.isSelected() ? BTSLogSettingsModel.Validity.UNTIL_SITE_RESET
                                : BTSLogSettingsModel.Validity.PERMANENT;
                        }
                        else
                        {
                            validity = myBTSLogUtilSiteReset.isSelected() ? BTSLogSettingsModel.Validity.UNTIL_SITE_RESET
                                : BTSLogSettingsModel.Validity.PERMANENT;

                        }
                        myModel.setValidity(validity);
                        // The duplicate warning belongs to the fault table, so it is hidden on any
                        // tab change.
                        hideBalloonMessage();
                        repaint();
                    }
                });
            }

        });

        PButton cancelButton = createCancellButton("BTSLog.Close");
        cancelButton.setDefaultButton(true);

        // createSendButton also stores mySendButton, which modelUpdated later enables or disables.
        AbstractButton[] buttons = {createSendButton(), cancelButton, createHelpButton()};
        PTaskViewButtonBar systemButtonsBar = new PTaskViewButtonBar(buttons);

        bsLogPanel.add(myMainPane);

        bsLogPanel.add(systemButtonsBar, "dock south,span");

        setContentPane(bsLogPanel);

        localise(this);

        setResizable(false);
        setModal(true);
        myMainPane.setPreferredSize(new Dimension(350, 350));
        pack();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void modelUpdated(final Model model)
    {
        // Only the fault tab is validated; on the first tab Send is always enabled.
        if (myMainPane.getSelectedIndex() == 1)
        {
            TableModelValidator validator = new TableModelValidator(myTable);
            // Send stays disabled while the validator reports any invalid or missing cell, and the
            // balloon is hidden only once neither is left.
            if (validator.hasInvalidCells() || validator.hasMissingCells())
            {
                mySendButton.setEnabled(false);
            }
            else
            {
                hideBalloonMessage();
                mySendButton.setEnabled(true);
            }
        }
        else
        {
            mySendButton.setEnabled(true);
        }
        repaint();
    }

    /**
     * Creates the log data level panel.
     * @return the panel
     */
    private PPanel createLogDataLevelPanel()
    {
        PLabel level = new PLabel(getString("BTSLog.LogDataLevel.Level_Text"));
        level.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        PLabel timingReference = new PLabel(getString("BTSLog.LogDataLevel.Validity_Text"));
        timingReference.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        ButtonGroup loglevelGroup = new ButtonGroup();

        ButtonGroup validityGroup = new ButtonGroup();

        JRadioButton minimumLevel = createLevelButton("BTSLog.LogDataLevel.Minimum", Loglevel.DISABLED, loglevelGroup);
        // Minimum and Permanent start selected to match the model's initial DISABLED level and
        // PERMANENT validity; setSelected fires no action event, so the model is not touched here.
        minimumLevel.setSelected(true);
        JRadioButton normalLevel = createLevelButton("BTSLog.LogDataLevel.Normal", Loglevel.NORMAL, loglevelGroup);
        JRadioButton fullLevel = createLevelButton("BTSLog.LogDataLevel.Full", Loglevel.EXTENDED, loglevelGroup);

        myBTSLogPermanent = createValidityButton("BTSLog.LogDataLevel.Permanent",
            validityGroup,
            Validity.PERMANENT);
        myBTSLogPermanent.setSelected(true);
        myBTSLogUtilSiteReset = createValidityButton("BTSLog.LogDataLevel.UntilSiteReset", validityGroup,
            Validity.UNTIL_SITE_RESET);

        myLogLevelPanel = new PPanel(new MigLayout());
        myLogLevelPanel.add(level);
        // In MigLayout, wrap 0 ends the row with no gap and skip leaves the label column empty, so
        // the three level buttons stack under one label.
        myLogLevelPanel.add(minimumLevel, "wrap 0");
        myLogLevelPanel.add(normalLevel, "skip,wrap 0");
        myLogLevelPanel.add(fullLevel, "skip,wrap");

        myLogLevelPanel.add(timingReference);
        myLogLevelPanel.add(myBTSLogPermanent, "wrap 0");
        myLogLevelPanel.add(myBTSLogUtilSiteReset, "skip,span");
        return myLogLevelPanel;
    }

    /**
     * Creates the level button.
     * @param identifier
     *            the identifier
     * @param level
     *            the level
     * @param group
     *            the group
     * @return the JRadioButton
     */
    private JRadioButton createLevelButton(final String identifier,
                                           final Loglevel level,
                                           final ButtonGroup group)
    {
        JRadioButton button = new JRadioButton(getString(identifier + "_Text"));
        // Text and mnemonic come from the bundle keys formed as identifier plus _Text and
        // identifier plus _Mnemonic.
        button.setMnemonic(myBundle.getMnemonic(identifier + "_Mnemonic"));
        button.addActionListener(new ActionListener()
        {
            /**
             * {@inheritDoc}
             */
            @Override
            public void actionPerformed(final ActionEvent event)
            {
                // Each listener holds its own level, so clicking a button sets exactly that level
                // in the model.
                myModel.setLevel(level);
            }
        });
        group.add(button);
        return button;

    }

    /**
     * Creates the validity button.
     * @param identifier
     *            the identifier
     * @param group
     *            the group
     * @param validity
     *            the validity
     * @return the JRadioButton
     */
    private JRadioButton createValidityButton(final String identifier,
                                              final ButtonGroup group,
                                              final Validity validity)
    {
        JRadioButton button = new JRadioButton(getString(identifier + "_Text"));
        button.setMnemonic(myBundle.getMnemonic(identifier + "_Mnemonic"));
        group.add(button);
        button.addActionListener(new ActionListener()
        {
            /**
             * {@inheritDoc}
             */
            @Override
            public void actionPerformed(final ActionEvent event)
            {
                // Validity buttons on both tabs write the same model field.
                myModel.setValidity(validity);
            }
        });
        return button;
    }

    /**
     * Creates the send button.
     * @return the PButton
     */
    private PButton createSendButton()
    {
        mySendButton = new PButton();
        mySendButton.setEnabled(true);
        mySendButton.setName("BTSLog.SendButton");
        mySendButton.addActionListener(new ActionListener()
        {
            /**
             * {@inheritDoc}
             */
            @Override
            public void actionPerformed(final ActionEvent event)
            {
                // The selected tab index doubles as the send kind: 0 sends the log level, 1 sends
                // the trigger map.
                myModel.send(myMainPane.getSelectedIndex());
                // The dialog closes right after sending, whichever kind was sent.
                handleWindowClosing();
            }
        });
        return mySendButton;
    }

    /**
     * Creates the clear all button.
     * @return the PButton
     */
    private PButton createClearAllButton()
    {
        PButton clearAllButton = new PButton();
        clearAllButton.setEnabled(true);
        clearAllButton.setName("BTSLog.ClearAll");
        clearAllButton.addActionListener(new ActionListener()
        {
            /**
             * {@inheritDoc}
             */
            @Override
            public void actionPerformed(final ActionEvent event)
            {
                // Resets every trigger slot to empty; the model then notifies its observers.
                myModel.clearAll();
            }
        });
        return clearAllButton;
    }

    /**
     * Creates the fault panel.
     * @return the panel
     */
    private PPanel createFaultPanel()
    {
        myFaultPanel = new PPanel(new MigLayout());
        PLabel triggerTitle = PLabel.createTitle(myBundle.getString("BTSLog.FaultDignosis.TriggerTitle"));

        // createTable must run first, since myTable and its header are added to the panel below.
        createTable();

        PLabel timingReference = new PLabel(getString("BTSLog.LogDataLevel.Validity_Text"));
        timingReference.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        // This group is separate from the first tab's, so each tab keeps its own validity choice;
        // the tab listener copies the shown one into the model.
        ButtonGroup validityGroup = new ButtonGroup();
        myFaultLogPermanent = createValidityButton("BTSLog.LogDataLevel.Permanent",
            validityGroup,
            Validity.PERMANENT);
        myFaultLogPermanent.setSelected(true);
        myFaultLogUtilSiteReset = createValidityButton("BTSLog.LogDataLevel.UntilSiteReset", validityGroup,
            Validity.UNTIL_SITE_RESET);

        PButton clearAllButton = createClearAllButton();

        myFaultPanel.add(triggerTitle, "wrap");
        // The header is added by hand because the table is placed without a scroll pane, which
        // would otherwise supply it.
        myFaultPanel.add(myTable.getTableHeader());
        myFaultPanel.add(timingReference, "wrap 0");
        // span y 5 lets the five-row table cover the rows of the two validity buttons and the
        // three blank labels that follow, so Clear all lands below it.
        myFaultPanel.add(myTable, "span y 5");
        myFaultPanel.add(myFaultLogPermanent, "wrap 0");
        myFaultPanel.add(myFaultLogUtilSiteReset, "wrap");
        myFaultPanel.add(new PLabel(), "wrap");
        myFaultPanel.add(new PLabel(), "wrap");
        myFaultPanel.add(new PLabel(), "wrap");
        myFaultPanel.add(clearAllButton, "wrap 0");

        return myFaultPanel;
    }

    /**
     * Creates the table.
     */
    private void createTable()
    {
        myTable = new PTable(myModel.getTableModel());
        myTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Typing into a selected cell starts editing and moves focus into the editor field.
        myTable.setSurrendersFocusOnKeystroke(true);
        myTable.getTableHeader().setReorderingAllowed(false);

        // One shared text field edits every trigger cell.
        myTrigField = TextFieldFactory.createIntegerTextField(1, 4000);
        // The column is made 10% wider than its header text, rounded up; e.g. a 120-pixel header
        // gives 132.
        myTable.getColumnModel()
            .getColumn(0)
            .setPreferredWidth(
                (int) Math.ceil(
                    1.1 * getStringWidth(myResourceBundle.getString("BTSLog.FaultDignosis.TriggerNumber"))));
        // Listening to the field's document lets each keystroke reach the model before the edit is
        // committed.
        myTrigField.addDocumentListener(this);

        DefaultCellEditor textFieldEditor = new DefaultCellEditor(myTrigField)
        {
            @Override
            public boolean stopCellEditing()
            {
                // A negative row means no cell is being edited, so there is nothing to check.
                int row = myTable.getEditingRow();
                if (row < 0)
                {
                    return true; // Allow clean-up without editing a cell
                }
                try
                {
                    // A duplicate only raises a warning; the edit is still committed below. Empty
                    // or non-numeric text makes the parse throw, which skips the check.
                    int value = Integer.parseInt((String) (getCellEditorValue()));
                    if (myModel.contains(row, value))
                    {
                        showBalloonMessage(
                            myTable,
                            row,
                            0,
                            myBundle.getString("BTSLog.Text.Error_Head_Text"),
                            myBundle.getString("BTSLog.Text.Error_Text"),
                            0,
                            0);
                    }
                }
                catch (Exception ex)
                {
                    // Ignore.
                }
                return super.stopCellEditing();
            }
        };

        // Registered for Integer so it applies to the trigger column, whose class is Integer.
        myTable.setDefaultEditor(Integer.class, textFieldEditor);
    }

    /**
     * Gets the string width.
     * @param str
     *            the str
     * @return the string width
     */
    private int getStringWidth(final String str)
    {
        // Widths are measured with the main frame's font.
        JFrame jframe = ((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame();
        FontMetrics fm = jframe.getFontMetrics(jframe.getFont());

        return SwingUtilities.computeStringWidth(fm, str);
    }

    /**
     * Show balloon message.
     * @param table
     *            the table
     * @param row
     *            the row
     * @param col
     *            the col
     * @param head
     *            the head
     * @param msg
     *            the msg
     * @param xOffset
     *            the x offset
     * @param yOffset
     *            the y offset
     * @return the balloon
     */
    protected Balloon showBalloonMessage(final JTable table,
                                         final int row,
                                         final int col,
                                         final String head,
                                         final String msg,
                                         final int xOffset,
                                         final int yOffset)
    {
        // Any earlier balloon is closed first, so at most one is shown.
        hideBalloonMessage();
        myBalloonMessage = new Balloon(table, row, col, this, msg, head, xOffset, yOffset);
        myBalloonMessage.showBalloon();

        // Focus goes back to the editor field so the user can keep typing after the balloon
        // appears.
        if (myTable.isEditing())
        {
            myTrigField.requestFocusInWindow();
        }
        return myBalloonMessage;
    }

    /**
     * Hide balloon message.
     */
    protected void hideBalloonMessage()
    {
        if (null != myBalloonMessage)
        {
            myBalloonMessage.close();
            myBalloonMessage = null;
        }
    }

    /**
     * Table document changed.
     * @param documentEvent
     *            the document event
     */
    protected void tableDocumentChanged(final DocumentEvent documentEvent)
    {
        // Document events outside editing are ignored, so the model changes only while a cell is
        // being edited.
        if (myTable.isEditing())
        {
            Document document = documentEvent.getDocument();
            try
            {
                // Reads the whole field text, from its start position to its end position.
                String text = document.getText(document.getStartPosition().getOffset(),
                    document.getEndPosition().getOffset());
                if (text != null)
                {
                    // Blank text stores -1, the empty marker; e.g. typing 37 stores 37 and
                    // deleting it all stores -1.
                    int value = -1;
                    if (text.trim().length() > 0)
                    {
                        // Non-numeric text throws here, and the catch leaves the model slot as it
                        // was.
                        value = Integer.parseInt(text.trim());
                    }

                    // The row comes from the table selection, which SINGLE_SELECTION limits to one
                    // row.
                    int row = myTable.getSelectedRow();
                    // setTrigger writes the slot and calls the model's modelUpdated.
                    myModel.setTrigger(row, value);
                }
            }
            catch (Exception ex)
            {
                // Ignore; leave cell as is.
            }
        }
    }

    /**
     * Changed update.
     * @param event
     *            the document event
     * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
     */
    @Override
    public void changedUpdate(final DocumentEvent event)
    {
        // Inserts, removals and attribute changes all go through the same handler, so any edit to
        // the field reaches the model.
        tableDocumentChanged(event);

    }

    /**
     * Insert update.
     * @param event
     *            the document event
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
     */
    @Override
    public void insertUpdate(final DocumentEvent event)
    {
        tableDocumentChanged(event);

    }

    /**
     * Removes the update.
     * @param event
     *            the document event
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
     */
    @Override
    public void removeUpdate(final DocumentEvent event)
    {
        tableDocumentChanged(event);

    }

}
