/* Stand-in for the base station: a licence installed on the site. */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

public class LicenceQueryData
{
}
