/*
 * Draws each x index as a single stack, with one segment per series, and fits the left y axis to
 * the tallest stacked total. paintGraphs first adds tooltips for highlighted x ranges, then calls
 * setAxisMaxValue to set the range of axis 0, and reads the screen y of value 0. createColumnList
 * then builds one ChartColumn per pair and groups them by index, remembering the last positive and
 * last negative segment of each group. paintGraphColumn stacks each group's segments outward from
 * zero and rounds only those last segments. The three lists are cleared at the start of each paint
 * and shared by these steps.
 */
package com.jalsalor.widgets.chart.renderers;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.widgets.chart.Axis;
import com.jalsalor.widgets.chart.AxisFactory;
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

/**
 * This class renders data series as cascaded columns (stacked on top of each other)
 * <ul>
 * <li>each XYSeries data paragraph is represented by one column</li>
 * <li>every column follows the column before: they stand on top of each other</li>
 * </ul> 
 */
public class CascadedColumnGraphRenderer extends AbstractColumnGraphRenderer {
    
    /**
     * List of all last columns, but only last positive columns
     */
    private List<ChartColumn> myLastPositiveColumns;
    /**
     * List of all last columns, but only last negative columns
     */
    private List<ChartColumn> myLastNegativeColumns;
    
    /**
     * One list per x index, each holding that index's column from every series that has a pair
     * there, in series order.
     */
    private List<List<ChartColumn>> myColumnGroups;
    
    /**
     * Set to true by setAxisMaxValue when the data has both signs; paintGraphColumn uses it to
     * choose which running offset negative segments stack on.
     */
    boolean myContainsPosNegValues = false;
    
    public CascadedColumnGraphRenderer() {
        myColumnGroups = new ArrayList<List<ChartColumn>>();
        myLastNegativeColumns = new ArrayList<ChartColumn>();
        myLastPositiveColumns = new ArrayList<ChartColumn>();
    }
    
    @Override
    public Image getLegendBoxImage(XYSeries xySeries,  Dimension size) {
        
        // Opaque white image with a filled band of the series colour, half as tall and centred;
        // for size 20x10 the band is 5 high and starts at y = 5 - 2 = 3.
        BufferedImage img = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, size.width, size.height);
        
        g.setColor(xySeries.getColor());
        
        int rectWidth = size.width;
        int rectHeight =  size.height / 2;
        int posY = size.height/2 - rectHeight / 2;
        
        g.fillRect(0, posY, rectWidth, rectHeight);
        
        return img;
    }
    
    @Override
    public void init(Chart chart) {
        super.init(chart);
        
        this.myDrawPriority = 6;
    }
    
    
    @Override
    public void paintGraphs(List<XYSeries> xySeries, Graphics2D graphics, GraphArea graphArea) {
        resetLists();
        // register tooltips for the highlighted areas
        if(myChart.getAxis(2).getHighLightedData() != null) {
            for (int x = 0; x<myChart.getAxis(2).getHighLightedData().size() ; x++) {
                AxisModel.HighlightedDataArea highlightedArea = (AxisModel.HighlightedDataArea) myChart.getAxis(2).getHighLightedData().get(x);
                Object startObj = highlightedArea.getStartObj();
                Object endObj = highlightedArea.getEndObj();
                String ttText = (String) myChart.getProperty("HighLightToolTipKey") + ": " + startObj + " - " + endObj;
                graphArea.addHighlightToolTip( startObj, endObj, ttText);
            }
        }
        // Runs before zero and the columns are computed, so they are placed against the range it
        // has just set on axis 0.
        setAxisMaxValue(xySeries);
        double zero = graphArea.getLeftYAxisPositionForValue(0.0);
        
        createColumnList(xySeries, graphArea, zero);
        paintGraphColumn(graphics, graphArea, zero);
    }
    
    private void resetLists() {
        myColumnGroups.clear();
        myLastNegativeColumns.clear();
        myLastPositiveColumns.clear();
    }
    
    private void createColumnList(List<XYSeries> xySeries, GraphArea graphArea, double zero) {
        ChartColumn column;
        
        double preferredColumnWidth;
        // The width comes from the first series' x values only, so the list must hold at least one
        // series.
        preferredColumnWidth = getPreferredColumnWidth(xySeries.get(0).getXValues().toArray(), graphArea);
        
        for(XYSeries series : xySeries){
            double yPos;
            int index;
            int pairSize = series.getXYPairsCount();
            List<XYPair> pairList = series.getXYPairs();
            
            for(index = 0; index < pairSize; index++) {
                XYPair pair = pairList.get(index);
                
                column = new ChartColumn(myChart, pair, series, preferredColumnWidth, graphArea, zero);
                
                // Indices rise by one from 0 in every series, so a new group is needed only when a
                // series is longer than every series before it.
                if(index == myColumnGroups.size()) {
                    myColumnGroups.add(index, new ArrayList<ChartColumn>());
                }
                myColumnGroups.get(index).add(column);
                
                // The first column seen at an index seeds both lists, so each list has one entry
                // per group before set() runs below.
                if(index == myLastNegativeColumns.size() || index == myLastPositiveColumns.size()) {
                    myLastNegativeColumns.add(column);
                    myLastPositiveColumns.add(column);
                }
                
                yPos = column.getYPos();
                // Screen y grows downward, so a yPos below the zero line is a negative value; a
                // value of exactly zero counts as positive here. With zero = 200, yPos = 230 is
                // negative and yPos = 150 is positive.
                if(yPos > zero) {
                    myLastNegativeColumns.set(index, column);
                }
                else {
                    myLastPositiveColumns.set(index, column);
                }
            }
        }
    }
    
    @Override
    public void paintThresholds(List<XYSeries> xySeries, Graphics2D graphics, GraphArea graphArea) {
    }
    
    protected void paintGraphColumn(Graphics2D g, GraphArea area, double zero) {
        ChartColumn column;
        
        double previousNegValues;
        double previousPosValues;
        double xPos, width, cornerRadius, yPos, height;
        RectangularShape columnShape;
        Color color;
        Area colArea;
        Rectangle2D clip = new Rectangle2D.Double();
        Color borderColor = (Color) myChart.getProperty("columnbordercolor");
       
        // check if this should be a clickable graph ( with tooltip )
        boolean toolTip =  Boolean.parseBoolean(myChart.getProperty("graphtooltip").toString());
        
        colArea = null;

        // Both running offsets restart at 0 for each group, so every stack starts at the zero
        // line.
        for(int groupIndex = 0; groupIndex < myColumnGroups.size(); groupIndex++) {
            List<ChartColumn> columnGroup = myColumnGroups.get(groupIndex);
            previousNegValues = 0;
            previousPosValues = 0;
            // Every segment of a group uses the first column's x, so the segments stack at one x
            // position instead of standing side by side.
            xPos = columnGroup.get(0).getXPos();
            columnShape = null;
            for(int columnIndex = 0; columnIndex < columnGroup.size(); columnIndex++) {
                column = columnGroup.get(columnIndex);
                width = column.getWidth();
                cornerRadius = ChartColumn.getCornerRadius(width);
                yPos = column.getYPos();
                // Positive for values above zero and negative below it, in pixels.
                height =  zero - yPos;
                
               // decide if it's a negative or positive column, create Shape and colour Area
                if(height < 0) {
                    // With mixed signs, negative segments keep their own offset so they grow
                    // downward from zero apart from the positive stack.
                    if(myContainsPosNegValues) {
                        if(myLastNegativeColumns.get(groupIndex).equals(column)) {
                            // The outermost negative segment starts one corner radius above its
                            // slot so that the rounded top corners can be cut away by the clip,
                            // leaving a flat top and a rounded bottom.
                            columnShape = new RoundRectangle2D.Double(xPos, zero - previousNegValues - cornerRadius, width, yPos - zero + cornerRadius, cornerRadius, cornerRadius);
                            colArea = new Area(columnShape);
                            
                            clip.setRect(xPos, zero - previousNegValues - cornerRadius, width, cornerRadius);
                            Area negClip = new Area(clip);
                            colArea.subtract(negClip);
                        }
                        else {
                            columnShape = new Rectangle2D.Double(xPos, zero - previousNegValues, width, yPos - zero);
                            colArea = new Area(columnShape);
                        }
                        // The offset grows more negative, moving the next segment down; with zero
                        // = 200, a first segment at yPos 230 fills 200 to 230, the offset becomes
                        // -30, and a next one at yPos 220 fills 230 to 250.
                        previousNegValues -= yPos - zero;
                    } else {
                        if(myLastNegativeColumns.get(groupIndex).equals(column)) {
                        	// Only negative values are present in this branch, so the positive
                        	// offset serves as the one running offset.
                        	columnShape = new RoundRectangle2D.Double(xPos, zero - previousPosValues - cornerRadius, width, yPos - zero + cornerRadius, cornerRadius, cornerRadius);
                        	colArea = new Area(columnShape);
                        	
                            clip.setRect(xPos, zero - previousPosValues - cornerRadius, width, cornerRadius);
                        	Area negClip = new Area(clip);
                        	colArea.subtract(negClip);
                        }
                        else {
                            columnShape = new Rectangle2D.Double(xPos, zero - previousPosValues, width, yPos - zero);
                            colArea = new Area(columnShape);
                        }
                        previousPosValues -= yPos - zero;                	
                    }
                }
                else {
                    // The top positive segment is made one corner radius taller, and the strip
                    // below its base is then removed, so only its upper corners stay rounded.
                    if(myLastPositiveColumns.get(groupIndex).equals(column)) {
                        columnShape = new RoundRectangle2D.Double(xPos, yPos - previousPosValues, width, height + cornerRadius, cornerRadius, cornerRadius);
                        colArea = new Area(columnShape);
                        
                        clip.setRect(xPos, yPos - previousPosValues + height, width, cornerRadius);
                        Area posClip = new Area(clip);
                        colArea.subtract(posClip);
                    }
                    else {
                        columnShape = new Rectangle2D.Double(xPos, yPos - previousPosValues, width, height);
                        colArea = new Area(columnShape);
                    }
                    // With zero = 200, a first segment at yPos 150 fills 150 to 200 and the offset
                    // becomes 50; a next one at yPos 170 then fills 120 to 150.
                    previousPosValues += height;
                    
                }

                color = column.getColor();
                // The gradient is used only when the property holds the Boolean.TRUE object,
                // because the check compares references.
                if(myChart.getProperty("gradientpaint") == Boolean.TRUE) {
                    GradientUtils.drawHorizontalGradient(myChart.getView(), g, new Color[]{color, column.getGradientColor()}, colArea);
                }
                else {
                    g.setColor(color);
                    g.fill(colArea);
                }
                
                // draw border for the column
                if(borderColor != null) {
                    g.setColor(borderColor);
                    g.draw(colArea);
                }
                
                if(toolTip) {
                    // A copy of the column's area is registered with the tooltip, with text
                    // formatted from the column's pair and axis side.
                    area.addToolTip((Shape) colArea.clone(), myTooltipFormatter.createTooltipText(column.getXYPair(), column.getUseLeftAxis()));
                }
            }
        }
    }
    
    @Override
    public void setAxisMaxValue(List<XYSeries> xySeries) {
        
        int i;
        boolean containsPositiveValues = false, containsNegativeValues = false;
        boolean containsFloatingSeries = false;
        // The largest pair count of all series sets the index range; each series is read up to
        // its own pair count.
        int seriesSize = 0;
        for(XYSeries series : xySeries) {
            seriesSize = Math.max(seriesSize, series.getXYPairsCount());
            containsFloatingSeries |= series.getXYPairsCount() > 0 && series.getLastPair().isYFloatingPointNumber();
        }
        // Per index, the sum of all positive values and the sum of all negative values across
        // series. For series [3, -2] and [4, -5], the positive sums are [7, 0] and the negative
        // sums are [0, -7].
        Object[] cascadedPositiveValues = new Object[seriesSize];
        Object[] cascadedNegativeValues =  new Object[seriesSize];
        
        for(XYSeries series : xySeries){
            for(i = 0; i < series.getXYPairsCount(); i++) {
                
                // The number type is taken from each series' last pair, and all values of that
                // series are parsed that way; integer series are read as floating point when any
                // series is floating point.
                if(series.getLastPair().isYFloatingPointNumber() || (containsFloatingSeries && series.getLastPair().isYIntegerNumber())) {
                    Double yValue = Double.parseDouble(series.getYValues().get(i).toString());
				    // A value marked as not defined adds nothing to the stack.
				    if(SystemUtils.isEqual(yValue,ChartConstants.VALUE_NOT_DEFINED.doubleValue())) {
					  yValue = 0.0;
				    }
                    if(yValue >= 0) {
                        if(cascadedPositiveValues[i] != null) {
                            cascadedPositiveValues[i] = yValue + (Double)cascadedPositiveValues[i];
                        }
                        else {
                          cascadedPositiveValues[i] = yValue;
                        }
                        // The opposite-sign slot is filled with zero so that each slot that is
                        // visited holds a number in both arrays.
                        if(cascadedNegativeValues[i] == null) {
                          cascadedNegativeValues[i] = 0.0;
                        }
                        containsPositiveValues = true;
                    }
                    else {
                        if(cascadedNegativeValues[i] != null) {
                            cascadedNegativeValues[i] = yValue + (Double)cascadedNegativeValues[i];
                        }
                    	else {
                            cascadedNegativeValues[i] = yValue;
                        }
                        if(cascadedPositiveValues[i] == null) {
                            cascadedPositiveValues[i] = 0.0;
                            }
                        containsNegativeValues = true;
                    }
                }
                else if(series.getLastPair().isYIntegerNumber() ) {
                    // The integer branch has no undefined-value check; it is only reached when no
                    // series is floating point, so every slot holds a Long.
                    Long yValue = Long.parseLong(series.getYValues().get(i).toString());
                    if(yValue >= 0) {
                        if(cascadedPositiveValues[i] != null) {
                            cascadedPositiveValues[i] = yValue + (Long)cascadedPositiveValues[i];
                        }
                        else {
                            cascadedPositiveValues[i] = yValue;
                        }
                        if(cascadedNegativeValues[i] == null) {
                            cascadedNegativeValues[i] = 0L;
                        }
                        containsPositiveValues = true;
                    }
                    else {
                        if(cascadedNegativeValues[i] != null) {
                            cascadedNegativeValues[i] = yValue + (Long)cascadedNegativeValues[i];
                        }
                        else {
                            cascadedNegativeValues[i] = yValue;
                        }
                        if(cascadedPositiveValues[i] == null) {
                            cascadedPositiveValues[i] = 0L;
                        }
                        containsNegativeValues = true;
                    }
                }
            }
        }

        BigDecimal maxValue = null;
        BigDecimal minValue = null;
        if(containsPositiveValues && containsNegativeValues) {
            // An ascending sort puts the largest positive total last and the most negative total
            // first.
            Arrays.sort(cascadedPositiveValues);
            Arrays.sort(cascadedNegativeValues);
            
            BigDecimal absNegativeMinValue = new BigDecimal(cascadedNegativeValues[0].toString()).abs();
            BigDecimal maxBDValue = new BigDecimal(cascadedPositiveValues[cascadedPositiveValues.length - 1].toString());
            
            // The range is made symmetric about zero; for the example above, max(7, |-7|) gives 7,
            // so the range is -7 to 7.
            maxValue = maxBDValue.max(absNegativeMinValue);
            minValue = maxValue.negate();
            myContainsPosNegValues = true;
        }
        else {
            if(containsPositiveValues) {
                Arrays.sort(cascadedPositiveValues);
                maxValue = new BigDecimal(cascadedPositiveValues[cascadedPositiveValues.length - 1].toString());
                // With no negative values, every negative slot holds zero, so the minimum is zero.
                minValue = new BigDecimal(cascadedNegativeValues[0].toString());
            }
            else {
                Arrays.sort(cascadedNegativeValues);
                minValue = new BigDecimal(cascadedNegativeValues[0].toString());
                // With no positive values, every positive slot holds zero, so the maximum is zero.
                maxValue = new BigDecimal(cascadedPositiveValues[0].toString());
            }
        }

        Axis axis = myChart.getAxis(0);
    
        ((AxisModel)axis).blockListenerUpdates(true);
        // set max and min values
        if(maxValue.compareTo(new BigDecimal(0)) == 0){
            // max values for all Y values has been set to 0
            axis.setMaxValue(new BigDecimal(0));
        }
        else{
            // A non-zero total is passed through AxisFactory.calculateAxisMaxValue before it is
            // set.
            axis.setMaxValue(AxisFactory.calculateAxisMaxValue(maxValue));    
        }
        
        if(minValue.compareTo(new BigDecimal(0)) == 0){
            // min values for all Y values has been set to 0
            axis.setMinValue(new BigDecimal(0));
        }
        else{
            // The minimum applies the same calculation to its magnitude and then negates the
            // result, so -7 becomes the negated axis value for 7.
            axis.setMinValue(-AxisFactory.calculateAxisMaxValue(minValue.abs()));    
        }
        
        // update number of value lines
        if(myContainsPosNegValues) {
            // there has to be an odd number of value lines
            if((axis.getValueLineCount() % 2) == 0) { // the number of value lines is even - need to add one
                // For example, a count of 4 becomes 5, while 5 stays as it is.
                axis.setValueLineCount(axis.getValueLineCount() + 1);
            }
        } 
    
        ((AxisModel)axis).blockListenerUpdates(false);
    }
}
