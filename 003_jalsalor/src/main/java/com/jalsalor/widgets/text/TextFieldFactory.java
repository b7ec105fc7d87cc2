package com.jalsalor.widgets.text;

import java.util.List;

import javax.swing.text.Document;

/**
 * This is a factory class for PTextField. This class provides methods that can
 * be used to generates instances of PTextFields, which are hardly constrained
 * to accept only certain values/ranges.
 */
public class TextFieldFactory {

    /**
     * Creates a textfield that accepts decimal numbers between {@code minValue}
     * and {@code maxValue}.
     * 
     * @param maxDecimDigits
     *            the maximum number of decimal digits
     * @param minValue
     *            the minimum allowed value
     * @param maxValue
     *            the maximum allowed value
     * @return a new decimal text field
     */
    public static PTextField createDecimalTextField(int maxDecimDigits,
            double minValue, double maxValue) {
        return createDecimalTextField(maxDecimDigits, minValue, maxValue, null);
    }

    /**
     * Creates a textfield that accepts decimal numbers between {@code minValue}
     * and {@code maxValue}.
     * 
     * @param maxDecimDigits
     *            the maximum number of decimal digits
     * @param minValue
     *            the minimum allowed value
     * @param maxValue
     *            the maximum allowed value
     * @param specialValues
     *            list of special values that escape the range. May be null.
     * @return a new decimal text field
     */
    public static PTextField createDecimalTextField(int maxDecimDigits,
            double minValue, double maxValue, double[] specialValues) {

        // With no decimal digits the field is built as a long field; the bounds and special values
        // are truncated toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
        if (maxDecimDigits == 0) {
            final long[] longSpecialValues = TextFieldValidationUtils
                    .convertArrayDoubleToLong(specialValues);
            return createLongTextField((long) minValue, (long) maxValue,
                    longSpecialValues);
        }

        // The field validates its content when it loses focus, in addition to the per-keystroke
        // limits that the document enforces.
        final PTextField txt = createRightAlignedTextField();

        final NumberRangeValidator rangeValidator = new NumberRangeValidator(
                minValue, maxValue);

        // With special values, the document has to admit the whole span of range and special
        // values, and a union validator accepts either kind of value.
        if (specialValues != null) {
            initDoubleSpecialValuesValidation(txt, maxDecimDigits, minValue,
                    maxValue, rangeValidator, specialValues);

        } else {
            final DecimalDocument doc = new DecimalDocument(maxDecimDigits,
                    minValue, maxValue);
            txt.setDocument(doc);
            // The range validator listens to the document for property changes and also validates
            // the field as a whole.
            doc.addPropertyChangeListener(rangeValidator);

            txt.addValidationListener(rangeValidator);
        }

        // Width covers the integer digits of the widest bound or special value, one separator and
        // the decimal digits. For example, 2 decimals, range 0..100 gives 3 + 1 + 2 = 6 columns.
        txt.setColumns(TextFieldValidationUtils.getColumns(maxDecimDigits,
                minValue, maxValue, specialValues));

        return txt;
    }

    /**
     * Creates a textfield that accepts only values that are part of a
     * discontinous value range starting from {@code minValue} an ending with
     * {@code maxValue} and predefined recurrence step {@code step} added to the
     * {@code minValue}.
     * <p>
     * Example:<br>
     * if you set your textfield with {@code minValue} = 100, {@code maxValue} =
     * 300 and {@code step} = 50 then your textfield would only accept the
     * following values: 100, 150, 200, 250, 300
     * 
     * @param maxDecimDigits
     *            the maximum number of decimal digits
     * @param minValue
     *            the start value
     * @param maxValue
     *            the end value
     * @param step
     *            the increment value to add to the start value
     * @return a new decimal text field
     */
    public static PTextField createDiscontinuousDecimalRangeTextField(
            int maxDecimDigits, double minValue, double maxValue, double step) {
        return createDiscontinuousDecimalRangeTextField(maxDecimDigits,
                minValue, maxValue, step, null);
    }

    /**
     * Creates a textfield that accepts only values that are part of a
     * discontinous value range starting from {@code minValue} an ending with
     * {@code maxValue} and predefined recurrence step {@code step} added to the
     * {@code minValue}.
     * <p>
     * Example:<br>
     * if you set your textfield with {@code minValue} = 100, {@code maxValue} =
     * 300 and {@code step} = 50 then your textfield would only accept the
     * following values: 100, 150, 200, 250, 300
     * 
     * @param maxDecimDigits
     *            the maximum number of decimal digits
     * @param minValue
     *            the start value
     * @param maxValue
     *            the end value
     * @param step
     *            the increment value to add to the start value
     * @param specialValues
     *            list of special values that escape the range. May be null.
     * @return a new decimal text field
     */
    public static PTextField createDiscontinuousDecimalRangeTextField(
            int maxDecimDigits, double minValue, double maxValue, double step,
            double[] specialValues) {

        // This field is created before the zero-digit check, but it is not used when that branch
        // returns.
        PTextField txt = createRightAlignedTextField();
        // Bounds, step and special values are truncated to long, so a step of 0.5 becomes 0 in the
        // long field.
        if (maxDecimDigits == 0) {
            final long[] longSpecialValues = TextFieldValidationUtils
                    .convertArrayDoubleToLong(specialValues);
            return createDiscontinuousLongRangeTextField((long) minValue,
                    (long) maxValue, (long) step, longSpecialValues);
        }

        // Unlike the long and integer variants, this validator is also given the decimal digit
        // count.
        final DiscontinuousNumberRangeValidator rangeValidator = new DiscontinuousNumberRangeValidator(
                minValue, maxValue, step, maxDecimDigits);

        // The document bounds then widen to include the special values, while the step check
        // applies only through the union with the special list.
        if (specialValues != null) {
            initDoubleSpecialValuesValidation(txt, maxDecimDigits, minValue,
                    maxValue, rangeValidator, specialValues);

        } else {
            final DecimalDocument doc = new DecimalDocument(maxDecimDigits,
                    minValue, maxValue);
            doc.addPropertyChangeListener(rangeValidator);

            txt.setDocument(doc);
            txt.addValidationListener(rangeValidator);
        }

        txt.setColumns(TextFieldValidationUtils.getColumns(maxDecimDigits,
                minValue, maxValue, specialValues));

        return txt;
    }

    /**
     * Creates a text field that only accepts integer values between
     * {@code minValue} and {@code maxValue} (including borders).
     * 
     * @param minValue
     *            the minimum allowed value
     * @param maxValue
     *            the maximum allowed value
     * @return a new integer text field
     */
    public static PTextField createIntegerTextField(int minValue, int maxValue) {
        return createIntegerTextField(minValue, maxValue, null);
    }

    /**
     * Creates a text field that only accepts integer values between
     * {@code minValue} and {@code maxValue} (including borders).
     * 
     * @param minValue
     *            the minimum allowed value
     * @param maxValue
     *            the maximum allowed value
     * @param specialValues
     *            list of special values that escape the range. May be null.
     * @return a new integer text field
     */
    public static PTextField createIntegerTextField(int minValue, int maxValue,
            int[] specialValues) {

        final PTextField txt = createRightAlignedTextField();

        final NumberRangeValidator rangeValidator = new NumberRangeValidator(
                minValue, maxValue);

        // The special-value path installs a union validator instead of the plain range validator,
        // so values outside the range still pass if they are listed.
        if (specialValues != null) {
            initIntegerSpecialValuesValidation(txt, minValue, maxValue,
                    rangeValidator, specialValues);

        } else {
            txt.addValidationListener(rangeValidator);

            final IntegerDocument doc = new IntegerDocument(minValue, maxValue);
            doc.addPropertyChangeListener(rangeValidator);
            txt.setDocument(doc);
        }

        // Width is the longer of the string forms of the overall min and max, so a minus sign
        // counts: -100..50 gives 4 columns.
        txt.setColumns(TextFieldValidationUtils.getColumns(minValue, maxValue,
                specialValues));

        return txt;
    }

    /**
     * Creates a text field that only accepts values that are part of a
     * discontinous value range starting from {@code minValue} an ending with
     * {@code maxValue} and predefined recurrence step {@code step} added to the
     * {@code minValue}.
     * <p>
     * Example:<br>
     * if you set your textfield with {@code minValue} = 100, {@code maxValue} =
     * 300 and {@code step} = 50 then your textfield would only accept the
     * following values: 100, 150, 200, 250, 300
     * 
     * @param minValue
     *            the start value
     * @param maxValue
     *            the end value
     * @param step
     *            the increment value to add to the start value
     * @return a new integer text field
     */
    public static PTextField createDiscontinuousIntegerRangeTextField(
            int minValue, int maxValue, int step) {
        return createDiscontinuousIntegerRangeTextField(minValue, maxValue,
                step, null);
    }

    /**
     * Creates a text field that only accepts values that are part of a
     * discontinous value range starting from {@code minValue} an ending with
     * {@code maxValue} and predefined recurrence step {@code step} added to the
     * {@code minValue}.
     * <p>
     * Example:<br>
     * if you set your textfield with {@code minValue} = 100, {@code maxValue} =
     * 300 and {@code step} = 50 then your textfield would only accept the
     * following values: 100, 150, 200, 250, 300
     * 
     * @param minValue
     *            the start value
     * @param maxValue
     *            the end value
     * @param step
     *            the increment value to add to the start value
     * @param specialValues
     *            list of special values that escape the range. May be null.
     * @return a new integer text field
     */
    public static PTextField createDiscontinuousIntegerRangeTextField(
            int minValue, int maxValue, int step, int[] specialValues) {

        final PTextField txt = createRightAlignedTextField();
        // Without a digit count the validator is built from int values, so only exact steps from
        // minValue are accepted, for example 100, 150 and so on up to 300 for step 50.
        final DiscontinuousNumberRangeValidator rangeValidator = new DiscontinuousNumberRangeValidator(
                minValue, maxValue, step);

        if (specialValues != null) {
            initIntegerSpecialValuesValidation(txt, minValue, maxValue,
                    rangeValidator, specialValues);

        } else {
            final IntegerDocument doc = new IntegerDocument(minValue, maxValue);
            txt.setDocument(doc);
            doc.addPropertyChangeListener(rangeValidator);

            txt.addValidationListener(rangeValidator);
        }

        txt.setColumns(TextFieldValidationUtils.getColumns(minValue, maxValue,
                specialValues));

        return txt;
    }

    /**
     * Creates a text field that only accepts long values between
     * {@code minValue} and {@code maxValue} (including borders).
     * 
     * @param minValue
     *            the minimum allowed value
     * @param maxValue
     *            the maximum allowed value
     * @return a new long text field
     */
    public static PTextField createLongTextField(long minValue, long maxValue) {
        return createLongTextField(minValue, maxValue, null);
    }

    /**
     * Creates a text field that only accepts long values between
     * {@code minValue} and {@code maxValue} (including borders).
     * 
     * @param minValue
     *            the minimum allowed value
     * @param maxValue
     *            the maximum allowed value
     * @param specialValues
     *            list of special values that escape the range. May be null.
     * @return a new long text field
     */
    public static PTextField createLongTextField(long minValue, long maxValue,
            long[] specialValues) {

        final PTextField txt = createRightAlignedTextField();
        final NumberRangeValidator rangeValidator = new NumberRangeValidator(
                minValue, maxValue);

        if (specialValues != null) {
            initLongSpecialValuesValidation(txt, minValue, maxValue,
                    rangeValidator, specialValues);

        } else {

            txt.addValidationListener(rangeValidator);

            final LongDocument doc = new LongDocument(minValue, maxValue);
            doc.addPropertyChangeListener(rangeValidator);
            txt.setDocument(doc);
        }
        // Note the argument order: the long overload takes the special values first, which keeps
        // it distinct from the int overload.
        txt.setColumns(TextFieldValidationUtils.getColumns(specialValues,
                minValue, maxValue));

        return txt;
    }

    /**
     * Creates a text field that only accepts values that are part of a
     * discontinous value range starting from {@code minValue} an ending with
     * {@code maxValue} and predefined recurrence step {@code step} added to the
     * {@code minValue}.
     * <p>
     * Example:<br>
     * if you set your textfield with {@code minValue} = 100, {@code maxValue} =
     * 300 and {@code step} = 50 then your textfield would only accept the
     * following values: 100, 150, 200, 250, 300
     * 
     * @param minValue
     *            the start value
     * @param maxValue
     *            the end value
     * @param step
     *            the increment value to add to the start value
     * @param specialValues
     *            list of special values that escape the range. May be null.
     * @return a new long text field
     */
    public static PTextField createDiscontinuousLongRangeTextField(
            long minValue, long maxValue, long step, long[] specialValues) {

        // Like the other numeric fields, this field validates on focus loss.
        final PTextField txt = createRightAlignedTextField();
        final DiscontinuousNumberRangeValidator rangeValidator = new DiscontinuousNumberRangeValidator(
                minValue, maxValue, step);

        if (specialValues != null) {
            initLongSpecialValuesValidation(txt, minValue, maxValue,
                    rangeValidator, specialValues);

        } else {
            final LongDocument doc = new LongDocument(minValue, maxValue);
            txt.setDocument(doc);
            doc.addPropertyChangeListener(rangeValidator);

            txt.addValidationListener(rangeValidator);
        }

        txt.setColumns(TextFieldValidationUtils.getColumns(specialValues,
                minValue, maxValue));

        return txt;
    }

    /**
     * Creates an alphanumeric text field for a fixed length.
     * 
     * @param maxChars
     *            the maximum number of characters that can be entered
     */
    public static PTextField createAlphaNumericTextField(final int maxChars) {
        final PTextField txt = new PTextField();
        txt.setDocument(new AlphaNumericDocument(maxChars));
        txt.setColumns(maxChars);

        return txt;
    }

    /**
     * Creates an alphanumeric text field for a fixed length and gives you the
     * option to allow XML entities.
     * <p>
     * For entering for example a name like "Acme &Co" this is a valid XML
     * entity, but the alphanumeric validation would not allow the '&' sign.
     * Using {@code allowXMLEntities = true} will allow the two additional
     * characters '&' and ';'.
     * 
     * @param maxChars
     *            the maximum number of characters that can be entered
     * @param allowXMLEntities
     *            if true the XML entity signs should be allowed
     */
    public static PTextField createAlphaNumericTextField(final int maxChars,
            final boolean allowXMLEntities) {
        final PTextField txt = new PTextField();
        txt.setDocument(new AlphaNumericDocument(maxChars, allowXMLEntities));
        txt.setColumns(maxChars);

        return txt;
    }

    /**
     * Creates an ASN.1 'PrintableString' text field for a fixed length.
     * 
     * @param maxChars
     *            the maximum number of characters that can be entered
     */
    public static PTextField createASN1PrintableStringTextField(
            final int maxChars) {
        final PTextField txt = new PTextField();
        // This anonymous document narrows the accepted characters to digits, Latin letters, space
        // and the listed punctuation; any other character is refused.
        txt.setDocument(new AlphaNumericDocument(maxChars) {
            @Override
            public boolean isAllowedChar(char ch) {
                return (ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'Z')
                        || (ch >= 'a' && ch <= 'z') || ch == ' ' || ch == '\''
                        || ch == '(' || ch == ')' || ch == '+' || ch == ','
                        || ch == '-' || ch == '.' || ch == '/' || ch == ':'
                        || ch == '=' || ch == '?';
            }
        });
        txt.setColumns(maxChars);

        return txt;
    }

    /**
     * Creates a text field that only accepts digits (0-9) for a fixed length.
     * 
     */
    public static PTextField createFixedLengthNumericTextField(int maxChars) {

        // Character.isDigit also accepts non-ASCII Unicode digits, not only 0-9.
        final Document doc = new AlphaNumericDocument(maxChars) {
            @Override
            public boolean isAllowedChar(char ch) {
                return Character.isDigit(ch);
            }
        };

        // The length is passed both to the constructor and to setColumns.
        final PTextField txt = new PTextField(maxChars);
        txt.setDocument(doc);
        txt.setColumns(maxChars);

        return txt;
    }

    /**
     * Creates a fixed length textfield. You have to be aware of the fact that
     * the <em>TAB</em> key is disabled as soon as the text field reached it's
     * allowed length of characters. You have to change the focus manually, for
     * example by pressing ENTER. This is only permitted for standalone
     * textfields.
     * 
     * @param maxChars
     *            the maximum length of the text field
     */
    public static PTextField createFixedLengthTextField(int maxChars) {
        final PTextField txt = new PTextField();
        txt.setDocument(new PFixedLengthDocument(maxChars));
        txt.setColumns(maxChars);

        return txt;
    }

    /**
     * Creates a text field to ONLY enter alphanumeric information with a fixed
     * length.
     * 
     * @param maxChars
     *            the maximum length of the text field
     * @param allowXmlEntries
     *            if true the XML entity signs should be allowed
     */
    public static PTextField createFixedLengthAlphaNumericTextField(
            int maxChars, boolean allowXmlEntries) {
        final PTextField txt = new PTextField();
        txt.setDocument(new FixedLengthAlphaNumericDocument(maxChars,
                allowXmlEntries));
        txt.setColumns(maxChars);

        return txt;
    }

    /**
     * Creates a text field to ONLY enter alphanumeric information with a fixed
     * length.
     * 
     * @param maxChars
     *            the maximum length of the text field
     */
    public static PTextField createFixedLengthAlphaNumericTextField(int maxChars) {
        final PTextField txt = new PTextField();
        txt.setDocument(new FixedLengthAlphaNumericDocument(maxChars));
        txt.setColumns(maxChars);

        return txt;
    }

    /**
     * This creates a decimal text field, that accepts only a value that is part
     * of a predefined list of allowed values.
     * 
     * @param validValues
     *            a list of values as {@code Double}
     * @return a new decimal text field
     */
    public static PTextField createValidDecimalListTextField(List validValues) {

        // No range document is installed here; input is only checked against the list by the
        // validator on focus loss or on validate.
        final PTextField txt = createRightAlignedTextField();
        txt.addValidationListener(new DecimalListValidator(validValues));

        txt.setColumns(TextFieldValidationUtils.getColumns(validValues));

        return txt;
    }

    /**
     * Init the validation for fields with double input and possible special
     * values.
     * 
     * @param txt
     *            the text field
     * @param maxDecimDigits
     *            max decimal digits
     * @param minValue
     *            the min value of the range
     * @param maxValue
     *            the max value of the range
     * @param rangeValidator
     *            the validator checking for the range of the min and max value
     * @param specialValues
     *            list of special values that escape the range. May be null.
     */
    private static void initDoubleSpecialValuesValidation(final PTextField txt,
            int maxDecimDigits, double minValue, double maxValue,
            final PValidationListener rangeValidator, double[] specialValues) {
        // The document bounds span both the range and every special value, so that a special value
        // such as -1 below a range of 0..10 can still be typed.
        double totalMinValue = TextFieldValidationUtils.min(minValue, maxValue,
                specialValues);
        double totalMaxValue = TextFieldValidationUtils.max(minValue, maxValue,
                specialValues);

        // The list validator goes first, but the union accepts the value if either child passes,
        // so the order does not change the result.
        final UnionValidator listener = new UnionValidator();
        listener.addValidationListener(new DecimalListValidator(specialValues));
        listener.addValidationListener(rangeValidator);

        // The range validator is not registered as a document property listener on this path; it
        // runs only through the union.
        txt.addValidationListener(listener);
        final DecimalDocument doc = new DecimalDocument(maxDecimDigits,
                totalMinValue, totalMaxValue);
        txt.setDocument(doc);
    }

    /**
     * Init the validation for fields with integer input and possible special
     * values.
     * 
     * @param txt
     *            the text field
     * @param minValue
     *            the min value of the range
     * @param maxValue
     *            the max value of the range
     * @param rangeValidator
     *            the validator checking for the range of the min and max value
     * @param specialValues
     *            list of special values that escape the range. May be null.
     */
    private static void initIntegerSpecialValuesValidation(
            final PTextField txt, int minValue, int maxValue,
            final PValidationListener rangeValidator, int[] specialValues) {
        // The same widening as in the double case, for int values.
        int totalMinValue = TextFieldValidationUtils.min(minValue, maxValue,
                specialValues);
        int totalMaxValue = TextFieldValidationUtils.max(minValue, maxValue,
                specialValues);

        final UnionValidator listener = new UnionValidator();
        listener.addValidationListener(new IntegerListValidator(specialValues));
        listener.addValidationListener(rangeValidator);

        txt.addValidationListener(listener);
        final IntegerDocument doc = new IntegerDocument(totalMinValue,
                totalMaxValue);
        txt.setDocument(doc);
    }

    /**
     * Init the validation for fields with long input and possible special
     * values.
     * 
     * @param txt
     *            the text field
     * @param minValue
     *            the min value of the range
     * @param maxValue
     *            the max value of the range
     * @param rangeValidator
     *            the validator checking for the range of the min and max value
     * @param specialValues
     *            list of special values that escape the range. May be null.
     */
    private static void initLongSpecialValuesValidation(final PTextField txt,
            long minValue, long maxValue,
            final PValidationListener rangeValidator, long[] specialValues) {
        // The same widening as in the double case, for long values.
        long totalMinValue = TextFieldValidationUtils.min(minValue, maxValue,
                specialValues);
        long totalMaxValue = TextFieldValidationUtils.max(minValue, maxValue,
                specialValues);

        final UnionValidator listener = new UnionValidator();
        listener.addValidationListener(new LongListValidator(specialValues));
        listener.addValidationListener(rangeValidator);

        txt.addValidationListener(listener);
        final LongDocument doc = new LongDocument(totalMinValue, totalMaxValue);
        txt.setDocument(doc);
    }

    /**
     * Creates a new textfield that validates its input when it loses the
     * focus.
     * 
     * @return a new numeric text field
     */
    private static PTextField createRightAlignedTextField() {
        final PTextField txt = new PTextField();
        txt.setHorizontalAlignment(PTextField.RIGHT);
        txt.setValidateOnFocusLost(true);
        return txt;
    }

}
