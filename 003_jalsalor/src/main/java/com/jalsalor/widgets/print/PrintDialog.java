package com.jalsalor.widgets.print;

import com.jalsalor.widgets.PButtonPane;
import com.jalsalor.widgets.PComboBox;
import com.jalsalor.widgets.PTabbedPane;
import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.buttons.PHelpButton;
import com.jalsalor.widgets.icons.CommonIcons;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PMatrixLayout;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.spinner.PSpinner;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.util.SwingWorker;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.Printable;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PageRanges;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The widget-allowed platform resource specializing in the creation
 * of system printer interactivity.<br>
 *
 * A sample implementation using this resource:
 * <pre>
 * Printable printable = ...;
 * PrintDialog dialog = new PrintDialog(new JFrame(), printable);
 * dialog.setVisible(true);
 * </pre>
 *
 *
 ******************************************************************************/
public class PrintDialog extends JDialog {

   /**
    * Default number of copies.
    */
   private static final int DEFAULT_COPY_COUNT = 1;

   /**
    * The dialog's default margin's value.
    */
   private static final double MARGIN_DEFAULT_VALUE = 25.0;

   /**
    * Internal conversion constant, used to convert from millimeters to inches
    * and vice versa.
    */
   private static final double INCH_TO_MILLIMETERS = 25.0;

   /**
    * The dialog's tabbed pane.
    */
   private PTabbedPane myTabbedPane;

   /**
    * This dialog's model.
    */
   private PrintModel myPrintModel;

   /**
    * A label component containing the printer's current status.
    */
   private PLabel myPrinterStatusLabel;

   /**
    * A label component containing the printer's current type.
    */
   private PLabel myPrinterTypeLabel;

   /**
    * A label component containing the printer's current location.
    */
   private PLabel myPrinterLocationLabel;

   /**
    * A label component containing the printer's current comment.
    */
   private PLabel myPrinterCommentLabel;

   /**
    * A dropdown combo box allowing the user to select from a list
    * of available printers.
    */
   private PComboBox myPrinterComboBox;

   /**
    *  A dropdown combo-box allowing the user to select from a list of
    *  paper size options.
    */
   private PComboBox myPaperSizeComboBox;

   /**
    *  A dropdown combo-box allowing the user to select from a list of
    *  paper source options.
    */
   private PComboBox myPaperSourceComboBox;

   /**
    * A checkbox allowing the user to select whether to print to a file
    * or not.
    */
   private JCheckBox myPrintToFileCheckBox;

   /**
    * A checkbox allowing the user to select whether to "collate"
    * the currently printed pages or not.
    */
   private JCheckBox myCollateCheckBox;

   /**
    * A radio button which when selected configures the print system
    * to print all pages in the document.
    */
   private JRadioButton myPageSelectionAllButton;

   /**
    * A radio button which when selected configures the print system
    * to print only the current page in the document.
    */
   private JRadioButton myPageSelectionCurrentButton;

   /**
    * A radio button which when selected configures the print system
    * to print according to a "page range" string specified in the
    * page-range text field.
    */
   private JRadioButton myPageSelectionPagesButton;

   /**
    * A radio button which is to be selected when the user specifies
    * that the document should be printed in portrait style.
    */
   private JRadioButton myPortraitButton;

   /**
    * A radio button which is to be selected when the user specifies
    * that the document should be printed in landscape style.
    */
   private JRadioButton myLandscapeButton;

   /**
    * A radio button which is to be selected when the user specifies
    * that the various margin values should be displayed in millimeters.
    */
   private JRadioButton myMillimeterButton;

   /**
    * A radio button which is to be selected when the user specifies
    * that the various margin values should be displayed in inches.
    */
   private JRadioButton myInchesButton;

   /**
    * A field for defining the range of pages which should be printed
    * should the user choose to print a specific selection.
    */
   private PTextField myPageSelectionPagesField;

   /**
    * The print button, pushing which starts printing and closes
    * the print dialog on success.
    */
   private PButton myPrintButton;

   /**
    * The button component which closes the dialog without having
    * allowed any printing to take place.
    */
   private JButton myCancelButton;

   /**
    * The help button component.
    */
   private PHelpButton myHelpButton;

   /**
    * A spinner component which allows the user to select the number of
    * printing copies that should be generated.
    */
   private PSpinner myNumberOfCopiesSpinner;

   /**
    * A spinner component which allows the user to select the left margin
    * value.
    */
   private PSpinner myLeftMarginSpinner;

   /**
    * A spinner component which allows the user to select the top margin
    * value.
    */
   private PSpinner myTopMarginSpinner;

   /**
    * A spinner component which allows the user to select the bottom margin
    * value.
    */
   private PSpinner myBottomMarginSpinner;

   /**
    * A spinner component which allows the user to select the right margin
    * value.
    */
   private PSpinner myRightMarginSpinner;

   /**
    * The "current" page number, that is, the page that was currently
    * opened when the dialog was created.
    */
   private int myCurrentPage;

   /**
    * Creates a new PrintDialog.
    *
    * @param frame The dialog-owner frame, as seen in the
    *              <code>JDialog(Frame)</code> constructor.
    * @param printable The Printable implementation which
    *                  handles requests from this dialog.
    *
    ***************************************************************************/
   public PrintDialog(Frame frame, Printable printable) {
      super(frame);
      myPrintModel = new PrintModel(printable);
      buildUi();
   }

   /**
    * Creates a new PrintDialog.
    *
    * @param frame The dialog-owner frame, as seen in the
    *              <code>JDialog(Frame, boolean)</code> constructor.
    * @param isModal Whether this dialog is modal or not, as seen
    *                in the <code>JDialog</code> constructor.
    * @param printable The Printable implementation which
    *                  handles requests from this dialog.
    *
    ***************************************************************************/
   public PrintDialog(Frame frame, boolean isModal, Printable printable) {
      super(frame, isModal);
      myPrintModel = new PrintModel(printable);
      buildUi();
   }

   /**
    * Creates a new PrintDialog.
    *
    * @param frame The dialog-owner frame, as seen in the
    *              <code>JDialog(Frame, boolean)</code> constructor.
    * @param isModal Whether this dialog is modal or not, as seen
    *                in the <code>JDialog</code> constructor.
    * @param printable The Printable implementation which
    *                  handles requests from this dialog.
    * @param currentPage The "current" page in use, that is, the page that was
    *                    open when the PrintDialog was created.
    *
    ***************************************************************************/
   public PrintDialog(Frame frame, boolean isModal, Printable printable, int currentPage) {
      super(frame, isModal);
      myPrintModel = new PrintModel(printable);
      // Leaving the current page at 0 means the "Current page" option adds no page range.
      myCurrentPage = currentPage;
      buildUi();
   }

   /**
    * Builds the user-interface for this dialog.
    *
    ***************************************************************************/
   private void buildUi() {
      setTitle(WidgetResources.getString("PrintDialog.DialogTitle"));
      JPanel containerPanel = (JPanel) getContentPane();
      containerPanel.add(createTabbedPane(), BorderLayout.NORTH);
      containerPanel.add(createButtonPanel(), BorderLayout.SOUTH);
      // Defaults are set before the listeners are added. Setting the initial selections and
      // spinner values therefore fires no handlers, such as the margin conversion or the collate
      // toggle.
      setDefaultUiValues();
      setListeners();
      // pack runs after all components and default values are in place, so the fixed,
      // non-resizable size fits the final content.
      pack();
      setResizable(false);
   }

   /**
    * Creates the two panels on this dialog.
    *
    * @return The tabbed-pane component containing the two panels displayed
    *         on this dialog.
    *
    ***************************************************************************/
   private JTabbedPane createTabbedPane() {
      myTabbedPane = new PTabbedPane();
      myTabbedPane.add(WidgetResources.getString("PrintDialog.GeneralTabTitle"), createGeneralPanel());
      myTabbedPane.add(WidgetResources.getString("PrintDialog.PageTabTitle"), createPagePanel());
      myTabbedPane.setBorder(BorderFactory.createEmptyBorder(8, 3, 3, 3));
      return myTabbedPane;
   }

   /**
    * Creates and lays out the first tab's panel on the dialog, allowing the user
    * of the dialog to select a printer to use, how many copies to print, etc.
    *
    * @return The panel displayed on the tabbed-pane.
    *
    ***************************************************************************/
   private JPanel createGeneralPanel() {
      JPanel wholePanel = new JPanel();
      PVerticalLayout wholePanelLayout = new PVerticalLayout(0);
      wholePanelLayout.setVgap(7);
      wholePanel.setLayout(wholePanelLayout);

      JPanel generalPanel = new JPanel();
      // Three columns hold a label, a value and a padding area on each row.
      PMatrixLayout generalLayout = new PMatrixLayout(3, 12, 2, 0, 0);
      generalPanel.setLayout(generalLayout);

      // --Create the padding rigid area that is going to be used with all the labels.
      Dimension paddingBox = new Dimension(1, 0);

      // --Create the selected printer's name combo box and it's associated label.
      PLabel nameLabel = PLabel.createSystemText(WidgetResources.getString("PrintDialog.NameLabel"));
      generalPanel.add(nameLabel);
      myPrinterComboBox = new PComboBox();
      // The prototype value sets the preferred display width of the combo box.
      myPrinterComboBox.setPrototypeDisplayValue("############################");
      nameLabel.setDisplayedMnemonic(WidgetResources.getMnemonic("PrintDialog.PrinterNameMnemonic"));
      nameLabel.setLabelFor(myPrinterComboBox);
      generalPanel.add(myPrinterComboBox);
      generalPanel.add(Box.createRigidArea(paddingBox));
      // This runs before the listeners are attached, so adding the names does not trigger
      // updatePrinterValues. setDefaultUiValues calls it once explicitly instead.
      updatePrinterNames();

      // --Create the printer status label.
      PLabel printerStatusLabel = PLabel.createSystemText(WidgetResources.getString("PrintDialog.StatusLabel"));
      generalPanel.add(printerStatusLabel);
      myPrinterStatusLabel = PLabel.createValueText(WidgetResources.getString("PrintDialog.StatusNotAvailable"));
      generalPanel.add(myPrinterStatusLabel);
      generalPanel.add(Box.createRigidArea(paddingBox));

      // --Create the printer type label.
      PLabel printerTypeLabel = PLabel.createSystemText(WidgetResources.getString("PrintDialog.TypeLabel"));
      generalPanel.add(printerTypeLabel);
      myPrinterTypeLabel = PLabel.createValueText(WidgetResources.getString("PrintDialog.TypeNotAvailable"));
      generalPanel.add(myPrinterTypeLabel);
      generalPanel.add(Box.createRigidArea(paddingBox));

      // --Create the printer location label.
      PLabel printerLocationLabel = PLabel.createSystemText(WidgetResources.getString("PrintDialog.LocationLabel"));
      generalPanel.add(printerLocationLabel);
      myPrinterLocationLabel = PLabel.createValueText(WidgetResources.getString("PrintDialog.LocationNotAvailable"));
      generalPanel.add(myPrinterLocationLabel);
      generalPanel.add(Box.createRigidArea(paddingBox));

      // --Create the printer comment label.
      PLabel printerCommentLabel = PLabel.createSystemText(WidgetResources.getString("PrintDialog.CommentsLabel"));
      generalPanel.add(printerCommentLabel);
      myPrinterCommentLabel = PLabel.createValueText(WidgetResources.getString("PrintDialog.CommentNotAvailable"));
      generalPanel.add(myPrinterCommentLabel);

      // --Create the check box for printing to a file.
      myPrintToFileCheckBox = new JCheckBox();
      myPrintToFileCheckBox.setText(WidgetResources.getString("PrintDialog.PrintToFileLabel"));
      myPrintToFileCheckBox.setMnemonic(WidgetResources.getMnemonic("PrintDialog.PrintToFileMnemonic"));
      generalPanel.add(myPrintToFileCheckBox);

      // --Create the page selection panels.
      JPanel selectionPanel = new JPanel();
      PMatrixLayout pageLayout = new PMatrixLayout(2);
      pageLayout.setVMargin(0);
      pageLayout.setVgap(0);
      pageLayout.setHgap(10);
      selectionPanel.setLayout(pageLayout);

      myPageSelectionAllButton = new JRadioButton();
      myPageSelectionAllButton.setText(WidgetResources.getString("PrintDialog.SelectAll"));
      myPageSelectionAllButton.setMnemonic(WidgetResources.getMnemonic("PrintDialog.SelectionAllMnemonic"));

      selectionPanel.add(myPageSelectionAllButton);
      selectionPanel.add(Box.createRigidArea(new Dimension(10, 0)));

      myPageSelectionCurrentButton = new JRadioButton();
      myPageSelectionCurrentButton.setText(WidgetResources.getString("PrintDialog.CurrentPage"));
      myPageSelectionCurrentButton.setMnemonic(WidgetResources.getMnemonic("PrintDialog.SelectionCurrentMnemonic"));
      selectionPanel.add(myPageSelectionCurrentButton);
      selectionPanel.add(Box.createRigidArea(new Dimension(10, 0)));

      myPageSelectionPagesButton = new JRadioButton();
      myPageSelectionPagesButton.setText(WidgetResources.getString("PrintDialog.Pages"));
      myPageSelectionPagesButton.setMnemonic(WidgetResources.getMnemonic("PrintDialog.SelectionPagesMnemonic"));
      selectionPanel.add(myPageSelectionPagesButton);

      myPageSelectionPagesField = new PTextField();
      myPageSelectionPagesField.setColumns(10);
      selectionPanel.add(myPageSelectionPagesField);

      ButtonGroup pageSelectionButtons = new ButtonGroup();
      pageSelectionButtons.add(myPageSelectionAllButton);
      pageSelectionButtons.add(myPageSelectionCurrentButton);
      pageSelectionButtons.add(myPageSelectionPagesButton);

      // --Create the copies panel.
      JPanel copiesPanel = new JPanel();
      GridBagLayout cGb = new GridBagLayout();
      copiesPanel.setLayout(cGb);
      GridBagConstraints c = new GridBagConstraints();
      c.insets.set(1, 12, 1, 3);
      c.fill = GridBagConstraints.BOTH;

      PLabel copiesLabel = PLabel.createSystemText(WidgetResources.getString("PrintDialog.NumberOfCopiesLabel"));
      c.gridwidth = 2;
      cGb.setConstraints(copiesLabel, c);
      copiesPanel.add(copiesLabel);

      // The copies spinner starts at DEFAULT_COPY_COUNT, with a minimum of 1, a maximum of 100 and
      // a step of 1. Its values are Integers, which startPrinting and the collate listener cast
      // to.
      myNumberOfCopiesSpinner = new PSpinner(new SpinnerNumberModel(DEFAULT_COPY_COUNT, 1, 100, 1));
      copiesLabel.setDisplayedMnemonic(WidgetResources.getMnemonic("PrintDialog.CopiesMnemonic"));
      copiesLabel.setLabelFor(myNumberOfCopiesSpinner);
      c.insets.set(1, 9, 1, 3);
      c.gridwidth = GridBagConstraints.REMAINDER;
      cGb.setConstraints(myNumberOfCopiesSpinner, c);
      copiesPanel.add(myNumberOfCopiesSpinner);

      // Checkbox is on the second row of the grid bag.
      myCollateCheckBox = new JCheckBox();
      myCollateCheckBox.setText(WidgetResources.getString("PrintDialog.CollateLabel"));
      myCollateCheckBox.setMnemonic(WidgetResources.getMnemonic("PrintDialog.CollateMnemonic"));

      c.gridwidth = GridBagConstraints.REMAINDER;
      // The large left inset puts the collate checkbox on its own row, lined up under the spinner
      // rather than the label.
      c.insets.set(1, 92, 1, 3);
      cGb.setConstraints(myCollateCheckBox, c);

      copiesPanel.add(myCollateCheckBox);

      JPanel helpLabelPanel = new JPanel();
      PVerticalLayout helpPanelLayout = new PVerticalLayout(0);
      helpPanelLayout.setVgap(0);
      helpPanelLayout.setVMargin(0);
      helpLabelPanel.setLayout(helpPanelLayout);
      helpLabelPanel.add(PLabel.createSystemText(WidgetResources.getString("PrintDialog.PageSelectionInstructions")));

      wholePanel.add(generalPanel);
      wholePanel.add(PLabel.createTitle(WidgetResources.getString("PrintDialog.PageSelectionTitle")));
      wholePanel.add(selectionPanel);
      wholePanel.add(helpLabelPanel);
      wholePanel.add(PLabel.createTitle(WidgetResources.getString("PrintDialog.CopiesTitle")));
      wholePanel.add(copiesPanel);

      return wholePanel;
   }

   /**
    * Creates and lays out the second tab's panel on the dialog, allowing the user
    * to view such formatting options such as page margins, orientation and
    * the paper size.
    *
    * @return The panel displayed on the tabbed-pane.
    *
    ***************************************************************************/
   private JPanel createPagePanel() {
      // The layout given here is replaced a few lines below by one with a 7-pixel vertical gap.
      JPanel wholePanel = new JPanel(new PVerticalLayout());
      PVerticalLayout wholeLayout = new PVerticalLayout(0);
      wholeLayout.setVgap(7);
      wholePanel.setLayout(wholeLayout);

      // --Create the media panel.
      JPanel mediaPanel = new JPanel();
      PMatrixLayout mediaLayout = new PMatrixLayout(3, 12, 6, 3, 3);
      mediaLayout.setComponentVerticalAlignment(PMatrixLayout.CENTER);
      mediaPanel.setLayout(mediaLayout);

      mediaPanel.add(Box.createRigidArea(new Dimension(1, 0)));

      PLabel sourceLabel = PLabel.createSystemText(WidgetResources.getString("PrintDialog.MediaSizeLabel"));
      mediaPanel.add(sourceLabel);
      myPaperSizeComboBox = new PComboBox();
      // The prototype value sets the preferred display width of the combo box.
      myPaperSizeComboBox.setPrototypeDisplayValue("###########################");
      sourceLabel.setDisplayedMnemonic(WidgetResources.getMnemonic("PrintDialog.PaperSizeMnemonic"));
      sourceLabel.setLabelFor(myPaperSizeComboBox);
      mediaPanel.add(myPaperSizeComboBox);
      mediaPanel.add(Box.createRigidArea(new Dimension(1, 0)));

      PLabel sizeLabel = PLabel.createSystemText(WidgetResources.getString("PrintDialog.MediaSourceLabel"));
      mediaPanel.add(sizeLabel);
      myPaperSourceComboBox = new PComboBox();
      myPaperSourceComboBox.setPrototypeDisplayValue("###########################");
      sizeLabel.setDisplayedMnemonic(WidgetResources.getMnemonic("PrintDialog.PaperSourceMnemonic"));
      sizeLabel.setLabelFor(myPaperSourceComboBox);
      mediaPanel.add(myPaperSourceComboBox);

      // --Create the orientation panel.
      JPanel orientationPanel = new JPanel();
      PMatrixLayout orientationLayout = new PMatrixLayout(2);
      orientationLayout.setVMargin(0);
      orientationLayout.setVgap(2);
      orientationPanel.setLayout(orientationLayout);

      // Portrait icon label and button.
      orientationPanel.add(new JLabel(CommonIcons.getPrintPortraitIcon()));
      myPortraitButton = new JRadioButton();
      myPortraitButton.setText(WidgetResources.getString("PrintDialog.OrientationPortrait"));
      myPortraitButton.setMnemonic(WidgetResources.getMnemonic("PrintDialog.PortraitMnemonic"));
      orientationPanel.add(myPortraitButton);

      // Landscape icon label and button.
      orientationPanel.add(new JLabel(CommonIcons.getPrintLandscapeIcon()));
      myLandscapeButton = new JRadioButton();
      myLandscapeButton.setText(WidgetResources.getString("PrintDialog.OrientationLandscape"));
      myLandscapeButton.setMnemonic(WidgetResources.getMnemonic("PrintDialog.LandscapeMnemonic"));
      orientationPanel.add(myLandscapeButton);

      ButtonGroup orientationButtons = new ButtonGroup();
      orientationButtons.add(myPortraitButton);
      orientationButtons.add(myLandscapeButton);

      // --Create the margins panel.
      JPanel marginsPanel = new JPanel(new PMatrixLayout(8, 12, 6, 3, 3));

      marginsPanel.add(Box.createRigidArea(new Dimension(1, 0)));

      // The margin spinner models hold Doubles from 0.0 to 5000.0. The same range applies in both
      // units, since the conversion changes only the value.
      myTopMarginSpinner = new PSpinner(new SpinnerNumberModel(MARGIN_DEFAULT_VALUE, 0.0, 5000.0, 0.1));
      PLabel topLabel = PLabel.createLabel(WidgetResources.getString("PrintDialog.MarginsTop"));
      topLabel.setDisplayedMnemonic(WidgetResources.getMnemonic("PrintDialog.TopMnemonic"));
      topLabel.setLabelFor(myTopMarginSpinner);
      marginsPanel.add(topLabel);
      marginsPanel.add(myTopMarginSpinner);

      marginsPanel.add(Box.createRigidArea(new Dimension(1, 0)));

      myBottomMarginSpinner = new PSpinner(new SpinnerNumberModel(MARGIN_DEFAULT_VALUE, 0.0, 5000.0, 0.1));
      PLabel bottomLabel = PLabel.createLabel(WidgetResources.getString("PrintDialog.MarginsBottom"));
      bottomLabel.setDisplayedMnemonic(WidgetResources.getMnemonic("PrintDialog.BottomMnemonic"));
      bottomLabel.setLabelFor(myBottomMarginSpinner);
      marginsPanel.add(bottomLabel);
      marginsPanel.add(myBottomMarginSpinner);

      marginsPanel.add(Box.createRigidArea(new Dimension(1, 0)));

      myMillimeterButton = new JRadioButton();
      myMillimeterButton.setText(WidgetResources.getString("PrintDialog.MarginsMillimeters"));
      myMillimeterButton.setMnemonic(WidgetResources.getMnemonic("PrintDialog.MillimeterMnemonic"));
      marginsPanel.add(myMillimeterButton);
      marginsPanel.add(Box.createRigidArea(new Dimension(1, 0)));

      myLeftMarginSpinner = new PSpinner(new SpinnerNumberModel(MARGIN_DEFAULT_VALUE, 0.0, 5000.0, 0.1));
      PLabel leftLabel = PLabel.createLabel(WidgetResources.getString("PrintDialog.MarginsLeft"));
      leftLabel.setDisplayedMnemonic(WidgetResources.getMnemonic("PrintDialog.LeftMnemonic"));
      leftLabel.setLabelFor(myLeftMarginSpinner);
      marginsPanel.add(leftLabel);
      marginsPanel.add(myLeftMarginSpinner);

      marginsPanel.add(Box.createRigidArea(new Dimension(1, 0)));

      myRightMarginSpinner = new PSpinner(new SpinnerNumberModel(MARGIN_DEFAULT_VALUE, 0.0, 5000.0, 0.1));
      PLabel rightLabel = PLabel.createLabel(WidgetResources.getString("PrintDialog.MarginsRight"));
      rightLabel.setDisplayedMnemonic(WidgetResources.getMnemonic("PrintDialog.RightMnemonic"));
      rightLabel.setLabelFor(myRightMarginSpinner);
      marginsPanel.add(rightLabel);
      marginsPanel.add(myRightMarginSpinner);

      marginsPanel.add(Box.createRigidArea(new Dimension(1, 0)));
      myInchesButton = new JRadioButton();
      myInchesButton.setText(WidgetResources.getString("PrintDialog.MarginsInches"));
      myInchesButton.setMnemonic(WidgetResources.getMnemonic("PrintDialog.InchesMnemonic"));
      marginsPanel.add(myInchesButton);

      ButtonGroup measureButtons = new ButtonGroup();
      measureButtons.add(myMillimeterButton);
      measureButtons.add(myInchesButton);

      wholePanel.add(PLabel.createTitle(WidgetResources.getString("PrintDialog.MediaTitle")));
      wholePanel.add(mediaPanel);
      wholePanel.add(PLabel.createTitle(WidgetResources.getString("PrintDialog.OrientationTitle")));
      wholePanel.add(orientationPanel);
      wholePanel.add(PLabel.createTitle(WidgetResources.getString("PrintDialog.MarginsTitle")));
      wholePanel.add(marginsPanel);
      return wholePanel;
   }

   /**
    * Creates the print, cancel and help buttons, that are displayed on the
    * bottom of this dialog.
    *
    * @return The panel containing each of the three buttons.
    *
    ***************************************************************************/
   private JPanel createButtonPanel() {
      myPrintButton = new PButton(WidgetResources.getString("PrintDialog.PrintButtonText"));
      myPrintButton.setDefaultButton(true);
      myPrintButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            startPrinting();
         }
      });

      myCancelButton = new JButton(WidgetResources.getString("CancelAction_Text"));
      myCancelButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // Cancel disposes the dialog without touching the model. No settings are applied.
            dispose();
         }
      });

      myHelpButton = new PHelpButton();

      PButtonPane buttonPanel = new PButtonPane();
      buttonPanel.add(myPrintButton);
      buttonPanel.add(myCancelButton);
      buttonPanel.add(myHelpButton);
      return buttonPanel;
   }

   /**
    * Adds the necessary event listeners for UI interaction.
    *
    ***************************************************************************/
   private void setListeners() {
      myPrinterComboBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            updatePrinterValues();
         }
      });

      myPageSelectionPagesButton.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent event) {
            // The field is editable only while "Pages:" is selected. isPageRangeValid also relies
            // on this enabled state.
            myPageSelectionPagesField.setEnabled(myPageSelectionPagesButton.isSelected());
         }
      });

      // This is added in setListeners, which runs after setDefaultUiValues has selected
      // millimeters. The initial selection therefore triggers no conversion of the default
      // margins.
      myMillimeterButton.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent event) {
            // This listener fires on both selection and deselection, since the group holds only
            // the two unit buttons. updateMargins therefore runs once per unit switch and decides
            // the direction from the button's current state.
            updateMargins();
         }
      });

      myNumberOfCopiesSpinner.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent e) {
            // Only allow the collate option if more than 1 copy is to be printed.
            myCollateCheckBox.setEnabled(((Integer) myNumberOfCopiesSpinner.getValue()) > 1);
         }
      });
   }

   /**
    * Sets the default UI values to this dialog.
    *
    ***************************************************************************/
   private void setDefaultUiValues() {
      // --Default selection states.
      // The 'Millimeter' button belonging to the measurement button group.
      myMillimeterButton.setSelected(true);
      // The 'All' button belonging to the page selection button group.
      myPageSelectionAllButton.setSelected(true);
      // The 'Portrait' button belonging to the orientation button group.
      myPortraitButton.setSelected(true);

      // --Default spinner values.
      // The different margin values.
      myLeftMarginSpinner.setValue(MARGIN_DEFAULT_VALUE);
      myTopMarginSpinner.setValue(MARGIN_DEFAULT_VALUE);
      myBottomMarginSpinner.setValue(MARGIN_DEFAULT_VALUE);
      myRightMarginSpinner.setValue(MARGIN_DEFAULT_VALUE);
      // The default copy count value.
      myNumberOfCopiesSpinner.setValue(DEFAULT_COPY_COUNT);

      // --Default enabled states.
      // The text field that owns the "Pages:" selection button is only used
      // in specific circumstances.
      myPageSelectionPagesField.setEnabled(false);
      // The Collate checkbox starts selected and disabled.
      myCollateCheckBox.setSelected(true);
      myCollateCheckBox.setEnabled(false);

      // This is the first fetch of printer details for the initially selected printer. Later
      // fetches are triggered by the printer combo box listener.
      updatePrinterValues();
   }

   /**
    * Updates all changeable printer property values.
    *
    ***************************************************************************/
   private void updatePrinterValues() {
      // --Fetch the new printer information.
      // Creates the worker.
      SwingWorker<List<String>> printerUpdater = new SwingWorker<List<String>>() {
         // This runs off the event thread. The four entries are added in a fixed order that
         // updatePrinterInformation reads by index: status, model, location, comment.
         protected List<String> construct() {
            List<String> printerInformation = new ArrayList<String>();
            printerInformation.add(myPrintModel.getPrinterStatus(getSelectedPrinter()));
            printerInformation.add(myPrintModel.getPrinterModel(getSelectedPrinter()));
            printerInformation.add(myPrintModel.getPrinterLocation(getSelectedPrinter()));
            printerInformation.add(myPrintModel.getPrinterComment(getSelectedPrinter()));
            return printerInformation;
         }

         // Any failure, including one thrown in construct and seen through get(), falls back to
         // the "not available" texts. The labels are always left holding some value.
         protected void finished() {
            try {
               updatePrinterInformation(get());

            } catch (Exception e) {
               // Set some default values.
               setPrinterDefaultInformation();
            }
         }
      };
      // Starts the worker.
      printerUpdater.start();

      SwingWorker<List<Media>> paperSourceUpdater = new SwingWorker<List<Media>>() {
         protected List<Media> construct() {
            // A failure here leaves the source list empty, and updatePaperSources then disables
            // the combo box.
            return Arrays.asList(myPrintModel.getSupportedPaperSources(getSelectedPrinter()));
         }

         protected void finished() {
            try {
               // On failure an empty list is passed instead, so the combo box is cleared and
               // disabled rather than left showing the previous printer's sources.
               updatePaperSources(get());

            } catch (Exception e) {
               // Set some default values.
               updatePaperSources(Collections.<Media>emptyList());
            }
         }
      };
      paperSourceUpdater.start();

      SwingWorker<List<Media>> paperSizeUpdater = new SwingWorker<List<Media>>() {
         protected List<Media> construct() {
            // The printer, source and size lookups run as three independent workers. They can
            // finish in any order, and each one updates only its own components.
            return Arrays.asList(myPrintModel.getSupportedPaperSizes(getSelectedPrinter()));
         }

         protected void finished() {
            try {
               updatePaperSizes(get());
            }
            catch (Exception e) {
               // Set some default values.
               updatePaperSizes(Collections.<Media>emptyList());
            }
         }
      };
      paperSizeUpdater.start();
   }

   /**
    * Replaces the paper size options with the given sizes.
    *
    * @param paperSizes The supported paper sizes.
    *
    ***************************************************************************/
   private void updatePaperSizes(List<Media> paperSizes) {
      // The old items are removed first, so switching printers never mixes sizes from two
      // printers. An empty list leaves the box disabled.
      myPaperSizeComboBox.removeAllItems();
      for (Media media : paperSizes) {
         myPaperSizeComboBox.addItem(media);
      }
      // The box stays enabled only when at least one size exists. In that case startPrinting
      // passes a null size to the model.
      myPaperSizeComboBox.setEnabled(!paperSizes.isEmpty());
   }

   /**
    * Replaces the paper source options with the given sources.
    *
    * @param paperSources The supported paper sources.
    *
    ***************************************************************************/
   private void updatePaperSources(List<Media> paperSources) {
      // The list is rebuilt from scratch each time, as with the paper sizes.
      myPaperSourceComboBox.removeAllItems();
      for (Media media : paperSources) {
         myPaperSourceComboBox.addItem(media);
      }
      myPaperSourceComboBox.setEnabled(!paperSources.isEmpty());
   }

   /**
    * Update's the printer names in the printer selection list.
    *
    ***************************************************************************/
   private void updatePrinterNames() {
      // Adds the discovered PrintService's to the myPrinterComboBox combo box component.
      for (String printerName : myPrintModel.getPrintServiceNames()) {
         // Names are appended in the model's order. getSelectedPrinter maps the selected index
         // straight back to a service.
         myPrinterComboBox.addItem(printerName);
      }
   }

   /**
    * Updates the printer information generated by the selected printer.<br>
    * This method assumes that the list is of length 4 and each element represents
    * the different printer properties. (status, type, location and comments).
    *
    * @param printerInformation The information about the printer.
    *
    ***************************************************************************/
   private void updatePrinterInformation(List<String> printerInformation) {
      // Index order must match the order in which construct builds the list.
      myPrinterStatusLabel.setText(printerInformation.get(0));
      myPrinterTypeLabel.setText(printerInformation.get(1));
      myPrinterLocationLabel.setText(printerInformation.get(2));
      myPrinterCommentLabel.setText(printerInformation.get(3));
   }

   /**
    * Sets the printer to some default values.
    *
    ***************************************************************************/
   private void setPrinterDefaultInformation() {
      // The fallback texts are the same resource strings used when the labels are created.
      updatePrinterInformation(Arrays.asList(
            WidgetResources.getString("PrintDialog.StatusNotAvailable"),
            WidgetResources.getString("PrintDialog.TypeNotAvailable"),
            WidgetResources.getString("PrintDialog.LocationNotAvailable"),
            WidgetResources.getString("PrintDialog.CommentNotAvailable")
      ));
   }

   /**
    * Returns a PrintService implementation that is currently selected in the
    * printers list.
    *
    * @return The PrintService implementation that is currently selected in the
    *         printers list.
    *
    ***************************************************************************/
   private PrintService getSelectedPrinter() {
      // The combo box holds only names. This relies on its index order matching the model's
      // service order, which holds because updatePrinterNames adds names in the order
      // getPrintServiceNames returns them. With nothing selected, the index is -1.
      return myPrintModel.getPrintService(myPrinterComboBox.getSelectedIndex());
   }

   /**
    * Starts the printing procedure. The settings of the dialog are passed to
    * the model, the document is printed on the selected printer and the dialog
    * is closed when printing succeeded.
    *
    ***************************************************************************/
   private void startPrinting() {
      // --First, gather all the configuration data.
      myPrintModel.setCopyCount((Integer) myNumberOfCopiesSpinner.getValue());
      myPrintModel.setLandscape(myLandscapeButton.isSelected());
      myPrintModel.setMillimeters(myMillimeterButton.isSelected());
      // The casts assume the combo boxes hold only MediaSizeName and Media items, as filled by
      // updatePaperSizes and updatePaperSources.
      myPrintModel.setPaperSize((MediaSizeName) myPaperSizeComboBox.getSelectedItem());
      myPrintModel.setPaperSource((Media) myPaperSourceComboBox.getSelectedItem());

      // --Gather the margin values.
      myPrintModel.setMargins((Double) myLeftMarginSpinner.getValue(), (Double) myRightMarginSpinner.getValue(),
                              (Double) myTopMarginSpinner.getValue(), (Double) myBottomMarginSpinner.getValue());

      // --Get the collate check box's value.
      myPrintModel.setCollate(myCollateCheckBox.isSelected());

      // All settings are pushed to the model before the file and page checks. If the user cancels
      // the file chooser or enters an invalid range, the model keeps these values but nothing is
      // printed and the dialog stays open.
      if (myPrintToFileCheckBox.isSelected()) {
         // -- Create a file chooser
         final JFileChooser fileChooser = new JFileChooser();
         if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();
            // Only add the extension if the user did not give a .ps or .prn postfix.
            if (file.getAbsolutePath().endsWith(".ps") || file.getAbsolutePath().endsWith(".prn")) {
               myPrintModel.setPrintToFile(file.toURI());
            }
            else {
               // Add the extension to the File and set the URI.
               File extensionAddedFile = new File(file.getAbsolutePath() + ".prn");
               myPrintModel.setPrintToFile(extensionAddedFile.toURI());
            }
         }
         else {
            // If nothing is chosen and the user pushes "cancel". Simply return to the PrintDialog.
            return;
         }
      }
      else {
         // else ensure that no file name is set.
         myPrintModel.setPrintToFile(null);
      }

      // --Select the pages.
      if (myPageSelectionPagesButton.isSelected()) {
         // Page range must be valid, if it is obtained from the user.
         if (!isPageRangeValid()) {
            // Show an error message.
            JOptionPane.showMessageDialog(null, new String[] {WidgetResources.getString("PrintDialog.PageRangeErrorTitle"),
                                            WidgetResources.getString("PrintDialog.PageRangeErrorMessage")},
                                            WidgetResources.getString("PrintDialog.ErrorDialogTitle"),
                                            JOptionPane.ERROR_MESSAGE);
            // Returning here keeps the dialog open so the user can correct the range. Nothing has
            // been printed yet.
            return;
         }
         // Parse the page range set by the "Pages:" section and set this range to the model.
         myPrintModel.setPageRange(getParsedPageRange());
      }
      else if (myPageSelectionCurrentButton.isSelected() && myCurrentPage != 0) {
         // Obtain the currently opened page instead.
         myPrintModel.setPageRange(new PageRanges(myCurrentPage));
      }

      // --Print the document.
      try {
         // The same printer lookup used for the details is used for the job, so the job follows
         // the current combo box selection.
         myPrintModel.print(getSelectedPrinter());

      } catch (PrintException e) {
         // Show an error message.
         JOptionPane.showMessageDialog(null, new String[] {WidgetResources.getString("PrintDialog.ErrorDialogMessage"),
                                           e.getMessage()},
                                           WidgetResources.getString("PrintDialog.ErrorDialogTitle"),
                                           JOptionPane.ERROR_MESSAGE);
         // We needn't go further if there was an error.
         return;
      }
      // Finally close the dialog when we're sure the printing job was successful.
      dispose();
   }

   /**
    * Converts the margin values to the newly selected unit: to inches when
    * millimeters are deselected, and back to millimeters when they are selected.
    *
    ***************************************************************************/
   private void updateMargins() {
      // Obtains the current margin values.
      double leftMarginValue = (Double) myLeftMarginSpinner.getValue();
      double rightMarginValue = (Double) myRightMarginSpinner.getValue();
      double topMarginValue = (Double) myTopMarginSpinner.getValue();
      double bottomMarginValue = (Double) myBottomMarginSpinner.getValue();

      // Convert the values from millimeters to inches.
      if (!myMillimeterButton.isSelected()) {
         // Switching to inches divides each margin by INCH_TO_MILLIMETERS, so the default 25.0
         // becomes 1.0 and 12.5 becomes 0.5. Each value is read before any spinner is changed, so
         // all four use the same unit.
         myLeftMarginSpinner.setValue(leftMarginValue / INCH_TO_MILLIMETERS);
         myRightMarginSpinner.setValue(rightMarginValue / INCH_TO_MILLIMETERS);
         myTopMarginSpinner.setValue(topMarginValue / INCH_TO_MILLIMETERS);
         myBottomMarginSpinner.setValue(bottomMarginValue / INCH_TO_MILLIMETERS);
      }
      // Convert the values from inches to millimeters.
      else {
         // Switching back multiplies by the same constant, so 1.0 returns to 25.0. Each switch
         // goes through the spinner model, whose range is 0.0 to 5000.0 with step 0.1.
         myLeftMarginSpinner.setValue(leftMarginValue * INCH_TO_MILLIMETERS);
         myRightMarginSpinner.setValue(rightMarginValue * INCH_TO_MILLIMETERS);
         myTopMarginSpinner.setValue(topMarginValue * INCH_TO_MILLIMETERS);
         myBottomMarginSpinner.setValue(bottomMarginValue * INCH_TO_MILLIMETERS);
      }
   }

   /**
    * Returns the page ranges displayed in the "Pages:" text field component.
    *
    * @return The page-range object, from which pages are to be obtained.
    *
    ***************************************************************************/
   private PageRanges getParsedPageRange() {
      return new PageRanges(myPageSelectionPagesField.getText());
   }

   /**
    * Checks the state of the "Pages: " field component. The value is only valid
    * if the field is enabled and not empty, and its trimmed text consists only of
    * digits, '-' and ','.
    *
    * @return True if the value is valid, otherwise false.
    *
    ***************************************************************************/
   private boolean isPageRangeValid() {
      // An empty field, or a disabled one (when "Pages:" is not selected), counts as invalid
      // rather than as "print all".
      if (myPageSelectionPagesField.isEnabled() && myPageSelectionPagesField.getText().length() != 0) {
         // The string must consist only of digits and the characters ',' and '-',
         // and must also form a range that PageRanges accepts.
         String pagesString = myPageSelectionPagesField.getText().trim();

         for (int i = 0; i < pagesString.length(); i++) {
            char token = pagesString.charAt(i);
            // Any character outside digits, '-' and ',' rejects the whole range. Internal spaces
            // such as "1, 3" are rejected too.
            if ((!Character.isDigit(token)) && (token != '-') && (token != ',')) {
               return false;
            }
         }
         try {
            getParsedPageRange();
         } catch (IllegalArgumentException e) {
            return false;
         }
         return true;
      }
      // If the page range field is disabled or has nothing written, it isn't currently
      // used.
      return false;
   }
}
