/*
 * Holds a marker value, an optional description and an optional color. There are no setters, so
 * all three are fixed once the constructor returns.
 */
package com.jalsalor.widgets.chart.data;

import java.awt.Color;

public class HighlightMarker
{
    private Object myValue;
    private Object myDescription;
    private Color myColor;

    public HighlightMarker(Object value, Object description)
    {
        myValue = value;
        myDescription = description;
    }

    public HighlightMarker(Object value, Object description, Color color)
    {
        myValue = value;
        myDescription = description;
        myColor = color;
    }

    /**
     * The cast to Object picks the value–description constructor, leaving the description null.
     */
    public HighlightMarker(Object object)
    {
        this(object, (Object)null);
    }

    /**
     * This sets only the value and color, so the description stays null.
     */
    public HighlightMarker(Object object, Color color)
    {
        this(object, (Object)null);
        myColor = color;
    }

    public Color getColor()
    {
        return myColor;
    }

    public Object getValue()
    {
        return myValue;
    }

    public Object getDescription()
    {
        return myDescription;
    }
}
