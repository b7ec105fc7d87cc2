/*
 * Draws each XY series as a polyline of pixel positions with optional value markers, threshold
 * rings, tooltips and one enlarged roll-over marker under the mouse. paintGraphs walks the series
 * from last to first and calls paintGraphLines for each. That method maps every pair through
 * GraphArea, draws segments and markers, registers tooltip ellipses, and stores one RollOverEffect
 * per pair in myValueMarkers. When mouseMoved is called it refreshes each stored effect's distance
 * to the pointer, and the next paintGraphs draws the closest hit on top. The chart properties
 * "linewidth", "valuemarker", "thresholdmarker" and "graphbackgroundcolor" steer stroke, sizes and
 * halo colour.
 */
package com.jalsalor.widgets.chart.renderers;

import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineGraphRenderer extends AbstractBaseGraphRenderer implements MouseMotionListener {

    /**
     * Reused for every segment, so drawing a series allocates no Line2D per point.
     */
    private Line2D.Double myValueLine = new Line2D.Double();

    /**
     * Shared frame for threshold rings, reset by setFrame on each call.
     */
    private Ellipse2D.Double myValueOverThresholdMarker = new Ellipse2D.Double();

    /**
     * Sentinel meaning no previous point yet, so the first pair of a series gets no segment.
     */
    private final static double POSITION_NOT_DEFINED = -1;

    /**
     * Hit-area diameter in pixels, used when the chart has no "valuemarker" size.
     */
    private final static double TOOLTIP_AREA_DIAMETER = 6;

    /**
     * Graph bounds as of the last paint; the next paint compares its height to decide whether the
     * cached point lists are stale.
     */
    private Rectangle myGraphArea;

    /**
     * Roll-over candidates per series, replaced in paintGraphLines and read by mouseMoved and
     * paintGraphs.
     */
    private Map<XYSeries, List<RollOverEffect>> myValueMarkers;

    public LineGraphRenderer() {        
        myDrawPriority = 0;
        myValueMarkers = new HashMap<XYSeries, List<RollOverEffect>>();

    }

    private void paintGraphLines(Graphics2D graphics, XYSeries xySeries, GraphArea graphArea, Double valueMarkerSize) {

        double xPosPrevious = POSITION_NOT_DEFINED;
        double yPosPrevious = POSITION_NOT_DEFINED;
        boolean useLeftYAxis = xySeries.getUseLeftYAxis();
        int markerType = xySeries.getValueMarkerType();
        Color color = xySeries.getColor();

        List<RollOverEffect> tempRollOverEffects = new ArrayList<RollOverEffect>();

        List<XYPair> xyPairs = xySeries.getXYPairs();
        Object thresholdValue = xySeries.getThresholdValue();
        ArrayList<Point> dataPoints = new ArrayList<Point>();
        // Called before any segment of this series is drawn, so whatever it paints ends up beneath
        // the lines.
        paintHighLightData(graphArea);
        for (int i = 0; i < xyPairs.size(); i++) {
            if (xyPairs.get(i) != null) {
                XYPair xyPair = xyPairs.get(i);

                // yValue is only compared as a double against the sentinel constants; the Long or
                // Double choice does not change the drawn position.
                Number yValue = null;

                if (xyPair.isYIntegerNumber()) {
                    yValue = xyPair.getYAsLong();
                } else {
                    yValue = xyPair.getYAsDouble();
                }

                double xPos = graphArea.getXAxisPositionForValue(xyPair.getX());
                double yPos = useLeftYAxis ? graphArea.getLeftYAxisPositionForValue(xyPair.getY()) : graphArea
                        .getRightYAxisPositionForValue(xyPair.getY());
                
                // Every non-null pair gets a tooltip area and a roll-over entry, even pairs whose
                // value is undefined or hidden.
                Ellipse2D.Double markerArea = createTooltipArea(xPos, yPos, xyPair, xySeries.getUseLeftYAxis(), valueMarkerSize, graphArea);
                tempRollOverEffects.add(new RollOverEffect(xPos, yPos, markerArea, color, markerType, valueMarkerSize != null ? valueMarkerSize : 0.0));            

                // A segment needs a known previous point, and neither end may be a sentinel.
                // yPosPrevious is checked against VALUE_NOT_DEFINED because an undefined point
                // stores that value in it to break the line.
                if (!SystemUtils.isEqual(xPosPrevious, POSITION_NOT_DEFINED)
                        && !SystemUtils.isEqual(yPosPrevious, POSITION_NOT_DEFINED)
                        && !SystemUtils.isEqual(yValue.doubleValue(), ChartConstants.VALUE_NOT_DEFINED.doubleValue())
                        && !SystemUtils.isEqual(yPosPrevious, ChartConstants.VALUE_NOT_DEFINED.doubleValue())
                        && !SystemUtils.isEqual(yValue.doubleValue(), ChartConstants.VALUE_NOT_SHOWN.doubleValue())
                        && !SystemUtils.isEqual(yPosPrevious, ChartConstants.VALUE_NOT_SHOWN.doubleValue())) {

                    Stroke oldStroke = graphics.getStroke();
                    // The property must hold a Float or the cast throws. When it is absent the
                    // current stroke is used, and the old stroke is restored after the draw.
                    Float width = (Float) myChart.getProperty( "linewidth" );
                    if ( width != null ) {
                        graphics.setStroke( new BasicStroke( width ) );
                    }
                    myValueLine.setLine(xPosPrevious, yPosPrevious, xPos, yPos);
                    graphics.draw(myValueLine);
                    graphics.setStroke( oldStroke );

                }

                if (!SystemUtils.isEqual(yValue.doubleValue(), ChartConstants.VALUE_NOT_DEFINED.doubleValue())
                        && !SystemUtils.isEqual(yValue.doubleValue(), ChartConstants.VALUE_NOT_SHOWN.doubleValue())) {

                    // The new segment starts at the previous point's centre and was drawn over its
                    // marker, so that marker is painted again to stay on top.
                    if (!SystemUtils.isEqual(xPosPrevious, POSITION_NOT_DEFINED)
                            && !SystemUtils.isEqual(yPosPrevious, POSITION_NOT_DEFINED)) {

                        paintValueMarker(graphics, xPosPrevious, yPosPrevious, valueMarkerSize, markerType);
                    }

                    paintValueMarker(graphics, xPos, yPos, valueMarkerSize, markerType);

                }
                // Positions of all pairs, sentinels included, truncated to int; the list is later
                // compared with the cached list to detect movement.
                dataPoints.add(new Point((int) xPos, (int) yPos));

                if (thresholdValue != null && !SystemUtils.isEqual(yValue.doubleValue(), ChartConstants.VALUE_NOT_DEFINED.doubleValue())
                        && !SystemUtils.isEqual(yValue.doubleValue(), ChartConstants.VALUE_NOT_SHOWN.doubleValue())) {
                    // An Object[] threshold supplies one value per pair index, so it needs an
                    // entry for every index i; any other object is one shared threshold.
                    Object thresholdVal = thresholdValue instanceof Object[] ? ((Object[]) thresholdValue)[i] : thresholdValue;
                    double thresholdPos = useLeftYAxis ? graphArea.getLeftYAxisPositionForValue(thresholdVal) : graphArea
                            .getRightYAxisPositionForValue(thresholdVal);
                    // Pixel y grows downward, so a threshold position below the point's position
                    // means the point is drawn above the threshold.
                    if (thresholdPos > yPos) {
                        paintValueOverThreshold(graphics, xySeries.getThresholdColor()
                                != null ? xySeries.getThresholdColor() : color , xPos, yPos);
                    }
                }

                // A VALUE_NOT_SHOWN point leaves both previous coordinates untouched, so the line
                // bridges it. With A, hidden H, B, one segment joins A to B.
                if (!SystemUtils.isEqual(yValue.doubleValue(), ChartConstants.VALUE_NOT_SHOWN.doubleValue())) {
                    xPosPrevious = xPos;
                }

                if (!SystemUtils.isEqual(yValue.doubleValue(), ChartConstants.VALUE_NOT_DEFINED.doubleValue())) {
                    if (!SystemUtils.isEqual(yValue.doubleValue(), ChartConstants.VALUE_NOT_SHOWN.doubleValue())) {
                        yPosPrevious = yPos;
                    }
                } else {
                    yPosPrevious = ChartConstants.VALUE_NOT_DEFINED;
                }
            }
        }
        // Only a height change clears the cache. A width change still moves x positions, and the
        // dataPoints comparison below catches that.
        if ( myGraphArea != null && myGraphArea.getHeight() != graphArea.getBounds().getHeight() ) {
        	myXYSeriesToValuePoints.clear();
        }
        // Roll-over markers are stored the first time a series is seen, after the cache was
        // cleared above, or when the series' point positions changed. Otherwise the markers from
        // that earlier paint are kept.
        if (!myXYSeriesToValuePoints.keySet().contains(xySeries)
                || !dataPoints.equals(myXYSeriesToValuePoints.get(xySeries))) {
            // Keeping the old effects when nothing moved keeps the pointer distances that
            // mouseMoved computed; new objects would reset them to -1.
            myValueMarkers.put(xySeries, tempRollOverEffects);
        }
        myXYSeriesToValuePoints.put(xySeries, dataPoints);
        // A copy, so that later changes to the GraphArea bounds cannot alter the stored height.
        myGraphArea = new Rectangle(graphArea.getBounds());
    }

    /**
     * Centres a marker of the given size on (x, y). A background-coloured halo one pixel wider on
     * each side goes down first, to separate the marker from the lines under it. The marker is
     * then drawn in the graphics' current colour. Null or non-positive sizes and unknown types
     * draw nothing. Example: size 6 at (100, 50) gives the square (97, 47, 6, 6) and the halo (96,
     * 46, 8, 8).
     */
    private void paintValueMarker(Graphics2D g, double x, double y, Double valueMarkerSize, int markerType) {
        if (valueMarkerSize != null && valueMarkerSize > 0) {
            double markerSize = valueMarkerSize;
            double xPos = x - markerSize / 2;
            double yPos = y - markerSize / 2;
            Color tempColor = g.getColor();
            Color graphBackgroundColor = myChart.getProperty("graphbackgroundcolor") != null ? (Color) myChart.getProperty("graphbackgroundcolor") : ChartConstants.GRAPH_BACKGROUND_WHITE;
            // Type 1 is a square, 0 a circle and 2 an upward triangle.
            if (markerType == 1) {    
                g.setColor(graphBackgroundColor);
                Rectangle2D valueMarkerEmptySpace = new Rectangle2D.Double();
                valueMarkerEmptySpace.setFrame(xPos - 1, yPos - 1, markerSize + 2, markerSize + 2);
                g.fill(valueMarkerEmptySpace);                    
                g.setColor(tempColor);
                Rectangle2D valueMarker = new Rectangle2D.Double();
                valueMarker.setFrame(xPos, yPos, markerSize, markerSize);
                g.fill(valueMarker);                 
            } else if ( markerType == 0 ) {
                g.setColor(graphBackgroundColor);
                // fillOval takes ints, so the circle's position and size are truncated, unlike the
                // square, which is drawn as a double rectangle.
                g.fillOval((int)xPos - 1, (int)yPos - 1, (int)markerSize + 2, (int)markerSize + 2);
                g.setColor(tempColor);
                g.fillOval((int)xPos, (int)yPos, (int)markerSize, (int)markerSize);
            } else if ( markerType == 2 ) {
                g.setColor(graphBackgroundColor);
                Polygon emptySpace = new Polygon();
                // The triangle halo reaches two pixels past the sides and the apex, but only one
                // pixel below the base.
                emptySpace.addPoint((int)xPos - 2, (int)(yPos + markerSize + 1));
                emptySpace.addPoint((int)x, (int)yPos - 2);
                emptySpace.addPoint((int)(xPos + markerSize + 2), (int)(yPos + markerSize + 1));
                g.fillPolygon(emptySpace);
                g.setColor(tempColor);
                Polygon p = new Polygon();
                p.addPoint((int)xPos, (int)(yPos + markerSize));
                p.addPoint((int)x, (int)yPos);
                p.addPoint((int)(xPos + markerSize), (int)(yPos + markerSize));
                g.fillPolygon(p);
            }
        }
    }

    private Ellipse2D.Double createTooltipArea(double xPos, double yPos, XYPair xyPair, boolean useLeftYAxis, Double valueMarkerSize, GraphArea graphArea) {        
        Ellipse2D.Double tooltipArea;
        if (valueMarkerSize != null) {            
            // The hit ellipse matches the marker size; with "valuemarker" set to 0 it has zero
            // size and contains no point, so roll-overs never trigger.
            tooltipArea = new Ellipse2D.Double(xPos - valueMarkerSize / 2, yPos - valueMarkerSize / 2, valueMarkerSize,
                    valueMarkerSize);
        } else {
            // Default example: a point at (100, 50) gets the frame (97, 47, 6, 6).
            tooltipArea = new Ellipse2D.Double(xPos - TOOLTIP_AREA_DIAMETER / 2, yPos - TOOLTIP_AREA_DIAMETER / 2,
                    TOOLTIP_AREA_DIAMETER, TOOLTIP_AREA_DIAMETER);
        }
        // A null pair gets a bare area without a tooltip. paintGraphLines skips null pairs, so it
        // never passes one.
        if ( xyPair == null ) {
            return tooltipArea;
        }
        graphArea.addToolTip(tooltipArea, myTooltipFormatter.createTooltipText(xyPair, useLeftYAxis));
        return tooltipArea;
    }

    private void paintValueOverThreshold(Graphics2D graphics, Color thresholdColor, double x, double y) {

        // The property must hold a Double or the cast throws. Absent or non-positive values draw
        // no ring.
        Double thresholdMarkerSize = (Double) myChart.getProperty("thresholdmarker");
        if (thresholdMarkerSize != null && thresholdMarkerSize > 0) {
            Color oldColor = graphics.getColor();
            graphics.setColor(thresholdColor);
            double markerSize = thresholdMarkerSize;
            double xPos = x - markerSize / 2;
            double yPos = y - markerSize / 2;
            // Only the outline is drawn, so the value marker under it stays visible; the caller's
            // colour is restored afterwards.
            myValueOverThresholdMarker.setFrame(xPos, yPos, markerSize, markerSize);
            graphics.draw(myValueOverThresholdMarker);
            graphics.setColor(oldColor);
        }
    }

    /**
     * @param x x position of RollOverEffect
     * @param y y position of RollOverEffect 
     */
    private Ellipse2D.Double createRollOverEfect(double x, double y) {
        Ellipse2D.Double rollOverEfect = new Ellipse2D.Double();        
        // The circle is a fixed 13 pixels, larger than typical markers, and shifted half a pixel
        // up and left. For x = 100 its frame starts at 93.0.
        Double rollOverSize = 13.0;        
        double markerSize = rollOverSize;
        double xPos = x - markerSize / 2 - 0.5;
        double yPos = y - markerSize / 2 - 0.5;
        rollOverEfect.setFrame(xPos, yPos, markerSize, markerSize);
        return rollOverEfect;
    }

    /**
     * Series are painted from last to first, so earlier series in the list end up above later
     * ones. Series without pairs are skipped, but their old effects may remain in myValueMarkers.
     */
    @Override
    public void paintGraphs( List<XYSeries> xySeries, Graphics2D graphics, GraphArea graphArea ) {
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        for ( int i = xySeries.size() - 1; i >= 0; i--) {
            XYSeries series = xySeries.get(i);
            Double valueMarkerSize = (Double) myChart.getProperty("valuemarker");
            graphics.setColor(series.getColor());
            if (series.getXYPairsCount() > 0) {
                paintGraphLines(graphics, series, graphArea, valueMarkerSize);
            }
        }
        // Labels are drawn after all lines, so lines never cover them.
        paintStaticValuePointLabel( xySeries, graphics );
        int closestMarker = Integer.MAX_VALUE;
        RollOverEffect closestRollOver = null;
        // Only series in the current list count, and a distance of -1 means outside the hit area.
        // The strict < keeps the first of equal distances, and HashMap iteration order decides
        // which one comes first.
        for ( XYSeries visibleSeries : myValueMarkers.keySet() ) {
            if ( xySeries.contains( visibleSeries )) {
                for ( RollOverEffect efect : myValueMarkers.get( visibleSeries ) ) {
                    if ( efect.getDistanceToMousePointer() > -1 && efect.getDistanceToMousePointer() < closestMarker) {
                        closestRollOver = efect;            
                        closestMarker = efect.getDistanceToMousePointer();
                    }
                }
            }
        }
        // The roll-over is painted last, above every series and label.
        if ( closestRollOver != null ) {
            paintRollover( graphics, closestRollOver );
        }
    }

    @Override
    public Image getLegendBoxImage(XYSeries xySeries, Dimension size) {
        BufferedImage img = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
        Graphics graphics = img.getGraphics();
        graphics.setColor(xySeries.getColor());
        int y = size.height / 2;
        graphics.drawLine(0, y, 0 + size.width, y);
        int rectWidth = (int)(size.width*0.45);
        int rectHeight = (int)(size.height*0.45);
        Number valueMarker = (Number)myChart.getProperty( "valuemarker" );
        int markerType = xySeries.getValueMarkerType();
        if ( valueMarker != null && valueMarker.doubleValue() > 0 ) {
            int posX = size.width/2 - rectWidth/2;
            int posY = size.height/2 - rectHeight/2;
            if ( markerType == 1 ) {
                graphics.fillRect(posX, posY, rectWidth, rectHeight);
            } else if ( markerType == 0 ) {
                graphics.fillOval(posX, posY, rectWidth, rectHeight);
            } else if ( markerType == 2 ) {
                posY--;
                Polygon p = new Polygon();
                p.addPoint(posX, posY+rectHeight);
                p.addPoint(posX+rectWidth/2, posY);
                p.addPoint(posX+rectWidth, posY+rectHeight);
                graphics.fillPolygon( p );
            }
        }
        // The image's own Graphics is disposed; the image itself is returned to the caller.
        graphics.dispose();
        return img;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // not used
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // Updates every stored effect, hidden series included. Nothing is repainted here, so the
        // new closest marker appears only on the next paint.
        for ( XYSeries series : myValueMarkers.keySet() ) {
            for ( RollOverEffect marker : myValueMarkers.get( series ) ) {
                marker.calculateDistanceToMouse( e.getPoint() );
            }
        }
    }

    /**
     * Fills the 13-pixel circle in the background colour, repaints the marker at its stored size
     * in the series colour, then outlines the circle with a 2-pixel stroke.
     */
    private void paintRollover( Graphics2D g, RollOverEffect marker ) {
        Color graphBackgroundColor = myChart.getProperty( "graphbackgroundcolor" ) != null ? (Color)myChart.getProperty( "graphbackgroundcolor" ) : ChartConstants.GRAPH_BACKGROUND_WHITE;
        Color tempColor = g.getColor();                  
        g.setColor(graphBackgroundColor);
        g.setStroke(new BasicStroke(2));
        g.fill( createRollOverEfect( marker.getX(), marker.getY() ));                    
        g.setColor( marker.getColor() );
        paintValueMarker(g, marker.getX(), marker.getY(), marker.getMarkerSize(), marker.getMarkerType() );
        g.draw( createRollOverEfect( marker.getX(), marker.getY() ));
        g.setColor(tempColor);
    }

    /**
     * One hit-testable point of a series, keeping its pixel centre, marker style and the last
     * pointer distance.
     */
    private class RollOverEffect {

        private Shape myValueMarker;
        private Color myColor;
        /**
         * -1 means the pointer was outside the hit area at the last check.
         */
        private int myDistanceToMousePointer = -1;
        private double myX;
        private double myY;
        protected int myValueMarkerType; 
        protected double myValueMarkerSize;

        public RollOverEffect( double x, double y, Shape valueMarker, Color color, int markerType, double markerSize ) {
            myX = x;
            myY = y;
            myValueMarker = valueMarker;
            myColor = color;
            myValueMarkerType = markerType;
            myValueMarkerSize = markerSize;
        }

        /**
         * Manhattan distance from the integer centre of the hit area's bounds, or -1 when the
         * shape does not contain the point. Example: bounds (97, 47, 6, 6) have centre (100, 50),
         * so a pointer at (101, 52) gives 3.
         */
        public int calculateDistanceToMouse( Point point ) {
            
            Rectangle markerBounds = myValueMarker.getBounds(); 
            if ( myValueMarker.contains( point )) {
                int centerX = markerBounds.x + markerBounds.width / 2;
                int centerY = markerBounds.y + markerBounds.height / 2;
                myDistanceToMousePointer = Math.abs( centerX - point.x ) + Math.abs( centerY - point.y );
            } else {
                myDistanceToMousePointer = -1;
            }
            return myDistanceToMousePointer;
        }

        public Color getColor() {
            return myColor;
        }

        public int getDistanceToMousePointer() {
            return myDistanceToMousePointer;
        }

        public double getX() {
            return myX;
        }

        public double getY() {
            return myY;
        }

        public int getMarkerType() {
            return myValueMarkerType;
        }

        public double getMarkerSize() {
            return myValueMarkerSize;
        }
    }

}
