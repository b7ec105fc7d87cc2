/*
 * A small label sits left of an editable component and shows a pen icon while that component's
 * current value differs from a stored unmodified value. setUnmodifiedValue adds the label to the
 * component's parent, but only when the parent uses MigLayout, and removes it again when given
 * null. Once the label is added, a subclass listens for edits and calls updateStatus. updateStatus
 * later compares getValue with the stored value on the event thread. Enabled state, visibility and
 * position are all read from the watched component, and ancestor events keep the label attached as
 * the component moves between containers.
 */
package com.jalsalor.widgets.util;

import com.jalsalor.widgets.icons.CompoundIcon;
import com.jalsalor.widgets.icons.PEmptyIcon;
import com.jalsalor.widgets.spinner.PSpinner;

import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * A JLabel placed left of an editable component, vertically centered. Will show a small icon, if the
 * current value of that component does not equal the proposed unmodified value.
 * 
 */
public abstract class IconDecoration extends JLabel implements PropertyChangeListener {
	
	private static final Icon PEN_ICON = new CompoundIcon(12, 16, WidgetResources.getImageIcon("Pen.Icon"));
	private static final Icon EMPTY_ICON = new PEmptyIcon(16, 12);
	/**
	 * The watched component; it is also the source of the label's enabled state, visibility and
	 * coordinates.
	 */
	private JComponent myComponent;
	/**
	 * Null means there is no baseline: the label is taken out of its parent and updateStatus never
	 * shows the pen.
	 */
	private Object myUnmodifiedValue = null;
	
	/**
	 * The overload is chosen by the argument's static type, so a combo box held in a JComponent
	 * variable will not match any of these factories.
	 */
	public static IconDecoration createDecoration(JTextComponent textComponent) {
		return new TextFieldDecoration(textComponent);
	}
	
	public static IconDecoration createDecoration(JToggleButton toggleButton) {
		return new ToggleButtonDecoration(toggleButton);
	}
	
	public static IconDecoration createDecoration(JComboBox comboBox) {
		return new ComboBoxDecoration(comboBox);
	}
	
	public static IconDecoration createDecoration(PSpinner spinner) {
		return new SpinnerDecoration(spinner);
	}
	
	/**
	 * Starts with the empty icon so the size taken from getPreferredSize is set before any pen
	 * appears. Only the property listener is added here; value listeners wait for installTo.
	 */
	public IconDecoration(JComponent component) {
		myComponent = component;
		setIcon(EMPTY_ICON);
		setSize(getPreferredSize());
		myComponent.addPropertyChangeListener(this);
	}
	
	public void setUnmodifiedValue(Object unmodifiedValue) {
		myUnmodifiedValue = unmodifiedValue;
		// A non-null baseline attaches the label to the component's current parent, which does
		// nothing if there is none yet; null detaches it.
		installTo(myUnmodifiedValue != null ? myComponent.getParent() : null);
		updateStatus();
	}
	
	public abstract Object getValue();
	
	/**
	 * The layout is recognised by class name rather than by type. Containers with any other
	 * layout, or with none, get no label at all.
	 */
	protected void installTo(Container container) {
		if (container != null) {
			LayoutManager manager = container.getLayout();
			if (manager != null && manager.getClass().getName().equals("net.miginfocom.swing.MigLayout")) {
				// Value listeners are added only while the label has no parent, so adding it to a
				// container again does not register them twice.
				if (getParent() == null) {
					installListeners();
				}
				// MigLayout's "external" constraint leaves this label out of the layout's own size
				// and position calculation.
				container.add(this, "external");
				revalidate();
				repaint();
			}
		} else if (getParent() != null) {
			uninstallListeners();
			getParent().remove(this);
			revalidate();
			repaint();
		}
	}
	
	protected abstract void installListeners();
	
	protected abstract void uninstallListeners();
	
	public void setModified(boolean modified) {
		setIcon(modified ? PEN_ICON : EMPTY_ICON);
	}
	
	/**
	 * Deferred with invokeLater, so the comparison runs after the event that triggered it has
	 * finished, for example after a document edit. A component flagged requiredButMissing never
	 * shows the pen. Example: a baseline of "abc" with the text "abd" makes equals false, so the
	 * pen appears.
	 */
	public void updateStatus() {
		Runnable run = new Runnable() {

			@Override
			public void run() {
				if (ClientPropertyUtil.booleanValue(myComponent, "requiredButMissing")) {
					setModified(false);
				} else {
					setModified(myUnmodifiedValue == null ? false : !myUnmodifiedValue.equals(getValue()));
				}
			}
		};
		SwingUtilities.invokeLater(run);
	}
	
	@Override
    public Icon getIcon() {
		// A disabled component always shows the empty icon, whatever setModified last chose.
		return !isEnabled() ? EMPTY_ICON : super.getIcon();
	}
	
	@Override
	public boolean isEnabled() {
		return myComponent.isEnabled();
	}
	
	@Override
    public boolean isVisible() {
		return myComponent.isVisible();
	}
	
	@Override
    public int getX() {
		// Right-aligns the label against the component: a component at x 100 with a label 16 wide
		// gives 84.
		return myComponent.getX() - getWidth();
	}
	
	@Override
    public int getY() {
		// Centres vertically with integer division: a component height of 25 and a label height of
		// 12 give an offset of 6.
		return myComponent.getY() + ((myComponent.getHeight() - getHeight()) / 2);
	}
	
	// =================================================================================================================
	// PropertyChangeListener
	// =================================================================================================================
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The new value is the component's new parent, or null when it is removed, so the label
		// follows it. This runs even when no baseline has been set.
		if ("ancestor".equals(evt.getPropertyName())) {
			installTo((Container) evt.getNewValue());
		}
	}
	
	/**
	 * Compares the text as a String, so the baseline must be a String for equals to match.
	 */
	public static class TextFieldDecoration extends IconDecoration implements DocumentListener {
		
		private JTextComponent myTextComponent;
		
		public TextFieldDecoration(JTextComponent component) {
			super(component);
			myTextComponent = component;
		}
		
		@Override
		public Object getValue() {
			return myTextComponent.getText();
		}
		
		// =================================================================================================================
		// DocumentListener
		// =================================================================================================================
		
		@Override
		public void changedUpdate(DocumentEvent e) {
			updateStatus();
		}
		
		@Override
		public void insertUpdate(DocumentEvent e) {
			changedUpdate(e);
		}
		
		@Override
		public void removeUpdate(DocumentEvent e) {
			changedUpdate(e);
		}
		
		// =================================================================================================================
		// PropertyChangeListener
		// =================================================================================================================
		
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// When the component's document is replaced, the listener moves to the new document.
			// It is attached even if the label is not currently installed.
			super.propertyChange(evt);
			if ("document".equals(evt.getPropertyName())) {
				Document newDoc = (Document) evt.getNewValue();
				if (newDoc != null) {
					newDoc.addDocumentListener(this);
				}
				Document oldDoc = (Document) evt.getOldValue();
				if (oldDoc != null) {
					oldDoc.removeDocumentListener(this);
				}
			}
		}

		@Override
		protected void installListeners() {
			if (myTextComponent.getDocument() != null) {
				myTextComponent.getDocument().addDocumentListener(this);
			}
		}

		@Override
		protected void uninstallListeners() {
			if (myTextComponent.getDocument() != null) {
				myTextComponent.getDocument().removeDocumentListener(this);
			}
		}
	}
	
	/**
	 * getValue autoboxes isSelected, so the baseline must be a Boolean: Boolean.TRUE matches a
	 * selected button.
	 */
	public static class ToggleButtonDecoration extends IconDecoration implements ChangeListener {
		
		private JToggleButton myToggleButton;
		
		public ToggleButtonDecoration(JToggleButton toggleButton) {
			super(toggleButton);
			myToggleButton = toggleButton;
		}
		
		@Override
		public Object getValue() {
			return myToggleButton.isSelected();
		}
		
		@Override
		protected void installListeners() {
			myToggleButton.addChangeListener(this);
		}
		
		@Override
		protected void uninstallListeners() {
			myToggleButton.removeChangeListener(this);
		}
		
		// =================================================================================================================
		// ChangeListener
		// =================================================================================================================
		
		@Override
		public void stateChanged(ChangeEvent e) {
			updateStatus();
		}
	}
	
	/**
	 * An editable combo with a text editor is compared by its typed text; otherwise the selected
	 * item is compared with equals.
	 */
	public static class ComboBoxDecoration extends IconDecoration implements ItemListener, DocumentListener {
		
		private JComboBox myComboBox;
		
		public ComboBoxDecoration(JComboBox comboBox) {
			super(comboBox);
			myComboBox = comboBox;
		}
		
		@Override
		public Object getValue() {
			JTextComponent editor = getEditorComponentAsTextField();
			if (myComboBox.isEditable() && editor != null) {
				return editor.getText();
			}
			return myComboBox.getSelectedItem();
		}
		
		@Override
		protected void installListeners() {
			myComboBox.addItemListener(this);
			JTextComponent editor = getEditorComponentAsTextField();
			if (editor != null) {
				editor.getDocument().addDocumentListener(this);
			}
		}
		
		@Override
		protected void uninstallListeners() {
			myComboBox.removeItemListener(this);
			JTextComponent editor = getEditorComponentAsTextField();
			if (editor != null) {
				editor.getDocument().removeDocumentListener(this);
			}
		}
		
		// =================================================================================================================
		// PropertyChangeListener
		// =================================================================================================================
		
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			super.propertyChange(evt);
			// When the editor is replaced, the document listener moves from the old editor's text
			// field to the new one, so typing keeps being tracked.
			if ("editor".equals(evt.getPropertyName())) {
				ComboBoxEditor oldEditor = (ComboBoxEditor) evt.getOldValue();
				ComboBoxEditor newEditor = (ComboBoxEditor) evt.getNewValue();

				JTextComponent oldTextEditor = getEditorComponentAsTextField(oldEditor);
				
				if (oldTextEditor != null) {
					oldTextEditor.getDocument().removeDocumentListener(this);
				}

				JTextComponent newTextEditor = getEditorComponentAsTextField(newEditor);
				
				if (newTextEditor != null) {
					newTextEditor.getDocument().addDocumentListener(this);
				}
			}
			// Switching editability changes which value getValue reads, so the status is checked
			// again.
			if ("editable".equals(evt.getPropertyName())) {
				updateStatus();
			}
		}
		
		// =================================================================================================================
		// ItemListener
		// =================================================================================================================
		
		@Override
		public void itemStateChanged(ItemEvent e) {
			updateStatus();
		}
		
		// =================================================================================================================
		// DocumentListener
		// =================================================================================================================
		
		@Override
		public void changedUpdate(DocumentEvent e) {
			updateStatus();
		}
		
		@Override
		public void insertUpdate(DocumentEvent e) {
			changedUpdate(e);
		}
		
		@Override
		public void removeUpdate(DocumentEvent e) {
			changedUpdate(e);
		}
		
		/**
		 * Null for a missing editor or one whose component is not a text component. In both cases
		 * the combo is compared by its selected item.
		 */
		private JTextComponent getEditorComponentAsTextField(ComboBoxEditor editor) {
			if (editor != null && editor.getEditorComponent() instanceof JTextComponent) {
				return (JTextComponent) editor.getEditorComponent();
			}
			return null;
		}
		
		private JTextComponent getEditorComponentAsTextField() {
			if (myComboBox.getEditor() != null && myComboBox.getEditor().getEditorComponent() instanceof JTextComponent) {
				return (JTextComponent) myComboBox.getEditor().getEditorComponent();
			}
			return null;
		}
	}
	
	/**
	 * Compares whatever mySpinner.getValue returns with the baseline using equals; every change
	 * event schedules a new check.
	 */
	public static class SpinnerDecoration extends IconDecoration implements ChangeListener {
		
		private PSpinner mySpinner;
		
		public SpinnerDecoration(PSpinner spinner) {
			super(spinner);
			mySpinner = spinner;
		}
		
		@Override
		public Object getValue() {
			return mySpinner.getValue();
		}
		
		@Override
		protected void installListeners() {
			mySpinner.addChangeListener(this);
		}
		
		@Override
		protected void uninstallListeners() {
			mySpinner.removeChangeListener(this);
		}
		
		// =================================================================================================================
		// ChangeListener
		// =================================================================================================================
		
		@Override
		public void stateChanged(ChangeEvent e) {
			updateStatus();
		}
	}
}
