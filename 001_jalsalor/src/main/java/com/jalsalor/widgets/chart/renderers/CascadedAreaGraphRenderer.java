/*
 * Renders stacked area charts, where each series is drawn as a filled band lying on the running
 * totals of the series before it. paintGraphs first sizes the left axis through setAxisMaxValue,
 * which sums positive and negative values per index across all series. It then calls
 * updatePolygonPoints once per series, in list order. The fields cascadeNumber,
 * negativeCascadeNumbers and originAxisPosition carry the running totals and the previous band's
 * top edge from one series to the next. They are cleared before the first series of each paint, by
 * paintGraphs and by initCascadeNumber. The legend image is a separate small shape filled in the
 * series color.
 */
package com.jalsalor.widgets.chart.renderers;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.chart.Axis;
import com.jalsalor.widgets.chart.AxisFactory;
import com.jalsalor.widgets.chart.AxisType;
import com.jalsalor.widgets.chart.Chart;
import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.chart.impl.AxisModel;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class CascadedAreaGraphRenderer extends AbstractBaseGraphRenderer
{

    /**
     * Polygon for the series being painted; it is reset at the start of each updatePolygonPoints
     * call and is then stroked and filled by paintGraphs.
     */
    private Polygon myStackedArea = new Polygon();

    /**
     * Screen points of the top edge of the last band built, one [x, y] row per index; the next
     * series reads them back in reverse to close its polygon.
     */
    private int[][] originAxisPosition;

    /**
     * Running sum of non-negative values per index over the series built so far in this paint.
     */
    private double[] cascadeNumber;

    /**
     * Running sum of negative values per index, kept apart so that negative values stack downward
     * from zero.
     */
    private double[] negativeCascadeNumbers;

    /**
     * Set to true once setAxisMaxValue finds values of both signs; nothing in this class sets it
     * back to false.
     */
    private boolean myContainsPosNegValues = false;

    /**
     * Builds the band polygon for one series. The first series after a reset starts from two
     * corner points on the zero line. Each later series starts from the previous band's top edge,
     * walked right to left, and then adds its own cumulative points left to right, so the fill
     * covers only the gap between the two lines. Example with values [2, 3] then [1, 4]: the first
     * band lies between zero and the totals 2, 3, and the second lies between 2, 3 and 3, 7.
     */
    protected void updatePolygonPoints(final XYSeries series, final GraphArea area)
    {
        myStackedArea.reset();

        int x = 0;
        int y = 0;
        Object xValue = null;
        Object yValue = null;

        // init cascadeNumber if it is null
        if (cascadeNumber == null)
        {
            // Both arrays are sized by the pair count of the first series built after a reset, and
            // later series are indexed into them up to their own pair count.
            cascadeNumber = new double[series.getXYPairsCount()];
            negativeCascadeNumbers = new double[series.getXYPairsCount()];

            //The number of records cannot be 1,
            //because there is only one leftAxisBottom
            //value x in the record the left Y
            //axis point must be made into two points
            if (series.getXYPairsCount() == 1)
            {
                // A single pair needs a second row to hold the point that is stretched to the
                // right edge further down.
                originAxisPosition = new int[2][2];
            }
            else
            {
                originAxisPosition = new int[series.getXYPairsCount()][2];
            }

            // Screen y of the value zero, which is the baseline of the first band.
            int polygonCornerY = (int)area.getLeftYAxisPositionForValue(0.0);

            // Adds the two baseline corners, the right edge and one pixel inside the left edge;
            // the comparison only decides which of the two is added first.
            if ((x - area.getBounds().x) < ((area.getBounds().x + area.getBounds().width) - x))
            {
                myStackedArea.addPoint(area.getBounds().x + area.getBounds().width, polygonCornerY);
                myStackedArea.addPoint(area.getBounds().x + 1, polygonCornerY);
            }
            else
            {
                myStackedArea.addPoint(area.getBounds().x + 1, polygonCornerY);
                myStackedArea.addPoint(area.getBounds().x + area.getBounds().width, polygonCornerY);
            }
        }
        else
        {
            // The previous top edge is added from the last index back to the first, so the outline
            // goes around the band without crossing itself.
            for (int i = originAxisPosition.length - 1; i >= 0; i--)
            {
                myStackedArea.addPoint(originAxisPosition[i][0], originAxisPosition[i][1]);
            }
        }

        for (int i = 0; i < series.getXYPairsCount(); i++)
        {
            xValue = series.getXValues().get(i);
            Object value = series.getYValues().get(i);

            boolean isValueNegative = false;

            // A value that is not a Number leaves both sums unchanged, and its point sits on the
            // current positive total.
            if (value instanceof Number)
            {
                double tempValue = ((Number)value).doubleValue();

                // undefined values are stacked as zero
                if (SystemUtils.isEqual(tempValue, ChartConstants.VALUE_NOT_DEFINED.doubleValue()))
                        tempValue = 0.0;

                // Zero counts as positive, so its point lies on the positive running total.
                if (tempValue >= 0)
                {
                    cascadeNumber[i] += tempValue;
                }
                else
                {
                    negativeCascadeNumbers[i] += tempValue;
                    isValueNegative = true;
                }

            }
            // A negative value is plotted on the negative running total; a non-negative or
            // non-numeric value is plotted on the positive total.
            if (!isValueNegative)
            {
                yValue = cascadeNumber[i];
            }
            else
            {
                yValue = negativeCascadeNumbers[i];
            }

            x = (int)area.getXAxisPositionForValue(xValue);
            // keep the point off the left axis line
            if (x == area.getBounds().x)
            {
                x++;
            }

            y = (int)area.getLeftYAxisPositionForValue(yValue);

            myStackedArea.addPoint(x, y);
            // The point is stored so that the next series can close its polygon along this edge.
            originAxisPosition[i][0] = x;
            originAxisPosition[i][1] = y;

            // a single value is stretched to the right edge of the graph area
            if (series.getXYPairsCount() == 1)
            {
                myStackedArea.addPoint(area.getBounds().x + area.getBounds().width, y);
                // The stretched point is also stored in the second row, so the next series has two
                // points to walk back along.
                originAxisPosition[1][0] = (area.getBounds().x + area.getBounds().width);
                originAxisPosition[1][1] = y;
            }
        }
    }

    /**
     * Clears the running totals and the previous edge, so the next updatePolygonPoints call starts
     * again from the zero baseline; negativeCascadeNumbers is reallocated together with
     * cascadeNumber.
     */
    public void initCascadeNumber()
    {
        cascadeNumber = null;
        originAxisPosition = (int[][])null;
    }

    @Override
    public void init(final Chart chart)
    {

        // The totals are cleared before super.init(chart) runs.
        initCascadeNumber();
        super.init(chart);

        myDrawPriority = 10;
    }



    @Override
    public Image getLegendBoxImage(XYSeries xySeries, Dimension size)
    {
        // Example for a 20 by 16 image: the points come out as (0,12), (0,8), (10,4), (20,8) and
        // (20,12), which gives a roof shape over a white box.
        BufferedImage img = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);

        Graphics2D g = img.createGraphics();
        // Antialiasing is switched on for the shape, and the previous hint is restored before the
        // image is returned.
        Object oldAa = NetUtils.antiAliasingOn(g);
        g.setColor(Color.WHITE);

        g.fillRect(0, 0, size.width, size.height);
        g.setColor(xySeries.getColor());

        Polygon stackedArea = new Polygon();

        //add points to create the polygon
        //points are fractions of the image size
        stackedArea.addPoint(0, (int)(size.height * 0.75));
        stackedArea.addPoint(0, (int)(size.height * 0.5));
        stackedArea.addPoint(size.width / 2, (int)(size.height * 0.25));
        stackedArea.addPoint(size.width, (int)(size.height * 0.5));
        stackedArea.addPoint(size.width, (int)(size.height * 0.75));

        g.drawPolygon(stackedArea);
        g.fillPolygon(stackedArea);

        NetUtils.setAntialiasing(g, oldAa);
         
        return img;
    }

    /***************************************************************************
     * Draws the stacked area graphs based on the given list of XYSeries
     * @param xySeries
     * @param g
     * @param graphArea bounding rectangle
     **************************************************************************/

    @Override
    public void paintGraphs(List<XYSeries> xySeries, Graphics2D g, GraphArea graphArea)
    {

        //reset cascadevalues
        cascadeNumber = null;

        // paint all highlighted areas if necessary
        paintHighLightData(graphArea);

        // The axis range is set before any polygon is built, so the screen positions from
        // getLeftYAxisPositionForValue use the new range.
        setAxisMaxValue(xySeries);

        // Series are built in list order, so the first series lies next to the zero line and each
        // later one is stacked on the earlier ones.
        for (int x = 0; x < xySeries.size(); x++)
        {

            XYSeries singleSeries = xySeries.get(x);
            updatePolygonPoints(singleSeries, graphArea);

            // The optional border color from the "stackedareacolor" property is stroked before the
            // fill, so the fill is painted over the outline where the two overlap.
            Color areaBorderColor = (Color)myChart.getProperty("stackedareacolor");
            if (areaBorderColor != null)
            {
                g.setColor(areaBorderColor);
                g.draw(myStackedArea);
            }

            Color color = xySeries.get(x).getColor();

            if (myChart.getProperty("gradientpaint") == Boolean.TRUE)
            {
                // Added to enable gradientpaint on graph area
                Rectangle b = myStackedArea.getBounds();
                // Vertical gradient running from the series color at the top of the band's bounds
                // to the same color brightened twice at the bottom.
                GradientPaint gp = new GradientPaint(0, b.y, singleSeries.getColor(), 0, b.y + b.height, color
                        .brighter().brighter());
                g.setPaint(gp);
            }
            else
            {
                g.setColor(singleSeries.getColor());
            }

            g.fill(myStackedArea);
        }
    }

    /***************************************************************************
     * Thresholds are not painted for this graph type.
     * @param g
     * @param graphArea bounding rectangle
     **************************************************************************/

    @Override
    public void paintThresholds(List<XYSeries> xySeries, Graphics2D g, GraphArea graphArea)
    {
        //not available
    }


    /**
     * Sizes the left vertical axis to the stacked totals. For each index it sums non-negative
     * values and negative values separately over all series. Every series is read up to the first
     * series' pair count, and each series is parsed as Double or Long according to the type of its
     * last pair. With values of both signs the axis is symmetric: positive totals [5, 7] and
     * negative totals [-9, 0] give a max of 9 and a min of -9.
     */
    @Override
    public void setAxisMaxValue(List<XYSeries> xySeries)
    {

        int seriesSize = xySeries.get(0).getXYPairsCount();
        Object[] cascadedPositiveValues = new Object[seriesSize];
        Object[] cascadedNegativeValues = new Object[seriesSize];

        boolean containsPositiveValues = false;
        boolean containsNegativeValues = false;

        for (XYSeries series : xySeries)
        {
            for (int i = 0; i < seriesSize; i++)
            {
                if (series.getLastPair().isYFloatingPointNumber())
                {
                    Double yValue = Double.parseDouble(series.getYValues().get(i).toString());

                    // undefined values are stacked as zero
                    if (SystemUtils.isEqual(yValue.doubleValue(), ChartConstants.VALUE_NOT_DEFINED.doubleValue()))
                        yValue = 0.0;

                    if (yValue >= 0)
                    {
                        // The sums may hold Long or Double values. A sum that mixes both types is
                        // kept as Double, and the sort below compares the values numerically.
                        if (cascadedPositiveValues[i] != null)
                            cascadedPositiveValues[i] = addValue(cascadedPositiveValues[i], yValue);
                        else
                            cascadedPositiveValues[i] = yValue;

                        // Putting zero in the opposite array keeps both arrays free of nulls at
                        // every index visited, which the sorts and the reads at index 0 rely on.
                        if (cascadedNegativeValues[i] == null)
                            cascadedNegativeValues[i] = 0D;

                        containsPositiveValues = true;

                    }
                    else
                    {
                        if (cascadedNegativeValues[i] != null)
                            cascadedNegativeValues[i] = addValue(cascadedNegativeValues[i], yValue);
                        else
                            cascadedNegativeValues[i] = yValue;

                        if (cascadedPositiveValues[i] == null)
                            cascadedPositiveValues[i] = 0D;

                        containsNegativeValues = true;
                    }
                }
                else if (series.getLastPair().isYIntegerNumber())
                {
                    String text = series.getYValues().get(i).toString();

                    // undefined values are stacked as zero
                    Long yValue = SystemUtils.isEqual(Double.parseDouble(text), ChartConstants.VALUE_NOT_DEFINED.doubleValue()) ? 0L : Long.parseLong(text);

                    if (yValue >= 0)
                    {
                        if (cascadedPositiveValues[i] != null)
                            cascadedPositiveValues[i] = addValue(cascadedPositiveValues[i], yValue);
                        else
                            cascadedPositiveValues[i] = yValue;

                        if (cascadedNegativeValues[i] == null)
                            cascadedNegativeValues[i] = (long)0;

                        containsPositiveValues = true;

                    }
                    else
                    {
                        if (cascadedNegativeValues[i] != null)
                            cascadedNegativeValues[i] = addValue(cascadedNegativeValues[i], yValue);
                        else
                            cascadedNegativeValues[i] = yValue;

                        if (cascadedPositiveValues[i] == null)
                            cascadedPositiveValues[i] = (long)0;

                        containsNegativeValues = true;
                    }

                }
            }
        }

        BigDecimal maxValue = null;
        BigDecimal minValue = null;

        boolean positiveAndNegativeValues = (containsPositiveValues && containsNegativeValues);
        if (positiveAndNegativeValues)
        {
            // Sorting puts the smallest total at index 0 and the largest at the end.
            Arrays.sort(cascadedPositiveValues, NUMBER_ORDER);
            Arrays.sort(cascadedNegativeValues, NUMBER_ORDER);

            BigDecimal absNegativeMinValue = new BigDecimal(cascadedNegativeValues[0].toString()).abs();
            BigDecimal maxBDValue = new BigDecimal(cascadedPositiveValues[cascadedPositiveValues.length - 1]
                    .toString());

            // The larger of the top positive total and the deepest negative total sets both ends,
            // so zero stays in the middle of the axis.
            maxValue = maxBDValue.max(absNegativeMinValue);
            minValue = maxValue.negate();

            this.myContainsPosNegValues = true;
        }
        else if (containsPositiveValues)
        {
            Arrays.sort(cascadedPositiveValues, NUMBER_ORDER);
            maxValue = new BigDecimal(cascadedPositiveValues[cascadedPositiveValues.length - 1].toString());
            // With only positive values, the negative array holds only zero placeholders, so the
            // minimum is zero.
            minValue = new BigDecimal(cascadedNegativeValues[0].toString());
        }
        else
        {
            Arrays.sort(cascadedNegativeValues, NUMBER_ORDER);
            minValue = new BigDecimal(cascadedNegativeValues[0].toString());
            // With only negative values, the positive array holds only zero placeholders, so the
            // maximum read at index 0 is zero.
            maxValue = new BigDecimal(cascadedPositiveValues[0].toString());
        }

        // The axis setters below run between blocking and unblocking listener updates on its
        // AxisModel.
        Axis axis = myChart.getAxis(AxisType.LEFT_VERTICAL);

        ((AxisModel)axis).blockListenerUpdates(true);

        // A bound of zero is set to exactly zero; any other bound goes through
        // AxisFactory.calculateAxisMaxValue.
        if (maxValue.compareTo(new BigDecimal(0)) == 0)
            axis.setMaxValue(new Double(0D));
        else
        {
            axis.setMaxValue(AxisFactory.calculateAxisMaxValue(axis, !positiveAndNegativeValues, maxValue));
        }
        // The minimum goes through the same call with its absolute value, and the result is
        // negated; for example -9 is passed as 9.
        if (minValue.compareTo(new BigDecimal(0)) == 0)
            axis.setMinValue(new Double(0D));
        else
            axis.setMinValue((-AxisFactory.calculateAxisMaxValue(axis, !positiveAndNegativeValues, minValue.abs()).doubleValue()));

        // odd line count so that a value line lies on zero
        if (this.myContainsPosNegValues)
        {
            if ((axis.getValueLineCount() % 2) == 0)
                axis.setValueLineCount(axis.getValueLineCount() + 1);
        }

        ((AxisModel)axis).blockListenerUpdates(false);

    }

    /**
     * Orders boxed totals: two Longs compare exactly, and any other pair compares by double value,
     * so an array mixing Long and Double sums can be sorted; for example 3L and 2.5 compare as 3.0
     * against 2.5.
     */
    private static final Comparator<Object> NUMBER_ORDER = new Comparator<Object>()
    {
        @Override
        public int compare(Object a, Object b)
        {
            if (a instanceof Long && b instanceof Long)
                return ((Long)a).compareTo((Long)b);
            return Double.compare(((Number)a).doubleValue(), ((Number)b).doubleValue());
        }
    };

    /**
     * Adds a value to a boxed sum: two Longs stay a Long, and any other pair becomes a Double, so
     * 3L plus 2.5 gives 5.5.
     */
    private static Object addValue(Object sum, Number value)
    {
        if (sum instanceof Long && value instanceof Long)
            return (Long)sum + (Long)value;
        return ((Number)sum).doubleValue() + value.doubleValue();
    }

}
