/*
 * Returning false from the first method vetoes showing; the second only notifies.
 */
package com.jalsalor.widgets.infotip;

import java.util.EventListener;

public abstract interface VetoableInfoTipListener extends EventListener
{

    public abstract boolean infoTipWillBecomeVisible(InfoTipEvent infotipevent);

    public abstract void infoTipWillBecomeInvisible(InfoTipEvent infotipevent);
}
