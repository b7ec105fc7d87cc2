package com.jalsalor.widgets.text;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.event.DocumentListener;
import javax.swing.text.PlainDocument;

/**
 * Base class of the restricted documents (integer, long, decimal, alphanumeric, fixed length).
 * Subclasses refuse an insertion by calling {@link #notifyError()}, which tells every
 * {@link ErrorReportingDocumentListener} of this document, and fire changes of their bounds
 * through {@link #mySupport} to the property change listeners added here.
 */
public class DocumentBase extends PlainDocument
{
   /**
    * Created with this document as source, so every event fired through it names the document.
    */
   protected PropertyChangeSupport mySupport = new PropertyChangeSupport(this);

   public void addPropertyChangeListener(PropertyChangeListener theListener)
   {
      mySupport.addPropertyChangeListener(theListener);
   }

   /**
    * Notifies the error reporting document listeners that a modification has been denied.
    */
   protected void notifyError()
   {
      DocumentListener[] listeners = getDocumentListeners();
      for (int i = 0; i < listeners.length; i++)
      {
         // Other document listeners are skipped, so a refused edit reports nothing when no
         // ErrorReportingDocumentListener is attached.
         if (listeners[i] instanceof ErrorReportingDocumentListener)
            ((ErrorReportingDocumentListener) listeners[i]).notifyUpdateError();
      }
   }
}
