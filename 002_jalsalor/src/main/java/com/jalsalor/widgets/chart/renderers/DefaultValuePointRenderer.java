/*
 * Draws a data point's y value as a text label at a screen position, styled by a ValuePointModel.
 * paintValuePointLabel saves the color, font and transform, then lets paintWithModelValues apply
 * the model's color, formatter, font and either a fixed transform or an offset plus rotation.
 * After that it restores color and font via restoreCurrentProperties and resets the saved
 * transform.
 */
package com.jalsalor.widgets.chart.renderers;

import com.jalsalor.widgets.chart.ValuePointModel;
import com.jalsalor.widgets.chart.ValuePointRenderer;
import com.jalsalor.widgets.chart.data.XYPair;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;

/**
 * This class is the default implementation of <code>ValuePointRenderer</code>.
 * 
 * @see com.jalsalor.widgets.chart.renderers.AbstractBaseGraphRenderer
 */
public class DefaultValuePointRenderer implements ValuePointRenderer 
{

	public void paintValuePointLabel(XYPair xy, Graphics2D g2d, int xPos, int yPos,
									ValuePointModel vpm) {
		Color oldColor = g2d.getColor();
		Font oldFont = g2d.getFont();
		AffineTransform oldTransform = g2d.getTransform();

		paintWithModelValues(g2d, xy, xPos, yPos, vpm);

		restoreCurrentProperties(g2d, xPos, yPos, vpm, oldColor, oldFont);
		g2d.setTransform(oldTransform);
	}
	
	
	protected void paintWithModelValues(Graphics2D g2d, XYPair xy, int xPos, int yPos,
			ValuePointModel vpm )
	{
		// The label defaults to the y value's toString and is replaced by the formatter's output
		// when one is set; a null model color or font keeps the current one.
		String labelStr = xy.getY().toString();
		int x = xPos;
		int y = yPos;

		if( vpm.getColor() != null ) {
			g2d.setColor( vpm.getColor() );
		}

		if( vpm.getDataValueFormatter() != null ) {
			labelStr = vpm.getDataValueFormatter().format( xy.getY() );
		}

		if( vpm.getFont() != null ) {
			g2d.setFont( vpm.getFont() );
		}
		
		//we don't mix transformation and rotation
		if( vpm.getTransformation() != null ) {
			// The model transform replaces the current one outright and the label is drawn at the
			// unshifted anchor, so location and rotation are skipped.
			g2d.setTransform( vpm.getTransformation() );
			g2d.drawString( labelStr, x, y );
			return;
		}

		// Location is an offset added to the anchor; e.g. anchor (100,40) with offset (5,-10)
		// draws at (105,30).
		if( vpm.getLocation() != null ) {
			Point p = vpm.getLocation();
			x = x + p.x;
			y = y + p.y;
		}

		// Double.MAX_VALUE means no rotation; the turn is about the original anchor, not the
		// offset position.
		if (vpm.getRotation() != Double.MAX_VALUE) {
			g2d.rotate(vpm.getRotation(), xPos, yPos);
		}

		g2d.drawString(labelStr, x, y);
	}
	
	/**
	 * Puts back color and font, then undoes the model's effect either by applying the inverse of
	 * its transform or by rotating back by the negative angle around the same anchor. If the
	 * inverse cannot be built, the exception is caught and the transform is left unchanged.
	 */
	protected void restoreCurrentProperties(Graphics2D g2d, int xPos, int yPos, ValuePointModel vpm, 
			Color oldColor, Font oldFont) {
		g2d.setColor(oldColor);
		g2d.setFont(oldFont);

		if( vpm.getTransformation() != null ) {
			try {
				g2d.setTransform( vpm.getTransformation().createInverse() );
			} catch (Exception e) {}
			
			//no rotation, if transformation is specified 
			return;
		}

		if (vpm.getRotation() != Double.MAX_VALUE) {
			//just rotate back to its initial position instead of resetting the new transform
			g2d.rotate( -vpm.getRotation(), xPos, yPos );
		}
	}

}
