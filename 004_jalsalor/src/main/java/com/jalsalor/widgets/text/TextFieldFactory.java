package com.jalsalor.widgets.text;

import java.util.List;

import javax.swing.JTextField;

/**
 * Factory methods for textfields of different document types.
 * <p>
 * Methods of this class adjusts the size of the textfield by setting the
 * columns to an appropriate width.
 */

public class TextFieldFactory {

    /**
     * Creates a textfield which accepts only decimals within the given
     * boundaries.
     * 
     * @param digits number of allowed fraction digits.
     * @param min def. minimum value.
     * @param max def. maximum value for this textfield.
     * 
     * @return textfield with the requested features.
     */
    public static PTextField createDecimalTextField(int digits, double min, double max) {
        return createDecimalTextField(digits, min, max, null);
    }

    /**
     * Creates a textfield which accepts only decimals within the given
     * boundaries. Adjustments to list values and custom values should be
     * handled.
     * 
     * @param digits number of allowed fraction digits.
     * @param min def. minimum value.
     * @param max def. maximum value for this textfield.
     * @param values sorted array of list or custom values. Can be
     *            <tt>null</tt>.
     * 
     * @return textfield with the requested features.
     */
    public static PTextField createDecimalTextField(int digits, double min, double max, double[] values) {
        // Right aligned and validated on focus lost, like all numeric fields made here.
        PTextField field = createRightAlignedTextField();
        NumberRangeValidator nrf = new NumberRangeValidator(min, max);

        if (values != null) {
            // With special values, the document bounds widen to include them and the range
            // validator is combined with a list validator in a union.
            initDoubleSpecialValuesValidation(field, digits, min, max, nrf, values);
        }
        else {
            DecimalDocument doc = new DecimalDocument(digits, min, max);
            field.setDocument(doc);
            // The validator is notified of property changes on the document, so it can follow
            // changes made there.
            doc.addPropertyChangeListener(nrf);
            field.addValidationListener(nrf);
        }
        // For example, digits 2 with min -10 and max 100 gives 3 for the integer part plus 1 for
        // the separator plus 2 for the fraction, so 6.
        field.setColumns(TextFieldValidationUtils.getColumns(digits, min, max, values));

        return field;
    }

    /**
     * Creates a textfield which accepts only decimals within the given
     * discontinuous range.
     * 
     * @param digits number of allowed fraction digits.
     * @param min def. minimum value.
     * @param max def. maximum value for this textfield.
     * @param gap gap for discontinuous ranges.
     * 
     * @return textfield with the requested features.
     */

    public static PTextField createDiscontinuousDecimalRangeTextField(int digits, double min, double max, double gap) {
        return createDiscontinuousDecimalRangeTextField(digits, min, max, gap, null);
    }

    /**
     * Creates a textfield which accepts only decimals within the given
     * discontinuous range. Adjustments to list values and custom values
     * should be handled.
     * 
     * @param digits number of allowed fraction digits.
     * @param min def. minimum value.
     * @param max def. maximum value for this textfield.
     * @param gap gap for discontinuous ranges.
     * @param values sorted array of list or custom values. Can be
     *            <tt>null</tt>.
     * 
     * @return textfield with the requested features.
     */

    public static PTextField createDiscontinuousDecimalRangeTextField(int digits,
                                                                      double min,
                                                                      double max,
                                                                      double gap,
                                                                      double[] values) {

        PTextField field = createRightAlignedTextField();
        DiscontinuousNumberRangeValidator drnrf = new DiscontinuousNumberRangeValidator(min, max, gap, digits);
        if (values != null) {
            initDoubleSpecialValuesValidation(field, digits, min, max, drnrf, values);
        }
        else {
            DecimalDocument doc = new DecimalDocument(digits, min, max);
            doc.addPropertyChangeListener(drnrf);
            field.setDocument(doc);
            field.addValidationListener(drnrf);
        }
        field.setColumns(TextFieldValidationUtils.getColumns(digits, min, max, values));

        return field;
    }

    /**
     * Creates a textfield which accepts only integers within the given
     * boundaries.
     * 
     * @param min def. minimum value.
     * @param max def. maximum value for this textfield.
     * 
     * @return textfield with the requested features.
     */

    public static PTextField createIntegerTextField(int min, int max) {
        return createIntegerTextField(min, max, null);
    }

    /**
     * Creates a textfield which accepts only integers within the given
     * boundaries. Adjustments to list values and custom values should be
     * handled.
     * 
     * @param min def. minimum value.
     * @param max def. maximum value for this textfield.
     * @param values sorted array of list or custom values. Can be
     *            <tt>null</tt>.
     * 
     * @return textfield with the requested features.
     */

    public static PTextField createIntegerTextField(int min, int max, int[] values) {
        PTextField field = createRightAlignedTextField();

        NumberRangeValidator nrf = new NumberRangeValidator(min, max);

        if (values != null) {
            initIntegerSpecialValuesValidation(field, min, max, nrf, values);
        }
        else {
            field.addValidationListener(nrf);
            IntegerDocument doc = new IntegerDocument(min, max);
            doc.addPropertyChangeListener(nrf);
            // Unlike the decimal variants, the listener is added before the document is set;
            // setDocument then revalidates through propertyChange.
            field.setDocument(doc);
        }
        field.setColumns(TextFieldValidationUtils.getColumns(min, max, values));

        return field;
    }

    /**
     * Creates a textfield which accepts only integers within the given
     * discontinuous range.
     * 
     * @param min def. minimum value.
     * @param max def. maximum value for this textfield.
     * @param gap gap for discontinuous ranges.
     * 
     * @return textfield with the requested features.
     */

    public static PTextField createDiscontinuousIntegerRangeTextField(int min, int max, int gap) {
        return createDiscontinuousIntegerRangeTextField(min, max, gap, null);
    }

    /**
     * Creates a textfield which accepts only integers within the given
     * discontinuous range. Adjustments to list values and custom values
     * should be handled.
     * 
     * @param min def. minimum value.
     * @param max def. maximum value for this textfield.
     * @param gap gap for discontinuous ranges.
     * @param values sorted array of list or custom values. Can be
     *            <tt>null</tt>.
     * 
     * @return textfield with the requested features.
     */

    public static PTextField createDiscontinuousIntegerRangeTextField(int min, int max, int gap, int[] values) {
        PTextField field = createRightAlignedTextField();
        DiscontinuousNumberRangeValidator dnrf = new DiscontinuousNumberRangeValidator(min, max, gap);

        if (values != null) {
            initIntegerSpecialValuesValidation(field, min, max, dnrf, values);
        }
        else {
            IntegerDocument doc = new IntegerDocument(min, max);
            field.setDocument(doc);
            doc.addPropertyChangeListener(dnrf);
            field.addValidationListener(dnrf);
        }
        field.setColumns(TextFieldValidationUtils.getColumns(min, max, values));

        return field;
    }

    /**
     * Creates a textfield backed by an <tt>AlphaNumericDocument</tt> of the
     * given length.
     * 
     * @param length length of this textfield.
     * 
     * @return textfield with the requested features.
     */

    public static PTextField createAlphaNumericTextField(int length) {
        PTextField field = new PTextField();
        // No validation listener is added, so isInvalidEntry stays false for this field.
        field.setDocument(new AlphaNumericDocument(length));
        field.setColumns(length);

        return field;
    }

    /**
     * Creates a textfield with fixed length which accepts only digits.
     * 
     * @return textfield with the requested features.
     */

    public static PTextField createFixedLengthNumericTextField(int length) {
        AlphaNumericDocument doc = new AlphaNumericDocument(length) {
            public boolean isAllowedChar(char ch) {
                // Only digits are accepted, so signs and separators are rejected.
                return Character.isDigit(ch);
            }
        };
        // The columns passed here are set again below, after the document has been replaced.
        PTextField field = new PTextField(length);
        field.setDocument(doc);
        field.setHorizontalAlignment(JTextField.RIGHT);
        field.setColumns(length);

        return field;
    }

    /**
     * Creates a textfield with fixed length.
     * 
     * @return textfield with the requested features.
     */

    public static PTextField createFixedLengthTextField(int length) {
        PTextField field = new PTextField();
        field.setDocument(new PFixedLengthDocument(length));
        field.setColumns(length);

        return field;
    }

    /**
     * Creates a textfield with align decimal right and only accepts decimals
     * from the given list.
     * 
     * @param validValues the valid values in this list.
     */

    public static PTextField createValidDecimalListTextField(List validValues) {

        PTextField field = createRightAlignedTextField();
        // The default document is kept, so any text can be typed and is checked only by the list
        // validator.
        field.addValidationListener(new DecimalListValidator(validValues));

        field.setColumns(TextFieldValidationUtils.getColumns(validValues));
        return field;
    }

    private static PTextField createRightAlignedTextField() {
        PTextField field = new PTextField();
        field.setHorizontalAlignment(JTextField.RIGHT);
        // Validation on focus lost is stored as a client property here; this class only records
        // the flag.
        field.setValidateOnFocusLost(true);

        return field;
    }

    private static void initDoubleSpecialValuesValidation(PTextField field,
                                                          int digits,
                                                          double min,
                                                          double max,
                                                          PValidationListener listener,
                                                          double[] values) {
        double minimum = TextFieldValidationUtils.min(min, max, values);
        double maximum = TextFieldValidationUtils.max(min, max, values);

        UnionValidator validator = new UnionValidator();
        validator.addValidationListener(new DecimalListValidator(values));
        // List first, then range: the union accepts a value if either one accepts it.
        validator.addValidationListener(listener);

        field.addValidationListener(validator);
        // In this path the range validator is not attached to the document as a property change
        // listener, unlike the path without values.
        field.setDocument(new DecimalDocument(digits, minimum, maximum));
    }

    private static void initIntegerSpecialValuesValidation(PTextField field,
                                                           int min,
                                                           int max,
                                                           PValidationListener listener,
                                                           int[] values) {
        int minimum = TextFieldValidationUtils.min(min, max, values);
        int maximum = TextFieldValidationUtils.max(min, max, values);

        UnionValidator validator = new UnionValidator();
        validator.addValidationListener(new IntegerListValidator(values));
        validator.addValidationListener(listener);

        field.addValidationListener(validator);
        // Set after the listener is added, so setDocument immediately runs validation on the new
        // document.
        field.setDocument(new IntegerDocument(minimum, maximum));
    }
}
