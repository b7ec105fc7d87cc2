package com.jalsalor.widgets.text;

import java.util.EventObject;

import javax.swing.text.Document;

/**
 * Transfers validation event related data to the {@link PValidationListener} implementators.
 *
 */
public class PValidationEvent extends EventObject
  {
    //------------------------------------------------------------------------------------------------
    //  Non-public instance attributes
    //------------------------------------------------------------------------------------------------
    private Document myDocument;

    //------------------------------------------------------------------------------------------------
    /**
     * Magic constructor.
     * 
     * @param source Source object of the event.
     * @param document Document in question.
     */
    public PValidationEvent(Object source, Document document)
      {
        super(source);

        // A null document is kept as given; listeners read it through getDocument().
        myDocument = document;
        }

    //------------------------------------------------------------------------------------------------
    /**
     * @return Document that should be validated.
     */
    public Document getDocument()
      {
        return myDocument;
        }
    }
