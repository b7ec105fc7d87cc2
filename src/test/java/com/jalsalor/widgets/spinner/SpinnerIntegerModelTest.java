/*
 * Tests the integer and decimal spinner models alone and inside a PSpinner whose editor is a text
 * component. Typed text becomes the model value, next and previous values snap to a step grid, and
 * at a bound or past it they are null.
 */
package com.jalsalor.widgets.spinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalsalor.laf.NetLookAndFeel;

import java.math.BigDecimal;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

public class SpinnerIntegerModelTest {

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        SwingUtilities.invokeAndWait(NetLookAndFeel::install);
    }

    /** Typing into a spinner sets its value; spinning stops at the bounds. */
    @Test
    public void spinnerTakesTypedValueAndStopsAtBounds() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            PSpinner spinner = new PSpinner(new SpinnerIntegerModel(5, 0, 10, 1));
            JTextComponent editor = (JTextComponent) spinner.getEditor();
            editor.setText("7");
            assertEquals(7, spinner.getValue());
            editor.setText("11");
            // 11 exceeds the maximum 10, so the editor is expected to clear instead of keeping the
            // refused text.
            assertEquals("", editor.getText());
            spinner.setValue(10);
            assertNull(spinner.getNextValue());
            assertEquals("10", editor.getText());
        });
    }

    @Test
    public void integerModelSnapsToStepGridWithinBounds() {
        SpinnerIntegerModel model = new SpinnerIntegerModel(8, 1, 21, 5);
        // Step 5 from minimum 1 gives the grid 1, 6, 11, 16, 21. Since 8 lies between 6 and 11,
        // the next value is 11 and the previous is 6.
        assertEquals(11, model.getNextValue());
        assertEquals(6, model.getPreviousValue());
        model.setValue(21);
        assertNull(model.getNextValue());
        model.setValue(1);
        assertNull(model.getPreviousValue());
        model.setValue("");
        assertNull(model.getValue());
        // With no value, stepping up starts at the minimum; a value below it, such as -7, also
        // steps up to 1.
        assertEquals(1, model.getNextValue());
        model.setValue("x");
        assertNull(model.getValue());
        model.setValue(-7);
        assertEquals(1, model.getNextValue());
    }

    /** A negative value off the step grid steps to the members just above and below it. */
    @Test
    public void integerModelStepsFromANegativeValueToItsNeighbours() {
        SpinnerIntegerModel model = new SpinnerIntegerModel(5, 0, 10, 5);
        model.setMinimum(null);
        model.setMaximum(null);
        model.setValue(-7);
        // With no bounds, the multiples of 5 on either side of -7 are -5 and -10.
        assertEquals(-5, model.getNextValue());
        assertEquals(-10, model.getPreviousValue());
    }

    @Test
    public void doubleModelStepsWithoutRoundingErrors() {
        SpinnerDoubleModel model = new SpinnerDoubleModel(0.1, 0, 1, 0.1, 1);
        // Compared as BigDecimal, so the next value must be exactly 0.2, with no binary rounding
        // residue.
        assertEquals(new BigDecimal("0.2"), model.getNextValue());
        model.setValue(0.35);
        assertEquals(new BigDecimal("0.4"), model.getNextValue());
        assertEquals(new BigDecimal("0.3"), model.getPreviousValue());
        model.setValue(1.0);
        assertNull(model.getNextValue());
        model.setValue(0.0);
        assertNull(model.getPreviousValue());
        model.setValue(null);
        // After a null value, the result is compared with a boxed Double 0.0, so it must be a
        // Double for equals to hold.
        assertEquals(0.0, model.getNextValue());
    }
}
