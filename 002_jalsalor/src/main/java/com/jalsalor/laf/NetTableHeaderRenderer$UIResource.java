package com.jalsalor.laf;

import javax.swing.plaf.UIResource;

/**
 * Marks the renderer as a UIResource so a look and feel change may replace it.
 */
public class NetTableHeaderRenderer$UIResource extends NetTableHeaderRenderer
    implements UIResource
{

    public NetTableHeaderRenderer$UIResource()
    {
    }
}
