/*
 * Turns each chart series into a filled polygon that runs along the plotted points and closes on
 * the pixel row of the value zero, then outlines and fills it. paintGraphs rebuilds the single
 * shared polygon field with updatePolygonPoints for one series at a time, so each series must be
 * drawn and filled before the next one is built. Points whose Y is the chart's undefined marker
 * split a series into separate areas, and a value with an undefined value on each side becomes a
 * flat block. A small fixed five-sided shape in the series colour serves as its legend image.
 */
package com.jalsalor.widgets.chart.renderers;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.chart.Chart;
import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Renderer painting each series as a filled area.
 */
public class StackedAreaGraphRenderer extends AbstractBaseGraphRenderer
{
   /**
    * Polygon instance for stacked area.
    */
   private Polygon myStackedArea = new Polygon();


   /**
    * Initializes this renderer.
    * 
    * @param chart
    *           The chart
    */
   public void init(final Chart chart)
   {
      super.init(chart);
      // Assigned after super.init so this value stays in place even if the base initialisation
      // also sets the field.
      myDrawPriority = 8;
   }


   /**
    * Computes the area polygon of the given series.
    * 
    * @param xySeries
    *           The series whose area polygon is computed.
    * @param graphArea
    *           The available viewable area in which the graph can be painted.
    */
   private void updatePolygonPoints(final XYSeries xySeries, final GraphArea graphArea)
   {
      // The polygon is one field reused for every series, so the previous series' points are
      // dropped here.
      myStackedArea.reset();

      int x = 0;
      int y = 0;
      Object xValue = null;
      Object yValue = null;
      // A freshly created Double is never the same object as the undefined marker, so the branch
      // at the previous-value check is not taken for the first pair.
      Object yValuePrevious = new Double(0.0);
      List<XYPair> xyPairs = xySeries.getXYPairs();

      boolean lonesomeValue = false;
      ArrayList<Point> dataPoints = new ArrayList<Point>();

      for( int i = 0; i < xyPairs.size(); i++ )
      {
         if( xyPairs.get(i) != null )
         {
            Object zeroValue = new Double(0.0);

            xValue = xyPairs.get(i).getX();
            yValue = xyPairs.get(i).getY();

            x = (int) graphArea.getXAxisPositionForValue(xValue);
            // A point landing exactly on the left edge of the graph bounds is moved one pixel
            // right.
            if( x == (int) graphArea.getBounds().getX() )
            {
               x++;
            }

            y = (int)( xySeries.getUseLeftYAxis()
                      ? graphArea.getLeftYAxisPositionForValue(yValue)
                      : graphArea.getRightYAxisPositionForValue(yValue));

            // Compared by identity: this runs when the previous pair was the undefined marker, so
            // a new area segment begins at this pair.
            if( yValuePrevious == ChartConstants.VALUE_NOT_DEFINED )
            {
               // The next value is undefined as well, so this value stands alone and is drawn as a
               // flat block instead of a single vertical line.
               if( i + 1 < xyPairs.size() && xyPairs.get(i + 1) != null
                   && SystemUtils.isEqual(xyPairs.get(i + 1).getYAsDouble(),
                                          ChartConstants.VALUE_NOT_DEFINED.doubleValue()) )
               {
                  lonesomeValue = true;

                  int xPrevious = (int) graphArea.getXAxisPositionForValue(xyPairs.get(i - 1).getX());
                  int xNext = (int) graphArea.getXAxisPositionForValue(xyPairs.get(i + 1).getX());

                  // Example: previous x 100, x 120, next x 140 gives (110, zero row), (110, y),
                  // (122, y), (130, y); the look-ahead below then adds (130, zero row) to close
                  // the block.
                  myStackedArea.addPoint((x + xPrevious) / 2,
                                         (int)( xySeries.getUseLeftYAxis()
                                               ? graphArea.getLeftYAxisPositionForValue(zeroValue)
                                               : graphArea.getRightYAxisPositionForValue(zeroValue)));
                  myStackedArea.addPoint((x + xPrevious) / 2, y);
                  myStackedArea.addPoint(x + 2, y);
                  myStackedArea.addPoint((x + xNext) / 2, y);
               }
               else
               {
                  // A segment after a gap starts with a vertical edge from the zero row up to this
                  // point.
                  myStackedArea.addPoint(x,
                                         (int)( xySeries.getUseLeftYAxis()
                                               ? graphArea.getLeftYAxisPositionForValue(zeroValue)
                                               : graphArea.getRightYAxisPositionForValue(zeroValue)));
               }
            }
            // With only one pair, the area is stretched at that height to the right end of the
            // graph.
            if( xyPairs.size() == 1 )
            {
               myStackedArea.addPoint((int) graphArea.getAdjustedGraphXEnd(), y);
            }

            // A lonesome value already added its block corners, so it is not added again and is
            // not recorded as a data point.
            if( yValue != ChartConstants.VALUE_NOT_DEFINED && !lonesomeValue )
            {
               myStackedArea.addPoint(x, y);
               dataPoints.add(new Point(x, y));
            }

            // If the next value is undefined, the outline drops back to the zero row, at the
            // midpoint for a lonesome value or straight down at x otherwise.
            if( i + 1 < xyPairs.size() && xyPairs.get(i + 1) != null )
            {
               XYPair nextXYpair = xyPairs.get(i + 1);
               Number nextYValue = null;
               // The next Y is read only to compare its double value with the marker; integer and
               // floating values are converted separately.
               if( nextXYpair.isYIntegerNumber() )
               {
                  nextYValue = nextXYpair.getYAsLong();
               }
               else
               {
                  nextYValue = new Double(nextXYpair.getYAsDouble());
               }
               if( SystemUtils.isEqual(nextYValue.doubleValue(),
                                       ChartConstants.VALUE_NOT_DEFINED.doubleValue()) )
               {
                  if( lonesomeValue )
                  {
                     int xNext = (int) graphArea.getXAxisPositionForValue(nextXYpair.getX());
                     myStackedArea.addPoint((x + xNext) / 2,
                                            (int)( xySeries.getUseLeftYAxis()
                                                  ? graphArea.getLeftYAxisPositionForValue(zeroValue)
                                                  : graphArea.getRightYAxisPositionForValue(zeroValue)));
                  }
                  else
                  {
                     myStackedArea.addPoint(x,
                                            (int)( xySeries.getUseLeftYAxis()
                                                  ? graphArea.getLeftYAxisPositionForValue(zeroValue)
                                                  : graphArea.getRightYAxisPositionForValue(zeroValue)));
                  }
               }
            }
            yValuePrevious = yValue;
            // The flag only covers the pair that set it.
            lonesomeValue = false;
         }
      }

      // The plotted vertices are kept in the inherited map under this series.
      myXYSeriesToValuePoints.put(xySeries, dataPoints);

      int graphYEnd = (int)( xySeries.getUseLeftYAxis()
                            ? graphArea.getLeftYAxisPositionForValue(new Double(0.0))
                            : graphArea.getRightYAxisPositionForValue(new Double(0.0)));
      // The closing edge runs along the zero row toward whichever end is farther from the last x.
      // Example: start 10, end 410, last x 400 gives 390 < 10 false, so the end point comes first,
      // then the start.
      if( x - graphArea.getAdjustedGraphXStart() < graphArea.getAdjustedGraphXEnd() - x )
      {
         myStackedArea.addPoint((int) graphArea.getAdjustedGraphXStart() + 1, graphYEnd);
         myStackedArea.addPoint((int) graphArea.getAdjustedGraphXEnd(), graphYEnd);
      }
      else
      {
         myStackedArea.addPoint((int) graphArea.getAdjustedGraphXEnd(), graphYEnd);
         myStackedArea.addPoint((int) graphArea.getAdjustedGraphXStart() + 1, graphYEnd);
      }
   }


   /**
    * {@inheritDoc}
    * 
    * @param xySeries
    *           The list of XYSeries object to be used to paint the graph.
    * @param g
    *           The graphics context to be used to paint the graph.
    * @param graphArea
    *           The available viewable area in which the graph can be painted.
    */
   public void paintGraphs(final List<XYSeries> xySeries,
                           final Graphics2D g,
                           final GraphArea graphArea)
   {
      // Highlight data is painted before any area, so the areas are drawn over it.
      paintHighLightData(graphArea);

      Color stackedAreaBorderColor = (Color) myChart.getProperty("stackedareacolor");
      // The previous antialiasing setting is kept so it can be restored afterwards.
      Object oldAa = NetUtils.antiAliasingOn(g);

      for( int i = 0; i < xySeries.size(); i++ )
      {
         // Draw and fill must follow immediately, because the next iteration rebuilds the same
         // polygon.
         updatePolygonPoints(xySeries.get(i), graphArea);
         if( stackedAreaBorderColor != null )
         {
            g.setColor(stackedAreaBorderColor);
            // The outline is drawn before the fill, so the fill covers it wherever they overlap.
            g.draw(myStackedArea);
         }

         Paint paint = g.getPaint();
         Color color = xySeries.get(i).getColor();

         // Compared by identity with Boolean.TRUE.
         if( myChart.getProperty("gradientpaint") == Boolean.TRUE )
         {
            Rectangle bounds = myStackedArea.getBounds();
            // Vertical gradient: the series colour at the polygon's top, brightened twice at its
            // bottom. Example: bounds y 50, height 100 runs from y 50 to y 150.
            GradientPaint gp = new GradientPaint(0.0f, bounds.y, color, 0.0f, bounds.y
                                                                              + bounds.height,
                                                 color.brighter().brighter());
            g.setPaint(gp);
         }
         else
         {
            g.setColor(color);
         }
         g.fill(myStackedArea);
         // Restores the paint saved before the fill so the gradient does not carry over to the
         // next series.
         g.setPaint(paint);

         NetUtils.setAntialiasing(g, oldAa);
      }

      paintStaticValuePointLabel(xySeries, g);
   }


   /**
    * {@inheritDoc}
    * 
    * @param series
    *           The XYSeries object whose image should be returned.
    * @param size
    *           The size of the image to return.
    */
   public Image getLegendBoxImage(XYSeries series, Dimension size)
   {
      // An ARGB image starts fully transparent, so only the shape shows.
      Image img = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
      Graphics g = img.getGraphics();
      g.setColor(series.getColor());

      Polygon areaShape = new Polygon();
      // Example for 20 by 16: (0,12), (0,8), (10,4), (20,8), (20,12), a peak centred above a flat
      // base.
      areaShape.addPoint(0, (int)( size.height * 0.75 ));
      areaShape.addPoint(0, (int)( size.height * 0.5 ));
      areaShape.addPoint(size.width / 2, (int)( size.height * 0.25 ));
      areaShape.addPoint(size.width, (int)( size.height * 0.5 ));
      areaShape.addPoint(size.width, (int)( size.height * 0.75 ));
      g.drawPolygon(areaShape);
      g.fillPolygon(areaShape);
      g.dispose();

      return img;
   }
}
