/*
 * Event sent to Drilldown listeners, whose source is always the DrilldownElement that was opened
 * or closed.
 */
package com.jalsalor.widgets.drilldown;

import java.util.EventObject;

public class DrilldownEvent extends EventObject {

    public DrilldownEvent(DrilldownElement source) {
        super(source);
    }

    public DrilldownElement getDrilldownElement() {
        return (DrilldownElement) getSource();
    }

}
