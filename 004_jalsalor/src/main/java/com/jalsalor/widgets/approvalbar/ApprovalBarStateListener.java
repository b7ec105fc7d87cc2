package com.jalsalor.widgets.approvalbar;

import java.util.EventListener;

/**
 * Interface to be implemented by listeners interested in receiving
 * events regarding representation changes in an object
 * corresponding to the changes in the representation
 * for a specific <code>ApprovalBar</code>.
 *
 *
 * @see ApprovalBar
 * 
 */

public interface ApprovalBarStateListener extends EventListener {

    /**
     * Notifies the listener that the state of the representation
     * corresponding to an <code>ApprovalBar</code> has changed.
     *
     * @param e the <code>ApprovalBarStateChangeEvent</code>
     *             describing the change in representation.
     *
     * @see ApprovalBarStateChangeEvent
     * 
     */
    public void stateChanged(ApprovalBarStateChangeEvent e);
}
