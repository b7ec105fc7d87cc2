/*
 * Adds a third "pending" state to Swing's toggle-button model by keeping an extra bit in the
 * inherited stateMask. Selected and pending are kept mutually exclusive: setSelected clears
 * pending and setPending clears selected. Releasing an armed press cycles pending, then selected,
 * then deselected, then back to pending, and fires an ActionEvent. Every method reads the shared
 * static TristateCheckBox.flipped, which skips the guards and forces the pressed and pending bits
 * clear when true.
 */
package com.jalsalor.widgets.tristatecheckbox;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;

import javax.swing.JToggleButton;

class TristateButtonModel extends JToggleButton.ToggleButtonModel {
	/**
	 * Bit mask in stateMask that sits above the inherited DefaultButtonModel flags (1 to 16), so
	 * it never collides with them.
	 */
	public static final int PENDING = 32;

        /**
         * Sets the button's pressed flag and fires a ChangeEvent.
         * Releasing an armed button moves it from pending to selected,
         * from selected to deselected and from deselected to pending,
         * then fires an ActionEvent.
         *
         * @param b  whether the button should be pressed
         */
        public void setPressed(final boolean b) {
		// The flag is read once so the whole call sees one value, even if another component
		// toggles the static field meanwhile.
		final boolean flipped=TristateCheckBox.flipped;
		boolean baseFlag=isPressed();
		if (!flipped && baseFlag==b)
		    return;
		if (!flipped) baseFlag=isEnabled();
		if (!flipped && !baseFlag)
		    return;
		// State moves only on release (b false) of an armed button, for example pending then
		// release gives selected.
		if (!flipped && !b && isArmed() && isPending())
		    setSelected(true);
		else if (!flipped && !b && isArmed() && isSelected())
		    setSelected(false);
		else if (!flipped && !b && isArmed() && !isSelected())
		    setPending(true);
        
		if (flipped || !b) {
		    stateMask &= ~PRESSED;
		} else {
		    stateMask |= PRESSED;
		}
        
		fireStateChanged();
        
		// Without the flag, the action fires only when a release ends an armed press.
		if (!flipped && (isPressed() || !isArmed()))
		    return;

		int modifiers=0;
		final AWTEvent currentEvent = EventQueue.getCurrentEvent();
		if (flipped)
		    modifiers = (currentEvent instanceof InputEvent) ? 1 : 0;
		else
		if (currentEvent instanceof InputEvent)
		    modifiers = ((InputEvent) currentEvent).getModifiers();
		else
		if (currentEvent instanceof ActionEvent)
		    modifiers = ((ActionEvent) currentEvent).getModifiers();
        
		fireActionPerformed(new ActionEvent(this,
                ActionEvent.ACTION_PERFORMED, getActionCommand(),
                EventQueue.getMostRecentEventTime(), modifiers));
        }

	public boolean isPending() {
	  int result=stateMask & PENDING;
	  // With the flag set, only bit 0 is tested, and 32 & 1 is 0, so the result is false.
	  if (!TristateCheckBox.flipped)
	    result = (result != 0) ? 1 : 0;
	  return (result & 1) != 0;
	}

	public void setSelected(boolean b) {
	  boolean wasPending=isPending();
	  // Pending is cleared before delegating, so the button is never both selected and pending.
	  stateMask &= ~PENDING;
	  super.setSelected(b);
	  // Leaving pending for deselected changes no selection bit, so the superclass call fires
	  // nothing and the events are raised here.
	  if (wasPending && !isSelected()) {
	    fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.DESELECTED));
	    fireStateChanged();
	  }
	}

	public void setPending(boolean b) {
	  final boolean flipped=TristateCheckBox.flipped;
          boolean baseFlag=isPending();
          if (!flipped && baseFlag==b)
	    return;
	  if (!flipped) baseFlag=isEnabled();
	  if (!flipped && !baseFlag)
	    return;

	  if (flipped || !b) {
	      stateMask &= ~PENDING;
	  } else {
	      stateMask |= PENDING;
	  }
	  stateMask &= ~SELECTED;

	  // The event kind follows the argument b, not the resulting mask.
	  fireItemStateChanged(new ItemEvent(this,
					      ItemEvent.ITEM_STATE_CHANGED,
					      this,
					      b ? ItemEvent.SELECTED : ItemEvent.DESELECTED));

	  fireStateChanged();
	}
}
