/*
 * Paints a contour chart as a grid of filled cells. Each series becomes one vertical column at its
 * first x position, and each run of pairs sharing a y position becomes one cell, colored by the
 * value range that contains the run's largest z. Value ranges either come from setValueRanges or
 * are generated by setAxisMaxValue, which splits the overall z span evenly across the configured
 * or default colors, so one of these must run before paintGraphs. paintGraphs sizes cells from the
 * graph area and shares a cache of y positions, keyed by pair index, across all series.
 */
package com.jalsalor.widgets.chart.renderers;

import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.chart.impl.GraphValueRange;
import com.jalsalor.widgets.util.SystemUtils;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Renders contour chart
 */
public class ContourGraphRenderer extends AbstractBaseGraphRenderer
{
    protected static final Color GRAPH_DARK_BLUE       = new Color(  0,   0, 255);
    protected static final Color GRAPH_BLUE            = new Color(  6, 249, 255);
    protected static final Color GRAPH_LIGHT_BLUE      = new Color( 48, 255, 199);
    protected static final Color GRAPH_GREEN_BLUE      = new Color(127, 253, 118);
    protected static final Color GRAPH_GREEN           = new Color(127, 253, 118);
    protected static final Color GRAPH_YELLOW          = new Color(238, 254,  33);
    protected static final Color GRAPH_ORANGE_RED      = new Color(151,  15,  30);
    protected static final Color GRAPH_RED             = new Color(190,   0,   6);
    
    /**
     * Default palette used when no colors are set; createDefaultRanges assigns the colors in
     * order, so the first color marks the lowest z range and the last color the highest.
     */
    protected static final Color[] DEFAULT_CONTOUR_CHART_COLORS = new Color[]{
        GRAPH_DARK_BLUE,
        GRAPH_BLUE, 
        GRAPH_LIGHT_BLUE,
        GRAPH_GREEN_BLUE,
        GRAPH_GREEN,       
        new Color(212,250,96),             
        ChartConstants.GRAPH_YELLOW_SOLID,
        ChartConstants.GRAPH_LIGHT_ORANGE_SOLID,
        ChartConstants.GRAPH_ORANGE_SOLID,
        GRAPH_ORANGE_RED,
        ChartConstants.GRAPH_RED_SOLID,           
        GRAPH_RED                                 
    };

    /**
     * Range for the single zValue 
     * @param valueRanges ranges
     */
    public void setValueRanges(List<GraphValueRange> valueRanges)
    {
        myRanges = valueRanges;
        // Passing null clears the flag, so the next setAxisMaxValue call generates default ranges
        // again.
        myRangesGiven = valueRanges != null;
    }
    
    /**
     * Paint colors for every range
     * @param valueRangeColors colors
     */
    public void setValueRangeColors(List<Color> valueRangeColors)
    {
        // Read only when default ranges are generated, so new colors take effect at the next
        // setAxisMaxValue call and never while explicit ranges are set.
        myColors = valueRangeColors;
    }


    
    @Override
    public void setAxisMaxValue(List<XYSeries> xySeriesList) 
    {
        // Explicit ranges take precedence and the z data is then ignored.
        if (myRangesGiven)
            return;
        
        // Each series contributes its highest and smallest z. After sorting, index 0 of the
        // smallest values is the overall minimum and the last index of the highest values is the
        // overall maximum, so the list must hold at least one series and the values must be
        // mutually comparable for Arrays.sort.
        Number[] zValues = new Number[xySeriesList.size()];
        Number[] smallestZValues = new Number[xySeriesList.size()];
        for (int i = 0; i < xySeriesList.size(); i++)
        {
            zValues[i] = xySeriesList.get(i).getHighestZAsNumber();
            smallestZValues[i] = xySeriesList.get(i).getSmallestZAsNumber();
        }
        Arrays.sort(zValues);            
        Arrays.sort(smallestZValues);            
        
        // Building through toString keeps the decimal value as printed rather than the binary
        // expansion of a double, so 0.1 stays exactly 0.1.
        createDefaultRanges(new BigDecimal(smallestZValues[0].toString()), 
                            new BigDecimal(zValues[xySeriesList.size()-1].toString()));
    }
    
    /*
     * Create default ranges for the chart on the basis of colors and max/min values 
     */
    private void createDefaultRanges(BigDecimal myMinValue, BigDecimal myMaxValue)
    {
        // Replaces any previous ranges; one range is built per color.
        myRanges = new ArrayList<GraphValueRange>();
        List<Color> colors;
        if (myColors != null)
        {
            colors = myColors; 
            
        } else 
        {
            colors = new ArrayList<Color>();
            for (int i=0;i< DEFAULT_CONTOUR_CHART_COLORS.length;i++)
            {
                colors.add(DEFAULT_CONTOUR_CHART_COLORS[i]);
            }
        }
        BigDecimal totalRange = myMaxValue.subtract(myMinValue); 
        // Example: min 0, max 120 and 12 default colors give a step of 10, so the ranges are 0–10,
        // 10–20 and so on up to 110–120. The step is rounded up, so the last bound is not below
        // max.
        BigDecimal range = totalRange.divide(new BigDecimal(colors.size()),
                new MathContext(MathContext.DECIMAL32.getPrecision(), RoundingMode.CEILING));
        BigDecimal max=null;
        BigDecimal min=null;
        boolean firstRound = true;
        // Ranges are contiguous: the first starts at the minimum and each later one starts where
        // the previous one ended.
        for (Color color: colors)
        {
            if (firstRound)
            {
                max = myMinValue.add(range);
                myRanges.add(new GraphValueRange(myMinValue, max, color));
                min=max;
                firstRound = false;
            } else 
            {
                min = max;
                max = min.add(range);
                myRanges.add(new GraphValueRange(min,max, color));
            }
        }
        
    }
    
    @Override
    public void paintGraphs(List<XYSeries> xySeriesList, Graphics2D g2d, GraphArea graphArea)
    {
        // Falls back to white when the chart property is unset.
        Color graphBGColor = (Color)myChart.getProperty("graphbackgroundcolor") != null ?
                (Color)myChart.getProperty("graphbackgroundcolor") :
                    ChartConstants.GRAPH_BACKGROUND_WHITE;

        // Row height divides the graph height by the first series' pair count, and column width
        // divides the width by the series count, both rounded up; for example, height 300 with 10
        // pairs gives 30, and width 400 with 4 series gives 100.
        double widthOfOneRow = Math.ceil((graphArea.getBounds().getHeight())
                                          / xySeriesList.get(0).getXYPairsCount());
        double widthOfEachColumn = Math.ceil((graphArea.getBounds().getWidth())
                                          / xySeriesList.size());
        double extraWidth = widthOfOneRow / 2;
        // Pixel y positions cached by pair index, filled by the first series painted and reused
        // for the others, so all series are expected to share the y value at each index.
        Map<Integer,Double> yPositions = new HashMap<Integer,Double> ();
        Rectangle2D valuePointMarker =  new Rectangle2D.Double();
        // Series are painted from last to first. A series is offset a full row when its first y
        // is 0, otherwise half a row.
        for (int i = xySeriesList.size() - 1; i >= 0; i--) 
        {
            XYSeries serie = xySeriesList.get(i);
            if(serie.getFirstPair().getYAsDouble() == 0.0)
            {
                extraWidth = widthOfOneRow;
            }
            g2d.setColor(serie.getColor());
            // Column width is passed as widthOfRow and row height as widthOfColumn, which setFrame
            // then uses as the cell width and height.
            paintContourSerie(g2d, serie, graphArea, widthOfEachColumn,
                              widthOfOneRow, extraWidth,graphBGColor,yPositions,valuePointMarker);
            extraWidth = widthOfOneRow / 2;
        }
    }
    
    private void paintContourSerie(Graphics2D g2d, XYSeries serie, 
        GraphArea graphArea,double widthOfRow,double widthOfColumn, double extraWidth, Color graphBGColor, 
            Map<Integer,Double> yPositions, Rectangle2D valuePointMarker)
    {
        List<XYPair> serieValuePairs = serie.getXYPairs();
        // Saved so the caller's color is restored after the cells are filled.
        Color tempColor = g2d.getColor();
        
        GraphValueRange lastRange = null;
        Double currentXPos            = null;
        Double currentYPosition = null;
        BigDecimal tempZValue = null;
        
        for (int i = 0; i < serieValuePairs.size(); i++)
        {
            XYPair valuePair = serieValuePairs.get(i);
            
            // Only the first pair's x is converted; every cell of the series is drawn at that one
            // x.
            if (currentXPos == null)
            {
                currentXPos = graphArea.getXAxisPositionForValue(valuePair.getX());
            }
            Double yPos = yPositions.get(i);
            if(yPos == null)
            {
                yPos = graphArea.getLeftYAxisPositionForValue(valuePair.getY());
                yPositions.put(i,yPos);
            }
            if (i == 0)
            {
                currentYPosition = yPos;
            }
            
            BigDecimal temp = valuePair.getZAsBigDecimal();
            // Pairs whose y positions match under SystemUtils.isEqual with a 0.4 tolerance form
            // one run that keeps its largest z; for example, positions 100 and 100.2 with z 3 and
            // 5 give one cell colored for 5.
            if(SystemUtils.isEqual(yPos.doubleValue(),currentYPosition.doubleValue(),0.4))
            {
                tempZValue = tempZValue == null ? temp : tempZValue.max(temp);
            } else {
                // A cell is painted when the y position changes; the last run of pairs in a series
                // is painted after the loop.
                valuePointMarker.setFrame(currentXPos.doubleValue(),
                                          currentYPosition.doubleValue() -  extraWidth,
                                          widthOfRow, widthOfColumn);
                
                // The cell top is the run's y position minus extraWidth, so with a half-row offset
                // the cell is centered on the value. The last matched range is tried first; if no
                // range contains the z, the color already set, either the previous cell's color or
                // the series color, is kept.
                if(lastRange != null && lastRange.belongsToRange(tempZValue)) //to speed up
                {
                    g2d.setColor(lastRange.getColor());
                } else {
                    for (GraphValueRange range: myRanges)
                    {
                        if (range.belongsToRange(tempZValue))
                        {
                            lastRange = range;
                            g2d.setColor(range.getColor());
                            break;
                        } 
                    } 
                }
                g2d.fill(valuePointMarker);
                // The pair that broke the run starts the next run with its own z.
                currentYPosition = yPos;
                tempZValue = temp;
            }    
        }
        // Skipped for an empty series, where no run was started.
        if (tempZValue != null)
        {
            valuePointMarker.setFrame(currentXPos.doubleValue(),
                                      currentYPosition.doubleValue() -  extraWidth,
                                      widthOfRow, widthOfColumn);
            for (GraphValueRange range: myRanges)
            {
                if (range.belongsToRange(tempZValue))
                {
                    g2d.setColor(range.getColor());
                    break;
                } 
            } 
            g2d.fill(valuePointMarker);
        }
        
        g2d.setColor(tempColor);
    }
    
    @Override
    public void paintThresholds(List<XYSeries> xySeriesList, Graphics2D g2d,
                                   GraphArea graphArea)
    {
        // thresholds are not painted in contour charts
    }


    @Override
    public Image getLegendBoxImage(XYSeries series, Dimension boxSize)
    {
        Image image = new BufferedImage(boxSize.width, boxSize.height, 
                                        BufferedImage.TYPE_INT_ARGB);
        
        Graphics g = image.getGraphics();
        g.setColor(series.getColor());
        
        // half height rect in the middle of the size
        int width= boxSize.width, 
            height = boxSize.height/2, 
            ypos   = boxSize.height/2 - height/2;
        
        // For a 20x12 box the bar is 6 pixels high, starts at y 3 and fills the full width in the
        // series color.
        g.fillRect(0, ypos, width, height);
        
        g.dispose();
        return image;
    }
    
    /**
     * Null until setValueRanges or setAxisMaxValue supplies ranges; each painted cell scans this
     * list for its color.
     */
    private List<GraphValueRange> myRanges;
    /**
     * True when ranges were supplied explicitly, which stops setAxisMaxValue from replacing them.
     */
    private boolean myRangesGiven;
    private List<Color> myColors;
}
