/*
 * Builds fields through TextFieldFactory and types into their documents key by key. The tests
 * check which keys are refused, which values the validators flag, and the fields' alignment and
 * validation settings. A separate test checks the starting text colour when the error icon is
 * turned off. Everything runs on the event thread after the look and feel is installed.
 */
package com.jalsalor.widgets.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsalor.laf.NetLookAndFeel;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.BeforeClass;
import org.junit.Test;

public class TextFieldFactoryTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        SwingUtilities.invokeAndWait(NetLookAndFeel::install);
    }

    /** Types the text key by key at the end, as a user would. */
    static String type(JTextField field, String text) {
        // Inserting through the document, not setText, makes each key pass the document's own
        // checks.
        Document doc = field.getDocument();
        try {
            for (char c : text.toCharArray()) {
                doc.insertString(doc.getLength(), String.valueOf(c), null);
            }
        } catch (BadLocationException e) {
            throw new AssertionError(e);
        }
        return field.getText();
    }

    private static boolean invalid(PTextField field, String text) {
        // The flag is read right after setText, so the validators are expected to run on the text
        // change itself.
        field.setText(text);
        return field.isInvalidEntry();
    }

    /** Each factory field refuses keys its document does not allow and flags values its validators reject. */
    @Test
    public void factoryFieldsRefuseAndFlagInput() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            PTextField integer = TextFieldFactory.createIntegerTextField(1, 100);
            assertEquals(JTextField.RIGHT, integer.getHorizontalAlignment());
            // The "a" is refused, and so is the final "0", because 150 is above 100.
            assertEquals("15", type(integer, "a150"));

            // -1 is accepted as a special value beside the range 1..100, while 0 is flagged.
            PTextField special = TextFieldFactory.createIntegerTextField(1, 100, new int[] { -1 });
            assertFalse(invalid(special, "-1"));
            assertTrue(invalid(special, "0"));
            assertFalse(invalid(special, "100"));

            // The range 100..300 in steps of 50: 125 is off a step and 250 is on one.
            PTextField step = TextFieldFactory.createDiscontinuousIntegerRangeTextField(100, 300, 50);
            assertTrue(invalid(step, "125"));
            assertFalse(invalid(step, "250"));

            PTextField decimal = TextFieldFactory.createDecimalTextField(2, 0, 50);
            assertEquals("12.34", type(decimal, "12.345"));

            PTextField lng = TextFieldFactory.createLongTextField(0, 10000000000L);
            assertEquals("9999999999", type(lng, "99999999999"));
            // With no decimals and a maximum beyond the int range, the factory is expected to
            // choose a LongDocument.
            assertTrue(TextFieldFactory.createDecimalTextField(0, 0, 5e9).getDocument() instanceof LongDocument);

            assertEquals("abcde", type(TextFieldFactory.createFixedLengthTextField(5), "abcdefg"));
            // The "a" is refused as a non-digit, and the fifth digit goes past the length of 4.
            assertEquals("1234", type(TextFieldFactory.createFixedLengthNumericTextField(4), "12a345"));
            // With the flag set to true, "&" is kept but "<" is refused. Without the flag, both
            // are refused.
            assertEquals("a&bc", type(TextFieldFactory.createFixedLengthAlphaNumericTextField(6, true), "a&b<c"));
            assertEquals("abc", type(TextFieldFactory.createAlphaNumericTextField(6), "a&b<c"));
        });
    }

    /** A field shown without the error icon starts with the normal text colour, not the invalid one. */
    @Test
    public void fieldWithoutErrorIconStartsWithNormalColour() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTextField field = new JTextField("Oulu", 8);
            field.putClientProperty("OrangeTouch.displayErrorIcon", false);
            // updateUI makes the UI read the client property set just before it.
            field.updateUI();
            assertEquals(UIManager.getColor("TextField.foreground"), field.getForeground());
        });
    }

    /** The stepped long field is right-aligned and validated on focus loss, like the other numeric fields. */
    @Test
    public void steppedLongFieldValidatesOnFocusLoss() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The last argument is null; only alignment and validation on focus loss are checked.
            PTextField step = TextFieldFactory.createDiscontinuousLongRangeTextField(100, 300, 50, null);
            assertEquals(JTextField.RIGHT, step.getHorizontalAlignment());
            assertTrue(step.isValidateOnFocusLost());
        });
    }
}
