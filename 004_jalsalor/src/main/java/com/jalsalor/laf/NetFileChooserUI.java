/*
 * Customizes the Metal file chooser. A static probe of the default directory decides once whether
 * every chooser gets a backup file system view. After the standard components are built,
 * installComponents pads panels, tags labels, combos and the name field with client properties,
 * and stacks the bottom panel above a lazily built button panel. The approve button's enabled
 * state follows the name field's "requiredButMissing" property, through this class as a listener
 * and through a decorator around Metal's chooser listener. The file list is kept vertical by
 * undoing any layoutOrientation change, and the details table gets client properties and a wrapped
 * renderer.
 */
package com.jalsalor.laf;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PBorderFactory;
import com.jalsalor.widgets.layout.PButtonRowLayout;
import com.jalsalor.widgets.text.PMandatoryStateHandler;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.SystemUtils;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * <p>File chooser ui implementation.</p>
 */

public class NetFileChooserUI
  extends MetalFileChooserUI
  implements PropertyChangeListener
{
  /**
   * Set once by the static block and read by every later installComponents call.
   */
  private static boolean theUseBackupFileSystemView;
  protected JPanel myButtonPanel;
  protected JPanel myControlButtonPanel;
  private JTextField myTextField;
  private JList myFileList;

  /**
   * Any exception from the default-directory lookup switches every chooser this UI later builds to
   * the backup view.
   */
  static
  {
    theUseBackupFileSystemView = false;
    try
    {
      FileSystemView.getFileSystemView().getDefaultDirectory();
    }
    catch (Exception exc)
    {
      theUseBackupFileSystemView = true;
    }
  }

  protected NetFileChooserUI(JFileChooser aFileChooser)
  {
    super(aFileChooser);
  }

  public static ComponentUI createUI(JComponent aComponent)
  {
    return new NetFileChooserUI((JFileChooser) aComponent);
  }

  public void installComponents(JFileChooser aFileChooser)
  {
    // Done before super.installComponents, so the view is already in place when the standard
    // components are built.
    if (theUseBackupFileSystemView)
    {
      aFileChooser.setFileSystemView(new BackupFileSystemView());
      aFileChooser.putClientProperty("FileChooser.useShellFolder", Boolean.FALSE);
    }
    super.installComponents(aFileChooser);
    Component[] comps = aFileChooser.getComponents();
    // Precondition: the chooser has at least two children, or the array index throws. The first
    // child gets 12 pixels on both sides (0,12,0,12); the second only on the left (0,12,0,0).
    for (int i = 0; i < 2; i++)
    {
      if (comps[i] instanceof JPanel)
      {
        ((JPanel) comps[i]).setBorder(BorderFactory.createEmptyBorder(0, 12, 0, i == 0 ? 12 : 0));
      }
    }
    // Besides tagging labels, this captures the name field into myTextField and registers this UI
    // as its listener.
    changeLabel(aFileChooser);
    JPanel bottomPanel = getBottomPanel();
    bottomPanel.setBorder(new EmptyBorder(1, 12, 12, 12));
    // getButtonPanel creates the panel on first use and returns the same instance afterwards, so
    // this layout stays on it.
    getButtonPanel().setLayout(new PButtonRowLayout());
    aFileChooser.setBorder(BorderFactory.createEmptyBorder(12, 0, 0, 0));
    JButton approveButton = getApproveButton(aFileChooser);
    approveButton.putClientProperty("OrangeTouch.defaultButton", Boolean.TRUE);
    approveButton.setMnemonic(getApproveButtonMnemonic(aFileChooser));
    // myFileList is non-null only if createList found a JList inside a scroll pane.
    if (myFileList != null)
    {
      myFileList.setLayoutOrientation(JList.VERTICAL);
    }
  }

  protected void installListeners(JFileChooser aFileChooser)
  {
    super.installListeners(aFileChooser);
    // The WHEN_IN_FOCUSED_WINDOW map lets Escape trigger "cancelSelection" from anywhere in the
    // window, not only when the chooser has focus.
    InputMap inputMap = aFileChooser.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
    KeyStroke cancelKeystroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    inputMap.put(cancelKeystroke, "cancelSelection");

    // Lets propertyChange undo any later change to the list's layout orientation.
    if (myFileList != null)
    {
      myFileList.addPropertyChangeListener(this);
    }
  }

  protected void uninstallListeners(JFileChooser aFileChooser)
  {
    super.uninstallListeners(aFileChooser);
    if (myFileList != null)
    {
      myFileList.removePropertyChangeListener(this);
    }
  }

  protected JPanel createDetailsView(JFileChooser aFileChooser)
  {
    JPanel detailsView = super.createDetailsView(aFileChooser);
    // The 12-pixel gap goes on the left after Java 1.4 and on the right otherwise; createList uses
    // the same rule.
    if (SystemUtils.isAfterJava14())
    {
      detailsView.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 0));
    }
    else
    {
      detailsView.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 12));
    }
    configureDetailsTable(detailsView);
    return detailsView;
  }

  protected JPanel createList(JFileChooser aFileChooser)
  {
    JPanel listView = super.createList(aFileChooser);
    // Only the first child is checked; if it is not a scroll pane around a JList, myFileList keeps
    // its previous value.
    if (listView.getComponentCount() > 0 && listView.getComponent(0) instanceof JScrollPane)
    {
      Component component = ((JScrollPane) listView.getComponent(0)).getViewport().getView();
      if (component instanceof JList)
      {
        myFileList = (JList) component;
        myFileList.setLayoutOrientation(JList.VERTICAL);
      }
    }
    if (SystemUtils.isAfterJava14())
    {
      listView.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 0));
    }
    else
    {
      listView.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 12));
    }
    return listView;
  }


  /**
   * Add control buttons to file chooser
   */
  protected void addControlButtons()
  {
    // Removing the previous panel keeps repeated calls from stacking several panels in the south
    // slot.
    if (myControlButtonPanel != null)
    {
      getFileChooser().remove(myControlButtonPanel);
    }
    myControlButtonPanel = new JPanel();
    // The Y-axis box puts the bottom panel above the button row.
    myControlButtonPanel.setLayout(new BoxLayout(myControlButtonPanel, BoxLayout.Y_AXIS));
    myControlButtonPanel.add(getBottomPanel());
    myControlButtonPanel.add(getButtonPanel());
    getFileChooser().add(myControlButtonPanel, BorderLayout.SOUTH);
  }


  /**
   * Removes control buttons from file chooser.
   */
  protected void removeControlButtons()
  {
    // Only the button row is taken out; the bottom panel stays. Nothing happens if
    // addControlButtons never ran.
    if (myControlButtonPanel != null)
    {
      myControlButtonPanel.remove(getButtonPanel());
    }
  }


  /**
   * Creates a new buttonPanel if necessary
   *
   * @return New or existing JPanel
   */
  public JPanel getButtonPanel()
  {
    if (myButtonPanel == null)
    {
      myButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 12, 5));
      myButtonPanel.setBorder(PBorderFactory.getButtonBarBorder());
      myButtonPanel.putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
    }
    return myButtonPanel;
  }


  /**
   * Creates Filechooser propertylistener
   *
   * @return PropertyChangeListener for filechooser
   */
  public PropertyChangeListener createPropertyChangeListener(JFileChooser aFileChooser)
  {
    // Wrapping lets the approve button's mnemonic and enabled state be updated before Metal's own
    // listener sees the event.
    PropertyChangeListener defaultListener = super.createPropertyChangeListener(aFileChooser);
    return new PropertyChangeDecorator(defaultListener);
  }


  /**
   * @see java.beans.PropertyChangeListener
   */
  public void propertyChange(PropertyChangeEvent event)
  {
    if ("requiredButMissing".equals(event.getPropertyName()))
    {
      // Events come from myTextField, registered in changeLabel. The button is disabled only for a
      // new value of TRUE; null or FALSE enables it.
      getApproveButton(getFileChooser()).setEnabled(!Boolean.TRUE.equals(event.getNewValue()));
    }
    else if ((event.getSource() == myFileList) &&
             "layoutOrientation".equals(event.getPropertyName()))
    {
      // Detaching first keeps the orientation event fired by setLayoutOrientation from re-entering
      // this method.
      myFileList.removePropertyChangeListener(this);
      myFileList.setLayoutOrientation(JList.VERTICAL);
      myFileList.addPropertyChangeListener(this);
    }
  }

  protected void configureDetailsTable(Container aContainer)
  {
    // Depth-first search. The break ends only the loop of the container holding the table; callers
    // higher up keep scanning their remaining children.
    for (int i = 0; i < aContainer.getComponentCount(); i++)
    {
      Component component = aContainer.getComponent(i);
      if (component instanceof JTable)
      {
        JTable table = (JTable) component;
        table.putClientProperty("OrangeTouch.emptyText",
                                WidgetResources.getString("FileChooser.EmptyText"));
        if (SystemUtils.isAfterJava15())
        {
          table.putClientProperty("OrangeTouch.tableSortableLook", Boolean.TRUE);
        }
        table.setShowHorizontalLines(true);
        // The Object-class renderer gets an oversized preferred size (10000 x 10000). It is
        // wrapped only after Java 1.5.
        TableCellRenderer renderer = table.getDefaultRenderer(getObjectClass());
        if (renderer instanceof JComponent)
        {
          ((JComponent) renderer).setPreferredSize(new Dimension(10000, 10000));
          if (SystemUtils.isAfterJava15())
          {
            table.setDefaultRenderer(getObjectClass(), new DelegateFileRenderer(renderer));
          }
        }
        // The File-class editor is tagged only when it is a DefaultCellEditor whose component is a
        // JComponent.
        TableCellEditor editor = table.getDefaultEditor(getFileClass());
        if (editor instanceof DefaultCellEditor)
        {
          if (((DefaultCellEditor) editor).getComponent() instanceof JComponent)
          {
            ((JComponent) ((DefaultCellEditor) editor).getComponent()).putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
          }
        }
        // Use our own ResizeMode
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        table.setRowMargin(1);
        table.setShowVerticalLines(true);
        Component parent = table.getParent();
        // A null background makes the table's parent inherit the background of its own parent.
        parent.setBackground(null);
        break;
      }
      else if (component instanceof Container)
      {
        configureDetailsTable((Container) component);
      }
    }
  }

  static Class objectClass;

  /**
   * Loaded by name on first use and cached in the static field; later calls return the cached
   * Class.
   */
  private static Class getObjectClass()
  {
    if (objectClass == null)
    {
      objectClass = loadClass("java.lang.Object");
    }
    return objectClass;
  }

  static Class fileClass;

  private static Class getFileClass()
  {
    if (fileClass == null)
    {
      fileClass = loadClass("java.io.File");
    }
    return fileClass;
  }


  /**
   * Changes filechooser labels to textlabels
   */
  private void changeLabel(Container aCont)
  {
    // JLabel, JTextField and JComboBox are tested before Container because all of them are
    // containers too; otherwise they would only be recursed into.
    Component[] textLabels = aCont.getComponents();
    for (int i = 0; i < textLabels.length; i++)
    {
      if (textLabels[i] instanceof JLabel)
      {
        ((JLabel) textLabels[i]).putClientProperty("labelType", ClientProperties.LABEL_SYSTEM_TEXT);
      }
      else if (textLabels[i] instanceof JTextField)
      {
        // If several text fields exist, the last one visited is kept, and only its listener state
        // drives the approve button.
        myTextField = (JTextField) textLabels[i];
        new PMandatoryStateHandler(myTextField);
        myTextField.putClientProperty("mandatoryEntry", Boolean.TRUE);
        myTextField.addPropertyChangeListener(this);
        // Sets the initial state from the field's current property, because no change event has
        // fired yet.
        getApproveButton(getFileChooser()).setEnabled(
          !Boolean.TRUE.equals(myTextField.getClientProperty("requiredButMissing")));
      }
      else if (textLabels[i] instanceof JComboBox)
      {
        ((JComboBox) textLabels[i]).putClientProperty(
          "JComboBox.isFileChooserCombo", Boolean.TRUE);
      }
      else if (textLabels[i] instanceof Container)
      {
        changeLabel((Container) textLabels[i]);
      }
    }
  }

  /**
   * Filechooser propertychangedecorator class, redirects filechooser property change events to default implementation.
   */
  private class PropertyChangeDecorator
    implements PropertyChangeListener
  {
    /**
     * Metal's listener, called after this decorator's own handling of each event.
     */
    PropertyChangeListener myOrigListener;

    public PropertyChangeDecorator(PropertyChangeListener orig)
    {
      this.myOrigListener = orig;
    }

    public void propertyChange(final PropertyChangeEvent event)
    {
      // Assumes every event comes from a JFileChooser; the cast fails otherwise.
      final JButton approveButton = getApproveButton((JFileChooser) event.getSource());

      // Without a captured text field, requiredMissing is false, so the button's state then
      // depends only on the selection checks below.
      boolean requiredMissing = myTextField != null && Boolean.TRUE.equals(
        myTextField.getClientProperty("requiredButMissing"));

      if (event.getPropertyName().equals(JFileChooser.DIALOG_TYPE_CHANGED_PROPERTY))
      {
        approveButton.setMnemonic(getApproveButtonMnemonic((JFileChooser) event.getSource()));
      }

      if (event.getPropertyName().equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY))
      {
        approveButton.setMnemonic(getApproveButtonMnemonic((JFileChooser) event.getSource()));
        // The button is enabled when a directory is selected or the required text is present.
        // Example: no directory, field marked missing gives false || false, so disabled.
        getApproveButton(getFileChooser()).setEnabled(isDirectorySelected() || !requiredMissing);
      }

      if (event.getPropertyName().equals("directoryChanged"))
      {
        approveButton.setEnabled(isDirectorySelected() || !requiredMissing);
        // Clears the directory flag after each directory change, so the next selection event
        // starts from false.
        setDirectorySelected(false);
      }

      // Runs last, after the approve button updates above.
      myOrigListener.propertyChange(event);
    }
  }


  /**
   * renderer to delegate filechooser render.
   */
  private class DelegateFileRenderer
    implements TableCellRenderer
  {
    private TableCellRenderer myOriginalRenderer;

    public DelegateFileRenderer(TableCellRenderer original)
    {
      this.myOriginalRenderer = original;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column)
    {
      // The client properties are set on the shared original renderer before each cell is drawn,
      // so the rollover flag reflects the cell being painted now.
      if (myOriginalRenderer instanceof JComponent)
      {
        ((JComponent) myOriginalRenderer).putClientProperty("OrangeTouch.isFileChooserRenderer", Boolean.TRUE);
        Boolean isRolloverCell = ComponentUtils.isRolloveredCell(table, row, column);
        ((JComponent) myOriginalRenderer).putClientProperty("OrangeTouch.automaticTooltipEnabled", isRolloverCell);
      }
      return myOriginalRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
  }

  /**
   * A missing class becomes NoClassDefFoundError, an unchecked Error, so the lazy getters need no
   * throws clause.
   */
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException cnfex)
    {
      throw new NoClassDefFoundError(cnfex.getMessage());
    }
  }
}
