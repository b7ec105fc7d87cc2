/*
 * Decides whether a list row passes a case-insensitive text filter, matching either a substring or
 * the whole value after line breaks become spaces.
 */
package com.jalsalor.widgets.list;

import java.util.regex.Pattern;

/**
 * Default implementation of ListFilter.
 * 
 */
public class DefaultListFilter implements ListFilter {
    private static final String    LINE_SEPARATOR  = System.getProperty("line.separator");

    /**
     * Character class of newline plus each line-separator character, so on a CRLF platform
     * "a\r\nb" becomes "a  b" with two spaces.
     */
    private static Pattern         NEWLINE_PATTERN = Pattern.compile("[\n" + LINE_SEPARATOR + "]");

    private String                 myText;

    private boolean                myIsExactMatch;

    private String                 myLowerCaseText;


    /**
     * text must be non-null, since its lower-case copy is computed at once.
     */
    public DefaultListFilter(String text) {
        myText = text;
        myLowerCaseText = myText.toLowerCase();
    }


    public boolean isIsExactMatch() {
        return myIsExactMatch;
    }

    public void setIsExactMatch(boolean isExactMatch) {
        myIsExactMatch = isExactMatch;
    }

    public String getText() {
        return myText;
    }

    public void setText(String text) {
        myText = text;
        myLowerCaseText = myText.toLowerCase();
    }


    public boolean isIncluded(int rowIndex, FilteredListModel listModel) {
        String stringVal = listModel.getStringValueAt(rowIndex);
        if (stringVal != null) {
            stringVal = removeLineSeparators(stringVal);
            // Example: filter "ab" matches "xAbc" by substring but only "AB" in exact mode. A row
            // whose string value is null is always included.
            return myIsExactMatch ? stringVal.toLowerCase().equals(myLowerCaseText) :
                    stringVal.toLowerCase().contains(myLowerCaseText);
        }
        return true;
    }

    private String removeLineSeparators(String text) {
        return text == null ? text : NEWLINE_PATTERN.matcher(text).replaceAll(" ");
    }

    public boolean isActive() {
        return myText != null;
    }

}
