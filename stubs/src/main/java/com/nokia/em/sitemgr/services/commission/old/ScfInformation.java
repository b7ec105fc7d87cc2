/* Stand-in for the host platform: the entries of a legacy commissioning file. */
package com.nokia.em.sitemgr.services.commission.old;

public class ScfInformation extends com.nokia.em.sitemgr.services.commission.ScfInformation
{
}
