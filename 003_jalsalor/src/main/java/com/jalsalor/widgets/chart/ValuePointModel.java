package com.jalsalor.widgets.chart;

import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.text.DecimalFormat;
import java.text.Format;

/**
 * Holds font, location, color, rotation, transform and number format for drawing a data value
 * label.
 */
public class ValuePointModel {
	
	protected Font myFont;    
    protected Point myPoint;
    protected Color myColor;            
    protected double myRotation;    
    protected Format myFormatter;
    protected AffineTransform myTransform;
                
    public ValuePointModel() {
       initDefaultValues();
    }
    
    protected void initDefaultValues() {
        // Default label format keeps at least one integer digit and exactly one decimal, e.g.
        // 3.456 becomes "3.5".
        myFormatter = new DecimalFormat("#0.0");
        ((DecimalFormat)myFormatter).setParseIntegerOnly(true);           
    }
    
	/**
	 * @param font The myFont to set.
	 */
	public void setFont(Font font) {		
		myFont = font;
	}
    /**
     * @param point The myPoint to set.
     */
    public void setLocation(Point point) {        
        myPoint = point;
    }
    /**
     * @param color The myColor to set.
     */
    public void setColor(Color color) {        
        myColor = color;
    }    
    /**
     * @param rad The myRotation to set.
     */
    public void setRotation(double rad) {        
        myRotation = rad;
    }
    
    /**
     * @param transform the transformation to set; it must be invertible
     * @throws NoninvertibleTransformException if the determinant of the transformation is zero
     */
    public void setTransformation(AffineTransform transform) throws NoninvertibleTransformException {
        // The determinant is compared through SystemUtils.isEqual instead of ==, so a transform is
        // accepted only if it can be inverted later.
        if (SystemUtils.isEqual(transform.getDeterminant(), 0.0))
            throw new NoninvertibleTransformException("Transform is not invertible.");        
        // Stored only after the check passes; a rejected transform leaves the previous one in
        // place.
        myTransform = transform;
    }        

    /**
     * @return Returns the myFont.     
     */
    public Font getFont() {
        return myFont;
    }
	/**
	 * @return Returns the location.
	 */
	public Point getLocation() {
		return myPoint;
	}
	/**
	 * @return Returns the myColor.
	 */
	public Color getColor() {
		return myColor;
	}

    /**
     * @return Returns the myRotation.
     */
    public double getRotation() {
        return myRotation;
    }
    
    /**
     * @return Returns the myTransform.
     */
    public AffineTransform getTransformation() {
        return myTransform;
    }        

    /**
     * @param formatter The myFormatter to set.
     */
    public void setDataValueFormatter(Format formatter) {        
        // Replaces the default DecimalFormat; any Format may be given, not just a DecimalFormat.
        myFormatter = formatter;
    }
    /**
     * @return Returns the myFormatter.
     */
    public Format getDataValueFormatter() {
        return myFormatter;
    }

}
