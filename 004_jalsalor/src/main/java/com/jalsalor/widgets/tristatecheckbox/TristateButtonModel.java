package com.jalsalor.widgets.tristatecheckbox;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;

import javax.swing.JToggleButton;

/**
 * @hidden
 */
class TristateButtonModel extends JToggleButton.ToggleButtonModel {

    /**
     * Uses a state bit that the inherited state flags do not claim in this class.
     */
    public static final int PENDING  = 1 << 5;

    TristateButtonModel()
	{
		super();
	}
    
    /**
     * On release of an armed button the state cycles pending to selected, selected to unselected,
     * and unselected to pending.
     */
    public void setPressed(boolean b) {

	// Repeated or disabled calls do nothing and fire no events.
	if(( isPressed() == b) || !isEnabled()) {
	    return;
	}

	if(b == false && isArmed() && isPending()) {
	    setSelected(true);
	} else if(b == false && isArmed() && isSelected()) {
	    setSelected(false);
	} else if(b == false && isArmed() && !isSelected()) {
	    setPending(true);
	}

	if (b == true) {
	    stateMask |= PRESSED;
	} else {
	    stateMask &= ~PRESSED;
	}

	fireStateChanged();

	// An action fires only on release of an armed button, after the state change, using the
	// modifiers of the current input or action event.
	if(!isPressed() && isArmed()) {
	    int modifiers = 0;
	    AWTEvent currentEvent = EventQueue.getCurrentEvent();
	    if (currentEvent instanceof InputEvent) {
		modifiers = ((InputEvent)currentEvent).getModifiers();
	    } else if (currentEvent instanceof ActionEvent) {
		modifiers = ((ActionEvent)currentEvent).getModifiers();
	    }
	    fireActionPerformed(
				new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
						getActionCommand(),
						EventQueue.getMostRecentEventTime(),
						modifiers));
	}
    }

    /**
     * Indicates indeterminate state.
     * <p>
     * @return true if the toggle button is currently indeterminate 
     */
    public boolean isPending() {
	return (stateMask & PENDING) != 0;
    }


    /**
     * Selects or deselects the button and clears the pending state.
     *
     * @param b  true to select the button, or false to deselect it
     */
    public void setSelected(boolean b) {
          // Pending is cleared before selection so the two never both hold after this call.
          boolean wasPending = isPending();
          stateMask &= ~PENDING;
          super.setSelected(b);
          // Pending to unselected is no selection change for the superclass, so the events are sent here.
          if (wasPending && !isSelected()) {
              fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.DESELECTED));
              fireStateChanged();
          }
    }  

    /**
     * Sets the indeterminate value
     * of the toggle button.
     *
     * @param b  true if the button is indeterminate
     */
    public void setPending(boolean b) {
	if ((isPending() == b) || !isEnabled()) {
	    return;
	} else {
	    if (b) {
		stateMask |= PENDING;
	    } else {
		stateMask &= ~PENDING;
	    }
	    // Selected is cleared directly so no extra selection event fires; the item event reports
	    // the pending change instead.
	    stateMask &= ~SELECTED;
	    fireItemStateChanged(
				 new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this,
					       b ? ItemEvent.SELECTED : ItemEvent.DESELECTED));

	    fireStateChanged();
	}
    }
}
