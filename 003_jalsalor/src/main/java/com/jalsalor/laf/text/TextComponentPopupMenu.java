/*
 * Builds a context menu of Cut, Copy, Paste, Delete and Select All for one text component. The
 * menu listens to itself and, just before each showing, sets every item's enabled state from its
 * action's isEnabled. Those checks combine the stock action's own state with whether the component
 * has a non-empty selection and whether its text may be modified. Cut, Copy and Paste forward to
 * DefaultEditorKit actions. Delete and Select All act directly on the stored component.
 */
package com.jalsalor.laf.text;

import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.UIResource;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

public class TextComponentPopupMenu extends JPopupMenu implements UIResource, PopupMenuListener {

	/**
	 * Its selection and editability drive every enable check, and Delete and Select All edit it
	 * directly.
	 */
	private JTextComponent myTextComponent;

	/**
	 *  TextPopupMenu constructor
	 * 
	 * @param component
	 */
	public TextComponentPopupMenu(JTextComponent component) {
		myTextComponent = component;
		// The overridden isEnabled methods fire no property changes, so the menu items never
		// update themselves. Without this listener they would keep the state they had when first
		// added.
		addPopupMenuListener(this);

		add(new CutAction());
		add(new CopyAction());
		add(new PasteAction());
		add(new DeleteAction());
		
		add(new JPopupMenu.Separator());

		add(new SelectAllAction());
	}

	/**
	 * With no caret there is no selection to read. Equal ends, for example 5 and 5, mean an empty
	 * selection.
	 */
	private boolean hasSelection() {
		if (myTextComponent.getCaret() == null)
			return false;
		return myTextComponent.getSelectionEnd() != myTextComponent.getSelectionStart();
	}

	/**
	 * All three must hold: not marked read-only by ComponentUtils, enabled, and editable.
	 */
	public boolean isTextModifiable() {
		//TODO: Should this method also check "focusable" property of text component?
		return !ComponentUtils.isReadOnly(myTextComponent) && myTextComponent.isEnabled()
				&& myTextComponent.isEditable();
	}

	/**
	 * Gives a stock editor-kit action a localized name and mnemonic, and forwards both running and
	 * the enabled check to it. Subclasses add their own conditions on top of the delegate's state.
	 */
	private class TextActionWrapper extends AbstractAction {

		protected Action myDelegate;

		public TextActionWrapper(Action action, String nameKey, String mnemonicKey) {
			myDelegate = action;
			putValue(NAME, WidgetResources.getString(nameKey));
			putValue(MNEMONIC_KEY, WidgetResources.getMnemonic(mnemonicKey));
		}
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(java.awt.event.ActionEvent e) {
			myDelegate.actionPerformed(e);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.AbstractAction#isEnabled()
		 */
		public boolean isEnabled() {
			return myDelegate.isEnabled();
		}
	}

	private class CutAction extends TextActionWrapper {
		public CutAction() {
			super(new DefaultEditorKit.CutAction(), "CutAction_Text", "CutAction_Mnemonic");
		}

		public boolean isEnabled() {
			// Cut removes text, so it needs both a selection and modifiable text.
			return super.isEnabled() && hasSelection() && isTextModifiable();
		}
	}

	private class CopyAction extends TextActionWrapper {
		public CopyAction() {
			super(new DefaultEditorKit.CopyAction(),
					"CopyAction_Text",
					"CopyPopupAction_Mnemonic");
		}

		public boolean isEnabled() {
			// Copy leaves the text untouched, so it needs a selection but works on read-only text
			// as well.
			return super.isEnabled() && hasSelection();
		}
	}

	private class PasteAction extends TextActionWrapper {
		public PasteAction() {
			super(new DefaultEditorKit.PasteAction(), "PasteAction_Text", "PasteAction_Mnemonic");
		}

		public boolean isEnabled() {
			// Paste needs no selection, only modifiable text.
			return super.isEnabled() && isTextModifiable();
		}
	}

	/**
	 * Removes the selected range straight from the stored component's document rather than through
	 * a stock editor-kit action.
	 */
	private class DeleteAction extends TextAction {
		public DeleteAction() {
			super(WidgetResources.getString("DeleteAction_Text"));
			putValue(Action.MNEMONIC_KEY, WidgetResources.getMnemonic("DeleteAction_Mnemonic"));
		}
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (myTextComponent != null && myTextComponent.getCaret() != null) {
				Document doc = myTextComponent.getDocument();
				int s = myTextComponent.getSelectionStart();
				int end = myTextComponent.getSelectionEnd();
				try {
					// For a selection of 3..8 this removes 5 characters. A BadLocationException is
					// ignored, which leaves the document as it was.
					doc.remove(s, end - s);
				} catch (BadLocationException ex) {
				}
			}

		}

		public boolean isEnabled() {
			return super.isEnabled() && hasSelection() && isTextModifiable();
		}
	}

	private class SelectAllAction extends TextAction {
		SelectAllAction() {
			super(WidgetResources.getString("SelectAllAction_Text"));
			putValue(Action.MNEMONIC_KEY, WidgetResources.getMnemonic("SelectAllAction_Mnemonic"));
		}
		public void actionPerformed(ActionEvent e) {
			if (myTextComponent != null) {
				Document doc = myTextComponent.getDocument();
				// Select the whole text by moving the caret from start to end
				myTextComponent.setCaretPosition(0);
				// setCaretPosition puts both mark and dot at 0. moveCaretPosition moves only the
				// dot, so the selection spans 0 to the document length.
				myTextComponent.moveCaretPosition(doc.getLength());

			}
		}
		public boolean isEnabled() {
			// Without a caret the action is reported as enabled.
			if (myTextComponent.getCaret() == null)
				return true;
			int selEnd = myTextComponent.getSelectionEnd();
			int selStart = myTextComponent.getSelectionStart();
			if (myTextComponent.getText() == null)
				return false;
			if (!myTextComponent.isFocusable())
				return false;
			// Disabled once the whole text is already selected. For text "abc" with selection
			// 0..3, 3 >= 3 gives false. Empty text gives 0 >= 0, so Select All is disabled there
			// too.
			if ((selEnd - selStart) >= myTextComponent.getText().length())
				return false;
			return true;
		}
	}

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.event.PopupMenuListener#popupMenuCanceled(javax.swing.event.PopupMenuEvent
	 * )
	 */
	public void popupMenuCanceled(PopupMenuEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.event.PopupMenuListener#popupMenuWillBecomeInvisible(javax.swing.event
	 * .PopupMenuEvent)
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.event.PopupMenuListener#popupMenuWillBecomeVisible(javax.swing.event.
	 * PopupMenuEvent)
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		//Update enabled state of all buttons before the menu is shown.

		for (Component comp : getComponents()) {
			// Separators and other non-button children are skipped, and buttons without an action
			// keep whatever state they had.
			if (comp instanceof AbstractButton) {
				AbstractButton button = (AbstractButton) comp;
				if (button.getAction() != null) {
					button.setEnabled(button.getAction().isEnabled());
				}
			}
		}

	}
}
