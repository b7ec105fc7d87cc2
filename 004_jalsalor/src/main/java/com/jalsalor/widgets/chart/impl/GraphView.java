package com.jalsalor.widgets.chart.impl;

import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.GraphRenderer;
import com.jalsalor.widgets.infotip.InfoTip;
import com.jalsalor.widgets.infotip.InfoTipEvent;
import com.jalsalor.widgets.infotip.VetoableInfoTipListener;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Graph View is responsible for painting the graph elements (axis, grid, axis value labels, etc)
 * and delegating the graph painting actions to the corresponding renderers.
 */
public class GraphView extends JComponent implements VetoableInfoTipListener { 

	  private final static Color MISSING_DATA_TEXT_COLOR = new Color(153, 153, 153);
	  private final static String MISSING_DATA_STR = "Missing Data";
	  private final static Color MISSING_DATA_BACKGROUND_COLOR = new Color(230, 230, 230);
  
	  public final static double START_X_POINT_GRAPH_AREA = 0d;
	  public final static double START_Y_POINT_GRAPH_AREA = 0d;
  
	  public final static double AXIS_VALUE_LINE_EXTENDED_LENGTH = 3; 
	  
	  public final static double AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP = 5d;
	  private static final int GRAPH_MARGINAL = 12;
      private static final int DESCRIPTION_VALUE_DISTANCE = 12;
	  
	  private ChartView myChartView;
	  
	  private AxisModel myXAxisModel;
	  
	  private AxisModel myYLeftAxisModel;
	  
	  private AxisModel myYRightAxisModel;
	  
	  private double myYLeftStartX;
	  
	  private double mySpaceAdjustedLeftX;
	  
	  private double myYLeftStartY;
	  
	  private double myYRightEndX;
	  
	  private double mySpaceAdjustedRightX;
	  
	  private double myYRightEndY;
  	  
	  private Line2D.Double myAxisLine = new Line2D.Double();;
	  
	  private boolean myIsPainting;
	  
	  private Image myGraphImage;

	  private Map myGraphValueTooltips = new HashMap();
	  
	  private boolean myHasGraphTooltip;
	  
	  private ComponentListener myComponentListener;
	  
	  /**
	   * Value line can be normal line or extended in case of labeled graph.
	   */
      private boolean myUseExtendedValueLines;

	  private Font myAxisLabelFont;

      private double myAxisValueLineLength;
	  
	  private int myAxisEndSpaceAmount = 0;

	  private GraphPaintArea myGraphPaintArea;

	  private boolean myIsDirty = false;
	  
	  private InfoTip myInfoTip;

	  public GraphView(ChartView chartView, AxisModel xAxisModel, AxisModel yLeftAxisModel, AxisModel yRightAxisModel) {
	    myChartView = chartView;
	    myXAxisModel = xAxisModel;
	    myYLeftAxisModel = yLeftAxisModel;
	    myYRightAxisModel = yRightAxisModel;
	    
	    updateValueLabelFont();

	    myInfoTip = new InfoTip(this, "");
	    myInfoTip.setTipContentActive(false);
	    myInfoTip.setDisplayStrategy(2);
	    // delay before the info tip is shown
	    myInfoTip.setShowDelay(250);
	    myInfoTip.addInfoTipListener(this);
	    
	    // Everything is repainted by default if it needs rendition
	    myIsPainting = true;
	    
	    // Buffered image of the graph not yet created
	    myGraphImage = null;

	    myGraphPaintArea = new GraphPaintArea();

	    myHasGraphTooltip = ((Boolean) myChartView.getChartProperty("graphtooltip"))
	        .booleanValue();
	    if (myHasGraphTooltip) {
	      // Setting a tooltip text registers the component with Swing's tooltip manager.
	      this.setToolTipText("");
	    }

	    this.initListeners();
	    
	    myAxisValueLineLength =
	    	((Double) myChartView.getChartProperty("valuelinelengthkey")).doubleValue();
	    
	    myUseExtendedValueLines = ((Boolean) this.getChartProperty("longlineforlabel"))
        	.booleanValue();
	  }
	  
	  
	  protected void updateValueLabelFont() {
	      myAxisLabelFont =
	          (Font) myChartView.getChartProperty("axisvaluefont");

	      // the font size increment is read directly from NetLookAndFeel
	      int valueLabelFontSize =
	          myAxisLabelFont.getSize() + NetLookAndFeel.getFontSizeIncrement();
	      myAxisLabelFont = myAxisLabelFont.deriveFont((float) valueLabelFontSize);
	    }
	  
	  
	  /**
	   * Adds necessary listeners.
	   */
	  private void initListeners() {
	    myComponentListener = new GraphViewResizeListener(this);

	    this.myChartView.addComponentListener(myComponentListener);
	  }	  

	  public void destroy() {
		this.clear();	  
	  }
	  
	  /**
	   * Removes the component listener added in the constructor; the view does not re-add it, so
	   * it is not usable for resize handling afterward.
	   */
	  public void clear() {
	    this.myGraphValueTooltips.clear();
	    this.myGraphImage = null;
	    this.myChartView.removeComponentListener(myComponentListener);
	  }

	  public void setXAxisModel(AxisModel xAxisModel) {
		    myXAxisModel = xAxisModel;
	  }

	  public void setYLeftAxisModel(AxisModel yLeftAxisModel) {
		    myYLeftAxisModel = yLeftAxisModel;
	  }

	  public void setYRightAxisModel(AxisModel yRightAxisModel) {
		    myYRightAxisModel = yRightAxisModel;
	  }

	  /**
	   * Maps a value to an X pixel inside the space-adjusted range; only valid after the axes have
	   * been painted, since the range fields are set during painting.
	   */
	  public double getXAxisPositionForValue(Object value) {
		    double position = 0;

		    if (myXAxisModel != null) {
		      position = myXAxisModel.getValuePositionAtAxis(value, mySpaceAdjustedRightX - mySpaceAdjustedLeftX);
		      position = mySpaceAdjustedLeftX + position;
		    } else {
		      throw new IllegalStateException("X axis model is not set");
		    }

		    return position;
	  }

	  /**
	   * Maps a value to a Y pixel; the model returns a distance from the bottom, so it is
	   * subtracted from myYRightEndY because screen Y grows downward. Both axes share the same
	   * vertical range.
	   */
	  public double getYAxisPositionForValue(Object value, boolean isLeftAxis) {
		    double position = 0;

		    if (isLeftAxis) {
		      if (myYLeftAxisModel != null) {
		        position = myYLeftAxisModel.getValuePositionAtAxis(value, myYRightEndY - myYLeftStartY);
		        position = myYRightEndY - position;
		      } else {
		        throw new IllegalStateException("Left Y axis model not in use");
		      }
		    } else {
		      if (myYRightAxisModel != null) {
		        position = myYRightAxisModel.getValuePositionAtAxis(value, myYRightEndY - myYLeftStartY);
		        position = myYRightEndY - position;
		      } else {
		        throw new IllegalStateException("Right Y axis model not in use");
		      }
		    }

		    return position;
	  }	  
	  
	  public double getGraphXStart() {
		    return myYLeftStartX;
	  }
	  
	  public double getAdjustedGraphXStart() {
		return mySpaceAdjustedLeftX;
	  }
	  
	  public double getGraphYStart() {
		    return myYLeftStartY;
	  }

	  public double getGraphXEnd() {
		    return myYRightEndX;
	  }
	  
	  public double getAdjustedGraphXEnd() {
		return mySpaceAdjustedRightX;
	  }
	  
	  public double getGraphYEnd() {
		    return myYRightEndY;
	  }	  
	  
	  public void setGraphPaintingEnabled(boolean value) {
	    myIsPainting = value;
	  }	  
	  
	  public Object getChartProperty(Object key) {
		    return myChartView.getChartProperty(key);
	  }	  

	  
	  /**
	   * Returns flag indicating does graph view has graph tooltips on.
	   */
	  public boolean hasGraphTooltips() {
	    return myHasGraphTooltip;
	  }	  
	  
	  
	  public void addValueTooltip(Shape shape, Object tooltipValue) {
		    if (!this.myGraphValueTooltips.containsKey(shape)) {
			      this.myGraphValueTooltips.put(shape, tooltipValue);
		    }
	  }

	  /**
	   * Returning null stops Swing's own tooltip; graph tooltips are shown through the info tip
	   * instead.
	   */
	  public String getToolTipText(MouseEvent event) {
		    return null;
	  }
	  
	  public boolean isDirty() {
		    return myIsDirty;
	  }
	  
	  
	  public void setDirty(boolean value) {
		    myIsDirty = value;
	  }	  
 
	  
	  /**Paints the current version of the graph view.
	   * 
	   * @param g used if no buffered image can be allocated
	   */
	  private void paintGraph(Graphics g) {
		    int componentWidth = this.getWidth();
		    int componentHeight = this.getHeight();

		    if ((componentWidth > 0) && (componentHeight > 0)) { 
		      // With painting disabled and an image already cached, the old image is only rescaled
		      // to the new size instead of being redrawn, so the graph content stays as it was
		      // when painting was turned off.
		      if ((!myIsPainting) && (myGraphImage != null)) {
		        myGraphImage = myGraphImage.getScaledInstance(componentWidth, componentHeight,
		            Image.SCALE_FAST);
		      } else {
		        Rectangle graphArea = this.getGraphArea();
		        Graphics2D g2d = null;

		        try {
			          myGraphImage = new BufferedImage(componentWidth,
			              componentHeight, BufferedImage.TYPE_INT_RGB);
			          g2d = (Graphics2D) myGraphImage.getGraphics();
		        } catch (OutOfMemoryError err) {
			          myGraphImage = null;
			          g2d = (Graphics2D) g;
		        }

		        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		        // Paint chart background color
		        g2d.setColor((Color) myChartView.getChartProperty("chartbackgroundcolor"));
		        g2d.fillRect(0, 0, componentWidth, componentHeight);

		        // Paint background for the graph area (inside axes) 
		        Color colorObj = (Color) myChartView.getChartProperty("graphbackgroundcolor");
		        if(colorObj != null) {
		          g2d.setColor(colorObj);
		          Rectangle gridArea = calculateBackgroundGridArea(graphArea);
                  g2d.fillRect(gridArea.x, gridArea.y, gridArea.width, gridArea.height);
		        }
		        
		        // With no buffered image, only the error cross is drawn; axes, graphs and missing
		        // data are skipped.
		        if (myGraphImage != null) {
		          // Paint the axis lines and grid
		          paintAxis(g2d, graphArea);
		          
		          // Paint the graphs 
		          paintGraphs(g2d);
                  
		          // Missing data areas are painted after the graphs so that they cover any graph
		          // drawn over those ranges.
		          paintMissingData(g2d);
		          
		        } else {
			          paintError(g2d, graphArea);
		        }
		        // This also disposes the Graphics passed in by Swing when the image could not be
		        // allocated.
		        g2d.dispose();
		      }
		    }
	  }

	  /**Paints the graph view on screen.
	   * 
	   */
	  public void paintComponent(Graphics g) {
		    // The image is repainted only when none exists yet or the view was marked dirty;
		    // otherwise the cached image is drawn again unchanged, so callers that alter data must
		    // call setDirty(true) before repaint.
		    if ((myGraphImage == null) || (this.isDirty())) {
		    	paintGraph(g);
		    	setDirty(false);
		    }

		    // Draw the image on screen
		    g.drawImage(myGraphImage, 0, 0, this);
	  }

	  /**
	   * Paints error indicator to the chart
	   * 
	   * @param g2d where to paint the error indicator
	   * @param graphArea the area for the graph
	   */
	  protected void paintError(Graphics2D g2d, Rectangle graphArea) {
	    g2d.setColor(Color.red);
	    
	    int startX = graphArea.x + GRAPH_MARGINAL;
	    int endX = graphArea.width + GRAPH_MARGINAL;
	    int endY = graphArea.height - (int) getRequiredAxisSpace(myXAxisModel);
	    
	    g2d.drawLine(startX, graphArea.y, endX, endY);
	    g2d.drawLine(startX, endY, endX, graphArea.y);
	  }
	  
	  
	  /**
	   * Paint the axis and axis value lines for both the X and Y axis.
	   * 
	   * @param g2d where to paint the axis
	   * @param graphArea the area for the graph
	   */
	  protected void paintAxis(Graphics2D g2d, Rectangle graphArea) {
		  
	    // Color for the graph axis
		Color axisColor = 
		  (Color) myChartView.getChartProperty("bordercolor");
	    
		// The end space is computed before any axis is painted because mySpaceAdjustedLeftX and
		// mySpaceAdjustedRightX are derived from it while the Y axes are painted.
		if (((Boolean) this.getChartProperty("spaceonaxisend")).booleanValue()) {
		  if (((Integer) this.getChartProperty("spaceamount")).intValue() == 
	          ChartConstants.DEFAULT_GRAPH_HORIZONTAL_AXIS_SPACE_AMOUNT.intValue()) {
		    // The default space amount means the gap is computed automatically from the available
		    // width; any other value is used as a fixed pixel count.
		    myAxisEndSpaceAmount = calculateXAxisAutomaticGap(graphArea);
		  } else {
		    myAxisEndSpaceAmount = ((Integer) 
			    this.getChartProperty("spaceamount")).intValue();		    
		  }
		}
	    
	   // Paint conditionally left and right y axis value lines and grid depending on the configuration
	    paintLeftYAxis(g2d, graphArea, axisColor);
	    paintRightYAxis(g2d, graphArea, axisColor);

	    // Paint X axis value lines and grid
	    paintAxisValueLines(
                    g2d,
                    myXAxisModel,
                    graphArea,
                    (Color) getChartProperty("gridcolor"));

	    // Paint the right/left axis horizontal and vertical lines depending on the 
	    // configuration
        paintAxisLines(g2d, graphArea);

	    // Paint the horizontal axis (X Axis)
	    g2d.setColor(axisColor);
	    myAxisLine.setLine(
			myYLeftStartX,
			myYLeftStartY,
			myYRightEndX,
			myYLeftStartY);
	    g2d.draw(myAxisLine);
	    
	  }
	  
      
      /**
       * Each missing data range is shaded across the full plot height and labelled with vertical
       * text centred in the range.
       */
      private void paintMissingData(Graphics2D g2d) {
          if (myXAxisModel.getMissingData() != null) {
            List missingList = myXAxisModel.getMissingData();

            Color fontColor = g2d.getColor();

            for (int i = 0; i < missingList.size(); i++) {
              g2d.setColor(MISSING_DATA_BACKGROUND_COLOR);

              AxisModel.MissingDataArea missingData = (AxisModel.MissingDataArea) missingList.get(i);
              double startX = getXAxisPositionForValue(missingData.getStart());
              double endX = getXAxisPositionForValue(missingData.getEnd());
              String descripton =
                  missingData.getText() != null ? missingData.getText() : MISSING_DATA_STR;

              // this +1 helps to avoid a situation, where one pixel is drawn unnecessarily over the y
              // axis border
              g2d.fillRect((int) (startX) + 1, (int) myYLeftStartY + 1,
                  (int) Math.round(endX - startX),
                  (int) (myYRightEndY - myYLeftStartY - 1d));

              g2d.setColor(MISSING_DATA_TEXT_COLOR);

              AffineTransform at = g2d.getTransform();
              double areaMiddleX = ((endX - startX) / 2) + startX;
              FontMetrics metrics = g2d.getFontMetrics();
              double stringWidth = SwingUtilities.computeStringWidth(metrics, descripton);

              // The text is centred along the plot height: for a 200 pixel height and an 80 pixel
              // wide string the offset is (200 - 80) / 2 = 60.
              double difference = (myYRightEndY - myYLeftStartY - stringWidth) / 2;

              // Rotating a quarter turn counterclockwise around the bottom of the range makes the
              // text run upward; the transform is restored after each range.
              g2d.rotate(-Math.PI / 2, areaMiddleX, myYRightEndY);
              g2d.drawString(descripton, (int) (areaMiddleX + difference), (int) myYRightEndY
                  + g2d.getFont().getSize() / 2);

              g2d.setTransform(at);
            }

            g2d.setColor(fontColor);
          }
  }

    /**
     * Paints the axis value lines and axis value labels for the given axis model on the given 2D
     * graphics.
     * <p>
     * 
     * @param g2d
     *          where to paint the axis value lines
     * @param model
     *          containing the axis value line and label information
     * @param graphArea
     *          the available graph area
     */
    protected void paintAxisValueLines(Graphics2D g2d, AxisModel model, Rectangle graphArea,
        Color gridColor) {
      // Variables to pass to the paintAxisValueLinesAndLabels function 
      double valueLineHorPosX = 0.0d;
      double leftValueLineHorPosX = 0.0d;
      double rightValueLineHorPosX = 0.0d;
      double valueLineVertPosY = 0.0d;
      double bottomValueLineVertPosY = 0.0d;
      double valueLinePosSeparationAtTheAxis = 0.0d;

      g2d.setColor((Color) myChartView.getChartProperty("axiscolor"));

      double valueLinePosition;
      // Type 2 is treated as the X axis throughout this class; every other type is treated as a Y
      // axis.
      if (model.getType() == 2) {
        valueLineVertPosY = myYRightEndY;
        bottomValueLineVertPosY = myYRightEndY + myAxisValueLineLength;
        // The first and last value lines sit on the space-adjusted ends, so n lines give n - 1
        // intervals. For example, 400 pixels and 5 lines give a 100 pixel spacing. A count of one
        // divides by zero.
        valueLinePosSeparationAtTheAxis =
            (mySpaceAdjustedRightX - mySpaceAdjustedLeftX) / (model.getValueLineCount() - 1d);
        valueLinePosition = mySpaceAdjustedLeftX;
        drawAxisEndsDescriptions(g2d);
      } else {
        double xAxisSpace = getRequiredAxisSpace(myXAxisModel);
        double yAxisSpace = getRequiredAxisSpace(model);

        double startY;
        double endY;

        // Painting a Y axis also records its position in the range fields, so this method has side
        // effects that the graph coordinate methods rely on.
        if (model.equals(myYLeftAxisModel)) {
          
          valueLinePosition = graphArea.x + yAxisSpace;
          startY = graphArea.y;
          endY = graphArea.getHeight() - xAxisSpace;
          leftValueLineHorPosX = valueLinePosition - myAxisValueLineLength;
          rightValueLineHorPosX = valueLinePosition;
          myYLeftStartX = valueLinePosition;
          myYLeftStartY = startY;
          mySpaceAdjustedLeftX = valueLinePosition + myAxisEndSpaceAmount;
        } else {
          valueLinePosition = graphArea.getWidth() - yAxisSpace;
          startY = graphArea.y;
          endY = graphArea.getHeight() - xAxisSpace;
          leftValueLineHorPosX = valueLinePosition;
          rightValueLineHorPosX = valueLinePosition + myAxisValueLineLength;
          myYRightEndX = valueLinePosition;
          mySpaceAdjustedRightX = myYRightEndX - myAxisEndSpaceAmount;
          myYRightEndY = endY;
        }
        valueLinePosSeparationAtTheAxis = (endY - startY) / (model.getValueLineCount() - 1d);

        // Y value lines are laid out from the bottom of the axis upward.
        valueLinePosition = endY;
      }

      // The arguments are passed in a different order than the parameter names suggest; the callee
      // reads them by position, not by name.
      paintAxisValueLinesAndLabels(g2d, model, valueLinePosition, leftValueLineHorPosX,
          rightValueLineHorPosX, valueLineVertPosY, bottomValueLineVertPosY, valueLinePosSeparationAtTheAxis,
          gridColor);
    }
    
    /**
     * Splits the horizontal space between the Y axes evenly into one gap more than there are X
     * value lines. For example, 600 pixels of available space and 5 value lines give 600 / 6 = 100
     * pixels.
     */
    private int calculateXAxisAutomaticGap(Rectangle graphArea) {
      int gapCount = myXAxisModel.getValueLineCount() + 1;
      double yLeftAxis = myYLeftAxisModel != null ? getRequiredAxisSpace(myYLeftAxisModel) : 0d;
      double yRightAxis = myYRightAxisModel != null ? getRequiredAxisSpace(myYRightAxisModel) : 0d;
      double availableSpace = graphArea.width - GRAPH_MARGINAL - calculateXAxisExtraSpace() - yRightAxis - (graphArea.x + yLeftAxis);
      // The cast applies to availableSpace before the division, so the result is integer division
      // and rounds toward zero.
      int automaticGapLength = (int) availableSpace/gapCount;
     return automaticGapLength;
    }
    
        
    /**
     * Paints the vertical and horizontal axis lines depending on the configuration
     * 
     * @param g2d where to paint the axis lines (all axis except for the horizontal line of the X axis)
     */
    protected void paintAxisLines(Graphics2D g2d, Rectangle graphArea) {
    	
      Color colorSaved = g2d.getColor();
      
      g2d.setColor((Color) getChartProperty("axiscolor"));
      
      // Paint the X Axis horizontal axis line
      if (myXAxisModel != null && 
    	  ((Boolean) getChartProperty("showxaxis")).booleanValue()) {
    	  
        myAxisLine.setLine(
          myYLeftStartX,
          myYRightEndY,
          myYRightEndX,
          myYRightEndY);
    	  
        g2d.draw(myAxisLine);
          
      }

      // Paint the left Y Axis vertical axis line
      if (myYLeftAxisModel != null && 
    	  ((Boolean) getChartProperty("showleftyaxis")).booleanValue()) {
    	  
        myAxisLine.setLine(
          graphArea.x + getRequiredAxisSpace(myYLeftAxisModel),
          graphArea.y,
          graphArea.x + getRequiredAxisSpace(myYLeftAxisModel),
          graphArea.getHeight() - getRequiredAxisSpace(myXAxisModel));

        g2d.draw(myAxisLine);
        
      }
      
      // Paint the right Y Axis vertical axis line
      if (myYRightAxisModel != null &&
          ((Boolean) getChartProperty("showrightyaxis")).booleanValue()) {
    	  
        myAxisLine.setLine(
          graphArea.getWidth() - getRequiredAxisSpace(myYRightAxisModel),
          graphArea.y,
          graphArea.getWidth() - getRequiredAxisSpace(myYRightAxisModel),
          graphArea.getHeight() - getRequiredAxisSpace(myXAxisModel));

        g2d.draw(myAxisLine);
        
      }

      g2d.setColor(colorSaved);
      
    }
    
    private void drawAxisEndsDescriptions(Graphics2D g2d) {
      Color savedColor  = g2d.getColor();
      g2d.setColor(ChartConstants.DEFAULT_CHART_AXIS_VALUE_DESCRIPTION_COLOR);
      if (myXAxisModel.getStartDescription() != null) {
        GlyphVector glyphVector = myAxisLabelFont.createGlyphVector(g2d.getFontRenderContext(), myXAxisModel.getStartDescription());
        g2d.drawGlyphVector(glyphVector, (float)(myYLeftStartX - glyphVector.getVisualBounds().getWidth() / 2),
            (float)(myYRightEndY + glyphVector.getVisualBounds().getHeight() + DESCRIPTION_VALUE_DISTANCE + myAxisValueLineLength + NetLookAndFeel.getFontSizeIncrement()
            + AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP));
      }
      
      if (myXAxisModel.getEndDescription() != null) {
        GlyphVector glyphVector = myAxisLabelFont.createGlyphVector(g2d.getFontRenderContext(), myXAxisModel.getEndDescription());
        g2d.drawGlyphVector(glyphVector, (float)(myYRightEndX - glyphVector.getVisualBounds().getWidth() / 2), 
            (float)(myYRightEndY + glyphVector.getVisualBounds().getHeight() + DESCRIPTION_VALUE_DISTANCE + myAxisValueLineLength + NetLookAndFeel.getFontSizeIncrement()
            + AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP));
      }
      g2d.setColor(savedColor);
    }
    
        
    /**
     * Paints the axis value lines and axis value labels for the given axis model on the given 2D
     * graphics.
     * <p>
     * 
     * @param g2d
     *          where to paint the axis value lines
     * @param model
     *          containing the axis value line and label information
     * @param labelPositionX
     *          the position X at which the axis value label text will be painted. If axis
     *          orientation is Y then this means the POSITION X OF the image.
     * @param labelPositionY
     *          the position Y at which the axis value label text will be painted. If axis
     *          orientation is Y then this means the POSITION Y OF the image.
     * @param axisValueLineIndex
     *          which axis value line we are painting the label for. 0 based.
     */
    protected void paintAxisValueLabelAndDesc(
      Graphics2D g2d,
      AxisModel model,
      String axisValueLabel,
      double labelPositionX,
      double labelPositionY,
      int axisValueLineIndex) {
    	
      GlyphVector glyphVector = myAxisLabelFont.createGlyphVector(g2d.getFontRenderContext(), axisValueLabel);
      float x = (float) labelPositionX;
      float y = (float) labelPositionY;
      AffineTransform oldTransform = g2d.getTransform();
      
      // Orientation is taken modulo 360, so 450 behaves like 90; negative values stay negative and
      // fall into none of the angle ranges below.
      int value = model.getValueLabelOrientation() % 360;
      float descY;

      if (model.getType() == 2) {
        y = (float) (y + AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP);
        y = (float) (y + glyphVector.getVisualBounds().getHeight() / 2);
        g2d.rotate(Math.toRadians(value), x, y);         
        descY = y;
        descY += (float) glyphVector.getVisualBounds().getHeight() / 2;
        // On the X axis, labels near horizontal are centred on the value line; steeply rotated
        // labels start at the line, and those past 180 degrees are moved left by their width.
        if((value > 20 && value < 160) || (value > 200 && value < 340)) {
          if(value > 180) {
            x -= (float) glyphVector.getVisualBounds().getWidth();
          }
        } else {
          x -= (float) glyphVector.getVisualBounds().getWidth()/2;
        }
      } else {
        // Y axis labels are moved away from the axis line by the gap plus half the label height,
        // outward on the left axis and inward on the right.
        if (model.equals(myYLeftAxisModel)) {
          x = (float) (x - AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP);
          x = (float) (x - glyphVector.getVisualBounds().getHeight() / 2);
        } else {
          x = (float) (x + AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP);
          x = (float) (x + glyphVector.getVisualBounds().getHeight() / 2);
        }
        g2d.rotate(Math.toRadians(value), x, y);
        descY = y;
        descY += (float) glyphVector.getVisualBounds().getHeight() / 2;
        if((value > 70 && value < 110) || (value > 250 && value < 290)) {
          x -= glyphVector.getVisualBounds().getWidth()/2;
        } else if ((value >= 90 && value <= 270) || !(model.equals(myYLeftAxisModel))) {
          if (value > 90 && value < 270 && model.equals(myYRightAxisModel)) {
            x = (float) (x + glyphVector.getVisualBounds().getWidth());
          }
        } else {
          x -= glyphVector.getVisualBounds().getWidth();
        }
      }
      
      Color colorSaved = g2d.getColor();
      g2d.setColor(ChartConstants.DEFAULT_CHART_AXIS_VALUE_LABEL_COLOR);
      g2d.drawGlyphVector(glyphVector, x, descY);
      // The transform is restored before the description is drawn, so descriptions are never
      // rotated.
      g2d.setTransform(oldTransform);
      
      // Descriptions are drawn only for unrotated labels, below the label at the same X.
      if(model.getValueLabelOrientation() == 0) {
        if(model.getValueDescription(axisValueLineIndex) != null) {
          GlyphVector descGlyphVector =
              myAxisLabelFont.createGlyphVector(g2d.getFontRenderContext(),
                  model.getValueDescription(axisValueLineIndex));
          g2d.setColor(ChartConstants.DEFAULT_CHART_AXIS_VALUE_DESCRIPTION_COLOR);
          g2d.drawGlyphVector(descGlyphVector, x,
              (float) (descY + DESCRIPTION_VALUE_DISTANCE + NetLookAndFeel.getFontSizeIncrement()));
        }
      }
      g2d.setColor(colorSaved);
    }
    
    /**
     * Paint the graphs.
     * 
     * @param g2d where the graphs will be painted
     */
    protected void paintGraphs(Graphics2D g2d) {

      // Tooltip shapes are collected again during each graph paint, so the previous ones are
      // dropped first.
      if (myHasGraphTooltip) {
        this.myGraphValueTooltips.clear();
      }

      // Series are grouped by renderer so that each renderer paints all of its series in one call.
      Map renderer_model_map = new HashMap();

      for (int i = 0; i < myChartView.getGraphModels().size(); i++) {
        GraphModel graphModel = (GraphModel) this.myChartView.getGraphModels().get(i);
        
        if (graphModel.isGraphShown()) {
          if (renderer_model_map.containsKey(graphModel.getGraphRenderer())) {
            ((List) renderer_model_map.get(graphModel.getGraphRenderer())).add(graphModel.toSeries());
          } else {
            List list = new ArrayList();
            list.add(graphModel.toSeries());
            renderer_model_map.put(graphModel.getGraphRenderer(), list);
          }
        }
      }

      GraphRenderer renderer;

      for (Iterator rendererIter = renderer_model_map.entrySet().iterator(); rendererIter.hasNext();) {
        Map.Entry entry = (Map.Entry) rendererIter.next();
        renderer = (GraphRenderer) entry.getKey();
        renderer.paintGraphs((List) renderer_model_map.get(renderer), g2d, myGraphPaintArea);
      }

      // Thresholds are painted in a second pass so that they appear on top of the graphs of every
      // renderer.
      for (Iterator rendererIter = renderer_model_map.entrySet().iterator(); rendererIter.hasNext();) {
        Map.Entry entry = (Map.Entry) rendererIter.next();
        renderer = (GraphRenderer) entry.getKey();
        renderer.paintThresholds((List) renderer_model_map.get(renderer), g2d, myGraphPaintArea);
      }
    }
    
    /**
     * Paints the left Y axis and it's value lines and label according to the given parameters
     * @param g2d the Graphics object where the axis and labels are painted
     * @param graphArea the offset of the graph area
     * @param axisColor the color with where the axis are painted
     */
    private void paintLeftYAxis(Graphics2D g2d, Rectangle graphArea, Color axisColor) {
    	
      // Paint the left y axis value lines if there is the left y axis model    	
      if (myYLeftAxisModel != null) {
    	  
    	// Paint the left axis value lines AND GRID according to the configuration.
    	// Different position for this according to what values are in use (left, right or both)
		if (this.paintGraphGrid() &&
			myYRightAxisModel == null) {
			
		  // Paint both the labels and the grid
		  paintAxisValueLines(
			g2d,
			myYLeftAxisModel,
			graphArea,
			(Color) getChartProperty("gridcolor"));
				
		} else {
			
		  // Just paint the labels and not the grid
		  paintAxisValueLines(
			g2d,
			myYLeftAxisModel,
			graphArea,
			null);
					
		}
		      	  
      } else {
      	 
    	// Just paint the axis line
        double lineStartX = graphArea.x + GRAPH_MARGINAL;
        double lineStartY = graphArea.y;
        double lineEndX = graphArea.x + GRAPH_MARGINAL;
        double lineEndY = graphArea.height - getRequiredAxisSpace(myXAxisModel);
        myYLeftStartX = lineStartX;
        myYLeftStartY = lineStartY;
        mySpaceAdjustedLeftX = lineStartX + myAxisEndSpaceAmount;

        g2d.setColor(axisColor);
        myAxisLine.setLine(lineStartX,lineStartY,lineEndX,lineEndY);
        g2d.draw(myAxisLine);

      }
    	
    }
    
    /**
     * Paints the right Y axis and it's value lines and label according to the given parameters
     * @param g2d the Graphics object where the axis and labels are painted
     * @param graphArea the offset of the graph area
     * @param axisColor the color with where the axis are painted
     */
    private void paintRightYAxis(Graphics2D g2d, Rectangle graphArea, Color axisColor) {
    	      	
  	  // Paint the right y axis value lines if there is the right y axis model
      if (myYRightAxisModel != null) {
    	  
    	// Paint the right axis value lines AND GRID according to the configuration
        if (this.paintGraphGrid()) {
        	
  		  // Paint both the labels and the grid
  		  paintAxisValueLines(
  			g2d, 
  			myYRightAxisModel, 
  			graphArea, 
  			(Color) getChartProperty("gridcolor"));
  			
        } else {
        	
  		  // Just paint the labels and not the grid
  		  paintAxisValueLines(
  			g2d, 
  			myYRightAxisModel, 
  			graphArea, 
  			null);

        }
      } else {
      	
    	// Just paint the right Y axis line 
        double rightAxisStartX = 0;
        double rightAxisEndX = 0;

        if (myXAxisModel.getValueLabelOrientation() != 90) {
          rightAxisStartX = graphArea.width - GRAPH_MARGINAL - calculateXAxisExtraSpace();
          // The right axis is moved left to leave room for the X labels unless they are oriented
          // at 90 degrees.
          rightAxisEndX = graphArea.width - GRAPH_MARGINAL - calculateXAxisExtraSpace();
        } else {
          rightAxisStartX = graphArea.width - GRAPH_MARGINAL;
          rightAxisEndX = graphArea.width - GRAPH_MARGINAL;
        }
        double rightAxisStartY = graphArea.y;
        double rightAxisEndY = graphArea.height - getRequiredAxisSpace(myXAxisModel);

        myYRightEndX = rightAxisEndX;
        myYRightEndY = rightAxisEndY;
        mySpaceAdjustedRightX = rightAxisEndX - myAxisEndSpaceAmount;
       
        g2d.setColor(axisColor);
        myAxisLine.setLine(
          rightAxisStartX,
          rightAxisStartY,
          rightAxisEndX,
          rightAxisEndY);
        g2d.draw(myAxisLine);
        
      }
    	
    }
 
    /**
     * Paint the axis value lines and labels according to the given parameters
     * @param g the Graphics object where the axis and labels are painted
     * @param model the axis model this axis's data is built from
     * @param valueLineVertPosY the position of the first value line along the axis (horizontal for
     *                          the X axis, vertical for the Y axes)
     * @param leftValueLineHorPosX the left horizontal position of the value lines of a Y axis
     * @param rightValueLineHorPosX the right horizontal position of the value lines of a Y axis
     * @param bottomValueLineVertPosY the vertical start position of the X axis value lines
     * @param valueLineVertEndY the vertical end position of the X axis value lines
     * @param valueLinePosSeparationAtTheAxis the separation in pixels between each value line at the axis.
     * @param gridColor the color in which the grid (if any) will be painted
     */
    private void paintAxisValueLinesAndLabels(Graphics2D g, AxisModel model, double valueLineVertPosY,
        double leftValueLineHorPosX, double rightValueLineHorPosX, double bottomValueLineVertPosY,
        double valueLineVertEndY, double valueLinePosSeparationAtTheAxis, Color gridColor) {
          
        String axisValueLabel;
        int gridVisibility = ((Integer)myChartView.getChartProperty("gridvisibility")).intValue();
        
    	// Paint horizontal or vertical value lines depending on the value line positions
		for(int i = 0; i < model.getValueLineCount(); i++) {
			// Get the label for the axis value
			axisValueLabel = model.getAxisValueLabel(i);
		  
			// Paint vertical or horizontal axis value line depending on whether this is the X axis or not
			if(model.getType() == 2) {
				
				// Paint vertical grid line (if any)
            	if (gridColor != null && (gridVisibility == 0 || gridVisibility == 2)) {
                    
            		this.drawVerticalGridLine(
        				g,
        				valueLineVertPosY,
        				valueLineVertEndY,
        				gridColor);	  
            	
            	}
            		            	            		
                // only if we actually have value labels and extended lines are on, draw them as
                // extended lines
				if ((axisValueLabel != null) && (myUseExtendedValueLines)) {
			  	  					
					// Axis value line is drawn further down in this case to indicate values!
					this.myAxisLine.setLine(
						valueLineVertPosY,
						bottomValueLineVertPosY,
						valueLineVertPosY,
						valueLineVertEndY + AXIS_VALUE_LINE_EXTENDED_LENGTH);
							 			
					g.draw(myAxisLine);
			  	                      
				} else {
			    	  
					// Axis value line is drawn normally!!!
					this.myAxisLine.setLine(
						valueLineVertPosY,
						bottomValueLineVertPosY,
						valueLineVertPosY,
						valueLineVertEndY);
			   			  			  			  	
					g.draw(myAxisLine);
			  
				}
                    
				// Draw value labels (if any)
				if(axisValueLabel != null) {
					this.paintAxisValueLabelAndDesc(
						g,
						model,
						axisValueLabel,
						valueLineVertPosY,
						valueLineVertEndY,
						i);             
				}
		      
				// When painting the X axis value lines we move along the X axis (OXX)
				valueLineVertPosY += valueLinePosSeparationAtTheAxis;
		   
			} else {
				
				// Paint horizontal grid line (if any)
            	if (gridColor != null && (gridVisibility == 0 || gridVisibility == 1)) {
                    
            		this.paintHorizontalGridLine(
            			g,
            			model,
         	  			gridColor,
    	  				valueLineVertPosY,
      	  				rightValueLineHorPosX);
            	}
			  		                      
				if ((axisValueLabel != null) && (myUseExtendedValueLines)) {      
			    
					// Axis value line is drawn further beside (to the left or right)!
					if(model.equals(myYLeftAxisModel)) {  
												
						this.myAxisLine.setLine(
							leftValueLineHorPosX - AXIS_VALUE_LINE_EXTENDED_LENGTH,
							valueLineVertPosY,
							rightValueLineHorPosX,
							valueLineVertPosY);
			      		  		       		  			 			
						g.draw(myAxisLine);
			      
					} else {
			    	
						this.myAxisLine.setLine(
							leftValueLineHorPosX,
							valueLineVertPosY,
							rightValueLineHorPosX + AXIS_VALUE_LINE_EXTENDED_LENGTH,
							valueLineVertPosY);
			      
						g.draw(myAxisLine);
			    
					}
			  
				} else {
			    
					// Axis value lines are drawn as normal lines, so that they "sustain" the axis  
					this.myAxisLine.setLine(
				    	leftValueLineHorPosX,
				    	valueLineVertPosY,
				    	rightValueLineHorPosX,
				    	valueLineVertPosY);
				    	
					g.draw(myAxisLine);
			  
				}

				if(axisValueLabel != null) {
			    	
					if(model.equals(myYLeftAxisModel)) {
			    		  
			    		this.paintAxisValueLabelAndDesc(
			    			g,
    						model,
    						axisValueLabel,
    						leftValueLineHorPosX,
    						valueLineVertPosY,
    						i);            
			    	
					} else {
			    	  
						this.paintAxisValueLabelAndDesc(
				    		g,
				    		model,
				    		axisValueLabel,
				    		rightValueLineHorPosX,
				    		valueLineVertPosY,
				    		i);      
			        
					}
			    	
				}
			  
			  // When painting the Y axis value lines we move up along the Y axis
		      valueLineVertPosY -= valueLinePosSeparationAtTheAxis;
			  
			}
			
		}

    }
    
    /**
     * Draws a vertical grid line into the graph area.
     * 
     * @param g2d where the line is painted
     * @param horizontalPosition on which pixel the grid line will be drawn
     * @param bottomAxisLineVertPosY the bottom end of the X axis value lines
     * @param gridColor with which color the grid will be painted
     */
    private void drawVerticalGridLine(Graphics2D g2d, double horizontalPosition, 
    	double bottomAxisLineVertPosY, Color gridColor) {
    	
      Color colorSaved = g2d.getColor();
      g2d.setColor(gridColor);
      this.myAxisLine.setLine(
        horizontalPosition, 
        bottomAxisLineVertPosY - myAxisValueLineLength,
        horizontalPosition, 
        myYLeftStartY);      
      g2d.draw(myAxisLine);
      g2d.setColor(colorSaved);
      
    }
    
    /** Draws a horizontal grid line into the graph area.
     * 
     * @param g2d where the line is painted
     * @param model the axis model the grid line belongs to
     * @param gridColor with which color the grid will be painted
     * @param verticalPosition on which pixel the grid line will be drawn
     * @param startX where the grid line of the left axis starts
     */
    private void paintHorizontalGridLine(Graphics2D g2d, AxisModel model, Color gridColor, double verticalPosition, double startX) {
    	
      Color colorSaved = g2d.getColor();
      g2d.setColor(gridColor);
      double endGridValueLineX = 0;
      double startGridValueLineX = startX;
     
      // The left axis grid line starts at the given position, the right one spans the axes
      if(model.equals(myYLeftAxisModel)) {
        // The left axis grid line runs to the same right edge computed for a missing right axis.
        endGridValueLineX = this.getGraphArea().width - GRAPH_MARGINAL - calculateXAxisExtraSpace();
      } else {
        endGridValueLineX = myYRightEndX;
        startGridValueLineX = myYLeftStartX;
      }
      
      this.myAxisLine.setLine(
        startGridValueLineX, 
        verticalPosition,
        endGridValueLineX, 
        verticalPosition);
      g2d.draw(myAxisLine);
      g2d.setColor(colorSaved);
      
    }
    
    /**
     * Returns the area where the axes and grid with it's value lines and labels etc. are painted
     * @return the graph area
     */
    private Rectangle getGraphArea() {
    	
      // Top padding grows by half the label space of a rotated Y axis, using the larger of the
      // two, so rotated labels at the top are not cut off.
      int topAxisPadding = GRAPH_MARGINAL;
      Rectangle graphArea = new Rectangle();
      graphArea.x = GRAPH_MARGINAL;
      
      double yLeftCenteredOffset = -1;
      double yRightCenteredOffset = -1;
      boolean centeredLeft = false;
      boolean centeredRight = false;
      
      // rotated value labels of the y axes need extra space above the graph
      if ((myYLeftAxisModel != null) && (myYLeftAxisModel.getValueLabelOrientation() != 0)) {
        yLeftCenteredOffset = getRequiredAxisSpace(myYLeftAxisModel) / 2d;
        centeredLeft = true;
      }
      if ((myYRightAxisModel != null) && (myYRightAxisModel.getValueLabelOrientation() != 0)) {
        yRightCenteredOffset = getRequiredAxisSpace(myYRightAxisModel) / 2d;
        centeredRight = true;
      }
      
      if (!centeredLeft && !centeredRight) {
        topAxisPadding = GRAPH_MARGINAL;
      } else {
        if (yLeftCenteredOffset > yRightCenteredOffset) {
          topAxisPadding += (int)yLeftCenteredOffset;
        } else {
          topAxisPadding += (int)yRightCenteredOffset;
        }
      }

      graphArea.y = topAxisPadding;
      graphArea.width = getWidth() - GRAPH_MARGINAL;
      graphArea.height = getHeight() - GRAPH_MARGINAL;
      
      return graphArea;
    	
    }
    
    /**
     *  Calculates and returns the required space in pixels for the axis labels depending on the axis model and available as
     *  a method to avoid code duplication. Size for the value line is reserved beforehand.
     * 
     * @return the size in pixels needed to paint the value lines and value labels for the given axis model. 
     */
    private double getRequiredAxisSpace(AxisModel model) {
  	  
  	  // Return the value line length plus the value label size plus the gap between them.  		
  	  double requiredSpace = AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP + myAxisValueLineLength +
  	                         model.getRequiredAxisValueLabelSize(getFontMetrics(myAxisLabelFont));
  	  
  	  // Increase required space for the extended lines which penetrate the area graph
  	  if (((Boolean) getChartProperty("longlineforlabel")).booleanValue()) {
  		  
  		  requiredSpace += AXIS_VALUE_LINE_EXTENDED_LENGTH;
  		  
  	  }
  	  
  	  return requiredSpace;
  	  
    }
 
    /**
     * Decides whether the grid is painted.
     */
    private boolean paintGraphGrid() {
    	
      boolean ret = false;
      
      // We paint the grid if the grid color is set for the graph
    	if (getChartProperty("gridcolor") != null) {
		  
		    // With both y axes the grid is painted only if their value line counts match
		    if(myYLeftAxisModel != null && myYRightAxisModel != null) {
		      ret = myYLeftAxisModel.getValueLineCount() == myYRightAxisModel.getValueLineCount();
		    } else {
		      ret = true;
		    }
		    
    	}
    	
    	return ret;
    	
    }
    
    private double calculateXAxisExtraSpace() {
      double xAxisAddition = 0d;
      
      FontMetrics fm = getFontMetrics(myAxisLabelFont);
      
      // extra space for the value labels is needed unless they are perpendicular to the axis
      if (myXAxisModel.getValueLabelOrientation() != 90) {
        xAxisAddition =
        	myXAxisModel.getRequiredAxisValueLabelSize(fm);
      }
      
      return xAxisAddition;
    }

	/**
	 * Calculates the area inside the axes.
	 */
	protected Rectangle calculateBackgroundGridArea(Rectangle graphArea) {
	  
	  double xAxisSpace = getRequiredAxisSpace(myXAxisModel);
	  double leftAxisSpace = myYLeftAxisModel != null ? getRequiredAxisSpace(myYLeftAxisModel) : GRAPH_MARGINAL;
	  
      double startX = graphArea.x + leftAxisSpace;
      double startY = graphArea.y;
      // The width runs to the right Y axis position, computed the same way as when the axes are
      // painted.
      double rightX = myYRightAxisModel != null
          ? graphArea.getWidth() - getRequiredAxisSpace(myYRightAxisModel)
          : graphArea.width - GRAPH_MARGINAL - calculateXAxisExtraSpace();
      double width = rightX - startX;
      double height = graphArea.height - startY - xAxisSpace;
	  
      return new Rectangle((int)startX, (int)startY, (int)width, (int)height);
	}


  protected class GraphPaintArea implements GraphArea {

    public Rectangle getBounds() {
      return GraphView.this.calculateBackgroundGridArea(GraphView.this.getGraphArea());
    }

    public double getXAxisPositionForValue(Object value) {
      return GraphView.this.getXAxisPositionForValue(value);
    }

    public double getLeftYAxisPositionForValue(Object value) {
      return GraphView.this.getYAxisPositionForValue(value, true);
    }

    public double getRightYAxisPositionForValue(Object value) {
      return GraphView.this.getYAxisPositionForValue(value, false);
    }
    
    public double getAdjustedGraphXStart() {
      return GraphView.this.getAdjustedGraphXStart();
    }
    
    public double getAdjustedGraphXEnd() {
      return GraphView.this.getAdjustedGraphXEnd();
    }  
    
	  /**
	   * The first text added for a shape is kept; later additions for an equal shape are ignored.
	   */
	  public void addToolTip(Shape shape, String text) {
	    GraphView.this.addValueTooltip(shape, text);
	  }

	  /**
	   * Clearing tooltips also marks the view dirty and repaints it, so the graph is drawn again.
	   */
	  public void removeToolTips() {
	    GraphView.this.myGraphValueTooltips.clear();
        GraphView.this.setDirty(true);
        GraphView.this.repaint();
	  }      
  }


  public void infoTipWillBecomeInvisible(InfoTipEvent e) {
    // do nothing
  }


  /**
   * Shows the tip only over a registered shape, setting the label text from the first shape in map
   * order that contains the mouse point.
   */
  public boolean infoTipWillBecomeVisible(InfoTipEvent e) {
    if (!this.myHasGraphTooltip) {
      return false;
    }
    Point point = e.getMouseLocation();
    for (Iterator iter = this.myGraphValueTooltips.keySet().iterator(); iter.hasNext();) {
      Shape shape = (Shape) iter.next();
      if (shape.contains(point.x, point.y)) {
        ((JLabel) this.myInfoTip.getTipContent()).setText(this.myGraphValueTooltips.get(
            shape).toString());
        return true;
      }
    }
  
    return false;
  }

}
