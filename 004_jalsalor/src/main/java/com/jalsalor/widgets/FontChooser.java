/*
 * Shows a modal dialog in which the user picks a font family, size, bold and italic style and a
 * text color, with a preview area redrawn after each change. Each call to setVisible starts a
 * background thread that reads the installed family names and then, on the event thread, fills the
 * family list, enables OK and resets the family and size fields from the preselected font. The
 * text fields and lists drive each other: document listeners select matching list rows, and a
 * shared selection listener copies chosen rows back into the fields and refreshes the preview. The
 * getters return values only after ok() has run; after cancel or Escape they return null.
 */
package com.jalsalor.widgets;

import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PButtonRowLayout;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.text.IntegerDocument;
import com.jalsalor.widgets.text.NumberRangeValidator;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextFieldFactory;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

/**
 * <p>FontChooser class. A dialog for selecting a font family, size, style
 * and color.</p>
 * <p>This dialog loads the font list in the background.</p>
 */
public class FontChooser extends JDialog {

  /**Constant to control color chooser box width*/
  private static final int    COLORBOXWIDTH      = 60;

  /**Constant to hold default font size*/
  private static final int    DEFAULTFONTSIZE    = 12;
  
  /**
   * Set by the family document listener just before it selects a matching row, so that ListHandler
   * leaves the user's typed prefix in the family field instead of overwriting it with the full
   * name; ListHandler clears it again on that event.
   */
  private boolean            predictableTextInputInProcess  = false;

  /**
   * Typing here selects the first family whose name starts with the text, ignoring case; losing
   * focus replaces the text with the selected family's full name.
   */
  private PTextField           myFamilyField;
  
  /**
   * Holds a single placeholder entry until the filler thread's done() replaces it with the real
   * family names.
   */
  private JList              myFamilyList;
  private PTextField           mySizeField;
  private JList              mySizeList;
  /**
   * Replaces the factory-made document of the size field; it and the range validator both get
   * their bounds updated by setMinFontSize and setMaxFontSize.
   */
  private IntegerDocument    mySizeFieldDocument;
  private NumberRangeValidator mySizeFieldRangeValidator;
  
  private JButton            myOkButton;
  private JButton            myCancelButton;
  
  private PLabel               myTextColorLabel;
  private ColorBox           myTextColorBox;
  private Color              myDefaultColor;
  
  private JTextArea          myPreviewArea;
  
  /**
   * Three resource lines joined with the platform line separator.
   */
  private String             previewText  = WidgetResources.getString("FontChooser.PreviewLine1_text") + 
                                            System.getProperty("line.separator") +
                                            WidgetResources.getString("FontChooser.PreviewLine2_text") +
                                            System.getProperty("line.separator") +
                                            WidgetResources.getString("FontChooser.PreviewLine3_text");
  private JCheckBox  myIsBold   = null;
  private JCheckBox  myIsItalic = null;
  /**
   * Bounds used by the size field, its document, its validator and the size list; change them only
   * through setMaxFontSize and setMinFontSize, which keep all four in step.
   */
  private int        myMaxFontSize = 100;
  private int        myMinFontSize = 8;
  
  /*** Variable to hold info if font list populating is in process */
  private boolean isFontListPopulatingInProcess = true;
  
  /**
   * Set only by ok(); getSelectedFont and getSelectedFontColor return null while it is false.
   */
  private boolean isOKclicked;
  
  /** Thread to fill list of fonts*/
  private Thread myFontListThread;
  
  /**
   * Read at construction for the style boxes, size field and preview, and read again by done() to
   * refill the family and size fields once the list is loaded.
   */
  private Font myDefaultFont;
  
  /**
   * No owner component; the font falls back to Dialog plain at DEFAULTFONTSIZE and the color to
   * black.
   */
  public FontChooser() {
      this(null, null, null);
  }
  
  public FontChooser(Component p, Font defaultFont) {
      this(p, defaultFont, null);
  }
  
  /**
   * The font is chosen in order: the argument, then the font of p, then Dialog plain at
   * DEFAULTFONTSIZE. A null color becomes black.
   */
  public FontChooser(Component p, Font defaultFont, Color defaultColor) {
    super(JOptionPane.getFrameForComponent(p), true);
    setTitle(WidgetResources.getString("FontChooser.Title_text"));
    getContentPane().setLayout(new BorderLayout());
    if (defaultFont == null && p != null) {
        defaultFont = p.getFont();
    }
    if (defaultFont == null){
        defaultFont = new Font("Dialog", Font.PLAIN, DEFAULTFONTSIZE);
    }
    myDefaultFont = defaultFont;
    if (defaultColor == null) {
        myDefaultColor = Color.black;
    } else {
        myDefaultColor = defaultColor;
    }
    
    JPanel   tempPanel = new JPanel( new BorderLayout());
    tempPanel.setBorder(new EmptyBorder(12, 12, 12, 12));
    
    // The selection panel must be built before the preview panel, because buildPreviewPanel calls
    // updatePreview, which reads the family list, size field and style check boxes created here.
    tempPanel.add(getSelectionPanel(), BorderLayout.NORTH);

    JPanel   previewPanel = buildPreviewPanel();
    tempPanel.add(previewPanel, BorderLayout.CENTER);
    getContentPane().add(tempPanel, BorderLayout.CENTER);
    
    // The OK button is created disabled here; the filler thread's done() enables it once families
    // are loaded.
    JPanel   buttonPanel = buildButtonPanel();
    getContentPane().add(BorderLayout.SOUTH, buttonPanel);

    // Escape anywhere in the focused window runs cancel().
    previewPanel.registerKeyboardAction(new ClosingListener(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    
    // After packing, each dimension is capped at 600 independently, so a packed size of 700 by 400
    // becomes 600 by 400; a size within both limits is left as packed.
    pack();
    Dimension size = getSize();
    if (size.width > 600 || size.height > 600) {
        if (size.width > 600){
            size.width = 600;
        }
        if (size.height > 600) {
            size.height = 600;
        }
        setSize(size);
    }
    setLocationRelativeTo(JOptionPane.getFrameForComponent(p));
  }


  /**
   * Lays out a three-column grid: column 0 holds the family title, field and list, column 1 the
   * size title, field and list, column 2 the style title and the stacked check boxes and color
   * box. Rows are title, field, list.
   */
  private JPanel getSelectionPanel() {

      JPanel selPanel = new JPanel( new GridBagLayout());

      myFamilyField = new PTextField();
      myFamilyField.addFocusListener(new MyFocusListener());
      myFamilyField.setValidateOnFocusLost(true);
      myFamilyField.addDocumentListener(new MyFontDocumentListener());

      GridBagConstraints fontsizeCstr = new GridBagConstraints();
      fontsizeCstr.gridx = 0;
      fontsizeCstr.gridy = 0;
      fontsizeCstr.weightx = 0.0;
      fontsizeCstr.fill = GridBagConstraints.NONE;
      fontsizeCstr.anchor = GridBagConstraints.NORTHWEST;
      fontsizeCstr.insets = new Insets(0,0,6,12);
      selPanel.add(PLabel.createTitle(WidgetResources.getString("FontChooser.Font_text")), fontsizeCstr);
      
      fontsizeCstr = new GridBagConstraints();
      fontsizeCstr.gridx = 0;
      fontsizeCstr.gridy = 1;
      // Only the family column has horizontal weight, so it takes all extra width when the dialog
      // grows.
      fontsizeCstr.weightx = 1.0;
      fontsizeCstr.fill = GridBagConstraints.HORIZONTAL;
      fontsizeCstr.anchor = GridBagConstraints.NORTHWEST;
      fontsizeCstr.insets = new Insets(0,0,6,12);
      selPanel.add(myFamilyField, fontsizeCstr);
      
      myFamilyList = new JList(new Object[] { WidgetResources.getString("FontChooser.Populating_text")});
      myFamilyList.setVisibleRowCount(8);

      GridBagConstraints listCstr = new GridBagConstraints();
      listCstr.gridx = 0;
      listCstr.gridy = 2;
      listCstr.fill = GridBagConstraints.BOTH;
      listCstr.anchor = GridBagConstraints.NORTHWEST;
      listCstr.weightx = 1.0;
      listCstr.weighty = 1.0;
      listCstr.insets = new Insets(0,0,12,12);
      JScrollPane tempList = new JScrollPane(myFamilyList,
                                             JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                             JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      selPanel.add(tempList, listCstr);

      // The flag starts true, so when called from the constructor this branch is skipped and the
      // family field and selection are filled later by done().
      if (!isFontListPopulatingInProcess) {
          myFamilyList.setSelectedValue(myDefaultFont.getFamily(), true);
          myFamilyField.setText(myDefaultFont.getFamily());
      }

      // The field is bounded by the current min and max sizes; a range validator also checks the
      // value when the field loses focus.
      mySizeField = TextFieldFactory.createIntegerTextField(myMinFontSize, myMaxFontSize);
      mySizeFieldDocument = new IntegerDocument(myMinFontSize, myMaxFontSize);
      mySizeField.setDocument(mySizeFieldDocument);
      mySizeFieldRangeValidator = new NumberRangeValidator(myMinFontSize, myMaxFontSize);
      mySizeField.addValidationListener(mySizeFieldRangeValidator);
      mySizeField.setValidateOnFocusLost(true);
      mySizeField.addDocumentListener(new MySizeDocumentListener());

      mySizeList = new JList();
      // The prototype fixes the cell width to that of a three-character value rather than
      // measuring every entry.
      mySizeList.setPrototypeCellValue("199");
      mySizeList.setVisibleRowCount(8);
      populateFontSizeList();
      
      fontsizeCstr = new GridBagConstraints();
      fontsizeCstr.gridx = 1;
      fontsizeCstr.gridy = 0;
      fontsizeCstr.weightx = 0.0;
      fontsizeCstr.weighty = 0.0;
      fontsizeCstr.fill = GridBagConstraints.HORIZONTAL;
      fontsizeCstr.anchor = GridBagConstraints.NORTHWEST;
      fontsizeCstr.insets = new Insets(0,0,6,12);
      selPanel.add(PLabel.createTitle(WidgetResources.getString("FontChooser.Size_text")), fontsizeCstr);
      
      fontsizeCstr = new GridBagConstraints();
      fontsizeCstr.gridx = 1;
      fontsizeCstr.gridy = 1;
      fontsizeCstr.weightx = 0.0;
      fontsizeCstr.weighty = 0.0;
      fontsizeCstr.fill = GridBagConstraints.HORIZONTAL;
      fontsizeCstr.anchor = GridBagConstraints.NORTH;
      fontsizeCstr.insets = new Insets(0,0,6,12);
      selPanel.add(mySizeField, fontsizeCstr);

      GridBagConstraints sizePL = new GridBagConstraints();
      sizePL.gridx = 1;
      sizePL.gridy = 2;
      sizePL.fill = GridBagConstraints.BOTH;
      sizePL.anchor = GridBagConstraints.NORTH;
      sizePL.weightx = 0.0;
      sizePL.weighty = 0.0;
      sizePL.insets = new Insets(0,0,12,12);
      JScrollPane tempPane = new JScrollPane(mySizeList);
      tempPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      tempPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      selPanel.add(tempPane, sizePL);
      // Only preselects a row when the default size is one of the generated entries; for 13, no
      // row matches, yet the field below still shows 13.
      mySizeList.setSelectedValue(String.valueOf(myDefaultFont.getSize()), true);
      // Setting the text also fires MySizeDocumentListener, which later reselects the row and
      // refreshes the preview.
      mySizeField.setText(String.valueOf(myDefaultFont.getSize()));

      // One listener serves both lists and tells them apart by the event source.
      ListHandler tempListListener = new ListHandler();
      
      myFamilyList.addListSelectionListener(tempListListener);
      mySizeList.addListSelectionListener(tempListListener);
      

      fontsizeCstr = new GridBagConstraints();
      fontsizeCstr.gridx = 2;
      fontsizeCstr.gridy = 0;
      fontsizeCstr.weightx = 0.0;
      fontsizeCstr.fill = GridBagConstraints.NONE;
      fontsizeCstr.anchor = GridBagConstraints.NORTHWEST;
      fontsizeCstr.insets = new Insets(0,0,6,0);
      selPanel.add(PLabel.createTitle(WidgetResources.getString("FontChooser.Style_text")), fontsizeCstr);

      
      JPanel boxPanel = new JPanel( new PVerticalLayout(0, 0, 0, 0));
      
      myIsBold = new JCheckBox(WidgetResources.getString("FontChooser.Bold_text"));
      

      myIsBold.setMnemonic(WidgetResources.getMnemonic("FontChooser.Bold_Mnemonic"));
      myIsBold.addActionListener(new CheckActionHandler());
      // The style boxes are set once from the default font; setSelectedFont does not change them
      // afterwards.
      if (myDefaultFont.isBold()){
          myIsBold.setSelected(true);
      }
      boxPanel.add(myIsBold);
      
      myIsItalic = new JCheckBox(WidgetResources.getString("FontChooser.Italic_text"));
      myIsItalic.setMnemonic(WidgetResources.getMnemonic("FontChooser.Italic_Mnemonic"));
      myIsItalic.addActionListener(new CheckActionHandler());
      if (myDefaultFont.isItalic()){
          myIsItalic.setSelected(true);
      }
      boxPanel.add(myIsItalic);
      
      myTextColorLabel = PLabel.createSystemText(WidgetResources.getString("FontChooser.Color_text"));
      myTextColorBox = new ColorBox(myDefaultColor);
      myTextColorBox.setIconWidth(COLORBOXWIDTH);
      // Only the preview is updated here; the chosen color is read back from the box by
      // getSelectedFontColor.
      myTextColorBox.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e) {
              myPreviewArea.setForeground(myTextColorBox.getColor());
              myPreviewArea.repaint();
          }
      });
      boxPanel.add(Box.createVerticalStrut(6));
      boxPanel.add(myTextColorLabel);
      boxPanel.add(myTextColorBox);
      
      fontsizeCstr = new GridBagConstraints();
      fontsizeCstr.gridx = 2;
      fontsizeCstr.gridy = 1;
      fontsizeCstr.weightx = 0.0;
      fontsizeCstr.weighty = 0.0;
      // The style column spans all remaining rows so it sits beside both the fields and the lists.
      fontsizeCstr.gridheight = GridBagConstraints.REMAINDER;
      fontsizeCstr.anchor = GridBagConstraints.NORTHWEST;
      fontsizeCstr.fill = GridBagConstraints.NONE;
      fontsizeCstr.gridx = 2;
      fontsizeCstr.insets = new Insets(0,0,12,0);
      selPanel.add(boxPanel, fontsizeCstr);

      return selPanel;

  }

  /**
   * Builds the button panel that contains the OK and Cancel buttons.
   */
  private JPanel buildButtonPanel() {
    // Builds the bottom row with OK and Cancel, both routed through one ActionHandler.
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new PButtonRowLayout());
    buttonPanel.putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
    buttonPanel.setBorder(PBorderFactory.getButtonBarBorder());
    
    myOkButton = new JButton(WidgetResources.getString("OkAction_Text"));
    myOkButton.addActionListener(new ActionHandler());
    // OK stays disabled until the family list has loaded, which also keeps the Enter
    // default-button action inert until then.
    myOkButton.setEnabled(false);
    getRootPane().setDefaultButton(myOkButton);
    buttonPanel.add(myOkButton);
    
    myCancelButton = new JButton(WidgetResources.getString("CancelAction_Text"));
    myCancelButton.setMnemonic(WidgetResources.getMnemonic("CancelAction_Mnemonic"));
    myCancelButton.addActionListener(new ActionHandler());
    buttonPanel.add(myCancelButton);

    return buttonPanel;
  }

  /**
   * Builds the visual preview area.
   */
  private JPanel buildPreviewPanel() {
    
    JPanel tempPanel = new JPanel();
    tempPanel.setLayout(new BorderLayout(6, 6));

    // Preview area showing previewText in the default color on a white background.
    myPreviewArea = new JTextArea(previewText);
    myPreviewArea.setForeground(myDefaultColor);
    myPreviewArea.setOpaque(true);
    // Below 30 points the area asks for four rows; for larger fonts no row count is set, so its
    // preferred height follows the text, which the later 600-pixel cap in the constructor may
    // limit.
    if (myDefaultFont.getSize() < 30){
        myPreviewArea.setRows(4);
    }
    myPreviewArea.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
    myPreviewArea.setBackground(Color.white);
    JScrollPane tempPane = new JScrollPane(myPreviewArea);
    tempPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    tempPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    JPanel tempPanelPane = new JPanel(new BorderLayout());
    tempPanelPane.add(tempPane);
    tempPanel.add(PLabel.createTitle(WidgetResources.getString("FontChooser.Preview_text")), BorderLayout.NORTH);
    // At this point no family row is selected, so the first preview font is built with a null
    // family, which Font maps to its default name.
    updatePreview();
    tempPanel.add(BorderLayout.CENTER, tempPanelPane);

    return tempPanel;
  }


  /**
   * Sets the dialog visible or invisible and also start the thread that
   * populates fontlist.
   * @param isVisible <code>true</code> for make dialog visible,
   * <code>false</code> otherwise.
   */
  public void setVisible( boolean isVisible) {
      // A new filler thread is created and started on each call, before the modal
      // super.setVisible(true) blocks until the dialog is disposed.
      myFontListThread = new MyFontListFillerThread(this);
      myFontListThread.start();
      super.setVisible(isVisible);
  }


  /**
   * Allows you to set any text to the preview area,
   * @param previewText Contains the Text.
   */
  public void setPreviewText(String previewText) {
      // Replaces the area's current text only; the previewText field keeps its initial value.
      myPreviewArea.setText(previewText);
  }

  /**
   * Controls the visibility of the component color selector.
   * @param visible A <code>boolean</code> used to show/hide component color
   *                chooser.
   */
  public void setFontColorSelectionVisible(boolean visible) {
      // Hides only the controls; getSelectedFontColor still returns whatever color the box holds.
      myTextColorLabel.setVisible(visible);
      myTextColorBox.setVisible(visible);
  }

  /**
   * Populates font size list.
   */
  protected void populateFontSizeList() {
      // Builds the size strings from min to max with a step that grows at fixed sizes. With the
      // defaults 8 and 100, the list is 8, 9, 10, then steps of 2 to 20, of 4 to 48, of 6 to 72,
      // of 8 to 96, and the next value, 108, ends the loop, giving 22 entries.
      final Vector sizes = new Vector();
      int step = 1;
      for (int counter = myMinFontSize; counter <= myMaxFontSize; counter += step){
          sizes.add(Integer.toString(counter));
          // Settings for font list in case if font sizes are so large
          // that list grows too long.
          if (counter == 10){
              step = 2;
          } else if (counter == 20){
              step = 4;
          } else if (counter == 48){
              step = 6;
          } else if (counter == 72){
              step = 8;
          } else if (counter == 96){
              step = 12;
          }
      }
      // The anonymous model wraps the vector built above; a new model replaces the old one on each
      // call.
      mySizeList.setModel(new AbstractListModel() {
         public int getSize() { return sizes.size(); }
         public Object getElementAt(int index) { return sizes.elementAt(index); }
      });
  }
  
  /**
   * Ignored unless the new maximum is positive and above the current minimum; otherwise the
   * validator, document and size list are brought to the new bound together. Must be called after
   * construction, as it uses the size-field objects.
   */
  public void setMaxFontSize(int maxSize){
      if (maxSize > myMinFontSize && maxSize > 0){
          myMaxFontSize = maxSize;
          mySizeFieldRangeValidator.setMaxValue(myMaxFontSize);
          mySizeFieldDocument.setMaxValue(myMaxFontSize);
          populateFontSizeList();
      }
  }

  /**
   * Ignored unless the new minimum is positive and below the current maximum; it then updates the
   * validator, document and size list like setMaxFontSize.
   */
  public void setMinFontSize(int minSize){
      if (minSize < myMaxFontSize && minSize > 0){
          myMinFontSize = minSize;
          mySizeFieldRangeValidator.setMinValue(myMinFontSize);
          mySizeFieldDocument.setMinValue(myMinFontSize);
          populateFontSizeList();
      }
  }
  
  /**
   * Clicking on Ok by the user
   */
  public void ok(){
      // Set before dispose so the getters return the choice once the modal setVisible call returns
      // to the caller.
      isOKclicked = true;
      if (myFontListThread != null && myFontListThread.isAlive()){
          // Interrupts a filler thread that is still running.
          myFontListThread.interrupt();
      }
      this.dispose();
  }

  /**
   * Cancelling font chooser dialog by the user
   */
  public void cancel(){
      // Leaves isOKclicked false, so both getters return null after a cancel.
      if (myFontListThread != null && myFontListThread.isAlive()){
          myFontListThread.interrupt();
      }
      this.dispose();
  }

  /**
   * Allows you to set the font that preselects what is chosen
   * when the user invokes the Font Dialog.
   * @param font Contains a <code>Font</code>.
   */
  public void setSelectedFont(Font font) {
      // Only replaces the stored font; the style boxes and preview built at construction keep the
      // old values, while done() reads the new one, so call it before setVisible.
      myDefaultFont = font;
  }

  /**
   * Creates the chosen font.
   * @return the selected font.
   */
  public Font getSelectedFont() {
      // Returns null unless OK was clicked.
      if (! isOKclicked){
          return null;
      }
      int size;
      try{
          // Any parse failure, such as empty text, falls back to DEFAULTFONTSIZE.
          size = Integer.parseInt(mySizeField.getText());
      } catch (Exception ex){
          size = DEFAULTFONTSIZE;
      }
      int style = Font.PLAIN;
      // Font.PLAIN is 0 and Font.BOLD is 1, so the increment adds bold; bold plus italic gives 3.
      if (myIsBold.isSelected()){
          style++;
      }
      if (myIsItalic.isSelected()){
          style += Font.ITALIC;
      }
      // The family comes from the list selection, not from the field text.
      return new Font((String) myFamilyList.getSelectedValue(), style, size);
  }

  /**
   * Creates the chosen font color.
   * @return the selected font color.
   */
  public Color getSelectedFontColor() {
      // Returns null unless OK was clicked.
      if (! isOKclicked){
          return null;
      }
      return myTextColorBox.getColor();
  }

  /**
   * Sets the currently selected font color.
   * @param color Font color to be set.
   */
  public void setSelectedFontColor(Color color) {
      // Updates the color box and preview together so they stay in step.
      myTextColorBox.setColor(color);
      myPreviewArea.setForeground(color);
  }

  /**
   * Builds the same font as getSelectedFont from the current controls, without the OK check, and
   * applies it to the preview area.
   */
  protected void updatePreview() {
    final String family = (String) myFamilyList.getSelectedValue();
    int size;
    try{
        size = Integer.parseInt(mySizeField.getText());
    } catch (Exception ex){
        size = DEFAULTFONTSIZE;
    }
    int style = Font.PLAIN;
    if (myIsBold.isSelected()){
        style++;
    }
    if (myIsItalic.isSelected()){
        style += Font.ITALIC;
    }
    myPreviewArea.setFont(new Font(family, style, size));
  }

  ///////////////////////////////////////////////////////////////////////////
  //
  //	Private classes for handling the events
  //
  ///////////////////////////////////////////////////////////////////////////
  private class ListHandler implements ListSelectionListener{
      /**
       * Copies a newly selected family or size into its text field, then refreshes the preview.
       */
      public void valueChanged(ListSelectionEvent e){
          Object source = e.getSource();
          if (source == myFamilyList) {
              String family = (String) myFamilyList.getSelectedValue();
              // Example: typing "ar" makes the document listener set the flag and select the first
              // family starting with "ar"; this branch then skips overwriting the field, leaving
              // "ar", and resets the flag.
              if (family != null && ! predictableTextInputInProcess){
                  myFamilyField.setText(family);
              } else {
                  predictableTextInputInProcess = false;
              }
          } else if (source == mySizeList) {
              String size = (String) mySizeList.getSelectedValue();
              if (size != null) {
                  // Setting the size text fires MySizeDocumentListener, which selects the same row
                  // again; since that value is already selected, the round trip ends there.
                  mySizeField.setText(size);
              }
          }
          // Runs for every selection event on either list.
          updatePreview();
      }
  }
  
  private class CheckActionHandler implements ActionListener{
      /**
       * Both style check boxes share this handler, which just refreshes the preview.
       */
      public void actionPerformed(ActionEvent ae){
          updatePreview();
      }
  }

  /**
   * A button handling class for clicking the button.
   */
  private class ActionHandler implements ActionListener {
    /**
     * Handles the events from the Buttons.
     * @param ae An <code>ActionEvent</code> object.
     */
      public void actionPerformed( ActionEvent ae) {
          // Routes the OK and Cancel buttons by comparing the event source.
          if (ae.getSource() == myOkButton) {
              ok();
          } else if (ae.getSource() == myCancelButton){
              cancel();
          }
      }
  }
  
  /**
   * A class to trace Esacape button.
   */
  private class ClosingListener implements ActionListener {
      /**
       * Bound to Escape in the constructor; behaves like the Cancel button.
       */
      public void actionPerformed(ActionEvent e) {
          cancel();
      }
   }
     

//This class builds the font family list in a background thread.
static class MyFontListFillerThread extends Thread {
    
    /**
     * Filled on the filler thread and read by done() on the event thread; it stays null if the
     * lookup throws.
     */
    private Vector nameVector;
    private final FontChooser fontChooser;
    
    /**
     * Marks population as in progress on the owning dialog before the thread is started.
     */
    private MyFontListFillerThread(FontChooser fontChooser){
        this.fontChooser = fontChooser;
        fontChooser.isFontListPopulatingInProcess = true;
    }
    
    public void run(){
        try{
            // Uses reflection to obtain the local graphics environment and call
            // getAvailableFontFamilyNames on it; any exception is printed and done() is still
            // scheduled.
            Class localClass = Class.forName("java.awt.GraphicsEnvironment");
            Method methodLocalGE = localClass.getMethod("getLocalGraphicsEnvironment",
                                                         (Class[])null);
            Object localGE = methodLocalGE.invoke(null,
                                                  (Object[])null);
            Method families = localClass.getMethod("getAvailableFontFamilyNames",
                                                    (Class[])null);
            String[] list = (String[])families.invoke(localGE,
                                                      (Object[])null);
            nameVector = new Vector(list.length);
            for (int counter = 0; counter < list.length; counter++){
                nameVector.addElement(list[counter]);
                // Yields after each name so other threads get time while the list is copied.
                Thread.yield();
            }
        } catch ( Exception ex){
            ex.printStackTrace();
        }
        // done() touches Swing components, so it is posted to the event dispatch thread instead of
        // running here.
        SwingUtilities.invokeLater( new Runnable(){
            public void run(){
                done();
            }
        });
    }
    
    /**
     * Order matters: the list data is replaced before the family field is set, so the prefix
     * search fired by that text change scans the real names instead of the placeholder.
     */
    protected void done(){
        fontChooser.myFamilyList.setListData(nameVector);
        fontChooser.myOkButton.setEnabled(true);
        // Setting this text makes MyFontDocumentListener select the first family whose name starts
        // with the default family, ignoring case.
        fontChooser.myFamilyField.setText(fontChooser.myDefaultFont.getFamily());
        fontChooser.mySizeField.setText(String.valueOf(fontChooser.myDefaultFont.getSize()));
        // Cleared last, after the list and fields hold their loaded values.
        fontChooser.isFontListPopulatingInProcess = false;
    }


}

/**
 * Listener class for getting notifications of Document events
 */
private class MySizeDocumentListener implements DocumentListener{

    /**
     * Deferred with invokeLater so the list selection and preview change run after the document
     * change has finished. Selects the list row equal to the whole field text, if there is one,
     * and refreshes the preview.
     */
    public void changedUpdate(DocumentEvent e){
        SwingUtilities.invokeLater( new Runnable(){
            public void run(){
                try{
                    String size = e.getDocument().getText(0, e.getDocument().getLength());
                    mySizeList.setSelectedValue(size, true);
                    
                    updatePreview();
                } catch (BadLocationException ble){
                    ble.printStackTrace();
                }
            }
        });
    }
    
    /**
     * Inserts and removals are handled exactly like attribute changes.
     */
    public void insertUpdate(DocumentEvent e){
        changedUpdate(e);
    }
    
    /**
     * Removals are handled like attribute changes too.
     */
    public void removeUpdate(DocumentEvent e){
        changedUpdate(e);
    }
    
}

/**
 * Listener class for getting notifications of Document events
 */
private class MyFontDocumentListener implements DocumentListener{

    /**
     * Deferred with invokeLater, then matches the lowercased field text as a prefix of each
     * lowercased list entry and selects only the first match. Empty text matches the first entry,
     * since every string starts with an empty one; while loading, the only entry is the
     * placeholder.
     */
    public void changedUpdate(DocumentEvent e){
        SwingUtilities.invokeLater( new Runnable(){
            public void run(){
                try{
                    String font = e.getDocument().getText(0, e.getDocument().getLength()).toLowerCase();
                    ListModel family = myFamilyList.getModel();
                    int size = family.getSize();
                    for (int counter = 0; size > counter; counter++){
                        String name = ((String)family.getElementAt(counter)).toLowerCase();
                        if (name.startsWith(font)){
                            // Set before the selection so ListHandler keeps the typed prefix
                            // instead of copying in the full name.
                            predictableTextInputInProcess = true;
                            myFamilyList.setSelectedIndex(counter);
                            myFamilyList.ensureIndexIsVisible(counter);
                            updatePreview();
                            break;
                        }
                    }
                } catch (BadLocationException ble){
                    ble.printStackTrace();
                }
            }
        });
    }
    
    /**
     * Inserts run the same prefix search.
     */
    public void insertUpdate(DocumentEvent e){
        changedUpdate(e);
    }
    
    /**
     * Removals run the same prefix search.
     */
    public void removeUpdate(DocumentEvent e){
        changedUpdate(e);
    }
    
}

/**
 * When the family field loses focus, it replaces a typed prefix with the full name of the selected
 * family, so "ar" becomes the matched family name; without a selection the text is left as typed.
 */
private class MyFocusListener implements FocusListener{
    /**
     * Handles the focus gained events for the family field.
     * @param event A <code>FocusEvent</code> object.
     */
    public void focusGained(final FocusEvent event) {
    }

    /**
     * Handles the focus lost events for the family field.
     * @param event A <code>FocusEvent</code> object.
     */
    public void focusLost(final FocusEvent event) {
        if (myFamilyList != null && myFamilyField != null)  {
            if (myFamilyList.getSelectedValue() != null){
                myFamilyField.setText(myFamilyList.getSelectedValue().toString());
            }
        }
    }

}
  
}
