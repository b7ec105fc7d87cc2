package com.jalsalor.widgets.chart.renderers;

import com.jalsalor.laf.util.GradientUtils;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.chart.Chart;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.chart.impl.ChartColumn;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Renders column graphs (where the series data is shown in several groups of
 * columns and positions of columns inside a group depend on Y values).
 * <p>
 * For example chart axis values as x0, x1,.. and series as y0 serie, y1 
 * serie, etc. The following image shows 3 groups of columns 
 * ([x0,1], [x1,1], [x2, 1]) and each group has 3 columns which are
 * associated with different series (sery0, sery1, sery2)<br>
 * ....................<br>
 * .. #### .... ####.<br>
 * .. #### ##.# ####.<br>
 * ##..####.###.####.<br>
 * ##.#####.###.####.<br>
 * .####################<br>
 * sery0 sery1 sery2
 * </p>
 *
 */
public class ColumnGraphRenderer extends AbstractColumnGraphRenderer
{
    @Override
    public void init(Chart chart)
    {
        super.init(chart);
        // A fixed draw priority of 4 is set after super.init so the base class value is
        // overridden.
        myDrawPriority = 4;
    }


    protected void createColumnData(List<XYSeries> xySeriesList, Graphics2D g2d,
                                    GraphArea graphArea, double zeroPos)
    {
        // init from possible earlier chart updates
        myColumnGroups.clear();
        // Limits and value points are rebuilt on every paint; stale keys from an earlier data set
        // would otherwise leave empty groups.
        myPosLimits.clear();
        myNegLimits.clear();
        myXYSeriesToValuePoints.clear();

        // collect unique keys (x values) from all series
        for (XYSeries xySeries : xySeriesList)
        {
            for (Object value : xySeries.getXValues())
            {
                if (null == myColumnGroups.get(value))
                {
                    myColumnGroups.put(value, new ArrayList <ChartColumn>());
                    // Both limits start at the zero line; the loop below pushes them out to the
                    // tallest positive and deepest negative column per x value.
                    myPosLimits   .put(value, zeroPos);
                    myNegLimits   .put(value, zeroPos);
                }
            }
        }

        int serieCount = xySeriesList.size();
        for (int serieIndex = 0; serieIndex < serieCount; serieIndex++)
        {
            XYSeries      xySeries = xySeriesList.get(serieIndex); 
            List<Point> valuePoints = new ArrayList<Point> ();

            // The width depends only on the set of group keys, which is fixed by now, so it is the
            // same for every series.
            double columnWidth     = 
                    getPreferredColumnWidth(myColumnGroups.keySet().toArray(),
                                            graphArea); 
            List<XYPair> xyPairs   = xySeries.getXYPairs();

            int           xyPairCount = xyPairs.size();
            for (int i = 0; i < xyPairCount; i++)
            {
                XYPair xyPair   = xyPairs.get(i);
                ChartColumn column = new ChartColumn(myChart, xyPair,xySeries, columnWidth, 
                                                     graphArea, zeroPos);
                                                         
                Object value = xyPair.getX();
                // Screen y grows downward, so a smaller y is a taller positive column. The else
                // means one column updates only one limit.
                if (column.getYPos() < myPosLimits.get(value))
                {
                    myPosLimits.put(value, column.getYPos());
                } 
                else if (column.getYPos() > myNegLimits.get(value))
                {
                    myNegLimits.put(value, column.getYPos());
                }

                // store column for later access
                myColumnGroups.get(value).add(column);

                // Positions are truncated to int for the value-point labels painted after the
                // columns.
                valuePoints.add(new Point((int)column.getXPos(), 
                                          (int)column.getYPos()));
            }
            
            myXYSeriesToValuePoints.put(xySeries, valuePoints);
        }
        
        myXYSeriesList = xySeriesList;
        // Areas are built only after all columns exist, because each group needs its final limits.
        defineColumnAreas(zeroPos);
    }

    /**
     * Defines areas for all columns so that no column hides the whole column
     * or part of the column from the other column.
     * <p>
     * Note that x0 serie data is always on the bottom of columns.
     * </p> 
     */
    protected void defineColumnAreas(double zeroPos)
    {
        Rectangle2D.Double clip = new Rectangle2D.Double();
        RoundRectangle2D.Double rect = new RoundRectangle2D.Double();
        // Columns in a group are stacked on the same x slot, listed in series order.
        for (Object key : myColumnGroups.keySet())
        {
            List<ChartColumn> columns    = myColumnGroups.get(key);
            int columnCount = columns.size();
            if (columnCount > 0)
            {
                double posLimit = myPosLimits.get(key).doubleValue();
                double negLimit = myNegLimits.get(key).doubleValue();
              
                // each column has the same position & size
                ChartColumn defColumn= columns.get(0);
                double xPos     = defColumn.getXPos();
                double width    = defColumn.getWidth();
                // The corner radius depends on the width, so every column in a group shares it.
                double roundRad = ChartColumn.getCornerRadius(width);
                double round2   = roundRad * 2; 
                
                // The positive clip is a radius-tall strip just below the zero line, and the
                // negative clip is a strip just above it. They cut off the extra rounded part that
                // reaches past zero.
                clip.setRect(xPos, zeroPos, width, roundRad);
                Area posClip = new Area(clip);
                clip.setRect(xPos, zeroPos - roundRad, width, roundRad);
                Area negClip = new Area(clip);
                
                for (int i = 0; i < columnCount; i++)
                {
                    ChartColumn column = columns.get(i);
                    double      yPos   = column.getYPos();
                    // A value exactly on the zero line gets no area and is neither painted nor
                    // given a tooltip.
                    if (yPos != zeroPos)
                    {
                        Area colArea = null;
                        if (yPos < zeroPos)
                        {
                            // leave rounded corners uncut by subtracting the
                            // clip from the column after rounded rect is 
                            // created
                            rect.setRoundRect(xPos, posLimit, width, 
                                              (zeroPos - posLimit) + roundRad, 
                                              round2, round2);
                            // The rect runs from the group's tallest top to zero, so each column
                            // begins as the full stack height. The part above its own value is
                            // removed next.
                            colArea = new Area(rect);
                            colArea.subtract(posClip);
                            
                            // This cuts away the band between the tallest top and this column's
                            // own top, leaving zero up to the value with the corners kept.
                            if (yPos > posLimit)
                            {
                                clip.setRect(xPos, posLimit,
                                             width, yPos - posLimit);
                                colArea.subtract(new Area(clip));
                            }
                        }
                        else if (yPos > zeroPos)
                        {
                            rect.setRoundRect(xPos, zeroPos - roundRad, 
                                              width, 
                                              (negLimit - zeroPos) + roundRad, 
                                              round2, round2);
                            colArea = new Area(rect);
                            colArea.subtract(negClip);

                            // This mirrors the positive case: the band between this column's
                            // bottom and the group's deepest bottom is removed.
                            if (yPos < negLimit)
                            {
                                clip.setRect(xPos, yPos,
                                             width, negLimit - yPos);
                                colArea.subtract(new Area(clip));
                            }
                        }
                        
                        // x0 series data is always on the bottom => existing
                        // previous column areas needs to be subtracted from 
                        // latest area so that latest (top layer) column area
                        // does not hide other columns
                        for (int k = 0; k < i; k++)
                        {
                            // Earlier series lose the region covered by the later column, so a
                            // later, shorter column stays visible in front. An earlier column
                            // fully covered is set to null and is skipped in painting.
                            Area ca = columns.get(k).getArea();
                            if (ca != null)
                            {
                                ca.subtract(colArea);
                                if (ca.isEmpty())
                                    columns.get(k).setArea(null);
                            }
                        }
                        
                        column.setArea(colArea);
                    }
                }
            }
        }
    }

    @Override
    public void paintGraphs(List<XYSeries> xySeriesList, 
                            Graphics2D g2d, GraphArea graphArea)
    {
        // graphArea includes only inner area (i.e. no margins,axis labels,...)
        // => point 0,0 in graph area does not necessary match point 0,0 in graph 
        // therefore column positions need to be calculated based on graph area

        double zeroPos = graphArea.getLeftYAxisPositionForValue(new Double(0));

        createColumnData(xySeriesList, g2d, graphArea, zeroPos);
        
        paintHighLightData(graphArea);
        
        Object oldHints = NetUtils.antiAliasingOn(g2d);

        for (Object key : myColumnGroups.keySet())
        {
            List<ChartColumn> columns    = myColumnGroups.get(key);
            int columnCount = columns.size();
            for (int i = 0; i < columnCount; i++)
            {
                ChartColumn column = columns.get(i);
                if (column.getArea() != null)
                {
                    Paint oldPaint = g2d.getPaint(); 
                    // An identity check: only Boolean.TRUE enables the gradient, and any other
                    // value uses a solid fill.
                    if (myChart.getProperty("gradientpaint") 
                                                                    == Boolean.TRUE) 
                    {
                        GradientUtils.drawHorizontalGradient(myChart.getView(), g2d, 
                            new Color[] {column.getColor(), 
                                         column.getGradientColor()}, 
                                         column.getArea());
                    }
                    else
                    {
                        g2d.setColor(column.getColor());
                        g2d.fill(column.getArea());
                    }
                    
                    paintColumnBorder(g2d, column.getArea());
                    // The paint is restored after each column so the border hook and the next
                    // column start from the same state.
                    g2d.setPaint(oldPaint);
                    
                    if (hasTooltips())
                    {
                        // The tooltip hit region is the clipped area, so hidden parts of a column
                        // do not claim hover.
                        graphArea.addToolTip(column.getArea(), 
                            myTooltipFormatter.createTooltipText(column.getXYPair(),
                                                                 column.getUseLeftAxis()));
                    }
                }
            }
        }
        
        NetUtils.setAntialiasing(g2d, oldHints); 
        // Labels are painted after antialiasing is restored and on top of all columns.
        paintStaticValuePointLabel(xySeriesList, g2d);
    }
    
    protected void paintColumnBorder(Graphics2D g2d, Area area)
    {
        // default implementation does not paint borders
    }
    
    /**
     * Returns paint element (line, cube, etc.) image so that it can be shown 
     * inside the legend.
     * 
     * @param series series for which to return the image
     * @param boxSize size of the image box 
     * @return image
     */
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
        
        g.fillRect(0, ypos, width, height);
        
        g.dispose();
        return image;
    }

    protected List<XYSeries>        myXYSeriesList = new ArrayList<XYSeries>();
    protected Map<Object, List<ChartColumn>> myColumnGroups  = 
        new HashMap<Object, List<ChartColumn>>();
    
    protected Map<Object, Double>   myPosLimits     = new HashMap<Object, Double>();
    protected Map<Object, Double>   myNegLimits    = new HashMap<Object, Double>();
}
