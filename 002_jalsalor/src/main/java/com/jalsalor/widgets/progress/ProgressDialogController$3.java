package com.jalsalor.widgets.progress;

class ProgressDialogController$3 implements Runnable {

	private final ProgressDialogController controller;
	
	ProgressDialogController$3(ProgressDialogController c) {
		controller = c;
	}

	public void run() {
    	controller.myView.setVisible(false);
    }
}
