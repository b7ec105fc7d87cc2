/*
 * Header renderer inheriting all behavior from PTableHeaderRenderer; the nested variant carries
 * the UIResource marker of look-and-feel defaults.
 */
package com.jalsalor.laf;

import com.jalsalor.widgets.table.PTableHeaderRenderer;

public class NetTableHeaderRenderer
        extends PTableHeaderRenderer
{

    public NetTableHeaderRenderer()
    {
    }

    public static class UIResource extends NetTableHeaderRenderer
        implements javax.swing.plaf.UIResource
    {

        public UIResource()
        {
        }
    }

}
