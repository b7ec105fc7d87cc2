/*
 * Sets the foreground color and font of a label from its integer "labelType" client property,
 * using values from NetTheme, NetLookAndFeel and UIManager keys. propertyChanged handles color and
 * font separately, and each is replaced only when the label's current value is null or a
 * UIResource. Some label types also get extra colors stored as client properties for their
 * painting code to read. theDefaultColor is static state read once, when the class is loaded.
 */
package com.jalsalor.laf;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.util.ClientPropertyUtil;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

/**
 * Helper for the javax.swing.JLabel UI. This class holds all fonts and colors for
 * the different label types.
 */
public class NetLabelUIHelper {

    /**
     * White with alpha 100 of 255; it is stored as the offset color for header, value text, sub
     * header and title labels.
     */
    private static final Color TITLE_SHADOW = new Color(255, 255, 255, 100);
    /**
     * Read from UIManager once at class initialization, so later changes to "Label.foreground" do
     * not reach this field.
     */
    private static Color theDefaultColor = UIManager.getColor("Label.foreground");


    /**
     * Calling the super implementation of this method does nothing. Override
     * this method in a subclass to clean up defaults
     */
    public void uninstallDefaults() {
    }

    /**
     * Runs the same type checks twice, once to pick a color and once to pick a font, so a label
     * can keep an application color but still get a type-specific font, or the other way round.
     */
    public void propertyChanged(JComponent label) {
        Integer labelType = ClientPropertyUtil.integerValue(label, "labelType");
        // Install a label type specific color unless the application set its own.
        Color foreground = label.getForeground();
        // Colors installed by a look and feel implement UIResource while colors set by application
        // code do not, so only the former are replaced.
        if (foreground == null || foreground instanceof UIResource) {
            Color newForeground = theDefaultColor;
            // Stays null for types without a shadow, and then no offset property is written.
            Color offsetForeground = null;
            if (labelType.equals(ClientProperties.LABEL_VISUALIZATION_HEADER)) {
                newForeground = NetTheme.COLOR_BLACK_29;
            }
            else if (labelType.equals(ClientProperties.LABEL_PRODUCT_NAME)) {
                newForeground = NetLookAndFeel.getControlInfo();
            }
            else if (labelType.equals(ClientProperties.LABEL_HEADER) || labelType.equals(ClientProperties.LABEL_VALUE_TEXT)) {
                newForeground = NetLookAndFeel.getControlInfo();
                offsetForeground = TITLE_SHADOW;
            }
            else if (labelType.equals(ClientProperties.LABEL_RANGE)) {
                newForeground = NetTheme.COLOR_BLACK_29;
                // The range type needs two colors, so the second one is passed on as a client
                // property.
                label.putClientProperty("PLabel.range.secondForeground", NetTheme.COLOR_GRAY_3);
            }
            else if (labelType.equals(ClientProperties.LABEL_SUB_HEADER) || labelType.equals(ClientProperties.LABEL_TITLE)) {
                offsetForeground = TITLE_SHADOW;
                // Color.decode parses the hex string as RGB, here 0x20 = 32 for red, green and
                // blue, a dark gray.
                newForeground = Color.decode("#202020");
            }
            else if (labelType.equals(ClientProperties.LABEL_TIP_TEXT)) {
                newForeground = NetLookAndFeel.getWhite();
            }
            else if (labelType.equals(ClientProperties.LABEL_TIP_LABEL)) {
                newForeground = UIManager.getColor("Label.tipLabelForeground");
            }
            else {
                // Any type not matched above, for example LABEL_TEXT or LABEL_CALENDAR_DAYS, gets
                // this gray.
                newForeground = NetTheme.COLOR_GRAY_3;
            }
            label.setForeground(newForeground);
            // The offset property is only ever set here, never removed, so a label that changes
            // from a header type to a plain type keeps its earlier offset color.
            if (offsetForeground != null) {
                label.putClientProperty("OrangeTouch.labelOffsetColor", offsetForeground);
            }
        }
        // Install a label type specific font unless the application set its own.
        Font font = label.getFont();
        // Same rule as for the color: only null or look-and-feel fonts are replaced.
        if (font == null || font instanceof UIResource) {
            Font newFont;
            if (labelType.equals(ClientProperties.LABEL_VISUALIZATION_HEADER)) {
                newFont = UIManager.getFont("Label.visualizationtHeaderFont");
            }
            else if (labelType.equals(ClientProperties.LABEL_PRODUCT_NAME)) {
                newFont = UIManager.getFont("Label.productNameFont");
            }
            else if (labelType.equals(ClientProperties.LABEL_HEADER)) {
                newFont = UIManager.getFont("Label.headersFont");
            }
            else if (labelType.equals(ClientProperties.LABEL_SUB_HEADER)) {
                newFont = UIManager.getFont("Label.subHeadersFont");
            }
            else if (labelType.equals(ClientProperties.LABEL_TITLE) || labelType.equals(ClientProperties.LABEL_TIP_TEXT)
                    || labelType.equals(ClientProperties.LABEL_TIP_LABEL)) {
                // Title, tip text and tip label types all share the title font.
                newFont = UIManager.getFont("Label.titleFont");
            }
            else if (labelType.equals(ClientProperties.LABEL_TEXT)) {
                newFont = UIManager.getFont("Label.textFont");
            }
            else if (labelType.equals(ClientProperties.LABEL_CALENDAR_DAYS)) {
                newFont = UIManager.getFont("Label.calendarDaysFont");
            }
            else {
                // Unmatched types get the same font as LABEL_TEXT.
                newFont = UIManager.getFont("Label.textFont");
            }
            label.setFont(newFont);
        }

    }
}
