/* Stand-in for the base station: a response of the site to a RAML request. */
package com.nokia.em.bts.coreasset.message;

public class RAMLResponse
{
    private final String myResponse;

    private final boolean myLastMessage;

    public RAMLResponse(String aResponse, boolean aLastMessage)
    {
        myResponse = aResponse;
        myLastMessage = aLastMessage;
    }

    /**
     * The response XML: raml / response / result status="OK" or status="NOK" with an error element.
     */
    public String getRAMLResponse()
    {
        return myResponse;
    }

    public boolean isLastMessage()
    {
        return myLastMessage;
    }
}
