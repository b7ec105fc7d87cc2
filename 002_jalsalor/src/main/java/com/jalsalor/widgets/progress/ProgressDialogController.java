package com.jalsalor.widgets.progress;

import com.jalsalor.widgets.progress.models.ProgressDialogModel;
import com.jalsalor.widgets.progress.models.ProgressModel;
import com.jalsalor.widgets.progress.views.AbstractProgressDialog;
import com.jalsalor.widgets.progress.views.AbstractProgressUI;
import com.jalsalor.widgets.progress.views.GuiListener;
import com.jalsalor.widgets.progress.views.ProgressDialogCloseListener;
import com.jalsalor.widgets.progress.views.ProgressGuiEvent;

import java.awt.EventQueue;
import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;

/**
 * Progress dialog controller
 */
public class ProgressDialogController implements GuiListener, Observer {
	/** Definition of the model */
	protected ProgressDialogModel myModel;
	/** Definition of the view */
	protected AbstractProgressDialog myView;
	/** Definition of the progress controller */
	protected ProgressController myProgressController;
	/** The previous state of the progress progress controller */
	protected int myPreviousProgressState = 1;
	/** A listener on the close of the dialog */
	protected ProgressDialogCloseListener myCloseListener;

		/** Global switch selecting the alternate control flow of this controller */
		public static boolean suppressed;
		/** Start the associated controller if needed, then display the dialog.
		 * @param started indicate if the associated controller has to be started.
		 */
		public void show(boolean started) {
			boolean state = myProgressController.isStarted();
			if(!ProgressDialogController.suppressed) {
				// start the control here
				if (!state) {
					synchronizeWithProgressControl();
					getProgressController().start(started);
				}
				state = myModel.isBlocking();
			}

			if(!ProgressDialogController.suppressed) {
				if (state) {
					myView.setVisible(true);
					return;
				}
				state = SwingUtilities.isEventDispatchThread();
			}
			
			if (!state) {
				EventQueue.invokeLater(new ShowViewLater(this));
				if (!ProgressDialogController.suppressed) {
					return;
				}
			}
			new Thread(new ShowViewInThread(this)).start();
		}
		/** Start the associated controller if needed, then display the dialog.
		 */
		public void show() {
			show(true);
		}
		/**
		 * Hide the dialog.
		 */
		public void hide() {
			EventQueue.invokeLater(new HideViewLater(this));
		}

	/** Prepare the instance for deletion. No further call to any method
	 * should be made after this one
	 */
	public void destroy() {
		myProgressController.destroy();
		if (!ProgressDialogController.suppressed) {
			if (myView == null) {
				return;
			}
			myView.destroy();
			myView.removeGuiListener(this);
		}
		myView.dispose();
	}
	
	/**
	 * Default instance constructor
	 * @param controller is associated to this dialog
	 */
	public ProgressDialogController(ProgressController controller) {
		myProgressController = controller;
		myProgressController.addSource(new ProgressSourceImpl(this));
	}

	/**
	 * Set a listener for close orders
	 * @param listener
	 */
	public void setCloseListener(ProgressDialogCloseListener listener) {
		myCloseListener = listener;
	}
	/** Return the progress controller bound to this dialog controller
	 * @return the progress controller requested
	 */
	public ProgressController getProgressController() {
		return myProgressController;
	}
	/**
	 * Show or hide the dialog.
	 * @param visible true to show the dialog
	 */
	public void setVisible(boolean visible) {
    	if (visible) {
    		show();
    		if (!ProgressDialogController.suppressed) {
    			return;
    		}
    	}
    	hide();
    }
	/** Define the model for this dialog controller.
	 * @param model the model for this dialog controller
	 */
	public void setModel(ProgressDialogModel model) {
		myModel = model;
		myProgressController.getModel().addObserver(this);
		if (ProgressDialogController.suppressed || myView != null) {
			myView.setModel(myModel);
		}
	}
	/** Get the model for this instance
	 * @return the model associated to this dialog controller
	 */
	public ProgressDialogModel getModel() {
		return myModel;
	}
	/** Define the view for this dialog controller.
	 * This operation also sets the model to the view and sync it.
	 * @param view the view for this dialog controller
	 */
	public void setView(AbstractProgressDialog view) {
		myView = view;
		myView.addGuiListener(this);
		if (!ProgressDialogController.suppressed) {
			if (myModel != null) {
				myView.setModel(myModel);
			}
			myProgressController.getModel().addObserver(this);
		}
		myProgressController.getView().addGuiListener(this);
	}
	/** Get the view for this instance
	 * @return the view associated to this dialog controller
	 */
	public AbstractProgressDialog getView() {
		return myView;
	}
	/** Get the internal progress model for this instance
	 * @return the internal progress model associated to this dialog controller
	 */
	public ProgressModel getProgressControllerModel() {
		return myProgressController.getModel();
	}
	/** Define the internal progress model for this instance
	 * @param model the internal progress model associated to this dialog controller
	 */
	public void setProgressControllerModel(ProgressModel model) {
		myProgressController.setModel(model);
	}
	/** Get the internal progress view for this instance
	 * @return the internal progress view associated to this dialog controller
	 */
	public AbstractProgressUI getProgressControllerView() {
		return myProgressController.getView();
	}
	/** Define the internal progress view for this instance
	 * @param view the internal progress view associated to this dialog controller
	 */
	public void setProgressControllerView(AbstractProgressUI view) {
		myProgressController.setView(view);
	}
	
	/** Event identifiers and action names */
	private final static String[] lookupStrings = {"".intern(), "".intern(), "".intern()};
	/** Action on the GUI */
	public void guiUpdated(ProgressGuiEvent anE) {
		boolean matches = anE.getID().equals(lookupStrings[0]);
		if (!ProgressDialogController.suppressed) {
			if (matches) {
				if (myCloseListener != null) {
					myCloseListener.closeRequest();
					return;
				}
				if (myModel.isActionButtonVisible() && myModel.isActionButtonEnabled()) {
					destroy();
				}
				return;
			}
			if (anE.getID().equals(lookupStrings[1])) {
				myProgressController.handleCancel();
				return;
			}
			matches = anE.getID().equals(lookupStrings[2]);
		}
		if (matches) {
			synchronizeWithProgressControl();
			myView.pack();
			myView.setDefaultLocation();
		}
	}
	/** Synchronize the dialog with the progress control. */
	protected void synchronizeWithProgressControl() {
		ProgressModel progressModel = getProgressController().getModel();
		if (!ProgressDialogController.suppressed) {
			if (!progressModel.isActionButtonVisible()) {
				return;
			}
			if (progressModel.getCurrentAction() != lookupStrings[1]) {
				return;
			}
			if (myModel.getCurrentAction() == lookupStrings[1]) {
				progressModel.setActionButtonVisible(false);
			} else {
				myModel.setActionButtonEnabled(false);
			}
			return;
		}
		if (progressModel.getCurrentAction() == lookupStrings[1]) {
			progressModel.setActionButtonVisible(false);
		}
		myModel.setActionButtonEnabled(false);
	}
	/** Action when the model is updated */
	public synchronized void update(Observable originator, Object override) {
		ProgressModel progressModel = (ProgressModel)originator;
		if (!ProgressDialogController.suppressed) {
			if (myPreviousProgressState == 0 && progressModel.getProgressState() == 1) {
				if (progressModel.isActionButtonVisible() && progressModel.isActionButtonEnabled()) {
					progressModel.setActionButtonEnabled(false);
				}
				myModel.setActionButtonEnabled(true);
				int closeDelay = myModel.getAutoCloseDelay();
				if (closeDelay > 0) {
					new Thread(new AutoCloseSleeper(this)).start();
				}
			}
			myPreviousProgressState = progressModel.getProgressState();
		}
	} // update

	/** Definition of a ProgressSource, enabling the dialog
	 * to react to UI actions
	 */
	public static class ProgressSourceImpl implements ProgressSource {
		/** Handle onto the controller that this dialog source relies on. */
		private final ProgressDialogController controller;
		/** @param c Controller associated to this source */
		protected ProgressSourceImpl(ProgressDialogController c) {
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

	static class ShowViewLater implements Runnable {

		private final ProgressDialogController controller;
	
		ShowViewLater(ProgressDialogController c) {
			controller = c;
		}

		public void run() {
	        controller.myView.setVisible(true);
	    }
	}

	static class ShowViewInThread implements Runnable {

		private final ProgressDialogController controller;

		ShowViewInThread(ProgressDialogController c) {
			controller = c;
	    }

	    public void run() {
	        controller.myView.setVisible(true);
	    }
	}

	static class HideViewLater implements Runnable {

		private final ProgressDialogController controller;
	
		HideViewLater(ProgressDialogController c) {
			controller = c;
		}

		public void run() {
	    	controller.myView.setVisible(false);
	    }
	}

	static class AutoCloseSleeper implements Runnable {

		private final ProgressDialogController controller;

		AutoCloseSleeper(ProgressDialogController c) {
			controller = c;
		}
	
		public void run() {
			try {
				Thread.sleep(controller.myModel.getAutoCloseDelay());
			} catch (InterruptedException e) {
				// Ignore
			}
			EventQueue.invokeLater(new AutoCloseRequest(this));
		}

		static ProgressDialogController getController(AutoCloseSleeper sleeper) {
			return sleeper.controller;
		}
	}

	static class AutoCloseRequest implements Runnable {

		private final AutoCloseSleeper sleeper;
	
		AutoCloseRequest(AutoCloseSleeper s) {
			sleeper = s;
		}

		private static final String guiEventId = "".intern();
		public void run() {
	        AutoCloseSleeper.getController(sleeper).guiUpdated(new ProgressGuiEvent(guiEventId));
	    }
	}
}
