/*
 * Runs validators against a document holding the test text and turns a thrown PValidationException
 * into its message, or null when the text passes. Messages are compared with the WidgetResources
 * patterns the validators use. The tests cover inclusive ranges, ranges that follow their
 * document's bounds, stepped ranges, value lists, unions, and the TextFieldValidationUtils
 * helpers.
 */
package com.jalsalor.widgets.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalsalor.widgets.util.WidgetResources;

import java.text.MessageFormat;
import java.util.Arrays;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import org.junit.Test;

public class NumberRangeValidatorTest {

    private static PValidationEvent event(Document doc, String text) {
        try {
            // The whole content is replaced so that the validator sees exactly the given text.
            doc.remove(0, doc.getLength());
            doc.insertString(0, text, null);
        } catch (BadLocationException e) {
            throw new AssertionError(e);
        }
        // The document is passed both as the event source and as the document to validate.
        return new PValidationEvent(doc, doc);
    }

    private static boolean accepts(PValidationListener validator, String text) {
        // A PlainDocument has no bounds or number format of its own.
        return rejection(validator, new PlainDocument(), text) == null;
    }

    /** @return the message of the rejection, or null when the text is accepted */
    private static String rejection(PValidationListener validator, Document doc, String text) {
        try {
            validator.validate(event(doc, text));
            return null;
        } catch (PValidationException e) {
            return e.getMessage();
        }
    }

    private static void assertIllegal(Runnable r) {
        try {
            r.run();
            fail("IllegalArgumentException expected");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void rangeIsInclusiveAndFollowsTheDocumentBounds() {
        NumberRangeValidator range = new NumberRangeValidator(1, 100);
        assertTrue(accepts(range, "1"));
        assertTrue(accepts(range, "100"));
        // Blank text passes the range check.
        assertTrue(accepts(range, "  "));
        assertEquals(WidgetResources.getString("OutOfRangeGeneric_Text"), rejection(range, new PlainDocument(), "abc"));
        assertEquals(MessageFormat.format(WidgetResources.getString("OutOfRange_Text"), "101", "1", "100"),
                     rejection(range, new IntegerDocument(0, 1000), "101"));
        assertTrue(rejection(range, new PlainDocument(), "0.5").contains("1.0"));

        IntegerDocument doc = new IntegerDocument(1, 100);
        // Once the validator listens to the document's property changes, raising the document's
        // maximum to 200 is expected to let 150 pass.
        doc.addPropertyChangeListener(range);
        doc.setMaxValue(200);
        assertNull(rejection(range, doc, "150"));
    }

    @Test
    public void discontinuousRangeAcceptsOnlyWholeSteps() {
        // The range 1..8 in steps of 2 allows 1, 3, 5 and 7. The message for 4 lists the first two
        // allowed values and the maximum: 1, 3 and 8.
        DiscontinuousNumberRangeValidator odd = new DiscontinuousNumberRangeValidator(1, 8, 2);
        assertTrue(accepts(odd, "5"));
        assertEquals(MessageFormat.format(WidgetResources.getString("OutOfDiscontinousRange_Text"), "4", "1", "3", "8"),
                     rejection(odd, new IntegerDocument(0, 10), "4"));
        assertTrue(rejection(odd, new PlainDocument(), "9") != null);

        DiscontinuousNumberRangeValidator tenths = new DiscontinuousNumberRangeValidator(0.1, 1, 0.1, 1);
        assertTrue(accepts(tenths, "0.3"));
        // 0.35 is not a whole number of 0.1 steps from 0.1, so it is rejected.
        assertTrue(!accepts(tenths, "0.35"));
        // A step of zero is refused at construction.
        assertIllegal(() -> new DiscontinuousNumberRangeValidator(0, 10, 0.0));
    }

    @Test
    public void listValidatorsAcceptListedValuesOnly() {
        IntegerListValidator integers = new IntegerListValidator(new int[] { 5, 10 });
        assertTrue(accepts(integers, "10"));
        assertTrue(!accepts(integers, "7"));
        // Unlike the range validator, the list validator rejects " 5", which has a leading space.
        assertTrue(!accepts(integers, " 5"));
        // The list constructors refuse elements of the wrong boxed type: a Long for integers, an
        // Integer for decimals, an Integer for longs.
        assertIllegal(() -> new IntegerListValidator(Arrays.asList(5L)));

        DecimalListValidator decimals = new DecimalListValidator(new double[] { 2, 0.5 });
        assertTrue(accepts(decimals, "2"));
        // ".50" is numerically 0.5, so it matches the listed value.
        assertTrue(accepts(decimals, ".50"));
        assertTrue(!accepts(decimals, "2.5"));
        assertIllegal(() -> new DecimalListValidator(Arrays.asList(2)));

        LongListValidator longs = new LongListValidator(new long[] { 10000000000L });
        assertTrue(accepts(longs, "10000000000"));
        assertTrue(!accepts(longs, "1"));
        assertIllegal(() -> new LongListValidator(Arrays.asList(1)));
    }

    @Test
    public void unionAcceptsWhenAnyValidatorAccepts() {
        UnionValidator union = new UnionValidator();
        // With no validators added, the union accepts any text.
        assertTrue(accepts(union, "anything"));
        union.addValidationListener(new IntegerListValidator(new int[] { -1 }));
        union.addValidationListener(new NumberRangeValidator(1, 100));
        assertTrue(accepts(union, "-1"));
        assertTrue(accepts(union, "50"));
        // 0 is neither the listed -1 nor inside 1..100, so no member accepts it.
        assertTrue(!accepts(union, "0"));
    }

    @Test
    public void utilsSpanRangeAndSpecialValues() {
        // min and max span the range and the special values: -5 is below 1, and 200 is above 100.
        assertEquals(-5, TextFieldValidationUtils.min(1, 100, new int[] { -5, 200 }));
        assertEquals(200, TextFieldValidationUtils.max(1, 100, new int[] { -5, 200 }));
        assertEquals(20000000000L, TextFieldValidationUtils.max(0L, 10L, new long[] { 20000000000L }));
        assertEquals(-0.5, TextFieldValidationUtils.min(0.0, 1.0, new double[] { -0.5 }), 0);
        // 4 matches the length of "-100". Likewise 6 matches "100.00" with two decimals, and 11
        // matches "10000000000".
        assertEquals(4, TextFieldValidationUtils.getColumns(-100, 50, null));
        assertEquals(6, TextFieldValidationUtils.getColumns(2, 0, 100, null));
        assertEquals(11, TextFieldValidationUtils.getColumns(null, 0L, 10000000000L));
        // The conversion drops the fraction toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
        assertTrue(Arrays.equals(new long[] { 2, -2 }, TextFieldValidationUtils.convertArrayDoubleToLong(new double[] { 2.9, -2.9 })));
    }
}
