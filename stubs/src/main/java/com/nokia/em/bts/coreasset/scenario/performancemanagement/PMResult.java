/* Stand-in for the base station: a performance counter file fetched from the site. */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

public class PMResult
{
}
