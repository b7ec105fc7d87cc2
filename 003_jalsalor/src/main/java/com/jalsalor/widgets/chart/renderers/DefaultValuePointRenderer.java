package com.jalsalor.widgets.chart.renderers;

import com.jalsalor.widgets.chart.ValuePointModel;
import com.jalsalor.widgets.chart.ValuePointRenderer;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;

/**
 * Default implementation for the ValuePointRenderer. Paints the data value string.
 */
public class DefaultValuePointRenderer implements ValuePointRenderer {

    /**
     * Default implementation for rendering value point. Paints the Y-value.
     */
    @Override
    public void paintValuePointLabel(XYPair aXYPair, Graphics2D graphics, int pointBeginX, int pointBeginY,
            ValuePointModel aModel) {

        // Store the current states.
        Color tempColor = graphics.getColor();
        // Saved before any model settings are applied, so that restoreCurrentProperties can put
        // them back.
        Font tempFont = graphics.getFont();
        AffineTransform tempTransform = graphics.getTransform();

        paintWithModelValues(graphics, aXYPair, pointBeginX, pointBeginY, aModel);

        // Reset color and Font
        restoreCurrentProperties(graphics, pointBeginX, pointBeginY, aModel, tempColor, tempFont);
        if (null != aModel.getTransformation()) {
            graphics.setTransform(tempTransform);
        }
    }

    /**
     * Paints the chart value points using the properties in allowed ValuePointModel object.
     * 
     * @param graphics
     *            Graphics2D
     * @param aXYPair
     *            XYPair Object
     * @param pointBeginX
     *            int
     * @param pointBeginY
     *            int
     * @param aModel
     *            ValuePointModel
     */
    protected void paintWithModelValues(Graphics2D graphics, XYPair aXYPair, int pointBeginX, int pointBeginY,
            ValuePointModel aModel) {

        /**
         * The point where the value is going to be rendered.
         */
        int startPointX = pointBeginX;

        /**
         * The point where the value is going to be rendered.
         */
        int startPointY = pointBeginY;

        /**
         * The formatted value string to be drawn.
         */
        String drawingValue = aXYPair.getY().toString();

        /**
         * See if color change is needed.
         */
        if (null != aModel.getColor()) {
            graphics.setColor(aModel.getColor());
        }

        /**
         * Formatter is in model use to create string.
         */
        if (null != aModel.getDataValueFormatter()) {
            drawingValue = aModel.getDataValueFormatter().format(aXYPair.getY());
        }

        /**
         * Set font if defined.
         */
        if (null != aModel.getFont()) {
            graphics.setFont(aModel.getFont());
        }

        /**
         * Set transformation if either transformation or rotation is used.
         */
        if (aModel.getTransformation() != null) {
            // A model transform replaces the whole current transform. Location and rotation are
            // then ignored.
            graphics.setTransform(aModel.getTransformation());
        } else {

            /**
             * Modify the position according to the location.
             */
            if (null != aModel.getLocation()) {
                Point location = aModel.getLocation();
                // Location shifts only the text; the rotation still pivots on the original point.
                startPointX += location.x;
                startPointY += location.y;
            }

            /**
             * See if rotation is needed.
             */
            if (false == SystemUtils.isEqual(aModel.getRotation(), Double.MAX_VALUE)) {
                graphics.rotate(aModel.getRotation(), pointBeginX, pointBeginY);
            }

        }

        /**
         * Draw the value point.
         */
        graphics.drawString(drawingValue, startPointX, startPointY);
    }

    /**
     * Restores the current properties of the graphics context.
     * 
     * @param graphics
     *            Graphics2D
     * @param pointBeginX
     *            int
     * @param pointBeginY
     *            int
     * @param aModel
     *            ValuePointModel
     * @param tempColor
     *            Color
     * @param tempFont
     *            Font
     */
    protected void restoreCurrentProperties(Graphics2D graphics, int pointBeginX, int pointBeginY,
            ValuePointModel aModel, Color tempColor, Font tempFont) {
        graphics.setColor(tempColor);
        graphics.setFont(tempFont);

        /**
         * Reverse the transformation if needed.
         */
        if (null != aModel.getTransformation()) {
            try {
                // Sets the inverse of the model transform, not the transform that was in place
                // before. The result is the original transform only if the original was the
                // identity. Failures, such as a non-invertible transform, leave the model
                // transform in place.
                graphics.setTransform(aModel.getTransformation().createInverse());
            } catch (Exception e) {
                // Do nothing if an exception was thrown.
            }
        } else if (false == SystemUtils.isEqual(aModel.getRotation(), Double.MAX_VALUE)) {
            /**
             * Reverse the rotation if rotation should have been used.
             */
            graphics.rotate(-aModel.getRotation(), pointBeginX, pointBeginY);
        }
    }
}
