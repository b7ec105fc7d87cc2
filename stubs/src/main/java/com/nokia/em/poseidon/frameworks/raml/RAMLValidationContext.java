/* Stand-in for the host platform: the feedback of a RAML validation, kept for the validation
   details view. */
package com.nokia.em.poseidon.frameworks.raml;

public class RAMLValidationContext
{
    private final String myFeedback;

    public RAMLValidationContext(String anApplication, String aFeedback)
    {
        myFeedback = aFeedback;
    }

    /**
     * The validation feedback, as the validating program wrote it.
     */
    @Override
    public String toString()
    {
        return myFeedback;
    }
}
