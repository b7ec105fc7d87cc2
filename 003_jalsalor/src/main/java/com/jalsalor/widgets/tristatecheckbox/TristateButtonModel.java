package com.jalsalor.widgets.tristatecheckbox;

import java.awt.event.ItemEvent;

import javax.swing.JToggleButton;

/**
 * Model of a 3-state button.
 * By default, constructs a two-state button model with pending set to false.
 * Changing the pending state clears the selected state.
 */
class TristateButtonModel extends JToggleButton.ToggleButtonModel{

	/**
	 * Extra state bit next to the ones ToggleButtonModel already uses.
	 */
	static public final int PENDING = 1 << 5;

	/** 
	 * Is the button in pending state?
	 * @return true if PENDING set in state.
	 */
	public boolean isPending(){
		return (stateMask & PENDING) != 0;
	}

	/** 
	 * Change the selected state as usual, but also cancel pending state as a side effect.
	 * @param b selection state.
	 */
	public void setSelected(boolean b){
		// Any selection change also clears pending, so selected and pending never hold together.
		boolean wasPending = isPending();
		stateMask  &= ~PENDING;
		super.setSelected(b);
		// Pending to unselected is no selection change for the superclass, so the events are sent here.
		if(wasPending && !isSelected()) {
			fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.DESELECTED));
			fireStateChanged();
		}
	}

	/** Change pending state (both SELECTED and PENDING attributes stored in the model). */
	public void setPending(boolean b) {
		// No change when the state is already b or the model is disabled, so no events are sent.
		if(isPending() == b || !isEnabled()) return;
		if(b)
            stateMask |= PENDING;
        else 
            stateMask &=  ~PENDING;
		// Selection is cleared whether pending is turned on or off.
		stateMask &= ~SELECTED;

		fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, (b)? ItemEvent.SELECTED:ItemEvent.DESELECTED));
		fireStateChanged();
	}

}
