package com.jalsalor.widgets.progress.views;

/**
 * Listener for ProgressDialogs close action.
 */
public interface ProgressDialogCloseListener{
	/** Callback method when close is requested */
	public abstract void closeRequest();
}
