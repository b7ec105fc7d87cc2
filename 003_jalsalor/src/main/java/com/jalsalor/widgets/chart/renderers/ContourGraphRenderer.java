package com.jalsalor.widgets.chart.renderers;

import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.chart.impl.GraphValueRange;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Renderer for contour chart
 */
public class ContourGraphRenderer extends AbstractBaseGraphRenderer {

    /**
     * Colour ramp from low to high values; the order of DEFAULT_CONTOUR_CHART_COLORS decides which
     * range gets which colour.
     */
    protected static final Color GRAPH_DARK_BLUE = new Color(0, 0, 255);

    protected static final Color GRAPH_BLUE = new Color(6, 249, 255);

    protected static final Color GRAPH_LIGHT_BLUE = new Color(48, 255, 199);

    /**
     * Has the same RGB as GRAPH_GREEN, so the two neighbouring ranges look identical.
     */
    protected static final Color GRAPH_GREEN_BLUE = new Color(127, 253, 118);

    protected static final Color GRAPH_GREEN = new Color(127, 253, 118);

    protected static final Color GRAPH_YELLOW = new Color(238, 254, 33);

    protected static final Color GRAPH_ORANGE_RED = new Color(151, 15, 30);

    protected static final Color GRAPH_RED = new Color(190, 0, 6);

    protected static final Color[] DEFAULT_CONTOUR_CHART_COLORS = new Color[] {GRAPH_DARK_BLUE, GRAPH_BLUE,
            GRAPH_LIGHT_BLUE, GRAPH_GREEN_BLUE, GRAPH_GREEN, ChartConstants.GRAPH_LIGHT_YELLOW_SOLID,
            ChartConstants.GRAPH_YELLOW_SOLID, ChartConstants.GRAPH_LIGHT_ORANGE_SOLID,
            ChartConstants.GRAPH_ORANGE_SOLID, GRAPH_ORANGE_RED, ChartConstants.GRAPH_RED_SOLID, GRAPH_RED};

    /* Value ranges for the contour chart */
    private List<GraphValueRange> myRanges;

    /**
     * Null means the default colours are used.
     */
    private List<Color> myColors;

    /* If no ranges are set in the chart instance, default ranges will be used. */
    public void setValueRanges(List<GraphValueRange> aValueRanges) {
        myRanges = aValueRanges;
    }

    /* This is used to paint the default ranges with a specified color scheme. */
    public void setValueRangeColors(List<Color> aValueRangeColors) {
        myColors = aValueRangeColors;
    }

    /**
     * Sets automatically the maximum and minimum values for the Z value range and decides the color scheme for the
     * ranges. Note! These values are used ONLY if you have not set ranges yourself.
     * 
     * @param aXYPairs
     *            The data set. The Z value of the XYPairs is used.
     */
    @Override
    public void setAxisMaxValue(List<XYSeries> aXYPairs) {
        // Ranges that were set explicitly, or created by an earlier call, are never recalculated,
        // so later data does not change the bands.
        if (myRanges != null) {
            return;
        }
        // Throws if the list is empty, because index 0 and size-1 are read below.
        Number[] maxZArray = new Number[aXYPairs.size()];
        Number[] minZArray = new Number[aXYPairs.size()];
        for (int i = 0; i < aXYPairs.size(); i++) {
            maxZArray[i] = aXYPairs.get(i).getHighestZAsNumber();
            minZArray[i] = aXYPairs.get(i).getSmallestZAsNumber();
        }

        // Sorting mixed Number types relies on them being mutually Comparable; after sorting, the
        // overall min is first and the overall max is last.
        Arrays.sort(maxZArray);
        Arrays.sort(minZArray);
        createDefaultRanges(new BigDecimal(minZArray[0].toString()), new BigDecimal(maxZArray[aXYPairs.size() - 1]
                .toString()));

    }

    /**
     * This method is used to create the default ranges, one for each color. They are painted into the contour
     * chart. The view looks a bit like a two-dimensional map of the mountain area.
     * 
     */
    private void createDefaultRanges(BigDecimal aMinValue, BigDecimal aMaxValue) {

        myRanges = new ArrayList<GraphValueRange>();
        List<Color> chartColors;

        if (myColors != null) {
            chartColors = myColors;

        } else {
            chartColors = new ArrayList<Color>();
            for (int i = 0; i < DEFAULT_CONTOUR_CHART_COLORS.length; i++) {
                chartColors.add(DEFAULT_CONTOUR_CHART_COLORS[i]);
            }
        }

        BigDecimal tempDecimal = aMaxValue.subtract(aMinValue);
        // Equal bands of the span divided by the colour count, rounded up to 7 significant digits,
        // e.g. 0..120 with 12 colours gives 10 per band. Because of the rounding, the last band's
        // upper end can exceed aMaxValue slightly.
        BigDecimal rangeSize = tempDecimal.divide(new BigDecimal(chartColors.size()),
                new MathContext(MathContext.DECIMAL32.getPrecision(), RoundingMode.CEILING));

        BigDecimal rangeMaxValue = null;
        BigDecimal rangeMinValue = null;

        // Each band starts where the previous one ends, so the bands touch with no gaps. Whether a
        // shared edge belongs to both bands is up to belongsToRange.
        boolean first = true;
        for (Color col : chartColors) {
            if (first) {
                rangeMaxValue = aMinValue.add(rangeSize);
                myRanges.add(new GraphValueRange(aMinValue, rangeMaxValue, col));
                rangeMinValue = rangeMaxValue;
                first = false;
            } else {
                rangeMaxValue = rangeMinValue.add(rangeSize);
                myRanges.add(new GraphValueRange(rangeMinValue, rangeMaxValue, col));
                rangeMinValue = rangeMaxValue;
            }
        }
    }

    /**
     * It's supposed that the amount of xyPairs in each series at the y-axis is always the same.
     * Each cell is filled with the color of the range the z value of the pair belongs to.
     * 
     * @param aXYSeries
     *            The data set.
     * @param aGraphArea
     *            The contour graph area, which will be painted.
     */
    @Override
    public void paintGraphs(List<XYSeries> aXYSeries, Graphics2D g2, GraphArea aGraphArea) {
        // Cell size comes from the first series' pair count and the series count, rounded up so
        // that neighbouring cells leave no gaps.
        double fillingHeight = 0.0;
        Color tempColor = null;
        // The background colour is worked out here but only passed on.
        if ((Color)myChart.getProperty("graphbackgroundcolor") != null) {
            tempColor = (Color)myChart.getProperty("graphbackgroundcolor");
        } else {
            tempColor = ChartConstants.GRAPH_BACKGROUND_WHITE;
        }

        fillingHeight = Math.ceil(aGraphArea.getBounds().getHeight() / aXYSeries.get(0).getXYPairsCount());
        double fillingWidth = Math.ceil(aGraphArea.getBounds().getWidth() / aXYSeries.size());
        double correction = fillingHeight / 2;

        // Series are painted from last to first, so earlier series paint over later ones where
        // cells overlap.
        for (int i = aXYSeries.size() - 1; i >= 0; i--) {


            XYSeries xyPairs = aXYSeries.get(i);
            // A series whose first y is 0 shifts its cells up a full cell height. Every other
            // series is shifted by half a cell, so the cells centre on their y value.
            if (xyPairs.getFirstPair().getYAsDouble() == 0.0) {
                correction = fillingHeight;
            }

            g2.setColor(xyPairs.getColor());
            paintContourSerie(g2, xyPairs, aGraphArea, fillingWidth, fillingHeight, correction, tempColor);
            correction = fillingHeight / 2;
        }
    }


    private void paintContourSerie(Graphics2D g2, XYSeries aSerie, GraphArea aGraphArea, double aWidth,
            double aHeight, double aCorrection, Color aTempColor) {
        List<XYPair> pairsInSerie = aSerie.getXYPairs();

        Color tempColor = g2.getColor();
        GraphValueRange tempRange = null;

        for (int i = 0; i < pairsInSerie.size(); i++) {
            XYPair coord = pairsInSerie.get(i);

            double xPos = aGraphArea.getXAxisPositionForValue(coord.getX());
            double yPos = aGraphArea.getLeftYAxisPositionForValue(coord.getY());

            BigDecimal pairZValue = new BigDecimal(coord.getZ().toString());

            Rectangle2D valueMarker = new Rectangle2D.Double();
            valueMarker.setFrame(xPos, yPos - aCorrection, aWidth, aHeight);

            // A simple algorithm to find out the correct color for the value marker.
            if (tempRange != null && tempRange.belongsToRange(pairZValue)) {
                g2.setColor(tempRange.getColor());
            } else {
                for (Iterator<GraphValueRange> it = myRanges.iterator(); it.hasNext();) {
                    GraphValueRange range = it.next();
                    if (range.belongsToRange(pairZValue)) {
                        tempRange = range;
                        g2.setColor(range.getColor());
                        break;
                    }
                }
            }
            g2.fill(valueMarker);

        }

        // Return to the previous settings.
        g2.setColor(tempColor);

    }

    @Override
    public Image getLegendBoxImage(XYSeries xySeries, Dimension legendBoxSize) {
        Image legendImage = new BufferedImage(legendBoxSize.width, legendBoxSize.height, BufferedImage.TYPE_INT_ARGB);

        Graphics g = legendImage.getGraphics();
        g.setColor(xySeries.getColor());

        int shapeWidth = legendBoxSize.width;
        int shapeHeight = (legendBoxSize.height / 2);
        int shapeX = 0;
        int shapeY = (legendBoxSize.height / 2) - (shapeHeight / 2);

        g.fillRect(shapeX, shapeY, shapeWidth, shapeHeight);

        g.dispose();
        return legendImage;
    }

    @Override
    public void paintThresholds(List<XYSeries> aXYSeries, Graphics2D g2, GraphArea aGraphArea) {
        // Thresholds are not painted for contour charts.
    }
}
