/* Stand-in for the host platform: the filter of the alarm view; the stand-in host filters nothing. */
package com.nokia.em.poseidon.services.alarmsview;

public interface PFilteringCriteria
{
}
