/*
 * An XYSeries that also carries an optional GraphRenderer. The static create methods build a
 * series from parallel x and y arrays or lists, or from flat interleaved arrays. Each one checks
 * the lengths, then adds pairs in index order, and the color overloads delegate first and then
 * call setColor.
 */
package com.jalsalor.widgets.chart.data;

import com.jalsalor.widgets.chart.GraphRenderer;

import java.awt.Color;
import java.util.List;

public class CompositeXYSeries extends XYSeries
{

    private GraphRenderer renderer;

    /**
     * Only the name is taken from the given series; its pairs and color are not copied.
     */
    public CompositeXYSeries(XYSeries series, GraphRenderer renderer)
    {
        this(series.getName(), renderer);
    }

    /**
     * With this constructor the renderer stays null until setRenderer is called.
     */
    public CompositeXYSeries(String name)
    {
        super(name);
    }

    public CompositeXYSeries(String name, GraphRenderer renderer)
    {
        super(name);
        this.renderer = renderer;
    }

    public static CompositeXYSeries create(String name, double[][] values)
    {
        // Row 0 holds x values and row 1 holds y values, so the array needs at least two rows.
        // Only the lengths of these two rows are compared, and extra rows are ignored.
        if (values[0].length != values[1].length)
        {
            throw new IllegalArgumentException("There must an equal number of x and y values!");
        }

        CompositeXYSeries series = new CompositeXYSeries(name);
        for (int i = 0; i < values[0].length; i++)
        {
            series.addXYPair(new XYPair(values[0][i], values[1][i]));
        }
        return series;
    }

    public static CompositeXYSeries create(String name, long[][] values)
    {
        if (values[0].length != values[1].length)
        {
            throw new IllegalArgumentException("There must an equal number of x and y values!");
        }

        CompositeXYSeries series = new CompositeXYSeries(name);
        for (int i = 0; i < values[0].length; i++)
        {
            series.addXYPair(new XYPair(values[0][i], values[1][i]));
        }
        return series;
    }

    public static CompositeXYSeries create(String name, long[] values)
    {
        // The flat array alternates x and y, so {1, 10, 2, 20} gives the pairs (1,10) and (2,20).
        // An odd length is rejected, and an empty array gives a series with no pairs.
        if (values.length % 2 != 0)
        {
            throw new IllegalArgumentException("There must an equal number of x and y values!");
        }

        CompositeXYSeries series = new CompositeXYSeries(name);
        for (int i = 0; i < values.length; i += 2)
        {
            series.addXYPair(new XYPair(values[i], values[i + 1]));
        }
        return series;
    }

    /**
     * The color is applied after the pairs are added, through the single-argument
     * XYSeries.setColor.
     */
    public static CompositeXYSeries create(String name, Color color, double[][] values)
    {
        CompositeXYSeries series = create(name, values);
        series.setColor(color);
        return series;
    }

    public static CompositeXYSeries create(String name, Color color, long[][] values)
    {
        CompositeXYSeries series = create(name, values);
        series.setColor(color);
        return series;
    }

    public static CompositeXYSeries create(String name, double[] values)
    {
        if (values.length % 2 != 0)
        {
            throw new IllegalArgumentException("There must an equal number of x and y values!");
        }

        CompositeXYSeries series = new CompositeXYSeries(name);
        for (int i = 0; i < values.length; i += 2)
        {
            series.addXYPair(new XYPair(values[i], values[i + 1]));
        }
        return series;
    }

    /**
     * Elements are paired by index and passed to XYPair as they are, of any type. Lists of
     * different sizes are rejected before any pair is added.
     */
    public static CompositeXYSeries create(String name, List<?> xValues, List<?> yValues)
    {
        if (xValues.size() != yValues.size())
        {
            throw new IllegalArgumentException("There must an equal number of x and y values!");
        }

        CompositeXYSeries series = new CompositeXYSeries(name);
        for (int i = 0; i < xValues.size(); i++)
        {
            series.addXYPair(new XYPair(xValues.get(i), yValues.get(i)));
        }
        return series;
    }

    public static CompositeXYSeries create(String name, Color color, List<?> xValues, List<?> yValues)
    {
        CompositeXYSeries series = create(name, xValues, yValues);
        series.setColor(color);
        return series;
    }

    /**
     * The renderer may be null when the series was built by name alone or by a create method.
     */
    public GraphRenderer getRenderer()
    {
        return renderer;
    }

    public void setRenderer(GraphRenderer renderer)
    {
        this.renderer = renderer;
    }
}
