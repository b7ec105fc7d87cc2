package com.jalsalor.widgets.progress;

/** Definition of a ProgressSource, enabling the dialog
 * to react to UI actions
 */
public class ProgressDialogController$ProgressSourceImpl implements ProgressSource {
	/** Handle onto the controller that this dialog source relies on. */
	private final ProgressDialogController controller;
	/** @param c Controller associated to this source */
	protected ProgressDialogController$ProgressSourceImpl(ProgressDialogController c) {
		controller = c;
	}
	/**
	 * Called on start
	 */
	public void start() {
		controller.myModel.setActionButtonEnabled(false);
	}
	/**
	 * Called on stop
	 */
	public void stop() {
		controller.myModel.setActionButtonEnabled(true);
	}
	/**
	 * Tell whether this source can be restarted
	 */
	public boolean canBeRestarted() {
		return true;
	}
	/**
	 * Tell whether this source can be cancelled
	 */
	public boolean canBeCancelled() {
		return true;
	}
	/**
	 * Called on cancel
	 */
	public void cancel() {
		controller.myModel.setActionButtonEnabled(true);
	}
}
