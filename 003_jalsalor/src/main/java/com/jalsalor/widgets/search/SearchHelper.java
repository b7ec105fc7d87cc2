package com.jalsalor.widgets.search;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Helper class for search operation.
 * Add helper to text component using {@link com.jalsalor.widgets.search.SearchHelper#enableSearch(boolean)}.
 * <p>
 * Search dialog can be launched with ctrl+f shortcut. F3 repeats the
 * last search with the remembered query, search direction, etc. 
 *
 */
public class SearchHelper {
  /** Step input map key. Shortcut: F3. */
  private static final String STEP_KEY = "Step"; //$NON-NLS-1$
  
  /** Search input map key. Shortcut: Ctrl+F. */
  private static final String SEARCH_KEY = "Search"; //$NON-NLS-1$
  
  /** Reference to text source for search. */
  private final JTextComponent myTextSource;
  
  /** Search query. */
  private String mySearchQuery;
  
  /** Direction flag. */
  private boolean myForward = true;
  
  /** Case match flag. */
  private boolean myMatchCase;
  
  /** Search dialog to enter query, etc. */
  private SearchDialog mySearchDialog;
  
  /** Text for searching, needed by getIndex method. */
  private String myText;

  /**
   * Creates search helper object to support F3/Ctrl+F function in text source.
   * 
   * @param textSource Text source for search.
   */
  public SearchHelper(JTextComponent textSource) {
    // The component is held for the helper's whole life; its text is read again on every search.
    myTextSource = textSource;
  }
  
  /**
   * 
   * @param enable if <code>true</code> enable search, <code>false</code> disable.
   */
  public void enableSearch(boolean enable) {
    if (enable) {
      // Bound with WHEN_IN_FOCUSED_WINDOW, so the shortcuts work while focus is anywhere in the
      // window, not just in the text component.
      myTextSource.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
        KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK), SEARCH_KEY);
    
      myTextSource.getActionMap().put(SEARCH_KEY, new AbstractAction() {
        public void actionPerformed(final ActionEvent e) {
          // At most one dialog per helper is shown at a time; a hidden or disposed dialog is
          // replaced by a new one.
          if (mySearchDialog != null && mySearchDialog.isVisible()) {
            // bring dialog to front, after f3 user's window can be behind others
            mySearchDialog.toFront();
          } else {
            mySearchDialog = new SearchDialog(SearchHelper.this);
            mySearchDialog.setLocationRelativeTo(SwingUtilities.getWindowAncestor(myTextSource));
            mySearchDialog.setVisible(true);
          }
        }
      });
      
      myTextSource.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
        KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), STEP_KEY);
      
      myTextSource.getActionMap().put(STEP_KEY, new AbstractAction() {
        public void actionPerformed(final ActionEvent e) {
          searchText();
        }
      });
    } else {
      // Disabling removes both key bindings and both actions; calling it before enabling does no
      // harm.
      myTextSource.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(
        KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK));
      
      myTextSource.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(
          KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));

      myTextSource.getActionMap().remove(SEARCH_KEY);
      
      myTextSource.getActionMap().remove(STEP_KEY);
    }
  }
  
  /**
   * Sets the search query.
   * 
   * @param searchQuery Search query.
   */
  public void setSearchQuery(String searchQuery) {
    mySearchQuery = searchQuery;
  }
  
  /**
   * Gets the search query.
   * 
   * @return Search query.
   */
  public String getSearchQuery() {
    return mySearchQuery;
  }

  /**
   * Sets the search direction, forward or backward.
   * 
   * @param forward Direction flag, <code>true</code> for forward, <code>false</code> for backward.
   */
  public void setSearchDirection(boolean forward) {
    myForward = forward;
  }

  /**
   * Checks if search functionality to search forward.
   * 
   * @return <code>true</code> if search function set to search forward, <code>false</code> for backward.
   */
  public boolean isSearchDirectionForward() {
    return myForward;
  }
  
  /**
   * Sets the match case flag.
   * 
   * @param matchCase Case match flag, <code>true</code> if match case, <code>false</code> if not.
   */
  public void setMatchCase(boolean matchCase) {
    myMatchCase = matchCase;
  }
  
  /**
   * Gets the match case flag.
   *  
   * @return if match case <code>true</code>, <code>false</code> if not.
   */
  public boolean getMatchCase() {
    return myMatchCase;
  }
  
  /**
   * Performs search on text source.
   */
  public void searchText() {
  	  String query;
    // A null or empty query does nothing, so F3 before any search is a no-op.
    if ((mySearchQuery != null) && (mySearchQuery.length() > 0)) {
      query = mySearchQuery;
      // The text is re-read on each call so that edits made since the last search are included.
      myText = myTextSource.getText();

      // No match case, lower case search query and text both
      if (myMatchCase == false) {
        myText = myText.toLowerCase();
        query = query.toLowerCase();
      }

      int index = getIndex(myForward, query);
      if (index != -1) {
        // Setting and then moving the caret selects the match, e.g. a match at 10 with a query of
        // length 3 selects 10 to 13.
        myTextSource.setCaretPosition(index);
        myTextSource.moveCaretPosition(index + query.length());
      }
    }
  }

  /**
   * Gets next search occurence, wraps around to the other end of the text if not found.
   * 
   * @param forward Search direction
   * @param query Search query
   * @return Index of the match. -1 if no match.
   */
  private int getIndex(boolean forward, String query) {
    int index = tryToGetIndex(forward, query);

    // not found, start searching from the other end
    if (index == -1) {
      if (forward) {
        // Wrap-around moves the real caret; if the second try also fails, the caret stays at that
        // end of the text.
        myTextSource.setCaretPosition(0);
      }
      else {
        myTextSource.setCaretPosition(myText.length());
      }
      
      index = tryToGetIndex(forward, query);
    }

    return index;
  }

  /**
   * Tries to get index of <code>myText</code>.
   * <code>indexOf</code> forward from cursor position,
   * <code>lastIndexOf</code> backward from position before selected text.
   * 
   * @param forward Search direction
   * @param query Search query
   * @return Index of the match. -1 if no match.
   */
  private int tryToGetIndex(boolean forward, String query) {
    if (forward) {
      // Forward search starts at the caret, which is the end of the current selection, so
      // repeating the search moves past the last match.
      return myText.indexOf(query, myTextSource.getCaretPosition());
    }
    else if (myTextSource.getCaret().getMark() - 1 >= 0) {
      return myText.lastIndexOf(query, myTextSource.getCaret().getMark() - 1);
    }
    
    return -1;
  }
}
