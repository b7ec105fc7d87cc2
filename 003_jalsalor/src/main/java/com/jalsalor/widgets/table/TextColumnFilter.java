package com.jalsalor.widgets.table;

import java.util.regex.Pattern;

/**
 * Matches String representation of column content with set text. Text matching is performed case-insensitive. The most
 * common use case is to do string matching in a single column, but there's also support for exact matching.
 */
public class TextColumnFilter implements TableRowFilter {

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    /**
     * The character class holds newline and each character of the platform line separator.
     */
    private static Pattern NEWLINE_PATTERN = Pattern.compile("[\n" + LINE_SEPARATOR + "]");
    
    /**
     * Marks the start and the end of a filter text that has to match exactly.
     */
    private static final String EXACT_MATCH_INDICATOR = "\"";

    private transient String myFilterText;

    private transient String myLowerCaseText;

    private transient int myColumnIndex;

    protected transient boolean myIsExactMatch = false;

    private transient boolean myTextDefined;

    /**
     * Constructs a new filter, and filters for the concrete text in specified column. If there is an empty string
     * provided, the respective column value is only included if it's an empty string, too. For exact text matching
     * surround <code>filterText</code> with quotation marks.
     *
     * @param filterText text to match.
     * @param columnIndex column in table model where the text is matched.
     */
    public TextColumnFilter(String filterText, int columnIndex) {
        myColumnIndex = columnIndex;
        setFilterText(filterText);
    }

    /**
     * Sets text to be matched. For an exact match use a text surrounded with quotation marks, for example
     * &quot;a&quot;
     *
     * @param text string to filter
     */
    public void setFilterText(String text) {
        myFilterText = removeLineSeparators(text);
        // A single quote mark counts as exact match too, because it both starts and ends with the
        // indicator.
        myIsExactMatch = myFilterText != null && myFilterText.startsWith(EXACT_MATCH_INDICATOR) && myFilterText.endsWith(EXACT_MATCH_INDICATOR);
        if(myIsExactMatch) {
             // Example: "\"ab\"" becomes "ab". A lone "\"" and "\"\"" both become the empty string.
             myFilterText = myFilterText.substring(1);
             if(myFilterText.length() > 0) {
                 myFilterText = myFilterText.substring(0, myFilterText.length() - 1);
             }
        }
        myLowerCaseText = myFilterText != null ? myFilterText.toLowerCase() : null;
        // Stored once so that isIncluded does not test the text for null on every row.
        myTextDefined = isActive();
    }

    private String removeLineSeparators(String wrappedString) {
        return wrappedString == null ? wrappedString : NEWLINE_PATTERN.matcher(wrappedString).replaceAll(" ");
    }

    /**
     * Returns the filter text.
     *
     * @return the filter text.
     */
    public String getFilterText() {
        return myFilterText;
    }
    /*
     * (non-Javadoc)
     *
     * @see com.jalsalor.widgets.table.TableRowFilter#isIncluded(int,
     *      com.jalsalor.widgets.table.PSortableTableModel)
     */
    public boolean isIncluded(int row, PSortableTableModel model) {
        if (!myTextDefined) {
            return true;
        }
        String stringVal = model.getStringValueAt(row, myColumnIndex);
        if (stringVal != null) {
            // An empty filter matches only empty cell values, checked before line separators are
            // replaced, so a cell holding only a newline does not match.
            if("".equals(myLowerCaseText)) {
                return "".equals(stringVal);
            }
            stringVal = removeLineSeparators(stringVal);
            return myIsExactMatch ? stringVal.toLowerCase().equals(myLowerCaseText) : stringVal.toLowerCase().contains(myLowerCaseText);
        }
        // Rows whose string value is null are always included.
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.jalsalor.widgets.table.TableRowFilter#isActive()
     */
    public boolean isActive() {
        //no filter text implies the filter is turned off. 
        return myFilterText != null;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuilder result = new StringBuilder(super.toString());
        result.append(", column=");
        result.append(myColumnIndex);
        result.append(", filter text=");
        result.append(myFilterText);
        return result.toString();
    }
}
