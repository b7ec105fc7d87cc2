/* Stand-in for the host platform: the controller type of an alarm details view; the stand-in host
 * needs none. */
package com.nokia.em.poseidon.services.alarmsview;

public interface PAlarmDetailsController
{
}
