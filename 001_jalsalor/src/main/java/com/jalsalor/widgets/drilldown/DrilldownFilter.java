/*
 * Per element and model index, decides whether Drilldown keeps it visible.
 */
package com.jalsalor.widgets.drilldown;

public interface DrilldownFilter<T extends DrilldownElement>
{
    boolean isAccepted(T element, int idx);
}
