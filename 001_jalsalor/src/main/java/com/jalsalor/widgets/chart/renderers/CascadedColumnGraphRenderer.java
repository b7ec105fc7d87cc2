/*
 * Renders stacked column charts: at each x index, the columns of the series are placed end to end,
 * positive ones upward from the zero line and negative ones downward. paintGraphs registers
 * highlight tool tips and sizes the left axis with setAxisMaxValue. createColumnList then builds
 * one ChartColumn per pair, grouped by index, and paintGraphColumn draws each group, offsetting
 * every column by the pixel heights already stacked. The group list and the two last-column lists
 * are shared between these steps and rebuilt from empty on each paint. They record which column at
 * each index ends the positive or the negative stack, and only that column is given rounded outer
 * corners.
 */
package com.jalsalor.widgets.chart.renderers;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.widgets.chart.Axis;
import com.jalsalor.widgets.chart.AxisFactory;
import com.jalsalor.widgets.chart.AxisType;
import com.jalsalor.widgets.chart.Chart;
import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.chart.impl.AxisModel;
import com.jalsalor.widgets.chart.impl.ChartColumn;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CascadedColumnGraphRenderer extends AbstractColumnGraphRenderer
{

    /**
     * For each index, the column that ends the positive stack: the last series' column at or above
     * the zero line.
     */
    private List<ChartColumn> myLastPositiveColumns;
    /**
     * For each index, the column that ends the negative stack: the last series' column below the
     * zero line.
     */
    private List<ChartColumn> myLastNegativeColumns;

    /**
     * One list per x index, holding that index's columns in series order.
     */
    private List<List<ChartColumn>> myColumnGroups;

    /**
     * Set to true when setAxisMaxValue sees values of both signs; it decides whether negative
     * columns get a stack offset of their own, and nothing in this class sets it back to false.
     */
    boolean myContainsPosNegValues = false;

    public CascadedColumnGraphRenderer()
    {
        myColumnGroups = new ArrayList<List<ChartColumn>>();
        myLastNegativeColumns = new ArrayList<ChartColumn>();
        myLastPositiveColumns = new ArrayList<ChartColumn>();
    }
    
    @Override
    public Image getLegendBoxImage(XYSeries xySeries, Dimension size)
    {
        // The legend image is a white box with a series-colored bar of full width and half height,
        // centered vertically; for 20 by 16 the bar runs from y 4 to y 12.
        BufferedImage img = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        
        g.fillRect(0, 0, size.width, size.height);
        g.setColor(xySeries.getColor());
        
        int rectWidth = size.width;
        int rectHeight = size.height / 2;
        
        int posY = (size.height / 2) - rectHeight/2;
        
        g.fillRect(0, posY, rectWidth, rectHeight);
        return img;
    }

    @Override
    public void init(final Chart chart)
    {
        super.init(chart);

        myDrawPriority = 6;
    }

    @Override
    public void paintGraphs(List<XYSeries> xySeries, Graphics2D graphics, GraphArea graphArea)
    {
        // all lists need to be reset before the columns are built again

        resetLists();

        // Each highlighted range of the horizontal axis gets a tool tip of the form "key: start -
        // end", with the key taken from the "HighLightToolTipKey" property.
        if (myChart.getAxis(AxisType.HORIZONTAL).getHighLightedData() != null)
        {
            for (int x = 0; x < myChart.getAxis(AxisType.HORIZONTAL).getHighLightedData().size(); x++)
            {
                AxisModel.HighlightedDataArea area = (AxisModel.HighlightedDataArea)myChart.getAxis(AxisType.HORIZONTAL).getHighLightedData().get(x);

                String ttText = (String)myChart.getProperty("HighLightToolTipKey") + ": " + area.getStartObj() + " - " + area.getEndObj();
                graphArea.addHighlightToolTip(area.getStartObj(), area.getEndObj(), ttText);
            }
        }


        // The axis range is set before the screen y of zero is read, so zero and every column
        // position use the new range.
        setAxisMaxValue(xySeries);
        double zero = graphArea.getLeftYAxisPositionForValue(0.0);

        createColumnList(xySeries, graphArea, zero);
        paintGraphColumn(graphics, graphArea, zero);
    }

    private void resetLists()
    {
        myColumnGroups.clear();
        myLastNegativeColumns.clear();
        myLastPositiveColumns.clear();
    }

    private void createColumnList(List<XYSeries> xySeries, GraphArea graphArea, double zero)
    {
        // The column width is computed once from the first series' x values and used for every
        // column.
        double preferredColumnWidth = getPreferredColumnWidth(xySeries.get(0).getXValues().toArray(), graphArea);

        for (XYSeries series : xySeries)
        {
            int pairSize = series.getXYPairsCount();
            List<XYPair> pairList = series.getXYPairs();

            for (int i = 0; i < pairSize; i++)
            {
                XYPair pair = pairList.get(i);

                // a new column is created for each pair on every call
                ChartColumn column;
                column = new ChartColumn(myChart, pair, series, preferredColumnWidth, graphArea, zero);

                // The columnGroup index corresponds to the "group index" in
                // the returning list
                // XValue index is equal to the row number
                if (i == myColumnGroups.size())
                {
                    // Groups are added as indexes are first reached, so index i is only new when
                    // all earlier indexes already exist; a series longer than the ones before it
                    // extends the list.
                    myColumnGroups.add(i, new ArrayList<ChartColumn>());
                }
                myColumnGroups.get(i).add(column);

                // The first column seen at an index fills both last-column slots, so each slot is
                // defined even when the index has values of only one sign.
                if (i == myLastNegativeColumns.size() || i == myLastPositiveColumns.size())
                {
                    myLastNegativeColumns.add(column);
                    myLastPositiveColumns.add(column);
                }

                double yPos = column.getYPos();
                // Screen y grows downward, so a top edge below zero marks a negative value; a
                // later series overwrites the slot, leaving the last series of each sign.
                if (yPos > zero)
                {
                    myLastNegativeColumns.set(i, column);
                }
                else
                {
                    myLastPositiveColumns.set(i, column);
                }
            }
        }
    }

    @Override
    public void paintThresholds(List<XYSeries> xySeries, Graphics2D graphics, GraphArea graphArea)
    {
        // no thresholds implemented
    }

    /**
     * Draws each group by stacking its columns in series order. previousValues holds the pixel
     * height already stacked above zero. When both signs were found, previousNegValues holds the
     * depth stacked below zero; otherwise negative columns also use previousValues. Each column's
     * rectangle is shifted by that amount. The column that ends a stack is drawn as a rounded
     * rectangle one radius longer, and its extra strip on the zero side is cut away, so only its
     * outer corners are rounded.
     */
    protected void paintGraphColumn(Graphics2D g, GraphArea area, double zero)
    {

        Color borderColor = (Color)myChart.getProperty("columnbordercolor");
        boolean hasTooltips = Boolean.parseBoolean(myChart.getProperty("graphtooltip").toString());
        Area columnArea = null;
        Rectangle2D clip = new Rectangle2D.Double();

        for (int groupIndex = 0; groupIndex < myColumnGroups.size(); groupIndex++)
        {
            List<ChartColumn> columnGroup = myColumnGroups.get(groupIndex);

            // Every column of a group uses the x position of the group's first column, so the
            // columns lie on one another.
            double xPos = columnGroup.get(0).getXPos();
            RectangularShape columnShape = null;

            double previousNegValues = 0D;
            double previousValues = 0D;

            for (int columnIndex = 0; columnIndex < columnGroup.size(); columnIndex++)
            {
                ChartColumn column = columnGroup.get(columnIndex);
                double width = column.getWidth();
                double radius = ChartColumn.getCornerRadius(width);

                double yPos = column.getYPos();

                // Pixel height from the zero line up to the column's top; it is negative for
                // values below zero.
                double height = zero - yPos;

                if (height < 0D)
                { // negative column
                   
                   
                    if (myContainsPosNegValues)
                    {
                    
						if (myLastNegativeColumns.get(groupIndex).equals(column))
						{
							// Example: zero at 200, earlier negative depth 30 and a column yPos of
							// 220. The rounded shape spans 230 minus the radius down to 250, and
							// the strip from 230 minus the radius to 230 is removed, which leaves
							// rounded corners only at the bottom.
							columnShape = new RoundRectangle2D.Double(xPos, zero - previousNegValues - radius, width,
									yPos - zero + radius, radius, radius);
							columnArea = new Area(columnShape);
							
							clip.setRect(xPos, zero - previousNegValues - radius, width, radius);
							Area negClip = new Area(clip);
							columnArea.subtract(negClip);
						}
						else
						{
							// just a rect with 0 radius
							columnShape = new Rectangle2D.Double(xPos, zero - previousNegValues, width, yPos - zero);
							columnArea = new Area(columnShape);
						}
                        // previousNegValues becomes more negative by the column's depth, so zero
                        // minus previousNegValues moves the next negative column further down.
                        previousNegValues -= (yPos - zero);
                    }
                    else
                    {
                        if (myLastNegativeColumns.get(groupIndex).equals(column))
                        {
                            columnShape = new RoundRectangle2D.Double(xPos, zero - previousValues - radius, width,
                                    yPos - zero + radius, radius, radius);
                            columnArea = new Area(columnShape);

                            clip.setRect(xPos, zero - previousValues - radius, width, radius);
                            Area negClip = new Area(clip);
                            columnArea.subtract(negClip);
                        }
                        else
                        {
                            // just a rect with 0 radius
                            columnShape = new Rectangle2D.Double(xPos, zero - previousValues, width, yPos - zero);
                            columnArea = new Area(columnShape);
                        }
                        // Without mixed signs, negative columns stack through previousValues,
                        // which then holds only negative depths.
                        previousValues -= (yPos - zero);

                    }
                }
                else
                {
                    // positive column
                    if (myLastPositiveColumns.get(groupIndex).equals(column))
                    {
                        // Example: zero at 200, previousValues 50 and a column yPos of 170, so the
                        // height is 30. The rounded shape spans 120 to 150 plus the radius, and
                        // the strip from 150 to 150 plus the radius is removed, which leaves
                        // rounded corners only at the top.
                        columnShape = new RoundRectangle2D.Double(xPos, yPos - previousValues, width, height+radius,
                                radius, radius);
                        columnArea = new Area(columnShape);

                        clip.setRect(xPos, yPos - previousValues + height, width, radius);
                        Area posClip = new Area(clip);
                        columnArea.subtract(posClip);
                        
                        
                    }
                    else
                    {
                        // just a rect with 0 radius
                        columnShape = new Rectangle2D.Double(xPos, yPos - previousValues, width, height);
                        columnArea = new Area(columnShape);
                    }
                    // The next positive column starts this many pixels higher.
                    previousValues += height;
                }
                // determine color and fill areas
                Color color = column.getColor();

                // When the "gradientpaint" property is set, the column is filled through
                // GradientUtils.drawHorizontalGradient from its color to its gradient color;
                // otherwise it is filled with the plain color.
                if (myChart.getProperty("gradientpaint") == Boolean.TRUE)
                {
                    GradientUtils.drawHorizontalGradient(myChart.getView(), g, new Color[] {
                            color, column.getGradientColor() }, columnArea);
                }
                else
                {
                    g.setColor(color);
                    g.fill(columnArea);
                }

                // The border from "columnbordercolor" is drawn after the fill, so it stays visible
                // over it.
                if (borderColor != null)
                {
                    g.setColor(borderColor);
                    g.draw(columnArea);
                }
                // tooltip
                if (hasTooltips)
                {
                    // A copy of the column's area is registered together with tooltip text made
                    // from its pair and its axis side.
                    area.addToolTip((Shape)columnArea.clone(), myTooltipFormatter.createTooltipText(
                            column.getXYPair(), column.getUseLeftAxis()));
                }
            }
        }
    }


    /**
     * Sizes the left vertical axis to the stacked totals, summing non-negative and negative values
     * separately per index over all series. With values of both signs the range is symmetric about
     * zero: positive totals [4, 6] and negative totals [-2, -8] give a max of 8 and a min of -8.
     * With only one sign, the missing side is zero.
     */
    @Override
    public void setAxisMaxValue(List<XYSeries> xySeries)
    {

        // The largest pair count of all series sets the index range; each series is read up to
        // its own pair count. Integer series are read as floating point when any series is
        // floating point, so every slot holds one boxed type.
        int seriesSize = 0;
        boolean containsFloatingSeries = false;
        for (XYSeries series : xySeries)
        {
            seriesSize = Math.max(seriesSize, series.getXYPairsCount());
            // A series with no pairs is left out of the floating-point test, as getLastPair is
            // only read when the count is above zero.
            containsFloatingSeries |= series.getXYPairsCount() > 0 && series.getLastPair().isYFloatingPointNumber();
        }
        Object[] cascadedPositiveValues = new Object[seriesSize];
        Object[] cascadedNegativeValues = new Object[seriesSize];

        boolean containsPositiveValues = false;
        boolean containsNegativeValues = false;

        for (XYSeries series : xySeries)
        {
            for (int i = 0; i < series.getXYPairsCount(); i++)
            {
                if (series.getLastPair().isYFloatingPointNumber() || (containsFloatingSeries && series.getLastPair().isYIntegerNumber()))
                {
                    Double yValue = Double.parseDouble(series.getYValues().get(i).toString());

                    // undefined values are stacked as zero
                    if (SystemUtils.isEqual(yValue.doubleValue(), ChartConstants.VALUE_NOT_DEFINED.doubleValue()))
                        yValue = 0.0;

                    if (yValue >= 0)
                    {
                        // The positive and negative sums at one index always hold the same boxed
                        // type, as integer series are read here when any series is floating point.
                        if (cascadedPositiveValues[i] != null)
                            cascadedPositiveValues[i] = yValue + ((Double)cascadedPositiveValues[i]);
                        else
                            cascadedPositiveValues[i] = yValue;

                        // Putting zero in the opposite array keeps both arrays free of nulls at
                        // every index reached, which Arrays.sort and the reads at index 0 need.
                        if (cascadedNegativeValues[i] == null)
                            cascadedNegativeValues[i] = 0D;

                        containsPositiveValues = true;

                    }
                    else
                    {
                        if (cascadedNegativeValues[i] != null)
                            cascadedNegativeValues[i] = yValue + ((Double)cascadedNegativeValues[i]);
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
                            cascadedPositiveValues[i] = yValue + ((Long)cascadedPositiveValues[i]);
                        else
                            cascadedPositiveValues[i] = yValue;

                        if (cascadedNegativeValues[i] == null)
                            cascadedNegativeValues[i] = (long)0;

                        containsPositiveValues = true;

                    }
                    else
                    {
                        if (cascadedNegativeValues[i] != null)
                            cascadedNegativeValues[i] = yValue + ((Long)cascadedNegativeValues[i]);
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
            // Natural ordering sorts each array ascending, putting the deepest negative total at
            // index 0 and the largest positive total last.
            Arrays.sort(cascadedPositiveValues);
            Arrays.sort(cascadedNegativeValues);

            BigDecimal absNegativeMinValue = new BigDecimal(cascadedNegativeValues[0].toString()).abs();
            BigDecimal maxBDValue = new BigDecimal(cascadedPositiveValues[cascadedPositiveValues.length - 1]
                    .toString());

            // The larger magnitude sets both ends, so the zero line stays in the middle of the
            // axis.
            maxValue = maxBDValue.max(absNegativeMinValue);
            minValue = maxValue.negate();

            this.myContainsPosNegValues = true;
        }
        else if (containsPositiveValues)
        {
            Arrays.sort(cascadedPositiveValues);
            maxValue = new BigDecimal(cascadedPositiveValues[cascadedPositiveValues.length - 1].toString());
            // With only positive values, the negative array holds only zero placeholders, so the
            // minimum is zero.
            minValue = new BigDecimal(cascadedNegativeValues[0].toString());
        }
        else
        {
            Arrays.sort(cascadedNegativeValues);
            minValue = new BigDecimal(cascadedNegativeValues[0].toString());
            // With only negative values, the positive array holds only zero placeholders, so the
            // maximum read at index 0 is zero.
            maxValue = new BigDecimal(cascadedPositiveValues[0].toString());
        }

        // The axis setters below run between blocking and unblocking listener updates on its
        // AxisModel.
        Axis axis = myChart.getAxis(AxisType.LEFT_VERTICAL);

        ((AxisModel)axis).blockListenerUpdates(true);

        // A bound of zero is set to exactly zero; other bounds go through
        // AxisFactory.calculateAxisMaxValue, and the minimum is the negated result for its
        // absolute value.
        if (maxValue.compareTo(new BigDecimal(0)) == 0)
            axis.setMaxValue(new BigDecimal(0));
        else
        {
            axis.setMaxValue(AxisFactory.calculateAxisMaxValue(axis, !positiveAndNegativeValues, maxValue));
        }
        if (minValue.compareTo(new BigDecimal(0)) == 0)
            axis.setMinValue(new BigDecimal(0));
        else
            axis.setMinValue((-AxisFactory.calculateAxisMaxValue(axis, !positiveAndNegativeValues, minValue.abs()).doubleValue()));

        // odd line count so that a value line lies on zero
        if (this.myContainsPosNegValues)
        {
            // For example, a line count of 4 becomes 5, while a count of 5 stays as it is.
            if ((axis.getValueLineCount() % 2) == 0)
                axis.setValueLineCount(axis.getValueLineCount() + 1);
        }

        ((AxisModel)axis).blockListenerUpdates(false);

    }

}
