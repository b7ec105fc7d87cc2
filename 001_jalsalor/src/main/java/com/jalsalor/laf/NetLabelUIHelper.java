/*
 * Picks a label's foreground color and font from its integer "labelType" client property each time
 * propertyChanged is called. Each value is replaced only while it is unset or a UIResource, so a
 * color or font set by application code stays. Some types also store extra colors as client
 * properties for painting: an offset color under "OrangeTouch.labelOffsetColor", and a second
 * foreground under "PLabel.range.secondForeground" for range labels. The fallback foreground is
 * read from UIManager once, when the class loads.
 */
package com.jalsalor.laf;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

public class NetLabelUIHelper {

    /**
     * Offset color given to header, title and sub-header labels through the
     * "OrangeTouch.labelOffsetColor" client property.
     */
    private static final Color TITLE_SHADOW = new Color(250, 250, 250);
    /**
     * Read once at class load, so a later change to "Label.foreground" in UIManager does not reach
     * this helper; getDefaultColor returns it.
     */
    private static Color theDefaultColor = UIManager.getColor("Label.foreground");

    public void uninstallDefaults() {
    }

    /**
     * Reads "labelType" once and uses it for both the color choice and the font choice below.
     */
    public void propertyChanged(JComponent label) {
        // set the foreground
        Integer labelType = ClientPropertyUtil.integerValue(label, "labelType");
        Color foreground = label.getForeground();
        // A color from application code is a plain Color, not a UIResource, so it is kept: after
        // label.setForeground(Color.RED) the label stays red whatever its type.
        if (foreground == null || foreground instanceof UIResource) {
            // Types matched by none of the branches below, such as LABEL_TEXT or
            // LABEL_CALENDAR_DAYS, keep this fallback color.
            Color newForeground = getDefaultColor();
            Color offsetForeground = null;
            if (labelType.equals(ClientProperties.LABEL_VISUALIZATION_HEADER)) {
                newForeground = NetTheme.COLOR_BLACK_29;
            } else if(labelType.equals(ClientProperties.LABEL_PRODUCT_NAME)) {
                newForeground = NetLookAndFeel.getControlInfo();
            } else if (labelType.equals(ClientProperties.LABEL_HEADER)) {
                newForeground = NetLookAndFeel.getControlInfo();
                offsetForeground = TITLE_SHADOW;
            } else if (labelType.equals(ClientProperties.LABEL_VALUE_TEXT)) {
                newForeground = NetLookAndFeel.getControlInfo();
                offsetForeground = null;
            } else if(labelType.equals(ClientProperties.LABEL_RANGE)) {
                newForeground = NetTheme.COLOR_BLACK_29;
                // Range labels draw in two colors, so the gray second color goes to a client
                // property beside the normal foreground.
                label.putClientProperty("PLabel.range.secondForeground", NetTheme.COLOR_GRAY_3);
            } else if (labelType.equals(ClientProperties.LABEL_TITLE)) {
                offsetForeground = TITLE_SHADOW;
                newForeground = UIManager.getColor("Label.titleForeground");
            } else if (labelType.equals(ClientProperties.LABEL_SUB_HEADER)) {
                offsetForeground = TITLE_SHADOW;
                newForeground = UIManager.getColor("Label.titleForeground");
            } else if (labelType.equals(ClientProperties.LABEL_TIP_TEXT)) {
                newForeground = NetLookAndFeel.getWhite();
            } else if (labelType.equals(ClientProperties.LABEL_TIP_LABEL)) {
                newForeground = UIManager.getColor("Label.tipLabelForeground");
            } else if (labelType.equals(ClientProperties.LABEL_SYSTEM_TEXT)) {
                newForeground = NetTheme.COLOR_GRAY_3;
            }

            label.setForeground(newForeground);
            // The offset property is only ever written here, never cleared, so a value set for an
            // earlier labelType stays on the label.
            if (offsetForeground != null) {
                label.putClientProperty("OrangeTouch.labelOffsetColor", offsetForeground);
            }
        }

        // set the font
        Font font = label.getFont();
        // The same rule as for the foreground: a font set by application code is kept.
        if (font == null || font instanceof UIResource) {
            // Fallback font for types matched by none of the branches below.
            Font newFont = UIManager.getFont("Label.textFont");
            if (labelType.equals(ClientProperties.LABEL_VISUALIZATION_HEADER)) {
                newFont = UIManager.getFont("Label.visualizationtHeaderFont");
            } else if (labelType.equals(ClientProperties.LABEL_PRODUCT_NAME)) {
                newFont = UIManager.getFont("Label.productNameFont");
            } else if (labelType.equals(ClientProperties.LABEL_HEADER)) {
                newFont = UIManager.getFont("Label.headersFont");
            } else if (labelType.equals(ClientProperties.LABEL_SUB_HEADER)) {
                newFont = UIManager.getFont("Label.subHeadersFont");
            } else if (labelType.equals(ClientProperties.LABEL_TITLE) ||
                       labelType.equals(ClientProperties.LABEL_TIP_TEXT) ||
                       labelType.equals(ClientProperties.LABEL_TIP_LABEL)) {
                // Titles and both tip types share one font, although their colors differ above.
                newFont = UIManager.getFont("Label.titleFont");
            } else if (labelType.equals(ClientProperties.LABEL_TEXT)) {
                newFont = UIManager.getFont("Label.textFont");
            } else if (labelType.equals(ClientProperties.LABEL_CALENDAR_DAYS)) {
                newFont = UIManager.getFont("Label.calendarDaysFont");
            }

            label.setFont(newFont);
        }
    }

    /**
     * Protected, so a subclass can supply another fallback color for unmatched label types.
     */
    protected Color getDefaultColor() {
        return theDefaultColor;
    }
}
