/*
 * Connects a JSpinner to the inherited modified-status logic. Listeners installed at construction
 * make each spinner change event, and each property change this handler receives, call
 * updateModifiedStatus. getValue reports the spinner's current value.
 */
package com.jalsalor.widgets.text;

import java.beans.PropertyChangeEvent;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Handler for a {@link JSpinner} to know its state change.
 */
class SpinnerModifiedStatusHandler extends ModifiedStatusHandler implements ChangeListener
  {
    //------------------------------------------------------------------------------------------------
    //  Non-public instance attributes
    //------------------------------------------------------------------------------------------------
    private JSpinner mySpinner;

    //------------------------------------------------------------------------------------------------
    /**
     * Full constructor.
     * 
     * @param spinner the spinner to be controlled.
     */
    public SpinnerModifiedStatusHandler(JSpinner spinner)
      {
        super(spinner);
        mySpinner = spinner;
        // The field must be set before this call because the overridden installListeners
        // dereferences mySpinner; calling it first would throw a NullPointerException.
        installListeners();
        }

    //------------------------------------------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    @Override
    public Object getValue()
      {
        return mySpinner.getValue();
        }

    //------------------------------------------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    @Override
    protected void installListeners()
      {
        super.installListeners();
        // Added after the base listeners, so stateChanged fires for every value change of the
        // spinner.
        mySpinner.addChangeListener(this);
        }

    //------------------------------------------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    @Override
    protected void uninstallListeners()
      {
        super.uninstallListeners();
        // Mirrors installListeners, so a later installListeners call does not register this
        // handler twice.
        mySpinner.removeChangeListener(this);
        }

    //------------------------------------------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    @Override
    public void stateChanged(ChangeEvent e)
      {
        updateModifiedStatus();
        }

    //------------------------------------------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
      {
        super.propertyChange(evt);
        // Runs after the base handling, so anything super.propertyChange updates is in place
        // before the status is recomputed.
        updateModifiedStatus();
        }
    }
