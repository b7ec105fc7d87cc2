package com.jalsalor.widgets.chart.impl;

import com.jalsalor.laf.NetTheme;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Point;
import java.awt.Polygon;
import java.text.DecimalFormat;
import java.util.Random;

/**
 * Model of one pie slice holding its value, colours, geometry and angles; hover changes colours
 * and exit restores the saved defaults.
 */
public class PieSlice
{
    /**
     * Decimal format when drawing percentage
     */
    private static final String STRING_DECIMAL_FORMAT          = "#.##%";

    /**
     * Represent the value of this slice as it is
     */
    private double              myValue;

    /**
     * Represents the color that should be primarily shown
     */
    private Color               myPrimaryColor;

    /**
     * Additional gradient the pie slice can has
     */
    private Color               myGradientColor;

    /**
     * Property only to keep track of original color for reference
     */
    private Color               myDefaultPrimaryColor;

    /**
     * Property only to keep track of original color for reference
     */
    private Color               myDefaultGradientColor;

    /**
     * Optional remark color when hovering the slice
     */
    private Color               myRollOverColor;

    /**
     * the geometry the slice has
     */
    private Polygon             myPolygonSlice;

    /**
     * Offset where the slice's drawing starts, 0 is "due east"; -1 until set
     */
    private int                 myStartAngle;

    /**
     * Angle in degrees to draw. 360deg for full "pie", 0deg for minimum; -1 until set
     */
    private int                 myArcAngle;

    /**
     * Describes the value of the slice on screen
     */
    private String              myLabel;

    /**
     * The percent value of this slice
     */
    private double              myPercentValue;

    /**
     * Constructs the model of the slice.
     * 
     * @param value
     *            the relative value amount this slice represents
     * @param label
     *            short text that is painted along the slice
     * @param primaryColor
     *            slices main color, a random color is used if null
     * @param gradientColor
     *            a second color for additional colorising, derived from the primary color if null
     */
    public PieSlice(double value, String label, Color primaryColor, Color gradientColor)
    {
        this.myValue = value;
        this.myLabel = label;
        this.myArcAngle = -1;
        this.myStartAngle = -1;
        // Fully transparent colour, so no rollover highlight shows until the mouse enters.
        myRollOverColor = new Color(0, 0, 0, 0);
        // randomizePieColor reads myLabel, so the label must be set before this line and must not
        // be null when no colour is given.
        myPrimaryColor = primaryColor == null ? randomizePieColor() : primaryColor;
        myDefaultPrimaryColor = myPrimaryColor;
        myGradientColor = gradientColor == null ? NetUtils.darker(myPrimaryColor, 0.85) : gradientColor;
        myDefaultGradientColor = myGradientColor;
    }

    public double getValue()
    {
        return myValue;
    }

    public Color getPrimaryColor()
    {
        return myPrimaryColor;
    }

    public Color getGradientColor()
    {
        return myGradientColor;
    }

    public Color getRollOverColor()
    {
        return myRollOverColor;
    }

    public Polygon getPolygonSlice()
    {
        return myPolygonSlice;
    }

    public void setPolygonSlice(Polygon polygonSlice)
    {
        myPolygonSlice = polygonSlice;
    }

    /**
     * @return TRUE if the geometry of the slice contains the argument
     */
    public boolean isInside(Point locationOnScreen)
    {
        // Throws if called before setPolygonSlice has supplied the geometry.
        if (myPolygonSlice.contains(locationOnScreen))
        {
            return true;
        }
        return false;
    }

    /**
     * Change colors for "mouse over" effect
     */
    public void doMouseEntered()
    {
        // Brightens from the current colour, so repeated enters without an exit keep brightening;
        // exit restores the stored defaults.
        myPrimaryColor = NetUtils.brighter(myPrimaryColor, 0.85);
        myGradientColor = NetUtils.brighter(myGradientColor, 0.85);
        myRollOverColor = NetTheme.getHoverColor();
    }

    /**
     * Set slice colors back to the defaults
     */
    public void doMouseExit()
    {
        myPrimaryColor = myDefaultPrimaryColor;
        myGradientColor = myDefaultGradientColor;
        myRollOverColor = new Color(0, 0, 0, 0);
    }

    /**
     * Sets the offset where the slice should be drawn. The "east" refers to angle 0
     */
    public void setStartAngle(int startAngle)
    {
        myStartAngle = startAngle;
    }

    /**
     * Sets the drawn arc angle of the slice, max should be full circle 360 and minimum 0
     */
    public void setArcAngle(int arcAngle)
    {
        myArcAngle = arcAngle;
    }

    public int getStartAngle()
    {
        return myStartAngle;
    }

    public int getArcAngle()
    {
        return myArcAngle;
    }

    public String getLabel()
    {
        return myLabel;
    }

    /**
     * @return the string form of percent value that should paint on drawing surface
     */
    public String getPercentString()
    {
        // The percent pattern multiplies by 100, so a fraction of 0.1234 prints as "12.34%".
        DecimalFormat df = new DecimalFormat(STRING_DECIMAL_FORMAT);
        return df.format(myPercentValue);
    }

    /**
     * @return the percent value of this slice as a fraction
     */
    public double getPercentValue()
    {
        return myPercentValue;
    }

    /**
     * Randomize Pie slice color
     */
    public Color randomizePieColor()
    {
        // The seed mixes time and label, so the same label can get different colours on different
        // runs; each channel ranges 0 to 254.
        Random r = new Random(System.currentTimeMillis() + myLabel.hashCode());
        return new Color(r.nextInt(255), r.nextInt(255), r.nextInt(255));
    }

    public void setPercentage(double percentValue)
    {
        myPercentValue = percentValue;
    }

}
