package com.jalsalor.widgets.progress;

class ProgressDialogController$1 implements Runnable {

	private final ProgressDialogController controller;
	
	ProgressDialogController$1(ProgressDialogController c) {
		controller = c;
	}

	public void run() {
        controller.myView.setVisible(true);
    }
}
