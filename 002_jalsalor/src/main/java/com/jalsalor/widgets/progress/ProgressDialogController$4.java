package com.jalsalor.widgets.progress;

import java.awt.EventQueue;

class ProgressDialogController$4 implements Runnable {

	private final ProgressDialogController controller;

	ProgressDialogController$4(ProgressDialogController c) {
		controller = c;
	}
	
	public void run() {
		try {
			Thread.sleep(controller.myModel.getAutoCloseDelay());
		} catch (InterruptedException e) {
			// Ignore
		}
		EventQueue.invokeLater(new ProgressDialogController$5(this));
	}

	static ProgressDialogController getController(ProgressDialogController$4 sleeper) {
		return sleeper.controller;
	}
}
