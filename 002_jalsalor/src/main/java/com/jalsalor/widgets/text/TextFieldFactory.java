/*
 * Builds right-aligned PTextField instances for numeric entry, plus plain and fixed-length text
 * fields. Each numeric field pairs a Document that filters what can be typed with a
 * PValidationListener that checks the finished value when focus is lost. If an array of valid
 * values is given, a UnionValidator accepts input that either matches a listed value or passes the
 * range check. In that case the document's bounds are widened to cover both the range and the
 * listed values. Column counts come from TextFieldValidationUtils, so they fit the widest bound.
 */
package com.jalsalor.widgets.text;

import java.util.List;

import javax.swing.JTextField;

public class TextFieldFactory
{
  /**
   * Passing null selects the range-only branch: a DecimalDocument bounded by min and max, checked
   * by the range validator alone.
   */
  public static PTextField createDecimalTextField(int decimalPlaces, double min,
      double max)
  {
    return createDecimalTextField(decimalPlaces, min, max, null);
  }

  public static PTextField createDecimalTextField(int decimalPlaces, double min,
      double max, double[] validValues)
  {
    PTextField textField = createBaseTextField();
    NumberRangeValidator numberRangeValidator = new NumberRangeValidator(min,
        max);
    // With a list, the document bounds and the validator are set up by applyDecimalValidation
    // instead of here.
    if (validValues != null)
    {
      applyDecimalValidation(textField, decimalPlaces, min, max,
          numberRangeValidator, validValues);
    }
    else
    {
      // Here the validator is registered twice: as a property change listener on the document and
      // as the field's validation listener. The list branch registers it only through the
      // UnionValidator on the field.
      DecimalDocument document = new DecimalDocument(decimalPlaces, min, max);
      textField.setDocument(document);
      document.addPropertyChangeListener(numberRangeValidator);
      textField.addValidationListener(numberRangeValidator);
    }
    // Example: decimalPlaces 2, min -5.5, max 120.25 gives max("120", "-5") length 3, plus 1 for
    // the point and 2 decimals, so 6 columns.
    textField.setColumns(TextFieldValidationUtils.getColumns(decimalPlaces, min,
        max, validValues));

    return textField;
  }

  public static PTextField createDiscontinuousDecimalRangeTextField(
      int decimalPlaces, double min, double max, double resolution)
  {
    return createDiscontinuousDecimalRangeTextField(decimalPlaces, min, max,
        resolution, null);
  }

  public static PTextField createDiscontinuousDecimalRangeTextField(
      int decimalPlaces, double min, double max, double resolution,
      double[] discontinuousRanges)
  {
    PTextField textField = createBaseTextField();
    // The decimal form passes decimalPlaces to the validator; the integer form further down does
    // not.
    DiscontinuousNumberRangeValidator discontinuousNumberRangeValidator = new DiscontinuousNumberRangeValidator(
        min, max, resolution, decimalPlaces);
    if (discontinuousRanges != null)
    {
      applyDecimalValidation(textField, decimalPlaces, min, max,
          discontinuousNumberRangeValidator, discontinuousRanges);
    }
    else
    {
      DecimalDocument document = new DecimalDocument(decimalPlaces, min, max);
      document.addPropertyChangeListener(discontinuousNumberRangeValidator);
      textField.setDocument(document);
      textField.addValidationListener(discontinuousNumberRangeValidator);
    }
    textField.setColumns(TextFieldValidationUtils.getColumns(decimalPlaces, min,
        max, discontinuousRanges));

    return textField;
  }

  public static PTextField createIntegerTextField(int min, int max)
  {
    return createIntegerTextField(min, max, null);
  }

  public static PTextField createIntegerTextField(int min, int max,
      int[] validValues)
  {
    PTextField textField = createBaseTextField();
    NumberRangeValidator numberRangeValidator = new NumberRangeValidator(min,
        max);
    if (validValues != null)
    {
      // The listed values widen the IntegerDocument's bounds, and the field accepts a value that
      // either appears in the list or passes the range validator.
      applyIntegerValidation(textField, min, max, numberRangeValidator,
          validValues);
    }
    else
    {
      textField.addValidationListener(numberRangeValidator);
      IntegerDocument document = new IntegerDocument(min, max);
      document.addPropertyChangeListener(numberRangeValidator);
      textField.setDocument(document);
    }
    textField.setColumns(TextFieldValidationUtils.getColumns(min, max,
        validValues));

    return textField;
  }

  public static PTextField createDiscontinuousIntegerRangeTextField(int min,
      int max, int resolution)
  {
    return createDiscontinuousIntegerRangeTextField(min, max, resolution, null);
  }

  public static PTextField createDiscontinuousIntegerRangeTextField(int min,
      int max, int resolution, int[] discontinuousRanges)
  {
    PTextField textField = createBaseTextField();
    DiscontinuousNumberRangeValidator discontinuousNumberRangeValidator = new DiscontinuousNumberRangeValidator(
        min, max, resolution);
    if (discontinuousRanges != null)
    {
      applyIntegerValidation(textField, min, max,
          discontinuousNumberRangeValidator, discontinuousRanges);
    }
    else
    {
      IntegerDocument document = new IntegerDocument(min, max);
      textField.setDocument(document);
      document.addPropertyChangeListener(discontinuousNumberRangeValidator);
      textField.addValidationListener(discontinuousNumberRangeValidator);
    }
    textField.setColumns(TextFieldValidationUtils.getColumns(min, max,
        discontinuousRanges));

    return textField;
  }

  /**
   * Built without createBaseTextField, so it is left-aligned and not validated on focus loss; only
   * the document limits input.
   */
  public static PTextField createAlphaNumericTextField(int characterLimit)
  {
    PTextField textField = new PTextField();
    AlphaNumericDocument document = new AlphaNumericDocument(characterLimit);
    textField.setDocument(document);
    textField.setColumns(characterLimit);

    return textField;
  }

  public static PTextField createFixedLengthNumericTextField(int characterLimit)
  {
    // Narrows AlphaNumericDocument to digits. Character.isDigit also accepts non-ASCII Unicode
    // digits.
    AlphaNumericDocument document = new AlphaNumericDocument(characterLimit) {
      public boolean isAllowedChar(char c)
      {
        return Character.isDigit(c);
      }

    };
    PTextField textField = new PTextField(characterLimit);
    textField.setDocument(document);
    textField.setHorizontalAlignment(JTextField.RIGHT);
    textField.setColumns(characterLimit);

    return textField;
  }

  public static PTextField createFixedLengthTextField(int characterLimit)
  {
    PTextField textField = new PTextField();
    PFixedLengthDocument document = new PFixedLengthDocument(characterLimit);
    textField.setDocument(document);
    textField.setColumns(characterLimit);

    return textField;
  }

  /**
   * No custom document is installed, so anything can be typed. The text is checked only against
   * the list on focus loss, and the list must hold Double values for the column count to work.
   */
  public static PTextField createValidDecimalListTextField(List validValues)
  {
    PTextField textField = createBaseTextField();
    textField.addValidationListener(new DecimalListValidator(validValues));
    textField.setColumns(TextFieldValidationUtils.getColumns(validValues));

    return textField;
  }

  /**
   * Every numeric field starts here, which is what makes validation run when focus is lost.
   */
  private static PTextField createBaseTextField()
  {
    PTextField textField = new PTextField();
    textField.setHorizontalAlignment(JTextField.RIGHT);
    textField.setValidateOnFocusLost(true);

    return textField;
  }

  /**
   * Example: range 0 to 10 and valid values {25.5} give document bounds 0 to 25.5. Typing 15 gets
   * past the document but fails both validators in the union, while 25.5 passes the list check.
   */
  private static void applyDecimalValidation(PTextField textField,
      int decimalPlaces, double overallMin, double overallMax,
      PValidationListener rangeValidator, double[] validValues)
  {
    double minimum = TextFieldValidationUtils.min(overallMin, overallMax,
        validValues);
    double maximum = TextFieldValidationUtils.max(overallMin, overallMax,
        validValues);
    UnionValidator unionValidator = new UnionValidator();
    unionValidator.addValidationListener(new DecimalListValidator(validValues));
    unionValidator.addValidationListener(rangeValidator);
    textField.addValidationListener(unionValidator);
    textField
        .setDocument(new DecimalDocument(decimalPlaces, minimum, maximum));
  }

  private static void applyIntegerValidation(PTextField textField,
      int overallMin, int overallMax, PValidationListener rangeValidator,
      int[] validValues)
  {
    int minimum = TextFieldValidationUtils.min(overallMin, overallMax,
        validValues);
    int maximum = TextFieldValidationUtils.max(overallMin, overallMax,
        validValues);
    UnionValidator unionValidator = new UnionValidator();
    unionValidator.addValidationListener(new IntegerListValidator(validValues));
    unionValidator.addValidationListener(rangeValidator);
    textField.addValidationListener(unionValidator);
    textField.setDocument(new IntegerDocument(minimum, maximum));
  }
}
