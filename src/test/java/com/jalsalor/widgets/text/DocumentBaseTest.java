/*
 * Feeds text one key at a time into the numeric and length-limited documents and checks what
 * content each keeps. Refused keys are counted through an ErrorReportingDocumentListener. setValue
 * and getValue are checked for formatting, rounding and out-of-range values. The shared type
 * helper is the only way text enters most of these documents.
 */
package com.jalsalor.widgets.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;

import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;

import org.junit.Test;

public class DocumentBaseTest {

    /**
     * Counts notifyUpdateError calls across every type call; the tests that assert it reset it to
     * 0 first.
     */
    private int myErrors;

    /** Types the text key by key at the end and returns the content; refused keys are counted. */
    private String type(DocumentBase doc, String text) {
        // The counting listener is added only on a document's first use, so typing into the same
        // document again does not count each refusal twice.
        if (doc.getDocumentListeners().length == 0) {
            doc.addDocumentListener(new ErrorReportingDocumentListener() {
                public void notifyUpdateError() {
                    myErrors++;
                }

                public void insertUpdate(DocumentEvent e) {
                }

                public void removeUpdate(DocumentEvent e) {
                }

                public void changedUpdate(DocumentEvent e) {
                }
            });
        }
        try {
            for (char c : text.toCharArray()) {
                // Each character goes in as its own insert at the end, so the document judges
                // every key against the text it already holds.
                doc.insertString(doc.getLength(), String.valueOf(c), null);
            }
            return doc.getText(0, doc.getLength());
        } catch (BadLocationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void integerDocumentKeepsDigitsSignAndBounds() {
        myErrors = 0;
        // With 1..100, "1" and "15" are kept, but "150" is above 100, so both zeros are refused:
        // "15" and two errors.
        assertEquals("15", type(new IntegerDocument(1, 100), "1500"));
        assertEquals(2, myErrors);
        // The minimum is 0, so a leading minus sign is refused and nothing remains.
        assertEquals("", type(new IntegerDocument(0, 100), "-"));
        // "-", "-5" and "-50" fit -50..20, but "-501" does not, so the last key is refused.
        assertEquals("-50", type(new IntegerDocument(-50, 20), "-501"));
        // The leading "0" is expected to be refused, yet "5" is kept though below the minimum of
        // 10.
        assertEquals("5", type(new IntegerDocument(10, 99), "05"));
        // With a range of only negative values, a positive digit is refused.
        assertEquals("", type(new IntegerDocument(-20, -10), "5"));
        IntegerDocument doc = new IntegerDocument(1, 100);
        // A value above the maximum is expected to leave the document empty, and reading an empty
        // document throws NumberFormatException.
        doc.setValue(200);
        assertEquals(0, doc.getLength());
        try {
            doc.getValue();
            fail("an empty document has no value");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void decimalDocumentLimitsDecimalsAndRange() {
        // The third decimal is refused because only two decimals are allowed.
        assertEquals("12.34", type(new DecimalDocument(2, 0.0, 50.0), "12.345"));
        assertEquals("6", type(new DecimalDocument(2, 0.0, 50.0), "60"));
        // The "d" is refused, although Double.parseDouble would accept "1d".
        assertEquals("1", type(new DecimalDocument(2, 0.0, 50.0), "1d"));
        assertEquals("", type(new DecimalDocument(2, 0.0, 50.0), "-"));
        assertEquals("-1.5", type(new DecimalDocument(1, -2.0, 2.0), "-1.5"));
        DecimalDocument doc = new DecimalDocument(2, 0.0, 50.0);
        doc.setValue(new BigDecimal("3.5"));
        assertEquals(3.5, doc.getValue(), 0);
        // Typing nothing just reads the content: a BigDecimal is shown padded to the document's
        // two decimals.
        assertEquals("3.50", type(doc, ""));
        doc = new DecimalDocument(1, 0.0, 50.0);
        doc.setValue(new BigDecimal("1.25"));
        // With one decimal, 1.25 shows as 1.3, so a tie is not rounded to even.
        assertEquals("1.3", type(doc, ""));
    }

    /** A double value shows in plain form, also without decimals or when very small. */
    @Test
    public void decimalDocumentShowsADoubleValue() {
        DecimalDocument doc = new DecimalDocument(0, 0.0, 50.0);
        doc.setValue(5.0);
        assertEquals("5", type(doc, ""));
        doc = new DecimalDocument(4, 0.0, 50.0);
        doc.setValue(0.0001);
        // The value is shown plainly as 0.0001, not in the 1.0E-4 form that Double.toString gives.
        assertEquals("0.0001", type(doc, ""));
    }

    @Test
    public void longDocumentGoesBeyondIntegers() {
        // Ten nines fit under 10000000000; the eleventh nine would exceed it and is refused.
        assertEquals("9999999999", type(new LongDocument(0, 10000000000L), "99999999999"));
        assertEquals("-5", type(new LongDocument(-5, 5), "-56"));
        LongDocument doc = new LongDocument(0, 10000000000L);
        doc.setValue(10000000000L);
        assertEquals(10000000000L, doc.getValue());
    }

    @Test
    public void lengthLimitedDocumentsRefuseOrTruncate() throws Exception {
        myErrors = 0;
        AlphaNumericDocument alpha = new AlphaNumericDocument(5);
        // "<", ">" and "&" are refused, which gives three errors and leaves "abc".
        assertEquals("abc", type(alpha, "a<b>&c"));
        assertEquals(3, myErrors);
        // Inserting "xyz" would make six characters against a limit of five. The whole insert is
        // refused, not cut.
        alpha.insertString(0, "xyz", null);
        assertEquals("abc", alpha.getValue());

        PFixedLengthDocument fixed = new PFixedLengthDocument(5);
        // Unlike the alphanumeric document, the fixed-length one keeps the first five characters
        // of a long insert.
        fixed.insertString(0, "abcdefg", null);
        assertEquals("abcde", fixed.getValue());
        assertEquals("abcde", type(fixed, "x"));
        fixed.setLength(3);
        // Shortening the length cuts the existing content to the new limit.
        assertEquals("abc", fixed.getValue());
    }
}
