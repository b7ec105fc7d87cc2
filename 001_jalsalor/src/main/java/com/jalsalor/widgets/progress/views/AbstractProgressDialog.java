package com.jalsalor.widgets.progress.views;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.layout.PButtonRowLayout;
import com.jalsalor.widgets.progress.ProgressDialogController;
import com.jalsalor.widgets.progress.models.ProgressDialogModel;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Base class for progress dialogs.
 */
public abstract class AbstractProgressDialog extends JDialog implements Observer, ActionListener
{
	protected ProgressDialogModel myModel;
	protected ProgressDialogController myController;
	
	protected Set<GuiListener> myGuiListeners;
	protected JButton myActionButton;
	protected JLabel myHeading;
			
	private Window myParentWindow;
	private AWTEventListener myKeyEventListener;
	
    /**
     * Creates a new dialog.
     *  
     * @param progressDialogController
     *            A controller for the dialog
     * @param parentWindow
     *            {@link Window} to use as parent, may be <code>null</code>
     */
	public AbstractProgressDialog(Window parentWindow, ProgressDialogController progressDialogController) 
	{		 
		super(parentWindow);		
		myParentWindow = parentWindow;
		myController = progressDialogController;
		myGuiListeners = new LinkedHashSet<GuiListener>();
	}
	
	/**
     * Sets the progress dialog model for view.
     * 
     * @param model
     *            Progress dialog model.
     */
	public void setModel(ProgressDialogModel model) 
	{
		//prevent this model be set twice
		if(myModel != null)
		{
			// An equal model was already attached, so only its observer is removed here and then
			// re-added below; any other model is refused and the first one stays bound for the
			// dialog's lifetime.
			if(myModel.equals(model))
			{
				myModel.deleteObserver(this);
			}
			else
			{
				//this wasn't our model, so return before doing anything
				return;
			}
		}
		// Set model and build the dialog
		myModel = model;
		// initUI runs before setDefaultLocation because centering uses getWidth and getHeight,
		// which are only meaningful once the content exists.
		initUI();
		setDefaultLocation();
				
		// The observer is added last so no update reaches updateUI before myHeading and the button
		// exist.
		myModel.addObserver(this);
	}	
	
	/**
     * Sets a new window listener. This method can be used to set a new window listener for dialog.
     * 
     * @param listener
     *            New window listener
     */
	public void setProgressWindowListener(WindowListener listener)
	{
		//remove and add again just to make sure we don't have the
		//listener twice
		
		//remove all possible WindowListeners
		for(int i=0;i< getWindowListeners().length; i++)
			removeWindowListener(getWindowListeners()[i]);
			
		//add new listener
		addWindowListener(listener);
	}
	
	/**
     * Destroy this view.
     */
	public void destroy()
	{
		myGuiListeners.clear();
		if (myKeyEventListener != null)
		{
			getToolkit().removeAWTEventListener(myKeyEventListener);
			myKeyEventListener = null;
		}
	}
	
	/**
     * Sets the location of this dialog.
     * 
     * The dialog is centered over its parent window if the parent is visible,
     * otherwise it is centered on the screen.
     */
	public void setDefaultLocation()
	{
		Rectangle parentBounds;
		// Try to center dialog in its parent window
		if (myParentWindow != null && myParentWindow.isVisible())
		{			
			parentBounds = myParentWindow.getBounds();
		}				
		else
		{
			// Find out screen size
            Dimension screenSize = getToolkit().getScreenSize();
            // With no visible parent the whole screen acts as the parent rectangle, so the same
            // centering math applies.
            parentBounds = new Rectangle(0, 0, screenSize.width, screenSize.height);
		}

		// Position window
        int x = (parentBounds.width / 2) - (this.getWidth() / 2);
        // Example: parent 800x600, dialog 300x200 gives an offset of (250, 200) from the parent's
        // origin.
        int y = (parentBounds.height / 2) - (this.getHeight() / 2);

		// Check if window is partially completely outside from left/top and
		// adjust it so that it's fully visible
		if (x < 0)
			x = 0;
		// Offsets are only clamped at zero; a dialog larger than its parent is pinned to the
		// parent's left and top edge rather than centered.
		if (y < 0)
			y = 0;

		// Position window to target area
		this.setLocation(parentBounds.x + x, parentBounds.y + y);
	}
	
	protected void initUI()
	{
		getContentPane().setLayout(new BorderLayout());	
		
		//heading label
		myHeading = new JLabel();
		myHeading.setFont(UIManager.getFont("OptionPane.titleFont"));
		myHeading.setForeground(UIManager.getColor("OptionPane.headlineForeground"));
		myHeading.setText(myModel.getHeadingText());		
		
		if (myModel.isActionButtonVisible())
		{
			PPanel buttonPanel = new PPanel(new PButtonRowLayout());
			buttonPanel.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
			buttonPanel.setVisibleUpperEdge(true);		
			
			myActionButton = new JButton();
			updateActionButtonText();
			myActionButton.addActionListener(this);

			buttonPanel.add(myActionButton);
			getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		}					
		
		setModal(true);
		// Closing is left to the GUI listeners: the window listener turns a close request into a
		// "dialogcloseaction" event instead of hiding the dialog.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
				
		setTitle(myModel.getTitle());
		
		// Replaces every existing window listener, so only one ProgressWindowListener is active
		// even if initUI runs again.
		setProgressWindowListener(new ProgressWindowListener());
		
		// A toolkit-wide listener sees key events from every window, which is why eventDispatched
		// checks focus first. A listener from an earlier initUI call is replaced.
		if (myKeyEventListener != null)
			getToolkit().removeAWTEventListener(myKeyEventListener);
		myKeyEventListener = new KeyEventListener();
		getToolkit().addAWTEventListener(myKeyEventListener,AWTEvent.KEY_EVENT_MASK);
	}
	
	/**
     * Updates the current action button text
     */
	protected void updateActionButtonText()
	{
		String actionText = "";
		int actionMnemonic = 0;
		
		// Only the close action has no mnemonic; every other action is shown as Cancel with its
		// mnemonic.
		if ("dialogcloseaction".equals(myModel.getCurrentAction()))
		{
			actionText = WidgetResources.getString("CloseAction_Text");
		}
		else
		{
			actionText = WidgetResources.getString("CancelAction_Text");
			actionMnemonic = WidgetResources.getMnemonic("CancelAction_Mnemonic");
		}
		
		myActionButton.setText(actionText);
		myActionButton.setMnemonic(actionMnemonic);
	}
	
	
	/**
     * Sets the gui listener for view.
     * 
     * @param listener
     *            Listener for user opeartions.
     */
	 public void addGuiListener(GuiListener listener)
	 {
	 	myGuiListeners.add(listener);
	 }
	 
	 /**
     * Clears the gui listener name from view.
     * 
     * @param listener
     *            Listener for user actions. Can be <code>null</code>
     */
	public void removeGuiListener(GuiListener listener)
	{
		myGuiListeners.remove(listener);
	}
	
	public void update(Observable observable, Object arg)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// Model notifications may arrive on any thread, so the refresh is moved onto the
				// event dispatch thread.
				updateUI();
			}		
		});
	}
	
	public void actionPerformed(ActionEvent e) 
	{
		if (e.getSource() == myActionButton)
		{
			fireGuiEvent(new ProgressGuiEvent(myModel.getCurrentAction()));
		}
	}
	
	protected void fireGuiEvent(ProgressGuiEvent event)
	 {
		Iterator<GuiListener> it = myGuiListeners.iterator();
		while (it.hasNext())
			it.next().guiUpdated(event);
	 }
	 
	protected void updateUI()
	{		 
		setTitle(myModel.getTitle());
		myHeading.setText(myModel.getHeadingText());
		// The button only exists if it was visible when initUI ran; these checks also require it
		// to exist.
		if (myModel.isActionButtonVisible() && myActionButton != null) // model may have changed ui and set it not visible
			updateActionButtonText();

		// model may have changed states 
		if (myModel.isActionButtonVisible() && myActionButton != null) // model may have changed ui and set it not visible
		{
			myActionButton.setEnabled(myModel.isActionButtonEnabled());
			// Focus follows the button when it becomes enabled so Enter and Space act on it.
			if (myModel.isActionButtonEnabled())
				myActionButton.requestFocus();
		}
		
		//action button text may have changed, so adjust again size
		pack();
	}
	
	/**
	 * Handles progress dialog window close event.
	 * 
	 */
	public class ProgressWindowListener extends WindowAdapter
	{
		/**
	     * Handles progress dialog window close event.
	     * 
	     * @param e
	     *            The windowClosing event
	     */
		public void windowClosing(WindowEvent e) 
		{
			// Window closing is reported as the same action as the Close button; the listeners
			// decide what happens.
			fireGuiEvent(new ProgressGuiEvent("dialogcloseaction"));
		}
	}
	
	/**
	 * Handles key events generated by progress dialog components.
	 * 
	 */
	protected class KeyEventListener implements AWTEventListener
	{
		/**
		 * Uses ESCAPE key to cancel or close the dialog
		 */
		public void eventDispatched(AWTEvent event) 
		{
			KeyEvent keyEvent = ((KeyEvent)event);
			
			// Keys typed into other windows are ignored because the listener is global.
			if (!AbstractProgressDialog.this.isFocused())
				return;

			if (keyEvent.getID() == KeyEvent.KEY_PRESSED) 
			{
				switch (keyEvent.getKeyCode()) 
				{
					case KeyEvent.VK_ESCAPE:						
						// Escape is honored only while the action button is enabled, so it cannot
						// close the dialog when the button could not.
						if((null != myActionButton) && myActionButton.isEnabled())
							fireGuiEvent(new ProgressGuiEvent("dialogcloseaction"));
					break;
									
				}
			}
		}
	}
}
