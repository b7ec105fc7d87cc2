package com.jalsalor.widgets.approvalbar;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.layout.RowAlignLayout;
import com.jalsalor.widgets.slidingpanel.SlidingPanel;
import com.jalsalor.widgets.slidingpanel.SlidingPanelStateChangeEvent;
import com.jalsalor.widgets.slidingpanel.SlidingPanelStateListener;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JRootPane;

/**
 * A sliding panel holding an approve and a cancel button that share one ActionListener. It
 * registers itself as a listener on its own panel state and re-emits each change as an
 * ApprovalBarStateChangeEvent.
 */
public class ApprovalBar extends SlidingPanel implements SlidingPanelStateListener {
	protected PButton myApproveButton;
	protected PButton myCancelButton;
	protected ActionListener myActionListener;
	protected final List myStateChangeListeners = new ArrayList();	
	protected PButton myDefaultButton;		
	
	/**
 	 * Creates an ApprovalBar containing two predefined PButton, customizable only through an ActionListener.	 
  	 *  
 	 * @param action the ActionListener that will act for the two predifined buttons.  	 
	 */
	public ApprovalBar(ActionListener action) {
		super();
		// buildUI replaces this BorderLayout with a RowAlignLayout, so the "Center" constraints
		// passed to add are handed to that layout.
		setLayout(new BorderLayout());		
		myActionListener = action;
		buildUI(WidgetResources.getString("ApproveAction"),WidgetResources.getMnemonic("ApproveAction_Mnemonic"), WidgetResources.getString("CancelAction"),WidgetResources.getMnemonic("CancelAction_Mnemonic"));	
		// Calls the superclass overload with this SlidingPanelStateListener. The
		// ApprovalBarStateListener overload in this class stores into a separate list.
		super.addStateListener(this);
	}
	
	/**
 	 * Creates an ApprovalBar with approve and cancel buttons using the given texts and mnemonics.	 
  	 *  
 	 * @param action the ActionListener that will act for the two buttons.  	 
	 */
	public ApprovalBar(ActionListener action, String approveButtonName, int approveMnemonic, String cancelButtonName, int cancelMnemonic) {
		super();
		setLayout(new BorderLayout());
		myActionListener = action;	
		buildUI(approveButtonName, approveMnemonic, cancelButtonName, cancelMnemonic);
		super.addStateListener(this);			
	}
		
	protected void buildUI(String approveButtonName, int approveMnemonic, String cancelButtonName, int cancelMnemonic){		
		RowAlignLayout layout = new RowAlignLayout();
		layout.setHMargin(12);
		layout.setVMargin(12);
		setLayout(layout);
		setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
		setVisibleUpperEdge(true);
		setOpaque(true);
		
		// Apply button
		myApproveButton = new PButton(); 
		// The approve button is the default until setDefaultButton is called. The choice takes
		// effect only on the next showBar.
		myDefaultButton = myApproveButton;
		myApproveButton.setText(approveButtonName);
		myApproveButton.setMnemonic(approveMnemonic);		
		myApproveButton.addActionListener(myActionListener);
		add(myApproveButton,"Center");

		// Cancel button
		myCancelButton = new PButton();		
		myCancelButton.setText(cancelButtonName);
		myCancelButton.setMnemonic(cancelMnemonic);
		myCancelButton.addActionListener(myActionListener);
		add(myCancelButton,"Center");	
	}
	
	public PButton getApplyButton(){
		return myApproveButton;
	}
	
	public PButton getCancelButton(){
		return myCancelButton;
	}	
	
	public void setDefaultButton(PButton defaultButton){
		myDefaultButton = defaultButton;
	}

	/**
     * Show the approval bar. 
     */
	public void showBar(){
		// Re-enables the buttons that hideBar disabled, so a mnemonic or Enter press cannot fire
		// while the bar is hidden.
		myApproveButton.setEnabled(true);
		myCancelButton.setEnabled(true);
		super.showPanel();
        // Make this bar's default button the root pane's default button
		JRootPane rootPane = getRootPane();
		// getRootPane returns null before the bar is added to a window; in that case no default
		// button is set.
		if(rootPane!=null){
			rootPane.setDefaultButton(myDefaultButton);
		}
	}
	
	/**
     * Hide the approval bar. 
     */
	public void hideBar(){
		myApproveButton.setEnabled(false);		
		myCancelButton.setEnabled(false);
		super.hidePanel();
	}
	
	public boolean isBarVisible(){
		return super.isPanelVisible(); 
	}
	
	/**
     * Adds a new listener that will be called upon state changes. 
     * 
     * @param listener the listener to be called. 
     */	
	public synchronized void addStateListener(ApprovalBarStateListener listener){
		// A null listener is ignored, and adding the same listener twice registers it only once.
		if (listener == null)
			return;
		if (!myStateChangeListeners.contains(listener))
			myStateChangeListeners.add(listener);
	}
	
	public synchronized void removeStateListener(ApprovalBarStateListener listener){
		myStateChangeListeners.remove(listener);
	}

	public void stateChanged(SlidingPanelStateChangeEvent event){
		ApprovalBarStateChangeEvent approvalBarEvent = new ApprovalBarStateChangeEvent(event.getSource(), event.getSlidingPanelState());
		// Iterates without the lock held by add and remove. A listener that is added or removed on
		// another thread during dispatch can be skipped or get an index error.
		for(int i=0; i<myStateChangeListeners.size(); i++){
			// An exception from one listener is swallowed so that the remaining listeners are
			// still notified.
			try{
				((ApprovalBarStateListener)(myStateChangeListeners.get(i))).stateChanged(approvalBarEvent);
			} catch(Exception e){
			}
		}
	}
}
