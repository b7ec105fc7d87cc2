/*
 * Counts missing values and errors from validation. Results from several checks are merged with
 * add, and isOk is true only when both counts are zero.
 */
package com.jalsalor.widgets.validation;

public class ValidationResult
{
	private int myErrorCount;
	private int myMissingValueCount;

	public static ValidationResult createDefaultErrorResult()
	{
		// The constructor takes missing values first, so this gives 0 missing values and 1 error.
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

	public ValidationResult(int countMissingValues, int countErrors)
	{
		myMissingValueCount = countMissingValues;
		myErrorCount = countErrors;
	}

	/**
	 * Adds the other result's counts into this one and returns this, so calls can chain. For
	 * example,
	 * createOkResult().add(createDefaultErrorResult()).add(createDefaultMissingValueResult()) ends
	 * with 1 error and 1 missing value.
	 */
	public ValidationResult add(ValidationResult result)
	{
		addErrors(result.getErrorCount());
		addMissingValues(result.getMissingValueCount());

		return this;
	}

	public void addErrors(int count)
	{
		myErrorCount += count;
	}

	public void addMissingValues(int count)
	{
		myMissingValueCount += count;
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

	public void setErrorCount(int count)
	{
		myErrorCount = count;
	}

	public void setMissingValueCount(int count)
	{
		myMissingValueCount = count;
	}
}
