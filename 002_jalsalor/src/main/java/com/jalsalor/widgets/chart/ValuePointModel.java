package com.jalsalor.widgets.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.text.DecimalFormat;
import java.text.Format;

/**
 * Holds the drawing attributes of a value point: font, location, color,
 * rotation, transformation and value formatter.
 * 
 */
public class ValuePointModel
{

	// Graph model objects
	protected Font myFont;

	protected Point myPoint;

	protected Color myColor;

	protected double myRotation;

	protected Format myFormatter;

	protected AffineTransform myTransform;

	/**
	 * Global switch that makes the chart building skip its regular processing.
	 */
	public static boolean bypassChecks = false;

	public ValuePointModel()
	{
		initDefaultValues();
	}

	protected void initDefaultValues()
	{
		this.myFormatter = new DecimalFormat(texts[1]);
		((DecimalFormat) this.myFormatter).setParseIntegerOnly(true);
	}

	/**
	 * Sets the text font
	 * 
	 * @param font
	 */
	public void setFont(Font font)
	{
		this.myFont = font;
	}

	/**
	 * Sets where the text will be drawn.
	 * 
	 * @param point
	 */
	public void setLocation(Point point)
	{
		myPoint = point;
	}

	/**
	 * Sets the color of the text.
	 * 
	 * @param color
	 */
	public void setColor(Color color)
	{
		myColor = color;
	}

	/**
	 * Sets the text rotation.
	 * 
	 * @see #setTransformation(java.awt.geom.AffineTransform)
	 * @param radian
	 */
	public void setRotation(double radian)
	{
		myRotation = radian;
	}

	/**
	 * Sets the transformation to apply over this value.
	 * 
	 * @param transform - the transformation to apply
	 * @throws NoninvertibleTransformException in case the determinant of the matrix is zero.
	 */
	public void setTransformation(AffineTransform transform)
		throws NoninvertibleTransformException
	{
		if (transform.getDeterminant() == 0.0D)
			throw new NoninvertibleTransformException(texts[0]);
		myTransform = transform;
	}

	/**
	 * Returns the text font
	 */
	public Font getFont()
	{
		return myFont;
	}

	/**
	 * Returns the text position
	 */
	public Point getLocation()
	{
		return myPoint;
	}

	/**
	 * Returns the text color
	 */
	public Color getColor()
	{
		return myColor;
	}

	/**
	 * Returns the text rotation.
	 */
	public double getRotation()
	{
		return myRotation;
	}

	/**
	 * @return Returns the transformation associated with this value.
	 */
	public AffineTransform getTransformation()
	{
		return myTransform;
	}

	public void setDataValueFormatter(Format formatter)
	{
		myFormatter = formatter;
	}

	public Format getDataValueFormatter()
	{
		return myFormatter;
	}

	private static final String[] texts =
	{ decode(""), decode("") };

	/**
	 * Reverses the XOR encoding of the stored texts.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 111;
					break;
				case 1:
					key = 81;
					break;
				case 2:
					key = 88;
					break;
				case 3:
					key = 45;
					break;
				default:
					key = 123;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}

// eof
