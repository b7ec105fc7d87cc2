/*
 * Tallies errors and missing values found by a validation, and merges the tallies of several
 * checks through add(). A result counts as ok only while both tallies are zero or below.
 */
package com.jalsalor.widgets.validation;

public class ValidationResult
{
    private int myErrorCount;
    private int myMissingValueCount;

    public static ValidationResult createDefaultErrorResult()
    {
        // The constructor takes the missing-value count first, so (0, 1) gives one error and no
        // missing values.
        return new ValidationResult(0, 1);
    }

    public static ValidationResult createDefaultMissingValueResult()
    {
        return new ValidationResult(1, 0);
    }

    public static ValidationResult createOkResult()
    {
        return new ValidationResult(0, 0);
    }

    public ValidationResult()
    {
        this(0, 0);
    }

    public ValidationResult(int missingValueCount, int errorCount)
    {
        myMissingValueCount = missingValueCount;
        myErrorCount = errorCount;
    }

    public ValidationResult add(ValidationResult result)
    {
        addErrors(result.getErrorCount());
        addMissingValues(result.getMissingValueCount());
        return this;
    }

    public void addErrors(int errorCount)
    {
        myErrorCount += errorCount;
    }

    public void addMissingValues(int missingCount)
    {
        myMissingValueCount += missingCount;
    }

    public int getErrorCount()
    {
        return myErrorCount;
    }

    public int getMissingValueCount()
    {
        return myMissingValueCount;
    }

    public boolean hasErrors()
    {
        // Counts are never clamped, so a negative count set or added also reads as no errors.
        return getErrorCount() > 0;
    }

    public boolean hasMissingValues()
    {
        return getMissingValueCount() > 0;
    }

    public boolean isOk()
    {
        return !hasErrors() && !hasMissingValues();
    }

    public void setErrorCount(int errorCount)
    {
        myErrorCount = errorCount;
    }

    public void setMissingValueCount(int missingValueCount)
    {
        myMissingValueCount = missingValueCount;
    }
}
