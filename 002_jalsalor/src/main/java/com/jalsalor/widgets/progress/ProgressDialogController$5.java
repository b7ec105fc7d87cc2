package com.jalsalor.widgets.progress;

import com.jalsalor.widgets.progress.views.ProgressGuiEvent;

class ProgressDialogController$5 implements Runnable {

	private final ProgressDialogController$4 sleeper;
	
	ProgressDialogController$5(ProgressDialogController$4 s) {
		sleeper = s;
	}

	private static final String guiEventId = "".intern();
	public void run() {
        ProgressDialogController$4.getController(sleeper).guiUpdated(new ProgressGuiEvent(guiEventId));
    }
}
