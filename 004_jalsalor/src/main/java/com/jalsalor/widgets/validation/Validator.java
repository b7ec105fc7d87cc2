package com.jalsalor.widgets.validation;

/**
 * Implementations report problems as counts in a ValidationResult rather than by throwing.
 */
public interface Validator
{
	/**
	 * Validates the content of a object.
	 * 
	 * @param param
	 *            optional validation object
	 * @return ValidationResult
	 */
	public ValidationResult validate(Object param);
}
