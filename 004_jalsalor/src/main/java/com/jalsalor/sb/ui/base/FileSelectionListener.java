package com.jalsalor.sb.ui.base;

import java.io.File;

/**
 * Listener for file selection
 */
public interface FileSelectionListener
{
    /**
     * Check appropriateness of the file selection
     *
     * @param file    File selected
     * @return the message
     */
    public FileChooserMessage checkSelection(final File file);
}
