/*
 * Customizes the Metal file chooser's layout, borders and client properties, and ties the approve
 * button to the mandatory file name field. It swaps in a backup file system view when the
 * default-directory probe fails on some Windows versions. As the Metal code builds its views, it
 * captures the list, the details table and the file name field, and it replaces the directory
 * combo model. The field's "requiredButMissing" flag reaches the approve button by two paths:
 * directly through propertyChange, and through a decorator placed ahead of Metal's own chooser
 * listener. installListeners relies on Swing calling installComponents first, because that is when
 * myFileList is captured.
 */
package com.jalsalor.laf;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PBorderFactory;
import com.jalsalor.widgets.layout.PButtonRowLayout;
import com.jalsalor.widgets.table.PTableHeaderRenderer;
import com.jalsalor.widgets.text.PMandatoryStateHandler;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.ScaleUtils;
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
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * File chooser <code>ComponentUI</code> whose file name text field is a mandatory entry. <br>
 * <b>Client properties:</b><br>
 * "requiredButMissing" on the file name text field disables the approve button while it is true.
 **/
public class NetFileChooserUI extends MetalFileChooserUI implements PropertyChangeListener {
    /**
     * Set once by the static initializer; when true, installComponents gives each chooser a
     * BackupFileSystemView and turns off shell folder use.
     */
    private static boolean theUseBackupFileSystemView = false;

    /**
     * Created lazily by getButtonPanel and reused on every later call.
     */
    protected JPanel           myButtonPanel;
    /**
     * Holder that stacks the bottom panel above the button panel; addControlButtons builds a new
     * one each time it runs.
     */
    protected JPanel           myControlButtonPanel;
    /**
     * File name field found by configureComponents; while it is null, the decorator treats the
     * field as not missing.
     */
    private JTextField         myTextField;
    /**
     * JList taken from the list view's scroll pane in createList; this UI listens to it so its
     * orientation stays vertical.
     */
    private JList              myFileList;
    /**
     * JTable found in the details view; its row height is reset whenever it is added to a
     * hierarchy.
     */
    private JTable             myTable;

    static {
        String osName = System.getProperty("os.name");
        // Only Windows names containing "2000" or "7" are probed; for example, "Windows 7"
        // matches.
        if (osName != null && osName.toLowerCase().contains("win") && (osName.toLowerCase().contains("2000") || osName.toLowerCase().contains("7"))) {
            try {
                FileSystemView.getFileSystemView().getDefaultDirectory();
            } catch (Exception exc) {
                // Any exception from the default directory lookup marks the platform view as
                // unusable for every chooser built later.
                theUseBackupFileSystemView = true;
            }
        }
    }

    /**
     * Standard constructor
     *
     * @param filechooser
     */
    protected NetFileChooserUI(JFileChooser filechooser) {
        super(filechooser);
    }

    /**
     * The mandatory static method to create a Laf instance.
     *
     * @param c
     * @return
     */
    public static ComponentUI createUI(JComponent c) {
        return new NetFileChooserUI((JFileChooser) c);
    }

    public void installComponents(JFileChooser fc) {
        if (theUseBackupFileSystemView) {
            // The view is replaced before super.installComponents, so the panels that super builds
            // use it.
            fc.setFileSystemView(new BackupFileSystemView());
            fc.putClientProperty("FileChooser.useShellFolder", Boolean.FALSE);
        }
        super.installComponents(fc);
        Component[] c = fc.getComponents();
        
        // Only the first two children get borders: the first gets 18 pixels on the left and right,
        // the second only on the left; a child that is not a JPanel keeps its border.
        for (int i = 0; i < 2; i++) {
            if (c[i] instanceof JPanel) {
                ((JPanel) c[i]).setBorder(BorderFactory.createEmptyBorder(10, 18, 0, i == 0 ? 18 : 0));
            }
        }
        // Runs after super, so the text field, combos and buttons it tags already exist.
        configureComponents(fc);

        getBottomPanel().setBorder(new EmptyBorder(1, 18, 12, 18));
        getButtonPanel().setLayout(new PButtonRowLayout());

        fc.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // get the approve button
        JButton approveButton = getApproveButton(fc);
        // mark it as default button
        approveButton.putClientProperty("OrangeTouch.defaultButton", Boolean.TRUE);
        // The mnemonic depends on the dialog type; the decorator refreshes it when the type or the
        // selected file changes.
        approveButton.setMnemonic(getApproveButtonMnemonic(fc));
        
        // myFileList stays null when createList found no JList inside a scroll pane.
        if (myFileList != null) {
            // put property to avoid full row selection.
            myFileList.putClientProperty("OrangeTouch.wholeRowActiveInTree", false);
            myFileList.setLayoutOrientation(JList.VERTICAL);
        }
        fc.setPreferredSize(new Dimension(740,500));
    }

    @Override
    protected DirectoryComboBoxModel createDirectoryComboBoxModel(JFileChooser fc) {
        // Replaces Metal's model so that links are left out of the directory combo.
        return new PatchedDirectoryComboBoxModel();
    }

    @Override
    protected void installListeners(JFileChooser fc) {
        super.installListeners(fc);
        InputMap inputMap = fc.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        // The binding sits in the window-level input map, so Escape cancels whenever any component
        // in the chooser's window has focus.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,         0), "cancelSelection");
        if (myFileList != null) {
            // Lets propertyChange undo any change to the list's layout orientation.
            myFileList.addPropertyChangeListener(this);
        }
    }

    @Override
    protected void uninstallListeners(JFileChooser fc) {
        super.uninstallListeners(fc);
        if (myFileList != null) {
            myFileList.removePropertyChangeListener(this);
        }
    }

    @Override
    protected JPanel createDetailsView(JFileChooser fc) {
        JPanel panel = super.createDetailsView(fc);
        panel.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
        // Runs on the finished details panel, so the table is already inside it.
        configureDetailsTable(panel);
        return panel;
    }

    @Override
    protected JPanel createList(JFileChooser fc) {
        JPanel panel = super.createList(fc);
        // Only a first child that is a scroll pane viewing a JList is captured; otherwise
        // myFileList keeps its earlier value.
        if (panel.getComponentCount() > 0 && panel.getComponent(0) instanceof JScrollPane) {
            JScrollPane scroll = (JScrollPane) panel.getComponent(0);
            scroll.putClientProperty("OrangeTouch.curvedSheet", true);
            Component view = scroll.getViewport().getView();
            if (view instanceof JList) {
                myFileList = (JList) view;
                myFileList.setLayoutOrientation(JList.VERTICAL);
            }
        }
        // by default there should be at least 6 rows displayed
        myFileList.setVisibleRowCount(6);
        panel.setBorder(BorderFactory.createEmptyBorder(3, 18, 0, 3));
        return panel;
    }

    @Override
    protected void addControlButtons() {
        if (myControlButtonPanel != null) {
            // The panel from an earlier call is removed first, so repeated calls never stack
            // several panels in the south slot.
            getFileChooser().remove(myControlButtonPanel);
        }
        myControlButtonPanel = new JPanel();
        myControlButtonPanel.setLayout(new BoxLayout(myControlButtonPanel, BoxLayout.Y_AXIS));
        myControlButtonPanel.add(getBottomPanel());
        myControlButtonPanel.add(getButtonPanel());
        getFileChooser().add(myControlButtonPanel, BorderLayout.SOUTH);
    }

    @Override
    protected void removeControlButtons() {
        if (myControlButtonPanel != null) {
            // Only the button panel is removed; the bottom panel stays in the holder until
            // addControlButtons replaces the holder.
            myControlButtonPanel.remove(getButtonPanel());
        }
    }

    @Override
    public JPanel getButtonPanel() {
        if (myButtonPanel == null) {
            // Buttons are centered with 12 pixels between them horizontally and 5 vertically.
            myButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 12, 5));
            myButtonPanel.setBorder(PBorderFactory.getButtonBarBorder());
            myButtonPanel.putClientProperty("panelType",ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        }
        return myButtonPanel;
    }

    @Override
    public PropertyChangeListener createPropertyChangeListener(JFileChooser fc) {
        PropertyChangeListener origListener = super.createPropertyChangeListener(fc);
        // Metal's listener is wrapped rather than replaced, so its handling still runs after the
        // decorator's approve-button updates.
        return new PropertyChangeDecorator(origListener);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if ("requiredButMissing".equals(evt.getPropertyName())) {
            // Sent by myTextField; TRUE disables approve, while FALSE or null enables it.
            getApproveButton(getFileChooser()).setEnabled(!Boolean.TRUE.equals(evt.getNewValue()));
        } else if (evt.getSource() == myFileList && "layoutOrientation".equals(evt.getPropertyName())) {
            // set the list orientation back to vertical.
            myFileList.removePropertyChangeListener(this);
            // The listener is removed around the reset, so setting VERTICAL does not feed another
            // layoutOrientation event back into this method.
            myFileList.setLayoutOrientation(JList.VERTICAL);
            myFileList.addPropertyChangeListener(this);
        } else if (evt.getSource() == myTable && "ancestor".equals(evt.getPropertyName()) && evt.getNewValue() != null && myTable != null) {
            // Set when the table joins a hierarchy: 20 for small choosers and 26 otherwise, both
            // scaled by ScaleUtils.
            myTable.setRowHeight(ScaleUtils.scale(ComponentUtils.isSmall(getFileChooser()) ? 20: 26));

        }

    }

    /**
     * Runs ahead of Metal's listener on each chooser property event and recomputes the approve
     * state from the field's flag. For example, if the field is missing and no directory is
     * selected, a file change disables approve; if a directory is selected, approve stays enabled.
     */
    private class PropertyChangeDecorator implements PropertyChangeListener {
        PropertyChangeListener myOrigListener;

        public PropertyChangeDecorator(PropertyChangeListener orig) {
            myOrigListener = orig;
        }

        public void propertyChange(PropertyChangeEvent e) {
            JButton approveButton = getApproveButton((JFileChooser) e.getSource());
            boolean missing = myTextField != null && Boolean.TRUE.equals(myTextField.getClientProperty("requiredButMissing"));
            if (e.getPropertyName().equals(JFileChooser.DIALOG_TYPE_CHANGED_PROPERTY)) {
                approveButton.setMnemonic(getApproveButtonMnemonic((JFileChooser) e.getSource()));
            }
            if (e.getPropertyName().equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
                approveButton.setMnemonic(getApproveButtonMnemonic((JFileChooser) e.getSource()));
                // A selected directory enables approve even while the file name field is missing.
                getApproveButton(getFileChooser()).setEnabled(isDirectorySelected() || !missing);
            }
            if (e.getPropertyName().equals("directoryChanged")) {
                approveButton.setEnabled(isDirectorySelected() || !missing);
                // Cleared after each directory change, so later events judge approve by the field
                // alone until a directory is selected again.
                setDirectorySelected(false);
            }
            // Delegation comes last, so Metal's handling sees the approve state already set here.
            myOrigListener.propertyChange(e);
        }
    }

    /**
     * Depth-first search for a JTable under cont. The return ends only the current level's scan;
     * callers higher in the recursion keep scanning their remaining siblings.
     */
    protected void configureDetailsTable(Container cont) {
        for (int idx = 0; idx < cont.getComponentCount(); idx++) {
            Component comp = cont.getComponent(idx);
            if (comp instanceof JTable) {
                /* Configure JTable with our client Properties */
                myTable = (JTable) comp;
                // Lets the "ancestor" branch of propertyChange set the row height.
                myTable.addPropertyChangeListener(this);
                myTable.putClientProperty("OrangeTouch.emptyText", WidgetResources.getString("FileChooser.EmptyText"));
                myTable.putClientProperty("OrangeTouch.paintEditRectOnTableCell", false);
                if(SystemUtils.isAfterJava15()){
                    myTable.putClientProperty("OrangeTouch.tableSortableLook", Boolean.TRUE);
                }
                myTable.setShowHorizontalLines(true);
                TableCellRenderer renderer = myTable.getDefaultRenderer(Object.class);
                if (renderer instanceof JComponent) {
                    ((JComponent)renderer).setPreferredSize(new Dimension(10000,10000));
                    if (SystemUtils.isAfterJava15()) {
                        // Wrapped only when SystemUtils reports a Java version after 1.5.
                        myTable.setDefaultRenderer(Object.class, new DelegateFileRenderer(renderer));
                    }
                }
                /* align right the header of the size column */
                PTableHeaderRenderer headerRenderer = new PTableHeaderRenderer();
                headerRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
                // Column 1 is treated as the size column, and its header is right-aligned.
                myTable.getColumnModel().getColumn(1).setHeaderRenderer(headerRenderer);
                TableCellEditor editor = myTable.getDefaultEditor(File.class);
                if (editor instanceof DefaultCellEditor && 
                        ((DefaultCellEditor) editor).getComponent() instanceof JComponent) {
                    JComponent editorComp = (JComponent) ((DefaultCellEditor) editor).getComponent();
                    // Marks the editor's component, when it is a JComponent, as a table cell
                    // editor.
                    editorComp.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
                }                
                myTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
                myTable.setRowMargin(1);
                myTable.setShowVerticalLines(true);
                return;
            } else if (comp instanceof Container) {
                configureDetailsTable((Container) comp);
            }
        }
    }

    /**
     * Recursive walk over lc's tree. firstAdded is local to each call, so within one container the
     * first toggle button is marked "first" and every later one "last"; for example, three toggles
     * give first, last, last.
     */
    private void configureComponents(Container lc) {
        Component[] c = lc.getComponents();
        boolean firstAdded = false;
        for (int i = 0; i < c.length; i++) {
            Component component = c[i];
            if (component instanceof JTextField) {
                myTextField = (JTextField) component;
                // Makes the field mandatory and listens for its "requiredButMissing" changes; the
                // approve button is set at once from the current flag.
                new PMandatoryStateHandler(myTextField);
                myTextField.putClientProperty("mandatoryEntry", Boolean.TRUE);
                myTextField.addPropertyChangeListener(this);
                JButton approveButton = getApproveButton(getFileChooser());
                approveButton.setEnabled(!Boolean.TRUE.equals(myTextField.getClientProperty("requiredButMissing")));
            } else if (component instanceof JComboBox) {
                JComboBox combo = (JComboBox) component;
                combo.putClientProperty("JComboBox.isFileChooserCombo", Boolean.TRUE);
                // give more space for the focus ring.
                combo.setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0), combo.getBorder()));
            } else if (component instanceof AbstractButton) {
                AbstractButton button = (AbstractButton) component;
                if (component instanceof JToggleButton) {
                    JToggleButton toggleButton = (JToggleButton) component;
                    toggleButton.putClientProperty("JToggleButton.segmentPosition", firstAdded ? "last" : "first");
                    firstAdded = true;
                }
                // Buttons with null or empty text get icon-only margins, small or regular
                // depending on the button's size.
                if (button.getText() == null || "".equals(button.getText())) {
                    button.setMargin(ComponentUtils.isSmall(button) ? UIManager.getInsets("Button.smallIconOnlyMargin") : UIManager.getInsets("Button.iconOnlyMargin"));
                }
            } else if (component instanceof Container && !(component instanceof JComboBox)) {
                // Text fields, combos and buttons are handled by the earlier branches, so only
                // other containers are descended into.
                configureComponents((Container) component);
            }
        }
    }

    /**
     * Before each cell renders, tags the wrapped renderer as a file chooser renderer and sets its
     * automatic tooltip flag from ComponentUtils.isRolloveredCell for that cell. It then returns
     * the wrapped renderer's component.
     */
    private static class DelegateFileRenderer implements TableCellRenderer {
        private TableCellRenderer myOriginalRenderer;

        public DelegateFileRenderer(TableCellRenderer renderer) {
            myOriginalRenderer = renderer;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (myOriginalRenderer instanceof JComponent) {
                ((JComponent) myOriginalRenderer).putClientProperty("OrangeTouch.isFileChooserRenderer", Boolean.TRUE);
                Boolean b = ComponentUtils.isRolloveredCell(table, row, column);
                ((JComponent) myOriginalRenderer).putClientProperty("OrangeTouch.automaticTooltipEnabled", b);
            }
            return myOriginalRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }
    
    /**
     * The Metal DirectoryComboBoxModel also lists links;
     * this model removes all links and shortcut elements.
     */
    private final class PatchedDirectoryComboBoxModel extends DirectoryComboBoxModel {

        @Override
        public int getSize() {
            return getElementsWithoutShortcuts().size();
        }

        @Override
        public Object getElementAt(int index) {
            return getElementsWithoutShortcuts().get(index);
        }

        /**
         * Rebuilt on every getSize and getElementAt call, so indices always follow the parent's
         * current contents. For example, if the parent holds four entries and the third is a link,
         * getSize returns 3 and getElementAt(2) returns the parent's fourth entry.
         */
        private List<Object> getElementsWithoutShortcuts() {
            List<Object> elementsWithoutShortcuts = new ArrayList<Object>();
            for (int i = 0; i < super.getSize(); i++) {
                Object element = super.getElementAt(i);
                // Only elements whose class simple name contains "ShellFolder" are checked with
                // isLink; null and other elements are kept unchanged.
                if (element != null && element.getClass().getSimpleName().contains("ShellFolder")) {
                    try {
                        Method linkGetter = element.getClass().getMethod("isLink");
                        // must be set to true, otherwise a IllegalAccessException will be thrown 
                        linkGetter.setAccessible(true);
                        Object isLink = linkGetter.invoke(element);
                        // A null or non-Boolean result counts as not a link, so the element is
                        // kept.
                        if (!Boolean.TRUE.equals(isLink)) {
                            elementsWithoutShortcuts.add(element);
                        }
                    } catch (Exception e) {
                        // reflection failed, keep the element
                        elementsWithoutShortcuts.add(element);
                    }
                } else {
                    elementsWithoutShortcuts.add(element);
                }
            }
            return elementsWithoutShortcuts;
        }
    }
}
