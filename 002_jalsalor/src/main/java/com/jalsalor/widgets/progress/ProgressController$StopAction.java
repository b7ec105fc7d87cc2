package com.jalsalor.widgets.progress;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Defines an {@link Action} for use by the View of a {@link ProgressController}.
 */
public class ProgressController$StopAction extends AbstractAction
{
    private static final long serialVersionUID = 5360156452895168929L;
    
    private final ProgressController controller;
    
    protected ProgressController$StopAction(ProgressController controller)
    {
        this.controller = controller;
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed( ActionEvent e )
    {
        controller.handleStop();
    }
}
