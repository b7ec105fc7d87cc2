/*
 * Turns sizes, geometry and arrays into font-relative values. The scale overloads change their
 * argument in place and return that same object. The newScaled overloads copy first and scale the
 * copy. Array versions work element by element through the single-value methods, so the look and
 * feel's font settings are read again for every element.
 */
package com.jalsalor.widgets.util;

import com.jalsalor.laf.NetLookAndFeel;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.geom.RectangularShape;
import java.lang.reflect.Array;

/**
 * Scales values, geometry and arrays by the ratio of the current font size
 * to the base font size.
 */
public class ScaleUtils {

    public static double scale(double val) {
        return val * calcScaleFactor();
    }

    public static int scale(int val) {
        // The cast truncates toward zero: with a factor of 1.2, 5 becomes 6.0, giving 6, but 7
        // becomes 8.4, giving 8.
        return (int) (val * calcScaleFactor());
    }

    public static int reverseScale(int val) {
        // Both directions truncate, so reverseScale(scale(v)) can be less than v: with factor 1.2,
        // 7 scales to 8, and 8 times 10/12 is 6.67, giving 6.
        return (int) (val * calcReverseScaleFactor());
    }

    //don't change x and y val, just the size
    public static RectangularShape scaleSize(RectangularShape r2d) {
        // The factor is read once, so width and height use the same value; the shape passed in is
        // the one changed and returned.
        double f = calcScaleFactor();
        r2d.setFrame(r2d.getX(), r2d.getY(), r2d.getWidth() * f, r2d.getHeight() * f);
        return r2d;
    }

    public static RectangularShape scale(RectangularShape r2d) {
        // The origin is multiplied too, so the frame moves in proportion to its distance from
        // zero, not just grows.
        double f = calcScaleFactor();
        r2d.setFrame(r2d.getX() * f, r2d.getY() * f, r2d.getWidth() * f, r2d.getHeight() * f);
        return r2d;
    }

    public static Point scale(Point point) {
        point.x = scale(point.x);
        point.y = scale(point.y);
        return point;
    }

    public static Point newScaled(Point point) {
        // Scaling a copy leaves the caller's point as it was.
        return scale(new Point(point));
    }

    public static Dimension scale(Dimension size) {
        size.width = scale(size.width);
        size.height = scale(size.height);
        return size;
    }

    public static Dimension newScaled(Dimension size) {
        return scale(new Dimension(size));
    }

    public static Insets scale(Insets inset) {
        inset.top = scale(inset.top);
        inset.bottom = scale(inset.bottom);
        inset.left = scale(inset.left);
        inset.right = scale(inset.right);
        return inset;
    }

    public static Insets newScaled(Insets inset) {
        // The sides go to the constructor in Insets order (top, left, bottom, right), so the copy
        // matches the argument before it is scaled.
        return scale(new Insets(inset.top, inset.left, inset.bottom, inset.right));
    }

    /**
     * Overwrites each element of the given array; an empty array comes back unchanged.
     */
    public static int[] scale(int[] vals) {
        for (int i = 0; i < vals.length; i++) {
            vals[i] = scale(vals[i]);
        }
        return vals;
    }

    public static double[] scale(double[] vals) {
        for (int i = 0; i < vals.length; i++) {
            vals[i] = scale(vals[i]);
        }
        return vals;
    }

    //returns the array unchanged
    public static int[][] scale(int[][] vals) {
        return vals;
    }

    //returns the array unchanged
    public static double[][] scale(double[][] vals) {
        return vals;
    }

    public static Point[] scale(Point[] points) {
        for (int i = 0; i < points.length; i++) {
            // Each point is changed in place, and the same object is stored back in its slot.
            points[i] = scale(points[i]);
        }
        return points;
    }

    public static Dimension[] scale(Dimension[] sizes) {
        for (int i = 0; i < sizes.length; i++) {
            sizes[i] = scale(sizes[i]);
        }
        return sizes;
    }

    public static RectangularShape[] scale(RectangularShape[] shapes) {
        for (int i = 0; i < shapes.length; i++) {
            shapes[i] = scale(shapes[i]);
        }
        return shapes;
    }

    public static int[] newScaled(int[] vals) {
        // Copies the whole array at its own length, then scales the copy.
        return scale(copyOf(vals, vals.length));
    }

    public static double[] newScaled(double[] vals) {
        return scale(copyOf(vals, vals.length));
    }

    public static int[][] newScaled(int[][] vals) {
        // A new outer array is built and every row is copied and scaled, so rows of different
        // lengths keep their lengths.
        int[][] newVals = new int[vals.length][];
        for (int i = 0; i < vals.length; i++) {
            newVals[i] = newScaled(vals[i]);
        }
        return newVals;
    }

    public static double[][] newScaled(double[][] vals) {
        double[][] newVals = new double[vals.length][];
        for (int i = 0; i < vals.length; i++) {
            newVals[i] = newScaled(vals[i]);
        }
        return newVals;
    }

    public static Point[] newScaled(Point[] points) {
        Point[] newPoints = new Point[points.length];
        for (int i = 0; i < points.length; i++) {
            newPoints[i] = newScaled(points[i]);
        }
        return newPoints;
    }

    public static Dimension[] newScaled(Dimension[] sizes) {
        Dimension[] newSizes = new Dimension[sizes.length];
        for (int i = 0; i < sizes.length; i++) {
            newSizes[i] = newScaled(sizes[i]);
        }
        return newSizes;
    }

    /**
     * Copies the smaller of the two lengths; extra slots stay zero, so copying {3, 4} to length 3
     * gives {3, 4, 0}.
     */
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

    public static Object[] copyOf(Object[] original, int newLength, Class newType) {
        // A plain Object array is made when Object[] is asked for; otherwise reflection creates an
        // array of the requested component type, so a copy of a String[] is a String[].
        Object[] copy = (newType == Object[].class) ? (Object[]) new Object[newLength] : (Object[]) Array.newInstance(newType.getComponentType(), newLength);
        System.arraycopy(original, 0, copy, 0,
                Math.min(original.length, newLength));
        return copy;
    }

    public static Object[] copyOf(Object[] original, int newLength) {
        // Passes the original's runtime class, so the copy keeps its element type.
        return copyOf(original, newLength, original.getClass());
    }

    public static double calcScaleFactor() {
        // With font size 12 and increment 2 the factor is 12 / 10 = 1.2; an increment of 0 gives
        // 1. The font size must differ from the increment, or the divisor is zero.
        int fs = NetLookAndFeel.getFontSize();
        return (double) fs / (fs - NetLookAndFeel.getFontSizeIncrement());
    }

    public static double calcReverseScaleFactor() {
        // This is the inverse of calcScaleFactor: with 12 and 2 it is 10 / 12, about 0.833.
        return (double) (NetLookAndFeel.getFontSize() - NetLookAndFeel.getFontSizeIncrement()) / (double) (NetLookAndFeel.getFontSize());
    }
}
