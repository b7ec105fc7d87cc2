package com.jalsalor.widgets.text;

import javax.swing.event.DocumentListener;

/**
 * This interface extends the {@link javax.swing.event.DocumentListener}
 * interface by an additional mechanism that notifies
 * the listener about invalid document modification.
 */
public interface ErrorReportingDocumentListener extends DocumentListener
{

 /**
  * Notifies this listener that a modification has been denied.
  */
 public void notifyUpdateError();

}
