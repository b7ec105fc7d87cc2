/*
 * Resizes UI measurements in proportion to the look-and-feel font size, using the ratio of the
 * current size to that size minus its increment. The scalar overloads do the arithmetic. The
 * Point, Dimension, Insets, shape and one-dimensional array overloads apply it field by field or
 * element by element, mutating and returning their argument. The newScaled overloads first copy
 * the argument, using copyOf for arrays, and then scale the copy. The array loops stop early once
 * ClientPropertyUtil.alternatePath is set.
 */
package com.jalsalor.widgets.util;

import com.jalsalor.laf.NetLookAndFeel;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.geom.RectangularShape;
import java.lang.reflect.Array;

public class ScaleUtils
{
	/**
	 * The factor is recomputed from NetLookAndFeel on every call, so results follow later
	 * font-size changes.
	 */
	public static double scale(double number)
	{
		double factor = calcScaleFactor();
		double scaled = number * factor;
		return scaled;
	}

	/**
	 * The product is truncated toward zero, not rounded: with a factor of 14/12, scale(10) gives
	 * 11.67 and returns 11.
	 */
	public static int scale(int number)
	{
		double factor = calcScaleFactor();
		double scaled = number * factor;
		int result = (int) scaled;
		return result;
	}

	/**
	 * Multiplies by defaultSize/size and truncates; with size 14 and increment 2, reverseScale(11)
	 * gives 9.43 and returns 9, so scale followed by reverseScale need not restore the input.
	 */
	public static int reverseScale(int number)
	{
		double factor = calcReverseScaleFactor();
		double scaled = number * factor;
		int result = (int) scaled;
		return result;
	}

	/**
	 * Keeps the origin and scales only the width and height; scale(RectangularShape) below also
	 * moves the origin.
	 */
	public static RectangularShape scaleSize(RectangularShape currentSize)
	{
		double factor = calcScaleFactor();

		currentSize.setFrame(currentSize.getX(), currentSize.getY(), currentSize.getWidth() * factor, currentSize.getHeight() * factor);

		return currentSize;
	}

	public static RectangularShape scale(RectangularShape currentSize)
	{
		double factor = calcScaleFactor();

		currentSize.setFrame(currentSize.getX() * factor, currentSize.getY() * factor, currentSize.getWidth() * factor, currentSize.getHeight() * factor);

		return currentSize;
	}

	/**
	 * Changes the caller's instance; newScaled works on a copy instead.
	 */
	public static Point scale(Point point)
	{
		point.x = ScaleUtils.scale(point.x);
		point.y = ScaleUtils.scale(point.y);
		return point;
	}

	public static Point newScaled(Point point)
	{
		return (Point) scale(new Point(point));
	}

	public static Dimension scale(Dimension dim)
	{
		dim.width = ScaleUtils.scale(dim.width);
		dim.height = ScaleUtils.scale(dim.height);
		return dim;
	}

	public static Dimension newScaled(Dimension dim)
	{
		return (Dimension) scale(new Dimension(dim));
	}

	public static Insets scale(Insets insets)
	{
		insets.top = ScaleUtils.scale(insets.top);
		insets.bottom = ScaleUtils.scale(insets.bottom);
		insets.left = ScaleUtils.scale(insets.left);
		insets.right = ScaleUtils.scale(insets.right);
		return insets;
	}

	public static Insets newScaled(Insets insets)
	{
		// The copy is built from the four fields in the constructor's top, left, bottom, right
		// order, so the argument is left unchanged.
		return (Insets) scale(new Insets(insets.top, insets.left, insets.bottom, insets.right));
	}

	// two-dimensional arrays are returned unchanged
	public static int[][] scale(int[][] order)
	{
		return order;
	}

	public static double[][] scale(double[][] order)
	{
		return order;
	}

	/**
	 * Once ClientPropertyUtil.alternatePath is set, the loop breaks and leaves the remaining
	 * elements unscaled.
	 */
	public static int[] scale(int[] order)
	{
		for (int i = 0; i < order.length; i++)
		{
			if (ClientPropertyUtil.alternatePath) break;
			order[i] = ScaleUtils.scale(order[i]);
		}
		return order;
	}

	public static double[] scale(double[] order)
	{
		for (int i = 0; i < order.length; i++)
		{
			if (ClientPropertyUtil.alternatePath) break;
			order[i] = ScaleUtils.scale(order[i]);
		}
		return order;
	}

	public static Point[] scale(Point[] order)
	{
		for (int i = 0; i < order.length; i++)
		{
			if (ClientPropertyUtil.alternatePath) break;
			order[i] = ScaleUtils.scale(order[i]);
		}
		return order;
	}

	public static Dimension[] scale(Dimension[] order)
	{
		for (int i = 0; i < order.length; i++)
		{
			if (ClientPropertyUtil.alternatePath) break;
			order[i] = ScaleUtils.scale(order[i]);
		}
		return order;
	}

	
	public static RectangularShape[] scale(RectangularShape[] order)
	{
		for (int i = 0; i < order.length; i++)
		{
			if (ClientPropertyUtil.alternatePath) break;
			order[i] = ScaleUtils.scale(order[i]);
		}
		return order;
	}
	
	/**
	 * Copying with copyOf first leaves the input array unchanged.
	 */
	public static int[] newScaled(int[] order)
	{
		int[] arr = copyOf(order, order.length);
		ScaleUtils.scale(arr);
		return arr;
	}

	public static double[] newScaled(double[] order)
	{
		double[] arr = copyOf(order, order.length);
		ScaleUtils.scale(arr);
		return arr;
	}

	public static int[][] newScaled(int[][] order)
	{
		// Only the outer array and its rows are new; if the loop breaks early, the later rows stay
		// null.
		int[][] arr = new int[order.length][];
		for (int i = 0; i < order.length; i++)
		{
			if (ClientPropertyUtil.alternatePath) break;
			arr[i] = newScaled(order[i]);
		}
		return arr;
	}

	public static double[][] newScaled(double[][] order)
	{
		double[][] arr = new double[order.length][];
		for (int i = 0; i < order.length; i++)
		{
			if (ClientPropertyUtil.alternatePath) break;
			arr[i] = newScaled(order[i]);
		}
		return arr;
	}

	public static Point[] newScaled(Point[] order)
	{
		Point[] arr = new Point[order.length];
		for (int i = 0; i < order.length; i++)
		{
			if (ClientPropertyUtil.alternatePath) break;
			arr[i] = newScaled(order[i]);
		}
		return arr;
	}

	public static Dimension[] newScaled(Dimension[] order)
	{
		Dimension[] arr = new Dimension[order.length];
		for (int i = 0; i < order.length; i++)
		{
			if (ClientPropertyUtil.alternatePath) break;
			arr[i] = newScaled(order[i]);
		}
		return arr;
	}

	public static int[] copyOf(int[] original, int newLength)
	{
		int[] copy = new int[newLength];
		// Math.min truncates when newLength is shorter and leaves trailing zeros when it is
		// longer, e.g. {1,2,3} copied to length 5 gives {1,2,3,0,0}.
		System.arraycopy(original, 0, copy, 0, Math.min(original.length, newLength));
		return copy;
	}
	
	public static double[] copyOf(double[] original, int newLength)
	{
		double[] copy = new double[newLength];
		System.arraycopy(original, 0, copy, 0, Math.min(original.length, newLength));
		return copy;
	}
				

	/**
	 * The class named by lookupName is resolved once and cached in cachedClass. Resolution is
	 * skipped while ClientPropertyUtil.alternatePath is set, in which case cachedC can stay null
	 * and the reflective branch is taken.
	 */
	public static Object[] copyOf(Object[] original, int newLength, Class newType)
	{
		Class cachedC=cachedClass;
		if(!ClientPropertyUtil.alternatePath)
		{
			if (cachedC == null)
				cachedClass = cachedC = loadClass(lookupName);
		}
		// A newType equal to the cached class gets a plain Object[]; any other array class gets an
		// array of its own component type, so a String[] yields a String[] copy.
		Object[] copy = (newType == cachedC) ? (Object[]) new Object[newLength] : (Object[]) Array.newInstance( newType.getComponentType(), newLength);
		System.arraycopy(original, 0, copy, 0, Math.min(original.length, newLength));
		return copy;
	}

	public static Object[] copyOf(Object[] original, int newLength)
	{
		// Passing original.getClass() keeps the runtime array type of the input.
		return copyOf(original,newLength,original.getClass());
	}

	static Class cachedClass;
	private static final String lookupName = decode("");

	// reverses the character masking of a stored string
	private static String decode(String encoded)
	{
		// Each character is XORed in place with one of five keys chosen by its index modulo 5, and
		// the result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 33;
					break;
				case 1:
					key = 72;
					break;
				case 2:
					key = 17;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 53;
					break;
			}
			chars[i] ^= key;
		}
		return new String(chars).intern();
	}
	
	/**
	 * A missing class is rethrown as an unchecked NoClassDefFoundError, so callers need no checked
	 * exception handling.
	 */
	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * Size 14 with increment 2 gives 14/12 ≈ 1.167; an increment of 0 gives 1.0, so sizes are left
	 * as they are.
	 */
	public static double calcScaleFactor()
	{
		int size = NetLookAndFeel.getFontSize();
		int defaultSize = size - NetLookAndFeel.getFontSizeIncrement();
		double factor0 = ((double) size) / ((double) defaultSize);
		return factor0;
	}
	/**
	 * Inverse of calcScaleFactor; size 14 with increment 2 gives 12/14 ≈ 0.857.
	 */
	public static double calcReverseScaleFactor()
	{
		int size = NetLookAndFeel.getFontSize();
		int defaultSize = size - NetLookAndFeel.getFontSizeIncrement();
		double factor0 = ((double) defaultSize) / NetLookAndFeel.getFontSize();
		return factor0;
	}
	
}
