package com.jalsalor.widgets.util;

import com.jalsalor.laf.NetLookAndFeel;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.geom.RectangularShape;
import java.lang.reflect.Array;

/**
 * Utilties to scale fontsize dependent components.
 *
 */
public class ScaleUtils {
    /**
     * Returns the appropriate scaled value
     * @param value the value to be scaled
     * @return the scaled value
     */ 
	public static double scale(double value) {
		return (value * calcScaleFactor());
	}
	
    /**
     * Returns the appropriate scaled value
     * @param value the value to be scaled
     * @return the scaled value
     */ 
	public static int scale(int value) {
		// The cast truncates toward zero: 10 at factor 1.25 gives 12, not 12.5.
		return (int) (value * calcScaleFactor());
	}
	
	/**
	 * Returns the appropriate reverse scaled value
	 * @param value the value to be scaled
	 * @return the reverse scaled value
	 */
	public static int reverseScale(int value) {
	    // NOTE, there is no rounding done.
	    return (int) (value * calcReverseScaleFactor());
	}

    /**
     * Scales the size of a {@link RectangularShape} via {@link RectangularShape#setFrame(double, double, double, double)}
     * @param rect the {@link RectangularShape}
     * @return the scaled RectangularShape
     */
    public static RectangularShape scaleSize(RectangularShape rect) {
        double scaleFactor = calcScaleFactor();
        // The position is kept; only width and height grow.
        rect.setFrame(rect.getX(),
                      rect.getY(),
                      rect.getWidth() * scaleFactor,
                      rect.getHeight() * scaleFactor);
        return rect;
    }

    /**
     * Scales the location and size of a {@link RectangularShape} via {@link RectangularShape#setFrame(double, double, double, double)}
     * @param rect the {@link RectangularShape}
     * @return the scaled RectangularShape
     */
    public static RectangularShape scale(RectangularShape rect) {
        double scaleFactor = calcScaleFactor();
        rect.setFrame(rect.getX() * scaleFactor,
                      rect.getY() * scaleFactor,
                      rect.getWidth() * scaleFactor,
                      rect.getHeight() * scaleFactor);
        return rect;
    }

	public static Point scale(Point point) {
		// Scales in place and returns the same object; the newScaled variants copy first.
		point.x = scale(point.x);
		point.y = scale(point.y);
		return point;
	}
	public static Point newScaled(Point point) {
		return scale(new Point(point));
	}

	public static Dimension scale(Dimension dim) {
		dim.width = scale(dim.width);
		dim.height = scale(dim.height);
		return dim;
	}
	public static Dimension newScaled(Dimension dim) {
		return scale(new Dimension(dim));
	}

    public static Insets scale(Insets dim) {
        dim.top = scale(dim.top);
        dim.bottom = scale(dim.bottom);
        dim.left = scale(dim.left);
        dim.right = scale(dim.right);
        return dim;
    }

    public static Insets newScaled(Insets insets) {
        // The Insets constructor order is top, left, bottom, right.
        return scale(new Insets(insets.top, insets.left, insets.bottom, insets.right));
    }

    public static int[] scale(int[] ints) {
        for (int i = 0; i < ints.length; i++) {
            ints[i] = scale(ints[i]);
        }
        return ints;
    }
	public static double[] scale(double[] doubles) {
		for (int i = 0; i < doubles.length; i++) {
			doubles[i] = scale(doubles[i]);
		}
		return doubles;
	}
	public static int[][] scale(int [][] ints) {
		// Two-dimensional arrays are returned unscaled here, while the newScaled versions scale
		// each row.
		return ints;
	}
	public static double[][] scale(double[][] doubles) {
		return doubles;
	}

	public static Point[] scale(Point[] points) {
		for (int i = 0; i < points.length; i++) {
			points[i] = scale(points[i]);
		}
		return points;
	}
	public static Dimension[] scale(Dimension[] dims) {
		for (int i = 0; i < dims.length; i++) {
			dims[i] = scale(dims[i]);
		}
		return dims;
	}

    public static RectangularShape[] scale(RectangularShape[] rects) {
        for (int i = 0; i < rects.length; i++) {
            rects[i] = scale(rects[i]);
        }
        return rects;
    }

	public static int[] newScaled(int[] ints) {
		return scale(copyOf(ints, ints.length));
	}
	public static double[] newScaled(double[] doubles) {
		return scale(copyOf(doubles, doubles.length));
	}
	public static int[][] newScaled(int[][] ints) {
		int[][] result = new int[ints.length][];
		for (int i = 0; i < ints.length; i++) {
			// A null row throws NullPointerException.
			result[i] = newScaled(ints[i]);
		}
		return result;
	}
	public static double[][] newScaled(double[][] doubles) {
		double[][] result = new double[doubles.length][];
		for (int i = 0; i < doubles.length; i++) {
			result[i] = newScaled(doubles[i]);
		}
		return result;
	}

	public static Point[] newScaled(Point[] points) {
		Point[] result = new Point[points.length];
		for (int i = 0; i < points.length; i++) {
			result[i] = newScaled(points[i]);
		}
		return result;
	}
	public static Dimension[] newScaled(Dimension[] dims) {
		Dimension[] result = new Dimension[dims.length];
		for (int i = 0; i < dims.length; i++) {
			result[i] = newScaled(dims[i]);
		}
		return result;
	}
	
	public static int[] copyOf(int[] original, int newLength) {
        int[] copy = new int[newLength];
        System.arraycopy(original, 0, copy, 0, 
                         Math.min(original.length, newLength));
        return copy;
    }
	public static double[] copyOf(double[] original, int newLength) {
		double[] copy = new double[newLength];
		System.arraycopy(original, 0, copy, 0, 
				Math.min(original.length, newLength));
		return copy;
	}
	
	public static Object[] copyOf(Object[] original, int newLength,
			Class<?> newType) {
		// The cast to Object lets the two Class objects be compared by reference.
		Object[] copy = ((Object) newType == (Object) Object[].class)
		? new Object[newLength]
		       : (Object[]) Array.newInstance(newType.getComponentType(), newLength);
		       System.arraycopy(original, 0, copy, 0,
		    		   Math.min(original.length, newLength));
		       return copy;
	}
	public static Object[] copyOf(Object[] original, int newLength) {
		return copyOf(original, newLength, original.getClass());
	}
	
	/**
	 * Calculate scale factor.
	 */
	public static double calcScaleFactor() {
		int currentSize;
		int origSize;
		
		int fontSizeIncrement = NetLookAndFeel.getFontSizeIncrement();
		
		// No font size increment request, do nothing.
		if (fontSizeIncrement == 0) {
			return 1;
		}
		
		currentSize = NetLookAndFeel.getFontSize();
		// Example: font size 15 with increment 3 gives origSize 12 and factor 15/12 = 1.25. If the
		// increment equals the font size, origSize is 0 and the result is infinite.
		origSize = currentSize-fontSizeIncrement;
		
		return (double) ((double) currentSize / (double) origSize);
	}
	
	/**
	 * Calculated reverse scale factor.
	 */
	public static double calcReverseScaleFactor() {
	    int normalFontSize = NetLookAndFeel.getFontSize();
	    normalFontSize -= NetLookAndFeel.getFontSizeIncrement();
		
		int currentFontSize = NetLookAndFeel.getFontSize();
		// This is the inverse of calcScaleFactor: 12/15 = 0.8 for the example above. Unlike it,
		// there is no shortcut when the increment is 0; the division then simply gives 1.
		return (double) ((double) normalFontSize / (double) currentFontSize);
	}

}
