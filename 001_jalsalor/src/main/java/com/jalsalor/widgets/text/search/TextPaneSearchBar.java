/*
 * Finds and highlights every case-insensitive literal occurrence of the search field's text inside
 * a JTextPane, and lets the user step through the occurrences. Each edit of the search field
 * reaches insertUpdate or removeUpdate, which runs search(). That method first undoes the previous
 * highlights and styles, then records each match as a {start, length, highlight tag} array and
 * focuses the first one. The next and previous actions walk those records with one shared
 * ListIterator that wraps around at either end. callUserAttention gives the current match the
 * focus painter and style and returns the previously focused match to the normal look.
 */
package com.jalsalor.widgets.text.search;

import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.util.NSNColors;
import com.jalsalor.widgets.util.WidgetResources;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.Position;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTMLDocument;

public class TextPaneSearchBar extends SearchBar implements DocumentListener {

    private static final long serialVersionUID = -6226248209564142864L;

    private static final String BOLD_STYLE = "BoldStyle";

    private static final String FOCUSED_MATCH_STYLE = "FocusedMatch";

    private static final String ORDINARY_STYLE = "OrdinaryStyle";

    private StyledDocument myStyledDocument;

    private final boolean myIsOrdinaryTextBold;

    private final Color myOrdinaryTextForegroundColor;

    private final JTextPane myTextPane;

    /**
     * If html text contains symbols e.g. &,<,>,',",\n then text will not be displayed properly. For example for 'data & name' text will be displayed in next way 'data '.
     * 
     * @param document
     */
    private void encodeToHTMLSourceCode(Document document) {
        if (document != null && document instanceof HTMLDocument) {
            String documentTextString;
            try {
                documentTextString = document.getText(0, document.getLength());

                // The ampersand is replaced first; otherwise the ampersands inside the entities
                // added by the later replacements would be escaped a second time.
                documentTextString = documentTextString.replaceAll("&", "&amp;");
                documentTextString = documentTextString.replaceAll("'", "&#39;");
                documentTextString = documentTextString.replaceAll("\"", "&quot;");
                documentTextString = documentTextString.replaceAll("<", "&lt;");
                documentTextString = documentTextString.replaceAll(">", "&gt;");
                documentTextString = documentTextString.replaceAll("\n", "<br>");

            }
            catch (BadLocationException e) {
                // ignore
            }
        }
    }

    private final Highlighter myHighlighter = new DefaultHighlighter();

    /**
     * Cursor into mySearchMatches that both navigation directions share; it is rebuilt whenever
     * the list changes.
     */
    private ListIterator<Object[]> mySearchIterator = null;

    /**
     * Each entry is {Integer start, Integer length, highlight tag}; search() adds entries in
     * document order.
     */
    private List<Object[]> mySearchMatches = new ArrayList<Object[]>();

    private Style myBoldStyle;

    private Style myFocusedMatchForegroundStyle;

    private Style myOrdinaryStyle;

    /**
     * Refers to the same array object that is stored in mySearchMatches, so writing a new tag into
     * slot 2 also updates the list entry.
     */
    private Object[] myCurrentFocusTag = null;

    private final Highlighter.HighlightPainter myFocusPainter = new DefaultHighlighter.DefaultHighlightPainter(NSNColors.getPurple());
    private final Highlighter.HighlightPainter myNormalPainter = new DefaultHighlighter.DefaultHighlightPainter(NSNColors.getGreen());

    public TextPaneSearchBar(JTextPane textPane) {
        // Plain matches default to a black, non-bold foreground.
        this(textPane, Color.BLACK, false);
    }

    public TextPaneSearchBar(JTextPane textPane, Color foregroundColor, boolean bold) {
        myTextPane = textPane;
        myOrdinaryTextForegroundColor = foregroundColor;
        myIsOrdinaryTextBold = bold;

        // The field must be replaced before buildUI(), because buildUI() obtains the field through
        // getPTextField() and lays it out.
        mySearchField = new TextPaneSearchField();

        buildUI();
        addStyling();
        mySearchField.getDocument().addDocumentListener(this);
    }

    /**
     * The second slot receives whatever search() passes, which is the keyword length and not an
     * end offset.
     */
    private void addSearchMatch(int start, int end, Object tag) {
        Object[] index = new Object[3];
        index[0] = start;
        index[1] = end;
        index[2] = tag;

        mySearchMatches.add(index);

        // The iterator is recreated after every add, because an ArrayList iterator fails after its
        // list has been structurally modified; the new cursor starts before the first match.
        mySearchIterator = mySearchMatches.listIterator();
    }

    private void addStyling() {
        // Installing our own Highlighter lets removeAllHighlights() in resetSearch clear only the
        // search highlights.
        myTextPane.setHighlighter(myHighlighter);

        myStyledDocument = myTextPane.getStyledDocument();

        myFocusedMatchForegroundStyle = myStyledDocument.addStyle(FOCUSED_MATCH_STYLE, null);
        StyleConstants.setForeground(myFocusedMatchForegroundStyle, Color.WHITE);
        StyleConstants.setBold(myFocusedMatchForegroundStyle, true);

        myBoldStyle = myStyledDocument.addStyle(BOLD_STYLE, null);
        StyleConstants.setForeground(myBoldStyle, Color.BLACK);
        StyleConstants.setBold(myBoldStyle, true);

        myOrdinaryStyle = myStyledDocument.addStyle(ORDINARY_STYLE, null);
        StyleConstants.setForeground(myOrdinaryStyle, myOrdinaryTextForegroundColor);
        StyleConstants.setBold(myOrdinaryStyle, myIsOrdinaryTextBold);

    }

    /**
     * Moves the focus to searchMatch: the old focused range goes back to bold style and, when
     * there is more than one match, a normal highlight; the new range gets the focus highlight,
     * white bold text and the caret.
     */
    private void callUserAttention(Object[] searchMatch) {

        Integer start = (Integer) searchMatch[0];
        Integer length = (Integer) searchMatch[1];
        Object tag = searchMatch[2];

        if (myCurrentFocusTag != null) {
            int offset = (Integer) myCurrentFocusTag[0];
            int origLength = (Integer) myCurrentFocusTag[1];
            changeBacktoDefaultForeground(offset, origLength);

            // Removes the focus highlight of the old match before the normal one is added back in
            // its place.
            myHighlighter.removeHighlight(myCurrentFocusTag[2]);

            try {
                // normal color highlight - only when more than 1 match
                if (mySearchMatches.size() > 1) {
                    Object newOrdinaryTag = myHighlighter.addHighlight(offset, (offset + origLength), myNormalPainter);
                    myCurrentFocusTag[2] = newOrdinaryTag;
                }
            }
            catch (BadLocationException e) {
                // ignore
            }
        }

        // Drops the new match's normal highlight so that only the focus painter shows on it. If it
        // was already the focused match, its tag was removed above.
        myHighlighter.removeHighlight(tag);

        try {
            myCurrentFocusTag = searchMatch;

            Object focusTag = myHighlighter.addHighlight(start, (start + length), myFocusPainter);
            myCurrentFocusTag[2] = focusTag;

            myTextPane.setCaretPosition(start);
            myStyledDocument.setCharacterAttributes(start, length, myFocusedMatchForegroundStyle, false);

        }
        catch (BadLocationException e) {
            // ignore
        }
    }

    /**
     * Restores the look of a matched but unfocused range; the whole text returns to the ordinary
     * style only in resetSearch.
     */
    private void changeBacktoDefaultForeground(int offset, int length) {
        myStyledDocument.setCharacterAttributes(offset, length, myBoldStyle, false);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
    }

    private void clearMatches() {
        mySearchMatches.clear();
        mySearchIterator = mySearchMatches.listIterator();
        myPreviousSearchDirection = null;
    }

    /**
     * A ListIterator returns the same element again when its direction flips, so one extra step is
     * taken the other way. Example: with matches A, B, C, two forward steps return A then B; a
     * backward step then consumes B here, and getPrevMatch returns A.
     */
    private void correctMatch(Position.Bias direction) {
        if (myPreviousSearchDirection == null) {
            myPreviousSearchDirection = direction;
        }
        else if (!myPreviousSearchDirection.equals(direction)) {
            if (myPreviousSearchDirection == Position.Bias.Backward) {
                getNextMatchNoCorrection();
            }
            else {
                getPrevMatchNoCorrection();
            }
            // reverse search direction
            myPreviousSearchDirection = direction;
        }
    }

    /**
     * Returns null when the search text is empty. Otherwise it returns the count, which
     * updateMatchesCount may have lowered to the maximum search count.
     */
    public Integer getMatchCount() {
        String searchKeyword = mySearchField.getText();
        if (searchKeyword.isEmpty()) {
            return null;
        }
        else {
            return myMatchCount;
        }
    }

    private Object[] getNextMatch() {
        if (mySearchMatches.isEmpty()) {
            return null;
        }
        correctMatch(Position.Bias.Forward);
        return getNextMatchNoCorrection();
    }

    private Object[] getNextMatchNoCorrection() {
        if (mySearchIterator.hasNext()) {
            return mySearchIterator.next();
        }
        else {
            // Wraps to the first match after the last.
            mySearchIterator = mySearchMatches.listIterator();
            if (mySearchIterator.hasNext()) {
                return mySearchIterator.next();
            }
            else {
                return null;
            }
        }
    }

    private Object[] getPrevMatch() {
        if (mySearchMatches.isEmpty()) {
            return null;
        }
        correctMatch(Position.Bias.Backward);
        return getPrevMatchNoCorrection();
    }

    private Object[] getPrevMatchNoCorrection() {
        if (mySearchIterator.hasPrevious()) {
            return mySearchIterator.previous();
        }
        else {
            // Wraps to the last match: the iterator is positioned after the final element so that
            // previous() returns it.
            mySearchIterator = mySearchMatches.listIterator(mySearchMatches.size());
            if (mySearchIterator.hasPrevious()) {
                return mySearchIterator.previous();
            }
            else {
                return null;
            }
        }
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        search();
    }

    @Override
    protected void nextMatchAction(ActionEvent e) {
        Object[] index = getNextMatch();

        if (index != null) {
            callUserAttention(index);
        }
    }

    @Override
    protected void previousMatchAction(ActionEvent e) {

        Object[] index = getPrevMatch();

        if (index != null) {
            callUserAttention(index);
        }
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        search();
    }

    /**
     * Undoes the previous search: the focused range and, when there were matches, the whole
     * document go back to the given style. The counter, the list, the direction and all highlights
     * are then cleared, and the buttons are disabled.
     */
    public void resetSearch() {
        if (myCurrentFocusTag != null) {
            changeBacktoDefaultForeground((Integer) myCurrentFocusTag[0], (Integer) myCurrentFocusTag[1]);
            myCurrentFocusTag = null;
        }

        Document document = myTextPane.getDocument();

        // set back the style of the document text to ordinary style
        if (myMatchCount > 0) {
            myStyledDocument.setCharacterAttributes(0, document.getLength(), myOrdinaryStyle, false);
        }

        myMatchCount = 0;
        clearMatches();

        myHighlighter.removeAllHighlights();

        setSearchButtonsEnabled(false);
        updateMatchesCount();

        clearMatches();
    }

    /**
     * Example: for the text "Abc abc" and the keyword "ab", Pattern.quote makes the keyword
     * literal, and CASE_INSENSITIVE finds matches at 0 and 4, so the count is 2.
     */
    private void search() {
        resetSearch();
        String searchKeyword = mySearchField.getText();
        int strLength = searchKeyword.length();

        // After resetSearch the count is 0, so the label shows the no-match text, or nothing when
        // the field is empty.
        updateMatchesCount();

        if (strLength == 0) {
            return; // no point in trying to search -> search field text is empty
        }

        Document document = myTextPane.getDocument();
        Pattern pattern = Pattern.compile(Pattern.quote(searchKeyword), Pattern.CASE_INSENSITIVE);

        try {
            Matcher matcher = pattern.matcher(document.getText(0, document.getLength()));

            // highlight all matches
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                Object tag = myHighlighter.addHighlight(start, end, myNormalPainter);

                myStyledDocument.setCharacterAttributes(start, strLength, myBoldStyle, false);

                addSearchMatch(start, strLength, tag);

                myMatchCount++;
            }

        }
        catch (BadLocationException e) {
            // ignore
        }

        if (myMatchCount > 0) {
            setSearchButtonsEnabled(true);

            // The iterator is fresh and the direction has been cleared, so this focuses the first
            // match in the document.
            nextMatchAction(new ActionEvent(this, 0, ""));
        }
        updateMatchesCount();

        encodeToHTMLSourceCode(document);

    }

    public void search(String query) {
        // Only the field text is set; the field's document events then trigger search() through
        // this listener.
        mySearchField.setText(query);
    }

    private class TextPaneSearchField extends PTextField {
        @Override
        public String getToolTipText(MouseEvent event) {
            // Over the field's clear icon, the tooltip describes clearing instead of the default
            // text.
            if (isOnClearIcon(event.getPoint())) {
                return WidgetResources.getString("ClearSearchButton_TooltipText");
            }
            return super.getToolTipText(event);
        }
    }
}
