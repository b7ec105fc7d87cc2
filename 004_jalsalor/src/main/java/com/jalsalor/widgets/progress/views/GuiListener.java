package com.jalsalor.widgets.progress.views;

/**
 * Function interface for the components that want to be notified when a
 * ProgressGuiEvent occurs.
 *
 */
public interface GuiListener {

    /**
     * This method is called when a ProgressGuiEvent occurs.
     *
     * @param event The ProgressGuiEvent.
     */
    public void guiUpdated(ProgressGuiEvent event);
}
