package com.jalsalor.widgets.progress;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Defines an {@link Action} for use by the View of a {@link ProgressController}.
 */
public class ProgressController$StartAction extends AbstractAction
{
    private static final long serialVersionUID = -4518372576402677182L;
    
    private final ProgressController controller;
    
    protected ProgressController$StartAction(ProgressController controller)
    {
        this.controller = controller;
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed( ActionEvent e )
    {
        controller.handleStart();
    }
}
