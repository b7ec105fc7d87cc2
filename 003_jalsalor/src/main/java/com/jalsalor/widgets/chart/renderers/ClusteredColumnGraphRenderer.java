/*
 * Draws the columns of each x index side by side inside that index's slot, with one column per
 * series. defineColumnAreas gives each column an equal share of the slot width and builds a shape
 * that is rounded away from zero and flat at its base. Columns on the right axis stand on that
 * axis's zero line, which is read from the graph area that paintGraphs stores before it hands over
 * to the parent. Column width is capped at 120, and borders are drawn with antialiasing.
 */
package com.jalsalor.widgets.chart.renderers;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.chart.Chart;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.chart.impl.ChartColumn;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.List;

/**
 * The ClusteredColumnGraphRenderer is responsible for rendering 
 * the column graph on the GraphArea. The column 
 * graph displays the data points as clustered columns (columns 
 * are drawn next to each other).
 */
public class ClusteredColumnGraphRenderer extends ColumnGraphRenderer {

	/** The area of the current paint, for the right axis zero of right-axis columns. */
	private GraphArea myGraphArea;
    
    @Override
    public void init(Chart chart) {
        super.init(chart);
        
        this.myDrawPriority = 2;
    }
    
	@Override
	protected void defineColumnAreas(double zero) {
		Rectangle2D.Double clip = new Rectangle2D.Double();
		RoundRectangle2D.Double rect = new RoundRectangle2D.Double();
		
		// Groups with no columns are skipped, and yield no areas.
		for(Object key : myColumnGroups.keySet()) {
		   List<ChartColumn> columnGroup = myColumnGroups.get(key);
		   int numCols = columnGroup.size();
   
		   if(numCols > 0) {
			   ChartColumn defCol = columnGroup.get(0);
		
			   double xPos = defCol.getXPos();
			   double width = defCol.getWidth();
			   double radius = ChartColumn.getCornerRadius(width);
			   
			   // Both base clips span the full slot and are one corner radius deep: one strip just
			   // below zero and one just above it.
			   clip.setRect(xPos, zero, width, radius);
			   Area posClip = new Area(clip);
				
			   clip.setRect(xPos, zero - radius, width, radius);
			   Area negClip = new Area(clip);
			   
			   // For example, a 90-wide slot with 3 columns gives widths of 30 at x, x+30 and
			   // x+60, each drawn 29 wide so that neighbours keep a 1-pixel gap.
			   width /= numCols;
			   radius = ChartColumn.getCornerRadius(width);
			   double twoRadius = radius * 2;
			   for(int colIndex = 0; colIndex < numCols; colIndex++) {
				   ChartColumn col = columnGroup.get(colIndex);
				   double yPos = col.getYPos();
				   // A right-axis column stands on the right axis zero, with its own clips there.
				   double colZero = zero;
				   Area colPosClip = posClip;
				   Area colNegClip = negClip;
				   // The clip rectangle can be reset here because each Area keeps its own copy of
				   // the geometry it was built from.
				   if(!col.getUseLeftAxis()) {
					   colZero = myGraphArea.getRightYAxisPositionForValue(new Double(0));
					   double clipRadius = ChartColumn.getCornerRadius(defCol.getWidth());
					   clip.setRect(defCol.getXPos(), colZero, defCol.getWidth(), clipRadius);
					   colPosClip = new Area(clip);
					   clip.setRect(defCol.getXPos(), colZero - clipRadius, defCol.getWidth(), clipRadius);
					   colNegClip = new Area(clip);
				   }
				   // A column lying exactly on its zero line gets no new area.
				   if(yPos != colZero) {
					   Area colArea = null;
					   double columnWidth = width - 1;
					   if(yPos < colZero) {
						   // A positive column reaches one radius below zero, and that part is
						   // then cut away by the clip so that its base is flat.
						   rect.setRoundRect(xPos, yPos, columnWidth, colZero - yPos + radius, twoRadius, twoRadius);
						   colArea = new Area(rect);
						   colArea.subtract(colPosClip);
					   }
					   else if(yPos > colZero) {
						   // A negative column starts one radius above zero, and the clip removes
						   // that overlap.
						   rect.setRoundRect(xPos, colZero - radius, columnWidth, yPos - colZero + radius, twoRadius, twoRadius);
						   colArea = new Area(rect);
						   colArea.subtract(colNegClip);
					   }
					   col.setArea(colArea);
				   }
				   xPos += width;
			   }
		   }
		}
	}

    @Override
    protected double limitFromAbove(double columnWidth) {
	    // Widths above 120 are capped at 120, and smaller widths are returned unchanged.
	    return (columnWidth > 120) ? 120 : columnWidth;
    }
    @Override
    protected void paintColumnBorder(Graphics2D graphics, Area colArea) {
        
        Color borderColor = (Color) myChart.getProperty("columnbordercolor");
        if(borderColor != null) {
            graphics.setColor(borderColor);
            // The previous antialiasing setting is saved and then restored after the border is
            // drawn.
            Object oldAa = NetUtils.antiAliasingOn(graphics);
            graphics.draw(colArea);
            NetUtils.setAntialiasing(graphics, oldAa);
        }
    }
    
    @Override
    public void paintGraphs(List<XYSeries> xySeriesList, Graphics2D graphics, GraphArea graphArea) {
	    // Stored before delegating, so that it is in place for defineColumnAreas when it finds
	    // right-axis columns.
	    myGraphArea = graphArea;
	    super.paintGraphs(xySeriesList, graphics, graphArea);
    }
    
    @Override
    public Image getLegendBoxImage(XYSeries xySeries,  Dimension size) {
        // A transparent image with a centred band one third as tall; a height of 9 gives a band 3
        // high starting at y = 4 - 1 = 3.
        Image img = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);

        Graphics graphics = img.getGraphics();

        graphics.setColor(xySeries.getColor());

        int rectWidth = size.width;
        int rectHeight =  size.height / 3;
        int posY = size.height/2 - rectHeight / 2;
        
        graphics.fillRect(0, posY, rectWidth, rectHeight);
                
        graphics.dispose();
        return img;
    } 
}
