package com.jalsalor.widgets.ipfield;

import java.awt.Dimension;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalComboBoxEditor;

/**
 * Combo box editor that edits values in an IP address field.
 */
public class PIpAddressComboBoxEditor extends MetalComboBoxEditor {

	/**
	 * Instantiates the editor with an <code>IpAddressFieldEditor</code> as text field.
	 */
	public PIpAddressComboBoxEditor() {
		super();
		// Replaces the text field created by the Metal editor with the IP field, so the combo box
		// edits through the IP document filter.
		this.editor = new IpAddressFieldEditor(this);
	}
	
	/**
	 * IP address field used as the editor component.
	 */
	private static class IpAddressFieldEditor extends PIpAddressField {

		private final static int SIZE_PADDING = 2;
		
		/**
		 * The parent object.
		 */
		private final PIpAddressComboBoxEditor owner;
		
		/**
		 * Instantiates the field with the parent object.
		 * @param owner The parent object <code>PIpAddressComboBoxEditor</code>.
		 */
		public IpAddressFieldEditor(PIpAddressComboBoxEditor owner) {
			super("");
			this.owner = owner;
			// Takes the combo box editor border from the look and feel so the field looks like a
			// normal combo editor.
			setBorder(UIManager.getBorder("ComboBox.Editor.border"));
		}
		
		/**
		 * Sets the text only if it differs from the current text.
		 */
		public void setText(String s) {
			// Skipping an unchanged value avoids sending an identical replace through the IP
			// filter and firing needless document events.
			if (getText().equals(s)) {
				return;
			}
			super.setText(s);
		}

		/**
		 * Obtains the default preferred size and increases its height by {@value #SIZE_PADDING}.
		 */
		public Dimension getPreferredSize() {
			Dimension preferredSize = super.getPreferredSize();
			// The padding is added on top of the field's size, so the editor ends up 2 pixels
			// taller than a plain IP field.
			preferredSize.height += SIZE_PADDING;
			return preferredSize;
		}

		/**
		 * Gets the default minimum size and increases its height by {@value #SIZE_PADDING}.
		 */
		public Dimension getMinimumSize() {
			Dimension minimumSize = super.getMinimumSize();
			minimumSize.height += SIZE_PADDING;
			return minimumSize;
		}
	}
}
