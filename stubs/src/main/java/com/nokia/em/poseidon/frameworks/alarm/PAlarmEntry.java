/* Stand-in for the host platform: an alarm as the host's alarm service and alarm view see it.
 * Applications implement it for their own alarms. */
package com.nokia.em.poseidon.frameworks.alarm;

import java.util.Calendar;

public interface PAlarmEntry
{
   /** @return the object that raised the alarm, shown in the alarm view's source column */
   String getSource();

   /** @return the alarm number */
   String getCode();

   /** @return the alarm text */
   String getText();

   /** @return when the alarm started */
   Calendar getTime();

   /** @return when the alarm was cleared, or null */
   Calendar getClearTime();

   boolean isActive();

   /** @return additional information, or null */
   String getAdditionalInfo();
}
