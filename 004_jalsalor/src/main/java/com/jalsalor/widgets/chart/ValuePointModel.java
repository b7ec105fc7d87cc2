package com.jalsalor.widgets.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.text.DecimalFormat;
import java.text.Format;

/**
 * ValuePointModel is responsible for providing dynamic properties of a 
 * value (text) point of a graph, such as font, location, color, and rotation.
 */
public class ValuePointModel {
	
	/**
	 * Font, location, color and transform stay null until set; rotation starts at 0 radians.
	 */
	protected Font myFont;
	protected Point myPoint;
	protected Color myColor;
	protected double myRotation;
	protected Format myFormatter;
	protected AffineTransform myTransform;
	
	/**
	 * Constructs a ValuePointModel with default properties.
	 **/
	public ValuePointModel() {
		initDefaultValues();
	}
	
	/**
	 * This method sets up the default values which have to be set.
	 * By default, this model will use the number formatter
	 * that uses just one decimal.
	 */
	protected void initDefaultValues() {
		// Define the data value formatter which will format the strings
		myFormatter = new DecimalFormat("#0.0");
		((DecimalFormat)myFormatter).setParseIntegerOnly(true);
	}
	
	/**
	 * Sets the font of the value point label.
	 * @param font Font
	 */
	public void setFont(Font font) {
		myFont = font;
	}
	
	/**
	 * Sets the location of the value point label.
	 * @param point Point
	 */
	public void setLocation(Point point) {
		myPoint = point;
	}
	
	/**
	 * Sets the color of the value point label.
	 * @param color Color
	 */
	public void setColor(Color color) {
		myColor = color;
	}
	
	/**
	 * Sets the rotation of the value point label.
	 * @param rotation in radians
	 */
	public void setRotation(double rotation) {
		myRotation = rotation;
	}

	/**
	 * Sets the transformation of the value point label. 
	 * @param transform AffineTransform
	 * @throws NoninvertibleTransformException if transform is not invertible. 
	 */
	public void setTransformation(AffineTransform transform) throws NoninvertibleTransformException {
		// A zero determinant means the transform has no inverse; the earlier transform is then
		// kept and the exception is thrown.
		if(transform.getDeterminant() == 0) {
			throw new NoninvertibleTransformException("Transform is not invertible.");
		}
		myTransform = transform;
	}
	
	/**
	 * Gets the font of the value point label.
	 * @return font Font
	 */
	public Font getFont() {
		return myFont;
	}
	
	/**
	 * Gets the location of the value point label.
	 * @return point Point
	 */
	public Point getLocation() {
		return myPoint;
	}
	
	/**
	 * Gets the color of the value point label.
	 * @return color Color
	 */
	public Color getColor() {
		return myColor;
	}
	
	/**
	 * Gets the rotation of the value point label.
	 * @return rotation in radians
	 */
	public double getRotation() {
		return myRotation;
	}

	/**
	 * Gets the transformation of the value point label. 
	 * @return transform AffineTransform
	 */
	public AffineTransform getTransformation() {
		return myTransform;
	}
	
	/**
	 * Sets the Format class responsible for converting the data value
	 * into the displayable string to be printed on the view.
	 **/
	public void setDataValueFormatter(Format formatter) {
		// Passing null removes the default one-decimal formatter, and nothing here restores it.
		myFormatter = formatter;
	}
	
	/** 
	 * Gets the Format class responsible for converting the data value
	 * into the displayable string to be printed on the view.
	 **/
	public Format getDataValueFormatter() {
		return myFormatter;
	}
}
