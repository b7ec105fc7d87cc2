package com.jalsalor.widgets.text;

import com.jalsalor.widgets.search.SearchHelper;

import javax.swing.JTextPane;
import javax.swing.text.StyledDocument;

/**
 * Entry control widget for styled text navigation.
 *
 */
public class PTextPane extends JTextPane
  {
    //------------------------------------------------------------------------------------------------
    //  Non-public instance attributes
    //------------------------------------------------------------------------------------------------
    private SearchHelper myHelper;

    //------------------------------------------------------------------------------------------------
    /**
     * Constructor.
     */
    public PTextPane()
      {
        }

    //------------------------------------------------------------------------------------------------
    /* {@inheritDoc}
     */
    public PTextPane(StyledDocument doc)
      {
        super(doc);
        }

    //------------------------------------------------------------------------------------------------
    /**
     * Enables text screen with selected editor to be searchable and controls pop-up search box.
     *
     * @param canSearch is text screen with selected editor searchable or not.
     */
    public void setSearchEnabled(boolean canSearch)
      {
        // The helper is created lazily on first use and reused afterwards, so repeated calls only
        // switch search on or off.
        if (myHelper == null)
          {
            myHelper = new SearchHelper(this);
            }
        myHelper.enableSearch(canSearch);
        }
    }
