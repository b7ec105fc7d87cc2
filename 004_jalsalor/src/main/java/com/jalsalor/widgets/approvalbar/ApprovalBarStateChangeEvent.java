package com.jalsalor.widgets.approvalbar;

import com.jalsalor.widgets.slidingpanel.SlidingPanelStateChangeEvent;

/**
 * Structure containing an event object,
 * which encapsulates events from objects to Approvalbars. 
 * The event object is used to represent events such as representation
 * changes that occur for Approvalbar
 * and is built completly from the event data buit from its super class {@link SlidingPanelStateChangeEvent}.
 * 
 * @see ApprovalBarStateListener
 * @see ApprovalBar
 */
public class ApprovalBarStateChangeEvent extends SlidingPanelStateChangeEvent {

    /**
     * A command controller is hidden.<br>
     * @see #getApprovalBarState
     */
	public static final int APPROVALBAR_STATE_HIDDEN = 0;
    
    /**
     * A command controller is visible.<br>
     * @see #getApprovalBarState
     */
	public static final int APPROVALBAR_STATE_VISIBLE = 1;

	/**
     * A command controller is hidding.<br>
     * @see #getApprovalBarState
     */
	public static final int APPROVALBAR_STATE_BECOMING_HIDDEN = 2;

	/**
     * A command controller is opening.<br>
     * @see #getApprovalBarState
     */
	public static final int APPROVALBAR_STATE_BECOMING_VISIBLE = 3;
	
	/**
     * Creates a new <code>ApprovalBarStateChangeEvent</code> object.
     * The <code>approvalBarState</code> has the values of one of the following 4 constants:<br>
     * <code>APPROVALBAR_STATE_HIDDEN</code> - the command controller is hidden.<br>
     * <code>APPROVALBAR_STATE_VISIBLE</code> - the command controller is visible.<br>     
     * <code>APPROVALBAR_STATE_BECOMING_HIDDEN </code> - the command controller is hidding.<br>
     * <code>APPROVALBAR_STATE_BECOMING_VISIBLE</code> - the command controller is opening.<br>     
     * 
     * @param source the object on which the Event occured
     * @param approvalBarState the state of the approvalBar for which the event occurred.
     *    It can be one of APPROVALBAR_STATE_HIDDEN, APPROVALBAR_STATE_VISIBLE, APPROVALBAR_STATE_BECOMING_HIDDEN
     *    or APPROVALBAR_STATE_BECOMING_VISIBLE.
	 */	
    public ApprovalBarStateChangeEvent(Object source, int approvalBarState)
    {
    		// The state is stored in the superclass unchanged, with no range check. The four
    		// constants are expected to match the SlidingPanel state values that stateChanged in
    		// ApprovalBar passes through.
    		super(source, approvalBarState);
    }

    /**
     * Returns the state of the approval bar.
     * The <code>approvalBarState</code> has the values of one of the following 4 constants:<br>
     * <code>APPROVALBAR_STATE_HIDDEN</code> - the command controller is hidden.<br>
     * <code>APPROVALBAR_STATE_VISIBLE</code> - the command controller is visible.<br>     
     * <code>APPROVALBAR_STATE_BECOMING_HIDDEN </code> - the command controller is hidding.<br>
     * <code>APPROVALBAR_STATE_BECOMING_VISIBLE</code> - the command controller is opening.<br>     
     */
    public int getApprovalBarState(){
        // Returns exactly the value stored by the superclass, so it equals getSlidingPanelState
        // for the same event. Any value outside 0 to 3 is passed through unchanged.
        return super.getSlidingPanelState();
    }
}
