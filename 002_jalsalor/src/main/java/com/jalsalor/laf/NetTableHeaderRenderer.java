package com.jalsalor.laf;

import com.jalsalor.widgets.table.PTableHeaderRenderer;

/**
 * Table header renderer for this look and feel; it adds nothing to its superclass.
 */
public class NetTableHeaderRenderer
        extends PTableHeaderRenderer
{

    public NetTableHeaderRenderer()
    {
    }

}
