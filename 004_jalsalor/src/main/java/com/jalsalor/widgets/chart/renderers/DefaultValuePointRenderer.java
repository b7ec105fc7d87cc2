/*
 * Draws a data point's y value as text at a pixel position, styled by a ValuePointModel.
 * paintValuePointLabel first saves the graphics color, font and transform. paintWithModelValues
 * then applies the model's color, formatter and font, plus either a whole transform or a location
 * offset with a rotation. restoreCurrentProperties undoes those changes, and the saved transform
 * is set back last.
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
 * Default ValuePointRenderer. Renders a Y value from a XYPair representing a data point in chart.
 * 
 */
public class DefaultValuePointRenderer implements ValuePointRenderer
{
    public void paintValuePointLabel(XYPair value, Graphics2D g2d, int x, int y, ValuePointModel model)
    {
        Color currentColor = g2d.getColor();
        Font currentFont = g2d.getFont();
        AffineTransform currentTransform = g2d.getTransform();

        paintWithModelValues(g2d, value, x, y, model);

        restoreCurrentProperties(g2d, x, y, model, currentColor, currentFont);
        g2d.setTransform(currentTransform);
    }

    protected void paintWithModelValues(Graphics2D g2d, XYPair value, int x, int y, ValuePointModel model)
    {

        int addX = x;
        int addY = y;
        // Without a formatter, the label is the y value's toString.
        String valueFormated = value.getY().toString();

        if (model.getColor() != null) { g2d.setColor(model.getColor()); }
        
        if (model.getDataValueFormatter() != null)
        {
            valueFormated = model.getDataValueFormatter().format(value.getY());
        }

        if (model.getFont() != null) { g2d.setFont(model.getFont()); }

        // A model transformation replaces the whole transform, and location and rotation are then
        // ignored.
        if (model.getTransformation() != null)
        {
            g2d.setTransform(model.getTransformation());
        }
        else
        {
            if (model.getLocation() != null)
            {
                Point p = model.getLocation();
                addX += p.x;
                addY += p.y;
            }

            // Double.MAX_VALUE marks "no rotation". The rotation turns about the anchor point (x,
            // y), not the offset point where the text is drawn.
            if (model.getRotation() != Double.MAX_VALUE)
            {
                g2d.rotate(model.getRotation(), x, y);
            }
        }

        g2d.drawString(valueFormated, addX, addY);
    }

    protected void restoreCurrentProperties(Graphics2D g2d, int x, int y, ValuePointModel model, Color currentColor, Font currentFont)
    {
        g2d.setColor(currentColor);
        g2d.setFont(currentFont);

        if (model.getTransformation() != null)
        {
            try
            {
                // createInverse throws when the transform cannot be inverted, and that exception
                // is ignored; the saved transform that paintValuePointLabel sets afterward
                // replaces whatever is set here.
                g2d.setTransform(model.getTransformation().createInverse());
            }
            catch (Exception e) {}
        }
        else 
        {
            if (model.getRotation() != Double.MAX_VALUE) { g2d.rotate(-model.getRotation(), x, y); }
        }
    }
}
