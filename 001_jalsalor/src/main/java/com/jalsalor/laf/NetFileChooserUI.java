/*
 * Restyles the Metal file chooser: after the inherited components are built, it walks the
 * component tree to adjust borders, combos, buttons, the name field and the details table. One
 * listener handles three things: it enables or disables the approve button from the name field's
 * "requiredButMissing" property, keeps the file list vertical, and sets the table row height. A
 * decorator around the inherited chooser listener also updates the approve button on dialog-type,
 * selection and directory changes. The directory combo uses a model that hides shell links.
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

public class NetFileChooserUI extends MetalFileChooserUI implements PropertyChangeListener {
	/**
	 * Written only by the static initializer and read by installComponents for every chooser
	 * created afterwards.
	 */
	private static boolean theUseBackupFileSystemView = false;

	protected JPanel myButtonPanel;
	protected JPanel myControlButtonPanel;
	protected JTextField myTextField;
	private JList myFileList;
	private JTable myTable;

	static {
		// The probe runs only when the lowercased name contains "win" and also "2000" or "7"; a
		// name such as "Windows 7" matches on both.
		final String osName = System.getProperty("os.name");
		if (osName != null && osName.toLowerCase().contains("win")) {
			if (osName.toLowerCase().contains("2000") || osName.toLowerCase().contains("7")) {
				// Windows 2000 or Windows 7 detected.
				// Check whether we get the Desktop folder!
				try {
					// The returned directory is discarded; the call only tests whether asking for
					// it throws, which switches choosers to the backup view.
					FileSystemView.getFileSystemView().getDefaultDirectory();
				}
				catch (Exception exc) {
					theUseBackupFileSystemView = true;
				}
			}
		}
	}

	protected NetFileChooserUI(final JFileChooser jFileChooser) {
		super(jFileChooser);
	}

	public static ComponentUI createUI(final JComponent c) {
		return new NetFileChooserUI((JFileChooser) c);
	}

	@Override
	public void installComponents(final JFileChooser fc) {
		// Runs before super.installComponents, so the inherited components are built against the
		// replacement view with shell folders turned off.
		if (theUseBackupFileSystemView) {
			fc.setFileSystemView(new BackupFileSystemView());
			fc.putClientProperty("FileChooser.useShellFolder", Boolean.FALSE);
		}
		super.installComponents(fc);
		// Only the first two children are padded: both get 18 on the left, and only the first gets
		// 18 on the right.
		final Component[] c = fc.getComponents();
		for (int i = 0; i < 2; i++) {
			if (c[i] instanceof JPanel) {
				((JPanel) c[i]).setBorder(BorderFactory.createEmptyBorder(10, 18, 0, (i == 0 ? 18 : 0)));
			}
		}
		// Must follow the inherited install so that the name field, combos and buttons exist; it
		// also captures myTextField, which the listeners later read.
		configureComponents(fc);
		getBottomPanel().setBorder(new EmptyBorder(1, 18, 12, 18));
		// Replaces the FlowLayout that getButtonPanel gives the panel when it first creates it.
		getButtonPanel().setLayout(new PButtonRowLayout());
		fc.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		final JButton approveButton = getApproveButton(fc);
		approveButton.putClientProperty("OrangeTouch.defaultButton", Boolean.TRUE);
		approveButton.setMnemonic(getApproveButtonMnemonic(fc));
		// myFileList is captured by createList during the inherited install, so it is only null if
		// that lookup found no list.
		if (myFileList != null) {
			myFileList.putClientProperty("OrangeTouch.wholeRowActiveInTree", false);
			myFileList.setLayoutOrientation(JList.VERTICAL);
		}
		fc.setPreferredSize(new Dimension(740, 500));
	}

	@Override
	protected DirectoryComboBoxModel createDirectoryComboBoxModel(final JFileChooser fc) {
		// Gives the directory combo the filtered model that drops shell links.
		return new PatchedDirectoryComboBoxModel();
	}

	@Override
	protected void installListeners(final JFileChooser fc) {
		super.installListeners(fc);
		// Binding in the window-wide map lets Escape cancel even when focus is outside the
		// chooser.
		final InputMap inputMap = fc.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancelSelection");
		// Lets propertyChange undo any later change to the list's layout orientation.
		if (myFileList != null) {
			myFileList.addPropertyChangeListener(this);
		}
	}

	@Override
	protected void uninstallListeners(final JFileChooser fc) {
		super.uninstallListeners(fc);
		if (myFileList != null) {
			myFileList.removePropertyChangeListener(this);
		}
	}

	@Override
	protected JPanel createDetailsView(final JFileChooser fc) {
		final JPanel panel = super.createDetailsView(fc);
		panel.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
		// Searches the freshly built details panel for its table before the panel is returned.
		configureDetailsTable(panel);
		return panel;
	}

	/**
	 * Quick access to the files.
	 */
	@Override
	protected JPanel createList(final JFileChooser fc) {
		final JPanel panel = super.createList(fc);
		// Digs the JList out of the inherited scroll pane so later code can keep it vertical and
		// listen to it.
		if (panel.getComponentCount() > 0 && panel.getComponent(0) instanceof JScrollPane) {
			final JScrollPane scroll = (JScrollPane) panel.getComponent(0);
			scroll.putClientProperty("OrangeTouch.curvedSheet", true);
			final Component view = scroll.getViewport().getView();
			if (view instanceof JList) {
				myFileList = (JList) view;
				myFileList.setLayoutOrientation(JList.VERTICAL);
			}
		}
		myFileList.setVisibleRowCount(6);
		panel.setBorder(BorderFactory.createEmptyBorder(3, 18, 0, 3));
		return panel;
	}

	@Override
	protected void addControlButtons() {
		// Removes any panel from a previous call so repeated calls do not stack several panels at
		// SOUTH.
		if (myControlButtonPanel != null) {
			getFileChooser().remove(myControlButtonPanel);
		}
		myControlButtonPanel = new JPanel();
		myControlButtonPanel.setLayout(new BoxLayout(myControlButtonPanel, BoxLayout.Y_AXIS));
		// The bottom panel is stacked above the button row along the Y axis.
		myControlButtonPanel.add(getBottomPanel());
		myControlButtonPanel.add(getButtonPanel());
		getFileChooser().add(myControlButtonPanel, BorderLayout.SOUTH);
	}

	@Override
	protected void removeControlButtons() {
		// Only the button row is taken out; the bottom panel stays in place.
		if (myControlButtonPanel != null) {
			myControlButtonPanel.remove(getButtonPanel());
		}
	}

	public JPanel getButtonPanel() {
		// Created lazily once and reused by addControlButtons and removeControlButtons.
		if (myButtonPanel == null) {
			myButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 12, 5));
			myButtonPanel.setBorder(PBorderFactory.getButtonBarBorder());
			//Use this property to turn on or off opaque color change
			myButtonPanel.putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
		}
		return myButtonPanel;
	}

	public PropertyChangeListener createPropertyChangeListener(final JFileChooser fc)
	{
		// The inherited listener is kept and wrapped so that its handling still runs after this
		// class's own approve-button updates.
		final PropertyChangeListener origListener = super.createPropertyChangeListener(fc);
		return new PropertyChangeDecorator(origListener);
	}

	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		// The name field's property is registered in configureComponents; the button is disabled
		// only for an explicit TRUE, so a null value leaves it enabled.
		if ("requiredButMissing".equals(evt.getPropertyName())) {
			getApproveButton(getFileChooser()).setEnabled(!Boolean.TRUE.equals(evt.getNewValue()));
		} else if (evt.getSource() == myFileList && "layoutOrientation".equals(evt.getPropertyName())) {
			// Detaching the listener during the reset stops the resulting orientation event from
			// re-entering this branch.
			myFileList.removePropertyChangeListener(this);
			myFileList.setLayoutOrientation(JList.VERTICAL);
			myFileList.addPropertyChangeListener(this);
		} else if (evt.getSource() == myTable && "ancestor".equals(evt.getPropertyName()) && evt.getNewValue() != null && myTable != null) {
			// Row height follows the chooser's size variant
			myTable.setRowHeight(ScaleUtils.scale(ComponentUtils.isSmall(getFileChooser())?20:26));
		}
	}

	/**
	 * Adjusts the approve button for dialog-type, selection and directory changes, then always
	 * hands the event to the inherited listener.
	 */
	private class PropertyChangeDecorator implements PropertyChangeListener
	{
		PropertyChangeListener myOrigListener;

		public PropertyChangeDecorator(final PropertyChangeListener orig) {
			myOrigListener = orig;
		}

		public void propertyChange(final PropertyChangeEvent e)
		{
			final JButton approveButton = getApproveButton((JFileChooser) e.getSource());

			// Re-read on every event, so the approve button reflects the field's current mandatory
			// state.
			final boolean missing = myTextField != null && Boolean.TRUE.equals(myTextField.getClientProperty("requiredButMissing"));

			if(e.getPropertyName().equals(JFileChooser.DIALOG_TYPE_CHANGED_PROPERTY))
			{
				approveButton.setMnemonic(getApproveButtonMnemonic((JFileChooser)e.getSource()));
			}
			if(e.getPropertyName().equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY))
			{
				approveButton.setMnemonic(getApproveButtonMnemonic((JFileChooser)e.getSource()));
				// A selected directory keeps the button enabled even when the name is missing.
				getApproveButton(getFileChooser()).setEnabled(isDirectorySelected() || !missing);
			}
			if(e.getPropertyName().equals(JFileChooser.DIRECTORY_CHANGED_PROPERTY))
			{
				approveButton.setEnabled(isDirectorySelected() || !missing);
				// Clears the flag after a directory change so the next check depends on a fresh
				// selection.
				setDirectorySelected(false);
			}

			// Forwarded for every property, not only the three handled above.
			myOrigListener.propertyChange(e);
		}
	}

	/**
	 * Searches depth-first; break stops scanning the current container once a table is configured,
	 * but enclosing calls keep scanning their remaining siblings.
	 */
	protected void configureDetailsTable(final Container cont) {
		for (int idx = 0; idx < cont.getComponentCount(); ++idx) {
			final Component comp = cont.getComponent(idx);
			if (comp instanceof JTable) {
				myTable = (JTable) comp;
				// Registering here lets the ancestor event in propertyChange set the row height
				// once the table is shown.
				myTable.addPropertyChangeListener(this);
				myTable.putClientProperty("OrangeTouch.emptyText", WidgetResources.getString("FileChooser.EmptyText"));
				myTable.putClientProperty("OrangeTouch.paintEditRectOnTableCell", false);
				if (SystemUtils.isAfterJava15()) {
					myTable.putClientProperty("OrangeTouch.tableSortableLook", Boolean.TRUE);
				}

				myTable.setShowHorizontalLines(true);
				TableCellRenderer renderer = myTable.getDefaultRenderer(Object.class);
				if(renderer instanceof JComponent) {
					((JComponent)renderer).setPreferredSize(new Dimension(10000,10000));
					if (SystemUtils.isAfterJava15()) {
						// Wrap the renderer to set file chooser specific client properties
						myTable.setDefaultRenderer(Object.class, new DelegateFileRenderer(renderer));
					}
				}
				PTableHeaderRenderer headerRenderer = new PTableHeaderRenderer();
				headerRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
				// Assumes the details table has at least two columns; the second header is
				// right-aligned.
				myTable.getColumnModel().getColumn(1).setHeaderRenderer(headerRenderer);

				TableCellEditor editor = myTable.getDefaultEditor(File.class);
				if(editor instanceof DefaultCellEditor && ((DefaultCellEditor)editor).getComponent() instanceof JComponent){
					JComponent editorComp = (JComponent) ((DefaultCellEditor) editor).getComponent();
					// Marks the File editor's component as a table cell editor so the look and
					// feel can style it that way.
					editorComp.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
				}

				myTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		  	myTable.setRowMargin(1);
				myTable.setShowVerticalLines(true);
				break;
			}
			if (comp instanceof Container) {
				configureDetailsTable((Container) comp);
			}
		}
	}

	/**
	 * Recurses into containers but not into combo boxes; firstAdded is local to each call, so
	 * toggle segment positions are numbered per container.
	 */
	private void configureComponents(final Container lc) {
		final Component[] c = lc.getComponents();
		boolean firstAdded = false;
		for (int i = 0; i < c.length; i++) {
			Component component = c[i];
			if (component instanceof JTextField) {
				myTextField = (JTextField) component;
				new PMandatoryStateHandler(myTextField);
				myTextField.putClientProperty("mandatoryEntry", Boolean.TRUE);
				myTextField.addPropertyChangeListener(this);
				getApproveButton(getFileChooser()).setEnabled(!Boolean.TRUE.equals(myTextField.getClientProperty("requiredButMissing")));
			} else if (component instanceof JComboBox) {
				JComboBox combo = (JComboBox) component;
				combo.putClientProperty("JComboBox.isFileChooserCombo", Boolean.TRUE);
				combo.setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0), combo.getBorder()));
			} else if (component instanceof AbstractButton) {
				AbstractButton button = (AbstractButton) component;
				if ( component instanceof JToggleButton ) {
					final JToggleButton toggleButton = (JToggleButton)component;
					// In one container holding three toggles, the first gets "first" and the next
					// two get "last".
					toggleButton.putClientProperty("JToggleButton.segmentPosition", firstAdded?"last":"first");
					firstAdded = true;
				}
				// Provide the correct margin for icon only buttons
				if(button.getText() == null || "".equals(button.getText())) {
					button.setMargin(ComponentUtils.isSmall(button)?UIManager.getInsets("Button.smallIconOnlyMargin"):UIManager.getInsets("Button.iconOnlyMargin"));
				}
			} else if (component instanceof Container && !(component instanceof JComboBox)) {
				configureComponents((Container) component);
			}
		}
	}

	/**
	 * Sets client properties on the shared renderer before each delegation, because the same
	 * renderer component is reused for every cell.
	 */
	private static class DelegateFileRenderer implements TableCellRenderer {
		private TableCellRenderer myOriginalRenderer;

		public DelegateFileRenderer(final TableCellRenderer renderer) {
			myOriginalRenderer = renderer;
		}

		@Override
		public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
			if (myOriginalRenderer instanceof JComponent) {
				((JComponent) myOriginalRenderer).putClientProperty("OrangeTouch.isFileChooserRenderer", Boolean.TRUE);
				// Computed per cell, so the automatic tooltip follows whichever cell is under the
				// rollover.
				Boolean b = ComponentUtils.isRolloveredCell(table, row, column);
				((JComponent) myOriginalRenderer).putClientProperty("OrangeTouch.automaticTooltipEnabled", b);
			}
			return myOriginalRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

  /**
   * The filtered list is rebuilt on every getSize and getElementAt call, so indices refer to
   * filtered positions; with a base list of [drive, link, folder] where only the link's isLink is
   * TRUE, getSize returns 2 and getElementAt(1) is the folder.
   */
  private final class PatchedDirectoryComboBoxModel extends DirectoryComboBoxModel {
    @Override
    public int getSize() {
      return getElementsWithoutShortcuts().size();
    }

    @Override
    public Object getElementAt(final int index) {
      return getElementsWithoutShortcuts().get(index);
    }

    private List<Object> getElementsWithoutShortcuts() {
      final List<Object> elementsWithoutShortcuts = new ArrayList<Object>();

      for (int i = 0; i < super.getSize(); i++) {
        final Object element = super.getElementAt(i);
        // Only elements whose class simple name contains "ShellFolder" are checked; nulls and all
        // other elements are kept as they are.
        if (element != null && element.getClass().getSimpleName().contains("ShellFolder")) {
          try {
            // The check calls isLink by reflection, and any failure while calling it keeps the
            // element rather than dropping it.
            Method linkGetter = element.getClass().getMethod("isLink");
            linkGetter.setAccessible(true);
            Object isLink = linkGetter.invoke(element);
            if (!Boolean.TRUE.equals(isLink)) {
              elementsWithoutShortcuts.add(element);
            }
          } catch (Exception e) {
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
