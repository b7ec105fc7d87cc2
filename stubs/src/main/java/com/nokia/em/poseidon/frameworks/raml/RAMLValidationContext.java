/* Stand-in for the host platform: the feedback of a RAML validation, kept for the validation
   details view. */
package com.nokia.em.poseidon.frameworks.raml;

public class RAMLValidationContext
{
    private final String myApplication;

    private final String myFeedback;

    public RAMLValidationContext(String anApplication, String aFeedback)
    {
        myApplication = anApplication;
        myFeedback = aFeedback;
    }

    /**
     * The validation feedback text, as the validating program wrote it.
     */
    public String getFeedback()
    {
        return myFeedback;
    }

    @Override
    public String toString()
    {
        return myApplication + ": " + myFeedback;
    }
}
