/*
 * Listener contract with one callback for a drilldown opening and one for it closing.
 */
package com.jalsalor.widgets.drilldown;

import java.util.EventListener;

public interface DrilldownListener extends EventListener
{
	public abstract void drilldownOpened(DrilldownEvent e);

	public abstract void drilldownClosed(DrilldownEvent e);
}
