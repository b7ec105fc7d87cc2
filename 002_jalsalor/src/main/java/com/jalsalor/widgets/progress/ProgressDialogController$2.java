package com.jalsalor.widgets.progress;

class ProgressDialogController$2 implements Runnable {

	private final ProgressDialogController controller;

	ProgressDialogController$2(ProgressDialogController c) {
		controller = c;
    }

    public void run() {
        controller.myView.setVisible(true);
    }
}
