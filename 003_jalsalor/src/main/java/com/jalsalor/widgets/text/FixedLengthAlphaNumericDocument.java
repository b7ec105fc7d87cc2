package com.jalsalor.widgets.text;

/**
 * Document of the fixed length alphanumeric text fields of {@link TextFieldFactory}: at most
 * <code>maxChars</code> characters of the {@link AlphaNumericDocument} character set.
 */
public class FixedLengthAlphaNumericDocument extends AlphaNumericDocument {

    /**
     * Only passes its arguments on; the length limit and character set come from
     * AlphaNumericDocument.
     */
    public FixedLengthAlphaNumericDocument(int maxChars) {
        super(maxChars);
    }

    public FixedLengthAlphaNumericDocument(int maxChars, boolean allowXmlEntities) {
        super(maxChars, allowXmlEntities);
    }
}
