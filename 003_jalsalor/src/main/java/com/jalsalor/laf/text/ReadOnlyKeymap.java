/*
 * Wraps another keymap so that every binding lookup and change goes to it, while replacing its
 * default action with a disabled no-op that cannot be swapped out. Swing text components run a
 * keymap's default action for typed keys that have no binding, so typed characters go nowhere
 * unless an explicit binding handles them. The name is fixed rather than taken from the delegate.
 */
package com.jalsalor.laf.text;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.Keymap;

public class ReadOnlyKeymap implements Keymap {

	/**
	 * Shared by every instance; the action holds no state, so one copy serves all wrappers.
	 */
	private static Action EMPTY_ACTION = new EmptyAction();
	/**
	 * Held by reference, so bindings added or removed through this wrapper change the delegate
	 * itself and are seen by anything else that uses it.
	 */
	private Keymap myDelegateKeymap;

	/**
	 * ReadOnlyKeymap constructor
	 * 
	 * @param delegateKeymap the keymap the bindings are delegated to
	 */
	public ReadOnlyKeymap(Keymap delegateKeymap) {
		myDelegateKeymap = delegateKeymap;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.text.Keymap#addActionForKeyStroke(javax.swing.KeyStroke, javax.swing.Action)
	 */
	public void addActionForKeyStroke(KeyStroke key, Action action) {
		myDelegateKeymap.addActionForKeyStroke(key, action);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.text.Keymap#getAction(javax.swing.KeyStroke)
	 */
	public Action getAction(KeyStroke key) {
		return myDelegateKeymap.getAction(key);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.text.Keymap#getBoundActions()
	 */
	public Action[] getBoundActions() {
		return myDelegateKeymap.getBoundActions();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.text.Keymap#getBoundKeyStrokes()
	 */
	public KeyStroke[] getBoundKeyStrokes() {
		return myDelegateKeymap.getBoundKeyStrokes();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.text.Keymap#getKeyStrokesForAction(javax.swing.Action)
	 */
	public KeyStroke[] getKeyStrokesForAction(Action action) {
		return myDelegateKeymap.getKeyStrokesForAction(action);
	}

	/**
	 * Always the same name, whatever the delegate is called.
	 */
	public String getName() {
		return "readOnlyKeymap";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.text.Keymap#getResolveParent()
	 */
	public Keymap getResolveParent() {
		return myDelegateKeymap.getResolveParent();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.text.Keymap#isLocallyDefined(javax.swing.KeyStroke)
	 */
	public boolean isLocallyDefined(KeyStroke key) {
		return myDelegateKeymap.isLocallyDefined(key);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.text.Keymap#removeBindings()
	 */
	public void removeBindings() {
		myDelegateKeymap.removeBindings();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.text.Keymap#removeKeyStrokeBinding(javax.swing.KeyStroke)
	 */
	public void removeKeyStrokeBinding(KeyStroke keys) {
		myDelegateKeymap.removeKeyStrokeBinding(keys);
	}

	/**
	 * The delegate's own default action is never returned, so unbound typed keys reach only this
	 * disabled no-op.
	 */
	public Action getDefaultAction() {
		return EMPTY_ACTION;
	}

	/**
	 * Deliberately ignored, so callers cannot reinstate a default action through this wrapper.
	 */
	public void setDefaultAction(Action action) {
	}

	public void setResolveParent(Keymap parent) {
		myDelegateKeymap.setResolveParent(parent);
	}


	//Empty action does nothing and is always disabled.
	private static class EmptyAction extends AbstractAction {
		/**
		 * Reporting disabled keeps Swing from dispatching to it, in addition to its empty body.
		 */
		public boolean isEnabled() {
			return false;
		}
		public void actionPerformed(java.awt.event.ActionEvent e) {}
	}

}
